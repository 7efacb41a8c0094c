/*
 * Animates falling flowers: 70 ClipItem particles each use one of three rose bitmaps, then fall,
 * sway, spin and fade, and a held touch pushes them away. load_effect scales the bitmaps by
 * Utils.rateX and scatters every particle with addrandom. logic is called once per frame; it
 * re-centres the background bitmap and advances each particle. paint draws the particles while
 * mode_paly is set. onTouchEvent passes touch state to logic through istouch and the copied
 * myEvent, and magintest respawns a particle above the top once it leaves the bounds or fades to
 * alpha 0.
 */
package cn.zg.graph.rs7004;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;

import cn.zg.graph.libs.ClipItem;
import cn.zg.graph.libs.DrawableManager;
import cn.zg.graph.libs.MovieClip;
import cn.zg.graph.libs.Utils;

import java.util.ArrayList;
import java.util.Random;

public class Effects_029 extends MovieClip{
	int listLength = 70;
	ArrayList<ClipItem> flowerList = new ArrayList<ClipItem>();
	public Bitmap[] flower_bit = new Bitmap[3];
	
	Random r = new Random();
	ClipItem cItem;
	float ratio = 0.4f;
	float frution = 0.8f;
	/**
	 * True from a DOWN or MOVE until the next UP; logic reads it on every frame.
	 */
	boolean istouch = false;
	public float angleac;
	/**
	 * dx and dy hold half the size of the bitmap handled last; touch_move and paint both overwrite
	 * them before use.
	 */
	float touchx, touchy, dx, dy;
	int w, h, w_bit, id;
	MotionEvent myEvent;
	RectF rectF = new RectF();
	Paint pat = new Paint();
	public Effects_029() {
		super();
		for (int i = 0; i < listLength; i++) {
			cItem = new ClipItem();
			flowerList.add(cItem);
		}
	}
	
	public void init(int id) {
		super.init(id);
	}
	
	public void load_bg() {
		super.load_bg();
		if (bitmap != null) {
			if (!Utils.isWidth) {
				bg_x = (Utils.Width - bitmap.getWidth()) / 2;
				bg_y = (Utils.Height - bitmap.getHeight()) / 2;
			} else {
				bg_x = (Utils.Height - bitmap.getWidth()) / 2;
				bg_y = (Utils.Width - bitmap.getHeight()) / 2;
			}
		}
	}
	
	public void load_effect() {
		// A bitmap is loaded only while its slot is null, so loading again keeps the bitmaps
		// already loaded.
		if (flower_bit[0] == null) {
			// Each size is the base pixel size times rateX times 0.7; with rateX 1.5, rose01
			// becomes (int)(58*1.5*0.7) = 60 by (int)(47*1.5*0.7) = 49.
			w = (int) ((58 * Utils.rateX) * 0.7f);
			h = (int) ((47 * Utils.rateX) * 0.7f);
			id = R.drawable.rose01;
			flower_bit[0] = DrawableManager.loadBitmapById(id, w, h);
		}
		if (flower_bit[1] == null) {
			w = (int) ((76 * Utils.rateX) * 0.7f);
			h = (int) ((40 * Utils.rateX) * 0.7f);
			id = R.drawable.rose02;
			flower_bit[1] = DrawableManager.loadBitmapById(id, w, h);
		}
		if (flower_bit[2] == null) {
			w = (int) ((52 * Utils.rateX) * 0.7f);
			h = (int) ((54 * Utils.rateX) * 0.7f);
			id = R.drawable.rose03;
			flower_bit[2] = DrawableManager.loadBitmapById(id, w, h);
		}
		// Every particle is scattered again on each load, wherever it was before.
		for (int i = 0; i < flowerList.size(); i++) {
			cItem = flowerList.get(i);
			addrandom(cItem);
		}
		super.load_effect();
	}

	public void remove_bg() {
		istouch = false;
		super.remove_bg();
	}
	
