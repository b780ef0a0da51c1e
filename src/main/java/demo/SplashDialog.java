package demo;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

/**
 * The full-screen splash shown while the game page loads.
 */
public class SplashDialog extends Dialog {

    public SplashDialog(Activity activity) {
        super(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        TextView splash = new TextView(activity);
        splash.setText("Loading…");
        splash.setTextColor(Color.WHITE);
        splash.setTextSize(24);
        splash.setGravity(Gravity.CENTER);
        splash.setBackgroundColor(Color.rgb(0x1A, 0x23, 0x7E));
        setContentView(splash);
        setCancelable(false);
    }

    public void showSplash() {
        show();
    }

    /** Safe from any thread: Dialog.dismiss posts to the UI thread. */
    public void dismissSplash() {
        dismiss();
    }
}
