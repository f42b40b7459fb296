/*
 * Tests the chapter list of a novel. openNovel builds the fixture through the main screen: it
 * creates a novel, writes two chapter entries into the novel's file and one record file per
 * chapter, then opens the list and waits until the chapter count shows 2. The helpers read the
 * chapter array back from the file named by the activity's filepath extra, and build a detached
 * row view through the adapter. With that view, taps and swipes are driven by raw MotionEvents.
 * Tests cover display, refresh, adding, tap and swipe handling, deleting, closing, and a missing
 * novel file.
 */
package com.beldarex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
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
public class NovelListActivityTest {

	/**
	 * Creates a novel on the main screen, writes two chapters into its file and opens it from the
	 * main list.
	 */
	static NovelListActivity openNovel() throws Exception {
		MainActivity main = Screens.launchMain();
		String path = Screens.newPiece(main, R.id.newarticlesNovel, "长篇").getString("filepath");
		// The chapter folder is the novel path with ".bbe" cut off, the same folder a new novel
		// gets.
		String folder = path.substring(0, path.indexOf(".bbe"));
		FileAccess files = new FileAccess(main);
		JSONArray chapters = new JSONArray();
		for (String title : new String[] { "第一章", "第二章" }) {
			String chapter = folder + "/" + title + ".bbe";
			// Each list entry keeps title, count with suffix, last time and path; the chapter file
			// itself holds a one-record array.
			chapters.put(new JSONObject().put("chaptersContent", title).put("fontNumber", "2字")
					.put("lastTime", "2026-01-01 10:00:00").put("filepath", chapter));
			files.writeFileSdcard(Screens.sdcard(chapter).getPath(), "[{\"author\":\"\",\"chaptersContent\":\"" + title
					+ "\",\"fontNumber\":\"2\",\"startTime\":\"\",\"lastTime\":\"\",\"content\":\"正文\"}]");
		}
		files.writeFileSdcard(Screens.sdcard(path).getPath(), chapters.toString());
		// The novel is entry 1, right after the notice.
		Screens.entry(main, 1).performClick();
		NovelListActivity list = Robolectric.buildActivity(NovelListActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		// Loading happens off the main thread, so the count label is polled rather than read once.
		awaitCount(list, "2");
		return list;
	}

	static JSONArray chapters(NovelListActivity list) throws Exception {
		String path = list.getIntent().getStringExtra("filepath");
		return new JSONArray(new FileAccess(list).readFileSdcard(Screens.sdcard(path).getPath()));
	}

	private static void awaitCount(NovelListActivity list, String count) throws InterruptedException {
		TextView number = (TextView) list.findViewById(R.id.novelListItemChapterNumber);
		Screens.await(() -> count.equals(number.getText().toString()));
	}

	private static View row(NovelListActivity list, int position) {
		ListView listView = (ListView) list.findViewById(R.id.novelListListView);
		// A null convertView makes the adapter build a fresh row, not the one attached to the
		// ListView.
		return listView.getAdapter().getView(position, null, listView);
	}

	private static void touch(View row, int action, float x) {
		// Every event uses y = 10, and only x and the action vary.
		row.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, 10, 0));
	}

	@Test
	public void listShowsEachChapterAndTheCount() throws Exception {
		NovelListActivity list = openNovel();
		View second = row(list, 1);
		assertEquals("第二章", ((TextView) second.findViewById(R.id.novelListItemChaptersContent)).getText().toString());
		assertEquals("2字", ((TextView) second.findViewById(R.id.novelListItemFontNumber)).getText().toString());
		assertEquals("2026-01-01 10:00:00", ((TextView) second.findViewById(R.id.novelListItemTime)).getText().toString());
	}

	@Test
	public void refreshReloadsTheChapters() throws Exception {
		NovelListActivity list = openNovel();
		JSONArray chapters = chapters(list);
		// Dropping the second chapter from the file should bring the count to 1 after a refresh.
		chapters.remove(1);
		new FileAccess(list).writeFileSdcard(Screens.sdcard(list.getIntent().getStringExtra("filepath")).getPath(), chapters.toString());
		list.findViewById(R.id.novelListItemRefresh).performClick();
		awaitCount(list, "1");
	}

	@Test
	public void addWritesTheChapterAndOpensItsEditor() throws Exception {
		NovelListActivity list = openNovel();
		list.findViewById(R.id.novelListItemNewlyIncreased).performClick();
		Intent started = shadowOf(list).getNextStartedActivity();
		assertEquals(EditBoxActivity.class.getName(), started.getComponent().getClassName());
		// The item extra is the new chapter's index, 2, after the two existing ones.
		assertEquals("2", started.getStringExtra("item"));
		JSONObject added = chapters(list).getJSONObject(2);
		assertEquals("新增章节", added.getString("chaptersContent"));
		assertEquals(added.getString("filepath"), started.getStringExtra("filepath"));
		String novel = list.getIntent().getStringExtra("filepath");
		// The new chapter's file sits inside the novel's folder and already exists.
		assertTrue(added.getString("filepath").startsWith(novel.substring(0, novel.indexOf(".bbe")) + "/"));
		assertTrue(Screens.sdcard(added.getString("filepath")).isFile());
		awaitCount(list, "3");
	}

	@Test
	public void tapOpensTheChapter() throws Exception {
		NovelListActivity list = openNovel();
		View second = row(list, 1);
		touch(second, MotionEvent.ACTION_DOWN, 100);
		// Down and up at the same x count as a tap, which opens chapter 1 with item "1" and its
		// file path.
		touch(second, MotionEvent.ACTION_UP, 100);
		Intent started = shadowOf(list).getNextStartedActivity();
		assertEquals(EditBoxActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("1", started.getStringExtra("item"));
		assertEquals(chapters(list).getJSONObject(1).getString("filepath"), started.getStringExtra("filepath"));
	}

	@Test
	public void leftSwipeShowsDeleteWhichRemovesTheChapter() throws Exception {
		NovelListActivity list = openNovel();
		View first = row(list, 0);
		touch(first, MotionEvent.ACTION_DOWN, 200);
		touch(first, MotionEvent.ACTION_MOVE, 150);
		// A 100 px leftward drag (200 to 100) scrolls the row open by 80 dp and starts no
		// activity.
		touch(first, MotionEvent.ACTION_UP, 100);
		assertEquals(list.Dp2Px(list, 80), first.getScrollX());
		assertEquals(null, shadowOf(list).getNextStartedActivity());
		first.findViewById(R.id.novelListItemDelete).performClick();
		// Deleting chapter 0 leaves one, and the former second chapter moves to index 0.
		awaitCount(list, "1");
		assertEquals("第二章", chapters(list).getJSONObject(0).getString("chaptersContent"));
	}

	@Test
	public void closeFinishes() throws Exception {
		NovelListActivity list = openNovel();
		list.findViewById(R.id.novelListItemClose).performClick();
		assertTrue(list.isFinishing());
	}

	@Test
	public void missingListIsReportedAndAddDoesNotHang() throws Exception {
		MainActivity main = Screens.launchMain();
		// Deleting the new novel's file makes its list load fail.
		Screens.sdcard(Screens.newPiece(main, R.id.newarticlesNovel, "长篇").getString("filepath")).delete();
		Screens.entry(main, 1).performClick();
		NovelListActivity list = Robolectric.buildActivity(NovelListActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		Screens.await(() -> "列表内容加载失败".equals(ShadowToast.getTextOfLatestToast()));
		list.findViewById(R.id.novelListItemNewlyIncreased).performClick();
		// Adding on a failed list must not leave a progress dialog showing.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}
}
