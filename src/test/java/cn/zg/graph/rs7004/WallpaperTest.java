/*
 * Runs MainService's engine on a BitmapSurfaceHolder and judges the frames by pixel colour. show
 * binds the service and takes a new engine through create, surface, size and visibility. idle
 * advances the main looper's virtual clock so frames run, and share counts exact colour matches in
 * a region. The checks cover the picture sequence, no frames while hidden, reloading after the
 * surface goes, release on destroy, landscape, touching petals, and the settings button.
 */
package cn.zg.graph.rs7004;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.view.MotionEvent;

import cn.zg.graph.libs.ClipItem;
import cn.zg.graph.libs.MovieClip;
import cn.zg.graph.libs.Utils;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import zg.lw.setting.SettingActivity;

/**
 * The live wallpaper as Android runs it: MainService's engine on a screen of its own.
 */
@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {
	/**
	 * These are the exact colours of the test pictures and button images. share checks pixels for
	 * equality, so any blending or scaling in a region lowers its count.
	 */
	static final int IMG1 = 0xFF4A90D9;
	static final int IMG2 = 0xFF3E9E5A;
	static final int BUTTON = 0xFF333333;
	static final int BUTTON_PRESSED = 0xFFFF9800;
	static final int ROSE01 = 0xFFD7263D;

	BitmapSurfaceHolder screen;

	MainService.MyEngine show(int width, int height) {
		MainService service = Robolectric.setupService(MainService.class);
		MainService.MyEngine engine = (MainService.MyEngine) service.onCreateEngine();
		screen = new BitmapSurfaceHolder(width, height);
		engine.onCreate(screen);
		engine.onSurfaceCreated(screen);
		engine.onSurfaceChanged(screen, PixelFormat.RGBA_8888, width, height);
		engine.onVisibilityChanged(true);
		return engine;
	}

	static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** Share of the pixels of a region that have exactly the given colour. */
	static float share(Bitmap bitmap, int color, int left, int top, int right, int bottom) {
		int hits = 0;
		for (int x = left; x < right; x++) {
			for (int y = top; y < bottom; y++) {
				if (bitmap.getPixel(x, y) == color) {
					hits++;
				}
			}
		}
		// The hit count is divided by the area as a float. The 96x48 button band has 4608 pixels,
		// so more than 2304 matches passes a 0.5 check. An empty region gives 0/0, which is NaN.
		return hits / (float) ((right - left) * (bottom - top));
	}

	static float share(Bitmap bitmap, int color) {
		return share(bitmap, color, 0, 0, bitmap.getWidth(), bitmap.getHeight());
	}

	static MotionEvent touch(int action, float x, float y) {
		return MotionEvent.obtain(0, 0, action, x, y, 0);
	}

	@Test
	public void paintsThePicturesInTurnWithPetalsAndButton() {
		MainService.MyEngine engine = show(480, 800);
		idle(3000);
		assertTrue(share(screen.bitmap, IMG1) > 0.5f);
		assertTrue(share(screen.bitmap, ROSE01) > 0.005f);
		// The button band spans x 0 to 96 and y 376 to 424, centred on the left edge of the
		// 800-pixel-high screen.
		assertTrue(share(screen.bitmap, BUTTON, 0, 376, 96, 424) > 0.5f);

		idle(21000);
		assertTrue(share(screen.bitmap, IMG2) > 0.5f);

		// While hidden, the engine posts no frames during 2 s of virtual time.
		engine.onVisibilityChanged(false);
		int posted = screen.posted;
		idle(2000);
		assertEquals(posted, screen.posted);

		// Shown again after the surface was destroyed, the released pictures load again.
		engine.onSurfaceDestroyed(screen);
		screen.bitmap.eraseColor(0);
		// System.err is captured so the test can require that showing the wallpaper again prints
		// nothing to it.
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		PrintStream err = System.err;
		System.setErr(new PrintStream(printed));
		try {
			engine.onVisibilityChanged(true);
			idle(500);
		} finally {
			System.setErr(err);
		}
		assertEquals("", printed.toString());
		assertTrue(share(screen.bitmap, IMG2) > 0.5f);
		assertNotNull(engine.background.hashMap.get(0).bitmap);

		BackGround background = engine.background;
		engine.onDestroy();
		// onDestroy must release the background of every clip.
		for (MovieClip clip : background.hashMap.values()) {
			assertNull(clip.bitmap);
		}
	}

	@Test
	public void landscapeDrawsThePictureRotatedUpright() {
		show(800, 480);
		idle(3000);
		// In landscape only the right part, x 500 to 800, is checked for the first picture's
		// colour.
		assertTrue(share(screen.bitmap, IMG1, 500, 0, 800, 480) > 0.5f);
	}

	@Test
	public void touchPushesNearPetalsAwayAndTheyComeBackFromTheTop() {
		MainService.MyEngine engine = show(480, 800);
		idle(3000);
		Effects_029 clip = (Effects_029) engine.background.hashMap.get(0);
		// reach is 150 design pixels times rateX. near holds the petals inside that square around
		// the touch.
		float fx = 240, fy = 400, reach = 150 * Utils.rateX;
		List<ClipItem> near = new ArrayList<ClipItem>();
		List<float[]> before = new ArrayList<float[]>();
		for (ClipItem item : clip.flowerList) {
			before.add(new float[] {item.xpoint, item.ypoint, item.life});
			if (Math.abs(item.xpoint - fx) <= reach && Math.abs(item.ypoint - fy) <= reach) {
				near.add(item);
			}
		}
		assertTrue(near.size() > 0);

		// After one logic step following the press, near petals are marked touched and lose 10
		// life. Other petals that were on screen fall and lose 1 life, never going below 0.
		engine.onTouchEvent(touch(MotionEvent.ACTION_DOWN, fx, fy));
		clip.logic();
		for (int i = 0; i < clip.flowerList.size(); i++) {
			ClipItem item = clip.flowerList.get(i);
			float[] was = before.get(i);
			if (near.contains(item)) {
				assertTrue(item.istouched);
				assertEquals(Math.max(0, was[2] - 10), item.life, 0);
			} else if (was[1] > 0 && was[1] < 700) {
				assertTrue(item.ypoint > was[1]);
				assertEquals(Math.max(0, was[2] - 1), item.life, 0);
			}
		}
		// Ten more steps must leave each near petal farther from the touch than where it started.
		for (int i = 0; i < 10; i++) {
			clip.logic();
		}
		for (ClipItem item : near) {
			float[] was = before.get(clip.flowerList.indexOf(item));
			assertTrue(Math.hypot(item.xpoint - fx, item.ypoint - fy) > Math.hypot(was[0] - fx, was[1] - fy));
		}

		// After release and 120 steps, every pushed petal has had its touch cleared.
		engine.onTouchEvent(touch(MotionEvent.ACTION_UP, fx, fy));
		for (int i = 0; i < 120; i++) {
			clip.logic();
		}
		for (ClipItem item : near) {
			assertTrue(!item.istouched);
		}
	}

	@Test
	public void settingsButtonShowsPressedAndOpensSettings() {
		MainService.MyEngine engine = show(480, 800);
		idle(3000);
		// A press shows the pressed picture at once, and the next frame paints it in the button
		// band.
		engine.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 10, 400));
		assertSame(StaticBitmap.setting_sel, engine.background.setting);
		idle(100);
		assertTrue(share(screen.bitmap, BUTTON_PRESSED, 0, 376, 96, 424) > 0.5f);

		engine.onTouchEvent(touch(MotionEvent.ACTION_UP, 10, 400));
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(SettingActivity.class.getName(), started.getComponent().getClassName());
		assertSame(StaticBitmap.setting, engine.background.setting);

		// A press and release away from the button opens nothing.
		engine.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 300, 100));
		engine.onTouchEvent(touch(MotionEvent.ACTION_UP, 300, 100));
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}
}
