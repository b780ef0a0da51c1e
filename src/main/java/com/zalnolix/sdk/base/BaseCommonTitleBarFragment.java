/*
 * Base fragment for SDK pages that share a common title bar. After the view is created it looks up
 * the bar, the title text and the back image by resource name. Each setter then writes to its view
 * only when that view was found, so a call made before onViewCreated, or on a layout without that
 * control, does nothing. It also builds a fade-and-slide layout animation for lists.
 */
package com.zalnolix.sdk.base;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnolix.sdk.utils.ResourceUtils;

/**
 * 带通用标题栏的Fragment
 */
public abstract class BaseCommonTitleBarFragment extends BaseFragment {

	private ImageView commonTitleBackImageView;

	private Button commonTitleOperatButton;

	private View commonTitleTextView;

	private ImageButton searchImageButton;

	private ImageButton operatImageButton;

	private View commBackLineImageView;

	private View commonTitleBarView;

	private boolean enabledTitleBar=true;

	private TextView mTitileText = null;  //标题栏文字控件

	/**
	 * Only records the flag; this call neither shows nor hides any title bar view.
	 */
	protected void enabledTitleBar(boolean enabledTitleBar) {
		this.enabledTitleBar = enabledTitleBar;
	}

	/**
	 * 列表下拉动画
	 */
	protected LayoutAnimationController getListDownAnim(){
		// Passing true makes both child animations share the set's interpolator.
		AnimationSet set = new AnimationSet(true);

		Animation animation = new AlphaAnimation(0.0f, 1.0f);
		animation.setDuration(300);
		set.addAnimation(animation);

		// Each child starts one full height of its own above its final spot (Y delta -1.0 relative
		// to self) and slides down to 0, with no horizontal movement.
		Animation translateAnim = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF,0.0f,
                Animation.RELATIVE_TO_SELF,0f,
                Animation.RELATIVE_TO_SELF,-1.0f,
                Animation.RELATIVE_TO_SELF,0.0f);
		translateAnim.setDuration(500);
		set.addAnimation(translateAnim);
		// The delay 0.5 is a fraction of the set's duration, which is that of its longest child
		// (500 ms), so each following list child starts 250 ms after the one before it.
		LayoutAnimationController controller = new LayoutAnimationController(set,0.5f);
		return controller;
	}
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The pages' title bar has a title text and a back image; the other controls stay null.
		commonTitleBarView = view.findViewById(ResourceUtils.getId(getActivity(), "huanxi_sdk_titles"));
		mTitileText = view.findViewById(ResourceUtils.getId(getActivity(), "huanxi_sdk_title_name"));
		commonTitleBackImageView = view.findViewById(ResourceUtils.getId(getActivity(), "huanxi_sdk_goback"));
	}
	
	/**
	 * 初始化标题默认状态
	 */
	private void initDefaultStatus(){
		// Every setter is null-guarded, so only the controls that were actually found get hidden.
		setCommonTitleBackVisible(false);
		setCommonTitleOperatImageVisible(false);
		setCommonTitleSearchImageVisible(false);
		setCommonTitleOperatButtonVisible(false);
	}
	
	/**
	 * 初始化关闭视图图标
	 */
	protected void setCommonTitleCloseViewSrc() {
	}
	
	/**
	 * 设置标题栏显示文本
	 */
	protected void setCommonTitleBarText(String titileBarContent){
		// The null check makes this a no-op before onViewCreated or when the layout has no title
		// text view.
		if (mTitileText!=null) {
			mTitileText.setText(titileBarContent);
		}
	}

	protected void setCommonTitleBarTextClickListener(View.OnClickListener listener){
        if (mTitileText!=null) {
            mTitileText.setOnClickListener(listener);
        }
    }
	
	/**
	 * 设置标题栏显示文本
	 */
	protected void setCommonTitleBarText(int cStringResId){
		if (mTitileText!=null) {
			mTitileText.setText(cStringResId);
		}
	}

	
	/**
	 * 设置标题栏返回视图背景
	 */
	public void setCommonTitleBackImage(int resourceId){
		if(commonTitleBackImageView!=null){
			commonTitleBackImageView.setImageResource(resourceId);
		}
	}
	/**
	 * 设置标题栏返回视图可见性
	 */
	public void setCommonTitleBackVisible(boolean visible){
		if(this.commonTitleBackImageView!=null){
            // The back-line view is set INVISIBLE whatever visible is, so it keeps its layout
            // space. A hidden back image uses GONE and frees its space.
            if (this.commBackLineImageView != null) {
                this.commBackLineImageView.setVisibility(View.INVISIBLE);
            }
			this.commonTitleBackImageView.setVisibility(visible? View.VISIBLE:View.GONE);
		}
	}
	/**
	 * 设置title栏文本视图监听
	 */
	protected void setCommonTitleIcClickListener(View.OnClickListener listener){
		// Targets commonTitleTextView, a field separate from mTitileText;
		// setCommonTitleBarTextClickListener is the one that reaches the text found in
		// onViewCreated.
		if(commonTitleTextView!=null){
			commonTitleTextView.setOnClickListener(listener);
		}
	}
	/**
	 * 设置标题栏搜索视图资源
	 */
	protected void setCommonTitleSearchImageSrc(int rescourceId){
		if(searchImageButton!=null){
			searchImageButton.setImageResource(rescourceId);
		}
	}
	/**
	 * 设置标题栏搜索视图可见性
	 */
	protected void setCommonTitleSearchImageVisible(boolean visible){
		if(searchImageButton!=null){
			searchImageButton.setVisibility(visible? View.VISIBLE:View.GONE);
		}
	}
	/**
	 * 设置标题栏操作Button点击监听
	 */
	public void setCommonTitleOperatButtonClickListener(View.OnClickListener listener){
		if(commonTitleOperatButton!=null){
			commonTitleOperatButton.setOnClickListener(listener);
		}
	}
	/**
	 * 设置标题栏操作Text
	 */
	public void setCommonTitleOperatButtonText(String text){
		if (commonTitleOperatButton!=null) {
			// Null or empty text is ignored, so the button keeps its previous label.
			if (!TextUtils.isEmpty(text)) {
				commonTitleOperatButton.setText(text);
			}
		}
	}
	/**
	 * 设置标题栏操作Button可见
	 */
	protected void setCommonTitleOperatButtonVisible(boolean visible){
		if(commonTitleOperatButton!=null){
			if (visible) {
				commonTitleOperatButton.setVisibility(View.VISIBLE);
			}else {
				commonTitleOperatButton.setVisibility(View.GONE);
			}
		}
	}
	/**
	 * 设置标题栏操作事件监听
	 */
	protected void setCommonTitleOperatImageClickListener(View.OnClickListener listener) {
		if(operatImageButton!=null){
			operatImageButton.setOnClickListener(listener);
		}
	}
	/**
	 * 设置标题栏操作图标资源
	 */
	protected void setCommonTitleOperatImageSrc(int resourceId){
		if(operatImageButton!=null){
			// Setting an icon also makes the operation image visible; call
			// setCommonTitleOperatImageVisible(false) afterwards to keep it hidden.
			setCommonTitleOperatImageVisible(true);
			operatImageButton.setImageResource(resourceId);
		}
	}
	/**
	 * 设置标题栏操作图标可见性
	 */
	protected void setCommonTitleOperatImageVisible(boolean visible) {
		if(operatImageButton!=null){
			operatImageButton.setVisibility(visible? View.VISIBLE:View.GONE);
		}
	}
	
	public void hiddenTitleBar(){
	}
	
}
