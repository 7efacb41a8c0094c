/*
 * Checks BackGround's rules without an engine. setUp fixes a 480x800 portrait screen, points both
 * managers at the test Resources, zeroes time_step and builds a BackGround at format(0). step sets
 * the clock and the phase and runs one check_flag, so a test can jump straight to the edge of a
 * window.
 */
package cn.zg.graph.rs7004;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;

import cn.zg.graph.libs.BitmapManager;
import cn.zg.graph.libs.ClipItem;
import cn.zg.graph.libs.DrawableManager;
import cn.zg.graph.libs.MovieClip;
import cn.zg.graph.libs.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The rules the scene rests on: BackGround's phases and fades, and a petal's respawn.
 */
@RunWith(RobolectricTestRunner.class)
public class BackGroundTest {
	BackGround background;

	@Before
	public void setUp() {
		Resources res = RuntimeEnvironment.getApplication().getResources();
		DrawableManager.init(res);
		BitmapManager.init(res);
		Utils.Width = 480;
		Utils.Height = 800;
		Utils.isWidth = false;
		// rateX is 480 / 540, about 0.889, the scale against the design width.
		Utils.rateX = 480 / Utils.FLA_Width;
		Utils.time_step = 0;
		background = new BackGround();
		background.format(0);
	}

	void step(long from, int flag) {
		background.current_time = from;
		background.flag = flag;
		background.check_flag();
	}

	@Test
	public void phasesFollowTheirWindowsAndTheLastPictureWrapsToTheFirst() {
		// From the start of a phase, one check_flag moves current_time on by frame_time, 33 ms,
		// and the phase stays the same.
		step(0, background.BG_CHANGE_FLAG);
		assertEquals(Utils.frame_time, background.current_time);
		assertEquals(background.BG_CHANGE_FLAG, background.flag);
		// Starting one frame short of CHANGE_BG_TIME, the background wait gives way to the effect
		// change. The effect wait holds until it is one frame short of CHANGE_BG_TIME plus
		// CHANGE_EF_TIME, and then play begins.
		step(background.CHANGE_BG_TIME - Utils.frame_time, background.BG_WAITE_FLAG);
		assertEquals(background.EFFECT_CHANGE_FLAG, background.flag);
		step(background.CHANGE_BG_TIME - Utils.frame_time, background.EFFECT_WAITE_FLAG);
		assertEquals(background.EFFECT_WAITE_FLAG, background.flag);
		step(background.CHANGE_BG_TIME + background.CHANGE_EF_TIME - Utils.frame_time, background.EFFECT_WAITE_FLAG);
		assertEquals(background.PLAY_FLAG, background.flag);

		// In play the clock moves on by the measured time_step, here 100, not by frame_time.
		Utils.time_step = 100;
		step(0, background.PLAY_FLAG);
		assertEquals(100, background.current_time);

		// One ms short of MAX_TIME, a 100 ms step crosses it. The clock, the phase and the effect
		// index then all reset, and effect 2, the last, wraps to 0.
		background.current_effect = 2;
		step(background.MAX_TIME - 1, background.PLAY_FLAG);
		assertEquals(0, background.current_time);
		assertEquals(0, background.current_effect);
		assertEquals(background.BG_CHANGE_FLAG, background.flag);
	}

	@Test
	public void fadeStepsStayWithinZeroAnd255() {
		MovieClip clip = background.hashMap.get(1);
		clip.bg_alpha = 100;
		// Mode 0 raises alpha by the step and mode 1 lowers it, clamped to 255 and 0: 252 + 5
		// gives 255, and 3 - 5 gives 0.
		background.bg_alpha_step(clip, 5, 0);
		assertEquals(105, clip.bg_alpha);
		clip.bg_alpha = 252;
		background.bg_alpha_step(clip, 5, 0);
		assertEquals(255, clip.bg_alpha);
		clip.bg_alpha = 100;
		background.bg_alpha_step(clip, 5, 1);
		assertEquals(95, clip.bg_alpha);
		clip.bg_alpha = 3;
		background.bg_alpha_step(clip, 5, 1);
		assertEquals(0, clip.bg_alpha);
	}

	@Test
	public void petalRespawnsAboveTheTopWhenItLeavesOrHasFaded() {
		Effects_029 clip = (Effects_029) background.hashMap.get(0);
		clip.load_effect();
		ClipItem petal = clip.flowerList.get(0);
		petal.xpoint = 200;
		petal.ypoint = 300;
		clip.magintest(petal);
		assertEquals(300, petal.ypoint, 0);

		// A petal that is off the left edge, or has faded to alpha 0, respawns above the top with
		// full alpha, a new life from 400 to 599 and its touch cleared.
		petal.xpoint = -500;
		petal.istouched = true;
		clip.magintest(petal);
		assertRespawned(petal);

		petal.ypoint = 300;
		petal.alpha = 0;
		clip.magintest(petal);
		assertRespawned(petal);
	}

	static void assertRespawned(ClipItem petal) {
		assertTrue(petal.ypoint < 0);
		assertTrue(petal.xpoint >= 0 && petal.xpoint <= Utils.Width);
		assertEquals(255, petal.alpha);
		assertTrue(petal.life >= 400 && petal.life < 600);
		assertFalse(petal.istouched);
	}
}
