/*
 * Shows a message in a dialog built entirely in code: a centered 300 x 200 dp vertical panel
 * holding the orange message text and a button whose tap dismisses the dialog. initView() builds
 * the view tree before setContentView, and the window background is replaced with a drawable from
 * ColorTextUtils. A touch outside the panel does not close it.
 */
package com.zalnolix.sdk.login;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalnolix.sdk.utils.DensityUtils;
import com.zalnolix.sdk.utils.ResourceUtils;
import com.zalnolix.sdk.utils.ColorTextUtils;

public class HuanXi_MsgDialog extends Dialog implements View.OnClickListener {
	/**
	 * Sizes are in dp and converted to pixels with DensityUtils; LAYOUT_WIDTH is the button width.
	 */
	private final int DIALOG_WIDTH = 300;
	private final int DIALOG_HEIGHT = 200;
	private final int LAYOUT_WIDTH = 245;
	private String Msg = "";
	private Context mContext;
	private Drawable windowDrawable;

	public HuanXi_MsgDialog(Context context, String Message) {
		super(context);
		mContext = context;
		Msg = Message;
		// Must come before setContentView, because Android requires window features to be
		// requested before content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setCanceledOnTouchOutside(false);
		initView();
		setContentView(mRel_Main);
		Window win = getWindow();
		
		windowDrawable = ColorTextUtils.getDrawable(mContext,
				"fire_login_loading.png");
		win.setBackgroundDrawable(windowDrawable);
	}

	private RelativeLayout mRel_Main, mRel_Sure;
	private LinearLayout mLin_Dialog;
	private TextView mTv_Msg, mTv_Sure;

	private void initView() {
		mRel_Main = new RelativeLayout(mContext);
		mLin_Dialog = new LinearLayout(mContext);
		mRel_Sure = new RelativeLayout(mContext);
		mTv_Msg = new TextView(mContext);
		mTv_Sure = new TextView(mContext);
		// Fixed ids let onClick recognise the button, which is mRel_Sure with id 3.
		mRel_Main.setId(1);
		mLin_Dialog.setId(2);
		mRel_Sure.setId(3);
		mTv_Msg.setId(4);
		mTv_Sure.setId(5);
		ColorTextUtils.getDrawable(mContext,
				"fire_login_enter_long.png");
		ColorTextUtils.getDrawable(mContext,
				"fire_login_enter_h_long.png");
		// The click listener sits on the layout around the label, so a tap anywhere in the button
		// area dismisses the dialog.
		mRel_Sure.setOnClickListener(this);
		RelativeLayout.LayoutParams dialogPa = new RelativeLayout.LayoutParams(
				DensityUtils.dip2px(mContext, DIALOG_WIDTH),
				DensityUtils.dip2px(mContext, DIALOG_HEIGHT));
		dialogPa.addRule(RelativeLayout.CENTER_IN_PARENT);
		Drawable dialogBackground = ColorTextUtils.getDrawable(mContext,
				"huanxi_sdk_login_regist_bg");
		mLin_Dialog.setBackgroundDrawable(dialogBackground);
		mLin_Dialog.setOrientation(LinearLayout.VERTICAL);
		mLin_Dialog.setGravity(Gravity.CENTER);
		LinearLayout.LayoutParams TextMsg = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		mTv_Msg.setText(Msg);
		// Text sizes are given in pixels from dip2px, so they follow screen density but not the
		// user's font scale.
		mTv_Msg.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				DensityUtils.dip2px(mContext, 18f));
		mTv_Msg.setTextColor(Color.parseColor("#ff6100"));

		LinearLayout.LayoutParams TextBut = new LinearLayout.LayoutParams(
				DensityUtils.dip2px(mContext, LAYOUT_WIDTH),
				ViewGroup.LayoutParams.WRAP_CONTENT);

		TextBut.topMargin = DensityUtils.dip2px(mContext, 35f);
		mRel_Sure.setBackgroundResource(ResourceUtils.getResId(mContext,
				"huanxi_sdk_sdk_login_in"));
		mRel_Sure.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				if (arg1.getAction() == MotionEvent.ACTION_DOWN) {

				} else {
					if (arg1.getAction() == MotionEvent.ACTION_UP) {

					}
				}
				return false;
			}
		});

		RelativeLayout.LayoutParams TextSure = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		TextSure.addRule(RelativeLayout.CENTER_IN_PARENT);
		mTv_Sure.setText("确定");
		mTv_Sure.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				DensityUtils.dip2px(mContext, 20f));
		mTv_Sure.setTextColor(Color.parseColor("#ffffff"));
		mRel_Sure.addView(mTv_Sure, TextSure);
		mLin_Dialog.addView(mTv_Msg, TextMsg);
		mLin_Dialog.addView(mRel_Sure, TextBut);
		mRel_Main.addView(mLin_Dialog, dialogPa);

	}

	@Override
	public void onClick(View v) {
		// Only mRel_Sure has this listener, and its id is 3.
		switch (v.getId()) {
		case 3:
			dismiss();
			break;
		}
	}

}
