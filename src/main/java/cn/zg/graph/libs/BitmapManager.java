/*
 * Keeps the Resources handed to init and decodes drawables from them, either at their own size or,
 * for a background, stretched through DrawableManager to the screen size held in Utils.
 */
package cn.zg.graph.libs;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Loads the pictures of the scene: at their own size, or as a background that fills the screen.
 */
public class BitmapManager {
	/**
	 * Null until init runs, and loadBitmap reads it, so init must come first.
	 */
	static Resources res;

	public static void init(Resources resources) {
		res = resources;
	}

	public static Bitmap loadBitmap(int id) {
		return BitmapFactory.decodeResource(res, id);
	}

	/**
	 * The background stands upright: in landscape it is drawn rotated, so its width is the
	 * screen's height.
	 */
	public static Bitmap loadBackground(int id) {
		if (Utils.isWidth) {
			return DrawableManager.loadBitmapById(id, Utils.Height, Utils.Width);
		}
		return DrawableManager.loadBitmapById(id, Utils.Width, Utils.Height);
	}
}
