/*
 * A LinearLayout that sends key and touch events to its own listeners before normal dispatch. When
 * a key listener is set, the Back and Settings keys are reported to it and consumed. On each
 * touch-down it checks whether the touch fell outside a chosen MenuView and tells an outside-touch
 * listener, while still passing the touch on. Both hooks stay inactive until their setters have
 * been called.
 */
package com.zalnolix.sdk.login;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

public class MenuView extends LinearLayout {
    private View.OnKeyListener mOnKeyListener;
    private MenuView mTouchOutsideView;
    private OnTouchOutsideViewListener mOnTouchOutsideViewListener;

    public MenuView(Context context) {
        super(context);
    }

    public MenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MenuView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The action is not checked, so the listener runs for both the down and the up event of
        // each key press.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK || event.getKeyCode() == KeyEvent.KEYCODE_SETTINGS) {
            if (mOnKeyListener != null) {
                // Settings presses are reported as KEYCODE_BACK, so the listener cannot tell the
                // two keys apart; returning true keeps super from seeing the event.
                mOnKeyListener.onKey(this, KeyEvent.KEYCODE_BACK, event);
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (mOnTouchOutsideViewListener != null) {
                // The check is skipped while the target view is hidden or gone, so hidden views
                // never produce outside-touch reports.
                if (mTouchOutsideView != null && mTouchOutsideView.getVisibility() == View.VISIBLE) {
                    Rect outRect = new Rect();
                    mTouchOutsideView.getGlobalVisibleRect(outRect);
                    // Raw screen coordinates are compared with the view's global visible rect, so
                    // a tap at (10,10) against a rect starting at (100,200) counts as outside.
                    if (!outRect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                        mOnTouchOutsideViewListener.onTouchOutside(mTouchOutsideView, ev);
                    }
                }
            }
        }
        // The touch always reaches super, even after an outside report, so children still receive
        // it.
        return super.dispatchTouchEvent(ev);
    }

    public OnTouchOutsideViewListener getOnTouchOutsideViewListener() {
        return mOnTouchOutsideViewListener;
    }

    @Override
    public void setOnKeyListener(OnKeyListener l) {
        // The listener is kept here for dispatchKeyEvent and is also passed to super.
        mOnKeyListener = l;
        super.setOnKeyListener(l);
    }

    public void setOnTouchOutsideViewListener(View view, OnTouchOutsideViewListener l) {
        // The cast means the view must be a MenuView; any other View type throws
        // ClassCastException, while null is accepted and turns off outside reports.
        mTouchOutsideView = (MenuView) view;
        mOnTouchOutsideViewListener = l;
    }

    public interface OnTouchOutsideViewListener {
        void onTouchOutside(View view, MotionEvent event);
    }

}
