/*
 * Lists area names and shows a check mark on each row whose model has its select flag set.
 * setSelected clears every flag and then sets the chosen one, so right after it exactly one model
 * is marked. The mark is read from the models during getView, so it appears on screen only when
 * the list binds its rows again.
 */
package com.lorderio.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.prilator.g.client.R;
import com.lorderio.bean.AreaModel;
import com.test.code.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class AreaAdapter extends BaseAdapter
{

	/**
	 * Holds its own list of the entries; a null argument leaves it empty.
	 */
	private List<AreaModel> mData = new ArrayList<AreaModel>();
	private String locationCity = "";
	private LayoutInflater mInflater;
	private ViewWrapper mViewWrapper;

	public AreaAdapter( BaseActivity mContext, String cityStr, List<AreaModel> data )
	{
		if( data != null )
		{
			mData.addAll( data );
		}
		this.locationCity = cityStr;
		mInflater = LayoutInflater.from( mContext );
	}

	/**
	 * The position must lie in 0 to getCount() - 1, or get throws after every flag has already
	 * been cleared.
	 */
	public void setSelected( int position )
	{
		clearSelect();
		mData.get( position ).setSelect( true );
	}

	/**
	 * Resets the flag on every model; an empty list returns at once.
	 */
	public void clearSelect()
	{
		if( mData == null || mData.size() <= 0 )
		{
			return;
		}
		for( int i = 0; i < mData.size(); i++ )
		{
			mData.get( i ).setSelect( false );
		}

	}

	@Override
	public int getCount()
	{
		return mData.size();
	}

	@Override
	public Object getItem( int position )
	{
		return mData.get( position );
	}

	@Override
	public long getItemId( int position )
	{
		// Uses the model's id rather than the row position.
		return mData.get( position ).getId();
	}

	@Override
	public View getView( int position, View convertView, ViewGroup parent )
	{
		if( convertView == null )
		{
			mViewWrapper = new ViewWrapper();
			convertView = mViewWrapper.getView();
			convertView.setTag( mViewWrapper );
		}
		else
		{
			mViewWrapper = (ViewWrapper) convertView.getTag();
		}
		// Both branches set the visibility, because a recycled row may still show the previous
		// row's mark.
		if( mData.get( position ).isSelect() )
		{
			mViewWrapper.getimg_checked_view().setVisibility( View.VISIBLE );
		}
		else
		{
			mViewWrapper.getimg_checked_view().setVisibility( View.GONE );
		}
		mViewWrapper.gettv_item_view().setText( mData.get( position ).getName() );
		return convertView;
	}

	/**
	 * Looks up child views lazily once per holder; getView has to run before the other getters.
	 */
	private class ViewWrapper
	{
		TextView tv_item_view;
		private ImageView mImgCheckedView;
		private View view;

		private View getView()
		{
			if( view == null )
			{
				view = mInflater.inflate( R.layout.page_item_citylist_top_layout, null );
			}
			return view;
		}

		private TextView gettv_item_view()
		{
			if( tv_item_view == null )
			{
				tv_item_view = (TextView) view.findViewById( R.id.tv_item_view );
			}
			return tv_item_view;
		}

		private ImageView getimg_checked_view()
		{
			if( mImgCheckedView == null )
			{
				mImgCheckedView = (ImageView) view.findViewById( R.id.img_checked_view );
			}
			return mImgCheckedView;
		}
	}
}
