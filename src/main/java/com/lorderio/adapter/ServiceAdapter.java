/*
 * Adapts a list of ServiceModel items for an Android list and lets the user raise or lower a count
 * for each service with minus and plus controls. Items whose agent type is 9 use a second, simpler
 * row layout. Every other item uses the main row, which can switch between a package block and a
 * normal block. Each row holder reads its model by position in setData and writes any changed
 * count straight back to the model with setSum, so a recycled row shows the stored count. The
 * constructor seeds the counts from a separate list of already selected services, matched by id.
 */
package com.lorderio.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.prilator.g.client.R;
import com.lorderio.bean.ServiceModel;
import com.test.code.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class ServiceAdapter extends BaseAdapter {
	/**
	 * The adapter's own list of rows. The ServiceModel objects in it are shared with the caller's
	 * list, so counts set here are visible to the caller.
	 */
	private List<ServiceModel> mData = new ArrayList<ServiceModel>();
	private LayoutInflater mInflater;
	private BaseActivity mContext;
	/**
	 * Previously selected services. setServiceNum copies their counts onto the matching items in
	 * mData.
	 */
	private List<ServiceModel> mSelectData = new ArrayList<ServiceModel>();
	private int mType;
	/**
	 * These hold the holder that getView bound most recently. Each holder's setData wires its
	 * click listeners through these fields, so getView must assign them before it calls setData.
	 */
	private ViewWrapper mViewWrapper;
	private ViewWrapperTwo mViewWrapperTwo;

	public ServiceAdapter(BaseActivity context, List<ServiceModel> data,
			List<ServiceModel> selectData) {
		this.mContext = context;
		if (data != null) {
			mData.addAll(data);
		}
		if (selectData != null)
			mSelectData.addAll(selectData);
		// This must run after both lists are filled, because it matches selectData against mData.
		setServiceNum();
		mInflater = LayoutInflater.from(context);
	}

	/**
	 * This only appends. Counts from mSelectData reach the new items only if setServiceNum runs
	 * again.
	 */
	public void addData(List<ServiceModel> data) {
		if (data != null)
			mData.addAll(data);
	}

	/**
	 * This only appends. The new selected counts are not applied to mData until setServiceNum runs
	 * again.
	 */
	public void addSelectData(List<ServiceModel> data) {
		if (data != null)
			mSelectData.addAll(data);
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
	public int getItemViewType(int position) {
		// Agent type 9 gives type 1, the bottom layout row. Any other agent type, for example 3,
		// gives type 0, the main service row.
		int p = 0;
		if (mData.get(position).getAgentType() != 9)
			p = 0;
		else
			p = 1;
		return p;
	}

	@Override
	public int getViewTypeCount() {
		// This must cover both values that getItemViewType returns, so that ListView passes
		// getView a recycled view of the same type and the tag casts below succeed.
		return 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		mType = getItemViewType(position);
		if (convertView == null) {
			// A new row inflates its holder's layout and stores the holder as the view's tag so
			// the row can be reused.
			switch (mType) {
			case 0:
				mViewWrapper = new ViewWrapper();
				convertView = mViewWrapper.getView();
				convertView.setTag(mViewWrapper);
				mViewWrapper.setData(position);
				break;
			case 1:
				mViewWrapperTwo = new ViewWrapperTwo();
				convertView = mViewWrapperTwo.getView();
				convertView.setTag(mViewWrapperTwo);
				mViewWrapperTwo.setData(position);
				break;
			}
		} else {
			// A recycled row gets its holder back from the tag and rebinds it to the new position.
			switch (mType) {
			case 0:
				mViewWrapper = (ViewWrapper) convertView.getTag();
				mViewWrapper.setData(position);
				break;
			case 1:
				mViewWrapperTwo = (ViewWrapperTwo) convertView.getTag();
				mViewWrapperTwo.setData(position);
				break;
			}
		}
		return convertView;
	}

	/**
	 * Holder for the main service row. It also listens for clicks on its own minus and plus areas
	 * and edits the count of the item at its stored position.
	 */
	private class ViewWrapper implements android.view.View.OnClickListener {
		private int position;
		View view;
		TextView txt_service_name, txt_one_price, unit, txt_sum1, pakage_name;
		View lowView, plusView, rl_normal_view, rl_set_meal_view;
		ImageView low1, plus1;

		private View getView() {
			if (view == null)
				view = mInflater.inflate(R.layout.page_item_service_layout,
						null);
			return view;
		}

		/**
		 * Each getter below looks its view up once inside view and then caches it. getView must
		 * have run first, because view is null until then.
		 */
		private View getlowView() {
			if (lowView == null) {
				lowView = view.findViewById(R.id.ll_low);
			}
			return lowView;
		}

		private View getplusView() {
			if (plusView == null) {
				plusView = view.findViewById(R.id.ll_plus);
			}
			return plusView;
		}

		private TextView gettxt_service_name() {
			if (txt_service_name == null) {
				txt_service_name = (TextView) view
						.findViewById(R.id.txt_service_name);
			}
			return txt_service_name;
		}

		private TextView gettxt_one_price() {
			if (txt_one_price == null) {
				txt_one_price = (TextView) view.findViewById(R.id.txt_one_price);
			}
			return txt_one_price;
		}

		private TextView gettxt_sum1() {
			if (txt_sum1 == null) {
				txt_sum1 = (TextView) view.findViewById(R.id.txt_sum1);
			}
			return txt_sum1;
		}

		private TextView getpakage_name() {
			if (pakage_name == null) {
				pakage_name = (TextView) view.findViewById(R.id.pakage_name);
			}
			return pakage_name;
		}

		private ImageView getlow1() {
			if (low1 == null) {
				low1 = (ImageView) view.findViewById(R.id.low1);
			}
			return low1;
		}

		private ImageView getplus1() {
			if (plus1 == null) {
				plus1 = (ImageView) view.findViewById(R.id.plus1);
			}
			return plus1;
		}

		private void setPosition(int p) {
			position = p;
		}

		private int getPosition() {
			return position;
		}

		private TextView getunit() {
			if (unit == null) {
				unit = (TextView) view.findViewById(R.id.unit);
			}
			return unit;
		}

		public View getrl_set_meal_view() {
			if (rl_set_meal_view == null) {
				rl_set_meal_view = view.findViewById(R.id.rl_set_meal_view);
			}
			return rl_set_meal_view;
		}

		public View getrl_normal_view() {
			if (rl_normal_view == null) {
				rl_normal_view = view.findViewById(R.id.rl_normal_view);
			}
			return rl_normal_view;
		}

		public void setData(int position) {
			gettxt_service_name().setText(mData.get(position).getTitle());
			gettxt_one_price().setText(
					mData.get(position).getMonthlyPayment() + "");
			// onClick later uses the stored position to find the model, so it must follow the
			// latest binding of this recycled row.
			setPosition(position);
			// A count of zero or less shows as 0, so the text onClick parses is always a whole
			// number.
			if (mData.get(position).getSum() > 0) {
				gettxt_sum1().setText(mData.get(position).getSum() + "");
			} else {
				gettxt_sum1().setText("0");
			}
			// Titles that contain 注册 or 社保 show the unit /次, and every other title shows /月.
			// onClick uses the same title test to limit the count to 1.
			if (mData.get(position).getTitle().contains("注册")
					|| mData.get(position).getTitle().contains("社保"))
				getunit().setText("/次");
			else
				getunit().setText("/月");
			// This goes through the mViewWrapper field, which getView set to this same holder just
			// before calling setData.
			mViewWrapper.getlowView().setOnClickListener(mViewWrapper);
			mViewWrapper.getplusView().setOnClickListener(mViewWrapper);
			// Package flag 1 shows the package block with its text and hides the normal block, and
			// flag 0 does the reverse. Any other value leaves both blocks as they were, which on a
			// recycled row is the previous item's state.
			if (mData.get(position).getIsPackageService() == 1) {
				mViewWrapper.getrl_set_meal_view().setVisibility(View.VISIBLE);
				mViewWrapper.getrl_normal_view().setVisibility(View.GONE);
				mViewWrapper.getpakage_name().setText(
						mData.get(position).getPackageServiceText());
			} else if (mData.get(position).getIsPackageService() == 0) {
				mViewWrapper.getrl_set_meal_view().setVisibility(View.GONE);
				mViewWrapper.getrl_normal_view().setVisibility(View.VISIBLE);
			}
		}

		@Override
		public void onClick(View v) {
			// Minus lowers the shown count by one but never below 0: 0 stays 0 and 3 becomes 2.
			// The new count is then stored on the model and the number shakes.
			if (v.getId() == R.id.ll_low) {
				String sum = gettxt_sum1().getText().toString();
				int i = Integer.parseInt(sum);
				if (i > 0)
					i = i - 1;
				gettxt_sum1().setText((i + "").trim());
				// Writing the count back to the model keeps it when the row is recycled and bound
				// again.
				mData.get(getPosition()).setSum(
						Integer.parseInt(gettxt_sum1().getText().toString()));
				Animation shake = AnimationUtils.loadAnimation(mContext,
						R.anim.shake_y);
				gettxt_sum1().startAnimation(shake);
			} else if (v.getId() == R.id.ll_plus) {
				String sum = gettxt_sum1().getText().toString();
				int i = Integer.parseInt(sum);
				// Items whose title contains 注册 or 社保, and package items, allow at most 1: 0
				// becomes 1 and 1 stays 1. All other items allow at most 12: 11 becomes 12 and 12
				// stays 12.
				if ((mData.get(getPosition()).getTitle().indexOf("注册") > -1 || mData
						.get(getPosition()).getTitle().indexOf("社保") > -1)
						|| mData.get(getPosition()).getIsPackageService() == 1) {
					if (i < 1) {
						i = i + 1;
					}
				} else {
					if (i < 12)
						i = i + 1;
				}
				gettxt_sum1().setText((i + "").trim());
				mData.get(getPosition()).setSum(
						Integer.parseInt(gettxt_sum1().getText().toString()));
				Animation shake = AnimationUtils.loadAnimation(mContext,
						R.anim.shake_y);
				gettxt_sum1().startAnimation(shake);
			}
		}
	}

	/**
	 * Holder for the agent type 9 row. It shows a price and a count with minus and plus areas, but
	 * has no title, unit or package block.
	 */
	private class ViewWrapperTwo implements android.view.View.OnClickListener {
		private int position;
		View view;
		TextView txt_one_price;
		TextView txt_sum1;
		View lowView;
		View plusView;

		private View getView() {
			if (view == null)
				view = mInflater.inflate(R.layout.page_item_bottom_layout, null);
			return view;
		}

		private View getlowView() {
			if (lowView == null) {
				lowView = view.findViewById(R.id.ll_low);
			}
			return lowView;
		}

		private View getplusView() {
			if (plusView == null) {
				plusView = view.findViewById(R.id.ll_plus);
			}
			return plusView;
		}

		private TextView gettxt_one_price() {
			if (txt_one_price == null) {
				txt_one_price = (TextView) view.findViewById(R.id.txt_one_price);
			}
			return txt_one_price;
		}

		// 数量显示
		private TextView gettxt_sum1() {
			if (txt_sum1 == null) {
				txt_sum1 = (TextView) view.findViewById(R.id.txt_sum1);
			}
			return txt_sum1;
		}

		private void setPosition(int p) {
			position = p;
		}

		private int getPosition() {
			return position;
		}

		public void setData(int position) {
			// The position is set first, because the lookups below read the model through
			// getPosition.
			setPosition(position);
			gettxt_one_price().setText(
					mData.get(getPosition()).getMonthlyPayment() + "");
			if (mData.get(getPosition()).getSum() > 0) {
				gettxt_sum1().setText(mData.get(getPosition()).getSum() + "");
			} else {
				gettxt_sum1().setText("0");
			}
			// As in the main holder, this relies on getView having just set mViewWrapperTwo to
			// this holder.
			mViewWrapperTwo.getlowView().setOnClickListener(mViewWrapperTwo);
			mViewWrapperTwo.getplusView().setOnClickListener(mViewWrapperTwo);
		}

		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.ll_low) {
				String sum = gettxt_sum1().getText().toString();
				int i = Integer.parseInt(sum);
				if (i > 0)
					i = i - 1;
				gettxt_sum1().setText((i + "").trim());
				mData.get(getPosition()).setSum(
						Integer.parseInt(gettxt_sum1().getText().toString()));
				Animation shake = AnimationUtils.loadAnimation(mContext,
						R.anim.shake_y);
				gettxt_sum1().startAnimation(shake);
			} else if (v.getId() == R.id.ll_plus) {
				String sum = gettxt_sum1().getText().toString();
				int i = Integer.parseInt(sum);
				// Plus has no upper limit on this row, so each click adds one and 12 becomes 13.
				i = i + 1;
				gettxt_sum1().setText((i + "").trim());
				mData.get(getPosition()).setSum(
						Integer.parseInt(gettxt_sum1().getText().toString()));
				Animation shake = AnimationUtils.loadAnimation(mContext,
						R.anim.shake_y);
				gettxt_sum1().startAnimation(shake);
			}
		}
	}

	/**
	 * For each selected service, this finds every mData item with the same id and copies the
	 * selected count onto it. If two selected entries share an id, the later one wins. With no
	 * selected data, nothing changes.
	 */
	public void setServiceNum() {
		if (mSelectData.size() > 0) {
			for (int i = 0; i < mSelectData.size(); i++) {
				for (int j = 0; j < mData.size(); j++) {
					if (mSelectData.get(i).getId() == mData.get(j).getId()) {
						mData.get(j).setSum(mSelectData.get(i).getSum());
					}
				}
			}
		}
	}
}
