/*
 * Shows a small floating button in its own window through WindowManager, lets the user drag it,
 * snaps it to the nearer screen edge, and tucks it against that edge after a quiet period.
 * Position, side and hidden state are saved in PreferenceUtil under the four keys below and read
 * back by the constructor. play() adds the window, starts the auto-hide Timer when none is running
 * and calls hide() at half the display height. disPlay() removes the window and cancels the timer.
 * onTouchEvent drives dragging, snapping and clicks, and isCanHide is the flag it shares with the
 * Timer thread to allow or block the next hide.
 */
package com.zalnolix.sdk.login;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.zalnolix.sdk.utils.DensityUtils;
import com.zalnolix.sdk.utils.WindowParamsUtils;
import com.zalnolix.sdk.utils.ResourceUtils;
import com.zalnolix.sdk.utils.PreferenceUtil;

import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("ViewConstructor")
public class HuanXi_FloatView extends ImageView {

    /**
     * Counts ACTION_MOVE events whose y changed by more than 1 px, capped at 2; a value above 1
     * lets a drag start even near the side edges. Reset to 0 on ACTION_UP.
     */
    private int yDown = 0;
    /**
     * True only while this view is attached through windowManager.addView; it guards removeView in
     * disPlay() and the hide posted by the timer.
     */
    private boolean isAdded;
    /**
     * Image resource ids looked up by name in the constructor: left and right show the tucked
     * button, while focus and default show it while touched or dragged.
     */
    private int defaultResource, leftResource, rightResource, focusLeftResource,
            focusRightResource;

    private View.OnClickListener mClickListener;
    private WindowManager.LayoutParams windowManagerParams;
    private WindowManager windowManager;

    /**
     * Last raw touch position or snapped position in screen pixels, with y measured below the
     * status bar; hide() and updateViewPosition() copy them into the window's layout params.
     */
    private float x;
    private float y;
    /**
     * Previous y, used to detect vertical motion between ACTION_MOVE events; 0 means there is no
     * earlier value yet.
     */
    private float oldy;

    private Handler mhandler;
    private Context mContext;

    /**
     * Preference keys: x and y are stored as strings of floats, while side and hidden state are
     * stored as booleans.
     */
    private final String THE_X = "THE_X";
    private final String THE_Y = "THE_Y";
    private final String IS_RIGHT = "IS_RIGHT";
    private final String IS_HIDE = "IS_HIDE";

    private boolean isMove;
    private boolean isRight;
    // Written on the main thread and read on the auto-hide timer's thread.
    private volatile boolean isCanHide;

    /**
     * Touch offset inside the view at ACTION_DOWN, subtracted from the raw position so the view
     * keeps the same spot under the finger while dragging.
     */
    private float mTouchX;
    private float mTouchY;

    /**
     * True while tucked against the edge; the next tap then expands the button instead of clicking
     * it.
     */
    private boolean isHide;

    private int theScreenWidth;

    /**
     * Auto-hide timer; set to null by disPlay() so that play() knows to create a new one.
     */
    private Timer timer;

    public HuanXi_FloatView(Context context) {
        super(context);
        isAdded = false;
        theScreenWidth = 0;
        isHide = false;
        isCanHide = false;
        isMove = false;
        isRight = false;
        this.mContext = context;
        defaultResource = ResourceUtils.getResId(mContext, "fire_float_icon");
        focusLeftResource = ResourceUtils.getResId(mContext, "fire_float_icon");
        focusRightResource = ResourceUtils.getResId(mContext, "fire_float_icon");
        leftResource = ResourceUtils.getResId(mContext, "fire_float_icon_2");
        rightResource = ResourceUtils.getResId(mContext, "fire_float_icon_1");

        isMove = false;
        isRight = false;
        windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);

        windowManagerParams = WindowParamsUtils.getLayoutParams(context);
        int viewX;
        // With nothing saved, the window starts at x 0 and half the display height; a saved string
        // is parsed as a float and truncated.
        if (PreferenceUtil.getString(context, THE_X) == null) {
            viewX = 0;
        } else {
            viewX = (int) (Float.parseFloat(PreferenceUtil.getString(
                    context, THE_X)));
        }
        int viewY;
        if (PreferenceUtil.getString(context, THE_Y) == null) {
            viewY = (int) (getContext().getResources().getDisplayMetrics().heightPixels / 2f);
        } else {
            viewY = (int) (Float.parseFloat(PreferenceUtil.getString(
                    context, THE_Y)));
        }

        windowManagerParams.x = viewX;
        windowManagerParams.y = viewY;
        // 22 x 48 dp is the tucked size; a touch grows it to 52.8 x 57.6 dp, and the expanded
        // state after a tap uses 44 x 48 dp.
        windowManagerParams.width = DensityUtils.dip2px(context, 22f);
        windowManagerParams.height = DensityUtils.dip2px(context, 48f);

