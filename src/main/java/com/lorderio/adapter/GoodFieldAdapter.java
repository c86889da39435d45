/*
 * Shows a grid of selectable items as list rows of up to three buttons, with each row being one
 * inner list of the nested data. getView paints every button in the default colors, fills in the
 * titles, then highlights each item whose model reports isSelect. A tap on any button goes through
 * setDefaultColor to clear the flag on every item in every row, sets it on the tapped item alone,
 * and reports the row and column to the listener, so at most one item stays flagged after a tap.
 * Nothing here redraws the list after a tap; the new highlight appears on the next bind.
 */
package com.lorderio.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.prilator.g.client.R;
import com.lorderio.bean.GoodFeildModel;
import com.test.code.base.BaseActivity;
import com.test.code.listener.EventAdsTopicOnClickListener;

import java.util.ArrayList;
import java.util.List;

public class GoodFieldAdapter extends BaseAdapter{
	private BaseActivity mContext;
	private LayoutInflater mInflater;
	private ViewWrapper mViewWrapper;
	/**
	 * The outer list is copied from the constructor argument, but the inner lists and their models
	 * are the caller's objects, so selection flags set here are visible to the caller.
	 */
	private List<List<GoodFeildModel>> mFieldData = new ArrayList<List<GoodFeildModel>>();
	int count,remainder;
    int mLineIndex = -1,mColumnIndex = -1;
	EventAdsTopicOnClickListener mListener;
	/**
	 * A null data list leaves the adapter empty, so getCount returns 0.
	 */
	public GoodFieldAdapter(BaseActivity mContext, List<List<GoodFeildModel>> data,EventAdsTopicOnClickListener listener){
		if(data != null){
			mFieldData.addAll(data);
		}
		this.mListener = listener;
		mInflater = LayoutInflater.from(mContext);
	}
	/**
	 * Only stores the row and column; getView and the click handlers decide highlighting from each
	 * model's isSelect flag instead.
	 */
	public void setSelectedIndex(int line,int column){
		this.mLineIndex = line;
		this.mColumnIndex = column;
	}
	@Override
	public int getCount() {
		return mFieldData.size();
	}

	@Override
	public Object getItem(int position) {
		return mFieldData.get(position);
	}

