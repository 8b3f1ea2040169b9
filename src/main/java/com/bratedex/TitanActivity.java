/*
 * Base activity for the game's Android side: OnUserCmd, empty here, takes the game's commands for
 * subclasses to handle, OnMessage passes results back to the engine, and the other methods are
 * helpers for subclasses.
 */
package com.bratedex;

import android.app.Activity;
import android.app.AlertDialog;
import android.util.Log;

import org.cocos2dx.lib.Cocos2dxHelper;

public class TitanActivity extends Activity {
	public void OnUserCmd(String Cmd, String param) {
	}

	protected String[] GetParams(String param) {
		// An empty param gives an array holding one empty string, not an empty array.
		return param.split(",");
	}

	protected void AnalyticsEvent(String category, String action, String label) {
		Log.i("Analytics", category + "|" + action + "|" + label);
	}

	public void OnMessage(int type, int param, String msg) {
		Cocos2dxHelper.OnMessage(type, param, msg);
	}

	protected void showDialog(String title, String message) {
		new AlertDialog.Builder(this).setTitle(title).setMessage(message)
				.setPositiveButton(TitanIdMap.GetStringId("ok"), null).show();
	}

	protected int ToPixel(int dp) {
		// Truncates rather than rounds: 50 dp at density 2.75 is 137.5, giving 137 px.
		return (int) (dp * getResources().getDisplayMetrics().density);
	}
}
