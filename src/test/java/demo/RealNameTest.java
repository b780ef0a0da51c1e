/*
 * Real-name tests use the local PlatformServer's realNameAuth switch and check both routes into
 * the SDK's verification form. After a password login, Loginback reaches the page only once a name
 * and an ID number pass. From the Mine page, the form verifies whichever account is logged in at
 * that moment, including after a state restore.
 */
package demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.zalnolix.sdk.HuanXi_GameCenter;
import com.zalnolix.sdk.activity.HuanXi_FloatActivity;
import com.zalnolix.sdk.activity.HuanXi_LoginBaseActivity;
import com.zalnolix.sdk.vo.AccountVo;

import java.time.LocalDate;
import java.time.Period;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RealNameTest extends GameTestSupport {

    @Test
    public void loginAsksForRealNameChecksItAndThenEntersTheGame() throws Exception {
        // realNameAuth lives on the shared server, so each test sets it.
        server.realNameAuth = true;
        server.addAccount("hx300001", "secret12");
        MainActivity game = startGame();
        final HuanXi_LoginBaseActivity login = openLogin(game);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return HuanXi_GameCenter.getAuthInfo() != null;
            }
        });
        enterLogin(login, "hx300001", "secret12");
        // With real-name checks on, the form appears on the login screen instead of Loginback
        // reaching the page.
        await(new Callable<Boolean>() {
            public Boolean call() {
                return login.findViewById(com.zalnolix.sdk.utils.ResourceUtils.getId(login, "huanxi_sdk_verify_name_et")) != null;
            }
        });
        assertTrue(!String.valueOf(lastPageMessage(game)).contains("Loginback"));

        // A Latin name is refused first. Then an ID differing only in its last character is
        // refused, and the original ID with the Chinese name passes.
        type(login, "huanxi_sdk_verify_name_et", "Zhang");
        type(login, "huanxi_sdk_verify_idcard_et", "11010519491231002X");
        click(login, "huanxi_sdk_verify_verify_button");
        assertEquals("请输入正确的姓名", ShadowToast.getTextOfLatestToast());
        type(login, "huanxi_sdk_verify_name_et", "张三");
        type(login, "huanxi_sdk_verify_idcard_et", "110105194912310021");
        click(login, "huanxi_sdk_verify_verify_button");
        assertEquals("请输入正确的身份证号", ShadowToast.getTextOfLatestToast());

        type(login, "huanxi_sdk_verify_idcard_et", "11010519491231002X");
        click(login, "huanxi_sdk_verify_verify_button");
        awaitToast("实名认证成功");
        // Loginback follows a delayed step, so the clock is moved on before waiting for it.
        idleFor(1000);
        awaitPageMessage(game, "Loginback");
        assertEquals("11010519491231002X", server.account("hx300001").getString("idCard"));
        AccountVo user = HuanXi_GameCenter.getUser();
        assertEquals("张三", user.realName);
        assertEquals(0, user.sex);
        // The expected age counts whole years from 1949-12-31, the birth date written in the ID's
        // digits, to today.
        assertEquals(String.valueOf(Period.between(LocalDate.of(1949, 12, 31), LocalDate.now()).getYears()), user.age);
    }

    @Test
    public void mineVerifiesTheAccountNowLoggedIn() throws Exception {
        // Reset because the other test may have left realNameAuth on.
        server.realNameAuth = false;
        server.addAccount("hx300002", "secret12");
        server.addAccount("hx300003", "secret12");
        MainActivity game = startGame();
        logIn(game, "hx300002", "secret12");
        ActivityController<HuanXi_FloatActivity> center = Robolectric.buildActivity(HuanXi_FloatActivity.class).setup();
        idle();
        // The form is first opened while hx300002 is logged in. After logging in as hx300003, the
        // check that getUser().code is hx300003 shows the rebuilt form verified the current
        // account.
        click(center.get(), "huanxi_sdk_name_verify");
        center.pause().stop().destroy();
        closeLogin();

        logIn(game, "hx300003", "secret12");
        center = Robolectric.buildActivity(HuanXi_FloatActivity.class).setup();
        idle();
        try {
            click(center.get(), "huanxi_sdk_name_verify");
            Bundle saved = new Bundle(); // the page comes back after a rotation
            center.saveInstanceState(saved).pause().stop().destroy();
            center = Robolectric.buildActivity(HuanXi_FloatActivity.class).setup(saved);
            idle();
            type(center.get(), "huanxi_sdk_verify_name_et", "李四");
            type(center.get(), "huanxi_sdk_verify_idcard_et", "11010519491231002X");
            click(center.get(), "huanxi_sdk_verify_verify_button");
            awaitToast("实名认证成功");
            assertEquals("hx300003", HuanXi_GameCenter.getUser().code);
            assertEquals("李四", HuanXi_GameCenter.getUser().realName);
            // Entered from the Mine page, the form does not finish after success even once delayed
            // steps have run.
            idleFor(1100);
            assertFalse(center.get().isFinishing()); // entered from the mine page, it stays there
        } finally {
            center.pause().stop().destroy();
        }
    }
}
