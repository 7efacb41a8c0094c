/*
 * Drives EffectsActivity and SettingActivity under Robolectric. The preview view paints into a
 * BitmapSurfaceHolder from its own thread, so waitForFrames polls the posted count in real time.
 * The dialogs are tested by selecting a spinner position, clicking OK and reading the wedpic
 * preferences.
 */
package cn.zg.graph.rs7004;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Spinner;

import cn.zg.graph.libs.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import zg.lw.setting.SettingActivity;

/**
 * The preview activity, its settings dialog, and the wallpaper's settings screen.
 */
@RunWith(RobolectricTestRunner.class)
public class PreviewTest {

	static void waitForFrames(BitmapSurfaceHolder screen, int frames) throws InterruptedException {
		// Gives up after at most 100 polls of 50 ms, 5 s in all, and then fails the assertion
		// rather than hanging.
		for (int i = 0; i < 100 && screen.posted < frames; i++) {
			Thread.sleep(50);
		}
		assertTrue(screen.posted >= frames);
	}

	static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("wedpic", Context.MODE_PRIVATE);
	}

	static void choose(SettingDialog dialog, int position) {
		((Spinner) dialog.findViewById(R.id.spinner)).setSelection(position);
		dialog.findViewById(R.id.ok).performClick();
	}

	@Test
	public void previewPaintsOnItsThreadStopsOnPauseAndClosesOnBack() throws Exception {
		// Utils is static and outlives each test, so it is cleared before the activity is built.
		Utils.Context = null;
		ActivityController<EffectsActivity> controller = Robolectric.buildActivity(EffectsActivity.class).setup();
		EffectsActivity activity = controller.get();
		EffectsView view = activity.effectView;
		BitmapSurfaceHolder screen = new BitmapSurfaceHolder(480, 800);
		view.surfaceCreated(screen);
		view.surfaceChanged(screen, PixelFormat.RGBA_8888, 480, 800);
		waitForFrames(screen, 3);
		// share comes from WallpaperTest. More than half the pixels in IMG1's colour means the
		// first picture fills the preview.
		assertTrue(WallpaperTest.share(screen.bitmap, WallpaperTest.IMG1) > 0.5f);
		EffectsView.EffectsThread first = view.effectsThread;
		// A second surfaceChanged replaces the painting thread, and by the time it returns the
		// earlier thread has ended.
		view.surfaceChanged(screen, PixelFormat.RGBA_8888, 480, 800);
		assertFalse(first.isAlive());

		// After pause the thread joins, and 200 ms pass with no new frame. resume then starts
		// painting again.
		controller.pause();
		view.effectsThread.join(5000);
		int posted = screen.posted;
		Thread.sleep(200);
		assertEquals(posted, screen.posted);
		controller.resume();
		waitForFrames(screen, posted + 3);

		// Leaving destroys the surface; on return, resume starts a thread before the surface is back.
		controller.pause();
		view.surfaceDestroyed(screen);
		controller.resume();
		EffectsView.EffectsThread resumed = view.effectsThread;
		view.surfaceCreated(screen);
		view.surfaceChanged(screen, PixelFormat.RGBA_8888, 480, 800);
		// The thread that resume started before the surface existed must be gone once the surface
		// is set up again.
		assertFalse(resumed.isAlive());

		// A tap at 10,400 lands on the settings button, and on release it starts SettingActivity.
		view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 400, 0));
		view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 400, 0));
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(SettingActivity.class.getName(), started.getComponent().getClassName());
		view.surfaceDestroyed(screen);

		// Switching to landscape keeps the same activity but gives it a new view.
		RuntimeEnvironment.setQualifiers("+land");
		controller.configurationChange();
		assertSame(activity, controller.get());
		assertNotSame(view, activity.effectView);

		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void menuKeyTogglesTheDialogWhoseOkStoresTheTime() {
		// Zeroed so the next assertion shows that building the activity loaded 30000 while nothing
		// was stored.
		Utils.effectTimeOut = 0;
		EffectsActivity activity = Robolectric.buildActivity(EffectsActivity.class).setup().get();
		assertEquals(30000, Utils.effectTimeOut);
		KeyEvent menu = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU);
		// MENU shows the dialog when it is hidden and hides it when it is shown.
		activity.onKeyDown(KeyEvent.KEYCODE_MENU, menu);
		assertTrue(activity.settingDialog.isShowing());
		activity.onKeyDown(KeyEvent.KEYCODE_MENU, menu);
		assertFalse(activity.settingDialog.isShowing());

		activity.onKeyDown(KeyEvent.KEYCODE_MENU, menu);
		// A touch outside closes the dialog without storing a time, because only OK writes one.
		activity.settingDialog.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_OUTSIDE, -1, -1, 0));
		assertFalse(activity.settingDialog.isShowing());
		assertFalse(prefs().contains("timeOfEffect"));

		activity.onKeyDown(KeyEvent.KEYCODE_MENU, menu);
		// Position 2 stores 60000 ms, and a newly built activity reads that value back into
		// Utils.effectTimeOut.
		choose(activity.settingDialog, 2);
		assertFalse(activity.settingDialog.isShowing());
		assertEquals(60000, prefs().getLong("timeOfEffect", 0));

		Utils.effectTimeOut = 0;
		Robolectric.buildActivity(EffectsActivity.class).setup();
		assertEquals(60000, Utils.effectTimeOut);
	}

	@Test
	public void settingActivityShowsTheDialogAndClosesWithIt() {
		Intent intent = new Intent().setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		SettingActivity activity = Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
		// The activity creates the dialog itself, so the test takes the most recently shown
		// dialog.
		SettingDialog dialog = (SettingDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		choose(dialog, 3);
		assertEquals(120000, prefs().getLong("timeOfEffect", 0));
		assertEquals(120000, Utils.effectTimeOut);
		// finish runs from the dismiss listener, which is delivered as a message, so the main
		// looper must idle first.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
	}
}
