/*
 * Shows a map centred on the device's position, fetches nearby finance providers from the server
 * and draws each one as a marker whose title is its index in the stored list. initView and init
 * hand the map this activity as its location source, so the map calls activate. activate starts
 * location updates, and onLocationChanged marks the fix, requests providers once per
 * isClearMapAndLoadFinace and then stops the updates. The server reply reaches responseResult,
 * which fills mFinaceListData and adds the markers; getInfoWindow, render and onInfoWindowClick
 * read that list back through the marker title. An address typed on InputAddressActivity comes
 * back through onActivityResult and is geocoded in onGeocodeSearched, which clears the map and
 * reloads the providers for that point.
 */
package com.prilator.g.client;

import android.app.ProgressDialog;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiItemDetail;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.lorderio.bean.FinanceModel;
import com.lorderio.bean.OpenServiceCity;
import com.lorderio.bean.ResServiceListModel;
import com.lorderio.utils.AMapUtil;
import com.lorderio.utils.BundleUtils;
import com.lorderio.utils.Constants;
import com.lorderio.utils.Forward;
import com.lorderio.utils.Logger;
import com.lorderio.utils.LogicUtil;
import com.lorderio.utils.NetConfig;
import com.lorderio.utils.UrlUtils;
import com.test.code.base.BaseActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HomeActivity extends BaseActivity implements
		AMap.OnMarkerClickListener, AMap.OnInfoWindowClickListener,
		LocationSource, LocationListener, GeocodeSearch.OnGeocodeSearchListener,
		AMapLocationListener, PoiSearch.OnPoiSearchListener,
		View.OnClickListener, AMap.InfoWindowAdapter, AMap.OnMapClickListener
{

	/**
	 * Set true in onResume and false in onPause; being static, it holds the state of whichever
	 * instance last did either.
	 */
	public static boolean isForeground = false;
	public static boolean isChangeCity = false;
	/**
	 * true 是清楚地图并加载理财师
	 */
	public static boolean isClearMapAndLoadFinace = true;
	/**
	 * 地图对象
	 */
	private AMap aMap;

	/* ==控件== */
	/**
	 * 地图控件
	 */
	private MapView mMapView;
	/**
	 * Shows the "title" extra of the launching intent.
	 */
	private TextView txt_view;

	// 本地定位
	private LocationSource.OnLocationChangedListener mListener;
	/**
	 * Created in activate and set to null in deactivate; null tells activate to build a new
	 * manager and makes resetLocaltionTime do nothing.
	 */
	private LocationManagerProxy mAMapLocationManager;

	private String mRegionID;
	private GeocodeSearch geocoderSearch;
	/**
	 * Latest fix; once non-null, deactivate drops the map listener and the my-location button
	 * re-centres on it without a new request.
	 */
	private AMapLocation mAMapLocation;
	/**
	 * Entry i belongs to the marker titled "i", because responseResult fills the list and the
	 * markers from the same reply.
	 */
	private List<FinanceModel> mFinaceListData = new ArrayList<FinanceModel>();
	private OpenServiceCity osc = null;
	private ProgressDialog progDialog = null;// 搜索时进度条
	private ImageView mIconBottomMenuView;
	private ImageView mRightImgView, mArrowImgView;
	private Button btn_intput_address_view;
	private PoiSearch.Query query;// Poi查询条件类
	private PoiSearch poiSearch;// POI搜索
	private PoiResult poiResult; // poi返回的结果
	/**
	 * Second proxy, started by initLocation; its updates also reach
	 * onLocationChanged(AMapLocation), and deactivate stops it.
	 */
	LocationManagerProxy mLocationManagerProxy;
	/**
	 * 自定义 详情
	 */
	View infoContent = null;
	/**
	 * marker 被点击的点的：position
	 */
	int positon = 0;

	/**
	 * Overwritten for each marker in setMarkers, so after a load it holds the last provider's
	 * point.
	 */
	LatLng pointLL = null;

	/**
	 * Marker whose info window was last built; onMapClick hides that window.
	 */
	Marker mCurrrentClickMarker;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_home_layout);
		// each opening of the map loads the providers near its first fix
		isClearMapAndLoadFinace = true;
		// initView also obtains the map and registers this as its location source, which starts
		// the location flow.
		initView();

	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	public HomeActivity getCurrentInstace() {
		return this;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replacing the intent makes the later getIntent().getExtras() calls in onClick read the
		// newest "title".
		setIntent(intent);

	}

	// 通过id初始化view
	@Override
	public void initView() {
		super.initView();
		Logger.i(TAG, "intview...");

		findView(R.id.ll_right_layout).setVisibility(View.VISIBLE);

		mIconBottomMenuView = (ImageView) this
				.findView(R.id.img_bottom_menu_view);
		mRightImgView = (ImageView) this.findView(R.id.right_img);

		mMapView = (MapView) findView(R.id.map);
		// MapView needs its lifecycle forwarded: onCreate here, then onResume, onPause,
		// onSaveInstanceState and onDestroy below.
		mMapView.onCreate(savedInstanceState);
		btn_intput_address_view = (Button) findView(R.id.btn_intput_address_view);
		txt_view = (TextView) findView(R.id.txt_view);
		// The launching intent must carry extras with a "title"; getExtras() returning null would
		// throw here.
		txt_view.setText(getIntent().getExtras().getString("title"));

		findView(R.id.title_txt_view).setVisibility(View.GONE);
		mRightImgView.setVisibility(View.VISIBLE);
		mRightImgView.setImageResource(R.drawable.icon_right_menu);
		init();
	}

	@Override
	protected void onResume() {
		isForeground = true;

		super.onResume();
		mMapView.onResume();
		// A pause before the first fix kept the listener; the updates start again here.
		if (mListener != null) {
			activate(mListener);
		}
	}

	@Override
	protected void onPause() {
		isForeground = false;
		super.onPause();
		mMapView.onPause();
		// Location updates stop when the page leaves the screen; see deactivate.
		deactivate();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mMapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A failure while destroying the map or notifying the analytics agent is printed and
		// swallowed, so the destroy still completes.
		try {
			mMapView.onDestroy();
			MobclickAgent.onKillProcess(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 初始化AMap对象
	 */
	private void init() {
		// Runs once per map object; clear() sets aMap to null.
		if (aMap == null) {
			aMap = mMapView.getMap();
			setUpMap(1);
		}

	}

	/**
	 * 设置一些amap的属性
	 */
	private void setUpMap(int type) {
		// Type 1 also enables the my-location layer with this as source, so the map calls
		// activate; other types only reset map type, zoom and listeners.
		if (type == 1) {
			aMap.setLocationSource(this);// 设置定位监听
			aMap.getUiSettings().setMyLocationButtonEnabled(false);
			aMap.setMyLocationEnabled(true);// 可触发定位并显示定位层
		}
		aMap.setMapType(AMap.MAP_TYPE_NORMAL);
		// Zoom level 15 is used for every camera move in this page.
		aMap.moveCamera(CameraUpdateFactory.zoomTo(15));

		aMap.setInfoWindowAdapter(this);
		aMap.setOnInfoWindowClickListener(this);
		aMap.setOnMarkerClickListener(this);

		aMap.getUiSettings().setZoomControlsEnabled(false);// 取消地图放大缩小按钮
		aMap.setOnMarkerClickListener(this);
		aMap.setOnInfoWindowClickListener(this);
		aMap.setOnMapClickListener(this);
		aMap.setInfoWindowAdapter(this);

	}

	/**
	 * 清楚理财师数据
	 */
	public void clearFinanceData() {
		this.mFinaceListData.clear();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ll_back_layout:
			onkeyBackInterface();
			break;

		case R.id.ll_right_layout:
			// Opens the list page only when providers were loaded; otherwise a toast is shown.
			if (mFinaceListData != null && mFinaceListData.size() > 0) {
				Bundle b = BundleUtils.getBundle();
				// mFinaceListData is the ArrayList created with the field, so the cast to
				// Serializable holds.
				b.putSerializable("key", (Serializable) mFinaceListData);
				b.putString("title", getIntent().getExtras().getString("title"));
				Forward.forward(this, b, ListModelActivity.class);
			} else {
				showToast("没有获取到财物人员的数据");
			}

			break;
		case R.id.img_bottom_menu_view:// 底部菜单按钮
			View vs = findView(R.id.llreset_bottom_layout);
			// Toggles the bottom menu: anim1 plays on showing, anim2 is set before hiding, and the
			// arrow icon flips to match.
			if (vs.getVisibility() == View.GONE) {
				vs.setVisibility(View.VISIBLE);
				Animation alphaAnim = AnimationUtils.loadAnimation(this,
						R.anim.anim1);
				vs.setAnimation(alphaAnim);
				mIconBottomMenuView
						.setImageResource(R.drawable.icon_menu_bottom_arrow);

			} else {
				Animation alphaAnim = AnimationUtils.loadAnimation(this,
						R.anim.anim2);
				vs.setAnimation(alphaAnim);
				vs.setVisibility(View.GONE);
				mIconBottomMenuView
						.setImageResource(R.drawable.icon_menu_top_arrow);
			}
			break;
		case R.id.btn_my_location:// 定位我的位置
			// Clears markers and sets the flag so the next fix that reaches onLocationChanged
			// reloads providers; with a stored fix the camera only re-centres, otherwise
			// initLocation asks for a new one.
			osc = null;
			aMap.clear();
			isClearMapAndLoadFinace = true;
			setUpMap(1);
			if (mAMapLocation != null) {
				moveCamreaByAMapLocation(mAMapLocation);
			} else {
				initLocation();
			}

			break;
		case R.id.btn_intput_address_view:// 手动输入地址
			Intent i = new Intent(getCurrentInstace(),
					InputAddressActivity.class);
			Bundle b = BundleUtils.getBundle();
			// Passes the current city code under "city_key"; a null code is sent as the text
			// "null".
			b.putString("city_key", new StringBuilder().append(mRegionID)
					.toString());
			i.putExtras(b);
			// Request code 1 is the one onActivityResult answers.
			startActivityForResult(i, 1);
			getCurrentInstace().overridePendingTransition(R.anim.push_left_in,
					R.anim.push_left_out);
			break;

		case R.id.ll_header_view:
			if (!LogicUtil.isForwardLoginActivity(this)) {
				Forward.forward(getCurrentInstace(), MyAccountActivity.class);
			}
			break;
		default:

			break;
		}

	}

	/**
	 * Asks a fresh proxy for updates every 2000 ms or 15 m, delivered to
	 * onLocationChanged(AMapLocation); deactivate stops it.
	 */
	private void initLocation() {
		mLocationManagerProxy = LocationManagerProxy
				.getInstance(HomeActivity.this);

		mLocationManagerProxy.requestLocationData(
				"lbs", 2000, 15, this);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// data is null when the address page closes without a result, and then nothing happens.
		if (requestCode == 1 && data != null) {
			getGepoint(data.getStringExtra("key"));
		}

	}

	/**
	 * 根据城市 获取 理财顾问列表
	 * 
	 * @param osc
	 */
	public void findServiceByCityId(OpenServiceCity osc) {
		// osc must be non-null; its id becomes the cityId parameter.
		String params = "&cityId=" + osc.getId()+ "&viewType=1";
		// The reply arrives in responseResult as a ResServiceListModel, the same path as
		// findServiceByLocation.
		doGet(UrlUtils.getUrl("/f/v1/finance/findlist") + params, -1,ResServiceListModel.class);
	}

	/**
	 * 销毁定位相关信息
	 */
	public void destoryLocation() {
		deactivate();
	}

	/**
	 * 开始 GeocodeSearch
	 * 
	 * @param address
	 */
	public void getGepoint(String address) {
		// A new search object per call; the result is delivered to onGeocodeSearched, limited to
		// the city in mRegionID.
		geocoderSearch = new GeocodeSearch(this);
		geocoderSearch.setOnGeocodeSearchListener(this);
		GeocodeQuery query = new GeocodeQuery(address, mRegionID);
		geocoderSearch.getFromLocationNameAsyn(query);// 发起异步地理编码请求
	}

	/**
	 * The platform LocationListener callbacks are empty; fixes arrive through the AMapLocation
	 * overload below.
	 */
	@Override
	public void onLocationChanged(Location location) {
	}

	@Override
	public void onProviderDisabled(String provider) {

	}

	@Override
	public void onProviderEnabled(String provider) {

	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {

	}

	@Override
	public void onLocationChanged(AMapLocation aLocation) {
		// A fix is handled only while the map still has a listener; a null fix starts the fallback
		// below.
		if (mListener != null && aLocation != null) {
			resetLocaltionTime();
			mListener.onLocationChanged(aLocation);// 显示系统小蓝点
			// Stored for geocode queries and the address page before anything else reads them.
			mRegionID = aLocation.getCityCode();
			this.mAMapLocation = aLocation;
			// ---------定位成功------
			if (aLocation.getCity() != null) {
				aLocation.getCity().trim().length();
			}

			if (aLocation.getAddress() != null
					&& aLocation.getAddress().trim().length() > 0) {
				// The button and the shared Constants.Location_Address change only when the
				// address differs from the text shown.
				if (!btn_intput_address_view.getText().toString().trim()
						.equals(aLocation.getAddress())) {
					btn_intput_address_view.setText(aLocation.getAddress());
					Constants.Location_Address=aLocation.getAddress();
				}

			}
			// -----------------------
			aMap.clear();
			// The map is cleared first, so the only marker left is the new position; providers
			// come back only if the flag below asks for them.
			moveMyLocation(aLocation.getLatitude(), aLocation.getLongitude());
			// The flag is set false before the request, so later fixes do not reload until the
			// my-location button or a new onCreate sets it again.
			if (isClearMapAndLoadFinace) {
				isClearMapAndLoadFinace = false;
				// Coordinates are sent as decimal strings, e.g. 31.2304 and 121.4737.
				findServiceByLocation(new StringBuilder().append(
						aLocation.getLatitude()).toString(), new StringBuilder()
						.append(aLocation.getLongitude()).toString());
			}
			// Stops updates after the first usable fix; later fixes come only through activate.
			deactivate();
		} else if (mListener != null) {
			// When the fix is null while the map still listens, a separate proxy is started, and
			// its updates also come back to this method.
			initLocation();
		}
	}

	/**
	 * 重新定位
	 */
	public void resetLocaltionTime() {
		// Re-issues the request on the current manager with interval -1 and distance 10; the
		// deactivate at the end of the caller then stops that manager.
		if (mAMapLocationManager != null) {
			mAMapLocationManager.requestLocationData(
					"lbs", -1, 10, this);
		}
	}

	@Override
	public void activate(LocationSource.OnLocationChangedListener listener) {
		mListener = listener;
		// Only a null manager is replaced, so repeated activate calls from onResume never start a
		// second one.
		if (mAMapLocationManager == null) {
			mAMapLocationManager = LocationManagerProxy.getInstance(this);
			// 混合定位中包含gps定位
			mAMapLocationManager.setGpsEnable(true);
			// Updates every 2000 ms or 10 m, with GPS included as set above.
			mAMapLocationManager.requestLocationData(
					"lbs", 2000, 10, this);
		}
	}

	@Override
	public void deactivate() {
		// Stops the updates of the manager and of the proxy, and the next activate creates a new
		// manager. The listener is dropped once a first fix has been stored; before that it is
		// kept, so that onResume starts the updates again.
		if (this.mAMapLocation != null) {
			mListener = null;
		}
		// destory also releases the manager, so it cannot be reused; the field is nulled right
		// after.
		if (mAMapLocationManager != null) {
			mAMapLocationManager.removeUpdates(this);
			mAMapLocationManager.destory();
		}
		mAMapLocationManager = null;
		if (mLocationManagerProxy != null) {
			mLocationManagerProxy.removeUpdates(this);
			mLocationManagerProxy.destory();
		}
		mLocationManagerProxy = null;

	}

	/**
	 * 移动并且添加 marker 入口：GeocodeSearch ,result
	 * 
	 * @param addressName
	 */
	public void moveCamreaByGeocodeAddress(GeocodeAddress addressName) {
		// A null address adds nothing and leaves the camera where it is.
		if (addressName != null) {
			// 添加标注
			LatLng ll = new LatLng(addressName.getLatLonPoint().getLatitude(),
					addressName.getLatLonPoint().getLongitude());
			// Its title is the formatted address, not an index, so getInfoWindow gives this marker
			// the map's own window.
			aMap.addMarker(new MarkerOptions().position(ll)
					.title(addressName.getFormatAddress())
					.snippet(addressName.getCity())
					.icon(BitmapDescriptorFactory
							.fromResource(R.drawable.my_location))
					.draggable(true));

			aMap.moveCamera(CameraUpdateFactory.newLatLng(ll));
			aMap.moveCamera(CameraUpdateFactory.zoomTo(15));// 设置地图缩放级别
		}

	}

	/**
	 * Adds an untitled marker; String.valueOf of its null title is "null", so it also gets the
	 * default window.
	 */
	public void moveMyLocation(double latitude, double longitude) {
		LatLng ll = new LatLng(latitude, longitude);
		aMap.addMarker(new MarkerOptions()
				.position(ll)
				.icon(BitmapDescriptorFactory
						.fromResource(R.drawable.my_location)).draggable(true));

		aMap.moveCamera(CameraUpdateFactory.newLatLng(ll));
		aMap.moveCamera(CameraUpdateFactory.zoomTo(15));// 设置地图缩放级别
	}

	/**
	 * Moves the camera only; no marker is added.
	 */
	public void moveCamreaByAMapLocation(AMapLocation aMapLocation) {
		if (aMapLocation != null) {
			LatLng ll = new LatLng(aMapLocation.getLatitude(),
					aMapLocation.getLongitude());
			aMap.moveCamera(CameraUpdateFactory.newLatLng(ll));
			aMap.moveCamera(CameraUpdateFactory.zoomTo(15));// 设置地图缩放级别
		}

	}

	@Override
	public void onGeocodeSearched(GeocodeResult result, int rCode) {
		// rCode 0 is handled as success; 27, 32 and any other code each show their own toast.
		if (rCode == 0) {
			if (result != null && result.getGeocodeAddressList() != null
					&& result.getGeocodeAddressList().size() > 0) {
				// Only the first geocode match is used.
				GeocodeAddress address = result.getGeocodeAddressList().get(0);
				aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
						AMapUtil.convertToLatLng(address.getLatLonPoint()), 15));

				// 输入的地址成功定位，搜索服务
				btn_intput_address_view.setText(address.getFormatAddress());
				Constants.Location_Address=address.getFormatAddress();
				// Clears the old markers before the new request; the address marker is added right
				// after and the providers later in responseResult.
				aMap.clear();
				findServiceByLocation(new StringBuilder().append(
						address.getLatLonPoint().getLatitude()).toString(),
						new StringBuilder().append(
								address.getLatLonPoint().getLongitude())
								.toString());
				moveCamreaByGeocodeAddress(address);
			} else {
				showToast("没有搜索到数据");
			}
		} else if (rCode == 27) {
			showToast("没有网络！");
		} else if (rCode == 32) {
			showToast("地图key错误");
		} else {
			showToast("其它错误!");
		}
	}

	/**
	 * 获取理财顾问
	 */
	public void findServiceByLocation(String lat, String lng) {
		// Parameters begin with "&" and are appended to the URL from UrlUtils.getUrl.
		String params = "&longitude=" + lng + "&latitude=" + lat + "&viewType=1";
		doGet(UrlUtils.getUrl("/f/v1/finance/findlist") + params, -1,
				ResServiceListModel.class);

	}

	/**
	 * Builds the query from the geocoded point and the current city code in mRegionID.
	 */
	public void findServiceBySearch(int cityid, GeocodeAddress address) {
		String params = "&longitude="
				+ address.getLatLonPoint().getLongitude() + "&latitude="
				+ address.getLatLonPoint().getLatitude() + "&cityId="
				+ mRegionID+ "&viewType=1";
		doGet(UrlUtils.getUrl("/f/v1/finance/findlist") + params, -1,
				ResServiceListModel.class);
	}

	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
	}

	@Override
	public View getInfoContents(Marker marker) {
		// With both window methods able to return null, the map falls back to its default window.
		return null;
	}

	/**
	 * 自己定义 infor之间的ui
	 */
	@Override
	public View getInfoWindow(Marker marker) {
		mCurrrentClickMarker = marker;
		// Only provider markers carry an index as title; the address and location markers get
		// the map's own window.
		if (!TextUtils.isDigitsOnly(String.valueOf(marker.getTitle()))) {
			return null;
		}

		// Inflated once and reused for every provider marker.
		if (infoContent == null) {
			infoContent = getLayoutInflater().inflate(
					R.layout.custom_info_window, null);
		}
		infoContent.setVisibility(View.VISIBLE);
		render(marker, infoContent);
		return infoContent;
	}

	/**
	 * 在 view上添加中间的信息
	 * 
	 * @param marker
	 * @param view
	 */
	public void render(Marker marker, View view) {

		// The title is the list index, e.g. title "3" renders mFinaceListData.get(3).
		positon = Integer.parseInt(marker.getTitle().toString());

		// The head image URL is NetConfig.IMG_IP followed by the provider's portrait path, shown
		// rounded with radius option 50.
		ImageLoader.getInstance().displayImage(
				new StringBuilder().append(NetConfig.IMG_IP)
						.append(mFinaceListData.get(positon).getHeadPortrait())
						.toString(), ((ImageView) view
						.findViewById(R.id.img_view)),
				LordeRioApplication.getInstance()
						.getRoundedBitmapDisplayImageOptions(50));
		((TextView) view.findViewById(R.id.snippet)).setText(mFinaceListData
				.get(positon).getName());
		((TextView) view.findViewById(R.id.txt_num))
				.setText(new StringBuilder().append(
						mFinaceListData.get(positon).getOrderNumber())
						.toString());
		((TextView) view.findViewById(R.id.grad)).setText(new StringBuilder()
				.append(mFinaceListData.get(positon).getGrade()).toString());
	}

	/**
	 * Marker的事件
	 */
	@Override
	public boolean onMarkerClick(Marker marker) {
		// Returning false lets the map do its default click handling, which opens the info window
		// built above.
		return false;
	}

	/**
	 * 检测版本信息的方法
	 */
	public void updateVersion() {
		// Update checks run only on Wi-Fi with no automatic popup; the listener shows the dialog
		// only for status 0.
		UmengUpdateAgent.setUpdateAutoPopup(false);
		UmengUpdateAgent.setUpdateOnlyWifi(true);
		UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
			@Override
			public void onUpdateReturned(int updateStatus,
					UpdateResponse response) {
				switch (updateStatus) {
				case 0: // has update
					UmengUpdateAgent.showUpdateDialog(getCurrentInstace(),
							response);
					break;
				default:
					break;
				}
			}
		});

		UmengUpdateAgent.update(this);
	}

	@Override
	public void onInfoWindowClick(Marker marker) {
		// Only provider markers, whose titles are indexes, open a detail page.
		if (!TextUtils.isDigitsOnly(String.valueOf(marker.getTitle()))) {
			return;
		}
		// When LogicUtil.isForwardLoginActivity returns false, the provider is sent to
		// UserCenterActivity as a JSON string under "key".
		if (!LogicUtil.isForwardLoginActivity(this)) {
			FinanceModel fm = mFinaceListData.get(Integer.parseInt(marker.getTitle().toString()));
			Bundle b = BundleUtils.getBundle();
			b.putString("key", JSONObject.toJSONString(fm));
			Forward.forward(this, b, UserCenterActivity.class);
		}
	}

	@Override
	public void responseResult(Object obj) {
		super.responseResult(obj);
		// Other reply types are left to the superclass call above.
		if (obj instanceof ResServiceListModel) {// 服务数据搜索
			ResServiceListModel sm = (ResServiceListModel) obj;
			if (sm.getResponseParams() != null
					&& sm.getResponseParams().size() > 0) {
				// The map was cleared before this load, so the results replace the list and the
				// markers, numbered from 0, index into it. A null or empty list leaves both the
				// data and the map unchanged.
				mFinaceListData.clear();
				mFinaceListData.addAll(sm.getResponseParams());
				for (int i = 0; i < sm.getResponseParams().size(); i++) {
					FinanceModel fm = sm.getResponseParams().get(i);
					setMarkers(fm, i);
				}
			} else {
				return;
			}
		}
	}

	/**
	 * 在地图上添加marker
	 * 
	 * @param fm
	 * @param i
	 */
	private void setMarkers(FinanceModel fm, int i) {
		// Latitude and longitude come as strings and must parse as numbers, or Double.parseDouble
		// throws.
		pointLL = null;
		pointLL = new LatLng(Double.parseDouble(fm.getLatitude()),
				Double.parseDouble(fm.getLongitude()));
		aMap.addMarker(new MarkerOptions()
				.position(pointLL)
				.icon(BitmapDescriptorFactory
						.fromResource(R.drawable.icon_map_po)).draggable(true)
				.title(new StringBuilder().append(i).toString())
				.anchor(0.5f, 0.5f).snippet(fm.getAddress()));
	}

	/**
	 * 显示进度条对话框
	 */
	private void showProgressDialog(String keyWord) {
		// One dialog is reused across calls; it cannot be cancelled by the user and stays until
		// dissmissProgressDialog.
		if (progDialog == null)
			progDialog = new ProgressDialog(this);
		progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progDialog.setIndeterminate(false);
		progDialog.setCancelable(false);
		progDialog.setMessage("正在搜索:\n" + keyWord);
		progDialog.show();
	}

	/**
	 * 隐藏进度条对话框
	 */
	private void dissmissProgressDialog() {
		if (progDialog != null) {
			progDialog.dismiss();
		}
	}

	@Override
	public void onPoiItemDetailSearched(PoiItemDetail item, int rCode) {

	}

	@Override
	public void onPoiSearched(PoiResult result, int rCode) {

	}

	/**
	 * 地图被点击后
	 */
	@Override
	public void onMapClick(LatLng latLng) {
		// Hides the window opened last; a click before any window is built does nothing.
		if (mCurrrentClickMarker != null) {
			mCurrrentClickMarker.hideInfoWindow();
		}
	}

	@Override
	public void clear() {
		// Drops the page's references to views, map, location objects and data; the provider list
		// is emptied and then set to null.
		super.clear();
		mLocationManagerProxy = null;
		mMapView = null;
		aMap = null;

		mListener = null;

		mAMapLocationManager = null;
		txt_view = null;
		mRegionID = null;

		mAMapLocation = null;
		mFinaceListData.clear();
		mFinaceListData = null;
		osc = null;

		mIconBottomMenuView = null;
		mRightImgView = null;
		btn_intput_address_view = null;
		progDialog = null;
		query = null;
		poiSearch = null;
		poiResult = null;

	}

}
