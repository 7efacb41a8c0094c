/*
 * Gives each clip a lifecycle. init records the background id and loads it, load_bg and remove_bg
 * load or free it, and remove frees the effect and then the background. The effect hooks, logic,
 * paint and touch do nothing here.
 */
package cn.zg.graph.libs;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;

/**
 * Base of an effect clip: a background picture that fills the screen, and the effect over it.
 */
public class MovieClip {
	public Bitmap bitmap;
	public float bg_x;
	public float bg_y;
	// A clip stays transparent until its crossfade brings it in.
	public int bg_alpha = 0;
	public boolean mode_paly = false;
	int bg_id;

	public void init(int id) {
		bg_id = id;
		load_bg();
	}

	public void load_bg() {
		// Loads only when nothing is held. Calling again after remove_bg reloads the picture, and
		// calling twice keeps a single bitmap.
		if (bitmap == null) {
			bitmap = BitmapManager.loadBackground(bg_id);
		}
	}

	public void remove_bg() {
		if (bitmap != null) {
			bitmap.recycle();
			bitmap = null;
		}
	}

	public void load_effect() {
	}

	public void remove_effect() {
	}

	public void remove() {
		remove_effect();
		remove_bg();
	}

	public int logic() {
		return 0;
	}

	public void paint(Canvas can) {
	}

	public boolean onTouchEvent(MotionEvent event) {
		return true;
	}
}
