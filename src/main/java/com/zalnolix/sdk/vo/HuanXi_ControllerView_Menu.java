/*
 * Floating overlay view that adds itself to the WindowManager at a given screen offset and toggles
 * a controller background view. addToWindow sets up the layout params, adds the view, and records
 * the view's width on its first draw. setControllerVisible flips both the isControllerViewVisible
 * flag and controller_bg's visibility on every call.
 */
package com.zalnolix.sdk.vo;

import android.content.Context;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class HuanXi_ControllerView_Menu extends FrameLayout{
    public View controller_bg;
    private ImageView offlineImage;
    public boolean isControllerViewVisible;
    WindowManager wm;
    public WindowManager.LayoutParams params;
    private static final String TAG = "HuanXi__ControllerView_Menu";
    private boolean isCompute;
    View placeholder_l;
    View placeholder_l_0;
    View placeholder_r;
    View placeholder_r_0;
    private int window_w;// 手机屏幕宽
    private int x;
    private int y;
    int mWidth;

    public static int TOOL_BAR_HIGH;
    public boolean isLeft;
    public HuanXi_ControllerView_Menu(Context context, AttributeSet attrs) {
        super(context, attrs);
        params =  new WindowManager.LayoutParams();
        wm = (WindowManager)getContext().getApplicationContext().getSystemService(android.content.Context.WINDOW_SERVICE);
        isLeft = true;
    }

    public void addToWindow(Context context, int x, int y) {
        window_w = context.getResources().getDisplayMetrics().widthPixels;

        wm  = (WindowManager) context.getApplicationContext().getSystemService(android.content.Context.WINDOW_SERVICE);

        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // TYPE_PHONE with FLAG_NOT_FOCUSABLE leaves key input with the app beneath, and
        // FLAG_NOT_TOUCH_MODAL passes touches outside the view to the windows behind; with
        // LEFT|TOP gravity, x and y are pixel offsets from the screen's top-left corner.
        params.type = WindowManager.LayoutParams.TYPE_PHONE;
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        params.gravity = Gravity.LEFT | Gravity.TOP;
        params.format = PixelFormat.RGBA_8888;

        params.x = x;
        params.y = y;
        wm.addView(HuanXi_ControllerView_Menu.this, params);
        // Measure the view width once, on its first draw
        getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if (!isCompute) {
                    // mWidth stays 0 until the first draw; later draws leave it unchanged because
                    // the listener stays registered but isCompute is already true.
                    mWidth = getWidth();
                    isCompute = true;
                }
                // Returning true lets the pending draw go ahead.
                return true;
            }
        });
    }

    public void setControllerVisible() {

        controller_bg.clearAnimation();
        isControllerViewVisible = !isControllerViewVisible;
        // VISIBLE becomes GONE, while INVISIBLE or GONE become VISIBLE; the flag above flips
        // regardless, so it matches the view only if both started in agreement.
        if (controller_bg.getVisibility() != View.INVISIBLE && controller_bg.getVisibility() != View.GONE) {
            controller_bg.setVisibility(View.GONE);
        } else {
            controller_bg.setVisibility(View.VISIBLE);
        }
    }

    public void setVisible(boolean cmd) {

        offlineImage.setVisibility(cmd ? View.VISIBLE : View.INVISIBLE);

    }

    private void setControllerLayout(boolean changePosition) {
    }
}
