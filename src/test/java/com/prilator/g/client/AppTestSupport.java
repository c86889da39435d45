/*
 * Base class for the Robolectric tests. Before each test it clears the application's static state,
 * turns off map networking, starts a fresh server and points NetConfig's URLs at it. After each
 * test it waits until the app's background work has stopped, then stops the server. The app's
 * AsyncTask requests run on real threads, so tests poll the main looper through waitUntil or
 * settle until those requests' posted results have run. Other helpers start activities, follow the
 * intent one started, reach the home screen and flatten views into texts.
 */
package com.prilator.g.client;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorderio.utils.NetConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/**
 * Starts the stub server for each test, points NetConfig at it, and waits for the app's
 * background requests.
 */
public abstract class AppTestSupport {
	protected StubServer server;

	@Before
	public void startServer() throws Exception {
		// the app keeps these in statics, which outlive one test's application
		LordeRioApplication.getInstance().setSystemBean(null);
		LordeRioApplication.getInstance().setLoginUserModel(null);
		LordeRioApplication.setOpenServiceCity(null);
		// the real map SDK fetches tiles from its maker's hosts, which this machine does not reach
		com.amap.api.maps2d.MapsInitializer.setNetworkEnable(false);
		// start returns the server's base URL, from which pointAt derives every address the app
		// calls.
		server = new StubServer(StubServer.defaultDataDir());
		pointAt(server.start());
	}

	@After
	public void stopServer() throws Exception {
		// lets the app's last requests and image loads end inside this test: a result delivered
		// later would run while the next test's application is still being made
		ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		// Waits until no AsyncTask is running or queued and the main looper has nothing left to
		// run. Like any waitUntil, it fails after 10 seconds.
		waitUntil(() -> tasks.getActiveCount() == 0 && tasks.getQueue().isEmpty()
				&& shadowOf(Looper.getMainLooper()).isIdle());
		settle();
		// Stopping the image loader ends its pending loads, so they do not finish after this test.
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().stop();
		// A test may stop the server itself and set the field to null.
		if (server != null) {
			server.stop();
		}
	}

	public static void pointAt(String base) {
		// All URLs derive from the one base. IMG_IP ends in "/img/", so a key is appended
		// directly; SHARE_IMG_IP has no trailing slash.
		NetConfig.IP = base;
		NetConfig.IMG_IP = base + "/img/";
		NetConfig.SHARE_IMG_IP = base + "/img";
		NetConfig.UPLOAD_HOST = base + "/qiniu/upload";
	}

	/** Runs the main looper until the condition holds (background requests finish meanwhile). */
	public static void waitUntil(Callable<Boolean> condition) throws Exception {
		// The deadline is 10 seconds. Each round idles the main looper before checking, so results
		// posted by background threads have run. The 20 ms sleep then lets those threads progress.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			Thread.sleep(20);
		}
	}

	/** Lets pending requests finish and runs what they posted. */
	public static void settle() throws Exception {
		// Ten rounds of a 30 ms sleep followed by an idle give about 300 ms for requests to finish
		// and their results to run.
		for (int i = 0; i < 10; i++) {
			Thread.sleep(30);
			ShadowLooper.idleMainLooper();
		}
	}

	/** The app's start: Splash, the guide on a first run (swiped past its last page), home. */
	public static MainHostActivity openHome() throws Exception {
		SplashActivity splash = start(SplashActivity.class, null);
		// Advancing by the splash delay fires its start. peek leaves that intent queued, so follow
		// can still consume it.
		ShadowLooper.idleMainLooper(com.lorderio.utils.Constants.delay, java.util.concurrent.TimeUnit.MILLISECONDS);
		Intent next = shadowOf(splash).peekNextStartedActivity();
		Activity from = splash;
		if (next.getComponent().getClassName().equals(GuideActivity.class.getName())) {
			GuideActivity guide = follow(splash, GuideActivity.class);
			android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) guide.findViewById(R.id.viewpager);
			pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
			pager.beginFakeDrag();
			pager.fakeDragBy(-200);
			pager.endFakeDrag();
			ShadowLooper.idleMainLooper();
			from = guide;
		}
		MainHostActivity home = follow(from, MainHostActivity.class);
		// the home screen's first request runs the oauth2 flow
		waitUntil(() -> LordeRioApplication.getInstance().getSystemBean().getToken() != null);
		settle();
		return home;
	}

	public static <T extends Activity> T start(Class<T> clazz, Intent intent) {
		// setup drives the activity through create, start, post-create, resume and becoming
		// visible.
		ActivityController<T> c = Robolectric.buildActivity(clazz, intent).setup();
		return c.get();
	}

	/** The next activity the given one started, launched as the host would. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T follow(Activity from, Class<T> expected) {
		Intent next = shadowOf(from).getNextStartedActivity();
		// A missing start is reported as "got null"; a different screen is reported with its
		// intent.
		if (next == null || !expected.getName().equals(next.getComponent().getClassName())) {
			throw new AssertionError("expected " + expected.getSimpleName() + " but got " + next);
		}
		return start(expected, next);
	}

	public static String lastToast() {
		return ShadowToast.getTextOfLatestToast();
	}

	public static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The shown texts under a view, in order. */
	public static List<String> texts(View v) {
		List<String> out = new ArrayList<String>();
		// A view that is not VISIBLE hides its whole subtree. Empty texts are skipped, and
		// children are visited depth-first in child order.
		if (v.getVisibility() != View.VISIBLE) {
			return out;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			out.add(((TextView) v).getText().toString());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				out.addAll(texts(((ViewGroup) v).getChildAt(i)));
			}
		}
		return out;
	}
}
