/*
 * Exercises the main screen: first launch, the function menu popup, list refresh, the new-piece
 * dialog for each kind, tap routing, and the long-press menu for renaming and deleting. Most
 * checks read the editor.list JSON array from private storage, where index 0 is always the notice
 * created on launch. Entries lay out three to a list row, so Screens.entry maps index i to row i /
 * 3 and slot i % 3.
 */
package com.beldarex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void start() {
		MainActivity activity = Screens.launchMain();
		// Launching writes the notice entry into editor.list and creates its file on external
		// storage.
		assertTrue(new FileAccess(activity).readFileData("editor.list").contains("\"bookname\":\"公告\""));
		assertTrue(Screens.sdcard("BlueBananaEditor/txt/gonggao.bbe").isFile());
		ListView list = (ListView) activity.findViewById(R.id.contentListView);
		TextView first = (TextView) list.getChildAt(0).findViewById(R.id.bookTextOne);
		assertEquals("公告", first.getText().toString());
	}

	@Test
	public void functionMenuOpensAndDismissesByButtonOrOutsideTouch() {
		MainActivity activity = Screens.launchMain();
		// The main screen's title view carries this id and toggles the function menu.
		View title = activity.findViewById(R.id.editBoxCloseButton);
		title.performClick();
		PopupWindow popup = Screens.popup();
		assertTrue(popup.isShowing());
		// While the popup shows, the window alpha is 0.9, and it returns to 1 on either kind of
		// dismissal.
		assertEquals(0.9f, activity.getWindow().getAttributes().alpha, 0.001f);
		title.performClick();
		assertFalse(popup.isShowing());
		assertEquals(1f, activity.getWindow().getAttributes().alpha, 0.001f);

		title.performClick();
		popup = Screens.popup();
		assertTrue(popup.isShowing());
		// An ACTION_OUTSIDE touch on the popup's root view dismisses it, just as a second title
		// click does.
		popup.getContentView().getRootView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_OUTSIDE, 0, 0, 0));
		assertFalse(popup.isShowing());
		assertEquals(1f, activity.getWindow().getAttributes().alpha, 0.001f);
	}

	@Test
	public void refreshReloadsTheList() throws Exception {
		MainActivity activity = Screens.launchMain();
		FileAccess files = new FileAccess(activity);
		JSONArray list = new JSONArray(files.readFileData("editor.list"));
		// The entry is appended straight to the file, so the list changes only after the refresh
		// button reloads it.
		list.put(new JSONObject().put("code", "1").put("bookname", "后加").put("number", "随笔").put("filepath", "/x.bbe"));
		files.writeFileData("editor.list", list.toString());
		activity.findViewById(R.id.editBoxHelpButton).performClick();
		View row = Screens.entry(activity, 1).getRootView();
		assertEquals("后加", ((TextView) row.findViewById(R.id.bookTextTwo)).getText().toString());
		// With two entries, row 0 shows slot two and sets slot three INVISIBLE rather than GONE.
		assertEquals(View.VISIBLE, row.findViewById(R.id.bookGoneTwo).getVisibility());
		assertEquals(View.INVISIBLE, row.findViewById(R.id.bookGoneThree).getVisibility());
	}

	@Test
	public void newPieceOfEachKindFillsItsFile() throws Exception {
		MainActivity activity = Screens.launchMain();
		JSONObject essay = Screens.newPiece(activity, R.id.newarticlesEssay, "随想");
		assertEquals("随笔", essay.getString("number"));
		// An essay's file lives under the jottings folder and starts with a one-record array
		// holding default content.
		assertTrue(essay.getString("filepath").startsWith("/BlueBananaEditor/jottings/"));
		JSONObject record = new JSONArray(new FileAccess(activity).readFileSdcard(Screens.sdcard(essay.getString("filepath")).getPath())).getJSONObject(0);
		assertEquals("新增内容", record.getString("content"));
		assertEquals("随想", ((TextView) Screens.entry(activity, 1).getRootView().findViewById(R.id.bookTextTwo)).getText().toString());

		JSONObject novel = Screens.newPiece(activity, R.id.newarticlesNovel, "长篇");
		String path = novel.getString("filepath");
		assertEquals("小说", novel.getString("number"));
		// A novel's file starts as an empty JSON array.
		assertEquals("[]", new FileAccess(activity).readFileSdcard(Screens.sdcard(path).getPath()));
		// Its chapter folder is the file path with ".bbe" cut off.
		assertTrue(Screens.sdcard(path.substring(0, path.indexOf(".bbe"))).isDirectory());
	}

	@Test
	public void newPieceNoButtonClosesWithoutAnEntry() throws Exception {
		MainActivity activity = Screens.launchMain();
		Screens.menu(activity, R.id.news);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.findViewById(R.id.newarticlesContentButtonNo).performClick();
		assertFalse(dialog.isShowing());
		// Choosing no leaves only the notice entry.
		assertEquals(1, new JSONArray(new FileAccess(activity).readFileData("editor.list")).length());
	}

	@Test
	public void tapOpensEditorOrChapterListByKind() throws Exception {
		MainActivity activity = Screens.launchMain();
		Screens.newPiece(activity, R.id.newarticlesEssay, "随想");
		Screens.newPiece(activity, R.id.newarticlesNovel, "长篇");
		JSONObject story = Screens.newPiece(activity, R.id.newarticlesStory, "故事一");
		// Indices 0 to 3 are the notice, essay, novel and story. Only the novel opens the chapter
		// list.
		Class<?>[] expected = { EditBoxActivity.class, EditBoxActivity.class, NovelListActivity.class, EditBoxActivity.class };
		for (int i = 0; i < expected.length; i++) {
			Screens.entry(activity, i).performClick();
			Intent started = shadowOf(activity).getNextStartedActivity();
			assertEquals(expected[i].getName(), started.getComponent().getClassName());
			// From the main list the item extra is the literal text "null", whereas
			// NovelListActivity passes the chapter index.
			assertEquals("null", started.getStringExtra("item"));
		}
		Screens.entry(activity, 3).performClick();
		assertEquals(story.getString("filepath"), shadowOf(activity).getNextStartedActivity().getStringExtra("filepath"));
	}

	/** Long-presses entry index and returns the menu dialog. */
	private static AlertDialog longPress(MainActivity activity, int index) {
		Screens.entry(activity, index).performLongClick();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void renameSavesTheNewTitle() throws Exception {
		MainActivity activity = Screens.launchMain();
		Screens.newPiece(activity, R.id.newarticlesTTxt, "旧名");
		AlertDialog dialog = longPress(activity, 1);
		TextView title = (TextView) dialog.findViewById(R.id.secondmenuTitle);
		EditText edit = (EditText) dialog.findViewById(R.id.secondmenuTitleEdit);
		title.performClick();
		// Tapping the title reveals the edit field, pre-filled with the current name.
		assertEquals(View.VISIBLE, edit.getVisibility());
		assertEquals("旧名", edit.getText().toString());
		edit.setText("新名");
		dialog.findViewById(R.id.modification).performClick();
		assertEquals("新名", new JSONArray(new FileAccess(activity).readFileData("editor.list")).getJSONObject(1).getString("bookname"));
		assertEquals("\"新名\"修改完成", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void deleteRemovesTheEntry() throws Exception {
		MainActivity activity = Screens.launchMain();
		Screens.newPiece(activity, R.id.newarticlesTTxt, "甲");
		Screens.newPiece(activity, R.id.newarticlesEssay, "乙");
		longPress(activity, 1).findViewById(R.id.delete).performClick();
		JSONArray list = new JSONArray(new FileAccess(activity).readFileData("editor.list"));
		// Deleting index 1 of three shifts the later entry down, so it is now at index 1.
		assertEquals(2, list.length());
		assertEquals("乙", list.getJSONObject(1).getString("bookname"));
		assertEquals("\"甲\"删除完成", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void emptyTitleAndTheNoticeAreRefused() throws Exception {
		MainActivity activity = Screens.launchMain();
		Screens.newPiece(activity, R.id.newarticlesTTxt, "留下");
		String before = new FileAccess(activity).readFileData("editor.list");

		AlertDialog dialog = longPress(activity, 1);
		((EditText) dialog.findViewById(R.id.secondmenuTitleEdit)).setText("");
		dialog.findViewById(R.id.modification).performClick();
		assertEquals("标题为空不能修改", ShadowToast.getTextOfLatestToast());

		dialog = longPress(activity, 0);
		((EditText) dialog.findViewById(R.id.secondmenuTitleEdit)).setText("改公告");
		dialog.findViewById(R.id.modification).performClick();
		assertEquals("公告不能修改", ShadowToast.getTextOfLatestToast());

		longPress(activity, 0).findViewById(R.id.delete).performClick();
		assertEquals("公告不能删除", ShadowToast.getTextOfLatestToast());
		// None of the refused actions changes editor.list at all.
		assertEquals(before, new FileAccess(activity).readFileData("editor.list"));
	}

	@Test
	public void aboutShowsAndCloses() {
		MainActivity activity = Screens.launchMain();
		Screens.menu(activity, R.id.about);
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(AboutActivity.class.getName(), started.getComponent().getClassName());
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class, started).setup().get();
		about.findViewById(R.id.aboutClose).performClick();
		assertTrue(about.isFinishing());
	}
}
