/*
 * Decodes both settings-button pictures once into shared static fields. initBitmap needs
 * BitmapManager.init to have run, and until initBitmap runs both fields are null.
 */
package cn.zg.graph.rs7004;

import android.graphics.Bitmap;

import cn.zg.graph.libs.BitmapManager;

/**
 * The settings button's pictures: normal, and pressed.
 */
public class StaticBitmap {
	public static Bitmap setting;
	public static Bitmap setting_sel;

	public static void initBitmap() {
		setting = BitmapManager.loadBitmap(R.drawable.button_to_setting);
		setting_sel = BitmapManager.loadBitmap(R.drawable.button_to_setting_sel);
	}
}
