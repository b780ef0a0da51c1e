/*
 * Robolectric tests of the forgotten-password screen in the SDK login activity. They find views by
 * resource name and run against a fake account server. The first test checks the toasts for an
 * empty contact and for one with no account, then the password-format checks. It then changes the
 * password by account name and confirms the old password no longer logs in but the new one does.
 * The second test does the change with an email as the contact.
 */
package demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.zalnolix.sdk.activity.HuanXi_LoginBaseActivity;
import com.zalnolix.sdk.login.HuanXi_PasswordEditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FindPasswordTest extends GameTestSupport {

    @Test
    public void messageIsSentAndOnlyTheNewPasswordLogsInAfterAChange() throws Exception {
        // The account is bound to an email, and the first lookup uses a different address.
        server.addAccount("hx200001", "oldpass1").put("email", "player@mail.cn");
        MainActivity game = startGame();
        HuanXi_LoginBaseActivity login = openLogin(game);
        click(login, "huanxi_sdk_login_forget_ps");

        click(login, "huanxi_sdk_phone_regidt_getcode");
        // An empty contact field is rejected locally with a toast before any lookup.
        assertEquals("手机号或邮箱为空", ShadowToast.getTextOfLatestToast());
        type(login, "huanxi_sdk_ps_Phonenumble", "nobody@mail.cn");
        click(login, "huanxi_sdk_phone_regidt_getcode");
        awaitToast("该邮箱或手机号未绑定帐号");
        // After a lookup that finds no account, the get-code button is expected to be hidden.
        assertEquals(View.GONE, view(login, "huanxi_sdk_phone_regidt_getcode").getVisibility());

        type(login, "huanxi_sdk_ps_Phonenumble", "hx200001");
        // Three characters break the 6 to 12 length rule for the old password.
        type(login, "huanxi_sdk_ps_old", "old");
        click(login, "huanxi_sdk_ps_modify");
        assertEquals("旧密码格式不正确，请输入6-12个字母、数字组合", ShadowToast.getTextOfLatestToast());
        type(login, "huanxi_sdk_ps_old", "oldpass1");
        HuanXi_PasswordEditText newPassword = view(login, "huanxi_sdk_ps_new");
        // This is sixteen characters (seven letters and nine digits), over the 12-character
        // maximum.
        newPassword.setText("newpass123456789");
        click(login, "huanxi_sdk_ps_modify");
        assertEquals("新密码格式不正确，请输入6-12个字母、数字组合", ShadowToast.getTextOfLatestToast());
        newPassword.setText("newpass2");
        click(login, "huanxi_sdk_ps_modify");
        // settle and the 900 ms idle give the change request time to finish before the success
        // toast is awaited.
        settle();
        idleFor(900);
        awaitToast("修改成功，请妥善保管");
        // Reading the fake server's stored password shows the change was really sent, not just
        // announced by a toast.
        assertEquals("newpass2", server.account("hx200001").getString("password"));

        pauseBetweenClicks();
        enterLogin(login, "hx200001", "oldpass1");
        settle();
        // String.valueOf keeps the check working when no page message exists yet and the result is
        // null.
        assertTrue(!String.valueOf(lastPageMessage(game)).contains("Loginback"));
        pauseBetweenClicks();
        enterLogin(login, "hx200001", "newpass2");
        awaitPageMessage(game, "Loginback");
    }

    @Test
    public void anEmailLongerThanTwelveCharactersChangesThePassword() throws Exception {
        server.addAccount("hx200002", "oldpass1").put("email", "player2@mail.cn");
        MainActivity game = startGame();
        HuanXi_LoginBaseActivity login = openLogin(game);
        click(login, "huanxi_sdk_login_forget_ps");
        type(login, "huanxi_sdk_ps_Phonenumble", "player2@mail.cn");
        type(login, "huanxi_sdk_ps_old", "oldpass1");
        ((HuanXi_PasswordEditText) view(login, "huanxi_sdk_ps_new")).setText("newpass2");
        click(login, "huanxi_sdk_ps_modify");
        settle();
        idleFor(900);
        awaitToast("修改成功，请妥善保管");
        assertEquals("newpass2", server.account("hx200002").getString("password"));
    }
}
