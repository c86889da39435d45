/*
 * Lists payment coupons, each with its expiry date, its amount and a check box image chosen from
 * the model's checked flag. The list is copied at construction, and addData appends more entries
 * to the end. Rows are recycled through a holder kept in each view's tag, and getView fills every
 * shown field anew on each call.
 */
package com.lorderio.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prilator.g.client.R;
import com.lorderio.bean.PayCompanyCouponsModel;
import com.test.code.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class CouponAdapter extends InitImageBaseAdapter {

	private List<PayCompanyCouponsModel> mData = new ArrayList<PayCompanyCouponsModel>();
	private BaseActivity mContext;
	private LayoutInflater mInflater;
	private ViewWrapper mViewWrapper;

	/**
	 * Row holder; getView() inflates the row and must be called before the other getters, which
	 * search inside it.
	 */
	private class ViewWrapper {
		View view;
		View ll_color_layout;

		private View getView() {
			if (view == null)
				view = mInflater.inflate(R.layout.page_item_coupon_list_layout, null);
			return view;
		}
		private View getll_color_layout() {
			if (ll_color_layout == null)
				ll_color_layout = view.findViewById(R.id.ll_top_layout);
			return ll_color_layout;
		}

		TextView txt_date;

		private TextView gettxt_date() {
			if (txt_date == null)
				txt_date = (TextView) view.findViewById(R.id.txt_date);
			return txt_date;
		}

		TextView txt_coupon_view;

		private TextView gettxt_coupon_view() {
			if (txt_coupon_view == null)
				txt_coupon_view = (TextView) view.findViewById(R.id.txt_coupon_view);
			return txt_coupon_view;
		}

		ImageView imgCheckView;

		private ImageView getimgCheckView() {
			if (imgCheckView == null)
				imgCheckView = (ImageView) view.findViewById(R.id.img_checkbox);
			return imgCheckView;
		}
	}

	public CouponAdapter(BaseActivity context, List<PayCompanyCouponsModel> data) {
		if (data != null) {
			mData.addAll(data);
		}
		mInflater = LayoutInflater.from(context);
	}
	/**
	 * Appends to the end and keeps duplicates; nothing here notifies the list view, so the caller
	 * must do that for the new rows to appear.
	 */
	public void addData(List<PayCompanyCouponsModel> data){
		if (data != null) {
			mData.addAll(data);
		}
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
		mViewWrapper.gettxt_date().setText("有效期至  "+mData.get(position).getEffectiveLastTime());
		// ".0" is appended to the amount as text, e.g. money 50 shows "50.0".
		mViewWrapper.gettxt_coupon_view().setText(mData.get(position).getMoney() + ".0");
		// Both states set the image explicitly, so a recycled row never shows another coupon's
		// check state.
		if (mData.get(position).isChecked()== false) {
			mViewWrapper.getimgCheckView().setImageResource(R.drawable.uncheck);
		} else {
			mViewWrapper.getimgCheckView().setImageResource(R.drawable.checked);
		}
		return convertView;
	}
}
