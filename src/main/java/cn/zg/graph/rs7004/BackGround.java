/*
 * Runs a repeating cycle over three Effects_029 clips kept in hashMap under keys 0 to 2. Each
 * cycle cross-fades from the previous clip's background to the current one, swaps in the current
 * clip's effect, then plays it. logic advances a frame-counted clock through check_flag and turns
 * time windows into the flag state. It does the loading and unloading in the one-shot change
 * states. paint draws according to the same flag and adds the settings button, whose hit rectangle
 * onTouchEvent tests.
 */
package cn.zg.graph.rs7004;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.Log;
import android.view.MotionEvent;

import cn.zg.graph.libs.MovieClip;
import cn.zg.graph.libs.Utils;

import java.util.HashMap;

import zg.lw.setting.SettingActivity;

public class BackGround {
	private MovieClip front_mc;
	private MovieClip current_mc;
	Matrix mat_bg=new Matrix();
	int [] BG_ID=new int[3];
	int current_effect=0;
	long current_time=0;
	long CHANGE_BG_TIME=1600;
	/**
	 * Alpha change per frame so that a fade spans CHANGE_BG_TIME. If FLA_FPS were 25, 1600 ms
	 * gives 40 frames, and 255/40 truncates to 6.
	 */
	int alpha_step=(int) (255/(CHANGE_BG_TIME*0.001*Utils.FLA_FPS));
	long CHANGE_EF_TIME=500;
	long PLAY_TIME=18000;
	/**
	 * One full cycle is 1600 ms of cross-fade, 500 ms for the effect swap and 18000 ms of play,
	 * 20100 ms in total.
	 */
	long MAX_TIME=CHANGE_BG_TIME+CHANGE_EF_TIME+PLAY_TIME;
	public final int BG_CHANGE_FLAG=0;
	public final int EFFECT_CHANGE_FLAG=1;
	public final int PLAY_FLAG=2;
	public final int BG_WAITE_FLAG=3;
	public final int EFFECT_WAITE_FLAG=4;
	public final int EFFECT_ONE_PLAY=5;
	int flag=BG_CHANGE_FLAG;
	 /**
	  * check_flag wraps current_effect over 0..size-1, so the keys have to run contiguously from
	  * 0.
	  */
	 HashMap<Integer, MovieClip> hashMap=new HashMap<Integer, MovieClip>();
	/*
	 * 画笔
	 */
	 Paint patPaint=new Paint();
	 Bitmap setting;
	 RectF rect_setting;
	 float bg_x=0;
	 float bg_y=0;
/**
 * StaticBitmap is initialised first because setting is read from it at the end. The clips only
 * receive their drawables here; their bitmaps are loaded later by format or logic.
 */
public		BackGround() { 
			StaticBitmap.initBitmap();
		 hashMap.put(0, new Effects_029());
		 hashMap.get(0).init(R.drawable.img1);
		 hashMap.put(1, new Effects_029());
		 hashMap.get(1).init(R.drawable.img2);
		 hashMap.put(2, new Effects_029());
		 hashMap.get(2).init(R.drawable.img3);
		  setting=StaticBitmap.setting;
		 setRects();
	}
	/**
	 * 设置矩形
	 */
	public void setRects() {
		// The rectangle starts empty, so contains finds no hit until paint_bg gives it bounds.
		rect_setting=new RectF();
	}
	/**
	 * Restarts the cycle at clip effect with its background fully opaque and the clock at zero, so
	 * the next logic call runs the BG_CHANGE step. With a single clip it enters EFFECT_ONE_PLAY
	 * instead, where the clock stops and the effect loads at once.
	 */
	public void format(int effect){
		 current_effect=effect;
		 hashMap.get(effect).load_bg();
		 hashMap.get(effect).bg_alpha=255;
		 current_time=0;
		 flag=BG_CHANGE_FLAG;
		 
		 if(hashMap.size()==1){
			 flag=EFFECT_ONE_PLAY;
			 Utils.CURRENT=0;
			 hashMap.get(current_effect).load_bg();
			 hashMap.get(effect).bg_alpha=255;
			 hashMap.get(current_effect).load_effect();
		 }
	}
	/**
	 * 清除所有的图片
	 */
	public void removePicture(){
		 for(int i=0;i<hashMap.size();i++){
			 hashMap.get(i).remove();
		 }
		 flag=BG_CHANGE_FLAG;
		 current_time=0;
		 System.gc();
	}
	
