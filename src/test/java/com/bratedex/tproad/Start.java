/*
 * Lets a person play the engine's part by hand. main runs JUnit on this class, whose one test
 * builds the activity under Robolectric and then reads standard input line by line until it ends.
 */
package com.bratedex.tproad;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

// The start: plays the game engine's part, handing each typed line "Cmd param" to the launcher activity.
@RunWith(RobolectricTestRunner.class)
public class Start {
	public static void main(String[] args) {
		JUnitCore.main(Start.class.getName());
	}

	@Test
	public void run() throws Exception {
		// Streams every log line to standard output, so the game's messages and ad events appear
		// as each command runs.
		ShadowLog.stream = System.out;
		AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null;) {
			String[] words = line.split(" ", 2);
			activity.OnUserCmd(words[0], words.length > 1 ? words[1] : "");
			// Idled after each line so posted ad loads report before the next line is read.
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
