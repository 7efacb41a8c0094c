/*
 * Decodes a drawable from the Resources given to init, then stretches it with filtering to exactly
 * w by h.
 */
package cn.zg.graph.libs;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Decodes drawables and scales them to the size asked for.
 */
public class DrawableManager {
	static Resources res;

	public static void init(Resources resources) {
		res = resources;
	}

	public static Bitmap loadBitmapById(int id, int w, int h) {
		Bitmap src = BitmapFactory.decodeResource(res, id);
		Bitmap bit = Bitmap.createScaledBitmap(src, w, h, true);
		// The source is recycled only when scaling made a new bitmap, because createScaledBitmap
		// may return the source itself.
		if (bit != src) {
			src.recycle();
		}
		return bit;
	}
}
