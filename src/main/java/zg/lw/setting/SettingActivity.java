/*
 * Opens the settings dialog as soon as the activity is created and finishes when that dialog is
 * dismissed, whether by OK or any other way.
 */
package zg.lw.setting;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;

import cn.zg.graph.rs7004.R;
import cn.zg.graph.rs7004.SettingDialog;

/**
 * The wallpaper's settings screen: the settings dialog over this activity, which closes with it.
 */
public class SettingActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SettingDialog settingDialog = new SettingDialog(this, R.style.setDialog);
		settingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			public void onDismiss(DialogInterface dialog) {
				finish();
			}
		});
		settingDialog.show();
	}
}
