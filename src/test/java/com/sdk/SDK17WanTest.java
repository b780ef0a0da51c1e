/*
 * Robolectric tests that drive SDK17Wan against the game activity. The first checks that Init then
 * Login shows a progress dialog and then sends the page a type-123 Loginback message. It also
 * checks that a failed loginback shows a toast, and that after the page sends a message another
 * type-123 message follows. The second checks that the exit dialog calls OutFace.outQuit and
 * finishes the game only on the positive button.
 */
package com.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import demo.GameTestSupport;
import demo.MainActivity;
import fly.fish.aidl.OutFace;

/** SdkFacade fixes SDKHuanXi, so these tests build SDK17Wan on the game as a caller would. */
@RunWith(RobolectricTestRunner.class)
public class SDK17WanTest extends GameTestSupport {

    @Test
    public void initThenLoginSendsLoginbackAndAFailedLoginIsRetried() throws Exception {
        MainActivity game = startGame();
        SDK17Wan sdk = new SDK17Wan();
        sdk.Init(game);
        sdk.Login();
        // The progress dialog is checked right after Login returns, before idle() runs any queued
        // work.
        assertTrue(sdk.progressDialog.isShowing());
        idle();
        assertTrue(sdk.initialized);
        // The regex strips the onNativeMessage(123, …) wrapper so the inner JSON can be parsed. A
        // message of any other type stays unchanged and fails to parse as JSON.
        JSONObject message = new JSONObject(lastPageMessage(game).replaceFirst("^onNativeMessage\\(123,(.*)\\)$", "$1"));
        assertEquals("Loginback", message.getString("tag"));
        assertEquals("2", message.getString("platformid"));
        assertEquals(game.getPackageName(), message.getString("customstring"));

        // A loginback with code "1" and null arguments is expected to show the login-failure
        // toast.
        new SDK17WanCallback(sdk).loginback(null, null, "1", null);
        assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
        game.sendMessageToH5(0, new JSONObject());
        // The one-second idle gives the retry time to send a new type-123 message to the page.
        idleFor(1000);
        assertTrue(lastPageMessage(game).startsWith("onNativeMessage(123,"));
    }

    @Test
    public void exitDialogQuitsTheSdkOnlyOnOk() {
        final MainActivity game = startGame();
        SDK17Wan sdk = new SDK17Wan();
        sdk.Init(game);
        final boolean[] quit = new boolean[1];
        // This OutFace subclass only records that outQuit was called, so the test can check
        // whether quitting was requested.
        sdk.outFace = new OutFace(game, null) {
            @Override
            public void outQuit(Activity activity) {
                quit[0] = true;
            }
        };
        sdk.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The negative button must neither call outQuit nor finish the activity.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(quit[0]);
        assertFalse(game.isFinishing());

        sdk.onBackPressed();
        assertExits(((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(quit[0]);
        assertTrue(game.isFinishing());
    }
}
