/*
 * Shows company search results, one row per result, with the name on top and the status under a
 * fixed label. addAll appends new results after the current ones and clearData removes them all;
 * neither one redraws the list. A holder kept in each row's tag caches the two text views.
 */
package com.lorderio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prilator.g.client.R;
import com.lorderio.bean.SearchResultModel;

import java.util.ArrayList;
import java.util.List;

public class CheckNameAdapter extends BaseAdapter
{
	/**
	 * Holds its own list of the results; a null argument leaves it empty.
	 */
	private List<SearchResultModel> mData = new ArrayList<SearchResultModel>();
	private LayoutInflater mInflater;

	public CheckNameAdapter( Context context, List<SearchResultModel> data )
	{
		if( data != null )
		{
			mData.addAll( data );
		}
		mInflater = LayoutInflater.from( context );
	}

	public void addAll( List<SearchResultModel> data )
	{
		if( data != null )
		{
			mData.addAll( data );
		}
	}

	public void clearData()
	{
		mData.clear();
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
		// Returns the model's own id rather than the row position.
		return mData.get( position ).getId();
	}

	ViewHolder mViewHolder;

	@Override
	public View getView( int position, View convertView, ViewGroup parent )
	{
		if( convertView == null )
		{
			mViewHolder = new ViewHolder();
			convertView = mViewHolder.getView();
			convertView.setTag( mViewHolder );
		}
		else
		{
			// A recycled row reuses the holder stored in its tag, so no lookup is repeated.
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		mViewHolder.getcompany_name_view().setText( mData.get( position ).getName() );
		// String concatenation turns the status into text, and a null status appears as "null"
		// after the label.
		mViewHolder.getcompany_name_detail().setText( "经营状态: " + mData.get( position ).getStatus() );
		return convertView;
	}

	/**
	 * Finds each text view the first time it is requested; getView must be called first so view is
	 * set.
	 */
	class ViewHolder
	{
		View view;
		TextView company_name_view;
		TextView company_name_detail;

		public View getView()
		{
			if( view == null )
			{
				view = mInflater.inflate( R.layout.page_item_search_result_layout, null );
			}
			return view;
		}

		public TextView getcompany_name_view()
		{
			if( company_name_view == null )
			{
				company_name_view = (TextView) view.findViewById( R.id.company_name_view );
			}
			return company_name_view;
		}

		public TextView getcompany_name_detail()
		{
			if( company_name_detail == null )
			{
				company_name_detail = (TextView) view.findViewById( R.id.company_name_detail );
			}
			return company_name_detail;
		}
	}
}
