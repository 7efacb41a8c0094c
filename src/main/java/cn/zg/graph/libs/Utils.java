/*
 * Holds process-wide static fields that set-up code writes and the scene reads: surface size,
 * scale, orientation, timing, the current clip and the chosen effect time.
 */
package cn.zg.graph.libs;

import android.content.Context;

/**
 * Static state of the scene, shared by the wallpaper engine, the preview view and the clips.
 */
public class Utils {
	// Surface sizes
	public static int Width;
	public static int Height;
	public static int screenWidth;
	public static int screenHeight;
	// Scale against the design width
	public static float rateX = 1;
	public static float rateY = 1;
	public static float ratio = 1;
	// Landscape
	public static boolean isWidth = false;
	public static boolean isOnPause = false;
	// Current clip
	public static int CURRENT = 0;
	// Design frame rate and design width
	public static int FLA_FPS = 30;
	public static float FLA_Width = 540f;
	// Frame period in ms
	public static long frame_time = 1000 / FLA_FPS;
	// Ms the last frame took
	public static long time_step = 0;
	// Effect time in ms
	public static long effectTimeOut = 30000;
	public static Context Context;
}
