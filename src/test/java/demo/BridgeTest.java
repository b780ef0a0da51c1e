/*
 * Robolectric tests of the bridge between the page and Java, and of the back button on
 * MainActivity. The first calls JSBridge methods as the page would. It checks that launch closes
 * the splash and that js2Nactive answers the page with a type-1 success message. The second checks
 * that the exit confirmation is modal and finishes the game only on the positive button.
 */
package demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class BridgeTest extends GameTestSupport {

    @Test
    public void pageCallsReachJavaAndItsAnswersReachThePage() {
        MainActivity game = startGame();
        JSBridge bridge = bridge(game);
        assertTrue(bridge.getPlatVarSelfLogin());

        bridge.onJSLaunch();
        idle();
        // After the queued work runs, onJSLaunch is expected to have dismissed the static splash
        // dialog.
        assertFalse(MainActivity.mSplashDialog.isShowing());

        bridge.js2Nactive("hello");
        idle();
        assertEquals("onNativeMessage(1,{\"msg\":\"success\"})", lastPageMessage(game));
        bridge.onReportGame("{\"level\":3}");
        // No idle() runs here, so the last page message must still be the success answer from
        // js2Nactive.
        assertEquals("onNativeMessage(1,{\"msg\":\"success\"})", lastPageMessage(game));
    }

    @Test
    public void backAsksBeforeLeavingTheGame() {
        MainActivity game = startGame();
        game.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("您确定退出游戏吗？", shadowOf(dialog).getMessage().toString());
        // A dialog that is not cancelable cannot be closed by back or by an outside tap.
        assertFalse(shadowOf(dialog).isCancelable());

        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
        // The negative button closes the dialog and leaves the game running.
        assertFalse(game.isFinishing());

        game.onBackPressed();
        dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertExits(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(game.isFinishing());
    }
}
