// Stand-in for the 17Wan SDK's OutFace (the real SDK is not available here): init and login always
// succeed, pay always reports unpaid; callbacks are posted to the main looper.
package fly.fish.aidl;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class OutFace {
    private final FlyFishSDK callback;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String accountId;
    private String sessionId;

    public abstract static class FlyFishSDK {
        public abstract void initback(String status);

        public abstract void loginback(String sessionId, String accountId, String status, String customString);

        public abstract void payback(String orderId, String status, String price, String detail, String message, String extra);

        public abstract void queryback(String orderId, String status, String price, String extra);
    }

    public OutFace(Activity activity, FlyFishSDK callback) {
        this.callback = callback;
    }

    public void init(Activity activity) {
        post(new Runnable() {
            @Override
            public void run() {
                callback.initback("0");
            }
        });
    }

    // Each login starts a new session; the account id is made on the first login and kept.
    public void login(Activity activity, String loginType, final String customString) {
        if (accountId == null) {
            accountId = UUID.randomUUID().toString();
        }
        sessionId = UUID.randomUUID().toString();
        final String session = sessionId;
        final String account = accountId;
        post(new Runnable() {
            @Override
            public void run() {
                callback.loginback(session, account, "0", customString);
            }
        });
    }

    // Status "1" means unpaid.
    public void pay(Activity activity, final String orderId, String productId, final String price,
            final String productDesc, final String extra) {
        post(new Runnable() {
            @Override
            public void run() {
                callback.payback(orderId, "1", price, productDesc, "unpaid", extra);
            }
        });
    }

    public void outQuit(Activity activity) {
        sessionId = null;
    }

    private void post(Runnable task) {
        if (callback != null) {
            handler.post(task);
        }
    }
}
