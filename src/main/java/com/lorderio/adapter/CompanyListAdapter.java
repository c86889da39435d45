/*
 * Shows one text row per company title, read from a private copy of the list given to the
 * constructor. getView inflates a row only when the list view offers no recycled one, stores the
 * holder in the new view's tag, and on reuse takes the holder back from the tag instead of looking
 * the child views up again.
 */
package com.lorderio.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prilator.g.client.R;
import com.lorderio.bean.CompanyModel;
import com.test.code.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class CompanyListAdapter extends BaseAdapter {

	private List<CompanyModel> mData = new ArrayList<CompanyModel>();
	private BaseActivity mContext;
	private LayoutInflater mInflater;
	private ViewWrapper mViewWrapper;

	/**
	 * Row holder; getView() inflates the row and must be called before gettv_item_view(), which
	 * searches inside it.
	 */
	private class ViewWrapper {
		View view;
		TextView tv_item_view;

		private View getView() {
			if (view == null)
				view = mInflater.inflate(R.layout.page_item_company_layout, null);
			return view;
		}

		private TextView gettv_item_view() {
			if (tv_item_view == null)
				tv_item_view = (TextView) view.findViewById(R.id.tv_item_view);
			return tv_item_view;
		}
	}

	public CompanyListAdapter(BaseActivity context, List<CompanyModel> data) {
		// A null list leaves mData empty, so getCount returns 0 and no row is drawn.
		if (data != null) {
			mData.addAll(data);
		}
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			mViewWrapper = new ViewWrapper();
			convertView = mViewWrapper.getView();
			convertView.setTag(mViewWrapper);
		} else {
			mViewWrapper = (ViewWrapper) convertView.getTag();
		}
		// Positions map directly to list indexes, with no heading row.
		mViewWrapper.gettv_item_view().setText(mData.get(position).getTitle());
		return convertView;
	}

}