	public void check_flag(){
		// The clock advances by time_step, but by at least frame_time per call, so time always
		// moves forward even for tiny steps.
		if(Utils.time_step>=Utils.frame_time){
			current_time+=Utils.time_step;
		}else{
			current_time+=Utils.frame_time;
		}
		// At the end of a cycle the clock restarts and current_effect moves to the next key,
		// wrapping after the last: with three clips, 2 goes back to 0.
		if(current_time>=MAX_TIME){
			current_time=0;
			if(current_effect+1<hashMap.size()){
				 current_effect++;
			}else{
				 current_effect=0;
			}
		}
		// During the first 1600 ms, any state except BG_WAITE_FLAG becomes BG_CHANGE_FLAG. This is
		// how the PLAY_FLAG left from the previous cycle starts a new change.
		if(current_time>=0&&current_time<CHANGE_BG_TIME&&flag!=BG_WAITE_FLAG){
			 flag=BG_CHANGE_FLAG;
		}
		// Only BG_WAITE_FLAG moves on to EFFECT_CHANGE_FLAG, so the effect swap runs once, between
		// 1600 and 2100 ms.
		if(current_time>=CHANGE_BG_TIME&&current_time<CHANGE_BG_TIME+CHANGE_EF_TIME&&flag==BG_WAITE_FLAG){
			flag=EFFECT_CHANGE_FLAG;
		}
		if(current_time>=CHANGE_BG_TIME+CHANGE_EF_TIME&&current_time<=MAX_TIME&&flag!=PLAY_FLAG){
			flag=PLAY_FLAG;
		}
	}
	// direction 0 fades in, 1 fades out
	public void  bg_alpha_step(MovieClip mc ,int step,int direction){
		 if(direction==0){
			 if(mc.bg_alpha+step>=0&&mc.bg_alpha+step<=255){
				 mc.bg_alpha+=step;
			 }
			 if(mc.bg_alpha+step>=255){
				 mc.bg_alpha=255;
			 }
		 }
		 if(direction==1){
			 if(mc.bg_alpha-step>=0&&mc.bg_alpha-step<=255){
				 mc.bg_alpha-=step;
			 }
			 if(mc.bg_alpha-step<=0){
				 mc.bg_alpha=0;
			 }
		 }
	}

