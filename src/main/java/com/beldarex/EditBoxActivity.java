/*
 * Edits one chapter stored as a JSON file under external storage, then writes the edits back to
 * that file and, for a numbered chapter, to an index file. onCreate shows a progress dialog, wires
 * the five toolbar buttons to ocl through their tags and calls thread(). That worker reads the
 * file named by the filepath extra, parses it in loadEditContentData and posts to handler, which
 * fills the title, body and count views from element 0. Save, close and Back all call saveContent,
 * which reuses the raw text read at load time and uses the item extra to find the index entry.
 */
package com.beldarex;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改内容的Activity
 */
public class EditBoxActivity extends Activity {

	private Context context;
	private Intent intent;
	private FileAccess fileAccess;
	/**
	 * Chapter position as a string from the intent. The literal "null" means there is no index
	 * entry to update; any other value must parse as an int.
	 */
	private String item;
	private String filepath;
	/**
	 * Raw file contents read at load time. saveContent re-parses this rather than the file, so
	 * only the keys it sets in element 0 differ from what was loaded.
	 */
	private String text;
	private String sdcard = Environment.getExternalStorageDirectory()
			+ File.separator;
	private String[] author, chaptersContent, fontNumber, startTime, lastTime,
			content;
	private ProgressDialog pd;
	private Button[] imgButton;
	/**
	 * True after the body was tapped last and false after the title was; the indent button inserts
	 * into the body only when this is true.
	 */
	private boolean isInTheBox = false;
	/**
	 * imgButtonR and imgStrings are paired by index: the button at position i gets tag
	 * imgStrings[i], which ocl matches to pick its action.
	 */
	private int[] imgButtonR = { R.id.editBoxCloseButton,
			R.id.editBoxRetractButton, R.id.editBoxFontAdditionButton,
			R.id.editBoxFontMinusButton, R.id.editBoxFunctionButton };
	private String[] imgStrings = { "ebci", "ebri", "ebfai", "ebfmi", "ebfi" };
	private TextView ebfnt;
	private EditText ebcc, ebc;

