// Stand-in for the cocos2d-x game engine: it logs each message that the game receives.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxHelper {
	public static int sAdBannerHeight;

	public static void OnMessage(int type, int param, String msg) {
		Log.i("Cocos2dxHelper", "game receives " + type + "," + param + "," + msg);
	}
}
