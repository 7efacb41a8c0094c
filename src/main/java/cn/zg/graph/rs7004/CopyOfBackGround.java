/*
 * Runs the same three-clip cycle of background cross-fade, effect swap and play, but times it by
 * the wall clock: check_flag measures milliseconds since begin_time instead of counting frames.
 * The clips are created in format, so format must run before logic or paint can find them. The
 * previous and current clips are held in mc1 and mc2, which logic and paint both reassign. Each
 * branch handles a one-clip map separately. No settings button is drawn here.
 */
package cn.zg.graph.rs7004;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;

import cn.zg.graph.libs.MovieClip;
import cn.zg.graph.libs.Utils;

import java.util.HashMap;

public class CopyOfBackGround {
	
	 Matrix mat_bg=new Matrix();
	 int [] BG_ID=new int[50];
	 int current_effect=0;
	 long begin_time=0;
	 long current_time=0;
	 long CHANGE_BG_TIME=1600;
	 int alpha_step=(int) (255/(CHANGE_BG_TIME*0.001*Utils.FLA_FPS));
	 long CHANGE_EF_TIME=500;
	 long PLAY_TIME=18000;
	 long MAX_TIME=CHANGE_BG_TIME+CHANGE_EF_TIME+PLAY_TIME;
	 public final int BG_CHANGE_FLAG=0;
	 public final int EFFECT_CHANGE_FLAG=1;
	 public final int PLAY_FLAG=2;
	 public final int BG_WAITE_FLAG=3;
	 public final int EFFECT_WAITE_FLAG=4;
	 public final int EFFECT_ONE_PLAY=5;
	 int flag=BG_CHANGE_FLAG;
	 HashMap<Integer, MovieClip> hashMap=new HashMap<Integer, MovieClip>();
	 MovieClip mc1;
	 MovieClip mc2;
	 Paint patPaint=new Paint();
	 float bg_x=0;
	 float bg_y=0;
public		CopyOfBackGround() { 

}
	/**
	 * Each call replaces keys 0 to 2 with freshly initialised clips, then starts the cycle at
	 * effect with begin_time set to now.
	 */
	public void format(int effect){
		 hashMap.put(0, new Effects_029());
		 hashMap.get(0).init(R.drawable.img1);
		 hashMap.put(1, new Effects_029());
		 hashMap.get(1).init(R.drawable.img2);
		 hashMap.put(2, new Effects_029());
		 hashMap.get(2).init(R.drawable.img3);
		 current_effect=effect;
		 hashMap.get(effect).load_bg();
		 begin_time=System.currentTimeMillis();
		 current_time=0;
		 flag=BG_CHANGE_FLAG;
		 if(hashMap.size()==1){
			 flag=EFFECT_ONE_PLAY;
			 Utils.CURRENT=0;
			 hashMap.get(current_effect).load_effect();
		 }
	}
	/**
	 * Restores full opacity and moves begin_time back by 2*1600/3, which integer division makes
	 * 1066 ms, so the cycle clock jumps ahead by that much.
	 */
	public void reload_current(int effect){
		 hashMap.get(effect).bg_alpha=255;
		 begin_time-=2*CHANGE_BG_TIME/3;
	}
	public void removePicture(){
		 for(int i=0;i<hashMap.size();i++){
			 hashMap.get(i).remove();
		 }
		 // Resetting begin_time makes the next check_flag read zero elapsed time, which restarts
		 // the cross-fade.
		 begin_time=System.currentTimeMillis();
		 flag=BG_CHANGE_FLAG;
		 current_time=0;
		 System.gc();
	}
	
