/*
 * Launches the app from its splash screen to the home screen under Robolectric with native
 * graphics, printing each screen's class and visible texts. It then draws the home screen into
 * target/start.png and runs the start a second time. run moves the splash past its delay and
 * swipes the guide past its last page, launching each intent a screen started until home appears.
 * print also lists the ads home stored in preferences, with their full image URLs.
 */
package com.prilator.g.client;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.lorderio.bean.AdsModel;
import com.lorderio.utils.Constants;
import com.lorderio.utils.NetConfig;
import com.lorderio.utils.SP_Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start (README): the stub server on a free local port, NetConfig pointed at it, and the app
 * launched from SplashActivity under Robolectric, following each screen it opens. It prints each
 * activity and its visible texts, and writes target/start.png of the last screen. Then it starts
 * the app a second time, as a later run does.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppTestSupport {

	@Test
	public void start() throws Exception {
		System.out.println("stub server: " + server.baseUrl());
		Activity current = run();
		settle();
		print(current);
		// The sleep and second settle give late image loads a chance to land before the screen is
		// drawn.
		Thread.sleep(1000);
		settle();
		View root = current.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File png = new File("target/start.png");
		FileOutputStream out = new FileOutputStream(png);
		// The PNG is written at quality 100, the value ignored for the lossless PNG format.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("screen: " + png.getAbsolutePath());
		System.out.println("-- a later run --");
		// The second run starts from the preferences the first one left, so the loop handles
		// whichever screens the splash opens this time.
		print(run());
	}

	/** Splash, then whatever it opens, until the home screen. */
	private Activity run() throws Exception {
		Activity current = start(SplashActivity.class, null);
		while (!(current instanceof MainHostActivity)) {
			print(current);
			if (current instanceof SplashActivity) {
				// The main looper clock is advanced by Constants.delay so the splash's delayed
				// start runs.
				ShadowLooper.idleMainLooper(Constants.delay, TimeUnit.MILLISECONDS);
			} else if (current instanceof GuideActivity) {
				ViewPager pager = (ViewPager) current.findViewById(R.id.viewpager);
				// The pager jumps to its last page, then a leftward fake drag past it makes the
				// guide start the next screen.
				pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
				pager.beginFakeDrag();
				pager.fakeDragBy(-200);
				pager.endFakeDrag();
				ShadowLooper.idleMainLooper();
			}
			// If a screen started nothing, next is null and the loop stops with an exception.
			Intent next = shadowOf(current).getNextStartedActivity();
			current = start(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
		}
		settle();
		return current;
	}

	private static void print(Activity activity) {
		System.out.println(activity.getClass().getSimpleName() + ": " + texts(activity.getWindow().getDecorView()));
		if (activity instanceof MainHostActivity) {
			// the ads the home screen loaded, as it keeps them
			for (Object ad : (java.util.List<?>) SP_Config.getObject(activity, "AdsKey", java.util.List.class)) {
				AdsModel m = (AdsModel) ad;
				System.out.println("  ad: " + m.getTitle() + " (" + NetConfig.IMG_IP + m.getPicUrl() + ")");
			}
		}
	}
}
