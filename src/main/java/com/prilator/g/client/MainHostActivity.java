/*
 * Runs the app's home screen: a full-width auto-scrolling advert carousel with indicator dots, a
 * left sliding menu showing the logged-in user, and a grid of service entries that open other
 * screens. onCreate builds the views in a fixed order and then loads adverts, either from the
 * server through doGet and responseResult or from the SP_Config cache when offline or on failure.
 * Every advert source feeds the shared mBookingAdsList, which ViewWrapperAds turns into the pager
 * adapter and dots. A broadcast receiver updates the current city, and the push registration and
 * the once-a-day update check run on each start.
 */
package com.prilator.g.client;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorderio.adapter.ImagePagerAdapter;
import com.lorderio.bean.AdsModel;
import com.lorderio.bean.OpenServiceCity;
import com.lorderio.bean.ResAdsModel;
import com.lorderio.utils.BundleUtils;
import com.lorderio.utils.Constants;
import com.lorderio.utils.DateUtils;
import com.lorderio.utils.Forward;
import com.lorderio.utils.LogicUtil;
import com.lorderio.utils.NetConfig;
import com.lorderio.utils.NetUtils;
import com.lorderio.utils.SP_Config;
import com.lorderio.utils.UrlUtils;
import com.lorderio.view.CustomeAutoScrollAutoScrollViewPager;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.android.tpush.service.XGPushService;
import com.test.code.base.BaseActivity;
import com.test.code.listener.EventAdsTopicOnClickListener;
import com.test.code.listener.ViewPagerOnClickListener;
import com.test.code.widget.slidingmenu.SlidingMenu;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.test.data.BigImgModel;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import java.util.ArrayList;
import java.util.List;

public class MainHostActivity extends BaseActivity {
	/**
	 * Doubles as the broadcast action MessageReceiver listens for, so senders of a city change
	 * must use this exact string.
	 */
	public static final String MESSAGE_RECEIVED_ACTION = "com.prilator.g.client.MainHostActivity";
	private CustomeAutoScrollAutoScrollViewPager mCustomeAutoScrollAutoScrollViewPager;
	/**
	 * Shared source for the pager adapter, the indicator dots and the click handler; each load
	 * appends to it rather than replacing it.
	 */
	private List<AdsModel> mBookingAdsList = new ArrayList<AdsModel>();
	/**
	 * SP_Config key under which the last advert list from the server is cached for offline starts.
	 */
	private String adsKey = "AdsKey";
	/**
	 * Counts back presses inside the two-second window used by onKeyDown; reset to 0 by a delayed
	 * task.
	 */
	int backCount = 0;
	private LayoutInflater mInflater;
	ViewWrapperAds mViewWrapperAds;
	LinearLayout ll_point;
	ArrayList<ImageView> imageViewsPonit;
	/**
	 * Real advert index (0 to size - 1) derived from the pager's virtual position in
	 * onPageSelected.
	 */
	private int mCurrentAdsIndex;
	private TextView title_txt_view;
	/**
	 * Last city received by MessageReceiver; stays null until a broadcast arrives, which onClick
	 * handles by sending city id "1".
	 */
	OpenServiceCity osc;