	public void check_flag(){
		// Elapsed time follows the wall clock however often logic is called, so a gap longer than
		// a window carries the state past that window.
		current_time=System.currentTimeMillis()-begin_time;
		if(current_time>=MAX_TIME){
			// Restarting from now at the boundary drops any overshoot past MAX_TIME.
			begin_time=System.currentTimeMillis();
			current_time=0;
			if(current_effect+1<hashMap.size()){
				 current_effect++;
			}else{
				 current_effect=0;
			}
		}
		if(current_time>=0&&current_time<CHANGE_BG_TIME&&flag!=BG_WAITE_FLAG){
			 flag=BG_CHANGE_FLAG;
		}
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
	/**
	 * Two clips count as repeats when the string forms of their classes match. All three clips
	 * that format creates are Effects_029, so any pair of them returns true.
	 */
	public boolean check_repeat(MovieClip front,MovieClip next){
		boolean repeat=false;
		String front_name=front.getClass().toString();
		String next_name=next.getClass().toString();
		if(next_name.equals(front_name)){
			repeat=true;
		}
		return repeat;
	}

	public void logic(){
		if(Utils.isWidth){
			 mat_bg.setRotate(-90, 0, 0); 
	         mat_bg.postTranslate(0, Utils.Height);
		}else{
			 mat_bg.setRotate(0, 0, 0); 
	         mat_bg.postTranslate(0, 0);
		}
		if(flag!=EFFECT_ONE_PLAY){
		check_flag();
		 Utils.CURRENT=current_effect;
		}
		switch (flag) {
		case BG_CHANGE_FLAG:
			if(current_effect-1>=0){
					mc1=hashMap.get(current_effect-1);
					mc2=hashMap.get(current_effect);
					mc1.remove_effect();
					mc2.load_bg();
			 }
			if(current_effect==0){
				 mc1=hashMap.get(hashMap.size()-1);
				 mc2=hashMap.get(current_effect);
					// With one clip, the last key is key 0 itself, so mc1 and mc2 are the same
					// object. Only the load is done, because removing first would drop what is
					// about to be shown.
					if(hashMap.size()>1){
						mc1.remove_effect();
						mc2.load_bg();
					}else{
						 mc2.load_bg();
					}
			  
			 }
			System.gc();
			flag=BG_WAITE_FLAG;
			break;
		case EFFECT_CHANGE_FLAG:
			if(current_effect-1>=0){
				mc1=hashMap.get(current_effect-1);
				mc2=hashMap.get(current_effect);
				mc1.remove_bg();
				mc2.load_effect();
				// The new effect gets one logic step as soon as it is loaded.
				mc2.logic();
			 }
			if(current_effect==0){
				mc1=hashMap.get(hashMap.size()-1);
				mc2=hashMap.get(current_effect);
					if(hashMap.size()>1){
						mc1.remove_bg();
						mc2.load_effect();
						mc2.logic();
					}else{
						 mc2.load_effect();
						 mc2.logic();
					}
			}
			System.gc();
			flag=EFFECT_WAITE_FLAG;
			break;
		case PLAY_FLAG:
		case EFFECT_WAITE_FLAG:
			// Here mc1 holds the current clip, not the previous one.
			mc1=hashMap.get(current_effect);
			mc1.logic();
			break;	
		// Each frame fades the previous clip out and the current clip in by alpha_step. With one
		// clip, only the fade-in runs.
		case BG_WAITE_FLAG:
			if(current_effect-1>=0){
					mc1=hashMap.get(current_effect-1);
					mc2=hashMap.get(current_effect);
				    bg_alpha_step(mc1, alpha_step, 1);
				    bg_alpha_step(mc2, alpha_step, 0);
			 }
			if(current_effect==0){
				 mc1=hashMap.get(hashMap.size()-1);
				 mc2=hashMap.get(current_effect);
				 if(hashMap.size()>1){
					 bg_alpha_step(mc1, alpha_step, 1);
					 bg_alpha_step(mc2, alpha_step, 0);
				 }else{
					 bg_alpha_step(mc2, alpha_step, 0);
				 }
			 }
			break;
		case EFFECT_ONE_PLAY:
			mc1=hashMap.get(current_effect);
			if(mc1!=null){
				mc1.logic();
			}
			break;
		default:
			break;
		}
	}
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
	}
	/**
	 * Both background states draw the cross-fade and reload any background whose bitmap is null.
	 * EFFECT_CHANGE_FLAG is drawn like play.
	 */
	public void paint(Canvas canvas){
		
		
		switch (flag) {
		case BG_CHANGE_FLAG:
		case BG_WAITE_FLAG:
			if(current_effect-1>=0){
					mc1=hashMap.get(current_effect-1);
					mc2=hashMap.get(current_effect);
					mc1.mode_paly=false;
					mc2.mode_paly=false;
					if(mc1!=null){
						if(mc1.bitmap==null){
							mc1.load_bg();
						}
					    paint_bg(mc1, canvas);
					}
					if(mc2!=null){
						if(mc2.bitmap==null){
							mc2.load_bg();
						}
						paint_bg(mc2, canvas);
					}
			 }
			if(current_effect==0){
				 mc1=hashMap.get(hashMap.size()-1);
				 mc2=hashMap.get(current_effect);
				 if(hashMap.size()>1){
					 mc1.mode_paly=false;
					 mc2.mode_paly=false;
					 if(mc1!=null){
							if(mc1.bitmap==null){
								mc1.load_bg();
							}
							paint_bg(mc1, canvas);
						}
					 if(mc2!=null){
						 if(mc2.bitmap==null){
								mc2.load_bg();
							}
						paint_bg(mc2, canvas);
					 }
					
				 }else{
					 mc2.mode_paly=false;
					 if(mc2!=null){
						 if(mc2.bitmap==null){
								mc2.load_bg();
							}
							paint_bg(mc2, canvas);
					 }
				 }
			 }
			break;
		case PLAY_FLAG:
		case EFFECT_WAITE_FLAG:
		case EFFECT_CHANGE_FLAG:
		case EFFECT_ONE_PLAY:
			// The current clip's background is drawn opaque, with its effect painted on top.
			mc1=hashMap.get(current_effect);
			mc1.mode_paly=true;
			if(mc1!=null){
				if(mc1.bitmap==null){
					mc1.load_bg();
				}
				paint_bg(mc1, canvas);
			mc1.paint(canvas);
			}
			break;
		default:
			break;
		}
	}
	public void onTouchEvent(MotionEvent event){
		// The clip receives touches only in PLAY_FLAG or EFFECT_ONE_PLAY, not during the change or
		// wait states.
		if(flag==PLAY_FLAG||flag==EFFECT_ONE_PLAY){
		hashMap.get(current_effect).onTouchEvent(event);	
		}
	}

}
