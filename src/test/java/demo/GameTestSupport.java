package demo;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.zalnolix.sdk.HuanXi_GameCenter;
import com.zalnolix.sdk.activity.HuanXi_LoginBaseActivity;
import com.zalnolix.sdk.activity.PermissionCheckActivity;
import com.zalnolix.sdk.login.HuanXi_AccountEditText;
import com.zalnolix.sdk.login.HuanXi_PasswordEditText;
import com.zalnolix.sdk.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import standin.PlatformServer;

/**
 * Shared steps of the tests: the platform stand-in on this machine, the game started as the
 * launcher starts it, and the page's view of what Java sends it.
 */
@Config(shadows = GameTestSupport.RecordingWebView.class)
public abstract class GameTestSupport {

    /** ShadowWebView keeps only the last script evaluated; this one also keeps them all. */
    @Implements(WebView.class)
    public static class RecordingWebView extends ShadowWebView {
        private final List<String> scripts = new ArrayList<String>();

        @Implementation
        @Override
        protected void evaluateJavascript(String script, ValueCallback<String> callback) {
            super.evaluateJavascript(script, callback);
            synchronized (scripts) {
                scripts.add(script);
            }
        }
    }

    protected static PlatformServer server;
    /** The login screen that openLogin opened last. */
    protected static ActivityController<HuanXi_LoginBaseActivity> loginScreen;

    @BeforeClass
    public static void startServer() throws Exception {
        server = PlatformServer.start();
        System.setProperty("huanxi.server", server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        System.clearProperty("huanxi.server");
    }

    /** The SDK keeps its pages as single instances: a page left on a screen cannot be shown on the next. */
    @After
    public void closeLogin() {
        if (loginScreen != null) {
            loginScreen.pause().stop().destroy();
            loginScreen = null;
        }
    }

    /** Launches the game and lets the SDK's permission screen be allowed. */
    protected static MainActivity startGame() {
        MainActivity game = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent permission = shadowOf(game).getNextStartedActivity();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Robolectric.buildActivity(PermissionCheckActivity.class, permission).setup();
        idle();
        return game;
    }

    /**
     * Clicks a button whose listener ends the process with System.exit: the exit is refused here,
     * so the test sees what the listener did before it.
     */
    @SuppressWarnings("removal")
    protected static void assertExits(View button) {
        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(java.security.Permission perm) {
            }
        });
        try {
            button.performClick();
            idle();
            org.junit.Assert.fail("no System.exit");
        } catch (SecurityException expected) {
            assertTrue(expected.getMessage().startsWith("exit"));
        } finally {
            System.setSecurityManager(previous);
        }
    }

    protected static WebView gameView(MainActivity game) {
        return (WebView) ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
    }

    protected static JSBridge bridge(MainActivity game) {
        return (JSBridge) shadowOf(gameView(game)).getJavascriptInterface("JSBridge");
    }

    /** The last call Java made into the page, e.g. onNativeMessage(123,{...}). */
    protected static String lastPageMessage(MainActivity game) {
        return shadowOf(gameView(game)).getLastEvaluatedJavascript();
    }

    /** Every call Java made into the page so far, oldest first. */
    protected static List<String> pageMessages(MainActivity game) {
        List<String> scripts = ((RecordingWebView) shadowOf(gameView(game))).scripts;
        synchronized (scripts) {
            return new ArrayList<String>(scripts);
        }
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Moves the main looper's clock on, running what was posted with a delay. */
    protected static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
    }

    /** Runs the main looper until the condition holds, e.g. while a request is under way. */
    protected static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            idle();
        }
    }

    /** Lets a request that changes nothing on screen come back and be handled. */
    protected static void settle() throws Exception {
        for (int i = 0; i < 25; i++) {
            Thread.sleep(20);
            idle();
        }
    }

    /** The login page ignores a second click within one second. */
    protected static void pauseBetweenClicks() throws Exception {
        Thread.sleep(1100);
    }

    /** Fills the login page and presses 进入游戏. */
    protected static void enterLogin(Activity login, String account, String password) throws Exception {
        ((HuanXi_AccountEditText) view(login, "huanxi_sdk_login_account")).setText(account);
        ((HuanXi_PasswordEditText) view(login, "huanxi_sdk_login_password")).setText(password);
        click(login, "huanxi_sdk_login_entergame");
    }

    protected static void awaitPageMessage(final MainActivity game, final String part) throws Exception {
        await(new Callable<Boolean>() {
            public Boolean call() {
                String js = lastPageMessage(game);
                return js != null && js.contains(part);
            }
        });
    }

    protected static void awaitToast(final String text) throws Exception {
        await(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowToast.showedToast(text);
            }
        });
    }

    /** The page asks for login: the login screen that the SDK opens, with its page shown. */
    protected static HuanXi_LoginBaseActivity openLogin(final MainActivity game) throws Exception {
        bridge(game).onLoginGame();
        final Intent[] started = new Intent[1];
        await(new Callable<Boolean>() {
            public Boolean call() {
                started[0] = shadowOf(game).getNextStartedActivity();
                return started[0] != null;
            }
        });
        loginScreen = Robolectric.buildActivity(HuanXi_LoginBaseActivity.class, started[0]).setup();
        idle();
        return loginScreen.get();
    }

    /** Logs the account in through the login page, as the page's login button does. */
    protected static void logIn(MainActivity game, String account, String password) throws Exception {
        HuanXi_LoginBaseActivity login = openLogin(game);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return HuanXi_GameCenter.getAuthInfo() != null;
            }
        });
        pauseBetweenClicks();
        enterLogin(login, account, password);
        awaitPageMessage(game, "Loginback");
    }

    protected static <T extends View> T view(Activity activity, String id) {
        T view = activity.findViewById(ResourceUtils.getId(activity, id));
        assertNotNull(id, view);
        return view;
    }

    protected static void type(Activity activity, String id, String text) {
        ((EditText) view(activity, id)).setText(text);
    }

    protected static void click(Activity activity, String id) {
        ((View) view(activity, id)).performClick();
        idle();
    }

    protected static String text(Activity activity, String id) {
        return ((TextView) view(activity, id)).getText().toString();
    }
}
