/*
 * Base fragment for the SDK's pages. Each instance gets a private looper thread, a cached
 * activity, context and input-method manager, a single reusable Toast, and start-activity calls
 * that fall back to the host activity. onCreate builds the worker thread and caches the activity
 * and input manager, so the broadcast, receiver and soft-input helpers depend on it having run;
 * onDestroy stops the thread. Subclasses supply their layout through initView(), which
 * onCreateView returns unchanged. Two flags track state: an alive flag raised in onViewCreated and
 * dropped in onDestroyView, and an added flag that the pager raises when it adds the fragment and
 * onDetach clears.
 */
package com.zalnolix.sdk.base;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

public abstract class BaseFragment extends Fragment {

    private static final String TAG = BaseFragment.class.getName();

    protected static final String NEED_PROGRESS = "key_progress";

    protected FragmentActivity mActivity;
    private Toast mToast = null;
    protected WorkerThread mWorker = null;

    protected Context mContext = null;

    private InputMethodManager mInputManager = null;

    /**
     * A single back-key ACTION_DOWN event, built once per fragment instance.
     */
    protected final KeyEvent mBackEvent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

    /**
     * 表示fragment存在状态
     */
    private boolean isAlive = true;

    /**
     * Separate from Fragment.isAdded(): BasePagerFragment sets it true after adding this fragment,
     * and onDetach clears it.
     */
    private boolean isAdded = false;

    private synchronized void setAlive(boolean alive) {
        isAlive = alive;
    }

    /**
     * Fragment设置点击不穿透
     */
    private void setFragmentClickable(boolean flag) {
        if (getView() != null) {
            // A clickable root view consumes touches, so taps on empty areas do not fall through
            // to views of fragments underneath.
            getView().setClickable(flag);
        }
    }

    public Context getApplicationContext() {
        // Requires an attached fragment, since getActivity() returns null otherwise.
        return getActivity().getApplicationContext();
    }

    public Bundle getBundle() {
        Bundle extras = getArguments();
        if (extras != null) {
            return  extras;
        } else {
            // A fresh Bundle is returned when there are no arguments, so values put into it are
            // not kept anywhere.
            return new Bundle();
        }
    }

    public int getFragmentKeyValue() {
        // Fragment's hashCode is the identity hash, so this key follows the instance itself rather
        // than its arguments.
        return this.hashCode();
    }

    public String getName() {
        return String.valueOf(this.hashCode());
    }

    /**
     * 子类需要知道该Fragment所运行的工作线程，以便在将某些操作委托给工作线程处理时该线程的Looper能被使用
     */
    protected Looper getWorkLooper() {
        // Created lazily in case this runs before onCreate. The WorkerThread constructor blocks
        // until the new thread's looper exists, so the returned looper is not null.
        if (mWorker == null) {
            mWorker = new WorkerThread(TAG);
        }
        return mWorker.getLooper();
    }

    public boolean isAdd() {
        return isAdded;
    }

    /**
     * 判断Fragment是否被移除
     */
    public boolean isAlive() {
        // A detached fragment counts as not alive even while the flag is still true.
        if (this.getActivity() == null) {
            return false;
        }
        return isAlive;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fragment内部各组件所需要的共享资源请在这里声明
        if (mWorker == null) {
            // Skipped when getWorkLooper() has already created one.
            mWorker = new WorkerThread("base activity");
        }

        // Cached so the broadcast, receiver and start-activity fallbacks can still reach the
        // activity when getActivity() later returns null.
        this.mActivity = this.getActivity();
        this.mContext = this.getActivity();

        mInputManager = (InputMethodManager) mContext
                .getSystemService(Context.INPUT_METHOD_SERVICE);

    }

    public abstract View initView();

    /**
     * Fragment首次生成时加载的布局文件
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = initView();

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Quitting the looper lets the worker's Looper.loop() return so the thread can end.
        // Nulling the field lets getWorkLooper() start a new thread if it is called later.
        mWorker.quit();
        mWorker = null;
    }

    @Override
    public void onDestroyView() {
        // Runs before super so that getView() still returns the root view.
        hideSoftInput(getView());
        super.onDestroyView();
        setAlive(false);
    }

    @Override
    public void onDetach() {
        setaddState(false);
        super.onDetach();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setFragmentClickable(true);
        // The flag is raised again each time a view is created, pairing with setAlive(false) in
        // onDestroyView. Retained top-level instances skip onDestroy and onCreate when the
        // activity is recreated, so their worker thread and cached fields carry over.
        setAlive(true);
        // 顶层Fragment保留实例
        if (getParentFragment() == null)
            setRetainInstance(true);
    }

    /**
     * 返回键处理，默认返回true
     */
    public boolean onBackPressed() {

        return true;
    }

