/*
 * Builds a gray panel in code holding one horizontal row: a ListView 40 dp wide on the left and a
 * WebView that takes the rest of the width. Each of the three constructors keeps the context and
 * calls initView(), so the same view tree is built whichever one is used.
 */
package com.zalnolix.sdk.login;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zalnolix.sdk.utils.DensityUtils;

public class HuanXi_UserCenterView extends ViewGroup{

	private LinearLayout mLin_layout;
	private ListView mlistView;
	private WebView mwebView;
	private Context mContext;
	
	public HuanXi_UserCenterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext=context;
		initView();
	}

	public HuanXi_UserCenterView(Context context) {
		super(context);
		mContext=context;
		initView();
	}

	public HuanXi_UserCenterView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		mContext=context;
		initView();
	}

	private void initView() {
		setBackgroundColor(Color.parseColor("#ff666666"));
		mLin_layout = new LinearLayout(mContext);
		// The row fills this view in both directions.
		LinearLayout.LayoutParams minLinPa = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		mLin_layout.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams leftPa = new LinearLayout.LayoutParams(
				DensityUtils.dip2px(mContext, 40f),
				LinearLayout.LayoutParams.MATCH_PARENT);
		mlistView=new ListView(mContext);
		// Width 0 with weight 1 gives the WebView all the width left after the 40 dp list.
		LinearLayout.LayoutParams rightPa = new LinearLayout.LayoutParams(
				0, LinearLayout.LayoutParams.MATCH_PARENT);
		rightPa.weight=1;
		mwebView=new WebView(mContext);
		mLin_layout.addView(mlistView, leftPa);
		mLin_layout.addView(mwebView, rightPa);
		addView(mLin_layout, minLinPa);
	}
	
	@Override
	protected void onLayout(boolean arg0, int arg1, int arg2, int arg3, int arg4) {
		
	}

}
