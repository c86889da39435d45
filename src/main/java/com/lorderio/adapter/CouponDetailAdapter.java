/*
 * Lists a coupon history, each row showing a day-formatted date, the coupon title with its amount,
 * and a used or unused label in its own colour. The list is copied at construction and addData
 * appends further pages to the end. Rows are recycled through a holder kept in each view's tag, so
 * each child view is looked up once per inflated row.
 */
package com.lorderio.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prilator.g.client.R;
import com.lorderio.bean.PayCompanyCouponsModel;
import com.lorderio.utils.DateUtils;
import com.test.code.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class CouponDetailAdapter extends BaseAdapter {

	private List<PayCompanyCouponsModel> mData = new ArrayList<PayCompanyCouponsModel>();
	private BaseActivity mContext;
	private LayoutInflater mInflater;
	private ViewWrapper mViewWrapper;

	/**
	 * Row holder; getView() inflates the row and must run before the other getters, which search
	 * inside it.
	 */
	private class ViewWrapper {
		View view;
		private View getView() {
			if (view == null)
				view = mInflater.inflate(R.layout.page_item_coupon_detail_layout, null);
			return view;
		}

		TextView txt_date;

		private TextView gettxt_date() {
			if (txt_date == null)
				txt_date = (TextView) view.findViewById(R.id.txt_date);
			return txt_date;
		}

		TextView txt_coupon_title;

		private TextView gettxt_coupon_title() {
			if (txt_coupon_title == null)
				txt_coupon_title = (TextView) view.findViewById(R.id.txt_coupon_title);
			return txt_coupon_title;
		}
		TextView txt_enable;

		private TextView gettxt_enable() {
			if (txt_enable == null)
				txt_enable = (TextView) view.findViewById(R.id.txt_enable);
			return txt_enable;
		}
	}

	public CouponDetailAdapter(BaseActivity context, List<PayCompanyCouponsModel> data) {
		if (data != null) {
			mData.addAll(data);
		}
		mInflater = LayoutInflater.from(context);
	}
	/**
	 * Appends to the end and keeps duplicates; the list view only shows them once the caller
	 * notifies it.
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
		// getTime is formatted through DateUtils with its day format.
		mViewWrapper.gettxt_date().setText(DateUtils.getDate2String(mData.get(position).getTime(), DateUtils.DATE_FORMAT_DAY));
		// Builds e.g. "Title( ￥ 20)" for a coupon whose money is 20.
		mViewWrapper.gettxt_coupon_title().setText(mData.get(position).getTitle()+"( ￥ "+mData.get(position).getMoney()+")");
		// Status 1 means used (green) and 0 means unused (orange); any other value leaves the
		// label's text and colour as last set on this view.
		if(mData.get(position).getStauts()==1){
			mViewWrapper.gettxt_enable().setText("已使用");
			mViewWrapper.gettxt_enable().setTextColor(Color.parseColor("#3C8943"));//green
		}else if(mData.get(position).getStauts()==0){
			mViewWrapper.gettxt_enable().setText("未使用");
			mViewWrapper.gettxt_enable().setTextColor(Color.parseColor("#F46416"));//orange
		}
		return convertView;
	}
}
