/*
 * Binds a list of finance entries to the rows of a list view. Entries whose operator id is below 1
 * show a currency-prefixed minimum payment, an order count, a grade and two extra labels. Other
 * entries hide those two labels and show a fee, a zone name and conditions instead. Both kinds
 * load a portrait through the shared image loader with a rounded displayer, and a holder stored in
 * each row's tag caches the row's child views. addData and clearData change the backing list but
 * do not notify the list view themselves.
 */
package com.lorderio.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prilator.g.client.R;
import com.lorderio.bean.FinanceModel;
import com.lorderio.utils.NetConfig;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class AccountantAdapter extends InitImageBaseAdapter
{
	/**
	 * Holds its own list of the entries, so later adds to or removals from the list passed in do
	 * not reach the adapter; a null argument leaves it empty.
	 */
	List<FinanceModel> mData = new ArrayList<FinanceModel>();
	Context mContext;
	private LayoutInflater mInflater;

	public AccountantAdapter( Context context, List<FinanceModel> data )
	{
		if( data != null )
		{
			mData.addAll( data );
		}
		mContext = context;
		mInflater = LayoutInflater.from( context );
	}

	/**
	 * Appends at the end, so existing rows keep their positions; null is ignored.
	 */
	public void addData( List<FinanceModel> data )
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
		return position;
	}

	/**
	 * Reassigned on every getView call to the holder of the row being bound, so it only carries
	 * state within a single call.
	 */
	ViewHolder mViewHolder;

	@Override
	public View getView( int position, View convertView, ViewGroup parent )
	{
		// A new row inflates its layout once and keeps its holder in the tag; a recycled row
		// reuses both.
		if( convertView == null )
		{
			mViewHolder = new ViewHolder();
			convertView = mViewHolder.getView();
			convertView.setTag( mViewHolder );
		}
		else
		{
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		// Example: an entry with oprId 0 takes this branch and shows the payment layout, while
		// oprId 3 takes the else branch.
		if( mData.get( position ).getOprId() < 1 )
		{
			// A recycled row may come from the else branch with these labels hidden, so they are
			// shown again before binding.
			if( mViewHolder.getarea_view().getVisibility() == View.GONE )
			{
				mViewHolder.getarea_view().setVisibility( View.VISIBLE );
			}
			if( mViewHolder.getgood_lv_view().getVisibility() == View.GONE )
			{
				mViewHolder.getgood_lv_view().setVisibility( View.VISIBLE );
			}

			mViewHolder.gettxt_title_view().setText( mData.get( position ).getName() );
			mViewHolder.gettxt_price().setText( "￥ " + mData.get( position ).getMinMonthlyPayment() );
			mViewHolder.gettxt_price().setTextColor( Color.parseColor( "#F44016" ) );
			// Prefixing a String makes setText receive text whatever type the getter returns.
			mViewHolder.gettxt_num().setText( "  " + mData.get( position ).getOrderNumber() );
			mViewHolder.gettxt_grade().setText( "  " + mData.get( position ).getGrade() );

			if( mData.get( position ).getHeadPortrait() != null )
			{
				// The tag holds the portrait path last loaded into this image, so rebinding the
				// same path skips a reload; a new path loads and then replaces the tag.
				if( !mData.get( position ).getHeadPortrait().equals( mViewHolder.getImageView().getTag() ) )
				{
					ImageLoader.getInstance().displayImage( NetConfig.IMG_IP + mData.get( position ).getHeadPortrait(),
							mViewHolder.getImageView(), getRoundedBitmapDisplayer( 50 ) );
					mViewHolder.getImageView().setTag( mData.get( position ).getHeadPortrait() );
				}
			}
			else if( mData.get( position ).getHeadPortrait() == null )
			{
				mViewHolder.getImageView().setImageResource( R.drawable.icon_person );
				// the shown image no longer matches the cached portrait
				mViewHolder.getImageView().setTag( null );
			}
		}
		else
		{
			// Hidden unconditionally; the first branch shows them again when a row switches kinds.
			mViewHolder.getarea_view().setVisibility( View.GONE );
			mViewHolder.getgood_lv_view().setVisibility( View.GONE );

			mViewHolder.gettxt_title_view().setText( mData.get( position ).getName() );
			mViewHolder.gettxt_price().setText( mData.get( position ).getFee() );
			mViewHolder.gettxt_price().setTextColor( Color.parseColor( "#0d75d5" ) );
			// Appending "" hands setText a String, so the value is shown as text.
			mViewHolder.gettxt_num().setText( mData.get( position ).getZoneName() + "" );
			mViewHolder.gettxt_grade().setText( mData.get( position ).getConditions() + "" );
			if( mData.get( position ).getHeadPortrait() != null )
			{
				if( !mData.get( position ).getHeadPortrait().equals( mViewHolder.getImageView().getTag() ) )
				{
					ImageLoader.getInstance().displayImage( NetConfig.IMG_IP + mData.get( position ).getHeadPortrait(),
							mViewHolder.getImageView(), getRoundedBitmapDisplayer( 50 ) );
					mViewHolder.getImageView().setTag( mData.get( position ).getHeadPortrait() );
				}
			}
			else
			{
				mViewHolder.getImageView().setImageResource( R.drawable.icon_person );
				mViewHolder.getImageView().setTag( null );
			}
		}
		return convertView;
	}

	/**
	 * Caches child views so findViewById runs at most once per view per holder; getView must be
	 * called before any other getter, since each one searches inside view.
	 */
	class ViewHolder
	{
		View view;
		ImageView img_view;
		TextView txt_title_view;
		TextView txt_price;
		TextView area_view;
		TextView good_lv_view, txt_num, txt_grade;

		public View getView()
		{
			if( view == null )
			{
				// Inflated without a parent; the list view attaches it once getView returns it.
				view = mInflater.inflate( R.layout.listview_item_accountant_layout, null );
			}
			return view;
		}

		public ImageView getImageView()
		{
			if( img_view == null )
			{
				img_view = (ImageView) view.findViewById( R.id.img_view );
			}
			return img_view;
		}

		public TextView gettxt_title_view()
		{
			if( txt_title_view == null )
			{
				txt_title_view = (TextView) view.findViewById( R.id.txt_title_view );
			}
			return txt_title_view;
		}

		public TextView gettxt_price()
		{
			if( txt_price == null )
			{
				txt_price = (TextView) view.findViewById( R.id.txt_price );
			}
			return txt_price;
		}

		public TextView getarea_view()
		{
			if( area_view == null )
			{
				area_view = (TextView) view.findViewById( R.id.area_view );
			}
			return area_view;
		}

		public TextView getgood_lv_view()
		{
			if( good_lv_view == null )
			{
				good_lv_view = (TextView) view.findViewById( R.id.good_lv_view );
			}
			return good_lv_view;
		}

		public TextView gettxt_num()
		{
			if( txt_num == null )
			{
				txt_num = (TextView) view.findViewById( R.id.txt_num );
			}
			return txt_num;
		}

		public TextView gettxt_grade()
		{
			if( txt_grade == null )
			{
				txt_grade = (TextView) view.findViewById( R.id.txt_grade );
			}
			return txt_grade;
		}
	}

}
