/*
 * Shows a paged, pull-to-refresh list of finance agents, with a sort menu (comprehensive, order
 * count, score), a price-order menu and an advanced filter (price range, zone, good-at field).
 * Each list request URL is built from four strings: baseUrl (user, agent type, city), tempUrl
 * (sort field), the page parameter and changeUrl (filters). Each sort or filter change empties the
 * adapter, resets page to 1 and reloads. responseResult routes each reply by its type: agent rows
 * go to the main adapter, while zone and field lists are split into rows of four and three for the
 * filter pickers. onCreate must call initView before initParams, because setParams reads mStatus
 * and city_id, which initView fills.
 */
package com.prilator.g.client;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorderio.adapter.AccountantAdapter;
import com.lorderio.adapter.CityAreaAdapter;
import com.lorderio.adapter.GoodFieldAdapter;
import com.lorderio.bean.CityAreaModel;
import com.lorderio.bean.FinanceModel;
import com.lorderio.bean.GoodFeildModel;
import com.lorderio.bean.ResAccountantModel;
import com.lorderio.bean.ResCityAreaModel;
import com.lorderio.bean.ResGoodFeildModel;
import com.lorderio.utils.BundleUtils;
import com.lorderio.utils.Forward;
import com.lorderio.utils.UrlUtils;
import com.test.code.base.BaseActivity;
import com.test.code.listener.EventAdsTopicOnClickListener;

import java.util.ArrayList;
import java.util.List;

/** 财务经纪人列表 */
public class		AccountantActivity	extends BaseActivity
{
	/**
	 * Stored by initParams; onCreate passes 0.
	 */
	private int					mPullType					= 0;
	private TextView			bookingAllView;
	private TextView			bookingSuccessView;
	private TextView			bookingUnpayView;
	/**
	 * Which header drop-down is open: 1 for the sort menu, 2 for the price menu, -1 for none.
	 * setArrowOrentital resets it to -1 when that menu closes.
	 */
	private int					mTabIndex					= -1;
	/**
	 * Chosen sort: 1 comprehensive, 2 order count, 3 score. It stays -1 until initParams sets it
	 * to 1, and it decides which check mark is shown when the sort menu is reopened.
	 */
	private int					mCurrentTabIndex			= -1;
	/**
	 * Chosen price order: 1 high to low, 2 low to high, -1 none yet.
	 */
	private int					mCrrentTabPriceIndex		= -1;
	private TextView			sort_intergrated;
	private TextView			sort_order_num;
	private TextView			sort_good_comments;
	private TextView			price_desc;
	private TextView			price_asc;
	private TextView			txt_area_view;
	private TextView			txt_goodat_view;
	private TextView			mTitleView;
	private TextView			booking_all_view;
	private TextView			booking_success_view;
	/**
	 * The value -1 means no bound. onSearchArea sends any value above -1, so 0 is sent as a bound,
	 * but the filter panel refills its field only for values above 0.
	 */
	private int					minPrice					= -1;
	private int					maxPrice					= -1;
	/**
	 * Both stay -1 until a picker item is tapped. Once set, they are kept for every later
	 * onSearchArea call.
	 */
	private int					areaId						= -1;
	private int					goodFeildId					= -1;
	/**
	 * One-based number of the next page to request. setPageSize reads it, and responseResult
	 * increments it only after rows arrive.
	 */
	private int					page						= 1;
	private ImageView			imgPriceView;
	private ImageView			imgNumView;
	private ImageView			img_all;
	private ImageView			imgMapView;
	private ImageView			clear_view1;
	private ImageView			clear_view2;
	private ImageView			clear_view3;
	private ImageView			clear_price_view1;
	private ImageView			clear_price_view2;
	private RelativeLayout		rl_booking_all;
	private RelativeLayout		rl_booking_success;
	private RelativeLayout		rl_booking_unpay;
	private EditText			min_price_view;
	private EditText			max_price_view;
	private Bundle				mBundle;
	private PullToRefreshListView	mPullRefreshListView;