	@Override
	public long getItemId(int position) {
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
		// All three buttons are reset to the default look first, because a recycled row view may
		// still carry the highlight from the row it showed before.
		mViewWrapper.getbtn1().setBackgroundColor(Color.parseColor("#efefef"));
		mViewWrapper.getbtn1().setTextColor(Color.parseColor("#3f3f3f"));
		mViewWrapper.getbtn2().setBackgroundColor(Color.parseColor("#efefef"));
		mViewWrapper.getbtn2().setTextColor(Color.parseColor("#3f3f3f"));
		mViewWrapper.getbtn3().setBackgroundColor(Color.parseColor("#efefef"));
		mViewWrapper.getbtn3().setTextColor(Color.parseColor("#3f3f3f"));
		// the last row may hold fewer than three items
		if(getCount() == position + 1){
			// Sizes 1 to 3 are handled; an empty or larger last row gets no titles set. Example:
			// seven items split into rows of 3, 3 and 1 give a last row that shows only the first
			// button, with the other two hidden but still taking their space.
			if(mFieldData.get(position).size() == 1){
				mViewWrapper.getbtn1().setText(mFieldData.get(position).get(0).getTitle());
				mViewWrapper.getbtn2().setVisibility(View.INVISIBLE);
				mViewWrapper.getbtn3().setVisibility(View.INVISIBLE);
				if(mFieldData.get(position).get(0).isSelect()){
					mViewWrapper.getbtn1().setBackgroundColor(Color.parseColor("#F44016"));
					mViewWrapper.getbtn1().setTextColor(Color.WHITE);
				}
			}else if(mFieldData.get(position).size() == 2){
				mViewWrapper.getbtn1().setText(mFieldData.get(position).get(0).getTitle());
				mViewWrapper.getbtn2().setText(mFieldData.get(position).get(1).getTitle());
				mViewWrapper.getbtn3().setVisibility(View.INVISIBLE);
				if(mFieldData.get(position).get(0).isSelect()){
					mViewWrapper.getbtn1().setBackgroundColor(Color.parseColor("#F44016"));
					mViewWrapper.getbtn1().setTextColor(Color.WHITE);
				}
				if(mFieldData.get(position).get(1).isSelect()){
					mViewWrapper.getbtn2().setBackgroundColor(Color.parseColor("#F44016"));
					mViewWrapper.getbtn2().setTextColor(Color.WHITE);
				}
			}else if(mFieldData.get(position).size() == 3){
				mViewWrapper.getbtn1().setText(mFieldData.get(position).get(0).getTitle());
				mViewWrapper.getbtn2().setText(mFieldData.get(position).get(1).getTitle());
				mViewWrapper.getbtn3().setText(mFieldData.get(position).get(2).getTitle());
				if(mFieldData.get(position).get(0).isSelect()){
					mViewWrapper.getbtn1().setBackgroundColor(Color.parseColor("#F44016"));
					mViewWrapper.getbtn1().setTextColor(Color.WHITE);
				}
				if(mFieldData.get(position).get(1).isSelect()){
					mViewWrapper.getbtn2().setBackgroundColor(Color.parseColor("#F44016"));
					mViewWrapper.getbtn2().setTextColor(Color.WHITE);
				}
				if(mFieldData.get(position).get(2).isSelect()){
					mViewWrapper.getbtn3().setBackgroundColor(Color.parseColor("#F44016"));
					mViewWrapper.getbtn3().setTextColor(Color.WHITE);
				}
			}
		}else{
			// Rows other than the last are read at indexes 0 to 2, so each must hold at least
			// three items, and any beyond the third are not shown. Visibility is restored because
			// this view may have been a last row with hidden buttons.
			mViewWrapper.getbtn1().setVisibility(View.VISIBLE);
			mViewWrapper.getbtn2().setVisibility(View.VISIBLE);
			mViewWrapper.getbtn3().setVisibility(View.VISIBLE);
			mViewWrapper.getbtn1().setText(mFieldData.get(position).get(0).getTitle());
			mViewWrapper.getbtn2().setText(mFieldData.get(position).get(1).getTitle());
			mViewWrapper.getbtn3().setText(mFieldData.get(position).get(2).getTitle());
			
			if(mFieldData.get(position).get(0).isSelect()){
				mViewWrapper.getbtn1().setBackgroundColor(Color.parseColor("#F44016"));
				mViewWrapper.getbtn1().setTextColor(Color.WHITE);
			}
			if(mFieldData.get(position).get(1).isSelect()){
				mViewWrapper.getbtn2().setBackgroundColor(Color.parseColor("#F44016"));
				mViewWrapper.getbtn2().setTextColor(Color.WHITE);
			}
			if(mFieldData.get(position).get(2).isSelect()){
				mViewWrapper.getbtn3().setBackgroundColor(Color.parseColor("#F44016"));
				mViewWrapper.getbtn3().setTextColor(Color.WHITE);
			}
		}
		// A new listener is set on every bind so a recycled button reports the row it now shows.
		mViewWrapper.getbtn1().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Clearing must come before setting, or the earlier selection would stay flagged
				// alongside the new one.
				setDefaultColor();
				mFieldData.get(position).get(0).setSelect(true);
				mListener.onClick(position, 0);
			}
		});
		mViewWrapper.getbtn2().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				setDefaultColor();
				mFieldData.get(position).get(1).setSelect(true);
				mListener.onClick(position, 1);
			}
		});
		mViewWrapper.getbtn3().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				setDefaultColor();
				mFieldData.get(position).get(2).setSelect(true);
				mListener.onClick(position, 2);
			}
		});
		return convertView;
	}
	
	/**
	 * Changes only the models' flags, not the buttons' colors.
	 */
	public void setDefaultColor(){
		for(int row = 0;row < getCount();row++){
			for(int column = 0;column < mFieldData.get(row).size();column++){
				mFieldData.get(row).get(column).setSelect(false);
			}
		}
	}
	/**
	 * getView must run before any button getter, since each getter searches inside the inflated
	 * view.
	 */
	private class ViewWrapper{
		View view;
		Button btn1,btn2,btn3;
		private View getView(){
			if(view == null){
				view = mInflater.inflate(R.layout.page_item_good_feild_layout, null);
			}
			return view;
		}
		private Button getbtn1(){
			if(btn1 == null){
				btn1 = (Button) view.findViewById(R.id.btn_area_1);
			}
			return btn1;
		}
		private Button getbtn2(){
			if(btn2 == null){
				btn2 = (Button) view.findViewById(R.id.btn_area_2);
			}
			return btn2;
		}
		private Button getbtn3(){
			if(btn3 == null){
				btn3 = (Button) view.findViewById(R.id.btn_area_3);
			}
			return btn3;
		}
	}
}