	/**
	 * 加载数据的时候用的handler*/
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// loadEditContentData leaves content null when parsing failed; the fields then stay empty.
			if (content != null)
				showView(fontNumber, chaptersContent, content);
			pd.dismiss();
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_editbox);
		// Dismissed by handler once the load thread finishes, whether or not parsing succeeded.
		pd = ProgressDialog.show(this, null, "加载中...");
		context = this;
		/**
		 * 获取Intent的数据 item是点击章节的次序.*/
		intent = getIntent();
		item = intent.getStringExtra("item");
		fileAccess = new FileAccess(context);

		// 显示该编辑框已经有多少文字
		ebfnt = (TextView) findViewById(R.id.editBoxFontNumberText);
		// 文章的标题
		ebcc = (EditText) findViewById(R.id.novelListItemChaptersContent);
		// 文章的内容
		ebc = (EditText) findViewById(R.id.editBoxContent);

		// 编辑框的标题监听
		ebcc.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				isInTheBox = false;
				ebc.clearFocus();
			}
		});

		// 编辑框的内容监听
		ebc.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				isInTheBox = true;
				ebcc.clearFocus();
			}
		});

		// 按钮的监听 采取循环
		imgButton = new Button[imgStrings.length];
		for (int i = 0; i < imgStrings.length; i++) {
			imgButton[i] = (Button) findViewById(imgButtonR[i]);
			imgButton[i].setTag(imgStrings[i]);
			imgButton[i].setOnClickListener(ocl);
		}
		thread();
	}

	public void loadEditContentData(String result) {

		try {
			// Each array gets one slot per JSON element; the screen and save only use element 0. A
			// parse error sets content to null and reports the failure on the UI thread.
			JSONArray jsonArray = new JSONArray(result);
			int length = jsonArray.length();
			author = new String[length];
			chaptersContent = new String[length];
			fontNumber = new String[length];
			startTime = new String[length];
			lastTime = new String[length];
			content = new String[length];
			for (int i = 0; i < length; i++) {
				JSONObject jObject = (JSONObject) jsonArray.get(i);

				// getString throws JSONException when a key is missing, so one incomplete element
				// discards the whole load.
				author[i] = jObject.getString("author");
				chaptersContent[i] = jObject.getString("chaptersContent");
				fontNumber[i] = jObject.getString("fontNumber");
				startTime[i] = jObject.getString("startTime");
				lastTime[i] = jObject.getString("lastTime");
				content[i] = jObject.getString("content");

			}
		} catch (JSONException e) {
			content = null;
			runOnUiThread(new Runnable() {
				public void run() {
					Toast.makeText(context, "加载数据失败", Toast.LENGTH_SHORT).show();
				}
			});
		}

	}

	/**
	 * 加载窗体显示数据
	 * 
	 * @param fontNumber
	 * @param chaptersContent
	 * @param content
	 */
	public void showView(String[] fontNumber, String[] chaptersContent,
			String[] content) {
		// Expects at least one entry; an empty JSON array throws here.
		// 显示多少个字
		ebfnt.setText(fontNumber[0] + "字");
		// 显示标题
		ebcc.setText(chaptersContent[0]);
		// Places the cursor at the end of the title.
		ebcc.setSelection(chaptersContent[0].length());
		// 显示文章内容
		ebc.setText(content[0]);
		// Added after setText, so loading the body does not fire it; every later edit rewrites the
		// counter from the body's current length.
		ebc.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// 动态显示多少个字 每次字符变化的时候动态显示
				ebfnt.setText(String.valueOf(ebc.length()) + "字");

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	/**
	 * 控制加载数据的线程*/
	public void thread() {

		new Thread(new Runnable() {

			@Override
			public void run() {
				// Sets filepath as a side effect of building the path; saveContent relies on this
				// field.
				text = fileAccess.readFileSdcard(sdcard
						+ (filepath = intent.getStringExtra("filepath")));
				loadEditContentData(text);
				handler.sendEmptyMessage(0);
			}
		}).start();

	}
/**
 * 点击按钮的效果监听
 */
	View.OnClickListener ocl = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			// Every button set up in onCreate has one of the five tags, so getTag is non-null for
			// clicks routed here.
			String str = v.getTag().toString();
			/**
			 * 以下是与对应的点击事件*/
			if (str.equals("ebci")) {
				/**
				 * 退出
				 */
				saveContent(item, filepath);
				closeActivity();
			} else if (str.equals("ebri")) {
				/**
				 * 在文章内容的处缩进
				 *  */
				retractContent();
			} else if (str.equals("ebfai")) {
				/**
				 * 文字放大
				 */
				setContentTextSize(1);

			} else if (str.equals("ebfmi")) {
				/**
				 * 文字缩小
				 *  */
				setContentTextSize(-1);

			} 
			else if (str.equals("ebfi")) {
				/**
				 * 保存
				 */
				saveContent(item, filepath);
			}

		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first event of a Back press is handled, so holding the key does not save
		// repeatedly; other keys get the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			saveContent(item, filepath);
			closeActivity();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 文章缩进
	 *  */
	public void retractContent() {
		if (isInTheBox) {
			int index = ebc.getSelectionStart();
			// Inserts two full-width spaces at the start of the current selection.
			ebc.getText().insert(index, "　　");
		}
	}

	/**
	 * 保存文件
	 * @param item  第几章
	 * @param filepath  文件路径
	 */
	public void saveContent(String item, String filepath) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String str = sdf.format(new Date(System.currentTimeMillis()));
		try {
			/**
			 * 保存索引文件
			 */
			if (!item.equals("null")) {
				// Derives the index path by dropping the last path segment and appending .bbe; for
				// "books/novel/3.txt" that gives "books/novel.bbe".
				String index = filepath.substring(0, filepath.lastIndexOf("/"))
						+ ".bbe";
				String indextext = fileAccess.readFileSdcard(sdcard + index);
				JSONArray jsonArray = new JSONArray(indextext);
				// Only the element whose position equals item is changed, and the whole array is
				// written back. Here fontNumber keeps the "字" suffix, unlike the chapter file
				// below.
				for (int j = 0; j < jsonArray.length(); j++) {
					if (j == Integer.parseInt(item)) {
						JSONObject jObject = (JSONObject) jsonArray.get(j);
						jObject.putOpt("chaptersContent", ebcc.getText()
								.toString());
						jObject.putOpt("lastTime", str); // 最后更新时间
						jObject.putOpt("fontNumber",
								String.valueOf(ebc.getText().length()) + "字"); // 字数
					}
				}
				fileAccess.writeFileSdcard(sdcard + index,
						jsonArray.toString());
			}

			/****
			 * 保存小说文件
			 */
			JSONArray newjsonArray = new JSONArray(text);
			JSONObject newjObject = (JSONObject) newjsonArray.get(0);
			newjObject.putOpt("chaptersContent", ebcc.getText().toString()); // 标题内容
			newjObject.putOpt("fontNumber", String.valueOf(ebc.getText()
					.length())); // 字数
			newjObject.putOpt("lastTime", str); // 最后更新时间
			newjObject.putOpt("content", ebc.getText().toString()); // 文章
			fileAccess.writeFileSdcard(sdcard + filepath,
					newjsonArray.toString());
			Toast.makeText(getApplication(), "已经保存", Toast.LENGTH_SHORT).show();
		} catch (JSONException e) {
			Toast.makeText(getApplication(), "保存失败", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * @param i 正数 字体变大 负数字体变小
	 */
	public void setContentTextSize(int i) {

		// getTextSize is in pixels, and the new size is applied in pixels, so each click changes
		// it by one pixel. The size stops shrinking at 0 and growing at 100, and the check is
		// made before the step.
		int size = (int) ebc.getTextSize();
		// With size 0 and i = -1 only the toast appears. With size 99 and i = 1 the size becomes
		// 100, and the next increase is refused.
		if (i < 0 && size <= 0) {
			Toast.makeText(context, "已经到达最小限制", Toast.LENGTH_SHORT).show();
		} else if (i > 0 && size >= 100) {
			Toast.makeText(context, "已经到达最大限制", Toast.LENGTH_SHORT).show();
		} else
			ebc.setTextSize(TypedValue.COMPLEX_UNIT_PX, size + i);

	}

	/**
	 * 关闭该界面
	 */
	public void closeActivity() {
		finish();
	}

	/**
	 * Converts dp to pixels with the display density, rounding to the nearest pixel by adding 0.5
	 * before truncating: 10 dp at density 1.5 gives 15.5, which is cast to 15.
	 */
	public int Dp2Px(Context context, float dp) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dp * scale + 0.5f);
	}
}
