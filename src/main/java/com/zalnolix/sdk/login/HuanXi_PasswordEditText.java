/*
 * A password input row built in code: an optional lock icon, the EditText, a clear button and a
 * show/hide toggle laid out horizontally. The constructors build nothing. init() creates and adds
 * the children and must run before the other methods, which use the views it creates. The clear
 * icon empties the text and notifies OnCancelListener, and the toggle switches between masked and
 * plain text. A TextWatcher added by setView() swaps the icons when the text becomes empty, and
 * callers can add their own watchers and a focus listener through the wrappers.
 */
package com.zalnolix.sdk.login;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zalnolix.sdk.HuanXi_GameCenter;
import com.zalnolix.sdk.utils.DensityUtils;
import com.zalnolix.sdk.utils.ResourceUtils;

import java.util.List;

public class HuanXi_PasswordEditText extends LinearLayout implements
		View.OnClickListener {

	private LinearLayout mMain_layout;
	private Context mContext;
	private EditText mEt_password;
	private ImageView mIv_cancel, mIv_change, mIv_Password;
	private OnCancelListener onCancelListener;
	/**
	 * True while the password shows as plain text; the toggle flips it and setChangeOver() resets
	 * it.
	 */
	private boolean isLight = false;

	public HuanXi_PasswordEditText(Context context) {
		super(context);
	}

	public HuanXi_PasswordEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HuanXi_PasswordEditText(Context context, List<String> list) {
		super(context);
	}

	private void setView() {
		// The toggle starts hidden when text is already present and shown when the field is empty.
		if (!TextUtils.isEmpty(mEt_password.getText().toString())) {
			mIv_change.setVisibility(View.GONE);
		} else {
			mIv_change.setVisibility(View.VISIBLE);
		}
		mEt_password.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Only the empty case is handled here: the clear button goes and the toggle
				// returns. Nothing in this watcher shows the clear button again; setCancel() is
				// the method that can.
				if (s.toString().equals("")) {
					mIv_cancel.setVisibility(View.GONE);
					if (!mIv_change.isShown()) {
						mIv_change.setVisibility(View.VISIBLE);
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	public void addTextChangeListener(TextWatcher watch) {
		mEt_password.addTextChangedListener(watch);
	}

	/**
	 * Returns "" rather than null when the field has no Editable.
	 */
	public String getText() {
		if (mEt_password.getText() != null) {
			return mEt_password.getText().toString();
		} else {
			return "";
		}
	}

	/**
	 * hint is shown in the empty field, and showImg adds the lock icon in front. The children are
	 * added in the order icon, field, clear button, toggle.
	 */
	public void init(Context context, String hint, boolean showImg) {
		mContext = context;
		mMain_layout = new LinearLayout(context);
		mEt_password = new EditText(context);
		mIv_cancel = new ImageView(context);
		mIv_change = new ImageView(context);
		mIv_Password = new ImageView(context);
		// Fixed ids let onClick tell the clear button (19) from the toggle (20).
		mMain_layout.setId(17);
		mEt_password.setId(18);
		// The login page is one fragment kept across screens: a password the view system restored
		// from an earlier screen would count as cleared and wipe the saved one.
		mEt_password.setSaveEnabled(false);
		mIv_cancel.setId(19);
		mIv_change.setId(20);
		mIv_Password.setId(21);
		mIv_cancel.setOnClickListener(this);
		mIv_change.setOnClickListener(this);
		RelativeLayout.LayoutParams mainPa = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		mMain_layout.setGravity(Gravity.CENTER_VERTICAL);
		mMain_layout.setOrientation(LinearLayout.HORIZONTAL);

		LinearLayout.LayoutParams passwordImgPa = new LinearLayout.LayoutParams(
				DensityUtils.dip2px(mContext, 22f),
				DensityUtils.dip2px(mContext, 22f));
		passwordImgPa.leftMargin = DensityUtils.dip2px(mContext, 10f);
		mIv_Password.setBackgroundResource(ResourceUtils.getResId(mContext,
				"fire_login_password"));

		// Weight 1 gives the field the row's spare width beside the fixed-size icons.
		LinearLayout.LayoutParams passwordPa = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		passwordPa.weight = 1;
		passwordPa.topMargin = DensityUtils.dip2px(context, 2f);

		// Resource 0 removes the EditText's default background.
		mEt_password.setBackgroundResource(0);
		mEt_password.setSingleLine(true);
		mEt_password.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				DensityUtils.dip2px(context, 14f));
		mEt_password.setTextColor(Color.parseColor("#ff888888"));
		mEt_password.setHintTextColor(Color.GRAY);
		mEt_password.setHint(hint);
		mEt_password.setTransformationMethod(PasswordTransformationMethod
				.getInstance());
		mEt_password.setKeyListener(HuanXi_GameCenter.inputKeyListener);
		// Stops the soft keyboard from switching to its full-screen extracted editor, for example
		// in landscape.
		mEt_password.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
		LinearLayout.LayoutParams changePa = new LinearLayout.LayoutParams(
				DensityUtils.dip2px(context, 30f),
				DensityUtils.dip2px(context, 30f));
		changePa.leftMargin = DensityUtils.dip2px(context, 3f);
		changePa.rightMargin = DensityUtils.dip2px(context, 3f);
		mIv_cancel.setBackgroundResource(ResourceUtils.getResId(mContext,
				"fire_login_text_delete_normal"));

		// Swaps in the pressed image on ACTION_DOWN and back on ACTION_UP; returning false lets
		// the click still reach onClick.
		mIv_cancel.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					mIv_cancel.setBackgroundResource(ResourceUtils.getResId(
							mContext, "fire_login_text_delete_h"));
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					mIv_cancel
							.setBackgroundResource(ResourceUtils
									.getResId(mContext,
											"fire_login_text_delete_normal"));
				}
				return false;
			}
		});
		// Hidden until a caller shows it with setCancel().
		mIv_cancel.setVisibility(View.GONE);

		LinearLayout.LayoutParams changeimg = new LinearLayout.LayoutParams(
				DensityUtils.dip2px(context, 20f),
				DensityUtils.dip2px(context, 25f));
		changeimg.rightMargin = DensityUtils.dip2px(context, 3f);
		mIv_change.setImageResource(ResourceUtils.getResId(mContext,
				"huanxi_sdk_ps_show"));
		if (showImg) {
			mMain_layout.addView(mIv_Password, passwordImgPa);
		}
		mMain_layout.addView(mEt_password, passwordPa);
		mMain_layout.addView(mIv_cancel, changePa);
		mMain_layout.addView(mIv_change, changeimg);
		addView(mMain_layout, mainPa);
		// setView() reads the current text, which is still empty for a new EditText, so the toggle
		// starts visible.
		setView();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case 19:
			// setText("") also fires the watcher from setView(), which hides this button and shows
			// the toggle again.
			mEt_password.setText("");
			if (onCancelListener != null) {
				onCancelListener.onCancel();
			}
			break;
		case 20:
			isLight = !isLight;
			if (isLight) {
				mEt_password
						.setTransformationMethod(HideReturnsTransformationMethod
								.getInstance());
				mIv_change.setImageResource(ResourceUtils.getResId(mContext,
						"huanxi_sdk_ps_hide"));
			} else {
				mEt_password
						.setTransformationMethod(PasswordTransformationMethod
								.getInstance());
				mIv_change.setImageResource(ResourceUtils.getResId(mContext,
						"huanxi_sdk_ps_show"));
			}
			// Puts the cursor back at the end after the transformation changes.
			mEt_password.setSelection(mEt_password.length());
			break;
		}
	}

	public void setCancel(int visibility) {
		mIv_cancel.setVisibility(visibility);
	}

	public void setCancelListener(OnCancelListener mlistener) {
		onCancelListener = mlistener;
	}

	/**
	 * Returns the field to masked text and the show icon, whatever state the toggle was in.
	 */
	public void setChangeOver() {
		isLight = false;
		mEt_password.setTransformationMethod(PasswordTransformationMethod
				.getInstance());
		mIv_change.setImageResource(ResourceUtils.getResId(mContext,
				"huanxi_sdk_ps_show"));
	}

	public void setFocusChangeListener(OnFocusChangeListener mfocusListener) {
		mEt_password.setOnFocusChangeListener(mfocusListener);
	}

	/**
	 * The cursor is placed after the last character so typing continues at the end.
	 */
	public void setText(String cs) {
		mEt_password.setText(cs);
		mEt_password.setSelection(mEt_password.length());
	}

	public interface OnCancelListener {
		void onCancel();
	}

}
