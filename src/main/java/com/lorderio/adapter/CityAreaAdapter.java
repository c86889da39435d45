/*
 * Lays out areas in rows of up to four buttons, each list row being one inner list of area models.
 * Binding resets all four buttons to default colors, fills them from the row's models and
 * highlights each one whose select flag is set. Only the last row may hold fewer than four models,
 * and its unused buttons become invisible. A click clears the select flag of every model in every
 * row, sets it on the clicked one and passes the row and column to the listener. The flags live in
 * the models, so the highlight changes on screen only when rows are bound again.
 */
package com.lorderio.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.prilator.g.client.R;
import com.lorderio.bean.CityAreaModel;
import com.test.code.base.BaseActivity;
import com.test.code.listener.EventAdsTopicOnClickListener;

import java.util.List;

public class CityAreaAdapter extends BaseAdapter
{
	/**
	 * Kept by reference, not copied, so the caller's later changes show up on the next bind; it
	 * must not be null, since getCount reads its size.
	 */
	private List<List<CityAreaModel>> mCityAreaData = null;
	int mLineIndex = -1, mColumnIndex = -1;
	EventAdsTopicOnClickListener mListener;

	public CityAreaAdapter( BaseActivity mContext, List<List<CityAreaModel>> data,
			EventAdsTopicOnClickListener mListener )
	{
		mCityAreaData = data;
		this.mListener = mListener;
		mInflater = LayoutInflater.from( mContext );
	}

	/**
	 * Only records a row and a column; no model flag changes and nothing is redrawn.
	 */
	public void setSelectedIndex( int position, int index )
	{
		mLineIndex = position;
		mColumnIndex = index;
	}

	private LayoutInflater mInflater;
	int count, remainder;

	@Override
	public int getCount()
	{
		return mCityAreaData.size();
	}

	@Override
	public Object getItem( int position )
	{
		return mCityAreaData.get( position );
	}

	@Override
	public long getItemId( int position )
	{
		return position;
	}

	private ViewWrapper mViewWrapper;

