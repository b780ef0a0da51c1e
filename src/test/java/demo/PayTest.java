/*
 * Tests of paying, driven through the bridge's onPay as the game page calls it. Each test catches
 * the HuanXi_PayActivity the SDK starts, builds it itself and plays the pay site's part: the
 * result through the ColinJava interface, the header's close button, and the back key with its
 * confirm dialog. Checks cover the order the local PlatformServer records, the intent extras and
 * loaded URL, the page calls RecordingWebView keeps, the toast, and the ShowBall broadcasts on
 * android.action.hy. Paying needs a logged-in user, and pay calls within 3 s of the last one are
 * dropped, so the tests sleep between orders.
 */
package demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zalnolix.sdk.HuanXi_GameCenter;
import com.zalnolix.sdk.pay.HuanXi_PayActivity;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PayTest extends GameTestSupport {

    @Test
    public void paidOrderSendsPaybackOnceAndUnpaidSendsNothing() throws Exception {
        MainActivity game = startGame();
        server.addAccount("hx200001", "secret12");
        logIn(game, "hx200001", "secret12");
        // Collects each ShowBall extra; it defaults to true, so a broadcast without the extra
        // counts as shown.
        final List<Boolean> ball = new ArrayList<Boolean>();
        LocalBroadcastManager.getInstance(game).registerReceiver(new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) {
                ball.add(intent.getBooleanExtra("ShowBall", true));
            }
        }, new IntentFilter("android.action.hy"));

        bridge(game).onPay("P1001", "gold", "6", "60金币", "role=7");
        Intent intent = awaitPayPage(game);
        JSONObject order = server.orders.get("P1001");
        assertEquals("P1001", order.getString("orderId"));
        // The amount "6" from the page is recorded as price "600", a hundred times larger.
        assertEquals("600", order.getString("price"));
        assertEquals("P1001", intent.getStringExtra("orderId"));
        assertEquals("1001", intent.getStringExtra("appId"));
        HuanXi_PayActivity pay = Robolectric.buildActivity(HuanXi_PayActivity.class, intent).setup().get();
        idle();
        // At least one broadcast arrived, and all of them so far carry false.
        assertFalse(ball.isEmpty() || ball.contains(true)); // hidden on create and on resume
        String url = shadowOf(payPage(pay)).getLastLoadedUrl();
        assertTrue(url, url.startsWith(intent.getStringExtra("payUrl") + "?"));
        assertTrue(url, url.contains("appid=1001") && url.contains("orderid=P1001"));

        // Page calls are snapshotted before the result. A failed payment ("0") adds none, shows
        // 支付失败, finishes the page, and the last broadcast shows the ball again.
        List<String> messages = pageMessages(game);
        result(pay, "0");
        idle();
        assertEquals(messages, pageMessages(game));
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertTrue(pay.isFinishing());
        assertEquals(Boolean.TRUE, ball.get(ball.size() - 1));

        waitOutThrottle();
        bridge(game).onPay("P1002", "gold", "6", "60金币", "role=7");
        pay = Robolectric.buildActivity(HuanXi_PayActivity.class, awaitPayPage(game)).setup().get();
        result(pay, "1");
        idle();
        // Success adds exactly one call with the Payback tag. The whole list is compared, so a
        // repeated Payback would fail.
        messages.add("onNativeMessage(336,{\"tag\":\"Payback\"})");
        assertEquals(messages, pageMessages(game));
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertTrue(pay.isFinishing());
    }

    @Test
    public void payNeedsLoginIsThrottledAndCanBeCancelled() throws Exception {
        // HuanXi_GameCenter keeps its login across tests. Without logging out, onPay here could
        // start a payment; logged out, it starts nothing and no order reaches the server.
        HuanXi_GameCenter.logout(RuntimeEnvironment.getApplication()); // the other test may have logged in
        MainActivity game = startGame();
        bridge(game).onPay("E1001", "gold", "6", "60金币", "");
        settle();
        assertNull(shadowOf(game).getNextStartedActivity());
        assertFalse(server.orders.containsKey("E1001"));

        server.addAccount("hx200002", "secret12");
        logIn(game, "hx200002", "secret12");
        waitOutThrottle();
        // Only the first of two back-to-back calls goes through. The second, inside the throttle,
        // starts no activity and creates no order.
        bridge(game).onPay("E1002", "gold", "6", "60金币", "");
        bridge(game).onPay("E1003", "gold", "6", "60金币", "");
        HuanXi_PayActivity pay = Robolectric.buildActivity(HuanXi_PayActivity.class, awaitPayPage(game)).setup().get();
        settle();
        assertNull(shadowOf(game).getNextStartedActivity());
        assertFalse(server.orders.containsKey("E1003"));

        List<String> messages = pageMessages(game);
        ((ViewGroup) pay.findViewById(20010)).getChildAt(0).performClick(); // the header's X
        idle();
        assertEquals("取消支付", ShadowToast.getTextOfLatestToast());
        assertTrue(pay.isFinishing());

        waitOutThrottle();
        bridge(game).onPay("E1004", "gold", "6", "60金币", "");
        pay = Robolectric.buildActivity(HuanXi_PayActivity.class, awaitPayPage(game)).setup().get();
        WebView page = payPage(pay);
        // The page is marked finished before back is pressed. Toasts are cleared so that a null
        // toast after 取消 proves that choice showed none.
        shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
        ShadowToast.reset();
        pressBack(pay);
        // 取消 on the dialog keeps the pay page open; 确认 then cancels the payment.
        dialogButton(AlertDialog.BUTTON_NEGATIVE, "取消").performClick();
        idle();
        assertFalse(pay.isFinishing());
        assertNull(ShadowToast.getTextOfLatestToast());

        pressBack(pay);
        dialogButton(AlertDialog.BUTTON_POSITIVE, "确认").performClick();
        idle();
        assertEquals("取消支付", ShadowToast.getTextOfLatestToast());
        assertTrue(pay.isFinishing());
        // None of the cancellations sent anything to the game page.
        assertEquals(messages, pageMessages(game));
    }

    /** Pay and reward ads share one 3 s throttle. */
    private static void waitOutThrottle() throws Exception {
        // 3100 ms clears the 3 s throttle with a little margin.
        Thread.sleep(3100);
    }

    private static Intent awaitPayPage(final MainActivity game) throws Exception {
        final Intent[] started = new Intent[1];
        await(new Callable<Boolean>() {
            public Boolean call() {
                started[0] = shadowOf(game).getNextStartedActivity();
                return started[0] != null;
            }
        });
        // Fails early if the SDK started anything but the pay page.
        assertEquals(HuanXi_PayActivity.class.getName(), started[0].getComponent().getClassName());
        return started[0];
    }

    /** The WebView in the pay page's web layout (id 20020). */
    private static WebView payPage(HuanXi_PayActivity pay) {
        return (WebView) ((ViewGroup) pay.findViewById(20020)).getChildAt(0);
    }

    /** What the pay site's result page calls: ColinJava.result("1") paid, anything else not. */
    private static void result(HuanXi_PayActivity pay, String paid) throws Exception {
        // The interface object is found by its name and called by reflection; setAccessible lets
        // the call go through even if its class is not public.
        Object colin = shadowOf(payPage(pay)).getJavascriptInterface("ColinJava");
        Method result = colin.getClass().getMethod("result", String.class);
        result.setAccessible(true);
        result.invoke(colin, paid);
    }

    private static void pressBack(HuanXi_PayActivity pay) {
        // Both key down and key up are sent, so the back handling runs whichever of the two it
        // acts on.
        pay.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        pay.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
    }

    private static Button dialogButton(int which, String text) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(text, dialog.getButton(which).getText().toString());
        return dialog.getButton(which);
    }
}
