/*
 * Shows saved addresses as list rows, each with a clear icon whose taps are passed back to an
 * AddressClearListener together with the row position. The adapter keeps the list it is given by
 * reference, so later changes to that list appear once the list view is refreshed.
 */
package com.lorderio.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.prilator.g.client.R;
import com.lorderio.bean.OldAddressModel;
import com.test.code.base.BaseActivity;
import com.test.code.listener.AddressClearListener;

import java.util.List;

public class OldAddressAdapter extends BaseAdapter{
	private BaseActivity mContext;
	private List<OldAddressModel> mData;
	private ViewHolder mViewHolder;
	private LayoutInflater mInflater;
	private AddressClearListener mListener;
	/**
	 * data must not be null, because getCount calls size on it directly; the listener may be null,
	 * and clicks are then ignored.
	 */
	public OldAddressAdapter(BaseActivity ctx, List<OldAddressModel> data, AddressClearListener listener){
		this.mData = data;
		this.mContext = ctx;
		this.mInflater = LayoutInflater.from(ctx);
		mListener = listener;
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
		if(convertView == null){
			mViewHolder = new ViewHolder();
			convertView = mViewHolder.getView();
			convertView.setTag(mViewHolder);
		}else{
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		mViewHolder.getaddress().setText(mData.get(position).getAddress());
		
		// A new click handler is set on every bind so that a recycled row reports its current
		// position, not the one it was first built for.
		mViewHolder.getclearView().setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				if(mListener!=null){
					mListener.onclick(v, position);
				}
			}
		});
		return convertView;
	}
	
	class ViewHolder{
		View view;
		TextView txt_address;
		ImageView clearView;
		/**
		 * Inflates page_item_old_address_layout once per holder; the other getters search inside
		 * view and so need this called first.
		 */
		public View getView(){
			if(view == null){
				view = mInflater.inflate(R.layout.page_item_old_address_layout, null);
			}
			return view;
		}
		
		public TextView getaddress(){
			if(txt_address == null){
				txt_address = (TextView)view.findViewById(R.id.txt_address);
			}
			return txt_address;
		}
		
		public ImageView getclearView(){
			if(clearView == null){
				clearView = (ImageView)view.findViewById(R.id.clear_view);
			}
			return clearView;
		}
	}
}