    protected void onFragmentResume() {

    }

    public void onFragmentResume(Bundle intent) {

    }

    public void onFragmentStop() {

    }

    public void registerReceiver(BroadcastReceiver receiver,
                                 IntentFilter intentFilter) {
        // Registers on the activity cached in onCreate, tying the receiver to that activity; pair
        // it with unregisterReceiver on the same object.
        mActivity.registerReceiver(receiver, intentFilter);
    }

    public void sendBroadcast(Intent intent) {
        mActivity.sendBroadcast(intent);
    }

    public void setaddState(boolean value) {
        isAdded = value;
    }

    protected void showSoftInput(View newFocus) {
        // Flags 0 requests the keyboard without SHOW_IMPLICIT or SHOW_FORCED; mInputManager is
        // only set once onCreate has run.
        mInputManager.showSoftInput(newFocus, 0);
        return;
    }

    public void showToast(String text) {
        // One Toast is created lazily and reused, so a new message replaces the one showing
        // instead of queueing behind it.
        if (mToast == null) {
            mToast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT);
        }
        mToast.setText(text);
        mToast.show();
    }

    @Override
    public void startActivity(Intent intent) {
        try {
            // Fragment.startActivity throws IllegalStateException when the fragment is not
            // attached; the catch then starts the intent from the cached activity.
            super.startActivity(intent);
        } catch (IllegalStateException e) {
            //出现了 IllegalStateException 则改由外部容器进行跳转
            mActivity.startActivity(intent);
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        try{
            // On the fallback path the result goes to the activity's onActivityResult with this
            // requestCode, not to this fragment.
            super.startActivityForResult(intent,requestCode);
        } catch (IllegalStateException e){
            mActivity.startActivityForResult(intent, requestCode);
        }

    }

    public void unregisterReceiver(BroadcastReceiver receiver) {
        mActivity.unregisterReceiver(receiver);
    }

    @Override
    public Activity getContext() {
        // Narrows the return type to Activity; it is null when the fragment is not attached.
        return getActivity();
    }

    public void showToast(int resId) {
        if (mToast == null) {
            mToast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT);
        }
        mToast.setText(resId);
        mToast.show();
    }

    public void showToast(String text, int gravity, int xOffset, int yOffset) {
        if (mToast == null) {
            mToast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT);
        }
        mToast.setText(text);
        // Gravity stays set on the shared Toast, so later calls without gravity show at this
        // position too.
        mToast.setGravity(gravity, xOffset, yOffset);
        mToast.show();
    }

    public void showToast(int resId, int gravity, int xOffset, int yOffset) {
        if (mToast == null) {
            mToast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT);
        }
        mToast.setText(resId);
        mToast.setGravity(gravity, xOffset, yOffset);
        mToast.show();
    }

    protected void hideSoftInput(View newFocus) {

    }

    protected void onDialogLoadingCancel(DialogInterface dialog) {

    }

    private static class WorkerThread implements Runnable {

        private final Object lock = new Object();
        private Looper looper;

        WorkerThread(String name) {
            // A null thread group means the new thread joins the creating thread's group.
            Thread t = new Thread(null, this, name);
            t.setPriority(Thread.NORM_PRIORITY);
            t.start();
            // Waits in a loop until run() publishes the looper. Interrupts are swallowed, so the
            // constructor never returns without a looper.
            synchronized (lock) {
                while (looper == null) {
                    try {
                        lock.wait();
                    } catch (InterruptedException e) {
                    }
                }
            }
        }

        public Looper getLooper() {
            return looper;
        }

        public void quit() {
            looper.quit();
        }

        @Override
        public void run() {
            // prepare() and the assignment happen under the lock, so the waiting constructor sees
            // the looper once it is notified.
            synchronized (lock) {
                Looper.prepare();
                looper = Looper.myLooper();
                lock.notifyAll();
            }
            // Processes messages on this thread until quit() stops the looper.
            Looper.loop();
        }
    }

}