	public void logic(){
		// In landscape, the rotation plus the shift maps a bitmap point (x, y) to (y, Height - x).
		// Otherwise the matrix becomes the identity.
		if(Utils.isWidth){
			 mat_bg.setRotate(-90, 0, 0); 
	         mat_bg.postTranslate(0, Utils.Height);
		}else{
			 mat_bg.setRotate(0, 0, 0); 
	         mat_bg.postTranslate(0, 0);
		}
		// In single-clip mode the clock stays frozen and Utils.CURRENT keeps the value that format
		// set.
		if(flag!=EFFECT_ONE_PLAY){
			check_flag();
		 Utils.CURRENT=current_effect;
		}
		current_mc=hashMap.get(current_effect);
		switch (flag) {
		// The previous clip is the key before current_effect, or the last key when current_effect
		// is 0. Setting BG_WAITE_FLAG straight away makes this step run once per cycle.
		case BG_CHANGE_FLAG:
			if(current_effect>0){
					front_mc=hashMap.get(current_effect-1);
					front_mc.remove_effect();
					current_mc.load_bg();
			 }
			if(current_effect==0){
				 front_mc=hashMap.get(hashMap.size()-1);
				 front_mc.remove_effect();
				 current_mc.load_bg();
			 }
			System.gc();
			flag=BG_WAITE_FLAG;
			break;
		case EFFECT_CHANGE_FLAG:
			if(current_effect>0){
					front_mc=hashMap.get(current_effect-1);
					front_mc.remove_bg();
					current_mc.load_effect();
					
			 }
			if(current_effect==0){
				 front_mc=hashMap.get(hashMap.size()-1);
				 front_mc.remove_bg();
				 current_mc.load_effect();
			 }
			System.gc();
			flag=EFFECT_WAITE_FLAG;
			break;
		case PLAY_FLAG:
		case EFFECT_WAITE_FLAG:
		case EFFECT_ONE_PLAY:
			if(current_mc!=null){
				current_mc.logic();
			}
			break;	
		// Runs on every frame of the cross-fade. It reloads any background bitmap found null, then
		// fades the previous clip out and the current clip in by alpha_step.
		case BG_WAITE_FLAG:
			if(current_mc.bitmap==null){
				current_mc.load_bg();
			} if(front_mc.bitmap==null){
				front_mc.load_bg();
			}
			if(current_effect>0){
					front_mc=hashMap.get(current_effect-1);
			        bg_alpha_step(front_mc, alpha_step, 1);
			        bg_alpha_step(current_mc, alpha_step, 0);
			 }
			if(current_effect==0){
				 front_mc=hashMap.get(hashMap.size()-1);
				 bg_alpha_step(front_mc, alpha_step, 1);
				 bg_alpha_step(current_mc, alpha_step, 0);
			 }
			break;
		default:
			break;
		}
	}
	/**
	 * In play mode the background is drawn without a Paint, so it is opaque; otherwise patPaint
	 * carries bg_alpha for the cross-fade. save and restore keep mat_bg from affecting the later
	 * button drawing.
	 */
	public void paint_bg(MovieClip mc,Canvas can){
		if(mc.mode_paly){
			can.save();
	        can.concat(mat_bg);
	        can.drawBitmap(mc.bitmap, mc.bg_x, mc.bg_y, null);
	        can.restore();
		}else{
		can.save();
        can.concat(mat_bg);
        patPaint.setAlpha(mc.bg_alpha);
        can.drawBitmap(mc.bitmap, mc.bg_x, mc.bg_y, patPaint);
        can.restore();
		}
        if(Utils.isWidth){
        	// rect_setting is the hit area for the setting button, centred vertically on Height.
        	rect_setting.set(0, (Utils.Height-StaticBitmap.setting_sel.getHeight())/2,
					  StaticBitmap.setting_sel.getWidth(),(Utils.Height+StaticBitmap.setting_sel.getHeight())/2);
			// The button image is centred on screenWidth here, while its hit rectangle is centred
			// on Height.
			can.drawBitmap(setting, 0, (Utils.screenWidth-setting.getHeight())/2, null);
        }else{
        	rect_setting.set(0, (Utils.Height-StaticBitmap.setting_sel.getHeight())/2,
				  StaticBitmap.setting_sel.getWidth(),(Utils.Height+StaticBitmap.setting_sel.getHeight())/2);
        	can.drawBitmap(setting, 0, (Utils.Height-setting.getHeight())/2, null);
        }
  
	}
	/**
	 * Nothing is drawn in BG_CHANGE_FLAG or EFFECT_CHANGE_FLAG, because logic replaces those flags
	 * with a wait state on its next call.
	 */
	public void paint(Canvas canvas){
		switch (flag) {
		case PLAY_FLAG:
		case EFFECT_WAITE_FLAG:
		case EFFECT_ONE_PLAY:
			if(current_mc!=null){
				current_mc.mode_paly=true;
				paint_bg(current_mc, canvas);
			current_mc.paint(canvas);
			}
			break;
		// The front clip is drawn first so the fading-in current clip lands on top.
		case BG_WAITE_FLAG:
			front_mc.mode_paly=false;
			current_mc.mode_paly=false;
				if(front_mc.bitmap!=null){
					paint_bg(front_mc, canvas);
				}
				if(current_mc!=null){
					paint_bg(current_mc, canvas);
				}
			break;
			default:
				break;
		}
	}
	public void onTouchEvent(MotionEvent event){
		// The clip receives touches only in the playing states, but the settings button is checked
		// in every state.
		if(flag==PLAY_FLAG||flag==EFFECT_ONE_PLAY||flag==EFFECT_WAITE_FLAG){
		current_mc.onTouchEvent(event);
		}
		float x=event.getX();
		float y=event.getY();
		if(rect_setting.contains(x,y)){
			Log.v("rq","点击到拉拉了！！！！");
			// On ACTION_DOWN inside the area, the drawn button switches to setting_sel. ACTION_UP
			// inside the area opens SettingActivity.
			if(event.getAction()==MotionEvent.ACTION_DOWN){
				setting=StaticBitmap.setting_sel;
			}
			if(event.getAction()==MotionEvent.ACTION_UP){
				Intent intent= new Intent();
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setClass(Utils.Context, SettingActivity.class);
				Utils.Context.startActivity(intent);
				
			}
		}
		// A release anywhere restores the normal button image, so a press that slides off the
		// button does not leave it highlighted.
		if(event.getAction()==MotionEvent.ACTION_UP){
			setting=StaticBitmap.setting;
		}
	}

}
