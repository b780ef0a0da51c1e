/*
 * Adapter that shows its public mList as text rows and supplies a Filter to views that ask for
 * one. The filter ignores the typed prefix and hands back the whole list, so whatever the caller
 * puts in mList is what appears. publishResults then only signals a refresh, or invalidation when
 * there are no entries.
 */
package com.zalnolix.sdk.login;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnolix.sdk.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class HuanXi_AutoTextViewAdapter  extends BaseAdapter implements Filterable{

	private MyFilter mFilter;
	public List<String> mList;
	private Context mContext;
	
	public HuanXi_AutoTextViewAdapter(Context context) {
		this.mContext = context;
		mList = new ArrayList<String>();
	}
	
	@Override
	public int getCount() {
		// A null mList counts as empty instead of failing.
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Filter getFilter() {
		if (mFilter == null) {
			mFilter = new MyFilter();
		}
		return mFilter;
	}

	@Override
	public Object getItem(int position) {
		return mList == null ? null : mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private class MyFilter extends Filter{

		@Override
		protected FilterResults performFiltering(CharSequence prefix) {
			FilterResults results = new FilterResults();
			if (mList == null) {
				mList = new ArrayList<String>();
			}
			results.values = mList;
			results.count = mList.size();
			return results;
		}

		@Override
		protected void publishResults(CharSequence prefix, FilterResults results) {
			// With a count of 0 the data is marked invalid rather than changed.
			if(results.count > 0){

				notifyDataSetChanged();
			}else{
				notifyDataSetInvalidated();
			}
		}
		
	}
	private ItemHolder holder;
	@Override
	public View getView(int position, View v, ViewGroup parent) {
		// A row is built only when no recycled view arrives; the holder kept as its tag gives
		// later binds the TextView without a lookup.
		if (v == null) {
			holder = new ItemHolder();
			v = new LinearLayout(mContext);
			v.setBackgroundResource(0);
			TextView accountText = new TextView(mContext);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			params.leftMargin = DensityUtils.dip2px(mContext, 10f);
			params.topMargin =  DensityUtils.dip2px(mContext, 4f);
			params.bottomMargin = DensityUtils.dip2px(mContext, 4f);
			params.weight = 1;
			
			params.gravity = Gravity.LEFT|Gravity.CENTER_VERTICAL;
			accountText.setTextColor(Color.parseColor("#ad7329"));
			accountText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.dip2px(mContext, 16f));
			((LinearLayout) v).addView(accountText, params);
		
			holder.itemText = accountText;
			v.setTag(holder);
		}else {
			holder = (ItemHolder) v.getTag();
		}
		
		holder.itemText.setText(mList.get(position));
		return v;
		

	}
	class ItemHolder{
		TextView itemText;
	}

}
