/*
 * Robolectric tests of the launch path. MainActivity shows a splash dialog and starts
 * PermissionCheckActivity. Once the needed permissions are granted, the ad SDK reports init, the
 * game page loads in a JavaScript-enabled WebView with JSBridge attached, and pauses reach the
 * analytics agent. The second test covers the path where permissions are denied.
 */
package demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.umeng.analytics.MobclickAgent;
import com.zalnolix.sdk.activity.PermissionCheckActivity;
import com.zalnolix.sdk.net.CustomerHttpParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends GameTestSupport {

    @Test
    public void launcherStartsSplashSdksAndGamePage() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity game = controller.get();
        assertTrue(MainActivity.mSplashDialog.isShowing());

        // The permission check is the next activity MainActivity started. Granting
        // READ_PHONE_STATE and WRITE_EXTERNAL_STORAGE before building it lets it finish at once,
        // and by then the common request params carry appId 1001.
        Intent permission = shadowOf(game).getNextStartedActivity();
        assertEquals(PermissionCheckActivity.class.getName(), permission.getComponent().getClassName());
        org.robolectric.shadows.ShadowApplication app = shadowOf(game.getApplication());
        app.grantPermissions(android.Manifest.permission.READ_PHONE_STATE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PermissionCheckActivity check = Robolectric.buildActivity(PermissionCheckActivity.class, permission).setup().get();
        assertTrue(check.isFinishing());
        assertEquals("1001", CustomerHttpParams.commonParams.get("appId"));

        // Runs posted work, such as the ad SDK's init callback, before the SDK and the page are
        // checked.
        idle();
        assertTrue(TTAdSdk.isInitSuccess());
        WebView page = gameView(game);
        assertEquals("https://cdn.example/res/taptap/resource/index_release.html", shadowOf(page).getLastLoadedUrl());
        assertTrue(shadowOf(page).getJavascriptInterface("JSBridge") instanceof JSBridge);
        assertTrue(page.getSettings().getJavaScriptEnabled());

        // Pausing the activity through the controller must raise the analytics pause count by
        // exactly one.
        int pauses = MobclickAgent.pauseCount;
        controller.pause();
        assertEquals(pauses + 1, MobclickAgent.pauseCount);
    }

    @Test
    public void deniedPermissionsToastAndOfferSettings() {
        MainActivity game = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent permission = shadowOf(game).getNextStartedActivity();
        PermissionCheckActivity check = Robolectric.buildActivity(PermissionCheckActivity.class, permission).setup().get();
        // With no permissions granted, the check stays open. A result for request code 100 with
        // empty arrays is then treated as denied, which yields a toast and a dialog with fixed
        // positive and negative button labels.
        assertFalse(check.isFinishing());

        check.onRequestPermissionsResult(100, new String[0], new int[0]);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("应用缺少运行必须的"));
        android.app.AlertDialog dialog = (android.app.AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("去设置", dialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE).getText().toString());
        assertEquals("退出游戏", dialog.getButton(android.app.AlertDialog.BUTTON_NEGATIVE).getText().toString());
    }
}
