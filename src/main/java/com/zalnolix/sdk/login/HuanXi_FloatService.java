/*
 * Background service that keeps a floating ball over the game in step with the game's state.
 * onCreate registers a local receiver and reads the game package. When one is set, it creates the
 * ball, starts a timer that hides an idle ball and posts heartRunnable. The heartbeat hides the
 * ball while this app is in the background, shows it again in the foreground, and stops the
 * service once the game is gone. Tapping the ball opens HuanXi_FloatActivity; the
 * "android.action.hy" broadcast shows or hides it on request.
 */
package com.zalnolix.sdk.login;

import android.app.ActivityManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zalnolix.sdk.HuanXi_GameCenter;
import com.zalnolix.sdk.activity.HuanXi_FloatActivity;
import com.zalnolix.sdk.net.Logger;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 悬浮小球背景服务
 *
 */
public class HuanXi_FloatService extends Service {

	private static String packageName = "";
	private boolean isMove = false; // 判断是否移开
	private DisplayMetrics displaysMetrics;
	private float x, y;
	private float mTouchX, mTouchY;
	
	private RelativeLayout mRel_Float;
	private ImageView mIv_Float;
	private boolean isHide = false;

	private boolean isBallShow = false;

	/**
	 * 执行runnable的标志
	 * 
	 */
	private boolean isRunning = true;

	@Override
	public IBinder onBind(Intent paramIntent) {
		return null;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		displaysMetrics = new DisplayMetrics();
		// Metrics are refreshed only once the ball and window manager exist; a ball that was taken
		// away is shown again after the change.
		if (windowManager != null && floatView != null) {
			windowManager.getDefaultDisplay().getMetrics(displaysMetrics);
			Logger.debug("HuanXi_FloatService","onConfigurationChanged");
			if (!isBallShow) {
				createView();
			}
		}

	}

	@Override
	public void onCreate() {
		super.onCreate();
		registerBroadcastReceiver();
		packageName = HuanXi_GameCenter.getInstance().getGamePackageName();

		// With no game package the service stops before any view, timer or heartbeat is made, but
		// the receiver registered above stays registered.
		if (packageName == null || packageName.equals("")) {
			stopSelf();
		} else {
			initView();
			timer = new Timer();
			task = new TimerTask() {

				@Override
				public void run() {
					// 用系统任务来进行动画效果刷新
					if (floatView != null) {
						if (floatView.isCanHide()) {
							mHandler.post(new Runnable() {
								@Override
								public void run() {
									if (isBallShow && floatView.isCanHide()) {
										floatView.hide(0);
									}
								}
							});
						}
					}
				}
			};
			// The first check runs after 3 s, then every 6 s. TimerTask runs on the timer thread,
			// so the hide is posted to the main thread, and isBallShow and isCanHide are read there.
			timer.schedule(task, 3000, 6000);
			mHandler.post(heartRunnable);
		}

	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// mRel_Float is set only by initView, on the same branch that makes the timer, so this
		// check also keeps timer.cancel off the self-stop path. isRunning is cleared so an already
		// posted heartbeat returns at once.
		if (mRel_Float != null) {
			removeViewPosition();
			isRunning = false;
			timer.cancel();
		}
		// Registered in onCreate even when the service stopped itself there.
		LocalBroadcastManager.getInstance(this)
				.unregisterReceiver(myBroadcastReceiver);
	}

	private boolean CheckStop() {
		boolean isStop = true;
		// With the game flag off, true is returned at once: the heartbeat ends, but the ball is
		// not hidden and the service is not stopped. Otherwise up to 50 tasks are scanned, and any
		// base activity whose package contains packageName as a substring keeps the service alive.
		if (!HuanXi_GameCenter.isGameRunning){
			return true;
		}
		ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(50);
		for (int i = 0; i < runningTaskInfos.size(); i++) {
			if(runningTaskInfos.get(i).baseActivity.getPackageName()
					.contains(packageName)){
				isStop = false;
			}
		}
		if (isStop) {
			Logger.info("-->>", "程序已退出，小球服务关闭");
			removeViewPosition();
			stopService(new Intent(this, HuanXi_FloatService.class));
		}
		return isStop;
	}

	private Handler mHandler = new Handler();
	
	private Runnable heartRunnable = new Runnable() {
		
		@Override
		public void run() {
			if (!isRunning) {
				return;
			}
			// isContain is true when this app is not in the foreground, so the ball is taken away
			// in the background and brought back in the foreground. The heartbeat reposts itself
			// every 300 ms until CheckStop returns true.
			if (isContain(HuanXi_FloatService.this.getApplicationContext())) {
				if (isBallShow) {
						removeViewPosition();
				}
			} else {
				if (!isBallShow) {
					createView();
				}
			}
			if (!CheckStop()) {
				mHandler.postDelayed(this, 300);
			}
		}
	};

