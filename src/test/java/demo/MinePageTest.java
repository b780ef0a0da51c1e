/*
 * Tests of the SDK's user center (HuanXi_FloatActivity) for a logged-in account. They drive its
 * sub-pages: login name, phone binding and unbinding by SMS code, email, password change, order
 * list, and a restore from saved state. Results are checked three ways: the toast shown, the text
 * on the page, and the account record the local PlatformServer keeps. Each test holds its user
 * center in userCenter. closeUserCenter destroys it after the test, and before a second one is
 * opened, because the sub-pages are single instances.
 */
package demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zalnolix.sdk.HuanXi_GameCenter;
import com.zalnolix.sdk.activity.HuanXi_FloatActivity;
import com.zalnolix.sdk.activity.HuanXi_LoginBaseActivity;
import com.zalnolix.sdk.base.BaseFragment;
import com.zalnolix.sdk.mine.OrderDetail;
import com.zalnolix.sdk.mine.SetAccountFragmnet;
import com.zalnolix.sdk.mine.SetEmailFragment;
import com.zalnolix.sdk.utils.ResourceUtils;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MinePageTest extends GameTestSupport {

    /**
     * Refusal toast expected for both a too-short name and an all-digit name.
     */
    private static final String BAD_NAME = "格式不对，请输入6~12位的字母或数字和字母组合";
    /**
     * Number used both to bind and to fetch the code the server sent to it.
     */
    private static final String PHONE = "13800138000";
    private ActivityController<HuanXi_FloatActivity> userCenter;

    /** The Mine page's sub-pages are single instances too: the user center must go before the next one. */
    @After
    public void closeUserCenter() {
        if (userCenter != null) {
            userCenter.pause().stop().destroy();
            userCenter = null;
        }
    }

    @Test
    public void mineShowsTheAccountAndALoginNameCompletesIt() throws Exception {
        server.addAccount("hx200001", "secret12");
        loginAs("hx200001", "secret12");
        HuanXi_FloatActivity center = openUserCenter();
        // A fresh account shows its code, with both the name and email markers still incomplete.
        assertEquals("hx200001", text(center, "huanxi_sdk_account_numble"));
        assertEquals("未完善", text(center, "huanxi_sdk_account_name_isfinifh"));
        assertEquals("未完善", text(center, "huanxi_sdk_email_iffinish"));

        click(center, "huanxi_sdk_account_name");
        type(center, "huanxi_sdk_account_set_numble", "player01");
        click(center, "huanxi_sdk_goset_account");
        awaitToast("成功设置用户名");
        // The new name reaches the server record and the SDK's stored account list.
        assertEquals("player01", server.account("hx200001").getString("loginName"));
        assertTrue(HuanXi_GameCenter.getAllAccountInfo(center).contains("\"loginName\":\"player01\""));

        // Several sub-pages share the goback id, so clickOn searches only the account fragment's
        // view. Back on the Mine page, the name marker reads complete.
        clickOn(SetAccountFragmnet.getInstance(center), "huanxi_sdk_goback");
        assertEquals("已完善", text(center, "huanxi_sdk_account_name_isfinifh"));
    }

    @Test
    public void accountPageRefusesBadNamesAndBindsThenUnbindsAPhone() throws Exception {
        server.addAccount("hx200002", "secret12");
        loginAs("hx200002", "secret12");
        HuanXi_FloatActivity center = openUserCenter();
        click(center, "huanxi_sdk_account_name");
        // "ab12" has 4 characters, under the 6 minimum.
        type(center, "huanxi_sdk_account_set_numble", "ab12");
        click(center, "huanxi_sdk_goset_account");
        assertEquals(BAD_NAME, ShadowToast.getTextOfLatestToast());
        // Resetting makes the next assertion depend on a toast from the second click rather than
        // the first.
        ShadowToast.reset();
        // "12345678" has a valid length but is digits only, which the rule refuses.
        type(center, "huanxi_sdk_account_set_numble", "12345678");
        click(center, "huanxi_sdk_goset_account");
        assertEquals(BAD_NAME, ShadowToast.getTextOfLatestToast());

        // Binding sends a code first; enterSmsCode types it into the same field and submits.
        // Afterwards the button reads 解绑.
        type(center, "huanxi_sdk_phone_set_numble", PHONE);
        click(center, "huanxi_sdk_goset_phone");
        enterSmsCode(center);
        awaitToast("成功绑定手机号");
        assertEquals("解绑", text(center, "huanxi_sdk_goset_phone"));
        assertEquals(PHONE, server.account("hx200002").getString("loginPhone"));

        // The first unbind press only reveals the password row and asks for the password.
        click(center, "huanxi_sdk_goset_phone");
        assertEquals("请输入账户密码", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, view(center, "huanxi_sdk_phone_ps_layout").getVisibility());
        // A wrong password is refused with a toast; the right one leads to a second SMS round,
        // after which the button reads 设置 again and the server's loginPhone is empty.
        type(center, "huanxi_sdk_phone_ps_numble", "wrong999");
        click(center, "huanxi_sdk_goset_phone");
        assertEquals("密码输入有误,如果忘记密码请先找回", ShadowToast.getTextOfLatestToast());
        type(center, "huanxi_sdk_phone_ps_numble", "secret12");
        click(center, "huanxi_sdk_goset_phone");
        enterSmsCode(center);
        awaitToast("成功解除手机号绑定,登录请使用账号:hx200002或者用户名登录");
        assertEquals("设置", text(center, "huanxi_sdk_goset_phone"));
        assertEquals("", server.account("hx200002").getString("loginPhone"));
    }

    @Test
    public void emailPageRefusesABadAddressAndBindsAGoodOne() throws Exception {
        server.addAccount("hx200003", "secret12");
        loginAs("hx200003", "secret12");
        final HuanXi_FloatActivity center = openUserCenter();
        click(center, "huanxi_sdk_email");
        // "player@example" has no dotted domain and is refused; the same address with ".com" is
        // accepted.
        type(center, "huanxi_sdk_email_set_numble", "player@example");
        click(center, "huanxi_sdk_goset_email");
        assertEquals("邮箱格式错误", ShadowToast.getTextOfLatestToast());

        type(center, "huanxi_sdk_email_set_numble", "player@example.com");
        click(center, "huanxi_sdk_goset_email");
        // Saving is asynchronous, so the test waits for the marker. The email page is hidden once
        // it reads complete.
        await(new Callable<Boolean>() {
            public Boolean call() {
                return "已完善".equals(text(center, "huanxi_sdk_email_iffinish"));
            }
        });
        assertFalse(SetEmailFragment.getInstance().isVisible());
        assertEquals("player@example.com", server.account("hx200003").getString("email"));
    }

    @Test
    public void passwordPageChecksTheFieldsAndTheNewPasswordLogsIn() throws Exception {
        server.addAccount("hx200004", "secret12");
        MainActivity game = loginAs("hx200004", "secret12");
        HuanXi_FloatActivity center = openUserCenter();
        click(center, "huanxi_sdk_changepassword");
        // The fields are checked in order: the old password (5 characters), then the new one (5
        // characters), then the confirmation, which differs in its last character.
        changePassword(center, "12345", "newpass12", "newpass12");
        assertEquals("旧密码格式不正确，请输入6-12个字母、数字组合", ShadowToast.getTextOfLatestToast());
        changePassword(center, "secret12", "12345", "12345");
        assertEquals("新密码格式不正确，请输入6-12个字母、数字组合", ShadowToast.getTextOfLatestToast());
        changePassword(center, "secret12", "newpass12", "newpass13");
        assertEquals("两次密码输入不同", ShadowToast.getTextOfLatestToast());

        changePassword(center, "secret12", "newpass12", "newpass12");
        awaitToast("修改成功，请妥善保管");
        assertEquals("newpass12", server.account("hx200004").getString("password"));

        // The old login screen must go before a new one can open. The screen finishing after
        // logging in with the new password shows the server now accepts it.
        closeLogin();
        final HuanXi_LoginBaseActivity login = openLogin(game);
        pauseBetweenClicks();
        enterLogin(login, "hx200004", "newpass12");
        await(new Callable<Boolean>() {
            public Boolean call() {
                return login.isFinishing();
            }
        });
    }

    @Test
    public void orderDetailLoadsTheUsersOrdersAndDropsItsDialog() throws Exception {
        String id = server.addAccount("hx200005", "secret12").getString("id");
        loginAs("hx200005", "secret12");
        HuanXi_FloatActivity center = openUserCenter();
        click(center, "huanxi_sdk_order_detail");
        // Opening the order list shows a loading dialog first.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());

        // No page is fetched here. The test checks the URL built with the account id from
        // addAccount, then fires onPageFinished itself, which must dismiss the dialog.
        WebView web = OrderDetail.getInstance().getView()
                .findViewById(ResourceUtils.getId(center, "huanxi_sdk_customer_webview"));
        String url = "https://sdk.example/Pay/GetList.aspx?uid=" + id;
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        assertFalse(loading.isShowing());
    }

    @Test
    public void accountPageUsesTheOpenUserCenterAndComesBackAfterARestore() throws Exception {
        server.addAccount("hx200006", "secret12");
        loginAs("hx200006", "secret12");
        // The account page is first opened under a user center that is then destroyed. Opened
        // again from a new center, its view must belong to the new activity, not the dead one.
        click(openUserCenter(), "huanxi_sdk_account_name");
        closeUserCenter();
        HuanXi_FloatActivity center = openUserCenter();
        click(center, "huanxi_sdk_account_name");
        assertSame(center, SetAccountFragmnet.getInstance(center).getView().getContext());

        // The state is saved, the activity destroyed and rebuilt from the bundle. The
        // FragmentManager restores the pages as children of the pager fragment, so both levels are
        // searched, keeping the last SetAccountFragmnet found.
        Bundle saved = new Bundle();
        userCenter.saveInstanceState(saved);
        closeUserCenter();
        userCenter = Robolectric.buildActivity(HuanXi_FloatActivity.class).setup(saved);
        idle();
        Fragment account = null;
        for (Fragment pager : userCenter.get().getSupportFragmentManager().getFragments()) {
            for (Fragment page : pager.getChildFragmentManager().getFragments()) {
                account = page instanceof SetAccountFragmnet ? page : account;
            }
        }
        // The restored account page still shows the logged-in account's code.
        assertEquals("账号:  hx200006", ((TextView) account.getView().findViewById(
                ResourceUtils.getId(center, "huanxi_sdk_account_numble"))).getText().toString());
    }

    private static MainActivity loginAs(String code, String password) throws Exception {
        MainActivity game = startGame();
        logIn(game, code, password);
        return game;
    }

    /**
     * Stores the controller so closeUserCenter can destroy the activity later.
     */
    private HuanXi_FloatActivity openUserCenter() {
        userCenter = Robolectric.buildActivity(HuanXi_FloatActivity.class).setup();
        idle();
        return userCenter.get();
    }

    /** Waits for the code the stand-in sent and types it where the phone was, then presses 发送. */
    private static void enterSmsCode(HuanXi_FloatActivity center) throws Exception {
        // Clearing toasts after the sent-code toast means the later awaitToast waits for a fresh
        // success toast. The phone field is reused for the code, and the button then reads 发送.
        awaitToast("验证码已发送，请注意接收");
        ShadowToast.reset();
        type(center, "huanxi_sdk_phone_set_numble", server.smsCode(PHONE));
        assertEquals("发送", text(center, "huanxi_sdk_goset_phone"));
        click(center, "huanxi_sdk_goset_phone");
    }

    private static void changePassword(HuanXi_FloatActivity center, String old, String fresh, String again) {
        type(center, "huanxi_sdk_pw_old_numble", old);
        type(center, "huanxi_sdk_pw_new_numble", fresh);
        type(center, "huanxi_sdk_pw_sure_new_numble", again);
        click(center, "huanxi_sdk_reset_ps_save");
    }

    /** Clicks a view of one sub-page: the pages share ids such as huanxi_sdk_goback. */
    private static void clickOn(BaseFragment page, String id) {
        // Looks the id up inside the given page's own view only, not the whole activity.
        page.getView().findViewById(ResourceUtils.getId(page.getActivity(), id)).performClick();
        idle();
    }
}