        isRight = PreferenceUtil.getBoolean(context, IS_RIGHT, Boolean.FALSE);
        if (isRight) {
            setImageResource(rightResource);
        } else {
            setImageResource(leftResource);
        }
        isHide = PreferenceUtil.getBoolean(context, IS_HIDE, Boolean.FALSE);
        isCanHide = false;
        // The timer starts here, but isCanHide becomes true only when a touch ends, so no hide
        // fires before the first interaction.
        readyHide();
    }

    /**
     * The first check runs after 3 s and then every 6 s on the Timer's background thread. It only
     * posts work when isCanHide is true. disPlay() cancels it and play() starts a new one.
     */
    private void readyHide() {
        timer = new Timer();

        timer.schedule(new TimerTask() {

            @Override
            public void run() {
                if (isCanHide()) {

                    // View and WindowManager calls must run on the main thread. isAdded and
                    // isCanHide are checked there because the view may have been removed, or
                    // touched, before the post runs.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (isAdded && isCanHide) {
                                hide(0);
                            }
                        }
                    });
                }
            }
        }, 3000, 6000);
    }

    private void updateViewPosition() {
        // Example: a finger at raw x 500 that went down 10 px inside the view gives window x 490.
        windowManagerParams.x = (int) (x - mTouchX);
        windowManagerParams.y = (int) (y - mTouchY);
        windowManager.updateViewLayout(this, windowManagerParams);
    }

    /**
     * Removes the window if it is attached and stops the auto-hide timer; play() can later add it
     * again and start a new timer.
     */
    public void disPlay() {
        if (isAdded) {
            windowManager.removeView(this);
            isAdded = false;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Tucks the button against its saved side: x becomes 0 or the display width, y changes only
     * when Ypoi is non-zero, the window shrinks to 22 x 48 dp and the state is saved. The timer
     * passes 0, so the last y is kept.
     */
    protected void hide(int Ypoi) {
        // Read here too: a ball shown from the saved right side has had no touch to set it yet.
        theScreenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        if (isRight) {
            setImageResource(rightResource);
            // Example: on a 1080 px wide display the right side gives window x 1080.
            x = theScreenWidth;
        } else {
            setImageResource(leftResource);
            x = 0;
        }
        if (Ypoi != 0) {
            y = Ypoi;
        }
        // x is 0 or theScreenWidth here.
        if (x > theScreenWidth / 2) {
            setImageResource(rightResource);
        } else {
            setImageResource(leftResource);
        }
        windowManagerParams.width = DensityUtils.dip2px(mContext, 22f);
        windowManagerParams.height = DensityUtils.dip2px(mContext, 48f);
        windowManagerParams.x = (int) x;
        windowManagerParams.y = (int) y;
        // Wrapped because play() calls this even when addView was skipped or failed, and
        // updateViewLayout throws for a view that isn't attached.
        try {
            windowManager.updateViewLayout(this, windowManagerParams);
        } catch (Exception e) {
            e.printStackTrace();
        }

        PreferenceUtil.putString(mContext, THE_X,
                String.valueOf(x));
        PreferenceUtil.putString(
                mContext, THE_Y, String.valueOf(y));
        PreferenceUtil.putBoolean(mContext, IS_HIDE,
                true);
        PreferenceUtil.putBoolean(mContext, IS_RIGHT,
                isRight);

        isHide = true;
        // Cleared so the timer does nothing until the next touch ends.
        isCanHide = false;
    }

    public boolean isCanHide() {
        return isCanHide;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The visible frame's top is taken as the status bar height, so y is in the same
        // coordinates as the window's y.
        Rect frame = new Rect();
        getWindowVisibleDisplayFrame(frame);
        int statusBarHeight = frame.top;
        x = event.getRawX();
        y = event.getRawY() - statusBarHeight;
        if (oldy == 0) {
            oldy = y;
        }
        theScreenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Blocks the timer while the finger is down; the touched button grows to 52.8 x
                // 57.6 dp.
                isCanHide = false;
                mTouchX = event.getX();
                mTouchY = event.getY();

                isMove = false;
                if (isRight) {
                    setImageResource(focusRightResource);
                } else {
                    setImageResource(focusLeftResource);
                }
                windowManagerParams.width = DensityUtils.dip2px(mContext, 52.8f);
                windowManagerParams.height = DensityUtils.dip2px(mContext, 57.6f);
                windowManager.updateViewLayout(this, windowManagerParams);
                break;

            case MotionEvent.ACTION_MOVE:
                isCanHide = false;
                // A drag starts only when the finger is more than 70 px from both side edges, or
                // after two moves with vertical change. For example, a finger sliding only
                // sideways at x 50 on a 1080 px display doesn't drag until it passes x 70.
                if (Math.abs(oldy - y) > 1f) {
                    if (yDown < 2) {
                        yDown++;
                    }
                }
                if ((x > 70 && theScreenWidth - x > 70) || yDown > 1) {
                    isMove = true;
                    setImageResource(defaultResource);
                    windowManagerParams.width = DensityUtils.dip2px(mContext, 52.8f);
                    windowManagerParams.height = DensityUtils.dip2px(mContext, 57.6f);
                    windowManager.updateViewLayout(this, windowManagerParams);
                    updateViewPosition();
                }
                oldy = y;
                break;

            case MotionEvent.ACTION_UP:
                yDown = 0;
                // A tap on a tucked button pulls it 44 dp in from its side and lets the timer tuck
                // it again later.
                if (isHide) {
                    if (isRight) {
                        setImageResource(focusRightResource);
                        x = theScreenWidth - DensityUtils.dip2px(mContext, 44f);
                    } else {
                        setImageResource(focusLeftResource);
                        x = DensityUtils.dip2px(mContext, 44f);
                    }
                    isHide = false;
                    isCanHide = true;
                    windowManagerParams.width = DensityUtils.dip2px(mContext, 44f);
                    windowManagerParams.height = DensityUtils.dip2px(mContext, 48f);
                    windowManager.updateViewLayout(this, windowManagerParams);
                    updateViewPosition();
                    y = windowManagerParams.y;

                    PreferenceUtil.putString(mContext, THE_X, String.valueOf(x));
                    PreferenceUtil.putString(mContext, THE_Y, String.valueOf(y));
                    PreferenceUtil.putBoolean(mContext, IS_HIDE, isHide);
                    PreferenceUtil.putBoolean(mContext, IS_RIGHT, isRight);
                } else {
                    if (isMove) {
                        isMove = false;
                        // Snaps to the nearer side by comparing with half the width: on a 1080 px
                        // display, x 600 goes right and x 540 goes left.
                        if (x <= theScreenWidth / 2) {
                            setImageResource(focusLeftResource);
                            x = 0;
                            isRight = false;
                        } else {
                            setImageResource(focusRightResource);
                            x = theScreenWidth;
                            isRight = true;
                        }
                        windowManagerParams.width = DensityUtils.dip2px(mContext, 44f);
                        windowManagerParams.height = DensityUtils.dip2px(mContext, 48f);
                        windowManager.updateViewLayout(this, windowManagerParams);
                        updateViewPosition();
                        // The window y, not the finger's, so a later hide keeps the button there.
                        y = windowManagerParams.y;
                        PreferenceUtil.putString(mContext, THE_X, String.valueOf(x));
                        PreferenceUtil.putString(mContext, THE_Y, String.valueOf(y));
                        PreferenceUtil.putBoolean(mContext, IS_RIGHT, isRight);
                        isCanHide = true;
                    } else {
                        if (isRight) {
                            setImageResource(focusRightResource);
                        } else {
                            setImageResource(focusLeftResource);
                        }
                        // The hide timer is re-armed only when a listener exists.
                        if (mClickListener != null) {
                            mClickListener.onClick(this);
                            isCanHide = true;
                        }
                    }
                }
                // Offsets are cleared so any later updateViewPosition keeps y where the button is.
                mTouchX = mTouchY = 0;
                break;
        }
        // Every event is consumed, so View's own click handling never runs; clicks come only
        // through mClickListener above.
        return true;
    }

    /**
     * Does nothing if the view is already attached. From API 23 on, the window is added only for
     * an Activity context and failures are caught, while earlier versions add it directly. In
     * every case the button is then tucked at half the display height.
     */
    public void play() {
        if (!isAdded) {
            if (timer == null) {
                readyHide();
            }
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                if (mContext instanceof Activity) {
                    try {
                        windowManager.addView(this, windowManagerParams);
                        isAdded = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                windowManager.addView(this, windowManagerParams);
                isAdded = true;
            }
            hide((int) (getContext().getResources().getDisplayMetrics().heightPixels / 2f));
        }
    }

    /**
     * Only moves a button that sits on the right side; the window x becomes x minus mTouchX, which
     * is 0 once a touch has ended.
     */
    public void setBallX(int x) {
        if (isRight) {
            this.x = x;
            updateViewPosition();
        }
    }

    /**
     * Keeps the listener here instead of passing it to View, so it fires only from the no-drag
     * ACTION_UP path.
     */
    @Override
    public void setOnClickListener(View.OnClickListener l) {
        this.mClickListener = l;
    }



}