	public void remove_effect() {
		istouch = false;
		for (int i = 0; i < flowerList.size(); i++) {
			cItem = flowerList.get(i);
			cItem.istouched = false;
		}

		for (int i = 0; i < flowerList.size(); i++) {
			cItem = flowerList.get(i);
			cItem.istouched = false;
		}
		super.remove_effect();
	}
	
	public void remove() {
		istouch = false;
		for (int i = 0; i < flowerList.size(); i++) {
			cItem = flowerList.get(i);
			cItem.istouched = false;
		}
		
		for (int i = 0; i < flowerList.size(); i++) {
			cItem = flowerList.get(i);
			cItem.istouched = false;
		}
		super.remove();
	}
	
	public void addrandom(ClipItem cItem) {
		// Picks a bitmap id with its speed factor rate. Ids 0 and 1 are spe items, which spin with
		// their sideways speed; id 2 tumbles by a fixed 3 degrees per frame, either way, from a
		// start angle of 5 to 94.
		switch (r.nextInt(3)) {
			case 0:
				cItem.id = 0;
				cItem.rate = 2.2f;
				cItem.spe = true;
				break;
			case 1:
				cItem.id = 1;
				cItem.rate = 1.5f;
				cItem.spe = true;
				break;
			case 2:
				cItem.id = 2;
				cItem.rate = 2.5f;
				cItem.spe = false;
				break;
		}
		cItem.ax = 0;
		cItem.ay = 0;
		// The first life is 0 to 199 calls, shorter than the 400 to 599 given on respawn, so the
		// first flowers start fading at staggered times.
		cItem.life = r.nextInt(200);
		cItem.xpoint = r.nextFloat() * Utils.Width;
		// Start heights run from about a third of the screen above the top down to the bottom
		// edge, so the screen is already full when drawing begins.
		cItem.ypoint = -Utils.Height / 3 + r.nextFloat() * (Utils.Height + Utils.Height / 3);
		cItem.xspeed = 0;
		// yspeed lies between 1 and 1 + 2*rate, times rateX; with rate 2.5 and rateX 1 that is 1
		// to 6 pixels per frame.
		cItem.yspeed = ((cItem.rate * r.nextFloat()) * 2 + 1) * Utils.rateX;
		if (!cItem.spe) {
			cItem.ratation = r.nextInt(90) + 5;
			switch (r.nextInt(2)) {
				case 0:
					cItem.add_rota = 3;
					break;
				case 1:
					cItem.add_rota = -3;
					break;
				default:
					cItem.add_rota = 3;
					break;
			}
		} else {
			cItem.ratation = 0;
		}
		
		cItem.istouched = false;
	}
	
	/**
	 * Respawns the item when it is left of -w_bit, right of the width, more than a screen plus
	 * w_bit above the top, lower than twice the height plus w_bit, or fully faded. w_bit keeps the
	 * last width read when the item's bitmap is null.
	 */
	public void magintest(ClipItem cItem) {
		if (flower_bit[cItem.id] != null) {
			w_bit = flower_bit[cItem.id].getWidth();
		}
		if (cItem.xpoint < -w_bit || cItem.xpoint > Utils.Width 
				|| cItem.ypoint < -Utils.Height - w_bit || cItem.ypoint > Utils.Height * 2 + w_bit 
				|| cItem.alpha == 0) {
			cItem.ax = 0;
			cItem.ay = 0;
			cItem.alpha = 255;
			// A respawned item starts at full alpha just above the top edge, up to a seventh of
			// the height plus one bitmap width higher.
			cItem.life = r.nextInt(200) + 400;
			cItem.xpoint = r.nextFloat() * Utils.Width;
			cItem.ypoint = (-r.nextFloat() * (Utils.Height / 7)) - w_bit;
			cItem.xspeed = 0;
			cItem.yspeed = ((cItem.rate * r.nextFloat()) * 2 + 1) * Utils.rateX;
			if (!cItem.spe) {
				cItem.ratation = r.nextInt(90) + 5;
			} else {
				cItem.ratation = 0;
			}
			cItem.istouched = false;
		}
	}
	