	private Boolean isHasAlertPermission = Boolean.FALSE;
	private void initView() {
		mRel_Float = new RelativeLayout(this);
		
		mIv_Float = new ImageView(this);
		mRel_Float.setId(100);
		mIv_Float.setId(101);
		
		createView();
	}

	private HuanXi_FloatView floatView = null;
	private WindowManager windowManager = null;

	/**
	 * 显示小球，首次调用时创建
	 */
	private void createView() {
		// The view is made once, on HuanXi_GameCenter.gameContext, along with the window manager;
		// later calls only play it again. isBallShow is set either way, which is the flag the
		// heartbeat checks.
		if(floatView == null) {
			floatView = new HuanXi_FloatView(HuanXi_GameCenter.gameContext);
			floatView.setOnClickListener(floatViewClick);
			floatView.play();
			windowManager = (WindowManager)
					HuanXi_FloatService.this.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		}else{
			floatView.play();
		}
		isBallShow = true;
	}

	private View.OnClickListener floatViewClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			Intent intent = new Intent();
			intent.setClass(HuanXi_FloatService.this, HuanXi_FloatActivity.class);
			// Starting an activity from a service needs FLAG_ACTIVITY_NEW_TASK. The ball is then
			// hidden with disPlay while isBallShow stays true, so the heartbeat does not bring it
			// back. A ShowBall broadcast does, as does a trip to the background and back.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);	  
			startActivity(intent);
			floatView.disPlay();
		}
	};
	private TimerTask task;
	private Timer timer;
	/**
	 * 判断服务是否运行
	 * 
	 * @param serviceClassName
	 *            服务名称
	 */
	public boolean isServiceWork(Context context, String serviceClassName) {
		ActivityManager activityManager = (ActivityManager) context.getSystemService(ACTIVITY_SERVICE);
		List<ActivityManager.RunningServiceInfo> runningServiceInfos = activityManager.getRunningServices(40);

		// Up to 40 running services are compared by exact class name; an empty list means not
		// running.
		if (runningServiceInfos.size() <= 0) {
			return false;
		}
		
		boolean isWork = false;
		for (int i = 0; i < runningServiceInfos.size(); i++) {
			if (runningServiceInfos.get(i).service.getClassName().toString()
					.equals(serviceClassName)) {
				isWork = true;
				break;
			}
		}
		return isWork;
	}

	private BroadcastReceiver myBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			boolean WORK = isServiceWork(context,
					HuanXi_FloatService.class.getName());
			// If this service is not found running, it is started and the intent is dropped.
			// ShowBall defaults to true, so an intent without it shows the ball; false hides it
			// with disPlay and leaves isBallShow unchanged.
			if (!WORK) {
				startService(new Intent(context, HuanXi_FloatService.class));
				return;
			} else {
				if (intent == null) {
					Logger.debug("myBroadcastReceiver", "intent is null !!");
					return;
				}
				boolean ballTag = true;
				String action = "";
				try {
					ballTag = intent.getBooleanExtra("ShowBall",true);
					action = intent.getAction();
				} catch (Exception e) {
					e.printStackTrace();
				}

				if (action.equals("android.action.hy")) {
					if (ballTag) {
						createView();
					} else {
						if (floatView != null) {
							floatView.disPlay();
						}
					}
				}
			}
		}
	};

	/**
	 * 注册广播
	 */
	public void registerBroadcastReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.action.hy");
		// 注册自定义动作
		LocalBroadcastManager.getInstance(this)
				.registerReceiver(myBroadcastReceiver, filter);
	}

	/**
	 * 移除小球
	 */
	private void removeViewPosition() {

		try {
			if (floatView != null) {
				floatView.disPlay();
				isBallShow = false;
			}
		} catch (Exception e) {
			Logger.debug("-->>", e.toString());
		}
	}
	
	/**
	 * 
	 * 判断是在前台,还是在后台
	 * 
	 */
	 private boolean isContain(Context context) {
		 ActivityManager activityManager = (ActivityManager) context.getSystemService(ACTIVITY_SERVICE);
		 boolean isBackground = true;
		 // Above LOLLIPOP, foreground-importance processes are searched for this app's package;
		 // below it, only the top task's top activity is compared. The result is true when the
		 // package is not found, meaning the app is in the background.
		 if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
			 List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
			 if (appProcesses != null && appProcesses.size() > 0) {
				 for (ActivityManager.RunningAppProcessInfo appProcessInfo : appProcesses) {
					 if (appProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
						 String[] pkgs = appProcessInfo.pkgList;
						 for (String appProcess : pkgs) {
							 if (appProcess.equals(context.getPackageName())) {
								 isBackground = false;
							 }
						 }
					 }
				 }
			 }
		 } else {
			 ComponentName componentName = activityManager.getRunningTasks(1).get(0).topActivity;
			 if (componentName.getPackageName().equals(context.getPackageName())) {
				 isBackground = false;
			 } else {
				 isBackground = true;
			 }
		 }
		 return isBackground;
	 }
}
