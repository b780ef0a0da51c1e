/*
 * A login input row that pairs a free-text account field with a drop-down of saved entries. init
 * builds an icon, an EditText and an arrow Button inside mLin_edit, and the arrow toggles a
 * PopupWindow whose ListView shows mData through DropListAdapter. Picking a row copies it into the
 * field and calls OnSelectedListener. A row's delete icon calls OnRemoveListener, removes the
 * entry and refreshes through updateData. mData is the caller's own list, so the caller sees
 * removals, and init must run before any other method because the constructors build nothing.
 */
package com.zalnolix.sdk.login;

import android.content.Context;
import android.graphics.Color;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalnolix.sdk.HuanXi_GameCenter;
import com.zalnolix.sdk.utils.DensityUtils;
import com.zalnolix.sdk.utils.ResourceUtils;

import java.util.List;

public class HuanXi_AccountEditText extends LinearLayout implements android.view.View.OnClickListener,AdapterView.OnItemClickListener{

	/**
	 * Tag set on the arrow button; onClick compares against it, so only the arrow toggles the
	 * popup.
	 */
	private final static int TAG_DWON = 1000123;
	private LinearLayout mLin_edit ;
	private EditText mEdit;
	private Button mDrop;
	private List<String> mData;
	private PopupWindow mSelect;
	private LinearLayout mListView;
	private ListView mList;
	private DropListAdapter mDropAdapter;
	private Context mContext;
	/**
	 * Read in every getView, so a change shows up the next time rows are bound.
	 */
	public boolean isShowDeleteButton = true;
	private OnRemoveListener onRemoveListener;
	private  OnSelectedListener selectedListener;
	private boolean init;
	private ViewTreeObserver mObserver;
	private ImageView mIv_Account;
	
	/**
	 * Constructors only call super; no child views or popup exist until init runs, so every other
	 * method needs init first.
	 */
	public HuanXi_AccountEditText(Context context) {
		super(context);
	}

	public HuanXi_AccountEditText(Context context,List<String> list) {
		super(context);
	}
	public HuanXi_AccountEditText(Context context,AttributeSet attrs) {
		super(context,attrs);
		
	}

	class DropListAdapter extends BaseAdapter{
		
		@Override
		public int getCount() {
			return mData.size();
		}

		/**
		 * Returns the position, not the string; code that needs the text reads mData directly, as
		 * onItemClick does.
		 */
		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		private DropHolder holder;
		@Override
		public View getView(int position, View v, ViewGroup parent) {
			
			// A row is built only when no recycled view is passed in. Its TextView and delete icon
			// are kept in a DropHolder set as the row's tag, so recycled rows skip the layout
			// work.
			if (v == null) {
				holder = new DropHolder();
				v = new LinearLayout(mContext);
				v.setBackgroundResource(0);
				TextView accountText = new TextView(mContext);
				ImageView delete = new ImageView(mContext);
				ImageView item_bg = new ImageView(mContext);
				LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				params.leftMargin = DensityUtils.dip2px(mContext, 10f);
				params.topMargin =  DensityUtils.dip2px(mContext, 8f);
				params.bottomMargin = DensityUtils.dip2px(mContext, 8f);
				params.weight = 1;
				
				params.gravity = Gravity.LEFT|Gravity.CENTER_VERTICAL;
				accountText.setTextColor(Color.parseColor("#c0c0c0"));
				accountText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.dip2px(mContext, 16f));
				LayoutParams params1 = new LayoutParams(DensityUtils.dip2px(mContext, 30f),
						DensityUtils.dip2px(mContext, 30f));
				params1.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
				params1.rightMargin = DensityUtils.dip2px(mContext, 3f);
				delete.setBackgroundResource(ResourceUtils.getResId(mContext,"fire_login_text_delete_normal"));
				((LinearLayout) v).addView(accountText, params);
				((LinearLayout) v).addView(delete, params1);
			
				holder.itemText = accountText;
				holder.deleteIcon = delete;
				v.setTag(holder);
			}else {
				holder = (DropHolder) v.getTag();
			}
			
			holder.itemText.setText(mData.get(position));
			holder.deleteIcon.setTag(position);
			
