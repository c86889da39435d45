/*
 * Holds process-wide app state in static fields reached through the Application instance: the open
 * service city, the system settings bean and the logged-in enterprise user. The last two are
 * cached in memory and persisted through SP_Config. onCreate records the instance and configures
 * the shared ImageLoader, so before it runs getInstance returns null and image loading is
 * unconfigured. The DisplayImageOptions getters build their options on first use and reuse them
 * afterwards; the rounded variant is rebuilt whenever the radius changes.
 */
package com.prilator.g.client;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;

import com.lorderio.bean.EnterpriseUserModel;
import com.lorderio.bean.OpenServiceCity;
import com.lorderio.bean.SystemBean;
import com.lorderio.utils.SP_Config;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

public class LordeRioApplication extends Application {

	private static LordeRioApplication mInstance;
	private static DisplayImageOptions mDisplayImageOptions;
	private static DisplayImageOptions mDisplayImageOptionsDefaultPersion;
	private static DisplayImageOptions mRoundedBitmapOptions;
	/**
	 * Kept only in memory; unlike the user and system beans, it is never written to SP_Config.
	 */
	private static OpenServiceCity mOpenServiceCity;
	private static EnterpriseUserModel mEnterpriseUserModel;
	private static SystemBean mSystemBean;
	/**
	 * Radius of the cached rounded options. On the first call the null check forces a build even
	 * when 0 is requested.
	 */
	private static int radius=0;
	
	public void onCreate() {
		super.onCreate();
		mInstance = this;
		initImageLoader();
	}

	public static void setOpenServiceCity(OpenServiceCity openServiceCity) {
		LordeRioApplication.mOpenServiceCity = openServiceCity;
	}

	public static OpenServiceCity getOpenServiceCity() {
		return mOpenServiceCity;
	}

	public static LordeRioApplication getInstance() {
		return mInstance;
	}

	public SystemBean getSystemBean() {
		// Loads lazily from the STR_FIRST_APP entry; if storage returns null, each later call
		// reads storage again.
		if (mSystemBean == null)
			mSystemBean = (SystemBean) SP_Config.getObject(this,
					"STR_FIRST_APP", SystemBean.class);
		return mSystemBean;
	}

	public void clearObjectData() {
		// Drops only the in-memory user; the copy saved under LOGIN_ENTERPRISE_KEY stays, so the
		// next getLoginUserModel call reloads it.
		mEnterpriseUserModel = null;
	}

	public void setSystemBean(SystemBean systemBean) {
		LordeRioApplication.mSystemBean = systemBean;
		// Updates memory and the stored copy together, so later getSystemBean calls agree with
		// storage.
		SP_Config.saveObject(this, "STR_FIRST_APP", systemBean);
	}

	public void setLoginUserModel(EnterpriseUserModel eum) {
		mEnterpriseUserModel = eum;
		// Writes the user both to memory and to storage, so it survives a process restart until it
		// is overwritten.
		SP_Config.saveObject(this, "LOGIN_ENTERPRISE_KEY", eum);
	}

	public EnterpriseUserModel getLoginUserModel() {
		if (mEnterpriseUserModel == null)
			mEnterpriseUserModel = (EnterpriseUserModel) SP_Config.getObject(
					this, "LOGIN_ENTERPRISE_KEY",
					EnterpriseUserModel.class);
		return mEnterpriseUserModel;
	}

	public String getLoginUserId() {
		// Returns the id as text, or an empty string when no user is cached or stored.
		return getLoginUserModel() != null ? getLoginUserModel().getId() + ""
				: "";
	}