	/**
	 * Tumbling items step by add_rota and wrap around: at 357 with +3 the angle becomes 360 and is
	 * then reset to 0 in the same call, and an angle that would drop below 0 becomes 360. spe
	 * items instead turn by their current xspeed, but only while they are not pushed.
	 */
	public void rotationstep(ClipItem cItem, int i) {
		if (!cItem.spe) {
			if ((cItem.ratation + cItem.add_rota) >= 0 
					&& (cItem.ratation + cItem.add_rota) <= 360) {
				cItem.ratation += cItem.add_rota;
			}
			if ((cItem.ratation + cItem.add_rota) > 360) {
				cItem.ratation = 0;
			}
			if ((cItem.ratation + cItem.add_rota) < 0) {
				cItem.ratation = 360;
			}
		}
		if (cItem.spe) {
			if (!cItem.istouched) {
				cItem.ratation += cItem.xspeed;
			}
		}
	}
	
	/**
	 * ax and ay are set by touch_move and cleared in logic after release, so in plain falling they
	 * add nothing.
	 */
	public void move_up_down(ClipItem cItem) {
		//重力加速度
		cItem.yspeed += cItem.ay;
		cItem.ypoint += cItem.yspeed;
		//风加速度
		cItem.xspeed += cItem.ax;
		cItem.xpoint += cItem.xspeed;
		magintest(cItem);
	}
	//无碰撞 life_move
	public void life_move(ClipItem cItem) {
		// The sway speed is a cosine of the height, so it changes smoothly as the item falls.
		// Tumbling items move by it with amplitude 0.5; spe items only store it in xspeed, which
		// rotationstep then uses as their spin.
		if (!cItem.spe) {
			cItem.xspeed = (float) Math.cos(cItem.ypoint * (30 + cItem.rate) / Utils.Height) * 0.5f;
			cItem.xpoint += cItem.xspeed;
		}
		
		if (cItem.spe) {
			cItem.xspeed = (float) Math.cos(cItem.ypoint * 20 / Utils.Height);
		}
	}
	//无碰撞 life_spear
	public void lifedispear(ClipItem cItem, int amount) {
		// life counts down by amount and stops at 0; only then does alpha drop by 3 per call, so a
		// fade from 255 takes 85 calls before magintest respawns the item.
		if ((cItem.life - amount) >= 0) {
			cItem.life -= amount;
		} else {
			cItem.life = 0;
		}
		if (cItem.life == 0) {
			if ((cItem.alpha - 3) >= 0) {
				cItem.alpha -= 3;
			} else {
				cItem.alpha = 0;
			}
		}
	}
	public void touch_move(ClipItem cItem, float touchx, float touchy) {
		if (flower_bit[cItem.id] != null) {
			dx = flower_bit[cItem.id].getWidth() / 2;
			dy = flower_bit[cItem.id].getHeight() / 2;
		}
		// angleac points from the touch point, offset by half the bitmap size, to the item; an
		// item straight below that point gets ax = 0 and ay = 3.5*rateX, so it is pushed further
		// down.
		angleac = (float) Math.atan2(-(touchy - dy) + cItem.ypoint, 
				-(touchx - dx)+ cItem.xpoint);
		cItem.ax =  (float) (Utils.rateX * 3.5 *  Math.cos(angleac));
		cItem.ay = (float)  (Utils.rateX * 3.5 *  Math.sin(angleac));
		cItem.xspeed += cItem.ax;
		cItem.yspeed += cItem.ay;
		// Damping by 0.85 per call keeps the speed from growing without limit while the push
		// lasts.
		cItem.xspeed *= 0.85f;
		cItem.yspeed *= 0.85f;
		cItem.xpoint += cItem.xspeed;
		cItem.ypoint += cItem.yspeed;
		cItem.istouched = true;
		//旋转
		if (cItem.spe) {
			// spe items ease a quarter of the way back toward angle 0 on each call; 40 becomes 30.
			cItem.ratation += (0 - cItem.ratation) / 4;
		}
		magintest(cItem);
	}
	public boolean onTouchEvent(MotionEvent event) {
		// A copy of the event is kept, as the framework recycles the event after dispatch; logic
		// reads its coordinates on the next frames.
		myEvent = MotionEvent.obtain(event);
		if((event.getAction() == MotionEvent.ACTION_DOWN) || (event.getAction() == MotionEvent.ACTION_MOVE)) {
			istouch = true;
		} 
		if (event.getAction() == MotionEvent.ACTION_UP) {
			istouch = false;
		}
		return super.onTouchEvent(event);
	}
	
