/*
 * Binds a list of CompanyModel entries to a row that shows each company's title and address.
 * getView reuses recycled rows through a holder stored as the view's tag and sets both text fields
 * again for every position.
 */
package com.lorderio.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prilator.g.client.R;
import com.lorderio.bean.CompanyModel;
import com.test.code.base.BaseActivity;

import java.util.List;

public class ServiceAddressAdapter extends BaseAdapter {
	/**
	 * This list is kept by reference, not copied, so changes to the caller's list show once the
	 * adapter is notified. It must not be null, because getCount calls size on it.
	 */
	private List<CompanyModel> mData;
	private LayoutInflater mInflater;
	private BaseActivity mContext;
	private ViewWrapper mViewWrapper;

	public ServiceAddressAdapter(BaseActivity context, List<CompanyModel> data) {
		this.mData = data;
		mInflater = LayoutInflater.from(context);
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
		// A new row inflates the layout and keeps its holder in the tag, while a recycled row gets
		// the holder back. The view lookups therefore run only once per row.
		if (convertView == null) {
			mViewWrapper = new ViewWrapper();
			convertView = mViewWrapper.getView();
			convertView.setTag(mViewWrapper);
		} else {
			mViewWrapper = (ViewWrapper) convertView.getTag();
		}
		mViewWrapper.gettxt_company_name().setText(mData.get(position).getTitle());
		mViewWrapper.gettxt_company_address().setText(mData.get(position).getAddress());
		return convertView;

	}

	private class ViewWrapper {
		TextView txt_company_name;
		TextView txt_company_address;
		View view;

		private View getView() {
			if (view == null)
				view = mInflater.inflate(R.layout.page_item_service_address_layout, null);
			return view;
		}

		/**
		 * These lazy lookups need view to be inflated first, which getView ensures by calling the
		 * holder's getView before binding.
		 */
		private TextView gettxt_company_name() {
			if (txt_company_name == null) {
				txt_company_name = (TextView) view.findViewById(R.id.txt_company_name);
			}
			return txt_company_name;
		}

		private TextView gettxt_company_address() {
			if (txt_company_address == null) {
				txt_company_address = (TextView) view.findViewById(R.id.txt_company_address);
			}
			return txt_company_address;
		}

	}
}
