/*
 * Hosts the wallpaper effect in an ordinary view and draws it from a background thread. Each
 * surface size change stores the size and scale factors in Utils, builds the BackGround once, and
 * restarts the drawing thread. That thread loops while isRun is true: it locks the holder's
 * canvas, calls efLogic then onDraw, posts the canvas, and sleeps out the rest of an 18 fps frame.
 * leaveEffect and backEffect stop and restart the loop, and surfaceDestroyed stops it and frees
 * the background's pictures. Touches go straight to the background.
 */
package cn.zg.graph.rs7004;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import cn.zg.graph.libs.BitmapManager;
import cn.zg.graph.libs.Utils;

public class EffectsView extends SurfaceView implements SurfaceHolder.Callback{
	//当前在线壁纸
	BackGround background;
	//效果刷新线程
	EffectsThread effectsThread;
	//当前操作的画面
	private SurfaceHolder msurfaceHolder;
	//系统资源
	Resources res;
	//每帧之间的时间间隔以毫秒为单位的long
	private long time;
	//最大fps
	private final int fps = 18;
	//效果刷新线程状态
	public boolean isRun = false;
	
	public EffectsView(Context context) {
		super(context);
		//设置SurfaceView的回调接口为本类
		getHolder().addCallback(this);
	}

	//当前面大小被改变时调用此方法
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		msurfaceHolder = holder;
		Utils.Width = width;
		Utils.Height = height;
		// 设置横竖屏幕模式
		if (width > height) {
			Utils.isWidth = true;
			// In landscape, rateX divides the shorter side, Height, by Utils.FLA_Width, and rateY
			// divides the longer side by 960, so both scales are taken against the portrait
			// layout.
			Utils.rateX = Utils.Height / Utils.FLA_Width;
			Utils.rateY = Utils.Width / 960f;
		} else {
			Utils.isWidth = false;
			Utils.rateX = Utils.Width / Utils.FLA_Width;
			Utils.rateY = Utils.Height / 960f;
		}
		Utils.Width = width;
		Utils.Height = height;
		res = getResources();
		BitmapManager.init(res);
		// The background is built and formatted with index 0 only on the first change; later
		// changes keep its state.
		if (background == null) {
			background = new BackGround();
			background.format(0);
		}
		// A thread left running by an earlier change or by backEffect is ended first, so only
		// one thread draws.
		isRun = false;
		if (effectsThread != null) {
			try {
				effectsThread.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		effectsThread = new EffectsThread();
		isRun = true;
		effectsThread.start();
	}

	//创建触发时触发此方法
	public void surfaceCreated(SurfaceHolder holder) {
		msurfaceHolder = holder;
	}

	//销毁触发时,结束效果刷新线程
	public void surfaceDestroyed(SurfaceHolder holder) {
		isRun = false;
		boolean retry = true;
		// Blocking until the join succeeds keeps the drawing thread from locking the holder's
		// canvas after the surface is gone.
		while (retry) {
			try {
				effectsThread.join();
				retry = false;
			} catch (Exception e) {
				// we will try it again and again...
			}
		}
		if (background != null) {
			background.removePicture();
		}
		System.gc();
	}
	
	//离开时结束线程
	public void leaveEffect() {
		Utils.isOnPause = true;
		// This only clears the flag; the running thread ends once its current frame is finished.
		isRun = false;
	}
	
	//回来时重建线程
	public void backEffect() {
		Utils.isOnPause = false;
		effectsThread = new EffectsThread();
		isRun = true;
		effectsThread.start();
	}
	
	protected void onDraw(Canvas canvas) {
		if (canvas != null && background != null) {
			background.paint(canvas);
		}
		super.onDraw(canvas);
	}
	
	public void efLogic() {
		background.logic();
	}
	
	public class EffectsThread extends Thread {
		@Override
		public void run() {
			while (isRun) {
				Canvas can = null;
				//当前时刻的时间
				long nowTime = System.currentTimeMillis();
				// lockCanvas may return null; onDraw skips a null canvas and the finally block
				// posts only a non-null one, so a frame can pass without drawing.
				try {
					//得到当前的画面
					can = msurfaceHolder.lockCanvas(null);
					//logic
					efLogic();
					onDraw(can);
				} finally {
					if (can != null) {
						//提交画面
						msurfaceHolder.unlockCanvasAndPost(can);
					}
				}
				time = System.currentTimeMillis() - nowTime;
				// The frame budget is 1000 / 18 = 55 ms by integer division; a frame that took 20
				// ms sleeps 35 ms, and one that took 70 ms sleeps 0.
				long sleepTime = (1000 / fps - time) > 0 ? (1000 / fps - time) : 0;
				try {
					sleep(sleepTime);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	public boolean onTouchEvent(MotionEvent event) {
		background.onTouchEvent(event);
		// Returning true keeps the view receiving the rest of each gesture after ACTION_DOWN.
		return true;
	}
}
