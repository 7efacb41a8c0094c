/*
 * Runs the live wallpaper; its engine draws one BackGround on the wallpaper surface. onCreate
 * points Utils and the bitmap managers at the app's resources. onSurfaceChanged measures the
 * surface by locking its canvas and stores the screen size and scale in Utils. The first visible
 * call builds the background from Utils.CURRENT. While visible, a Handler message loop runs logic
 * then paint once per frame and reschedules itself; hiding or destroying the engine removes the
 * pending message.
 */
package cn.zg.graph.rs7004;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.os.Message;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import cn.zg.graph.libs.BitmapManager;
import cn.zg.graph.libs.DrawableManager;
import cn.zg.graph.libs.Utils;

public class MainService extends WallpaperService{
	//决定是否要显示logo
	static boolean[] ShowLogo = new boolean[1];

	public Engine onCreateEngine() {
		return new MyEngine();
	}

	class MyEngine extends Engine {
		BackGround background;
		Resources res;
		Matrix matrix = new Matrix();
		//绘画的目标画布
		Canvas canvas;
		//画面
		SurfaceHolder mholder;
		
		public void onCreate(SurfaceHolder surfaceHolder) {
			this.setTouchEventsEnabled(true);
			
			// Each engine creation sets the single shared flag to true.
			ShowLogo[0] = true;
			Utils.Context = getApplicationContext();
			res = getResources();
			DrawableManager.init(res);
			BitmapManager.init(res);
			// CURRENT selects the background format used when the first visible call builds the
			// background.
			Utils.CURRENT = 0;
			super.onCreate(surfaceHolder);
		}

		public void onSurfaceCreated(SurfaceHolder holder) {
			mholder = holder;
		}

		public void onSurfaceChanged(SurfaceHolder holder,
				int format, int width, int height) {
			int lockwidth = width;
			int lockheight = height;
			mholder = holder;
			try {
				// The canvas is locked only to read its real size and is posted back in finally;
				// when it cannot be locked, the surface's reported size stands.
				if (canvas == null) {
					//得到画布
					canvas = mholder.lockCanvas();
				}
				if (canvas != null) {
					lockwidth = canvas.getWidth();
					lockheight = canvas.getHeight();
				}
				
				// In landscape the shorter canvas side is stored as Utils.Width and the screen
				// sizes are swapped, so the width-based scales stay in portrait terms.
				if (width > height) {
					Utils.Width = lockheight;
					Utils.screenWidth = lockheight;
					Utils.screenHeight = lockwidth;
					Utils.isWidth = true;
					// A surface reported as 1280x720 whose canvas locks at 800x480 is given a
					// screen size of 480x854 for ratio.
					if (width == 1280 && height == 720 
							&& lockwidth == 800 && lockheight == 480) {
						Utils.screenWidth = 480;
						Utils.screenHeight = 854;
					}
				} else {
					Utils.Width = lockwidth;
					Utils.screenWidth = lockwidth;
					Utils.screenHeight = lockheight;
					Utils.isWidth = false;
					if (width == 720 && height == 1280 
							&& lockwidth == 480 && lockheight == 800) {
						Utils.screenWidth = 480;
						Utils.screenHeight = 854;
					}
				}
			} catch (Exception e) {
			} finally {
				if (canvas != null) {
					mholder.unlockCanvasAndPost(canvas);
					canvas = null;
				}
			}
			// rateX comes from the portrait width and ratio from the possibly overridden
			// screenWidth; Width and Height are then set back to the canvas size as measured,
			// without the swap.
			Utils.rateX = Utils.Width / Utils.FLA_Width;
			Utils.ratio = Utils.screenWidth / Utils.FLA_Width;
			Utils.Width = lockwidth;
			Utils.Height = lockheight;
		}

		public void onTouchEvent(MotionEvent event) {
			if (background != null) background.onTouchEvent(event);
			super.onTouchEvent(event);
		}

		public void onVisibilityChanged(boolean visible) {
			if (visible) {
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				if (background == null) {
					//init
					background = new BackGround();
					background.format(Utils.CURRENT);
				} else {
					// A background that already exists is kept, and only setRects is called on it.
					background.setRects();
				}
				// A single message starts the frame loop; each handled message posts the next.
				canvas = null;
				handler.sendEmptyMessage(0);
			} else {
				// With message 0 removed, no further frame is scheduled, so drawing stops while
				// hidden.
				handler.removeMessages(0);
			}
		}
		
		public void onOffsetsChanged(float xOffset, float yOffset, float xOffsetStep,
				float yOffsetStep, int xPixelOffset, int yPixelOffset) {
			super.onOffsetsChanged(xOffset, yOffset, xOffsetStep, yOffsetStep, 
					xPixelOffset, yPixelOffset);
		}
		
		public void onSurfaceDestroyed(SurfaceHolder holder) {
			if (background != null) background.removePicture();
			super.onSurfaceDestroyed(holder);
		}

		public void onDestroy() {
			if (background != null) {
				background.removePicture();
			}
			// Dropping the background makes a later visible call build a new one.
			background = null;
			handler.removeMessages(0);
			System.gc();
			Utils.CURRENT = 0;
			super.onDestroy();
		}

		/**
		 * The no-argument Handler binds to the looper of the thread that creates the engine, so
		 * logic and paint run there, one frame per message.
		 */
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				//当前时刻的时间
				long times = System.currentTimeMillis();
				logic();
				paint();
				Utils.time_step = System.currentTimeMillis() - times;
				// Utils.frame_time is the frame period in ms; a negative delay is treated as zero by
				// Handler.
				sendEmptyMessageDelayed(0, Utils.frame_time - Utils.time_step);
			}
		};

		public void logic() {
			if (background != null) background.logic();
		}
		
		/**
		 * Locks a fresh canvas for each frame, draws, and posts it; a null canvas skips the frame,
		 * and exceptions are only printed so the loop keeps going.
		 */
		public void paint() {
			try {
				//得到当前的画布
				if (canvas == null) {
					canvas = mholder.lockCanvas();
				}
				if (canvas != null && background != null) {
					//清除画布上的内容，用透明色填充画布
					canvas.drawColor(Color.WHITE, PorterDuff.Mode.CLEAR);
					//draw
					background.paint(canvas);
				}
				if (canvas != null) {
					//提交画布
					mholder.unlockCanvasAndPost(canvas);
					canvas = null;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
	}
}
