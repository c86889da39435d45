/*
 * Shows the home screen: an AMap 2D map inside a drawer layout, with a left menu, a city title
 * button and an address input button. onCreate sets the layout, then initView binds the views,
 * passes creation on to the MapView and runs init, which fetches the map once and configures it in
 * setUpMap. The lifecycle overrides below pass each Activity state on to that same MapView. Clicks
 * go through onClick either to the drawer or to other screens, and all left-menu entries except
 * About Us first pass a login check. The map callbacks add markers and frame the camera, and back
 * presses use a two-step exit with a timed reset.
 */
package com.prilator.g.client;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.lorderio.utils.Forward;
import com.lorderio.utils.LatLonConstants;
import com.lorderio.utils.Logger;
import com.lorderio.utils.LogicUtil;
import com.lorderio.utils.SP_Config;
import com.test.code.base.BaseActivity;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

public class HostActivity extends BaseActivity implements
		AMap.OnMarkerClickListener, AMap.OnInfoWindowClickListener, AMap.OnMarkerDragListener,
		AMap.OnMapLoadedListener, LocationSource, View.OnClickListener, AMap.InfoWindowAdapter {
	private AMap aMap;
	private DrawerLayout drawerLayout;
	private GeocodeSearch geocoderSearch;
	private AMapLocation mAMapLocation;
	private LocationManagerProxy mAMapLocationManager;
	private MapView mMapView;
	private String mRegionID;
	private TextView mRightTitleView;
	/**
	 * Counts back presses toward the two-press exit; a delayed task posted in onBackPressed sets
	 * it back to 0.
	 */
	int backCount = 0;
	/**
	 * Created when the activity object is built, so the backCount reset it runs is posted to that
	 * same thread.
	 */
	Handler handler = new Handler();

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_home_layout);
		initView();
		// Runs after initView, so the map is already set up when the update check starts; its
		// result comes back through the listener set in updateVersion.
		updateVersion();
	}

	@Override
	public HostActivity getCurrentInstace() {
		return this;
	}

	/**
	 * 初始化视图
	 */
	public void initView() {
		super.initView();
		Logger.i(TAG, "intview...");
		drawerLayout = (DrawerLayout) findViewById(R.id.drawerlayout);
		findView(R.id.ll_right_layout).setVisibility(View.VISIBLE);
		mRightTitleView = (TextView) findView(R.id.title_txt_view);
		mRightTitleView.setText("城市");
		mMapView = (MapView) findView(R.id.map);
		// Passed on before init so the map view exists when init calls getMap.
		mMapView.onCreate(savedInstanceState);// 此方法必须重写
		init();
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onResume() {
		super.onResume();
		mMapView.onResume();
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onPause() {
		super.onPause();
		mMapView.onPause();
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mMapView.onSaveInstanceState(outState);
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mMapView.onDestroy();
	}

	/**
	 * 初始化AMap对象
	 */
	private void init() {
		// The guard keeps setUpMap to a single run per AMap instance, so listeners and the initial
		// marker are not added twice.
		if (aMap == null) {
			aMap = mMapView.getMap();
			setUpMap();
		}
	}

	/**
	 * 对地图进行一些设置
	 */
	private void setUpMap() {
		MyLocationStyle myLocationStyle = new MyLocationStyle();
		myLocationStyle.myLocationIcon(BitmapDescriptorFactory
				.fromResource(R.drawable.location_marker));
		myLocationStyle.strokeColor(Color.TRANSPARENT);
		// The accuracy circle is filled with blue (0, 0, 180) at alpha 100 of 255, about 39%
		// opaque, and its 1.0-wide outline is transparent.
		myLocationStyle.radiusFillColor(Color.argb(100, 0, 0, 180));
		myLocationStyle.strokeWidth(1.0f);
		aMap.setMyLocationStyle(myLocationStyle);

		/**
		 * 设置定位资源。 如果不设置此定位资源则定位按钮不可点击。
		 */
		aMap.setLocationSource(this);
		/**
		 * 设置默认定位按钮是否显示，非必需设置。
		 */
		aMap.getUiSettings().setMyLocationButtonEnabled(false);

		/**
		 * 设置为true表示启动显示定位蓝点，false表示隐藏定位蓝点并不进行定位，默认是false。
		 */
		aMap.setMyLocationEnabled(true);

		aMap.setMapType(AMap.MAP_TYPE_NORMAL);

		// Zoom 15 is only the starting view; onMapLoaded later replaces it with a frame around
		// four city points.
		aMap.moveCamera(CameraUpdateFactory.zoomTo(15));

		aMap.setInfoWindowAdapter(this);// 必须实现 InfoWindowAdapter
										// 接口的getInfoWindow(Marker
										// arg0) 和 getInfoContents(Marker
										// arg0) 方法
		aMap.setOnInfoWindowClickListener(this);// 处理 infoWindow 的点击事件
		/**
		 * 给marker添加点击事件
		 */
		aMap.setOnMarkerClickListener(this);

		aMap.getUiSettings().setZoomControlsEnabled(false);
		aMap.setOnMarkerDragListener(this);// 设置marker可拖拽事件监听器
		aMap.setOnMapLoadedListener(this);// 设置amap加载成功事件监听器
		aMap.setOnMarkerClickListener(this);// 设置点击marker事件监听器
		aMap.setOnInfoWindowClickListener(this);// 设置点击infoWindow事件监听器
		aMap.setInfoWindowAdapter(this);// 设置自定义InfoWindow样式

		// Runs last, so the marker goes onto a map whose adapter and listeners are already set.
		setMarkers();
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ll_back_layout:
			// Toggles the left drawer: if it is open it closes, and if it is closed it opens.
			if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
				closeLeftMenu();
			} else {
				openLeftMenu();
			}
			break;
		case R.id.ll_right_layout:
			Forward.forward(getCurrentInstace(), CityListActivity.class);
			break;
		// Does nothing while mAMapLocation is null.
		case R.id.btn_my_location:
			if (null != mAMapLocation) {
				moveCamreaByAMapLocation(mAMapLocation);
			}
			break;
		case R.id.btn_intput_address_view:
			Intent i = new Intent(getCurrentInstace(),
					InputAddressActivity.class);
			// Request code 1 is the value onActivityResult checks for.
			startActivityForResult(i, 1);
			break;
		case R.id.id_txt_my_order:
			// Each menu entry closes the drawer first; if LogicUtil.isForwardLoginActivity returns
			// true, the target screen is not opened.
			closeLeftMenu();
			if (!LogicUtil.isForwardLoginActivity(this))
				Forward.forward(this, MyOrderActivity.class);
			break;
		case R.id.id_txt_my_coupon:
			closeLeftMenu();
			if (!LogicUtil.isForwardLoginActivity(this))
				Forward.forward(this, MyWalletActivity.class);
			break;
		case R.id.id_txt_my_msg:
			closeLeftMenu();
			if (!LogicUtil.isForwardLoginActivity(this))
				Forward.forward(getCurrentInstace(), MsgCenterActivity.class);
			break;
		case R.id.id_txt_my_act:
			closeLeftMenu();
			if (!LogicUtil.isForwardLoginActivity(this))
				Forward.forward(getCurrentInstace(), NewActivity.class);
			break;
		case R.id.id_txt_my_recommend:
			closeLeftMenu();
			if (!LogicUtil.isForwardLoginActivity(this))
				Forward.forward(getCurrentInstace(), RecommentActivity.class);
			break;
		case R.id.id_txt_my_info:
			closeLeftMenu();
			// About Us is the one menu entry that opens without the login check.
			Forward.forward(getCurrentInstace(), AboutUsActivity.class);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1) {
			if (SP_Config.readConfig(this, "TEAMP_ADDRESS").length() > 0) {

			}
		}
	}

	// 关闭左边菜单
	@SuppressWarnings("deprecation")
	public void closeLeftMenu() {

		drawerLayout.closeDrawers();
	}

	// 开启左边菜单
	@SuppressWarnings("deprecation")
	public void openLeftMenu() {

		drawerLayout.openDrawer(Gravity.LEFT);
	}

	private void setMarkers() {

		// Anchor (0.5, 0.5) centres the icon on the point, and draggable(true) lets the drag
		// callbacks below receive this marker.
		aMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f)
				.position(LatLonConstants.CHENGDU).title("成都市").snippet("成都市:30.679879, 104.064855")
				.draggable(true));
	}

	/**
	 * Each call adds a new marker, with the formatted address as title and the city as snippet, so
	 * earlier markers stay on the map; a null address is ignored.
	 */
	public void moveCamreaByGeocodeAddress(GeocodeAddress addressName) {
		if (null != addressName) {
			LatLng ll = new LatLng(addressName.getLatLonPoint().getLatitude(),
					addressName.getLatLonPoint().getLongitude());
			aMap.addMarker(new MarkerOptions()
					.position(ll)
					.title(addressName.getFormatAddress())
					.snippet(addressName.getCity()));
			// Centres the camera first and then sets zoom 15, as two separate camera moves.
			aMap.moveCamera(CameraUpdateFactory.newLatLng(ll));
			aMap.moveCamera(CameraUpdateFactory.zoomTo(15));
		}
	}

	/**
	 * Uses the same two camera moves as moveCamreaByGeocodeAddress but adds no marker; a null
	 * location is ignored.
	 */
	public void moveCamreaByAMapLocation(AMapLocation aMapLocation) {
		if (null != aMapLocation) {
			LatLng ll = new LatLng(aMapLocation.getLatitude(),
					aMapLocation.getLongitude());
			aMap.moveCamera(CameraUpdateFactory.newLatLng(ll));
			aMap.moveCamera(CameraUpdateFactory.zoomTo(15));
		}
	}

	@Override
	public void onMarkerDrag(Marker arg0) {

	}

	@Override
	public void onMarkerDragEnd(Marker arg0) {

	}

	@Override
	public void onMarkerDragStart(Marker arg0) {

	}

	@Override
	public void onMapLoaded() {
		// Builds the smallest box that holds the four city points and fits the camera to it with
		// 10 pixels of padding. It runs once the map reports it has loaded, replacing the zoom set
		// in setUpMap.
		LatLngBounds bounds = new LatLngBounds.Builder()
				.include(LatLonConstants.XIAN)
				.include(LatLonConstants.CHENGDU)
				.include(LatLonConstants.ZHONGGUANCUN)
				.include(LatLonConstants.ZHENGZHOU).build();
		aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 10));
	}

	@Override
	public boolean onMarkerClick(Marker arg0) {
		// Returning false leaves the click unconsumed, so the map's default marker handling, such
		// as showing the info window, still runs.
		return false;
	}

	@Override
	public void onInfoWindowClick(Marker arg0) {
		// Shows the tapped marker's title, for example 成都市 for the marker added in setMarkers.
		showToast(arg0.getTitle());
	}

	@Override
	public void activate(LocationSource.OnLocationChangedListener arg0) {
	}

	@Override
	public void deactivate() {
	}

	/**
	 * 实现自定义的infowinfow的关键：自定义contentview（一般为xml的layout），
	 * 需要使用marker.getTitle(), marker.getSnippet() 需要用到的时候，解析出marker的值
	 */

	View infoContent = null;

	@Override
	public View getInfoContents(Marker arg0) {
		return null;
	}

	@Override
	public View getInfoWindow(Marker marker) {
		// The view is inflated on the first call, and that same instance is returned for every
		// marker afterwards.
		if (infoContent == null) {
			infoContent = getLayoutInflater().inflate(
					R.layout.custom_info_window, null);
		}
		// 由于复用机制，需要将contentview可见性打开。
		// 自定义的 infowindow 有复用机制，根据需求来设置 contentview 的可见性
		infoContent.setVisibility(View.VISIBLE);

		return infoContent;
	}

	@Override
	public void onBackPressed() {
		// Trace: a first press at 0 ms shows the toast and sets backCount to 1. A second press
		// before the reset at 2000 ms finishes the activity, while a press after the reset shows
		// the toast again. Every press posts its own reset.
		if (backCount == 0) {
			Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
			backCount++;
		} else {
			finish();
		}
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				backCount = 0;
			}
		}, 2000);
	}

	// 版本更新代码
	public void updateVersion() {
		// Auto popup is turned off, so the listener below decides what to show for each status.
		UmengUpdateAgent.setUpdateAutoPopup(false);
		UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
			@Override
			public void onUpdateReturned(int updateStatus,
					UpdateResponse updateInfo) {
				// Status values other than 0 to 3 match no case and show nothing.
				switch (updateStatus) {
				case 0: // has update
					UmengUpdateAgent
							.showUpdateDialog(getCurrentInstace(), updateInfo);
					break;
				case 1: // has no update
					Toast.makeText(getCurrentInstace(), "当前已经是最新版本!",
							Toast.LENGTH_SHORT).show();
					break;
				case 2: // none wifi
					Toast.makeText(getCurrentInstace(), "没有wifi连接， 只在wifi下更新",
							Toast.LENGTH_SHORT).show();
					break;
				case 3: // time out
					Toast.makeText(getCurrentInstace(), "超时", Toast.LENGTH_SHORT)
							.show();
					break;
				}
			}
		});
		// Starts the check; the result arrives later in onUpdateReturned.
		UmengUpdateAgent.update(this);
	}

}
