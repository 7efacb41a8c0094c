/*
 * main runs the test below through JUnit, prints each failure trace and exits with 0 only when
 * every test passed. The wallpaper engine is driven by advancing the main looper's virtual clock.
 * The preview view paints on its own thread, so the test waits on that view's frame count in real
 * time.
 */
package cn.zg.graph.rs7004;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The start: Robolectric stands for Android. It binds the wallpaper service and drives its engine
 * on a 480x800 screen, then launches the preview activity and gives its view such a screen, and
 * writes what each shows to target/*.png.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	public static void main(String[] args) {
		Result result = new JUnitCore().run(Start.class);
		for (Failure failure : result.getFailures()) {
			System.out.println(failure.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void run() throws Exception {
		MainService service = Robolectric.setupService(MainService.class);
		WallpaperService.Engine engine = service.onCreateEngine();
		BitmapSurfaceHolder screen = new BitmapSurfaceHolder(480, 800);
		// The calls follow the order used for a new wallpaper: create, surface created, size set,
		// then visible.
		engine.onCreate(screen);
		engine.onSurfaceCreated(screen);
		engine.onSurfaceChanged(screen, PixelFormat.RGBA_8888, 480, 800);
		engine.onVisibilityChanged(true);
		System.out.println("wallpaper: MainService bound, engine created and shown on 480x800");
		// 3 s of virtual time lets the first picture settle. A further 20 s, 23 s in all, reaches
		// the point where the second picture has come in.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		save(screen.bitmap, "wallpaper-img1.png", screen.posted + " frames: first picture, petals, settings button");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
		save(screen.bitmap, "wallpaper-img2.png", screen.posted + " frames: the second picture has come in");
		engine.onVisibilityChanged(false);
		engine.onSurfaceDestroyed(screen);
		engine.onDestroy();
		System.out.println("wallpaper: hidden, surface destroyed, engine destroyed");

		ActivityController<EffectsActivity> preview = Robolectric.buildActivity(EffectsActivity.class).setup();
		System.out.println("preview: EffectsActivity launched");
		BitmapSurfaceHolder previewScreen = new BitmapSurfaceHolder(480, 800);
		EffectsView view = preview.get().effectView;
		view.surfaceCreated(previewScreen);
		view.surfaceChanged(previewScreen, PixelFormat.RGBA_8888, 480, 800);
		// Real sleeps are used here because the view's thread is not advanced by idling the
		// looper.
		while (previewScreen.posted < 60) {
			Thread.sleep(100);
		}
		view.surfaceDestroyed(previewScreen);
		save(previewScreen.bitmap, "preview.png", previewScreen.posted + " frames painted by EffectsView's thread");
		preview.pause().stop().destroy();
		System.out.println("preview: paused, stopped and closed");
	}

	static void save(Bitmap bitmap, String name, String what) throws Exception {
		// The target directory must already exist, or opening the stream throws
		// FileNotFoundException.
		File file = new File("target", name);
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println(file + ": " + what);
	}
}
