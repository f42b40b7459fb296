/*
 * Main screen of a small text editor that keeps its catalogue of documents as a JSON array in the
 * private file "editor.list", one object per document with code, bookname, number (the type label)
 * and filepath. On start it seeds that list and the storage folders, then shows the entries three
 * to a row through a rebuilt adapter. A drop-down menu leads to creating a document, which writes
 * a new .bbe JSON file under external storage and appends its entry to the list. A long press on
 * an entry allows renaming or removing it, except for position 0. Every change rewrites the whole
 * list file and then rereads it through initListView.
 */
package com.beldarex;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.appx.BDBannerAd;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends Activity {  
	/**
	 * The popup is created lazily by initFunctionPopWin and reused as the target of dismiss calls.
	 */
	private PopupWindow functionPopWin;
	private Context context;
	/**
	 * Toggle state for the menu button; the dismiss listener also clears it, so closing by an
	 * outside tap keeps the toggle in step.
	 */
	private boolean isOpen = false;
	private Button titleFunction;
	private Button titleHelp;
	private BaseAdapter baseAdapter;
	private String[] code = null ;
	/**
	 * Parallel arrays filled by initListView, where index i in each holds field i of the same list
	 * entry.
	 */
	private String[] bookname;
	private String[] number;
	private String[] filepath;
	/**
	 * Entry count from the last successful read; getCount and the bounds checks in getView both
	 * depend on it.
	 */
	private int num;
	private int numOCL;
	private FileAccess fileAccess;
	/**
	 * Set by the type buttons of the new-document dialog and read later by its confirm button, so
	 * the type must be picked before confirming.
	 */
	private  String titleStr;
	private  String typeStr;
	private  String pathStr;
	/**
	 * Raw text last read from editor.list; newArticles, modification and delete parse this copy
	 * instead of rereading the file, so initListView must have run first.
	 */
	private  String listJson;
	
	private ListView listView;
	
	/**
	 * Root of external storage with a trailing separator; every document path below is appended to
	 * it.
	 */
	private String sdcard = Environment.getExternalStorageDirectory() + File.separator; 
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.activity_main); 
		
		context = MainActivity.this;
		
		// Banner ad placed into the container view from the layout.
		BDBannerAd Ad = new BDBannerAd(this, "YOUR_APP_KEY","YOUR_AD_PLACE_ID");
		Ad.setAdSize(1);
		RelativeLayout adLayout = (RelativeLayout) findViewById(R.id.appx_banner_container);
		adLayout.addView(Ad);

		fileAccess = new FileAccess(context);
		
	    // The first-run flag is stored once, so the seeded list is written only on the first
	    // launch and later edits are not overwritten.
	    SharedPreferences sharedPreferences = getSharedPreferences("share", MODE_PRIVATE); 
	    boolean isFirstRun = sharedPreferences.getBoolean("isFirstRun", true); 
	    SharedPreferences.Editor editor = sharedPreferences.edit(); 
	    if (isFirstRun) { 
	         Log.d("debug", "第一次运行");
	         // The seed list holds one notice entry, which lands at position 0; modification and
	         // delete refuse that position.
	         String str = "[{\"code\":\"00001\",\"bookname\":\"公告\",\"number\":\"TXT\",\"filepath\":\"/BlueBananaEditor/txt/gonggao.bbe\"}]";
	         fileAccess.writeFileData("editor.list", str);
	         editor.putBoolean("isFirstRun", false); 
	         editor.commit(); 
	     } else { 
	         Log.d("debug", "不是第一次运行");
	     } 

	    // Folders and the notice file are created before the list is shown, so the seeded entry
	    // points at an existing file.
	    initFolder();
	    initData();
	    listView = (ListView) findViewById(R.id.contentListView); 
	    initListView(listView);
    }  
    //初始化数据
    public void initData(){
    	//功能菜单
    	titleFunction = (Button)findViewById(R.id.editBoxCloseButton);
		// Each tap flips between opening and closing the function popup.
		titleFunction.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				if (!isOpen) {
					initFunctionPopWin();
					isOpen = true;
				} else {
					functionPopWin.dismiss();
					isOpen = false;
				}
			}
		});
		//帮助按钮：刷新列表
		titleHelp = (Button)findViewById(R.id.editBoxHelpButton);
		// Rebuilds the list from the file, picking up any change made elsewhere.
		titleHelp.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				initListView(listView);
			}
		});
    }
    
 	public void initFolder(){
		 // The parent folder comes first because mkdir creates one level only, so the subfolders
		 // would fail if it did not exist yet.
		 String[] pathstr = new String[]{"/BlueBananaEditor","/BlueBananaEditor/novel","/BlueBananaEditor/story", 
				 			"/BlueBananaEditor/txt","/BlueBananaEditor/jottings"};
		 for (int i = 0; i < pathstr.length; i++) {
			 File file = new File(sdcard + pathstr[i]);
			 if (!file.exists() && !file.isDirectory()) {  
		            file.mkdir();  
		        }  
		 }
		 
		 // The notice document is written only when missing, so its content and times are set
		 // once.
		 File file = new File(sdcard + "/BlueBananaEditor/txt/gonggao.bbe");
		 SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//自定义格式
         String time = sdf.format(new Date(System.currentTimeMillis()));
		 if (!file.exists()) { 
		   try {
			file.createNewFile();
			// A document file is a JSON array of chapter objects; here one chapter whose start and
			// last times are the same moment.
			String str = "[{\"author\":\"\",\"chaptersContent\":\"公告\",\"fontNumber\":\"21\",\"startTime\":\""+time+"\",\"lastTime\":\""+time+"\",\"content\":\"编辑器支持类型：TXT、随笔、小说、故事。\r\n\"}]";
			fileAccess.writeFileSdcard(sdcard + "/BlueBananaEditor/txt/gonggao.bbe", str);
			
		   } catch (IOException e) {
		   }
		  }
	 }
	
    //功能菜单弹窗
    public void initFunctionPopWin(){
    	// One listener serves all three menu buttons, choosing the action by the tag set below,
    	// then dismissing the popup, which fires the dismiss listener.
    	View.OnClickListener popOCL = new View.OnClickListener(){
			public void onClick(View v) {
				String value = v.getTag().toString();
				if (value.equals("news")) {
					newArticles();
				} else if (value.equals("about")) {
					about();
				} else if (value.equals("advice")) {
					advice();
				}
				functionPopWin.dismiss();
			}
		};
		
		// A new popup is built only when none is showing, so a second call while it is open does
		// nothing.
		if (functionPopWin == null || !functionPopWin.isShowing()){
			View contentView = LayoutInflater.from(context).inflate(R.layout.function_popwin, null);
			functionPopWin = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			// The background drawable, together with outside touch, lets a tap outside the popup
			// close it.
			functionPopWin.setBackgroundDrawable(new BitmapDrawable());
			functionPopWin.setFocusable(true);
			functionPopWin.setOutsideTouchable(true);
			
			Button news = (Button) contentView.findViewById(R.id.news);
			news.setTag("news");
			news.setOnClickListener(popOCL);
			
			Button about = (Button) contentView.findViewById(R.id.about);
			about.setTag("about");
			about.setOnClickListener(popOCL);
			
			Button advice = (Button) contentView.findViewById(R.id.advice);
			advice.setTag("advice");
			advice.setOnClickListener(popOCL);
			
			// Dims the activity window while the popup is open; the dismiss listener restores full
			// opacity.
			backgroundAlpha(0.9f);
			functionPopWin.setOnDismissListener(new poponDismissListener());
			functionPopWin.setAnimationStyle(R.style.popupAnimation);
			functionPopWin.showAsDropDown(titleFunction);
		}
    }
    //意见
    public void advice(){
    	Intent intent = new Intent();
		intent.setClass(MainActivity.this, AdviceActivity.class);
		startActivity(intent);
    }
    //关于
    public void about(){
    	Intent intent = new Intent();
		intent.setClass(MainActivity.this, AboutActivity.class);
		startActivity(intent);
    }
    //新建
    @SuppressLint("SimpleDateFormat")
	public void newArticles(){
    	// The dialog works in two steps: a type button creates the empty file and slides the
    	// layout to the title field, then the confirm button records the entry.
    	View newarticles = LayoutInflater.from(context).inflate(R.layout.newarticles, null);
    	AlertDialog.Builder ad = new AlertDialog.Builder(MainActivity.this);
		ad.setView(newarticles);
		ad.setInverseBackgroundForced(true);
		final AlertDialog dialog = ad.show();
		final LinearLayout lin = (LinearLayout)newarticles.findViewById(R.id.newarticlesLin);
		final TextView title = (TextView)newarticles.findViewById(R.id.newarticlesTypeTitle);
		final EditText content = (EditText)newarticles.findViewById(R.id.newarticlesContent);
		Button yes = (Button)newarticles.findViewById(R.id.newarticlesContentButtonYes);
		Button no = (Button)newarticles.findViewById(R.id.newarticlesContentButtonNo);
		yes.setOnClickListener(new View.OnClickListener(){
			public void onClick(View arg0) {
				// The text typed here becomes the entry's displayed name.
				titleStr = content.getText().toString();
				dialog.dismiss();
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//自定义格式
	            String time = sdf.format(new Date(System.currentTimeMillis()));
				try {
					// Appends to the list as last read, so the new entry takes the next position
					// after the existing ones.
					JSONArray ja = new JSONArray(listJson);
					JSONObject jo = new JSONObject();
					jo.put("code", "123123");
					jo.put("bookname", titleStr);
					jo.put("number", typeStr);
					jo.put("filepath", pathStr);
					ja.put(jo);
					fileAccess.writeFileData("editor.list", ja.toString());
					
					String[] type = new String[]{"TXT", "随笔", "小说", "故事"};
				     // Novels, index 2 of the labels, start as an empty array plus a folder of the
				     // same name without the extension, e.g. "/BlueBananaEditor/novel/X.bbe" gives
				     // folder "/BlueBananaEditor/novel/X".
				     if (typeStr.equals(type[2])){
				    	 fileAccess.writeFileSdcard(sdcard + pathStr, "[]");
				    	 File file = new File(sdcard + pathStr.substring(0, pathStr.indexOf(".bbe")));
			    		 file.mkdir();
			    	 } else {
			    		 // Every other type gets one placeholder chapter stamped with the current
			    		 // time.
			    		 String str = "[{\"author\":\"\",\"chaptersContent\":\"新增标题\",\"fontNumber\":\"4\",\"startTime\":\""+time+"\",\"lastTime\":\""+time+"\",\"content\":\"新增内容\"}]";
			    		 fileAccess.writeFileSdcard(sdcard + pathStr, str);
			    	 }
				     
				     
					Toast.makeText(context, "创建成功", Toast.LENGTH_SHORT).show();
					// Rereads the rewritten list so the new entry appears at once.
					initListView(listView);
				} catch (JSONException e) {
				}
			}
		});
		no.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
		
		// The tag of each type button equals its folder name, and the same index in the label
		// array gives its display label.
		View.OnClickListener newOCL = new View.OnClickListener(){
			public void onClick(View v) {
				String value = v.getTag().toString();
				SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmssSSS");
				String dateStr = format.format(new Date());
				// The file name is the current time to the millisecond plus ".bbe", so two
				// documents made in the same millisecond would share a name.
				String filepathNew = dateStr + ".bbe";
				String[] pathstr = new String[]{"txt", "jottings", "novel", "story"};
				String[] type = new String[]{"TXT", "随笔", "小说", "故事"};
				 // For tag "jottings" the match is i = 1, giving label "随笔" and path
				 // "/BlueBananaEditor/jottings/<stamp>.bbe".
				 for (int i = 0; i < pathstr.length; i++) {
					 if (value.equals(pathstr[i])){
						 File file = new File(sdcard + "/BlueBananaEditor/"+pathstr[i]+"/"+filepathNew);
						 pathStr = "/BlueBananaEditor/"+pathstr[i]+"/"+filepathNew;
						 if (!file.exists()) { 
							   try {
							    file.createNewFile();
							   } catch (IOException e) {
							   }
						 }
						 title.setText(type[i]);
						 typeStr = type[i];
					 }
				 }
				// Scrolling the layout sideways by 250 dp moves the view from the type buttons to
				// the title input.
				lin.setScrollX(Dp2Px(context,250));
			}
		};
		
		Button b1 = (Button)newarticles.findViewById(R.id.newarticlesTTxt);
		Button b2 = (Button)newarticles.findViewById(R.id.newarticlesEssay);
		Button b3 = (Button)newarticles.findViewById(R.id.newarticlesNovel);
		Button b4 = (Button)newarticles.findViewById(R.id.newarticlesStory);
		b1.setTag("txt");
		b2.setTag("jottings");
		b3.setTag("novel");
		b4.setTag("story");
		b1.setOnClickListener(newOCL);
		b2.setOnClickListener(newOCL);
		b3.setOnClickListener(newOCL);
		b4.setOnClickListener(newOCL);
    }
    
  //初始化列表数据（每行显示三项）
   public void initListView(ListView listView){
    	try {
    		// Each call rereads the file and replaces all arrays and the adapter, so the screen
    		// always matches the stored list.
    		listJson = fileAccess.readFileData("editor.list");
			JSONArray jsonArray = new JSONArray(listJson);
			num = jsonArray.length();
			code = new String[num];
			bookname = new String[num];
			number = new String[num];
			filepath = new String[num];
			// The code field is not copied here; only name, type and path are needed for display
			// and opening.
			for (int i = 0; i < num; i++) {
				JSONObject jsonObject = (JSONObject) jsonArray.get(i);
				bookname[i] = jsonObject.getString("bookname");
				number[i] = jsonObject.getString("number");
				filepath[i] = jsonObject.getString("filepath");
			}
			
			// Row r shows entries 3r, 3r+1 and 3r+2; a new view is inflated for each row rather
			// than reusing the recycled one.
			baseAdapter= new BaseAdapter() {
				public View getView(int arg0, View v, ViewGroup arg2) {
					// The row start index, e.g. row 1 starts at entry 3.
					int numOCL = arg0*3;
					getLayoutInflater();
					View listContentView = LayoutInflater.from(context).inflate(R.layout.editor_listview_item, null);
					
					RelativeLayout bookGoneOne = (RelativeLayout) listContentView.findViewById(R.id.bookGoneOne);
					TextView bookTextOne = (TextView) listContentView.findViewById(R.id.bookTextOne);
					TextView bookNumOne = (TextView) listContentView.findViewById(R.id.bookNumOne);
					Button bookButtonOne = (Button) listContentView.findViewById(R.id.bookButtonOne);
					
					bookGoneOne.setVisibility(View.VISIBLE);
					bookButtonOne.setVisibility(View.VISIBLE);
					
					bookTextOne.setText(bookname[numOCL]);
					bookNumOne.setText(number[numOCL]);
					
					bookButtonOne.setOnClickListener(new clickItem(numOCL));
					bookButtonOne.setOnLongClickListener(new longClick(numOCL, bookname[numOCL]));
				
					// Since numOCL is a multiple of three, the first part always holds, and the
					// slot is filled only if entry numOCL+1 exists; with num = 5, row 1 shows
					// entry 4 here.
					if ((numOCL+1 == 1 || (numOCL+1)%3 == 1) && (numOCL+1) <= num-1){
						RelativeLayout bookGoneTwo = (RelativeLayout) listContentView.findViewById(R.id.bookGoneTwo);
						TextView bookTextTwo = (TextView) listContentView.findViewById(R.id.bookTextTwo);
						TextView bookNumTwo = (TextView) listContentView.findViewById(R.id.bookNumTwo);
						Button bookButtonTwo = (Button) listContentView.findViewById(R.id.bookButtonTwo);
						
						bookGoneTwo.setVisibility(View.VISIBLE);
						bookButtonTwo.setVisibility(View.VISIBLE);
						
						bookTextTwo.setText(bookname[numOCL+1]);
						bookNumTwo.setText(number[numOCL+1]);
						
						bookButtonTwo.setOnClickListener(new clickItem(numOCL+1));
						bookButtonTwo.setOnLongClickListener(new longClick(numOCL+1, bookname[numOCL+1]));
					}
					
					
					// The same check for the third slot; with num = 5, row 1 would need entry 5,
					// which is past the last index 4, so the slot stays unfilled.
					if ((numOCL+2 == 2 || (numOCL+2)%3 == 2) && (numOCL+2) <= num-1){
						RelativeLayout bookGoneThree = (RelativeLayout) listContentView.findViewById(R.id.bookGoneThree);
						TextView bookTextThree = (TextView) listContentView.findViewById(R.id.bookTextThree);
						TextView bookNumThree = (TextView) listContentView.findViewById(R.id.bookNumThree);
						Button bookButtonThree = (Button) listContentView.findViewById(R.id.bookButtonThree);
						
						bookGoneThree.setVisibility(View.VISIBLE);
						bookButtonThree.setVisibility(View.VISIBLE);
						
						bookTextThree.setText(bookname[numOCL+2]);
						bookNumThree.setText(number[numOCL+2]);
						
						bookButtonThree.setOnClickListener(new clickItem(numOCL+2));
						bookButtonThree.setOnLongClickListener(new longClick(numOCL+2, bookname[numOCL+2]));
					}
					
					return listContentView;
				}
				public long getItemId(int arg0) {
					return arg0;
				}
				public Object getItem(int arg0) {
					return arg0;
				}
				// Row count is num divided by three rounded up, and one row when num is below
				// three, e.g. 6 gives 2 and 7 gives 3.
				public int getCount() {
					if (num < 3) {
						return num / 3 + 1;
					} else {
						if ((num % 3) == 0) {
							return num / 3;
						} else {
							System.out.println((num / 3) +1);
							return (num / 3) + 1;
						}
					}
				}
			};
			listView.setAdapter(baseAdapter);
			
		} catch (JSONException e) {
			// On a parse failure the arrays and adapter from the previous read stay in place.
			Toast.makeText(getApplication(), "读取列表失败", Toast.LENGTH_SHORT).show();
		}
		if (baseAdapter != null) {
			baseAdapter.notifyDataSetChanged();
		}
    }	
	
    /**
     * Opens the document at a list position; the position is fixed when the row is drawn.
     */
    class clickItem implements View.OnClickListener{
    	private int num;
		public clickItem(int num){
			this.num = num;
		}
		public void onClick(View arg0) {
			// Novels open their chapter list, the other known labels open the editor; any other
			// label does nothing.
			if (number[num].equals("故事")){
				intent(context, EditBoxActivity.class, "null",filepath[num]);
			} else if (number[num].equals("随笔")){
				intent(context, EditBoxActivity.class, "null",filepath[num]);
			} else if (number[num].equals("小说")){
				intent(context, NovelListActivity.class, "null",filepath[num]);
			} else if (number[num].equals("TXT")){
				intent(context, EditBoxActivity.class, "null",filepath[num]);
			}
		}
    }
	
	/**
	 * Keeps the position and name captured at draw time for the rename and delete menu.
	 */
	class longClick implements View.OnLongClickListener{
		private int num;
		private String titleStr;
		public longClick(int num, String titleStr) {
			this.num = num;
			this.titleStr = titleStr;
		}
		public boolean onLongClick(View v) {
			longPopup(num, titleStr);
			// Returning true consumes the long press, so the plain click handler does not also
			// fire.
			return true;
		}
	}
	
	/**
	 * Shows a dark dialog with the entry name and buttons for renaming and removal; a single tap
	 * on the name swaps it for an edit field preset to the same text with the cursor at its end.
	 */
	public void longPopup(final int num, final String titleStr){
		
		View longmenu = LayoutInflater.from(context).inflate(R.layout.secondmenu_popwin, null);
		AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this, AlertDialog.THEME_DEVICE_DEFAULT_DARK);
		builder.setInverseBackgroundForced(true);
		final AlertDialog dialog = builder.create();
		dialog.setView(longmenu);
		dialog.show();
		

		final TextView title = (TextView) longmenu.findViewById(R.id.secondmenuTitle);
		String tips = "<br/><font color='#CCCCCC' size='-6'>(双击修改标题)</font>";
		// The name is rendered as HTML with a smaller grey hint line under it.
		title.setText(Html.fromHtml(titleStr + tips));
		final EditText titleEdit = (EditText) longmenu.findViewById(R.id.secondmenuTitleEdit);
		titleEdit.setText(titleStr);
		titleEdit.setSelection(titleStr.length());
		title.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				titleEdit.setVisibility(View.VISIBLE);
				title.setVisibility(View.GONE);
			}
		});
		Button modification = (Button) longmenu.findViewById(R.id.modification);
		Button delete = (Button) longmenu.findViewById(R.id.delete);
		// Renaming reads the edit field whether or not it was revealed, so an unchanged field
		// keeps the old name.
		modification.setOnClickListener(new View.OnClickListener(){
			public void onClick(View arg0) {
				modification(num, titleEdit);
				dialog.dismiss();
			}
		});
		delete.setOnClickListener(new View.OnClickListener(){
			public void onClick(View arg0) {
				delete(num);
				dialog.dismiss();
			}
		});
	}
	
	public void modification(int num, EditText titleEdit){
		String title = titleEdit.getText().toString();
		if (title.length() != 0){
			// Position 0 holds the notice and is refused, as is an empty title.
			if (num != 0){
				try {
					JSONArray ja = new JSONArray(listJson);
					for (int i = 0; i < ja.length(); i++){
						if (i == num){
							JSONObject jo = (JSONObject) ja.get(i);
							// Only the bookname of the entry at position num changes; path and
							// type stay as they were.
							jo.putOpt("bookname", title);
						}
					}
					fileAccess.writeFileData("editor.list", ja.toString());
					initListView(listView);
				} catch (JSONException e) {
				}
				Toast.makeText(context, "\""+title+"\"修改完成", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(context, "公告不能修改", Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(context, "标题为空不能修改", Toast.LENGTH_SHORT).show();
		}
	}
	
	public void delete(int num){
		String title = null;
		// Copies every entry except position num into a new array, which shifts later entries down
		// by one; only the list entry goes, and the document file on storage is left untouched
		// here.
		if (num != 0){
			try {
			JSONArray ja = new JSONArray(listJson);
			JSONArray ja0 = new JSONArray();
			for (int i = 0; i < ja.length(); i++){
				JSONObject jo = (JSONObject) ja.get(i);
				if (i != num){
					ja0.put(jo);
				} else {
					// The removed name is kept only for the confirmation message.
					title = jo.getString("bookname");
				}
			}
			fileAccess.writeFileData("editor.list", ja0.toString());
			initListView(listView);
			} catch (JSONException e) {
				
			}
			Toast.makeText(context, "\""+title+"\"删除完成", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(context, "公告不能删除", Toast.LENGTH_SHORT).show();
		}
	}
	
	
	//传递意图
	public void intent(Context ctx, Class<?> classs, String item, String filepath){
		Intent intent = new Intent(ctx , classs);  
		// The item extra is skipped only for a null reference; the string "null" passed by
		// clickItem is still added.
		if (item != null){
			intent.putExtra("item", item);
		}
		intent.putExtra("filepath", filepath);
		context.startActivity(intent);
	}
    
	/**
	 * Runs on every dismissal, whether from a menu choice, the menu button or an outside tap.
	 */
	class poponDismissListener implements PopupWindow.OnDismissListener{
		public void onDismiss() {
			backgroundAlpha(1f);
			isOpen = false;
		}
	}
	 /**
     *功能：设置屏幕的背景透明度
     * **/
	public void backgroundAlpha(float bgAlpha){
		// Window alpha runs from 0 to 1, with 1 fully opaque.
		WindowManager.LayoutParams lp = getWindow().getAttributes(); 
	    lp.alpha = bgAlpha;
	    getWindow().setAttributes(lp);
	}
	
	/**
	  * 功能：根据手机的分辨率从 dp 的单位 转成为 px(像素)
	 */
	public int Dp2Px(Context context, float dp) {
	    // Density is pixels per dp; adding 0.5 before truncating rounds to the nearest pixel, e.g.
	    // 3 dp at density 1.5 gives 4.5 + 0.5 = 5.
	    final float scale = context.getResources().getDisplayMetrics().density;
	    return (int) (dp * scale + 0.5f);
	 }
	
}
