/*
 * Robolectric tests of account registration in the login screen. They cover one-key registration
 * up to the success page, phone registration that needs an accepted number and the matching SMS
 * code, password changes made from the success page, and the success page returning after the
 * activity is recreated. Each test starts the game and drives the login activity through inherited
 * helpers that take resource-name ids. It then checks the shown texts, the toasts and the records
 * the inherited server helper holds. The huanxi.server system property is switched in one test and
 * always restored in a finally block.
 */
package demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zalnolix.sdk.activity.HuanXi_LoginBaseActivity;
import com.zalnolix.sdk.login.HuanXi_AccountEditText;
import com.zalnolix.sdk.login.HuanXi_PasswordEditText;
import com.zalnolix.sdk.login.page.HuanXi_RegistSuccessFragment;
import com.zalnolix.sdk.utils.ResourceUtils;

import java.io.File;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RegistrationTest extends GameTestSupport {

    /**
     * Polls through the inherited await until the success page's account view exists in the login
     * activity. Both registration flows reach that page only some time after the click, so checks
     * on it must wait here first.
     */
    private static void awaitSuccessPage(final HuanXi_LoginBaseActivity login) throws Exception {
        await(new Callable<Boolean>() {
            public Boolean call() {
                return login.findViewById(com.zalnolix.sdk.utils.ResourceUtils.getId(login, "huanxi_sdk_regist_account")) != null;
            }
        });
    }

    /** Opens the login page and registers with one key, up to the success page. */
    private static HuanXi_LoginBaseActivity registerOneKey(MainActivity game) throws Exception {
        HuanXi_LoginBaseActivity login = openLogin(game);
        // Lets the freshly opened login page finish its pending work before the fast-register
        // button is clicked.
        settle();
        click(login, "huanxi_sdk_login_fast_regist");
        awaitSuccessPage(login);
        return login;
    }

    @Test
    public void oneKeyAccountIsShownSavedRenamedAndEntersTheGame() throws Exception {
        MainActivity game = startGame();
        HuanXi_LoginBaseActivity login = registerOneKey(game);

        // The account code is the shown text minus its label prefix. The server's record under
        // that code must hold the same password the page shows.
        String code = text(login, "huanxi_sdk_regist_account").replace("帐号:  ", "");
        JSONObject account = server.account(code);
        assertEquals("密码:  " + account.getString("password"), text(login, "huanxi_sdk_regist_password"));
        // Advances the clock 1300 ms so the delayed screenshot step runs. The toast and
        // RegistInfo.png in the app's external Pictures directory confirm it did.
        idleFor(1300);
        assertEquals("账号信息已截屏保存", ShadowToast.getTextOfLatestToast());
        assertTrue(new File(login.getExternalFilesDir("Pictures"), "RegistInfo.png").exists());

        // The change button toggles: the first click opens the password field for editing and the
        // second submits it. Submitting the three-character "abc" is refused locally with a toast,
        // and the field reverts to the issued password.
        click(login, "huanxi_sdk_regidt_password_change");
        type(login, "huanxi_sdk_regist_password", "abc");
        click(login, "huanxi_sdk_regidt_password_change");
        assertEquals("密码长度为6-12位", ShadowToast.getTextOfLatestToast());
        assertEquals("密码:  " + account.getString("password"), text(login, "huanxi_sdk_regist_password"));

        click(login, "huanxi_sdk_regidt_password_change");
        type(login, "huanxi_sdk_regist_password", "newpass99");
        click(login, "huanxi_sdk_regidt_password_change");
        // The nine-character newpass99 is accepted, and after the success toast the server record
        // holds it.
        awaitToast("修改成功，请妥善保管");
        assertEquals("newpass99", server.account(code).getString("password"));

        // Entering the game must send the page a Loginback message that carries the account's id
        // as accountid.
        click(login, "huanxi_sdk_regist_entergame");
        awaitPageMessage(game, "\"accountid\":\"" + account.getString("id") + "\"");
        assertTrue(lastPageMessage(game).contains("Loginback"));

        // After closing, a reopened login screen must prefill the registered code and the changed
        // password, so the new password is what gets remembered.
        closeLogin();
        HuanXi_LoginBaseActivity again = openLogin(game);
        assertEquals(code, ((HuanXi_AccountEditText) view(again, "huanxi_sdk_login_account")).getText());
        assertEquals("newpass99", ((HuanXi_PasswordEditText) view(again, "huanxi_sdk_login_password")).getText());
    }

    @Test
    public void phoneRegistrationNeedsAMobileNumberAndTheSmsCode() throws Exception {
        MainActivity game = startGame();
        HuanXi_LoginBaseActivity login = openLogin(game);
        click(login, "huanxi_sdk_login_regist");

        // Both 12345678901 and 13812345678 have 11 digits, yet only the second is accepted, so the
        // format check is more than a length test.
        type(login, "huanxi_sdk_phoneregist_account", "12345678901");
        click(login, "huanxi_sdk_phone_regidt_getcode");
        assertEquals("手机号格式错误", ShadowToast.getTextOfLatestToast());

        String phone = "13812345678";
        type(login, "huanxi_sdk_phoneregist_account", phone);
        click(login, "huanxi_sdk_phone_regidt_getcode");
        awaitToast("已向" + phone + "发送验证码,请注意查收");
        // Once a code is sent, the button text becomes a countdown ending in "s". A click during
        // the countdown only yields a toast matching a pattern with a run of digits.
        await(new Callable<Boolean>() {
            public Boolean call() {
                return text(login, "huanxi_sdk_phone_regidt_getcode").endsWith("s");
            }
        });
        click(login, "huanxi_sdk_phone_regidt_getcode");
        assertTrue(ShadowToast.getTextOfLatestToast().matches("请\\d+秒后再次获取"));

        // An empty code field is refused with a toast before registration is attempted.
        click(login, "huanxi_sdk_phoneregist_sendcode");
        assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
        String code = server.smsCode(phone);
        // Types a code that surely differs from the server's: 111111 when the real code is 000000,
        // otherwise 000000. After settling, no account must exist for the phone.
        type(login, "huanxi_sdk_phoneregist_checkcode", code.equals("000000") ? "111111" : "000000");
        click(login, "huanxi_sdk_phoneregist_sendcode");
        settle();
        assertNull(server.account(phone));

        // With the server's code, registration completes and the success page shows the phone
        // number itself as the account.
        type(login, "huanxi_sdk_phoneregist_checkcode", code);
        click(login, "huanxi_sdk_phoneregist_sendcode");
        awaitSuccessPage(login);
        assertEquals("帐号:  " + phone, text(login, "huanxi_sdk_regist_account"));
        assertEquals("密码:  " + server.account(phone).getString("password"), text(login, "huanxi_sdk_regist_password"));
    }

    @Test
    public void aFailedChangeIsUndoneAndASecondModifyKeepsTheNewPassword() throws Exception {
        MainActivity game = startGame();
        HuanXi_LoginBaseActivity login = registerOneKey(game);
        String code = text(login, "huanxi_sdk_regist_account").replace("帐号:  ", "");
        // first is the password issued at registration, used to check the rollback below.
        String first = server.account(code).getString("password");

        click(login, "huanxi_sdk_regidt_password_change");
        type(login, "huanxi_sdk_regist_password", "lost1234");
        // Points the huanxi.server property at loopback port 1, where nothing is expected to
        // listen, so the submit ends in a network-error toast. The finally block restores the real
        // base URL so later steps reach the server again.
        System.setProperty("huanxi.server", "http://127.0.0.1:1");
        try {
            click(login, "huanxi_sdk_regidt_password_change");
            awaitToast("网络异常，请稍后再试");
        } finally {
            System.setProperty("huanxi.server", server.baseUrl());
        }
        // After the failed submit, the field shows the issued password again, so the failed edit
        // is undone.
        assertEquals("密码:  " + first, text(login, "huanxi_sdk_regist_password"));

        click(login, "huanxi_sdk_regidt_password_change");
        type(login, "huanxi_sdk_regist_password", "newpass99");
        click(login, "huanxi_sdk_regidt_password_change");
        awaitToast("修改成功，请妥善保管");
        // Reopening the editor shows newpass99, not the first password. Submitting it unchanged
        // still leaves newpass99 on the server.
        click(login, "huanxi_sdk_regidt_password_change");
        assertEquals("newpass99", text(login, "huanxi_sdk_regist_password"));
        click(login, "huanxi_sdk_regidt_password_change");
        settle();
        assertEquals("newpass99", server.account(code).getString("password"));
    }

    @Test
    public void successPageComesBackAfterTheProcessIsRestored() throws Exception {
        MainActivity game = startGame();
        HuanXi_LoginBaseActivity login = registerOneKey(game);
        String account = text(login, "huanxi_sdk_regist_account");

        Bundle state = new Bundle();
        // Saves the login activity's state into a Bundle and tears the activity down. It then
        // builds a new instance from the same intent with that Bundle, and the fragment manager
        // restores its pages from it.
        loginScreen.saveInstanceState(state).pause().stop().destroy();
        loginScreen = Robolectric.buildActivity(HuanXi_LoginBaseActivity.class, login.getIntent()).setup(state);
        idle();
        // Searches the restored fragments for the success page, whose account view must show the
        // earlier text. Finding no such page fails the test.
        for (Fragment page : loginScreen.get().getSupportFragmentManager().getFragments()) {
            if (page instanceof HuanXi_RegistSuccessFragment) {
                // The destroyed activity still serves as context for the id lookup, because
                // resource ids do not depend on the activity instance.
                TextView shown = page.getView().findViewById(ResourceUtils.getId(login, "huanxi_sdk_regist_account"));
                assertEquals(account, shown.getText().toString());
                return;
            }
        }
        fail("success page not restored");
    }
}