	public String getVersion() {
		String versionName = "";
		try {
			// ---get the package info---
			PackageManager pm = getPackageManager();
			PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);
			versionName = pi.versionName;
		} catch (Exception e) {
			e.printStackTrace();
			versionName = "";
		}
		return versionName;
	}

	private void initImageLoader() {
		// Three loader threads at priority NORM_PRIORITY - 2 (5 - 2 = 3), a 2 MB frequency-limited
		// memory cache, and a 50 MB disk cache with MD5-hashed file names. LIFO order loads the
		// most recently requested images first, and the downloader uses 10 s connect and 30 s read
		// timeouts.
		ImageLoaderConfiguration mImageLoaderConfiguration = new ImageLoaderConfiguration.Builder(
				this)
				.threadPoolSize(3)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.memoryCache(new UsingFreqLimitedMemoryCache(2 * 1024 * 1024))
				.memoryCacheSize(5 * 1024 * 1024)
				.diskCacheSize(50 * 1024 * 1024)
				.diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.defaultDisplayImageOptions(DisplayImageOptions.createSimple())
				.imageDownloader(
						new BaseImageDownloader(this, 10 * 1000, 30 * 1000))
				.build();
		ImageLoader.getInstance().init(mImageLoaderConfiguration);
	}

	// 获取默认的图片加载显示风格
	public DisplayImageOptions getDisplayImageOptions() {
		// Enables disk caching but not memory caching, and shows the launcher icon for empty or
		// failed URIs.
		if (mDisplayImageOptions == null) {
			mDisplayImageOptions = new DisplayImageOptions.Builder()
					.showImageForEmptyUri(R.drawable.ic_launcher)
					 .showImageOnFail(R.drawable.ic_launcher)
					.bitmapConfig(Bitmap.Config.RGB_565) //设置为RGB565比起默认的ARGB_8888要节省大量的内存
					.considerExifParams(true)  
					.cacheOnDisk(true).considerExifParams(true)
					.resetViewBeforeLoading(true).imageScaleType(ImageScaleType.NONE).build();
		}
		return mDisplayImageOptions;
	}

	// 默认人物 图像
	public DisplayImageOptions getDisplayImageOptionsDefaultPersion() {
		// Unlike the default options, these also cache in memory, and they use the person icon
		// while loading, for empty URIs and on failure.
		if (mDisplayImageOptionsDefaultPersion == null) {
			mDisplayImageOptionsDefaultPersion = new DisplayImageOptions.Builder()
					// 设置图片下载期间显示的图片
					.showStubImage(R.drawable.icon_person)
					// 设置图片Uri为空或是错误的时候显示的图片
					.showImageForEmptyUri(R.drawable.icon_person)
					// 设置图片加载或解码过程中发生错误显示的图片
					.showImageOnFail(R.drawable.icon_person)
					.bitmapConfig(Bitmap.Config.RGB_565) //设置为RGB565比起默认的ARGB_8888要节省大量的内存
					.cacheInMemory(true) 
					.cacheOnDisk(true).considerExifParams(true)
					.resetViewBeforeLoading(true).imageScaleType(ImageScaleType.NONE).build();
		}
		return mDisplayImageOptionsDefaultPersion;
	}

	// 圆角图像，半径变化时重新构建
	public synchronized DisplayImageOptions getRoundedBitmapDisplayImageOptions(int cornerRadius) {
		// Rebuilds whenever the requested radius differs from the cached one. For example, calls
		// with 8, 8 and 12 build twice, and the third call replaces the options the first two
		// returned. Being synchronized keeps radius and the options in step across threads.
		if(mRoundedBitmapOptions==null||radius!=cornerRadius){
			radius=cornerRadius;
			mRoundedBitmapOptions = new DisplayImageOptions.Builder()
			// 设置图片下载期间显示的图片
			.showStubImage(R.drawable.icon_person)
			// 设置图片Uri为空或是错误的时候显示的图片
			.showImageForEmptyUri(R.drawable.icon_person)
			// 设置图片加载或解码过程中发生错误显示的图片
			.showImageOnFail(R.drawable.icon_person)
			// 设置圆角弧度
			.resetViewBeforeLoading(true).displayer(new RoundedBitmapDisplayer(cornerRadius))
			.resetViewBeforeLoading(true).considerExifParams(true).build(); // 构建完成
		}
		return mRoundedBitmapOptions;
	}
	
}
