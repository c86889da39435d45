/*
 * Presents a list of region entries with at most one marked as selected, drawn as a check image
 * beside the province name. The selection lives in each model's select flag. clearSelect resets
 * every flag, and both setSelected variants call it before marking one entry, so at most one entry
 * is flagged after either call. getView reads that flag on every bind.
 */
package com.lorderio.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.prilator.g.client.R;
import com.lorderio.bean.SearchCityModel;
import com.test.code.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class SearchCityAdapter extends BaseAdapter {
	private List<SearchCityModel> mData = new ArrayList<SearchCityModel>();
	private LayoutInflater mInflater;
	private ViewWrapper mViewWrapper;
	
	public SearchCityAdapter(BaseActivity ba, List<SearchCityModel> data){
		if (data != null) {
			mData.addAll(data);
		}
	    mInflater = LayoutInflater.from(ba);
	}
	
	/**
	 * p must be a valid index; all flags are cleared before the lookup.
	 */
	public void setSelected(int p)
	{
		clearSelect();
		mData.get(p).setSelect(true);
	}
	
	/**
	 * Matches by getId and stops at the first hit; if none matches, the list ends with nothing
	 * selected.
	 */
	public void setSelected(SearchCityModel searchCityModel)
	{
		clearSelect();
		for(int i = 0 ;i<mData.size();i++)
		{
			if(mData.get(i).getId() == searchCityModel.getId())
			{
				mData.get(i).setSelect(true);
				break;
			}
		}
	}
	
	public void clearSelect()
	{
		if(mData != null && mData.size() >0){
			for(int i = 0 ;i<mData.size();i++){
				mData.get(i).setSelect(false);
			}
		}
	}
	
	public void addData(List<SearchCityModel> data)
	{
		if(data != null){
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
		// Returns the model's id rather than the position, so ids follow the items.
		return mData.get(position).getId();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			mViewWrapper = new ViewWrapper();
			convertView = mViewWrapper.getView();
			convertView.setTag(mViewWrapper);
		}else{
			mViewWrapper = (ViewWrapper) convertView.getTag();
		}
		// Both branches set the visibility, so a recycled row never keeps the check mark of the
		// item it showed before.
		if(mData.get(position).isSelect()){
			mViewWrapper.getimg_checked_view().setVisibility(View.VISIBLE);
		}else{
			mViewWrapper.getimg_checked_view().setVisibility(View.GONE);
		}
		mViewWrapper.gettv_item_view().setText(mData.get(position).getProvinceName());

		return convertView;
	}

	private class ViewWrapper {
		View view;
		TextView tv_item_view;
		ImageView mImgCheckedView;

		private View getView() {
			if (view == null) {
				view = mInflater.inflate(R.layout.page_item_citylist_top_layout, null);
			}
			return view;
		}
		
		private TextView gettv_item_view() {
			if (tv_item_view == null) {
				tv_item_view = (TextView) view.findViewById(R.id.tv_item_view);
			}
			return tv_item_view;
		}
		
		private ImageView getimg_checked_view() {
			if (mImgCheckedView == null) {
				mImgCheckedView = (ImageView) view.findViewById(R.id.img_checked_view);
			}
			return mImgCheckedView;
		}
	}
}