	public int logic() {
		if (bitmap != null) {
			if (!Utils.isWidth) {
				bg_x = (Utils.Width - bitmap.getWidth()) / 2;
				bg_y = (Utils.Height - bitmap.getHeight()) / 2;
			} else {
				bg_x = (Utils.Height - bitmap.getWidth()) / 2;
				bg_y = (Utils.Width - bitmap.getHeight()) / 2;
			}
		}
		
		for (int i = 0; i < flowerList.size(); i++) {
			cItem = flowerList.get(i);
			// Under a press, only items inside a square 300*rateX wide centred on the touch are
			// pushed, losing 10 life per frame; the rest fall normally. A failed read of the
			// copied event keeps the last touch point.
			if (istouch) {
				try {
					touchx = myEvent.getX();
					touchy = myEvent.getY();
				} catch (Exception e) {
				}
				rectF.set(touchx - 150 * Utils.rateX, touchy - 150 * Utils.rateX, 
						touchx + 150 * Utils.rateX, touchy + 150 * Utils.rateX);
				if (rectF.contains(cItem.xpoint, cItem.ypoint)) {
					cItem.istouched = true;
					touch_move(cItem, touchx, touchy);
					lifedispear(cItem, 10);
				} else {
					move_up_down(cItem);
					rotationstep(cItem,  i);
					life_move(cItem); 
					lifedispear(cItem, 1);
				}
			}
			// After release, items that were pushed fall with no push and no sway and lose 30 life
			// per frame, so they fade out quickly.
			if (!istouch) {
				move_up_down(cItem);
				rotationstep(cItem,  i);
				if (!cItem.istouched) {
					life_move(cItem); 
					lifedispear(cItem, 1);
				}
				if (cItem.istouched) {
					cItem.ax = 0;
					cItem.ay = 0;
					lifedispear(cItem, 30);
				}
			}
		}
		return super.logic();
	}
	
	public void paint(Canvas can) {
		if (mode_paly) {
			for (int i = 0; i < flowerList.size(); i++) {
				cItem = flowerList.get(i);
				if (flower_bit[cItem.id] != null) {
					dx = flower_bit[cItem.id].getWidth() / 2;
					dy = flower_bit[cItem.id].getHeight() / 2;
				}
				if (!cItem.spe) {
					// Tumbling items rotate about their bitmap's centre. spe items rotate about a
					// point a quarter of the screen up and to the left of the bitmap's origin, so
					// they swing along a wide arc. The matrix is then moved to the item's position
					// and drawn with the item's alpha.
					cItem.matrix.setRotate(cItem.ratation, dx, dy);
				} else {
					cItem.matrix.setRotate(cItem.ratation, -Utils.Width / 4, -Utils.Height / 4);
				}
				cItem.matrix.postTranslate(cItem.xpoint, cItem.ypoint);
				pat.setAlpha(cItem.alpha);
				can.drawBitmap(flower_bit[cItem.id], cItem.matrix, pat);
			}
		}
	}
	
}
