/*
 * Lists service orders, where one status code fixed at construction decides the labels and
 * visibility of two action buttons on every row. Rows show the finance name, service count and
 * day-formatted date. Taps on the two buttons are forwarded with the row position to clickView1
 * and clickView2 of an AdapterCallbackListener. The internal list changes only through addData,
 * removeItemByPosition and clear, none of which refresh the list view themselves.
 */
package com.lorderio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prilator.g.client.R;
import com.lorderio.bean.ServiceOrderModel;
import com.lorderio.utils.DateUtils;
import com.test.code.listener.AdapterCallbackListener;

import java.util.ArrayList;
import java.util.List;

public class OrderAdapter extends InitImageBaseAdapter {
	private List<ServiceOrderModel> mData = new ArrayList<ServiceOrderModel>();
	private LayoutInflater mInflater;
	private ViewHolder mViewHolder;
	private AdapterCallbackListener mAdapterCallbackListener;
	/**
	 * Row mode set once by the constructor: 1, 2 or 3 choose the button texts in getView, and any
	 * other value matches no branch, so those texts are left untouched.
	 */
	int mStatus;
	
	public OrderAdapter(Context ctx, List<ServiceOrderModel> data,
			int status,
			AdapterCallbackListener callbackListener) {
		if (data != null) {
			mData.addAll(data);
		}
		this.mContext = ctx;
		mInflater = LayoutInflater.from(ctx);
		mStatus = status;
		this.mAdapterCallbackListener = callbackListener;
	}

	public void addData(List<ServiceOrderModel> data) {
		if (data != null) {
			mData.addAll(data);
		}
	}

	/**
	 * Shifts later items down by one, so positions captured by existing click handlers no longer
	 * match their items until the rows are bound again.
	 */
	public void removeItemByPosition(int position) {
		this.mData.remove(position);
	}

	public void clear() {
		mData.clear();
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
		if (convertView == null) {
			mViewHolder = new ViewHolder();
			convertView = mViewHolder.getView();
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		
		// A null finance name gives an empty prefix, so the title is then just the fixed suffix.
		mViewHolder.gettxt_title_view().setText(((mData.get(position).getFinanceName() == null) ? "" : mData.get(position).getFinanceName())
				+ "的"+"服务");
		mViewHolder.gettxt_num_view().setText("x " + mData.get(position).getServiceNumber());
		mViewHolder.gettxt_date_view().setText(DateUtils.getDate2String(mData.get(position).getTime(),DateUtils.DATE_FORMAT_DAY));
		// Status 1 uses INVISIBLE, which keeps the comment button's space in the row, unlike the
		// GONE used for paid orders below.
		if (mStatus == 1) {
			mViewHolder.gettxt_comment().setVisibility(View.INVISIBLE);
			mViewHolder.gettxt_join().setText(R.string.my_continuous);
		} else if (mStatus == 2) {
			mViewHolder.gettxt_comment().setVisibility(View.VISIBLE);
			mViewHolder.gettxt_comment().setText(R.string.to_pay);
			mViewHolder.gettxt_join().setText(R.string.break_order);
		} else if (mStatus == 3) {
			mViewHolder.gettxt_comment().setVisibility(View.VISIBLE);
			mViewHolder.gettxt_comment().setText(R.string.my_continuous);
			mViewHolder.gettxt_join().setText(R.string.my_evaluate);
		}
		
		// Runs after the status branch: status 2 first makes the comment button visible, so a
		// recycled row hidden for a paid order (isPay 1) shows the button again when bound to an
		// unpaid one.
		if(mStatus == 2 && mData.get(position).getIsPay() == 1)
		{
			mViewHolder.gettxt_comment().setVisibility(View.GONE);
		}
		
		
		// Handlers are replaced on each bind so the captured position matches the row's current
		// item.
		mViewHolder.gettxt_comment().setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				mAdapterCallbackListener.clickView1(v,position);
			}
			
		});
		
		
		mViewHolder.gettxt_join().setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				mAdapterCallbackListener.clickView2(v,position);
			}
			
		});
		
		return convertView;
	}

	class ViewHolder {
		View view;
		TextView txt_title_view;
		TextView txt_num_view;
		TextView txt_date_view;
		TextView txt_comment;
		TextView txt_join;
		/**
		 * Call before the getters below, which search inside view.
		 */
		public View getView() {
			if (view == null) {
				view = mInflater.inflate(R.layout.page_item_order_layout,
						null);
			}
			return view;
		}

		public TextView gettxt_title_view() {
			if (txt_title_view == null) {
				txt_title_view = (TextView) view.findViewById(R.id.txt_title_view);
			}
			return txt_title_view;
		}
		
		public TextView gettxt_num_view() {
			if (txt_num_view == null) {
				txt_num_view = (TextView) view.findViewById(R.id.txt_num_view);
			}
			return txt_num_view;
		}
		
		public TextView gettxt_date_view() {
			if (txt_date_view == null) {
				txt_date_view = (TextView) view.findViewById(R.id.txt_date_view);
			}
			return txt_date_view;
		}
		
		public TextView gettxt_comment() {
			if (txt_comment == null) {
				txt_comment = (TextView) view.findViewById(R.id.txt_comment);
			}
			return txt_comment;
		}

		public TextView gettxt_join() {
			if (txt_join == null) {
				txt_join = (TextView) view.findViewById(R.id.txt_join);
			}
			return txt_join;
		}

	}
}
