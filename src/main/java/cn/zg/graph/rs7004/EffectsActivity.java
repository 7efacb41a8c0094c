/*
 * Hosts a full-screen EffectsView and a settings dialog toggled by the menu key, with resources
 * switched to the Taiwan locale before anything is built. initView creates the view, copies the
 * saved effect timeout into Utils and builds the dialog. It runs again on every configuration
 * change, replacing both the view and the dialog. onPause and onResume tell the view to leave and
 * return to its effect.
 */
package cn.zg.graph.rs7004;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import cn.zg.graph.libs.BitmapManager;
import cn.zg.graph.libs.DrawableManager;
import cn.zg.graph.libs.Utils;

import java.util.Locale;

public class EffectsActivity extends Activity {
	EffectsView effectView;
	
	WindowManager.LayoutParams params;
	
	SharedPreferences sp;
	SharedPreferences.Editor edit;
	Configuration config;
	DisplayMetrics dm;
	View view=null;
	View view2=null;
	Window win;
	SettingDialog settingDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		config=getResources().getConfiguration();
		dm = getResources().getDisplayMetrics();
		// Forces Taiwan resources whatever the device locale is. updateConfiguration applies this
		// to later resource lookups.
		config.locale = Locale.TAIWAN;
		getResources().updateConfiguration(config, dm);	
		Utils.Context = getApplicationContext();
		DrawableManager.init(getResources());
		BitmapManager.init(getResources());
		initView(); 
		
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		initView();
	}
	public void initView(){
		effectView=new EffectsView(this);
		setContentView(effectView);
		// The preferences have to be opened before getShared reads them.
		sp = getSharedPreferences("wedpic", Context.MODE_PRIVATE);
		edit = sp.edit();					
		getShared();
		dialogCreate();
		
	}
	public void dialogCreate() {

		// The dialog is centred in the window and closes when touched outside it.
		settingDialog=new SettingDialog(this, R.style.setDialog);
		
		win=settingDialog.getWindow();
		params = new WindowManager.LayoutParams();
		params.gravity = Gravity.CENTER;	
		win.setAttributes(params);
	
		settingDialog.setCanceledOnTouchOutside(true);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean res = true;
		// Menu shows or cancels the dialog, search is swallowed by returning true, and back
		// finishes the activity. Other keys go to the default handler.
		if(keyCode==KeyEvent.KEYCODE_MENU){
			if(settingDialog.isShowing()){
				settingDialog.cancel();
			}else{
				settingDialog.show();
			}
		}else if(keyCode==KeyEvent.KEYCODE_SEARCH){
			// search key is consumed
		}else if (keyCode == KeyEvent.KEYCODE_BACK){
			finish();
		}else{
			res=super.onKeyDown(keyCode, event);
		}
		return res;
	}
	
	public void getShared(){
		// Falls back to 30000 ms when no value has been saved.
		Utils.effectTimeOut = sp.getLong("timeOfEffect",30000);
	}
	
	@Override
	protected void onPause() {
		effectView.leaveEffect();
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		// The view is told to resume only when Utils.isOnPause is set.
		if(Utils.isOnPause){
			effectView.backEffect();
		}
		super.onResume();
	}
	
	@Override
	protected void onDestroy() {
		// Clears the shared flag that onResume checks before resuming the effect.
		Utils.isOnPause=false;
		finish();
		super.onDestroy();
	}
	
}
