/*
 * Hosts the personal-center pages: once the activity exists it shows the shared MineFragment
 * without animation, and every later switch goes through showPage, which records the current child
 * in bf before delegating to selectCurrentFragment.
 */
package com.zalnolix.sdk.mine;

import android.os.Bundle;

import com.zalnolix.sdk.base.BaseFragment;
import com.zalnolix.sdk.base.BasePagerFragment;

/**
 * 我的基础页面
 *
 */
public class MineBasePager extends BasePagerFragment {
	public MineBasePager() {
	}

	public MineBasePager(String title) {
		super(title);
	}
	private BaseFragment bf = null;
	@Override
	public void onActivityCreated(Bundle savedInstanceState){
		super.onActivityCreated(savedInstanceState);
		 showPage(MineFragment.getInstance(),false,false);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
	}
	
	/**
	 * 此方法可以切换子页 Fragment
	 * 
	 * @param fragment
	 *            子页 Fragment
	 */
	@Override
	public void showPage(BaseFragment fragment , boolean animal ,boolean IsLeftIn) {
		bf = fragment;
		selectCurrentFragment(fragment , animal, IsLeftIn);
	}
	
	

	

}
