/*
 * Starts the game on Android: it creates GameMain, restores the saved player name into Data.name
 * before libGDX is initialized, and lets the player choose a name in a native dialog. The dialog
 * opens when a message with what 0 reaches the handler given to PayUtil.initSDK. Its OK button
 * writes the name to Data.name and to GameMain's preferences under the key name.
 */
package com.eltavex.birdlegnd.yingyongbao;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.math.MathUtils;
import com.galdalia.birdlegend.data.Data;
import com.galdalia.birdlegend.entry.GameMain;
import com.galdalia.birdlegend.utils.PayUtil;

public class MainActivity extends AndroidApplication {
	private static final String[] NAME_HEAD = { "快乐的", "勇敢的", "聪明的", "可爱的", "飞翔的" };
	private static final String[] NAME_TAIL = { "小鸟", "麻雀", "燕子", "雄鹰", "白鹤" };
	private GameMain main;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		main = new GameMain(this);
		// The preferences are already open because GameMain's constructor opens them, and the
		// value is null when no name has ever been saved.
		Data.name = main.getSp().getString("name", null);
		initialize(main, new AndroidApplicationConfiguration());
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 0) {
					showNameDialog();
				}
			}
		};
		PayUtil.initSDK(this, handler);
	}

	private void showNameDialog() {
		final Dialog dialog = new Dialog(this, R.style.dialog);
		dialog.setContentView(R.layout.name_input_dialog);
		final EditText name = (EditText) dialog.findViewById(R.id.name);
		dialog.findViewById(R.id.randomBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// MathUtils.random(n) includes n, so length - 1 gives indices 0 to 4, and each
				// press picks one of 25 head and tail pairs.
				name.setText(NAME_HEAD[MathUtils.random(NAME_HEAD.length - 1)]
						+ NAME_TAIL[MathUtils.random(NAME_TAIL.length - 1)]);
			}
		});
		dialog.findViewById(R.id.okBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String text = name.getText().toString().trim();
				// An empty or all-space entry only shows a toast and leaves the dialog open.
				// Nothing is saved.
				if (text.length() == 0) {
					Toast.makeText(MainActivity.this, "请输入名字", Toast.LENGTH_SHORT).show();
				} else {
					Data.name = text;
					main.getSp().edit().putString("name", text).commit();
					dialog.dismiss();
				}
			}
		});
		dialog.findViewById(R.id.cancelBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}
}
