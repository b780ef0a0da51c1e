/*
 * Robolectric tests of the float ball that HuanXi_FloatService adds to the game window after
 * login. Each test logs in, fakes the ActivityManager task list, builds the service from the
 * intent the login started, and finds the ball among the window manager's views. The first test
 * covers the docked start, a drag to the right half, and the IS_RIGHT preference surviving a
 * service restart. It also covers opening the user center and hiding or showing the ball on
 * logEvent events. The second test checks that the auto-hide keeps y and that the service's Timer
 * threads end on destroy.
 */
package demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.zalnolix.sdk.HuanXi_GameCenter;
import com.zalnolix.sdk.activity.HuanXi_FloatActivity;
import com.zalnolix.sdk.login.HuanXi_FloatService;
import com.zalnolix.sdk.login.HuanXi_FloatView;
import com.zalnolix.sdk.utils.DensityUtils;
import com.zalnolix.sdk.utils.ResourceUtils;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class FloatBallTest extends GameTestSupport {

    @Test
    public void ballDocksWhereDraggedOpensUserCenterAndFollowsBroadcasts() throws Exception {
        server.addAccount("hx200001", "secret12");
        MainActivity game = startGame();
        logIn(game, "hx200001", "secret12");
        Application app = RuntimeEnvironment.getApplication();
        // The next service the login started must be the float service. Its intent is reused below
        // to build the service.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(HuanXi_FloatService.class.getName(), started.getComponent().getClassName());
        // What a device lists: the game's task (or the ball stops itself) and the running service
        // (or its receiver only restarts it).
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.baseActivity = game.getComponentName();
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = started.getComponent();
        ActivityManager manager = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(manager).setTasks(Collections.singletonList(task));
        shadowOf(manager).setServices(Collections.singletonList(running));

        // create() runs only onCreate, and the ball must already be in the window after that.
        ServiceController<HuanXi_FloatService> service = Robolectric.buildService(HuanXi_FloatService.class, started).create();
        HuanXi_FloatView ball = ball(game);
        int width = app.getResources().getDisplayMetrics().widthPixels;
        int height = app.getResources().getDisplayMetrics().heightPixels;
        // The ball starts at x 0, halfway down the screen, showing fire_float_icon_2.
        assertEquals(0, at(ball).x);
        assertEquals(height / 2, at(ball).y);
        assertEquals(ResourceUtils.getResId(app, "fire_float_icon_2"), image(ball));

        tap(ball, 5, height / 2); // the docked ball is pulled out first
        // A drag to three quarters of the screen width must leave the ball on the right half and
        // store IS_RIGHT in the SDK preferences file.
        touch(ball, MotionEvent.ACTION_DOWN, 5, height / 2);
        touch(ball, MotionEvent.ACTION_MOVE, width * 3 / 4, height / 2);
        touch(ball, MotionEvent.ACTION_UP, width * 3 / 4, height / 2);
        assertTrue(at(ball).x > width / 2);
        assertTrue(app.getSharedPreferences("huanxi_sdk", Context.MODE_PRIVATE).getBoolean("IS_RIGHT", false));

        service.destroy(); // e.g. a logout; the next login starts a new ball
        // Destroying the service removes the ball from the game window.
        assertNull(ball(game));
        service = Robolectric.buildService(HuanXi_FloatService.class, started).create();
        ball = ball(game);
        // The new ball reads IS_RIGHT and starts on the right, showing fire_float_icon_1.
        assertEquals(ResourceUtils.getResId(app, "fire_float_icon_1"), image(ball));
        assertTrue(at(ball).x > width / 2);

        tap(ball, width - 5, height / 2); // pulled out
        tap(ball, width - 5, height / 2); // opened
        assertEquals(HuanXi_FloatActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // Opening the user center removes the ball from the window.
        assertNull(ball(game));

        // Here "close usercenter" is expected to bring the ball back, and "paypage is show" to
        // remove it. idle() runs the queued work before each check.
        HuanXi_GameCenter.logEvent(app, "close usercenter", true);
        idle();
        assertNotNull(ball(game));
        HuanXi_GameCenter.logEvent(app, "paypage is show", false);
        idle();
        assertNull(ball(game));
        service.destroy();
    }

    @Test
    public void draggedBallHidesWhereItWasLeftAndItsTimersEndWithTheService() throws Exception {
        server.addAccount("hx200002", "secret12");
        MainActivity game = startGame();
        logIn(game, "hx200002", "secret12");
        Application app = RuntimeEnvironment.getApplication();
        // Only the task list is faked here, and the service list stays empty.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.baseActivity = game.getComponentName();
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        // This snapshot of live threads lets Timer threads started by the service be told apart
        // later.
        Set<Thread> before = new HashSet<Thread>(Thread.getAllStackTraces().keySet());
        ServiceController<HuanXi_FloatService> service = Robolectric.buildService(
                HuanXi_FloatService.class, shadowOf(app).getNextStartedService()).create();
        final HuanXi_FloatView ball = ball(game);
        int width = app.getResources().getDisplayMetrics().widthPixels;
        int height = app.getResources().getDisplayMetrics().heightPixels;
        tap(ball, 5, height / 2);
        touch(ball, MotionEvent.ACTION_DOWN, 5, height / 2);
        touch(ball, MotionEvent.ACTION_MOVE, width * 3 / 4, height / 2);
        touch(ball, MotionEvent.ACTION_UP, width * 3 / 4, height / 2);
        // touch puts the finger 10 px into the ball, so y is rawY - 10. With a height of 800 that
        // is 400 - 10 = 390.
        assertEquals(height / 2 - 10, at(ball).y);
        // The hidden width is 22 dp in pixels, so at density 1 it is (int) 22.5 = 22.
        final int hidden = DensityUtils.dip2px(app, 22f);
        await(new Callable<Boolean>() { // the auto-hide, some seconds on
            public Boolean call() {
                return at(ball).width == hidden;
            }
        });
        // Hiding shrinks the width but keeps the y where the drag left the ball.
        assertEquals(height / 2 - 10, at(ball).y);

        service.destroy();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // java.util.Timer threads are named Timer-N by default, which is how the service's
            // timers are recognised.
            if (!before.contains(thread) && thread.getName().startsWith("Timer-")) {
                // Each new Timer thread gets up to 2 s to end after destroy. The assert message
                // names any thread that is still alive.
                thread.join(2000);
                assertFalse(thread.getName(), thread.isAlive());
            }
        }
    }

    /**
     * Returns the HuanXi_FloatView among the views attached to the game's window manager, or null
     * when none is attached.
     */
    private static HuanXi_FloatView ball(MainActivity game) {
        for (View view : ((ShadowWindowManagerImpl) shadowOf(game.getWindowManager())).getViews()) {
            if (view instanceof HuanXi_FloatView) {
                return (HuanXi_FloatView) view;
            }
        }
        return null;
    }

    /**
     * The ball's window layout params, whose x, y and width give its place and size on screen.
     */
    private static WindowManager.LayoutParams at(HuanXi_FloatView ball) {
        return (WindowManager.LayoutParams) ball.getLayoutParams();
    }

    /**
     * The id of the drawable resource the ball's image was created from, read through
     * Robolectric's shadow.
     */
    private static int image(HuanXi_FloatView ball) {
        return shadowOf(ball.getDrawable()).getCreatedFromResId();
    }

    /**
     * A press and a release at the same point with no move in between, which counts as a tap.
     */
    private static void tap(View ball, float rawX, float rawY) {
        touch(ball, MotionEvent.ACTION_DOWN, rawX, rawY);
        touch(ball, MotionEvent.ACTION_UP, rawX, rawY);
    }

    /** A finger at the screen point rawX/rawY, 10 px into the ball. */
    private static void touch(View ball, int action, float rawX, float rawY) {
        long now = SystemClock.uptimeMillis();
        // obtain takes the screen point as rawX and rawY, then setLocation moves only the
        // view-relative point to (10, 10).
        MotionEvent event = MotionEvent.obtain(now, now, action, rawX, rawY, 0);
        event.setLocation(10, 10);
        // Calling onTouchEvent directly skips dispatchTouchEvent and any OnTouchListener set on
        // the view.
        ball.onTouchEvent(event);
        // The event came from the pool behind MotionEvent.obtain, so it is recycled once handled.
        event.recycle();
    }
}