	private DrawerLayout drawerLayout;
	private SlidingMenu mSlidingMenu;
	MessageReceiver mMessageReceiver = null;
	private ImageView mIconImgView;
	private TextView mNicknameView;
	private View ll_phone_layout;
	// 手机号
	private TextView mMobilephoneView;
	/**
	 * Carousel height derived from screen width in setParams, also passed to the adapter and item
	 * layouts.
	 */
	private int mScrollHeight;
	private int mScrollWidth;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The steps below depend on order: the default city must be set before anything reads it,
		// initView assigns the pager that setParams resizes, setLeftMenu finds the header views
		// that onResume fills, and loadAdsData comes last because building the carousel needs
		// ll_point and the sizes set by setParams.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_new_main_layout);
		registerMessageReceiver();
		mInflater = LayoutInflater.from(this);
		// 设置默认的城市
		LordeRioApplication.setOpenServiceCity(initOPenServiceCity());
		// 初始化组件
		initView();
		setLeftMenu();
		// 设置屏幕相应参数
		setParams();
		loadAdsData();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// 注册信鸽推送
			resgisterPush();
		// 每天检查一次是否需要更新版本
		String todayDate = DateUtils.getDateByFormat(DateUtils.DATE_FORMAT_DAY);
		String updateVersionDate = SP_Config
				.readConfig(this, Constants.UpdateVersionDate);
		// 友盟更新
		if (!updateVersionDate.equals(todayDate)) {
			// The new date is stored before the check is made, so a failed or cancelled check is
			// not retried until the next day.
			SP_Config.editConfig(this, Constants.UpdateVersionDate, todayDate);
			updateVersion();
		}

	}

	/**
	 * Runs from both onStart and onResume; the push service is started every time, but the account
	 * registration only happens for a non-blank user id, sent as "1_" plus that id.
	 */
	public void resgisterPush() {
		Context context = getApplicationContext();
		// 已登录时按用户注册
		if (getUserId_2().trim().length() > 0) {
			XGPushManager.registerPush(this, "1_" + getUserId_2(),
					new XGIOperateCallback() {
				@Override
				public void onSuccess(Object data, int flag) {
				}

				@Override
				public void onFail(Object data, int errCode, String msg) {
				}
			});

		}
		Intent service = new Intent(context, XGPushService.class);
		context.startService(service);

	}

	/**
	 * Online, the request result comes back through responseResult or errorResponseResult;
	 * offline, the cached list is shown directly and nothing is shown when the cache is empty or
	 * absent.
	 */
	private void loadAdsData() {
		if (NetUtils.checkNetwork(this)) {
			doGet(UrlUtils.getUrl("/c/v1/ads/findlist")
					+ "&displayArea=1", -1, ResAdsModel.class);
		} else {
			List<AdsModel> list = (List<AdsModel>) SP_Config.getObject(this,
					adsKey, List.class);
			if (list != null && list.size() > 0) {
				mBookingAdsList.addAll(list);
				mViewWrapperAds = new ViewWrapperAds();
				mViewWrapperAds.setData();
			}
		}
	}

	@Override
	public void responseResult(Object obj) {
		super.responseResult(obj);
		if (obj instanceof ResAdsModel) {
			ResAdsModel ram = (ResAdsModel) obj;
			if (ram.getResponseParams() != null
					&& ram.getResponseParams().size() > 0) {
				mBookingAdsList.addAll(ram.getResponseParams());
				// Saves mBookingAdsList itself, including anything appended earlier, not just this
				// response.
				SP_Config.saveObject(this, adsKey, mBookingAdsList);
				mViewWrapperAds = new ViewWrapperAds();
				mViewWrapperAds.setData();
			} else {
				List<AdsModel> list = (List<AdsModel>) SP_Config.getObject(
						this, adsKey, List.class);
				if (list != null && list.size() > 0) {
					mBookingAdsList.addAll(list);
					mViewWrapperAds = new ViewWrapperAds();
					mViewWrapperAds.setData();
				}
			}

		}
	}

	@Override
	public void errorResponseResult(Object obj) {
		// Any request failure falls back to the cached adverts in the same way as an offline
		// start.
		super.errorResponseResult(obj);
		List<AdsModel> list = (List<AdsModel>) SP_Config.getObject(this, adsKey,
				List.class);
		if (list != null && list.size() > 0) {
			mBookingAdsList.addAll(list);
			mViewWrapperAds = new ViewWrapperAds();
			mViewWrapperAds.setData();
		}

	}

	/**
	 * Builds the fallback city used until a city broadcast arrives; its amap city id "1" matches
	 * the default onClick sends to the city list.
	 */
	public OpenServiceCity initOPenServiceCity() {
		OpenServiceCity osc = new OpenServiceCity();
		osc.setAmapCityId("1");
		osc.setAmapName("上海市");
		osc.setAreaCode("021");
		osc.setId(1);
		osc.setIsHot(1);
		osc.setLatitude("31.2335");
		osc.setLongitude("121.473083");
		osc.setName("上海");
		osc.setPinyin("shanghai");
		osc.setPinyinIndex("S");
		osc.setSequence("desc");
		osc.setStatus(1);
		return osc;

	}

	/**
	 * Turns off the library's own popup and limits checks to Wi-Fi, so the listener decides when a
	 * dialog is shown.
	 */
	public void updateVersion() {
		UmengUpdateAgent.setUpdateAutoPopup(false);

		UmengUpdateAgent.setUpdateOnlyWifi(true);
		UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
			@Override
			public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
				switch (updateStatus) {
				// Only status 0 opens the dialog; every other status is ignored silently.
				case 0: // has update
					UmengUpdateAgent.showUpdateDialog(MainHostActivity.this, updateInfo);
					break;
				default:
					break;
				}
			}
		});
		UmengUpdateAgent.update(this);

	}

	@Override
	protected void onPause() {
		super.onPause();
		XGPushManager.onActivityStoped(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The push registration is repeated here so that a user who logged in on another screen is
		// registered when returning.
		XGPushManager.onActivityStarted(this);
		resgisterPush();
		if (LordeRioApplication.getInstance().getLoginUserModel() != null) {
			ll_phone_layout.setVisibility(View.VISIBLE);
			// The view's tag holds the avatar path last loaded, so the image is only fetched again
			// when the path changes; logging out sets the tag to "" so the next login reloads it.
			if (mIconImgView.getTag() == null
					|| !mIconImgView.getTag()
							.toString()
							.equals(LordeRioApplication.getInstance()
									.getLoginUserModel().getHeadPortrait())) {
				ImageLoader
						.getInstance()
						.displayImage(
								NetConfig.IMG_IP
										+ LordeRioApplication.getInstance()
												.getLoginUserModel()
												.getHeadPortrait(),
								mIconImgView, LordeRioApplication.getInstance()
										.getRoundedBitmapDisplayImageOptions(50));
				mIconImgView.setTag(LordeRioApplication.getInstance()
						.getLoginUserModel().getHeadPortrait());
			}
			if (!mNicknameView
					.getText()
					.toString()
					.trim()
					.equals(LordeRioApplication.getInstance()
							.getLoginUserModel().getName())) {
				// A null name is shown as an empty string rather than passed to setText.
				mNicknameView.setText(LordeRioApplication.getInstance()
						.getLoginUserModel().getName() == null ? ""
						: LordeRioApplication.getInstance().getLoginUserModel()
								.getName());
			}
			if (!mMobilephoneView
					.getText()
					.toString()
					.trim()
					.equals(LordeRioApplication.getInstance()
							.getLoginUserModel().getMobilePhone())) {
				mMobilephoneView
						.setText(getHintPhoneNumber(LordeRioApplication
								.getInstance().getLoginUserModel()
								.getMobilePhone()));
			}

		} else {
			// Logged-out state: placeholder avatar, fixed label, and the phone row hidden.
			mIconImgView.setImageResource(R.drawable.icon_person);
			mNicknameView.setText("未登录");
			ll_phone_layout.setVisibility(View.GONE);
			mIconImgView.setTag("");
		}
	}

	/**
	 * Keeps the first three and the characters from index 7 on, hiding indexes 3 to 6; for example
	 * "13812345678" becomes "138****5678". A string shorter than 7 characters throws inside
	 * substring and is returned unchanged; a null input is returned as null.
	 */
	public static String getHintPhoneNumber(String str) {
		try {
			str = str.substring(0, 3) + "****" + str.substring(7, str.length());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return str;
	}

	// 初始化页面数据的参数
	public void setParams() {
		// Height is width divided by 1.05, truncated to int; a 1080-pixel-wide screen gives 1080 /
		// 1.05 = 1028.57, so 1028.
		mScrollHeight = (int) (LordeRioApplication.getInstance()
				.getSystemBean().getWidth() / 1.05);
		mScrollWidth = LordeRioApplication.getInstance().getSystemBean()
				.getWidth();
		mCustomeAutoScrollAutoScrollViewPager
				.setLayoutParams(new RelativeLayout.LayoutParams(mScrollWidth,
						mScrollHeight));
		findView(R.id.ll_img_layout).setLayoutParams(
				new LinearLayout.LayoutParams(mScrollWidth, mScrollHeight));
		// The dot container and title view are looked up here, so they stay null until setParams
		// has run.
		ll_point = (LinearLayout) findView(R.id.ll_point);
		title_txt_view = (TextView) findView(R.id.title_txt_view);
	}

	// 设置左部菜单
	public void setLeftMenu() {
		mSlidingMenu = new SlidingMenu(this);
		mSlidingMenu.setMode(SlidingMenu.LEFT); // 设置左滑菜单
		// Touch mode 1 is passed to SlidingMenu as a raw number.
		mSlidingMenu.setTouchModeAbove(1);
		mSlidingMenu.setShadowWidthRes(R.dimen.shadow_width);
		mSlidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);// 设置主菜单宽比
		mSlidingMenu.setFadeDegree(0.35f);
		mSlidingMenu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
		mSlidingMenu.setMenu(R.layout.page_left_menu_layout);
		// These header views live inside the menu layout, so they can only be found after setMenu
		// has inflated it.
		mIconImgView = (ImageView) mSlidingMenu
				.findViewById(R.id.img_view);
		mNicknameView = (TextView) mSlidingMenu
				.findViewById(R.id.nickname_view);
		ll_phone_layout = mSlidingMenu.findViewById(R.id.ll_phone_layout);
		mMobilephoneView = (TextView) mSlidingMenu
				.findViewById(R.id.id_txt_phone);

	}

	// 隐藏左部菜单
	public void closeLeftMenu() {
		// Both closeLeftMenu and openLeftMenu just toggle, so each is only correct when called
		// from the opposite state.
		mSlidingMenu.toggle();
	}

	// 显示左部菜单
	public void openLeftMenu() {
		mSlidingMenu.toggle();
	}

	@Override
	public void initView() {
		super.initView();
		mCustomeAutoScrollAutoScrollViewPager = (CustomeAutoScrollAutoScrollViewPager) findView(R.id.adv_pager);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ll_back_layout:
			// 左边选择菜单
			openLeftMenu();
			break;
		case R.id.ll_right_layout:
			// 右边选择城市
			Intent intent = new Intent(this, CityListActivity.class);
			// The city list receives the title currently shown and the selected city's amap id,
			// defaulting to "1" when no city broadcast has arrived yet.
			intent.putExtra("key", title_txt_view.getText().toString());
			if (osc == null) {
				intent.putExtra("cityid", "1");
			} else {
				intent.putExtra("cityid", osc.getAmapCityId() + "");
			}
			startActivityForResult(intent, 1);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		case R.id.ll_header_view:
			// When this returns true, nothing further happens for the click; the same guard is
			// used by most entries below, while company name check and the about page skip it.
			if (LogicUtil.isForwardLoginActivity(this)) {
				break;
			}
			Forward.forward(this, MyAccountActivity.class);
			break;
		case R.id.id_txt_my_order:
			// 我的订单
			closeLeftMenu();
			if (LogicUtil.isForwardLoginActivity(this)) {
				break;
			}
			Forward.forward(this, MyOrderActivity.class);
			break;
		case R.id.id_txt_my_coupon:
			// 账户与卡券
			closeLeftMenu();
			if (LogicUtil.isForwardLoginActivity(this)) {
				break;
			}
			Forward.forward(this, MyCouponDetailActivity.class);
			break;
		case R.id.id_txt_my_msg:
			// 消息中心
			closeLeftMenu();
			// 登录判断
			if (LogicUtil.isForwardLoginActivity(this)) {
				break;
			}
			Forward.forward(this, MsgCenterActivity.class);
			break;
		case R.id.id_txt_my_act:
			// 活动与推荐
			closeLeftMenu();
			// 登录判断
			if (LogicUtil.isForwardLoginActivity(this)) {
				break;
			}
			Forward.forward(this, NewActivity.class);
			break;
		case R.id.id_txt_my_recommend:
			// 推荐
			closeLeftMenu();
			// 登录判断
			if (LogicUtil.isForwardLoginActivity(this)) {
				break;
			}
			Forward.forward(this, RecommentActivity.class);
			break;
		case R.id.id_txt_my_info:
			// 官方信息
			closeLeftMenu();
			Forward.forward(this, AboutUsActivity.class);
			break;
		case R.id.main_menu_onkey_view:
			// 一键邀约
			if (LogicUtil.isForwardLoginActivity(this)) {
				break;
			}
			Forward.forward(this, OneKeyInvitationActivity.class);
			break;
		case R.id.menu_accoutant:
			// 代理财务
			if (LogicUtil.isForwardLoginActivity(this)) {
				break;
			}
			// The status value travels with the title to tell the target screen which service to
			// show: 2 here, 1 for registration and 3 for account opening, all sent to
			// AccountantActivity; 4 goes to AllServiceActivity.
			Bundle b = new Bundle();
			b.putString("title", getString(R.string.tab_proxy_bookkeeping));
			// The id comes from the application's current city, which MessageReceiver replaces
			// when the user picks another one.
			b.putString("city_id", LordeRioApplication.getOpenServiceCity().getId() + "");
			b.putInt("status", 2);
			Forward.forward(this, b, AccountantActivity.class);
			break;
		case R.id.main_menu_service_view:
			// 所有服务
			if (LogicUtil.isForwardLoginActivity(this)) {
				break;
			}
			b = new Bundle();
			b.putString("title", getString(R.string.all_service));
			b.putInt("status", 4);
			Forward.forward(this, b, AllServiceActivity.class);
			break;
		case R.id.menu_company_reigter:
			// 代理注册
			if (LogicUtil.isForwardLoginActivity(this)) {
				break;
			}
			b = new Bundle();
			b.putString("title", getString(R.string.tab_proxy_register));
			b.putString("city_id", LordeRioApplication.getOpenServiceCity().getId() + "");
			b.putInt("status", 1);
			Forward.forward(this, b, AccountantActivity.class);
			break;
		case R.id.main_menu_companey_check_view:
			// 公司查名
			Forward.forward(this, CompanyCheckNameActivity.class);
			break;
		case R.id.main_menu_company_open:
			// 公司开户
			if (LogicUtil.isForwardLoginActivity(this)) {
				break;
			}
			b = new Bundle();
			b.putString("title", getString(R.string.company_Open_Account));
			b.putString("city_id", LordeRioApplication.getOpenServiceCity().getId() + "");
			b.putInt("status", 3);
			Forward.forward(this, b, AccountantActivity.class);
			break;
		default:
			break;
		}

	}

	@Override
	public void clear() {
		super.clear();
		// The receiver is released along with the views and list so that nothing keeps a reference
		// to this activity after it is cleared.
		unregisterReceiver(mMessageReceiver);
		mCustomeAutoScrollAutoScrollViewPager = null;
		mBookingAdsList.clear();
		mBookingAdsList = null;
		mInflater = null;
		mViewWrapperAds = null;
		ll_point = null;
		imageViewsPonit = null;
		title_txt_view = null;
		osc = null;
		drawerLayout = null;
		mSlidingMenu = null;
	}

	@Override
	public void onkeyBackInterface() {
		super.onkeyBackInterface();
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// First press only shows a toast; a second press within two seconds calls
			// onkeyBackInterface, which finishes the activity.
			if (backCount == 0) {
				Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
				backCount++;
			} else {
				onkeyBackInterface();
			}
			// Every press posts its own reset, so the window runs from each press and backCount
			// returns to 0 two seconds later.
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					backCount = 0;
				}
			}, 2000);
			break;
		}
		// Returns false for every key, including back, after the handling above.
		return false;
	}

	private class ViewWrapper5TopicScrollImg {
		LinearLayout mLayout;
		View scrollView;
		View view;
		ImageView img;
		TextView title;
		TextView subTitle;

		public View getView() {
			if (view == null) {
				// Inflated once and cached, so getLayout can only be called after getView has
				// created the view, otherwise view is null.
				view = mInflater.inflate(R.layout.topic_four_layout, null);
			}
			return view;
		}

		public LinearLayout getLayout() {
			if (mLayout == null) {
				mLayout = (LinearLayout) view.findViewById(R.id.main_layout);
			}
			return mLayout;
		}

		public View getScrollItem() {
			if (scrollView == null) {
				scrollView = mInflater
						.inflate(R.layout.booking_scroll_item_layout, null);
			}
			return scrollView;
		}

		public ImageView getImg(View v, int id) {

			return (ImageView) v.findViewById(id);
		}

		public TextView getTextView(View v, int id) {
			return (TextView) v.findViewById(id);
		}

		/**
		 * Adds one inflated item per advert to the layout, sized to the carousel dimensions, and
		 * loads each image by its URL; a failure on one item is printed and the loop goes on with
		 * the next.
		 */
		public void setData(BigImgModel bigImgModel, int position) {
			// 填充内容
			for (int i = 0; i < mBookingAdsList.size(); i++) {
				View scrollView;
				try {
					scrollView = mInflater.inflate(
							R.layout.booking_scroll_item_layout, null);
					getLayout().addView(scrollView);
					ImageView img = getImg(scrollView, R.id.img);
					LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
							mScrollWidth, mScrollHeight);
					// The same params object is then given margins and set on the image, so both
					// views share that instance and its one-pixel side margins.
					scrollView.findViewById(R.id.text_layout).setLayoutParams(
							layoutParams);
					layoutParams.setMargins(1, 0, 1, 0);
					img.setLayoutParams(layoutParams);
					img.setScaleType(ImageView.ScaleType.CENTER_CROP);
					ImageLoader.getInstance().displayImage(
							mBookingAdsList.get(i).getUrl(), img,
							LordeRioApplication.getInstance()
									.getDisplayImageOptions(), null);

				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}
	}

	/**
	 * Holds a left and top value fixed at construction and passes them to the wrapped listener on
	 * each click, whatever view was clicked.
	 */
	class TopicOnItemClickListenr implements View.OnClickListener {

		int lp;
		int tp;
		EventAdsTopicOnClickListener mTopicOnClickListener;

		public TopicOnItemClickListenr(int left, int top,
				EventAdsTopicOnClickListener topicOnClickListener) {
			lp = left;
			tp = top;
			mTopicOnClickListener = topicOnClickListener;
		}

		@Override
		public void onClick(View v) {
			mTopicOnClickListener.onClick(lp, tp);

		}

	}

	// 处理图片
	private class ViewWrapperAds {
		View scrollView;
		View view;
		ImagePagerAdapter mAdsAdapter = null;

		/**
		 * The first call with a non-empty list builds the adapter, click and page listeners, dots,
		 * looping and auto-scroll; later calls only rebuild the dots and looping flag and refresh
		 * the adapter. Any exception is printed and leaves the carousel as it was.
		 */
		public void setData() {
			try {
				if (mBookingAdsList.size() > 0 && mAdsAdapter == null) {

					// 填充内容
					mAdsAdapter = new ImagePagerAdapter(MainHostActivity.this,
							mBookingAdsList);
					mAdsAdapter.setSizeParams(mScrollWidth, mScrollHeight);
					mAdsAdapter.setClickListener(new AdsOnClickListener());
					mCustomeAutoScrollAutoScrollViewPager
							.setOnPageChangeListener(new MyOnPageChangeListener());
					// Dots, infinite looping and auto-scroll are only enabled with two or more
					// adverts; a single advert is shown as a still page.
					if (mBookingAdsList.size() > 1) {
						initPoint();
						draw_Point(0);
						mAdsAdapter.setInfiniteLoop(true);
					}
					// 设置轮播图的延迟时间间隔
					if (mBookingAdsList.size() > 1) {
						mCustomeAutoScrollAutoScrollViewPager
								.setInterval(Constants.ads_delay_time);
						mCustomeAutoScrollAutoScrollViewPager.startAutoScroll();
					}

					// Starts at a multiple of the list size near the middle of the int range so
					// the user can swipe far in both directions and land on advert 0; with 4
					// adverts, 1073741823 - (1073741823 % 4) = 1073741820, and 1073741820 % 4 = 0.
					mCustomeAutoScrollAutoScrollViewPager
							.setCurrentItem((Integer.MAX_VALUE / 2)
									- (Integer.MAX_VALUE / 2)
									% mBookingAdsList.size());
					mCustomeAutoScrollAutoScrollViewPager
							.setAdapter(mAdsAdapter);
					mAdsAdapter.notifyDataSetChanged();
				} else {
					if (mBookingAdsList.size() > 1) {
						// Clearing the old dot list before initPoint recreates it keeps the dot
						// count equal to the advert count.
						imageViewsPonit.clear();
						initPoint();
						draw_Point(0);
						mAdsAdapter.setInfiniteLoop(true);
					} else {
						mAdsAdapter.setInfiniteLoop(false);
					}
					if (mAdsAdapter != null) {
						mAdsAdapter.notifyDataSetChanged();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * Replaces the dot list and empties the container, then adds one 17 by 18 pixel dot with
		 * 10-pixel side margins per advert, all shown as disabled.
		 */
		void initPoint() {
			try {
				imageViewsPonit = new ArrayList<ImageView>();
				ll_point.removeAllViews();
				for (int i = 0; i < mBookingAdsList.size(); i++) {
					ImageView imageView = new ImageView(MainHostActivity.this);
					imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
					imageView.setBackgroundResource(R.drawable.indicator_disable);
					LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
							new ViewGroup.LayoutParams(17, 18));
					layoutParams.leftMargin = 10;
					layoutParams.rightMargin = 10;

					ll_point.addView(imageView, layoutParams);
					imageViewsPonit.add(imageView);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * Resets every dot to disabled and then marks the one at index; an index outside the list
		 * is caught and printed.
		 */
		private void draw_Point(int index) {
			try {
				for (int i = 0; i < imageViewsPonit.size(); i++) {
					imageViewsPonit.get(i).setImageResource(
							R.drawable.indicator_disable);
				}
				imageViewsPonit.get(index).setImageResource(
						R.drawable.indicator_selected);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		class AdsOnClickListener implements ViewPagerOnClickListener {

			@Override
			public void onViewPagerClickListener(View view, int index) {
				try {
					if (mBookingAdsList.get(index).getDataType() == 1) {
						// 无跳转
					} else if (mBookingAdsList.get(index).getDataType() == 2) {
						Bundle b = BundleUtils.getBundle();
						b.putSerializable("key", mBookingAdsList.get(index));
						Forward.forward(MainHostActivity.this, b,
								AdsWebActivity.class);

					}
				} catch (Exception e) {
					Log.d("Exception", "" + e);
				}
			}
		}

		public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

			public MyOnPageChangeListener() {
			}

			/**
			 * This method will be invoked when the current page is scrolled,
			 * either as part of a programmatically initiated smooth scroll or
			 * a user initiated touch scroll.
			 * 
			 * @param position
			 *            Position index of the first page currently being
			 *            displayed. Page position+1 will be visible if
			 *            positionOffset is nonzero.
			 * @param positionOffset
			 *            Value from [0, 1) indicating the offset from the page
			 *            at position.
			 * @param positionOffsetPixels
			 *            Value in pixels indicating the offset from position.
			 */
			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
			}

			/**
			 * This method will be invoked when a new page becomes selected.
			 * Animation is not necessarily complete.
			 * 
			 * @param position
			 *            Position index of the new selected page.
			 */
			@Override
			public void onPageSelected(int position) {
				try {
					// Maps the pager's virtual position back to an advert; with 4 adverts,
					// position 1073741821 gives index 1, whose dot is set selected while every
					// other dot is set disabled.
					mCurrentAdsIndex = position % mBookingAdsList.size();
					for (int i = 0; i < imageViewsPonit.size(); i++) {
						imageViewsPonit.get(mCurrentAdsIndex).setImageResource(
								R.drawable.indicator_selected);
						if ((mCurrentAdsIndex) != i) {
							imageViewsPonit.get(i).setImageResource(
									R.drawable.indicator_disable);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

			/**
			 * Called when the scroll state changes. Useful for discovering when
			 * the user begins dragging, when the pager is automatically
			 * settling to the current page, or when it is fully stopped/idle.
			 * 
			 * @param state
			 *            The new scroll state.
			 * @see {@link ViewPager#SCROLL_STATE_IDLE},
			 *      {@link ViewPager#SCROLL_STATE_DRAGGING},
			 *      {@link ViewPager#SCROLL_STATE_SETTLING}
			 */
			@Override
			public void onPageScrollStateChanged(int state) {
			}
		}

	}

	public class MessageReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Any other action is ignored; for the matching one the city in the extra becomes the
			// activity's city, the application's city and the title text.
			if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
				osc = (OpenServiceCity) intent.getSerializableExtra("city_key");
				LordeRioApplication.setOpenServiceCity(osc);
				title_txt_view.setText(osc.getName());
			}
		}
	}

	public void registerMessageReceiver() {
		mMessageReceiver = new MessageReceiver();
		IntentFilter filter = new IntentFilter();
		// Registered at the highest filter priority that IntentFilter allows for apps, during
		// onCreate, so city changes can reach the screen while it exists.
		filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
		filter.addAction(MESSAGE_RECEIVED_ACTION);
		registerAppReceiver(mMessageReceiver, filter);
	}

	/**
	 * Created with the activity on the main thread, so the back-press reset in onKeyDown runs on
	 * the UI thread.
	 */
	Handler handler = new Handler();
}
