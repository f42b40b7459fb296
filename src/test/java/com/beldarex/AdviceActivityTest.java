/*
 * Drives the advice screen from the main menu to a real HTTP submission and then to closing. The
 * name and proposal mix spaces, ampersands, an equals sign and Chinese text, so the exact match on
 * the server side shows that both values are encoded and decoded intact. The http.proxy properties
 * send this JVM's plain HTTP requests to the local FeedbackServer. The finally block clears them
 * and stops the server so later tests are not routed there.
 */
package com.beldarex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import feedback.FeedbackServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AdviceActivityTest {

	@Test
	public void submissionArrivesIntactAndCloseFinishes() throws Exception {
		// Port 0 lets the system pick a free port, and getPort() reads back the one actually
		// bound.
		FeedbackServer server = new FeedbackServer(0);
		System.setProperty("http.proxyHost", "localhost");
		System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
		try {
			MainActivity main = Screens.launchMain();
			Screens.menu(main, R.id.advice);
			Intent started = shadowOf(main).getNextStartedActivity();
			AdviceActivity activity = Robolectric.buildActivity(AdviceActivity.class, started).setup().get();
			((EditText) activity.findViewById(R.id.adviceName)).setText("张 三&李");
			((EditText) activity.findViewById(R.id.adviceProposals)).setText("多一点 字体 & 颜色=好");
			activity.findViewById(R.id.adviceSubmit).performClick();
			Dialog progress = ShadowDialog.getLatestDialog();
			assertTrue(progress.isShowing());
			// The dialog is up right after the click. await then idles the main looper, up to 500
			// rounds of 10 ms, until the dialog is dismissed.
			Screens.await(() -> !progress.isShowing());
			assertEquals(1, server.getSubmissions().size());
			assertArrayEquals(new String[] { "张 三&李", "多一点 字体 & 颜色=好" }, server.getSubmissions().get(0));

			activity.findViewById(R.id.adviceClose).performClick();
			assertTrue(activity.isFinishing());
		} finally {
			System.clearProperty("http.proxyHost");
			System.clearProperty("http.proxyPort");
			server.stop();
		}
	}
}