	@Override
	public View getView( final int position, View convertView, ViewGroup parent )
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
		// Colors are reset first because a recycled row's buttons may still carry the highlight of
		// the row bound before.
		mViewWrapper.getbtn1().setBackgroundColor( Color.parseColor( "#efefef" ) );
		mViewWrapper.getbtn1().setTextColor( Color.parseColor( "#3f3f3f" ) );
		mViewWrapper.getbtn2().setBackgroundColor( Color.parseColor( "#efefef" ) );
		mViewWrapper.getbtn2().setTextColor( Color.parseColor( "#3f3f3f" ) );
		mViewWrapper.getbtn3().setBackgroundColor( Color.parseColor( "#efefef" ) );
		mViewWrapper.getbtn3().setTextColor( Color.parseColor( "#3f3f3f" ) );
		mViewWrapper.getbtn4().setBackgroundColor( Color.parseColor( "#efefef" ) );
		mViewWrapper.getbtn4().setTextColor( Color.parseColor( "#3f3f3f" ) );
		// Example: rows of sizes 4, 4 and 2 give a count of 3, and position 2 is the last row with
		// size 2, so btn1 and btn2 show while btn3 and btn4 are hidden. Every other row goes to
		// the else branch and reads indexes 0 to 3, so it must hold at least four models.
		if( getCount() == (position + 1) && mCityAreaData.get( position ).size() < 4 )
		{
			if( mCityAreaData.get( position ).size() == 1 )
			{
				mViewWrapper.getbtn1().setText( mCityAreaData.get( position ).get( 0 ).getName() );
				if( mCityAreaData.get( position ).get( 0 ).isSelect() )
				{
					mViewWrapper.getbtn1().setBackgroundColor( Color.parseColor( "#F44016" ) );
					mViewWrapper.getbtn1().setTextColor( Color.WHITE );
				}
				// INVISIBLE rather than GONE keeps these buttons' space in the row layout.
				mViewWrapper.getbtn2().setVisibility( View.INVISIBLE );
				mViewWrapper.getbtn3().setVisibility( View.INVISIBLE );
				mViewWrapper.getbtn4().setVisibility( View.INVISIBLE );
			}
			else if( mCityAreaData.get( position ).size() == 2 )
			{
				mViewWrapper.getbtn1().setText( mCityAreaData.get( position ).get( 0 ).getName() );
				mViewWrapper.getbtn2().setText( mCityAreaData.get( position ).get( 1 ).getName() );
				// Shown again in case this recycled view last served a row with fewer buttons.
				mViewWrapper.getbtn2().setVisibility( View.VISIBLE );
				if( mCityAreaData.get( position ).get( 0 ).isSelect() )
				{
					mViewWrapper.getbtn1().setBackgroundColor( Color.parseColor( "#F44016" ) );
					mViewWrapper.getbtn1().setTextColor( Color.WHITE );
				}
				if( mCityAreaData.get( position ).get( 1 ).isSelect() )
				{
					mViewWrapper.getbtn2().setBackgroundColor( Color.parseColor( "#F44016" ) );
					mViewWrapper.getbtn2().setTextColor( Color.WHITE );
				}
				mViewWrapper.getbtn3().setVisibility( View.INVISIBLE );
				mViewWrapper.getbtn4().setVisibility( View.INVISIBLE );
			}
			else if( mCityAreaData.get( position ).size() == 3 )
			{
				mViewWrapper.getbtn1().setText( mCityAreaData.get( position ).get( 0 ).getName() );
				mViewWrapper.getbtn2().setText( mCityAreaData.get( position ).get( 1 ).getName() );
				mViewWrapper.getbtn3().setText( mCityAreaData.get( position ).get( 2 ).getName() );
				mViewWrapper.getbtn2().setVisibility( View.VISIBLE );
				mViewWrapper.getbtn3().setVisibility( View.VISIBLE );
				if( mCityAreaData.get( position ).get( 0 ).isSelect() )
				{
					mViewWrapper.getbtn1().setBackgroundColor( Color.parseColor( "#F44016" ) );
					mViewWrapper.getbtn1().setTextColor( Color.WHITE );
				}
				if( mCityAreaData.get( position ).get( 1 ).isSelect() )
				{
					mViewWrapper.getbtn2().setBackgroundColor( Color.parseColor( "#F44016" ) );
					mViewWrapper.getbtn2().setTextColor( Color.WHITE );
				}
				if( mCityAreaData.get( position ).get( 2 ).isSelect() )
				{
					mViewWrapper.getbtn3().setBackgroundColor( Color.parseColor( "#F44016" ) );
					mViewWrapper.getbtn3().setTextColor( Color.WHITE );
				}
				mViewWrapper.getbtn4().setVisibility( View.INVISIBLE );
			}
		}
		else
		{
			// Restores any buttons that a recycled short last row left invisible.
			mViewWrapper.getbtn1().setVisibility( View.VISIBLE );
			mViewWrapper.getbtn2().setVisibility( View.VISIBLE );
			mViewWrapper.getbtn3().setVisibility( View.VISIBLE );
			mViewWrapper.getbtn4().setVisibility( View.VISIBLE );
			mViewWrapper.getbtn1().setText( mCityAreaData.get( position ).get( 0 ).getName() );
			mViewWrapper.getbtn2().setText( mCityAreaData.get( position ).get( 1 ).getName() );
			mViewWrapper.getbtn3().setText( mCityAreaData.get( position ).get( 2 ).getName() );
			mViewWrapper.getbtn4().setText( mCityAreaData.get( position ).get( 3 ).getName() );
			if( mCityAreaData.get( position ).get( 0 ).isSelect() )
			{
				mViewWrapper.getbtn1().setBackgroundColor( Color.parseColor( "#F44016" ) );
				mViewWrapper.getbtn1().setTextColor( Color.WHITE );
			}
			if( mCityAreaData.get( position ).get( 1 ).isSelect() )
			{
				mViewWrapper.getbtn2().setBackgroundColor( Color.parseColor( "#F44016" ) );
				mViewWrapper.getbtn2().setTextColor( Color.WHITE );
			}
			if( mCityAreaData.get( position ).get( 2 ).isSelect() )
			{
				mViewWrapper.getbtn3().setBackgroundColor( Color.parseColor( "#F44016" ) );
				mViewWrapper.getbtn3().setTextColor( Color.WHITE );
			}
			if( mCityAreaData.get( position ).get( 3 ).isSelect() )
			{
				mViewWrapper.getbtn4().setBackgroundColor( Color.parseColor( "#F44016" ) );
				mViewWrapper.getbtn4().setTextColor( Color.WHITE );
			}
		}
		// Listeners are replaced on every bind so each one captures this row's position; the
		// column is fixed per button.
		mViewWrapper.getbtn1().setOnClickListener( new View.OnClickListener()
		{

			@Override
			public void onClick( View v )
			{
				// Clearing every model first leaves at most one selected across all rows.
				setDefaultColor();
				mCityAreaData.get( position ).get( 0 ).setSelect( true );
				// The listener receives the row index and a column from 0 to 3.
				mListener.onClick( position, 0 );
			}
		} );
		mViewWrapper.getbtn2().setOnClickListener( new View.OnClickListener()
		{
			@Override
			public void onClick( View v )
			{
				setDefaultColor();
				mCityAreaData.get( position ).get( 1 ).setSelect( true );
				mListener.onClick( position, 1 );
			}
		} );
		mViewWrapper.getbtn3().setOnClickListener( new View.OnClickListener()
		{
			@Override
			public void onClick( View v )
			{
				setDefaultColor();
				mCityAreaData.get( position ).get( 2 ).setSelect( true );
				mListener.onClick( position, 2 );
			}
		} );
		mViewWrapper.getbtn4().setOnClickListener( new View.OnClickListener()
		{
			@Override
			public void onClick( View v )
			{
				setDefaultColor();
				mCityAreaData.get( position ).get( 3 ).setSelect( true );
				mListener.onClick( position, 3 );
			}
		} );
		return convertView;
	}

	/**
	 * Despite its name, it clears the select flag of every model in every row; colors change only
	 * when getView runs again.
	 */
	public void setDefaultColor()
	{
		for( int i = 0; i < getCount(); i++ )
		{
			for( int j = 0; j < mCityAreaData.get( i ).size(); j++ )
			{
				mCityAreaData.get( i ).get( j ).setSelect( false );
			}
		}
	}

	/**
	 * Looks up the four buttons lazily once per holder; getView has to run before the button
	 * getters.
	 */
	private class ViewWrapper
	{
		Button btn1, btn2, btn3, btn4;
		View view;

		private View getView()
		{
			if( view == null )
			{
				view = mInflater.inflate( R.layout.page_item_city_area_layout, null );
			}
			return view;
		}

		private Button getbtn1()
		{
			if( btn1 == null )
			{
				btn1 = (Button) view.findViewById( R.id.btn_area_1 );
			}
			return btn1;
		}

		private Button getbtn2()
		{
			if( btn2 == null )
			{
				btn2 = (Button) view.findViewById( R.id.btn_area_2 );
			}
			return btn2;
		}

		private Button getbtn3()
		{
			if( btn3 == null )
			{
				btn3 = (Button) view.findViewById( R.id.btn_area_3 );
			}
			return btn3;
		}

		private Button getbtn4()
		{
			if( btn4 == null )
			{
				btn4 = (Button) view.findViewById( R.id.btn_area_4 );
			}
			return btn4;
		}
	}
}