			// The row index is read from the icon's tag at click time, not captured, so a recycled
			// row removes the entry it now shows. The listener gets the string before it leaves
			// the list. The removal changes the caller's list, since mData is that same list; it is
			// made on the list the row came from, as the listener may hand a new one to updateData.
			// Text and arrow then follow the list as updateData sets them.
			holder.deleteIcon.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View paramView) {
					int position = (Integer) paramView.getTag();
					List<String> data = mData;
					if (mSelect.isShowing()) {
						mSelect.dismiss();
					}
					if (onRemoveListener != null) {
						onRemoveListener.remove(data.get(position));
					}
					data.remove(position);
					updateData(null);
				}
			});
			
			// Set on every bind, because a recycled row keeps whatever visibility it had before.
			if (isShowDeleteButton) {
				holder.deleteIcon.setVisibility(View.VISIBLE);
			}else{
				holder.deleteIcon.setVisibility(View.GONE);
			}
			return v;
		}
		
		class DropHolder{
			TextView itemText;
			ImageView deleteIcon;
		}
	}
	/**
	 * Keeps data itself rather than a copy, so the caller, the adapter and the delete handler all
	 * share one list. Each call adds a new mLin_edit to this layout.
	 */
	public void init(Context context  , List<String > data) {
		
		this.mContext = context;
		this.mData = data;
		RelativeLayout.LayoutParams paramsLayout = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		mLin_edit = new LinearLayout(context);
		mLin_edit.setGravity(Gravity.CENTER_VERTICAL);
		mLin_edit.setOrientation(HORIZONTAL);
		LayoutParams paramsDrop = new LayoutParams(DensityUtils.dip2px(context, 30f),DensityUtils.dip2px(context, 30f));
		paramsDrop.rightMargin = DensityUtils.dip2px(context, 5f);
		mDrop = new Button(context);
		mDrop.setBackgroundResource(ResourceUtils.getResId(context,"fire_login_arrow"));
		mDrop.setGravity(Gravity.CENTER_VERTICAL);
		mDrop.setTag(TAG_DWON);
		mDrop.setOnClickListener(this);
		//输入框布局
		LinearLayout.LayoutParams paramsEdit = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		paramsEdit.weight = 1;
		mEdit = new EditText(context);
		mEdit.setBackgroundResource(0);
		mEdit.setSingleLine(true);
		mEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.dip2px(context, 14f));
		mEdit.setTextColor(Color.parseColor("#ff888888"));
		mEdit.setHintTextColor(Color.parseColor("#c0c0c0"));
		mEdit.setKeyListener(HuanXi_GameCenter.inputKeyListener);
		// Keeps the input method from switching to its full-screen extract editor.
		mEdit.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
		// With an empty list the hint is shown and the arrow hidden, since there is nothing to
		// drop down; otherwise the field starts with the first entry and the arrow shows.
		if (mData.size() == 0) {
			mEdit.setHint("Fire帐号/用户名/手机号");
			mDrop.setVisibility(View.GONE);
		}else {
			mEdit.setHint("");
			mEdit.setText(mData.get(0));
			mDrop.setVisibility(View.VISIBLE);
		}
		
		mObserver = mLin_edit.getViewTreeObserver(); 
		// The popup is built on the first pre-draw pass because mLin_edit has its measured width
		// only after layout, and that width stays fixed from then on. mListView is assigned later
		// in this method, before any draw, so it is set by the time this runs. Returning true lets
		// each draw go ahead.
		mObserver.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() { 
			
			@Override 
			public boolean onPreDraw() { 
					if (!init) {
							mSelect = new PopupWindow(mListView,  mLin_edit.getWidth(), LayoutParams.WRAP_CONTENT, true);
						mSelect.setFocusable(true);
						mSelect.setOutsideTouchable(true);
						// Touches that reach the popup's container close the popup and are
						// consumed.
						mSelect.getContentView().setOnTouchListener(new OnTouchListener() {
							
							@Override
							public boolean onTouch(View paramView, MotionEvent paramMotionEvent) {
								if (mSelect.isShowing()) {
									mSelect.dismiss();
								}
								return true;
							}
						});
						init = true;
					}
					
					return true;
				} 
			}); 
		mListView = new LinearLayout(context);
		RelativeLayout.LayoutParams paramsListView = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		
		mList = new ListView(context);
		mList.setDivider(null);
		paramsListView = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		mList.setBackgroundResource(ResourceUtils.getResId(mContext, "fire_login_input_bg"));
		// Any key on the list closes the popup; returning false leaves the key to normal handling.
		mList.setOnKeyListener(new OnKeyListener() {
			
			@Override
			public boolean onKey(View arg0, int keyCode, KeyEvent keyEvent) {
				if (mSelect.isShowing()) {
					mSelect.dismiss();
				}
				return false;
			}
		});
		mIv_Account = new ImageView(mContext);
		LinearLayout.LayoutParams paramsIcon = new LayoutParams(DensityUtils.dip2px(mContext, 22f),DensityUtils.dip2px(mContext, 22f));
		paramsIcon.leftMargin = DensityUtils.dip2px(mContext, 10);
		mIv_Account.setBackgroundResource(ResourceUtils.getResId(mContext,"fire_login_account"));
		mList.setOnItemClickListener(this);
		mList.setCacheColorHint(0);
		mListView.addView(mList,paramsListView);	
		mLin_edit.addView(mIv_Account,paramsIcon);
		mLin_edit.addView(mEdit, paramsEdit);
		mLin_edit.addView(mDrop, paramsDrop);
		this.addView(mLin_edit, paramsLayout);
		mDropAdapter = new DropListAdapter();
		mList.setAdapter(mDropAdapter);
		
	}

	@Override
	public void onClick(View v) {
		// An empty list leaves the popup alone, and the arrow is hidden in that case anyway.
		// Otherwise each click flips between showing the popup under mLin_edit with no offset and
		// dismissing it. mSelect exists only after the first pre-draw pass.
		if ((Integer) v.getTag() == TAG_DWON) {
			if (mData != null && mData.size() == 0) {
				return;
			}
			if (mSelect.isShowing()) {
				mSelect.dismiss();
			}else{
				mSelect.showAsDropDown(mLin_edit, 0, 0);
			}
		}
		
	}
	public String getText() {
		// Returns "" rather than null when the field has no Editable.
		if (mEdit.getText() != null) {
			return mEdit.getText().toString();
		}
		return "";
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long arg3) {
		
		// The string is read before the popup closes. The cursor then moves to the end so typing
		// carries on after the chosen name, and the listener gets the same string.
		String item = mData.get(position);
		if (mSelect.isShowing()) {
			mSelect.dismiss();
		}
		mEdit.setText(item);
		mEdit.setSelection(mEdit.length());
		if (selectedListener != null) {
			selectedListener.onSelected(item);
		}
	} 
	
	public interface OnRemoveListener{
		public void remove(String person);
	}
	public void setOnRemoveListener(OnRemoveListener onRemoveListener){
		this.onRemoveListener = onRemoveListener;
	}
	
	public void setSelectedListener(OnSelectedListener selectedListener) {
		this.selectedListener = selectedListener;
	}
	public OnSelectedListener getSelectedListener() {
		return selectedListener;
	}
	
	/**
	 * 根据删除按钮所在的位置删除条目
	 */
	public void deleteItemByPosition(int position) {
		
		// Only removes the entry from the shared list and redraws the rows. The field text, hint
		// and arrow stay as they are, unlike the delete-icon path, which goes through updateData.
		mData.remove(position);
		mDropAdapter.notifyDataSetChanged();
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes an open popup but still goes on to super, so the key is not consumed here.
		if (keyCode == KeyEvent.KEYCODE_BACK && mSelect.isShowing()) {
			mSelect.dismiss();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * A null argument keeps the current list, which is how the delete icon refreshes after
	 * removing in place. Example: with ["a","b"], deleting "a" makes the field show "b" and keeps
	 * the arrow; deleting "b" as well clears the field, shows the hint and hides the arrow.
	 */
	public void updateData(List<String > data) {
		if (data != null) {
			mData = data;
		}
		if (mData.size() == 0) {
			mEdit.setText("");
			mEdit.setHint("帐号/用户名/手机号");
			mDrop.setVisibility(View.GONE);
		}else {
			mEdit.setHint("");
			mEdit.setText(mData.get(0));
			mDrop.setVisibility(View.VISIBLE);
		}
		mDropAdapter.notifyDataSetChanged();
	}
	
	public void setSelection() {
		mEdit.setSelection(mEdit.length());
	}
	public void setText(String text) {
		mEdit.setText(text);
	}
	
	public void setHint(String text) {
		mEdit.setHint(text);
	}
	
	public interface OnSelectedListener {
		public void onSelected(String userName);
	}
	
	/**
	 * Watchers also fire for text set by init, updateData and row picks, since those use setText.
	 */
	public void addTextChangeListener(TextWatcher textWatcher) {
		mEdit.addTextChangedListener(textWatcher);
	}
}
