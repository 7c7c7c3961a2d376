/*
 * Backs a list of tone choices, one CheckedTextView row per ToneInfo, and checks the row whose
 * tone name equals the name given at construction. Callers supply the list through setData, and
 * until then the adapter reports no rows.
 */
package com.bw.mobiletv.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.bw.mobiletv.ui.R;
import com.cmsc.cmmusic.common.data.ToneInfo;

import java.util.List;

public class CrbtSetAdapter extends BaseAdapter {
	private List<ToneInfo> data;
	private Context context;
	private String checkedName;
	
	public CrbtSetAdapter(Context context, String checkedName) {
		this.context = context;
		this.checkedName = checkedName;
	}

	/**
	 * With this constructor checkedName stays null, so no row is ever checked.
	 */
	public CrbtSetAdapter(Context mContext) {
		this.context = mContext;
	}

	public void setData(List<ToneInfo> data) {
		this.data = data;
	}

	@Override
	public int getCount() {
		return data == null ? 0 : data.size();
	}

	@Override
	public ToneInfo getItem(int position) {
		return data == null ? null : data.get(position);
	}
	
	/**
	 * Linear scan that returns the first tone whose ID equals id, or null when no list is set or
	 * nothing matches.
	 */
	public ToneInfo getItemById(String id) {
		if (data != null) {
			for (ToneInfo mToneInfo :data) {
				if (mToneInfo.getToneID().equals(id)) {
					return mToneInfo;
				}
			}
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mViewHolder;
		// Rows are inflated once and reused, and the ViewHolder stored as the view's tag saves a
		// findViewById on each rebind.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.set_crbt_item, null);
			mViewHolder = new ViewHolder(convertView);
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		mViewHolder.toneName.setText(data.get(position).getToneName());
		// Set on every bind, so a recycled row shows its own tone's state.
		mViewHolder.toneName.setChecked(checkedName!=null && checkedName.equals(getItem(position).getToneName()));
		
		return convertView;
	}

	public class ViewHolder {

		public CheckedTextView toneName;

		public ViewHolder(View v) {
			toneName = (CheckedTextView) v.findViewById(R.id.name);
		}
	}
}