	private ListView			mListView;
	private AccountantAdapter	mAdapter;
	private CityAreaAdapter		cityAreaAdapter;
	private GoodFieldAdapter	goodFieldAdapter;
	private CityAreaModel		mCityAreaModel;
	private GoodFeildModel		mGoodFeildModel;
	/**
	 * Rows of up to four zones built by operaArea. Each load appends to this list, and a load
	 * happens only while the area adapter is missing or empty.
	 */
	private List<List<CityAreaModel>>	mCityAreaData			= new ArrayList<List<CityAreaModel>>();
	private List<List<GoodFeildModel>>	mGoodFeildData			= new ArrayList<List<GoodFeildModel>>();
	private String				integragtedKeyWords			= "";
	/**
	 * Stays empty unless the extras carry city_id, in which case that value is sent as cityId in
	 * the list and zone requests.
	 */
	private String				city_id						= "";
	private String				keyWordsDesc				= "";
	/**
	 * Read from the extras key status (0 if absent). It is sent as agentType and passed on to the
	 * user-center page.
	 */
	private int					mStatus;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_accountant_list_layout);
		// The same Bundle later answers getParamsBundle, so initView reads status from it.
		mBundle = getIntent().getExtras();
		initView();
		initParams(mPullType);
	}

	public Bundle getParamsBundle()
	{
		return mBundle;
	}

	/**
	 * First load: builds baseUrl, marks comprehensive sort in both the menu and the header, and
	 * requests page 1. changeUrl is still empty here, and the page parameter comes before the sort
	 * field, which only changes the order of the query parameters.
	 */
	public void initParams(int pullType)
	{
		this.mPullType = pullType;
		setParams();
		mCurrentTabIndex = 1;
		clear_view1.setImageResource(R.drawable.icon_item_checked);
		clear_view2.setImageResource(R.drawable.shape_white_drawable);
		clear_view3.setImageResource(R.drawable.shape_white_drawable);
		setHighLight(booking_all_view, "综合排序");
		this.tempUrl = "&field=comprehensive";
		loadData(baseUrl + setPageSize() + tempUrl, -1);
	}

	@Override
	public void initView()
	{
		mStatus = getParamsBundle().getInt("status");
		mTitleView = (TextView) findView(R.id.txt_view);
		mTitleView.setText(this.getIntent().getExtras().getString("title"));
		if (this.getIntent().getExtras().containsKey("city_id"))
		{
			city_id = this.getIntent().getExtras().getString("city_id");
		}
		bookingAllView = (TextView) findViewById(R.id.booking_all_view);
		bookingSuccessView = (TextView) findViewById(R.id.booking_success_view);
		txt_area_view = (TextView) findViewById(R.id.txt_area_view);
		txt_goodat_view = (TextView) findViewById(R.id.txt_goodat_view);
		bookingUnpayView = (TextView) findViewById(R.id.booking_unpay_view);
		findView(R.id.ll_right_layout).setVisibility(View.VISIBLE);
		findView(R.id.title_txt_view).setVisibility(View.GONE);
		imgMapView = (ImageView) findView(R.id.right_img);
		imgMapView.setVisibility(View.VISIBLE);
		imgMapView.setImageResource(R.drawable.icon_map_filter);
		rl_booking_all = (RelativeLayout) findViewById(R.id.rl_booking_all);
		rl_booking_success = (RelativeLayout) findViewById(R.id.rl_booking_success);
		rl_booking_unpay = (RelativeLayout) findViewById(R.id.rl_booking_unpay);
		imgPriceView = (ImageView) findViewById(R.id.img_price);
		imgNumView = (ImageView) findViewById(R.id.img_num);
		img_all = (ImageView) findView(R.id.img_all);
		sort_intergrated = (TextView) findViewById(R.id.sort_intergrated);
		sort_order_num = (TextView) findViewById(R.id.sort_order_num);
		sort_good_comments = (TextView) findViewById(R.id.sort_good_comments);
		booking_all_view = (TextView) findViewById(R.id.booking_all_view);
		booking_success_view = (TextView) findViewById(R.id.booking_success_view);
		price_desc = (TextView) findViewById(R.id.price_desc);
		price_asc = (TextView) findViewById(R.id.price_asc);
		clear_view1 = (ImageView) findView(R.id.clear_view1);
		clear_view2 = (ImageView) findView(R.id.clear_view2);
		clear_view3 = (ImageView) findView(R.id.clear_view3);
		clear_price_view1 = (ImageView) findView(R.id.clear_price_view1);
		clear_price_view2 = (ImageView) findView(R.id.clear_price_view2);
		imgPriceView.setTag("1");
		imgNumView.setTag("1");
		rl_booking_all.setOnClickListener(this);
		rl_booking_success.setOnClickListener(this);
		rl_booking_unpay.setOnClickListener(this);
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.listview);
		mPullRefreshListView.getRefreshableView().setDividerHeight(0);
		// BOTH enables pull-down refresh and pull-up loading of the next page.
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>()
		{
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
			{
				// Pull down restarts at page 1 with the current sort and filters, after emptying
				// the visible list.
				page = 1;
				mAdapter.clearData();
				mAdapter.notifyDataSetChanged();
				loadData(baseUrl + tempUrl + setPageSize() + changeUrl, -1);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
			{
				// Loads only while page is at most pageCount. For example, with pageCount 3, once
				// pages 1 to 3 have arrived page is 4, so a further pull only stops the spinner
				// through message 1. The same happens before any reply, because pageCount starts
				// at -1.
				if (page <= pageCount)
				{
					loadData(baseUrl + tempUrl + setPageSize() + changeUrl, -1);
				}
				else
				{
					mHandler.sendEmptyMessage(1);
				}
			}
		});
		mAdapter = new AccountantAdapter(this, null);
		mPullRefreshListView.getRefreshableView().setAdapter(mAdapter);
		setListViewListener();
	}
	public void setListViewListener()
	{
		mPullRefreshListView.getRefreshableView().setOnItemClickListener(
				new android.widget.AdapterView.OnItemClickListener()
				{
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position,
							long id)
					{
						// Subtracts one so the row index lines up with the adapter index, because
						// position 0 of the refreshable ListView is a header row and not an agent.
						// The two branches cover every operator id: below 1 opens the user-center
						// page with the model as JSON plus mStatus, and above 0 opens the web page
						// with the model as a Serializable.
						FinanceModel fm = (FinanceModel) mAdapter.getItem(position - 1);
						if (fm.getOprId() < 1)
						{
							Bundle b = BundleUtils.getBundle();
							b.putString("key", JSONObject.toJSONString(fm));
							b.putInt("status", mStatus);
							Forward.forward(AccountantActivity.this, b, UserCenterActivity.class);
						}else if (fm.getOprId() > 0)
						{
							Bundle b = BundleUtils.getBundle();
							b.putSerializable("key", fm);
							Forward.forward(AccountantActivity.this, b, WebActivity.class);
						}
					}
				});
	}
	private String baseUrl = "";
	private String tempUrl = "";
	private String changeUrl = "";
	String params = null;
	/**
	 * Must run after initView, since it reads mStatus and city_id. baseUrl then keeps these values
	 * until setParams runs again.
	 */
	public void setParams()
	{
		params = "&cluId=" + getUserId_2() + "&agentType=" + mStatus + "&viewType=2";
		baseUrl = UrlUtils.getUrl("/f/v1/finance/findlist") + params + "&cityId=" + city_id;
	}
	// 载入列表数据
	public void loadData(String url, int tipStrId)
	{
		// Every list request is parsed as ResAccountantModel, so its reply comes back through the
		// first branch of responseResult.
		doGet(url, tipStrId, ResAccountantModel.class);
	}

	@Override
	public void responseResult(Object obj)
	{
		// pageCount is overwritten by each list reply. onRefreshComplete runs even when no rows
		// came back, so the spinner always stops.
		super.responseResult(obj);
		if (obj instanceof ResAccountantModel)
		{
			ResAccountantModel ram = (ResAccountantModel) obj;
			pageCount = ram.getPageCount();
			if (ram.getResponseParams() != null && ram.getResponseParams().size() > 0)
			{
				// Rows are appended to the adapter made in initView. Page advances only when rows
				// arrived, so an empty page is asked for again on the next pull.
				page++;
				mAdapter.addData(ram.getResponseParams());
				mAdapter.notifyDataSetChanged();
			}
			mPullRefreshListView.onRefreshComplete();
		}else if (obj instanceof ResCityAreaModel)
		{
			// mListView is whichever picker list onClick opened last, so the reply fills the panel
			// that asked for it. A new adapter is built over all the rows gathered so far.
			mListView.setDividerHeight(0);
			ResCityAreaModel rcam = (ResCityAreaModel) obj;
			operaArea(rcam.getResponseParams());
			cityAreaAdapter = new CityAreaAdapter(this, mCityAreaData, new OnClickAreaListener());
			mListView.setAdapter(cityAreaAdapter);
			cityAreaAdapter.notifyDataSetChanged();
		}else if (obj instanceof ResGoodFeildModel)
		{
			mListView.setDividerHeight(0);
			ResGoodFeildModel rcam = (ResGoodFeildModel) obj;
			operaGoodAt(rcam.getResponseParams());
			goodFieldAdapter = new GoodFieldAdapter(this, mGoodFeildData, new OnClickGoodFeildListener());
			mListView.setAdapter(goodFieldAdapter);
			goodFieldAdapter.notifyDataSetChanged();
		}
	}
	/**
	 * Splits zones into rows of four. For example, 10 zones give rows [0..3] and [4..7], and the
	 * two left over form a last row holding item 9 and then item 8, so a partial row is filled
	 * from the end of the list backwards. An empty or null list adds nothing.
	 */
	public void operaArea(List<CityAreaModel> list)
	{
		if (list != null && list.size() > 0)
		{
			int lines = list.size() / 4;
			for (int i = 0; i < lines; i++)
			{
				List<CityAreaModel> mDataList = new ArrayList<CityAreaModel>();
				for (int j = 0; j < 4; j++)
				{
					mDataList.add(list.get(i * 4 + j));
				}
				mCityAreaData.add(mDataList);
			}
			lines = list.size() % 4;
			if (lines > 0)
			{
				List<CityAreaModel> dataList = new ArrayList<CityAreaModel>();
				if (lines == 1)
				{
					dataList.add(list.get(list.size() - 1));
				}else if (lines == 2)
				{
					dataList.add(list.get(list.size() - 1));
					dataList.add(list.get(list.size() - 2));
				}else if (lines == 3)
				{
					dataList.add(list.get(list.size() - 1));
					dataList.add(list.get(list.size() - 2));
					dataList.add(list.get(list.size() - 3));
				}
				mCityAreaData.add(dataList);
			}
		}
	}
	/**
	 * The same split into rows of three. For example, 7 fields give rows [0..2] and [3..5], and
	 * then a last row holding only item 6. With a remainder of two, the last row holds the final
	 * item and then the one before it.
	 */
	public void operaGoodAt(List<GoodFeildModel> list)
	{
		if (list != null && list.size() > 0)
		{
			int lines = list.size() / 3;
			for (int i = 0; i < lines; i++)
			{
				List<GoodFeildModel> mDataList = new ArrayList<GoodFeildModel>();
				for (int j = 0; j < 3; j++)
				{
					mDataList.add(list.get(i * 3 + j));
				}
				mGoodFeildData.add(mDataList);
			}
			lines = list.size() % 3;
			if (lines > 0)
			{
				List<GoodFeildModel> dataList = new ArrayList<GoodFeildModel>();
				if (lines == 1)
				{
					dataList.add(list.get(list.size() - 1));
				}else if (lines == 2)
				{
					dataList.add(list.get(list.size() - 1));
					dataList.add(list.get(list.size() - 2));
				}
				mGoodFeildData.add(dataList);
			}
		}
	}
	/**
	 * Gives all three header tabs the unselected color. setSelected calls it first, so exactly one
	 * tab ends up highlighted for index 0 to 2, and none for any other index.
	 */
	public void setViewDefault()
	{
		bookingAllView.setTextColor(getResources().getColor(R.color.txt_unsele));
		bookingSuccessView
				.setTextColor(getResources().getColor(R.color.txt_unsele));
		bookingUnpayView
				.setTextColor(getResources().getColor(R.color.txt_unsele));
	}
	public void setSelected(int index)
	{
		setViewDefault();
		switch (index)
		{
			case 0:
				bookingAllView.setTextColor(getResources().getColor(
						R.color.selected_color));
				break;
			case 1:
				bookingSuccessView.setTextColor(getResources().getColor(
						R.color.selected_color));
				break;
			case 2:
				bookingUnpayView.setTextColor(getResources().getColor(
						R.color.selected_color));
				break;
		}
	}

	@Override
	public void onClick(View v)
	{
		// The super call runs first for every click, including the back and map buttons handled
		// below.
		super.onClick(v);
		switch (v.getId())
		{
			case R.id.ll_back_layout:
				onkeyBackInterface();
				break;
			case R.id.ll_right_layout:
				Forward.forward(this, getIntent().getExtras(), HomeActivity.class);
				break;
			// Keeps changeUrl, so active filters stay applied, but replaces tempUrl, which drops
			// any earlier sort-menu choice. Calling openMenu and then closeMenu leaves every
			// drop-down hidden and both arrows pointing down.
			case R.id.rl_high_low:// 价格从高到低
				mCrrentTabPriceIndex = 1;
				mAdapter.clearData();
				mAdapter.notifyDataSetChanged();
				setHighLight(booking_success_view, "价格从高到低");
				setDefaultView(booking_all_view);
				page = 1;
				openMenu();
				closeMenu();
				clear_price_view1.setImageResource(R.drawable.icon_item_checked);
				clear_price_view2
						.setImageResource(R.drawable.shape_white_drawable);
				keyWordsDesc = "desc";
				integragtedKeyWords = "monthlyPayment";
				// tempUrl becomes &field=monthlyPayment&soft=desc.
				onSearchMenuPrice(keyWordsDesc);
				loadData(baseUrl + tempUrl + setPageSize() + changeUrl,
						R.string.exec);
				break;
			case R.id.rl_low_high:// 价格从低到高
				mCrrentTabPriceIndex = 2;
				mAdapter.clearData();
				mAdapter.notifyDataSetChanged();
				setHighLight(booking_success_view, "价格从低到高");
				setDefaultView(booking_all_view);
				page = 1;
				openMenu();
				closeMenu();
				clear_price_view1
						.setImageResource(R.drawable.shape_white_drawable);
				clear_price_view2.setImageResource(R.drawable.icon_item_checked);
				keyWordsDesc = "asc";
				integragtedKeyWords = "monthlyPayment";
				onSearchMenuPrice(keyWordsDesc);
				loadData(baseUrl + tempUrl + setPageSize() + changeUrl,
						R.string.exec);
				break;
			// Choosing a sort replaces tempUrl, so any earlier price ordering is dropped while the
			// filters in changeUrl stay. The header price label is set back to the plain color.
			case R.id.rl_synthetical:// 综合排序
				mCurrentTabIndex = 1;
				page = 1;
				mAdapter.clearData();
				mAdapter.notifyDataSetChanged();
				setHighLight(booking_all_view, "综合排序");
				setDefaultView(booking_success_view);
				clear_view1.setImageResource(R.drawable.icon_item_checked);
				clear_view2.setImageResource(R.drawable.shape_white_drawable);
				clear_view3.setImageResource(R.drawable.shape_white_drawable);
				openMenu();
				closeMenu();
				clearAdapterData();
				integragtedKeyWords = "comprehensive";
				onSearchMenuOne(integragtedKeyWords);
				loadData(baseUrl + tempUrl + setPageSize() + changeUrl,
						R.string.exec);
				break;
			case R.id.rl_Order:// 接单数排序
				mCurrentTabIndex = 2;
				mAdapter.clearData();
				mAdapter.notifyDataSetChanged();
				setHighLight(booking_all_view, "接单数排序");
				setDefaultView(booking_success_view);
				page = 1;
				clear_view1.setImageResource(R.drawable.shape_white_drawable);
				clear_view2.setImageResource(R.drawable.icon_item_checked);
				clear_view3.setImageResource(R.drawable.shape_white_drawable);
				openMenu();
				closeMenu();
				clearAdapterData();
				integragtedKeyWords = "orderNumber";
				onSearchMenuOne(integragtedKeyWords);
				loadData(baseUrl + tempUrl + setPageSize() + changeUrl,
						R.string.exec);
				break;
			case R.id.rl_goodreputation:// 好评排序
				mCurrentTabIndex = 3;
				mAdapter.clearData();
				mAdapter.notifyDataSetChanged();
				setHighLight(booking_all_view, "好评排序");
				setDefaultView(booking_success_view);
				page = 1;
				clear_view1.setImageResource(R.drawable.shape_white_drawable);
				clear_view2.setImageResource(R.drawable.shape_white_drawable);
				clear_view3.setImageResource(R.drawable.icon_item_checked);
				openMenu();
				closeMenu();
				clearAdapterData();
				integragtedKeyWords = "score";
				onSearchMenuOne(integragtedKeyWords);
				loadData(baseUrl + tempUrl + setPageSize() + changeUrl,
						R.string.exec);
				break;
			// Toggles the zone picker and hides the good-at picker, so at most one is open. Zones
			// are fetched only while the adapter is missing or empty, so reopening the picker
			// reuses the rows already built.
			case R.id.ll_area_view:// 地区
				if (findView(R.id.ll_list_goodat_view).getVisibility() == View.VISIBLE)
				{
					findView(R.id.ll_list_goodat_view).setVisibility(View.GONE);
				}
				if (findView(R.id.ll_list_area_view).getVisibility() == View.GONE)
				{
					findView(R.id.ll_list_area_view).setVisibility(View.VISIBLE);
					mListView = (ListView) findView(R.id.listview_area_view);
					mListView.setDividerHeight(0);
					if (cityAreaAdapter == null
							|| cityAreaAdapter.getCount() <= 0)
					{
						loadAreaData();
					}
				}else
				{
					findView(R.id.ll_list_area_view).setVisibility(View.GONE);
				}
				break;
			case R.id.ll_goodat_view:// 擅长领域
				if (findView(R.id.ll_list_area_view).getVisibility() == View.VISIBLE)
				{
					findView(R.id.ll_list_area_view).setVisibility(View.GONE);
				}
				if (findView(R.id.ll_list_goodat_view).getVisibility() == View.GONE)
				{
					findView(R.id.ll_list_goodat_view).setVisibility(View.VISIBLE);
					// mListView must point at this list before loadGoodatData replies, because
					// responseResult attaches the new adapter to mListView.
					mListView = (ListView) findView(R.id.listview_goodat_view);
					if (goodFieldAdapter == null
							|| goodFieldAdapter.getCount() <= 0)
					{
						loadGoodatData();
					}
				}else
				{
					findView(R.id.ll_list_goodat_view).setVisibility(View.GONE);
				}
				break;
			case R.id.btn_confirm_view:
				closeMenu();
				mAdapter.clearData();
				mAdapter.notifyDataSetChanged();
				// An empty field stores -1, which onSearchArea treats as "no bound". A price that does
				// not parse as an int is refused and the bound set before stays.
				try
				{
					if (min_price_view.getText().toString().length() > 0)
					{
						minPrice = Integer.parseInt(min_price_view.getText()
								.toString());
					}else
					{
						minPrice = -1;// 默认给-1就不赋值
					}
					if (max_price_view.getText().toString().length() > 0)
					{
						maxPrice = Integer.parseInt(max_price_view.getText()
								.toString());
					}else
					{
						maxPrice = -1;
					}
				}catch (NumberFormatException e)
				{
					showToast("请输入正确的价格");
				}
				page = 1;
				// Rebuilds changeUrl from all four filter fields. For example, min 100, an empty
				// max, zone 5 and no field give &minPriceRange=100&zoneId=5. If the max field
				// fails to parse, minPrice has already taken the new value.
				onSearchArea();
				// The filter tab keeps the highlight color only while at least one filter is
				// active.
				if (changeUrl.trim().length() > 0)
				{
					bookingUnpayView.setTextColor(getResources().getColor(
							R.color.selected_color));
				}else
				{
					setDefaultView(bookingUnpayView);
				}
				// The list was emptied above, so it is reloaded with or without filters.
				loadData(baseUrl + tempUrl + setPageSize() + changeUrl,
						R.string.exec);
				break;
			case R.id.rl_booking_all:// 综合排序
				// With the drop-down closed, this restores the check mark and text colors for the
				// chosen sort and then opens the sort menu. With it open, the tap closes it
				// instead.
				if (findViewById(R.id.ll_menu_layout).getVisibility() == View.GONE)
				{
					if (mCurrentTabIndex == 1)
					{
						clear_view1
								.setImageResource(R.drawable.icon_item_checked);
						sort_intergrated.setTextColor((Color
								.parseColor("#F46416")));
						sort_order_num.setTextColor((Color
								.parseColor("#454545")));
						sort_good_comments.setTextColor((Color
								.parseColor("#454545")));
						clear_view2
								.setImageResource(R.drawable.shape_white_drawable);
						clear_view3
								.setImageResource(R.drawable.shape_white_drawable);
					}else if (mCurrentTabIndex == 2)
					{
						clear_view1
								.setImageResource(R.drawable.shape_white_drawable);
						clear_view2
								.setImageResource(R.drawable.icon_item_checked);
						sort_order_num
								.setTextColor((Color.parseColor("#F46416")));
						sort_intergrated.setTextColor((Color
								.parseColor("#454545")));
						sort_good_comments.setTextColor((Color
								.parseColor("#454545")));
						clear_view3
								.setImageResource(R.drawable.shape_white_drawable);
					}else if (mCurrentTabIndex == 3)
					{
						clear_view1
								.setImageResource(R.drawable.shape_white_drawable);
						clear_view2
								.setImageResource(R.drawable.shape_white_drawable);
						clear_view3
								.setImageResource(R.drawable.icon_item_checked);
						sort_good_comments.setTextColor((Color
								.parseColor("#F46416")));
						sort_order_num.setTextColor((Color
								.parseColor("#454545")));
						sort_intergrated.setTextColor((Color
								.parseColor("#454545")));
					}else
					{
						clear_view1
								.setImageResource(R.drawable.shape_white_drawable);
						clear_view2
								.setImageResource(R.drawable.shape_white_drawable);
						clear_view3
								.setImageResource(R.drawable.shape_white_drawable);
					}
					// Recorded so that closing later resets this menu's arrow.
					mTabIndex = 1;
					openMenu();
					img_all.setImageResource(R.drawable.icon_arrow_top_menu);
					initMenuOneView();
				}else
				{
					closeMenu();
					setArrowOrentital(mTabIndex);
				}
				break;
			case R.id.rl_booking_success:// 价格 升降序
				// The same open-or-close toggle for the price menu, showing the check mark for the
				// chosen order. With no order chosen yet (-1), both marks are cleared.
				if (findViewById(R.id.ll_menu_layout).getVisibility() == View.GONE)
				{
					if (mCrrentTabPriceIndex == 1)
					{
						clear_price_view1
								.setImageResource(R.drawable.icon_item_checked);
						clear_price_view2
								.setImageResource(R.drawable.shape_white_drawable);
						price_desc
								.setTextColor((Color.parseColor("#F46416")));
						price_asc
								.setTextColor((Color.parseColor("#454545")));
					}else if (mCrrentTabPriceIndex == 2)
					{
						clear_price_view1
								.setImageResource(R.drawable.shape_white_drawable);
						clear_price_view2
								.setImageResource(R.drawable.icon_item_checked);
						price_desc
								.setTextColor((Color.parseColor("#454545")));
						price_asc
								.setTextColor((Color.parseColor("#F46416")));
					}else
					{
						clear_price_view1
								.setImageResource(R.drawable.shape_white_drawable);
						clear_price_view2
								.setImageResource(R.drawable.shape_white_drawable);
					}
					mTabIndex = 2;
					openMenu();
					initMenuTwoView();
					imgPriceView.setImageResource(R.drawable.icon_arrow_top_menu);
				}else
				{
					closeMenu();
					setArrowOrentital(mTabIndex);
				}
				break;
			// min_price_view and max_price_view are first assigned here, and the confirm case
			// reads them. The panel shows the saved positive prices and the names of the last
			// picked zone and field, while mTabIndex is left unchanged.
			case R.id.rl_booking_unpay:// 高级筛选
				if (findViewById(R.id.ll_menu_layout).getVisibility() == View.GONE)
				{
					openMenu();
					initMenuThreeView();
					min_price_view = (EditText) findView(R.id.min_price_view);
					max_price_view = (EditText) findView(R.id.max_price_view);
					if (minPrice > 0)
					{
						min_price_view.setText(minPrice + "");
					}
					if (maxPrice > 0)
					{
						max_price_view.setText(maxPrice + "");
					}
					if (mCityAreaModel != null)
					{
						txt_area_view.setText(mCityAreaModel.getName());
					}
					if (mGoodFeildModel != null)
					{
						txt_goodat_view.setText(mGoodFeildModel.getTitle());
					}
				}else
				{
					closeMenu();
					setArrowOrentital(mTabIndex);
				}
				break;
			default:
				break;
		}
	}
	/**
	 * Sets the header label text and gives it the highlight color.
	 */
	public void setHighLight(TextView txtView, String tip)
	{
		txtView.setText(tip);
		txtView.setTextColor((Color.parseColor("#f44016")));
	}
	public void setDefaultView(TextView txtView)
	{
		txtView.setTextColor(Color.parseColor("#3F3F3F"));
	}

	/**
	 * Requests the zones of the current city, and the reply arrives in responseResult as
	 * ResCityAreaModel.
	 */
	public void loadAreaData()
	{
		doGet(UrlUtils.getUrl("/c/v1/city/zone/findlist") + "&cityId=" + city_id,
				R.string.exec, ResCityAreaModel.class);
	}
	public void loadGoodatData()
	{
		doGet(UrlUtils.getUrl("/c/v1/goodfield/findlist"), R.string.exec,
				ResGoodFeildModel.class);
	}
	public void clearAdapterData()
	{
		mAdapter.clearData();
		mAdapter.notifyDataSetChanged();
	}
	/**
	 * Replaces tempUrl as a whole, so only one sort, price or otherwise, is active at a time.
	 */
	public void onSearchMenuOne(String descFiled)
	{
		tempUrl = "&field=" + descFiled;
	}
	public void onSearchMenuPrice(String descFiled)
	{
		tempUrl = "&field=monthlyPayment&soft=" + descFiled;
	}
	/**
	 * Starts from an empty string each time, so only the filters that are set now appear. For
	 * example, minPrice 0, maxPrice -1, areaId -1 and goodFeildId 7 give
	 * &minPriceRange=0&goodFieldLinkId=7.
	 */
	public void onSearchArea()
	{
		changeUrl = "";
		if (minPrice > -1)
		{
			changeUrl += "&minPriceRange=" + minPrice;
		}
		if (maxPrice > -1)
		{
			changeUrl += "&maxPriceRange=" + maxPrice;
		}
		if (areaId > -1)// 区域id
		{
			changeUrl += "&zoneId=" + areaId;
		}
		if (goodFeildId > -1) // 擅长领域
		{
			changeUrl += "&goodFieldLinkId=" + goodFeildId;
		}
	}
	/**
	 * Total page count from the last list reply, and -1 before any reply arrives.
	 */
	private int pageCount = -1;
	/**
	 * Returns the page parameter for the next request, not a page size. For example, with page 2
	 * it returns &page=2.
	 */
	public String setPageSize()
	{
		return "&page=" + page;
	}
	/**
	 * Points the arrow of the given menu down and marks no menu as open. Any value other than 1 or
	 * 2 leaves both the arrows and mTabIndex unchanged.
	 */
	public void setArrowOrentital(int tabIndex)
	{
		switch (tabIndex)
		{
			case 1:
				// 综合排序时
				img_all.setImageResource(R.drawable.icon_arrow_bottom_menu);
				mTabIndex = -1;
				break;
			case 2:
				// 价格升降序
				imgPriceView
						.setImageResource(R.drawable.icon_arrow_bottom_menu);
				mTabIndex = -1;
				break;
		}
	}
	public void initMenuOneView()
	{
		findViewById(R.id.menu_one_view).setVisibility(View.VISIBLE);
		findViewById(R.id.menu_one_view).setOnTouchListener(
				new View.OnTouchListener()
				{
					@Override
					public boolean onTouch(View view, MotionEvent event)
					{
						// View.findViewById returns the view itself when its id matches, so height
						// is the top offset of the menu view within its parent.
						int height = findViewById(R.id.menu_one_view)
								.findViewById(R.id.menu_one_view).getTop();
						int y = (int) event.getY();
						// On release, a y position above that offset closes the menu. For example,
						// with a top of 120, releasing at y 80 closes it. Returning true consumes
						// every touch on the view.
						if (event.getAction() == MotionEvent.ACTION_UP)
						{
							if (y < height)
							{
								AccountantActivity.this.closeMenu();
							}
						}
						return true;
					}
				});
	}
	public void initMenuTwoView()
	{
		findViewById(R.id.menu_two_view).setVisibility(View.VISIBLE);
	}
	public void initMenuThreeView()
	{
		findViewById(R.id.menu_three_view).setVisibility(View.VISIBLE);
	}
	/**
	 * Hides every sub-menu first, so only the one the caller shows next is visible inside the
	 * container.
	 */
	public void openMenu()
	{
		closeMenu();
		findViewById(R.id.ll_menu_layout).setVisibility(View.VISIBLE);
	}
	/**
	 * Hides all three sub-menus and their container, and points both header arrows down.
	 */
	public void closeMenu()
	{
		findViewById(R.id.menu_one_view).setVisibility(View.GONE);
		findViewById(R.id.menu_two_view).setVisibility(View.GONE);
		findViewById(R.id.menu_three_view).setVisibility(View.GONE);
		findViewById(R.id.ll_menu_layout).setVisibility(View.GONE);
		imgPriceView.setImageResource(R.drawable.icon_arrow_bottom_menu);
		img_all.setImageResource(R.drawable.icon_arrow_bottom_menu);
	}
	/**
	 * listPosition selects a row of mCityAreaData and topicPosition selects an item within it.
	 * Only areaId is stored here, and it is applied at the next confirm through onSearchArea.
	 */
	class OnClickAreaListener implements EventAdsTopicOnClickListener
	{
		@Override
		public void onClick(int listPosition, int topicPosition)
		{
			cityAreaAdapter.notifyDataSetChanged();
			txt_area_view.setText(
					mCityAreaData.get(listPosition).get(topicPosition).getName());
			mCityAreaModel = mCityAreaData.get(listPosition).get(topicPosition);
			areaId = mCityAreaModel.getId();
			findView(R.id.ll_list_area_view).setVisibility(View.GONE);
		}
	}

	/**
	 * Same as the area listener, but for mGoodFeildData. The chosen id waits for confirm before it
	 * changes any request.
	 */
	class OnClickGoodFeildListener implements EventAdsTopicOnClickListener
	{
		@Override
		public void onClick(int listPosition, int topicPosition)
		{
			goodFieldAdapter.notifyDataSetChanged();
			txt_goodat_view
					.setText(mGoodFeildData.get(listPosition).get(topicPosition).getTitle());
			mGoodFeildModel = mGoodFeildData.get(listPosition).get(topicPosition);
			goodFeildId = mGoodFeildModel.getId();
			findView(R.id.ll_list_goodat_view).setVisibility(View.GONE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onkeyBackInterface()
	{
		// The base handling runs first, and then the activity closes.
		super.onkeyBackInterface();
		finish();
	}

	@Override
	public void clear()
	{
		super.clear();
		bookingAllView = null;
		bookingSuccessView = null;
		bookingUnpayView = null;
		bookingAllView=null;
		bookingSuccessView=null;
		bookingUnpayView=null;
		sort_intergrated=null;
		sort_order_num=null;
		sort_good_comments=null;
		price_desc=null;
		price_asc=null;
		txt_area_view=null;
		txt_goodat_view=null;
		mTitleView=null;
		booking_all_view=null;
		booking_success_view=null;
		imgPriceView=null;
		imgNumView=null;
		img_all=null;
		imgMapView=null;
		clear_view1=null;
		clear_view2=null;
		clear_view3=null;
		clear_price_view1=null;
		clear_price_view2=null;
		rl_booking_all=null;
		rl_booking_success=null;
		rl_booking_unpay=null;
		min_price_view=null;
		max_price_view=null;
		mBundle=null;
		mPullRefreshListView=null;
		mListView=null;
		mAdapter=null;
		cityAreaAdapter=null;
		goodFieldAdapter=null;
		mCityAreaModel=null;
		mGoodFeildModel=null;
		mCityAreaData=null;
		mGoodFeildData=null;
		integragtedKeyWords=null;
		city_id=null;
		keyWordsDesc=null;
	}

	@Override
	protected void onDestroy()
	{
		clear();
		super.onDestroy();
		// Requests a garbage collection once the references have been dropped.
		System.gc();
	}

	/**
	 * Message 1 ends the pull-to-refresh spinner when no page is left to load, and other codes do
	 * nothing. The super call first keeps the normal callback and handleMessage path.
	 */
	Handler	mHandler	= new Handler()
						{
							@Override
							public void dispatchMessage(Message msg)
							{
								super.dispatchMessage(msg);
								switch (msg.what)
								{
									case 1:
										mPullRefreshListView.onRefreshComplete();
										break;
								}
							}
						};
}
