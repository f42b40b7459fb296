/*
 * Checks the editor screen, mostly on the notice entry, which is slot 0 of the main list and is
 * created when the app launches. Screens.openEditor returns only after the count label has text,
 * so each check runs after loading. The tests cover the loaded fields, the live character count,
 * the indent button being tied to the content box having been clicked, font size steps and their
 * upper limit, and the JSON record written on save, close or back. They also cover a chapter save
 * updating its novel entry, and the toasts shown when the notice file is missing.
 */
package com.beldarex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.util.TypedValue;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EditBoxActivityTest {

	/**
	 * Relative to external storage; Screens.sdcard resolves it to a File.
	 */
	private static final String NOTICE = "BlueBananaEditor/txt/gonggao.bbe";

	/** Opens the notice from the main list, as a tap does. */
	private static EditBoxActivity openNotice() throws Exception {
		MainActivity main = Screens.launchMain();
		Screens.entry(main, 0).performClick();
		// Tapping the first slot of the main list starts the editor intent, which is then built
		// and awaited.
		return Screens.openEditor(shadowOf(main).getNextStartedActivity());
	}

	private static String text(EditBoxActivity editor, int id) {
		return ((TextView) editor.findViewById(id)).getText().toString();
	}

	private static JSONObject record(EditBoxActivity editor, String path) throws Exception {
		// A piece file holds a JSON array whose element 0 is the piece's record.
		return new JSONArray(new FileAccess(editor).readFileSdcard(Screens.sdcard(path).getPath())).getJSONObject(0);
	}

	@Test
	public void loadShowsTitleContentAndCount() throws Exception {
		EditBoxActivity editor = openNotice();
		assertEquals("公告", text(editor, R.id.novelListItemChaptersContent));
		assertEquals("编辑器支持类型：TXT、随笔、小说、故事。\r\n", text(editor, R.id.editBoxContent));
		// The content has 21 characters before its trailing CR LF, so the count leaves the line
		// break out.
		assertEquals("21字", text(editor, R.id.editBoxFontNumberText));
	}

	@Test
	public void countFollowsTyping() throws Exception {
		EditBoxActivity editor = openNotice();
		((EditText) editor.findViewById(R.id.editBoxContent)).setText("一二三");
		assertEquals("3字", text(editor, R.id.editBoxFontNumberText));
	}

	@Test
	public void indentInsertsAtTheCursorOnlyAfterTheContentBoxWasClicked() throws Exception {
		EditBoxActivity editor = openNotice();
		EditText content = (EditText) editor.findViewById(R.id.editBoxContent);
		content.setText("甲乙");
		content.setSelection(1);
		// The content box has not been clicked yet, so the indent does nothing.
		editor.findViewById(R.id.editBoxRetractButton).performClick();
		assertEquals("甲乙", content.getText().toString());

		content.performClick();
		content.setSelection(1);
		editor.findViewById(R.id.editBoxRetractButton).performClick();
		// After the content box is clicked, two full-width spaces go in at cursor 1, between the
		// two characters.
		assertEquals("甲　　乙", content.getText().toString());

		editor.findViewById(R.id.novelListItemChaptersContent).performClick();
		editor.findViewById(R.id.editBoxRetractButton).performClick();
		// Clicking the title field turns indenting off again.
		assertEquals("甲　　乙", content.getText().toString());
	}

	@Test
	public void fontButtonsStepOnePixelWithinLimits() throws Exception {
		EditBoxActivity editor = openNotice();
		EditText content = (EditText) editor.findViewById(R.id.editBoxContent);
		int size = (int) content.getTextSize();
		editor.findViewById(R.id.editBoxFontAdditionButton).performClick();
		assertEquals(size + 1, (int) content.getTextSize());
		editor.findViewById(R.id.editBoxFontMinusButton).performClick();
		assertEquals(size, (int) content.getTextSize());

		// At 100 px the plus button leaves the size unchanged and shows the limit toast, while
		// minus still steps down to 99.
		content.setTextSize(TypedValue.COMPLEX_UNIT_PX, 100);
		editor.findViewById(R.id.editBoxFontAdditionButton).performClick();
		assertEquals(100, (int) content.getTextSize());
		assertEquals("已经到达最大限制", ShadowToast.getTextOfLatestToast());
		editor.findViewById(R.id.editBoxFontMinusButton).performClick();
		assertEquals(99, (int) content.getTextSize());
	}

	@Test
	public void saveWritesThePiece() throws Exception {
		EditBoxActivity editor = openNotice();
		((EditText) editor.findViewById(R.id.novelListItemChaptersContent)).setText("新公告");
		((EditText) editor.findViewById(R.id.editBoxContent)).setText("正文五个字");
		editor.findViewById(R.id.editBoxFunctionButton).performClick();
		JSONObject saved = record(editor, NOTICE);
		assertEquals("新公告", saved.getString("chaptersContent"));
		assertEquals("正文五个字", saved.getString("content"));
		// The piece file stores the bare count "5" for five characters, without the suffix that
		// the list entries carry.
		assertEquals("5", saved.getString("fontNumber"));
		assertEquals("已经保存", ShadowToast.getTextOfLatestToast());
		// Saving keeps the editor open, unlike close and back.
		assertFalse(editor.isFinishing());
	}

	@Test
	public void closeAndBackSaveThenFinish() throws Exception {
		EditBoxActivity editor = openNotice();
		((EditText) editor.findViewById(R.id.editBoxContent)).setText("关闭前");
		editor.findViewById(R.id.editBoxCloseButton).performClick();
		assertEquals("关闭前", record(editor, NOTICE).getString("content"));
		assertTrue(editor.isFinishing());

		// A fresh editor is opened because the first one is already finishing.
		editor = openNotice();
		((EditText) editor.findViewById(R.id.editBoxContent)).setText("返回前");
		editor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("返回前", record(editor, NOTICE).getString("content"));
		assertTrue(editor.isFinishing());
	}

	@Test
	public void chapterSaveUpdatesItsEntryInTheNovel() throws Exception {
		NovelListActivity list = NovelListActivityTest.openNovel();
		list.findViewById(R.id.novelListItemNewlyIncreased).performClick();
		EditBoxActivity editor = Screens.openEditor(shadowOf(list).getNextStartedActivity());
		((EditText) editor.findViewById(R.id.novelListItemChaptersContent)).setText("第三章");
		((EditText) editor.findViewById(R.id.editBoxContent)).setText("四个字呢");
		// The new chapter is index 2, after the two that openNovel wrote.
		editor.findViewById(R.id.editBoxFunctionButton).performClick();
		JSONObject entry = NovelListActivityTest.chapters(list).getJSONObject(2);
		assertEquals("第三章", entry.getString("chaptersContent"));
		// The novel's list entry stores the count with its suffix, while the chapter file holds
		// the text.
		assertEquals("4字", entry.getString("fontNumber"));
		assertEquals("四个字呢", record(editor, entry.getString("filepath")).getString("content"));
		// Other entries keep their titles.
		assertEquals("第一章", NovelListActivityTest.chapters(list).getJSONObject(0).getString("chaptersContent"));
	}

	@Test
	public void missingFileReportsLoadAndSaveFailures() throws Exception {
		MainActivity main = Screens.launchMain();
		Screens.sdcard(NOTICE).delete();
		Screens.entry(main, 0).performClick();
		// Built directly, waiting for the loading dialog to close rather than for the count text
		// as openEditor does.
		EditBoxActivity editor = Robolectric.buildActivity(EditBoxActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		Screens.await(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals("加载数据失败", ShadowToast.getTextOfLatestToast());
		((EditText) editor.findViewById(R.id.editBoxContent)).setText("新写的");
		editor.findViewById(R.id.editBoxCloseButton).performClick();
		assertEquals("保存失败", ShadowToast.getTextOfLatestToast());
	}
}
