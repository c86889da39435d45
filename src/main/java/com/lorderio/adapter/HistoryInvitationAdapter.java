/*
 * Lists past invitations, one row each with agent text, zone name, show time, price range and a
 * status label. Each row view keeps a ViewHolder in its tag, and the holder finds its TextViews on
 * first use, so recycled rows skip the lookups. addData appends later pages to the list.
 */
package com.lorderio.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prilator.g.client.R;
import com.lorderio.bean.InvitationModel;
import com.test.code.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class HistoryInvitationAdapter extends BaseAdapter{
	private LayoutInflater mInflater;
	private List<InvitationModel> mData = new ArrayList<InvitationModel>();
	private ViewHolder mViewHolder;
	/**
	 * A null list leaves the adapter empty; entries are copied into the adapter's own list.
	 */
	public HistoryInvitationAdapter(BaseActivity ba,List<InvitationModel> data){
		if(data != null){
			mData.addAll(data);
		}
		mInflater = LayoutInflater.from(ba);
	}
	/**
	 * Appends and ignores null; no change notification is sent, so the caller must trigger a
	 * redraw.
	 */
	public void addData(List<InvitationModel> data){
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
		// Uses the model id rather than the position as the row id.
		return mData.get(position).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			mViewHolder = new ViewHolder();
			convertView = mViewHolder.getView();
			convertView.setTag(mViewHolder);
		}else{
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		mViewHolder.gettxt_title_view().setText(mData.get(position).getAgentText());
		mViewHolder.gettxt_area_view().setText(mData.get(position).getZoneName());
		mViewHolder.gettxt_date_view().setText(mData.get(position).getShowTime());
		// The range is the two values joined by a dash, e.g. 100 and 500 give "100-500".
		mViewHolder.gettxt_price_view().setText(mData.get(position).getMinPriceRange()+"-"+mData.get(position).getMaxPriceRange());
		// Only status 2 gets the first label in a muted color; every other value, including
		// unknown ones, gets the second label in the highlight color. Both the text and the color
		// are set in each branch, so a recycled row never keeps the other state.
		if(mData.get(position).getStatus() == 2){
			mViewHolder.getrelease_status_view().setText("已过期");
			mViewHolder.getrelease_status_view().setTextColor(Color.parseColor("#595959"));
		}else{
			mViewHolder.getrelease_status_view().setText("进行中");
			mViewHolder.getrelease_status_view().setTextColor(Color.parseColor("#F44016"));
		}
		return convertView;
	}
	/**
	 * Its getters search inside view, so getView has to run before them.
	 */
	class ViewHolder{
		View view;
		TextView txt_title_view,txt_date_view,txt_area_view,txt_price_view,release_status_view;
		public View getView(){
			if(view == null){
				view = mInflater.inflate(R.layout.page_item_history_invitation_layout,null);
			}
			return view;
		}
		public TextView gettxt_title_view(){
			if(txt_title_view == null){
				txt_title_view = (TextView) view.findViewById(R.id.txt_title_view);
			}
			return txt_title_view;
		}
		public TextView gettxt_date_view(){
			if(txt_date_view == null){
				txt_date_view = (TextView) view.findViewById(R.id.txt_date_view);
			}
			return txt_date_view;
		}
		public TextView gettxt_area_view(){
			if(txt_area_view == null){
				txt_area_view = (TextView) view.findViewById(R.id.txt_area_view);
			}
			return txt_area_view;
		}
		public TextView gettxt_price_view(){
			if(txt_price_view == null){
				txt_price_view = (TextView) view.findViewById(R.id.txt_price_view);
			}
			return txt_price_view;
		}
		public TextView getrelease_status_view(){
			if(release_status_view == null){
				release_status_view = (TextView) view.findViewById(R.id.release_status_view);
			}
			return release_status_view;
		}
	}
}
