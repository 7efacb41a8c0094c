/*
 * Builds the dialog from the setting layout. On OK it turns the spinner's chosen entry into
 * milliseconds, puts that in Utils.effectTimeOut and in the preferences, then dismisses. Closing
 * the dialog any other way stores nothing.
 */
package cn.zg.graph.rs7004;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Spinner;

import cn.zg.graph.libs.Utils;

/**
 * Lets the user choose the effect time; OK stores it in ms as "timeOfEffect" in "wedpic".
 */
public class SettingDialog extends Dialog {
	Spinner spinner;

	public SettingDialog(Context context, int theme) {
		super(context, theme);
		setContentView(R.layout.setting);
		setTitle(R.string.dialog_time_effect);
		spinner = findViewById(R.id.spinner);
		findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Each entry of times names its number of seconds.
				String time = spinner.getSelectedItem().toString();
				// Keeps only the digits, so an entry reading 60 seconds becomes 60 and then 60000
				// ms.
				Utils.effectTimeOut = Long.parseLong(time.replaceAll("\\D", "")) * 1000;
				getContext().getSharedPreferences("wedpic", Context.MODE_PRIVATE).edit()
						.putLong("timeOfEffect", Utils.effectTimeOut).commit();
				dismiss();
			}
		});
	}
}
