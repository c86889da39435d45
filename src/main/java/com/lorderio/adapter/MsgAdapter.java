/*
 * Shows messages as rows of a date and content text. Each row view keeps a ViewWrapper in its tag,
 * whose getters find the TextViews on first use, and getView fills them from the model at that
 * position.
 */
package com.lorderio.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prilator.g.client.R;
import com.lorderio.bean.MsgModel;
import com.lorderio.utils.DateUtils;
import com.test.code.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class MsgAdapter extends BaseAdapter{
	private BaseActivity mContext;
	private LayoutInflater mInflater;
	private ViewWrapper mViewWrapper;
	private List<MsgModel> mData = new ArrayList<MsgModel>();
	public MsgAdapter(BaseActivity mContext, List<MsgModel> data){
		if(data != null){
			mData.addAll(data);
		}
		mInflater = LayoutInflater.from(mContext);
	}
	/**
	 * Appends and ignores null; no change notification is sent, so the caller must trigger a
	 * redraw.
	 */
	public void addData(List<MsgModel> data){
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
		// Ids are positions; since addData only appends, a row already shown keeps its id.
		return position;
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
		// The message time is formatted through DateUtils with its DATE_FORMAT_DAY pattern before
		// it is shown.
		mViewWrapper.gettxt_date().setText(DateUtils.getDate2String(mData.get(position).getTime(), DateUtils.DATE_FORMAT_DAY));
		mViewWrapper.gettxt_content().setText(mData.get(position).getContent());
		return convertView;
	}
	private class ViewWrapper{
		View view;
		TextView txt_date,txt_title;
		TextView txt_content;
		/**
		 * Inflates once per wrapper; the getters below search inside this view, so it has to run
		 * first.
		 */
		private View getView(){
			if(view == null){
				view = mInflater.inflate(R.layout.page_item_msg_layout, null);
			}
			return view;
		}
		private TextView gettxt_date(){
			if(txt_date == null){
				txt_date = (TextView) view.findViewById(R.id.txt_date);
			}
			return txt_date;
		}
		private TextView gettxt_content(){
			if(txt_content == null){
				txt_content = (TextView) view.findViewById(R.id.txt_content);
			}
			return txt_content;
		}
	}
}
