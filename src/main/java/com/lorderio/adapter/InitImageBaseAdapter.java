/*
 * Base for list adapters that load images, giving them shortcuts to display option sets held by
 * the application singleton, including a rounded set whose rounding value the caller picks.
 */
package com.lorderio.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import com.prilator.g.client.LordeRioApplication;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public abstract class InitImageBaseAdapter extends BaseAdapter{
	protected Context mContext;
	public DisplayImageOptions getDisplayImageLoadConfig(){
		return LordeRioApplication.getInstance().getDisplayImageOptions();
	}
	public DisplayImageOptions getDisplayImageLoadConfigDefaultPerson(){
		return LordeRioApplication.getInstance().getDisplayImageOptionsDefaultPersion();
	}
	public DisplayImageOptions getRoundedBitmapDisplayer(int rounde){
		return LordeRioApplication.getInstance().getRoundedBitmapDisplayImageOptions(rounde);
	}
}
