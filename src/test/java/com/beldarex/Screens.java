package com.beldarex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.io.File;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** Starts the screens the way the app does and waits for their loading threads. */
final class Screens {

	private static final int[] SLOT_BUTTONS = { R.id.bookButtonOne, R.id.bookButtonTwo, R.id.bookButtonThree };

	static MainActivity launchMain() {
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		MainActivity activity = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
		// Runs what onCreate posted to the main looper, so the list is filled before the test
		// reads it.
		ShadowLooper.idleMainLooper();
		return activity;
	}

	static File sdcard(String path) {
		// A leading slash in path is still joined under external storage.
		return new File(Environment.getExternalStorageDirectory(), path);
	}

	/** Runs the main looper until the condition holds, while a worker thread finishes. */
	static void await(BooleanSupplier condition) throws InterruptedException {
		// Polls up to 500 times, 10 ms apart (about 5 s), idling the looper so the worker's posts
		// to the UI thread run.
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			Thread.sleep(10);
			ShadowLooper.idleMainLooper();
		}
		assertTrue("timed out", condition.getAsBoolean());
	}

	/** Clicks a button of the function menu popup. */
	static void menu(MainActivity activity, int buttonId) {
		// On the main screen, this id is the title, which opens the function menu popup.
		activity.findViewById(R.id.editBoxCloseButton).performClick();
		popup().getContentView().findViewById(buttonId).performClick();
		ShadowLooper.idleMainLooper();
	}

	static PopupWindow popup() {
		return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** The button of entry index in the main list: row index / 3, slot index % 3. */
	static Button entry(MainActivity activity, int index) {
		ListView list = (ListView) activity.findViewById(R.id.contentListView);
		// Each row holds three entries; for example, entry 4 is row 1, slot 1 (bookButtonTwo).
		View row = list.getAdapter().getView(index / 3, null, list);
		return (Button) row.findViewById(SLOT_BUTTONS[index % 3]);
	}

	/** Starts EditBoxActivity with the intent that another screen started, once it has loaded. */
	static EditBoxActivity openEditor(Intent started) throws InterruptedException {
		EditBoxActivity editor = Robolectric.buildActivity(EditBoxActivity.class, started).setup().get();
		TextView count = (TextView) editor.findViewById(R.id.editBoxFontNumberText);
		// The count label is empty until loading finishes.
		await(() -> count.length() > 0);
		return editor;
	}


	/** Creates a piece through the new-piece dialog and returns its entry. */
	static JSONObject newPiece(MainActivity activity, int typeButton, String title) throws Exception {
		menu(activity, R.id.news);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.findViewById(typeButton).performClick();
		LinearLayout lin = (LinearLayout) dialog.findViewById(R.id.newarticlesLin);
		// Picking a type scrolls the dialog's layout by 250 dp.
		assertEquals(activity.Dp2Px(activity, 250), lin.getScrollX());
		((EditText) dialog.findViewById(R.id.newarticlesContent)).setText(title);
		dialog.findViewById(R.id.newarticlesContentButtonYes).performClick();
		assertFalse(dialog.isShowing());
		JSONArray list = new JSONArray(new FileAccess(activity).readFileData("editor.list"));
		// A new entry is appended at the end of editor.list.
		return list.getJSONObject(list.length() - 1);
	}
}
