/*
 * Feeds ad pictures to a recycling view pager, optionally as an endless loop. In loop mode
 * getCount reports Integer.MAX_VALUE and getPosition folds any pager position back into the ad
 * list with a modulo, so both the picture and the click report use the real ad index. Each page
 * keeps a ViewHolder in its tag, and the image view's own tag holds the last loaded picture url.
 */
package com.lorderio.adapter;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jakewharton.salvage.RecyclingPagerAdapter;
import com.prilator.g.client.LordeRioApplication;
import com.prilator.g.client.R;
import com.lorderio.bean.AdsModel;
import com.lorderio.utils.NetConfig;
import com.test.code.base.BaseActivity;
import com.test.code.listener.ViewPagerOnClickListener;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ImagePagerAdapter extends RecyclingPagerAdapter{
	private BaseActivity context;
	private List<AdsModel> imageIdList;
	/**
	 * The list length is taken once in the constructor; getPosition divides by this value, so loop
	 * mode needs a non-empty list.
	 */
	private int size;
	private boolean isInfiniteLoop;
	private int mWidth,mHeight;
	private LayoutInflater mInflater;
	ViewHolder holder;
	ViewPagerOnClickListener mViewPagerOnClickListener;
	public ImagePagerAdapter(BaseActivity fragmentActivity, List<AdsModel> imageIdList) {
		this.context = fragmentActivity;
		this.imageIdList = imageIdList;
		this.size = imageIdList.size();
		isInfiniteLoop = false;
		mInflater = LayoutInflater.from(fragmentActivity);
	}
	/**
	 * Both values stay 0 until this is called. They are applied when the image view is first
	 * looked up and again on each reload, so call this before pages are built.
	 */
	public void setSizeParams(int width,int height){
		mWidth = width;
		mHeight = height;
	}
	@Override
	public int getCount() {
		// Infinite loop
		return isInfiniteLoop ? Integer.MAX_VALUE : imageIdList.size();
	}

	/**
	 * get really position
	 */
	private int getPosition(int position) {
		// Example: with 3 ads, pager position 7 maps to 7 % 3 = 1, the second ad.
		return isInfiniteLoop ? position % size : position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup container) {
		try{
			if(view == null){
				holder = new ViewHolder();
				view = holder.getView();
				view.setTag(holder);
			}else{
				holder = (ViewHolder) view.getTag();
			}
			// Set anew on each bind so a recycled page reports the ad it now shows; nothing is
			// reported while no listener is set.
			holder.getImageView().setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					if(mViewPagerOnClickListener != null){
						mViewPagerOnClickListener.onViewPagerClickListener(view, getPosition(position));
					}
				}
			});
			// The tag holds the ad's picture url; the picture reloads only when that url differs
			// from the one last shown.
			if(holder.getImageView().getTag() == null || !holder.getImageView().getTag().toString().equals(imageIdList.get(getPosition(position)).getPicUrl())){
				holder.getImageView().setLayoutParams(new RelativeLayout.LayoutParams(mWidth, mHeight));
				ImageLoader.getInstance().displayImage(NetConfig.IMG_IP + imageIdList.get(getPosition(position)).getPicUrl(), holder.getImageView(),LordeRioApplication.getInstance().getDisplayImageOptions());
				holder.getImageView().setTag(imageIdList.get(getPosition(position)).getPicUrl());
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		
		
		return view;
	}

	public boolean isInfiniteLoop() {
		return isInfiniteLoop;
	}

	/**
	 * Returns this so the call can be chained after the constructor.
	 */
	public ImagePagerAdapter setInfiniteLoop(boolean isInfiniteLoop) {
		this.isInfiniteLoop = isInfiniteLoop;
		return this;
	}
	public void setClickListener(ViewPagerOnClickListener viewPagerOnClickListener){
		this.mViewPagerOnClickListener = viewPagerOnClickListener;
	}
	private class ViewHolder {
		View view,play;
		ImageView imageView;

		private View getView(){
			if(view == null){
				view = mInflater.inflate(R.layout.widget_ads_item_image_layout, null);
				Log.i("view", "view");
			}
			return view;
		}
		public ImageView getImageView() {
			if (imageView == null) {
				imageView = (ImageView) view.findViewById(R.id.img);
				imageView.setLayoutParams(new RelativeLayout.LayoutParams(mWidth, mHeight));
			}
			return imageView;
		}

	}
}
