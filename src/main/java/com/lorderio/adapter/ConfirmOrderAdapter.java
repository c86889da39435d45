/*
 * Renders the lines of an order being confirmed, one per service model: a normal or package panel,
 * the service title, a price with a per-time or per-month unit, and the quantity. The caller's
 * list is kept by reference, so the rows read whatever that list holds when they are drawn. Rows
 * are recycled through a holder stored in each view's tag, and every field is set again on each
 * call so no value from an earlier row leaks through.
 */
package com.lorderio.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prilator.g.client.R;
import com.lorderio.bean.ServiceModel;
import com.test.code.base.BaseActivity;

import java.util.List;

public class ConfirmOrderAdapter extends BaseAdapter {

	private List<ServiceModel> mData;
	private BaseActivity mContext;
	private LayoutInflater mInflater;
	private ViewWrapper mViewWrapper;

	/**
	 * Row holder; getView() inflates the row and must run before any other getter, as each one
	 * searches inside view.
	 */
	private class ViewWrapper {
		View view;
		TextView txt_service_item;
		TextView txt_price;
		TextView txt_service_num;
		TextView unit;
		View rl_set_meal_view;
		View rl_normal_view;
		TextView pakage_name;
		private View getView() {
			if (view == null)
				view = mInflater.inflate(R.layout.page_item_confirm_order_layout, null);
			return view;
		}

		private TextView gettxt_service_item() {
			if (txt_service_item == null)
				txt_service_item = (TextView) view.findViewById(R.id.txt_service_item);
			return txt_service_item;
		}

		private TextView gettxt_price() {
			if (txt_price == null)
				txt_price = (TextView) view.findViewById(R.id.txt_price);
			return txt_price;
		}

		private TextView gettxt_service_num() {
			if (txt_service_num == null)
				txt_service_num = (TextView) view.findViewById(R.id.txt_service_num);
			return txt_service_num;
		}
		public View getrl_set_meal_view(){
			if(rl_set_meal_view==null)
			rl_set_meal_view=view.findViewById(R.id.rl_set_meal_view);
			return rl_set_meal_view;
		}
		public View getrl_normal_view(){
			if(rl_normal_view==null)
				rl_normal_view=view.findViewById(R.id.rl_normal_view);
			return rl_normal_view;
		}
		private TextView getpakage_name(){
			if(pakage_name==null)
				pakage_name=(TextView)view.findViewById(R.id.pakage_name);
			return pakage_name;
		}
		private TextView getunit() {
			if (unit == null)
				unit = (TextView) view.findViewById(R.id.unit);
			return unit;
		}
	}

	public ConfirmOrderAdapter(BaseActivity context, List<ServiceModel> data) {

		// Kept by reference, not copied; a null list makes getCount throw a NullPointerException.
		mData=data;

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
		if (convertView == null) {
			mViewWrapper = new ViewWrapper();
			convertView = mViewWrapper.getView();
			convertView.setTag(mViewWrapper);
		} else {
			mViewWrapper = (ViewWrapper) convertView.getTag();
		}
		
		// A row starts from the normal panel, as the layout has it, whatever a recycled view showed.
		// The package panel is shown only when agent type is not 9 and isPackageService is 1.
		mViewWrapper.getrl_set_meal_view().setVisibility(View.GONE);
		mViewWrapper.getrl_normal_view().setVisibility(View.VISIBLE);
		// For agent type 9 the defaults set above stay, whatever isPackageService holds.
		if(mData.get(position).getAgentType()!=9){
			// The null check comes first because comparing a null boxed value with 1 would unbox
			// it and throw.
			if (mData.get(position).getIsPackageService()!=null&&mData.get(position).getIsPackageService() == 1) {
				mViewWrapper.getrl_set_meal_view().setVisibility(View.VISIBLE);
				mViewWrapper.getrl_normal_view().setVisibility(View.GONE);
				mViewWrapper.getpakage_name().setText(mData.get(position).getPackageServiceText());
			}else if(mData.get(position).getIsPackageService()!=null&&mData.get(position).getIsPackageService() == 0){
				mViewWrapper.getrl_set_meal_view().setVisibility(View.GONE);
				mViewWrapper.getrl_normal_view().setVisibility(View.VISIBLE);
			}
     }
		mViewWrapper.gettxt_service_item().setText(mData.get(position).getTitle());
		// Titles containing either keyword get the per-time unit, all others the per-month unit;
		// both show getMonthlyPayment as text, e.g. 300 with a title containing "社保" shows "300"
		// and "/次". A null title throws here.
		if (mData.get(position).getTitle().contains("注册")||
			  mData.get(position).getTitle().contains("社保")	
				) {
			mViewWrapper.gettxt_price().setText(mData.get(position).getMonthlyPayment()+"");
			mViewWrapper.getunit().setText("/次");
		}else {
			mViewWrapper.gettxt_price().setText(mData.get(position).getMonthlyPayment()+"");
			mViewWrapper.getunit().setText("/月");
		}
		
		// The quantity is prefixed with "x ", e.g. a sum of 2 shows "x 2".
		mViewWrapper.gettxt_service_num().setText("x "+mData.get(position).getSum()+"");
		return convertView;
	}
}
