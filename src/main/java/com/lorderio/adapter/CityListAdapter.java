/*
 * Feeds a list view with a fixed heading row followed by one row per service city, each row
 * inflated once and then reused through a holder kept in the view's tag. getView draws position 0
 * as the heading and maps every later position p to the city at index p-1. A city row gets a check
 * mark when its name contains the location string given to the constructor. The city list is
 * copied once at construction and not changed afterwards.
 */
package com.lorderio.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.prilator.g.client.R;
import com.lorderio.bean.OpenServiceCity;
import com.test.code.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class CityListAdapter extends BaseAdapter {

	private List<OpenServiceCity> mData = new ArrayList<OpenServiceCity>();
	private BaseActivity mContext;
	private LayoutInflater mInflater;
	private ViewWrapper mViewWrapper;
	private String locationCity="";
	private String currentCity;
	/**
	 * Holds one row's inflated view and looks up its children on first use; getView must run
	 * before the other getters, since they search inside view.
	 */
	private class ViewWrapper {
		View view;
		TextView tv_item_view;
		private View getView() {
			if (view == null)
				view = mInflater.inflate(R.layout.page_item_citylist_top_layout, null);
			return view;
		}

		private TextView gettv_item_view() {
			if (tv_item_view == null)
				tv_item_view = (TextView) view.findViewById(R.id.tv_item_view);
			return tv_item_view;
		}

		ImageView mImgCheckedView;

		private ImageView getimg_checked_view() {
			if (mImgCheckedView == null)
				mImgCheckedView = (ImageView) view.findViewById(R.id.img_checked_view);
			return mImgCheckedView;
		}
	}

	public CityListAdapter(BaseActivity context, String cityStr, List<OpenServiceCity> data) {
		if (data != null) {
			mData.addAll(data);
		}
		// A null cityStr throws at trim(); a blank one is replaced by placeholder text, which is
		// then what city names are matched against.
		locationCity=cityStr;
		if(locationCity.trim().length()==0)
		{
			locationCity="为定位到城市";
		}
		mInflater = LayoutInflater.from(context);
	}
	/**
	 * 设置当前显示的城市
	 * @param cityStr
	 */
	public void setCurrentCityName(String cityStr){
		this.currentCity=cityStr;
	}
	@Override
	public int getCount() {
		// One extra row for the heading, so an empty city list still yields a count of 1 (the
		// heading alone).
		return mData.size()+1;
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
		try {
			if (convertView == null) {
				mViewWrapper = new ViewWrapper();
				convertView = mViewWrapper.getView();
				convertView.setTag(mViewWrapper);
			} else {
				mViewWrapper = (ViewWrapper) convertView.getTag();
			}
			// The heading sets its own background colour and hides the mark, so a recycled city
			// row shown here loses its drawable and check.
			if(position==0){
				
				mViewWrapper.gettv_item_view().setText("已开通服务城市");
				mViewWrapper.gettv_item_view().setBackgroundColor(Color.parseColor("#F5F5F5"));
				mViewWrapper.getimg_checked_view().setVisibility(View.GONE);
			}else{
				mViewWrapper.gettv_item_view().setText(mData.get(position-1).getName());
				mViewWrapper.gettv_item_view().setBackgroundResource(R.drawable.citylist_click_drawable);
				
				// Substring match: any name containing locationCity anywhere is marked. Both
				// branches set visibility, so a recycled row never keeps a stale mark.
				if(mData.get(position-1).getName().indexOf(locationCity)>-1){//当前城市			
					mViewWrapper.getimg_checked_view().setVisibility(View.VISIBLE);
				}else{
					mViewWrapper.getimg_checked_view().setVisibility(View.GONE);
				}
			}
		} catch (Exception e) {
			// On any failure the stack trace is printed and the row is returned as far as it was
			// filled.
			e.printStackTrace();
		}
		return convertView;
	}

}
