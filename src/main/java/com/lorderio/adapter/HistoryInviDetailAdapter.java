/*
 * Binds a list of finance entries to rows showing name, minimum monthly payment, order number,
 * grade and a rounded avatar. Each row view keeps a lazily filled ViewHolder in its tag, and the
 * avatar goes through the shared image loader with rounded display options from
 * InitImageBaseAdapter. addData appends further pages to the same list.
 */
package com.lorderio.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prilator.g.client.R;
import com.lorderio.bean.InviFinanceModel;
import com.lorderio.utils.NetConfig;
import com.test.code.base.BaseActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class HistoryInviDetailAdapter extends InitImageBaseAdapter{
	private LayoutInflater mInflater;
	private List<InviFinanceModel> mData = new ArrayList<InviFinanceModel>();
	private ViewHolder mViewHolder;
	/**
	 * A null list leaves the adapter empty; entries are copied into the adapter's own list, so
	 * later additions to the caller's list are not seen.
	 */
	public HistoryInviDetailAdapter(BaseActivity ba,List<InviFinanceModel> data){
		if(data != null){
			mData.addAll(data);
		}
		mInflater = LayoutInflater.from(ba);
	}
	/**
	 * Appends after the rows already held and ignores null; no change notification is sent, so the
	 * caller must trigger a redraw.
	 */
	public void addData(List<InviFinanceModel> data){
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
		// Row ids are the models' own ids, not positions, so each id stays with its entry when
		// more data is appended.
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
		// Both fields are forced visible on every bind, so a row view recycled from one where they
		// were hidden shows them again.
		if(mViewHolder.getarea_view().getVisibility() == View.GONE){
			mViewHolder.getarea_view().setVisibility(View.VISIBLE);
		}
		if(mViewHolder.getgood_lv_view().getVisibility() == View.GONE){
			mViewHolder.getgood_lv_view().setVisibility(View.VISIBLE);
		}
		mViewHolder.gettxt_title_view().setText(mData.get(position).getName());
		// The payment gets a currency sign and a space in front, e.g. 350 is shown as "￥ 350".
		mViewHolder.gettxt_price().setText("￥ " + mData.get(position).getMinMonthlyPayment());
		mViewHolder.gettxt_price().setTextColor(Color.parseColor("#F44016"));
		// Order number and grade are each shown after two leading spaces.
		mViewHolder.gettxt_num().setText("  " + mData.get(position).getOrderNumber());
		mViewHolder.gettxt_grade().setText("  " + mData.get(position).getGrade());
		// The image tag holds the last requested avatar path, so a recycled row with the same path
		// skips reloading. A null path shows the default person icon and clears the tag.
		// 50 is passed on as the rounding value.
		if(mData.get(position).getHeadPortrait() != null && !mData.get(position).getHeadPortrait().equals(mViewHolder.getImageView().getTag())){
			ImageLoader.getInstance().displayImage(NetConfig.IMG_IP + mData.get(position).getHeadPortrait(), mViewHolder.getImageView(),this.getRoundedBitmapDisplayer(50));
			mViewHolder.getImageView().setTag(mData.get(position).getHeadPortrait());
		}else if(mData.get(position).getHeadPortrait() == null){
			mViewHolder.getImageView().setImageResource(R.drawable.icon_person);
			mViewHolder.getImageView().setTag(null);
		}
		return convertView;
	}
	/**
	 * Caches the inflated row view and its children; getView must be called first because each
	 * other getter searches inside that view.
	 */
	class ViewHolder{
		View view;
		ImageView img_view;
		TextView txt_title_view,txt_price,area_view,good_lv_view,txt_num,txt_grade;
		public View getView(){
			if(view == null){
				view = mInflater.inflate(R.layout.listview_item_accountant_layout,null);
			}
			return view;
		}
		public ImageView getImageView(){
			if(img_view == null){
				img_view = (ImageView) view.findViewById(R.id.img_view);
			}
			return img_view;
		}
		public TextView gettxt_title_view(){
			if(txt_title_view == null){
				txt_title_view = (TextView) view.findViewById(R.id.txt_title_view);
			}
			return txt_title_view;
		}
		public TextView gettxt_price(){
			if(txt_price == null){
				txt_price = (TextView) view.findViewById(R.id.txt_price);
			}
			return txt_price;
		}
		public TextView getarea_view(){
			if(area_view == null){
				area_view = (TextView) view.findViewById(R.id.area_view);
			}
			return area_view;
		}
		public TextView getgood_lv_view(){
			if(good_lv_view == null){
				good_lv_view = (TextView) view.findViewById(R.id.good_lv_view);
			}
			return good_lv_view;
		}
		public TextView gettxt_num(){
			if(txt_num == null){
				txt_num = (TextView) view.findViewById(R.id.txt_num);
			}
			return txt_num;
		}
		public TextView gettxt_grade(){
			if(txt_grade == null){
				txt_grade = (TextView) view.findViewById(R.id.txt_grade);
			}
			return txt_grade;
		}
	}
}
