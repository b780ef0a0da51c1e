package demo.setup;

import android.app.Activity;

import com.umeng.analytics.MobclickAgent;

/**
 * Sets up the analytics SDK that MainActivity reports to.
 */
public class SdkInitializer {

    private static final String UMENG_APP_KEY = "demo_game";

    public static void initialize(Activity activity) {
        MobclickAgent.init(activity, UMENG_APP_KEY);
    }
}
