/*
 * Feeds a list view with activity entries, each row showing a title, a day-formatted date and a
 * remote picture. The constructor and addData copy items into an internal list, and getView binds
 * one entry to a recycled or newly inflated row. Each row keeps a ViewWrapper in its tag, so its
 * child views are looked up once per row rather than on every bind.
 */
package com.lorderio.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prilator.g.client.R;
import com.lorderio.bean.NewActivityModel;
import com.lorderio.utils.DateUtils;
import com.lorderio.utils.NetConfig;
import com.test.code.base.BaseActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class NewActivityAdapter extends InitImageBaseAdapter {
    private List<NewActivityModel> mData = new ArrayList<NewActivityModel>();
    private LayoutInflater mInflater;
    private ViewWrapper mViewWrapper;
    private BaseActivity mContext;
	
	/**
	 * Copies the given items instead of keeping the caller's list; a null list leaves the adapter
	 * empty.
	 */
	public NewActivityAdapter(BaseActivity ba, List<NewActivityModel> data){
		if (data != null) {
			mData.addAll(data);
		}
	    mInflater = LayoutInflater.from(ba);
	}
	
	/**
	 * Appends after the existing items; nothing here calls notifyDataSetChanged, so the caller
	 * must do that for the list to show them.
	 */
	public void addData(List<NewActivityModel> data)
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
		return position;

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A null convertView means there is no row to recycle, so a new wrapper inflates one and
		// is stored as its tag; otherwise the wrapper saved earlier is reused.
		if(convertView == null){
			mViewWrapper = new ViewWrapper();
			convertView = mViewWrapper.getView();
			convertView.setTag(mViewWrapper);
		}else{
			mViewWrapper = (ViewWrapper) convertView.getTag();
		}
		mViewWrapper.gettxt_title().setText(mData.get(position).getTitle());
		mViewWrapper.gettxt_datetime().setText(DateUtils.getDate2String(mData.get(position).getTime(),DateUtils.DATE_FORMAT_DAY));
		// The image URL is NetConfig.IMG_IP followed by the item's picUrl, loaded with the display
		// options from the inherited getDisplayImageLoadConfig.
		ImageLoader.getInstance().displayImage(NetConfig.IMG_IP+mData.get(position).getPicUrl(), mViewWrapper.getimg(), getDisplayImageLoadConfig());

		return convertView;
	}

	private class ViewWrapper {
		View view;
		TextView txt_title;
		TextView txt_datetime;
		ImageView img;

		/**
		 * Must run before the other getters, because they search inside view.
		 */
		private View getView() {
			if (view == null) {
				view = mInflater.inflate(R.layout.page_item_new_activity_layout, null);
			}
			return view;
		}

		private TextView gettxt_title() {
			if (txt_title == null) {
				txt_title = (TextView) view.findViewById(R.id.txt_title);
			}
			return txt_title;
		}
		
		private TextView gettxt_datetime() {
			if (txt_datetime == null) {
				txt_datetime = (TextView) view.findViewById(R.id.txt_datetime);
			}
			return txt_datetime;
		}
		
		private ImageView getimg() {
			if (img == null) {
				img = (ImageView) view.findViewById(R.id.img_view);
			}
			return img;
		}
	}
}
