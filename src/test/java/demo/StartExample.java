package demo;

import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import demo.xkl.WebViewGame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start example (not part of the test suite): Android's part only. It launches
 * demo.MainActivity as the launcher does, with the platform stand-in on this machine, allows the
 * permission screen the SDK opens, and prints what shows.
 * Run: mvn -q test -Dtest=StartExample
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample extends GameTestSupport {

    @Test
    public void start() {
        MainActivity game = startGame();
        WebView page = gameView(game);
        System.out.println("platform stand-in: " + server.baseUrl());
        System.out.println("splash showing:    " + MainActivity.mSplashDialog.isShowing());
        System.out.println("game page URL:     " + shadowOf(page).getLastLoadedUrl());
        String name = WebViewGame.BRIDGE_NAME;
        System.out.println("bridge added as:   window." + name + " -> "
                + shadowOf(page).getJavascriptInterface(name).getClass().getName());
    }
}
