/*
 * Shows and edits the chapter list of one novel, kept as a JSON array file on external storage
 * whose path, relative to the storage root, comes in the "filepath" extra. thread() reads and
 * parses that file on a worker thread into parallel arrays sized by num, then messages handler,
 * which on the UI thread rebuilds the adapter, shows the chapter count and dismisses the progress
 * dialog. Adding and deleting both rewrite the whole list file from the raw text kept by the last
 * load, then call thread() to reload. Tapping a row opens EditBoxActivity with that row's index
 * and chapter file path. The text, num and array fields are written on the worker thread and read
 * on the UI thread.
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
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NovelListActivity extends Activity {
private Context context;
private ProgressDialog pd;
private ListView listView;
private BaseAdapter baseAdapter;
/**
 * sdcard already ends in a separator, so filepath is joined to it directly, as in
 * sdcard+"books/a.bbe".
 */
private String text,filepath,sdcard=Environment.getExternalStorageDirectory()+File.separator;
private FileAccess fileAccess;
private int num;
private ImageView novelListItemClose,nlini;
private TextView nlicn;
/**
 * These four arrays are parallel by list position, all of length num, and are replaced together on
 * each load.
 */
private String[] chaptersContent;
private String[] fontNumber;
private String[] lastTime;
private String[] chaptersFilepath;

@SuppressLint("HandlerLeak")
Handler handler=new Handler(){
	public void handleMessage(Message msg){
		loadListView();
		nlicn.setText(String.valueOf(num));
		pd.dismiss();
	}
};
 
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_novellist);
        context=this;
        // The dialog stays up until the first load posts to handler.
        pd=ProgressDialog.show(NovelListActivity.this,null, "章节加载中...");
        filepath=getIntent().getStringExtra("filepath");
        nlicn=(TextView) this.findViewById(R.id.novelListItemChapterNumber); //展示章节数
        listView=(ListView) this.findViewById(R.id.novelListListView); //章节列表视图
        novelListItemClose=(ImageView) this.findViewById(R.id.novelListItemClose); //关闭列表按钮
        novelListItemClose.setOnClickListener(new View.OnClickListener() {
	         @Override
	         public void onClick(View v) {	
	        	closeActivity();
	         }
        });        
        nlini=(ImageView) this.findViewById(R.id.novelListItemNewlyIncreased);
        nlini.setOnClickListener(new View.OnClickListener() {
	         @SuppressLint("SimpleDateFormat")
			@Override
	         public void onClick(View v) {	
	        	pd=ProgressDialog.show(NovelListActivity.this,null, "新增章节...");
	   			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");   
	   			Date curDate =  new Date(System.currentTimeMillis());//获取当前时间   
	   			String time = formatter.format(curDate); 
	   			// The millisecond timestamp names the new chapter file, so two adds give distinct
	   			// files unless they fall in the same millisecond.
	   			SimpleDateFormat sdf= new SimpleDateFormat("yyyyMMddHHmmssSSS");
	   			String name=sdf.format(new Date());
	   			try {
					JSONObject jsonObject=new JSONObject();
					jsonObject.put("chaptersContent", "新增章节");
					jsonObject.put("fontNumber", "4字");
					jsonObject.put("lastTime",time);
	   				// The folder is the list path cut at its first '.', so "books/a.bbe" gives
	   				// "books/a/<name>.bbe"; a path with no '.' makes substring throw, which lands
	   				// in the catch.
	   				String strfilepath=filepath.substring(0,filepath.indexOf("."))+"/"+name+".bbe";
					jsonObject.put("filepath",strfilepath );
					
					// The new entry is appended to the array parsed from text, the contents as of
					// the last load; text and fileAccess are set only in loadListData, so this
					// relies on a load having run.
					JSONArray jsonArray=new JSONArray(text);
					jsonArray.put(jsonObject);
					fileAccess.writeFileSdcard(sdcard+filepath,jsonArray.toString());
					
					File file=new File(sdcard+strfilepath);
					if(!file.exists())
						file.createNewFile();
					// The chapter file holds a one-element array with its own title, word count,
					// start and last time and content, both times equal to the list entry's
					// lastTime.
					fileAccess.writeFileSdcard(sdcard+strfilepath, "[{\"author\":\"\",\"chaptersContent\":\"新增章节\",\"fontNumber\":\"4\",\"startTime\":\""+time+"\",\"lastTime\":\""+time+"\",\"content\":\"新增内容\"}]");
					
					// The reload runs on a worker thread, so num and the arrays may not yet be
					// updated when notifyDataSetChanged and the EditBoxActivity launch below run;
					// the item passed is the new chapter's index in the list just written.
					thread();
			        baseAdapter.notifyDataSetChanged();
			        intent(context,EditBoxActivity.class,String.valueOf(jsonArray.length()-1),strfilepath);
				} catch (Exception e) {
					e.printStackTrace();
					pd.dismiss();
				}
			        
	        	}
        });  
        ImageView refresh=(ImageView) this.findViewById(R.id.novelListItemRefresh);
        refresh.setOnClickListener(new View.OnClickListener() {
	         @Override
	         public void onClick(View v) {
	        	thread();
	         }
        });
        thread();
	}

    public void loadListData(){
		try {
			// A new FileAccess is built on every load; the add and delete handlers use whichever
			// one the latest load left.
			fileAccess=new FileAccess(context);
			text=fileAccess.readFileSdcard(sdcard+filepath);
			JSONArray jsonArray=new JSONArray(text);
			num=jsonArray.length(); //生成读取列表的条数
			chaptersContent=new String[num]; //生成读取到的列表内容
			fontNumber=new String[num];
			lastTime=new String[num];
			chaptersFilepath=new String[num];
			for(int i=0;i<num;i++){
				// Each element must be a JSON object with all four keys; a missing key throws
				// JSONException and ends the loop early.
				JSONObject jsonObject=(JSONObject) jsonArray.get(i);
					chaptersContent[i]=jsonObject.getString("chaptersContent"); //章节标题
					fontNumber[i]=jsonObject.getString("fontNumber"); //字数
					lastTime[i]=jsonObject.getString("lastTime"); //最后更新时间
					chaptersFilepath[i]=jsonObject.getString("filepath"); //文件路径
					System.out.println(chaptersContent[i]+" "+fontNumber[i]+" "+lastTime[i]+" "+chaptersFilepath[i]);
			}
		} catch (JSONException e) {
			// Runs only when the list file fails to parse; the Toast is shown on the UI thread.
			runOnUiThread(new Runnable() {
				public void run() {
					Toast.makeText(getApplication(), "列表内容加载失败", Toast.LENGTH_SHORT).show();
				}
			});
		}
    }

    public void loadListView(){
		// A new adapter is set on every reload; getCount reads num, so count and arrays agree once
		// a load has finished.
		listView.setAdapter(baseAdapter=new BaseAdapter(){

			@Override
			public int getCount() {
				return num;
			}

			@Override
			public Object getItem(int position) {
				return position;
			}

			@Override
			public long getItemId(int position) {
				return position;
			}
			@Override
			public View getView(final int position, View convertView, ViewGroup parent) {
				getLayoutInflater();
				// A fresh row is inflated each time, ignoring convertView, so each row gets its
				// own delete and touch listeners.
				View view = LayoutInflater.from(context).inflate(R.layout.novellist_listview_item, null);
				TextView nlic=(TextView) view.findViewById(R.id.novelListItemChaptersContent);
				TextView nlifn=(TextView) view.findViewById(R.id.novelListItemFontNumber);
				TextView nlit=(TextView) view.findViewById(R.id.novelListItemTime);
				nlic.setText(chaptersContent[position]);
				nlifn.setText(fontNumber[position]);
				nlit.setText(lastTime[position]);
				Button nlid=(Button) view.findViewById(R.id.novelListItemDelete);
				nlid.setOnClickListener(new View.OnClickListener() {
		    	         @Override
		    	         public void onClick(View v) {
		    	     		// Copies every entry except the one at position, rewrites the whole
		    	     		// list file and reloads; position is the index in the list as last
		    	     		// loaded.
		    	     		JSONArray ja2=new JSONArray();
		    	     		   
		    	     	            JSONArray ja1;
									try {
										ja1 = new JSONArray(text);
				    	     	        for (int i = 0; i < ja1.length(); i++) { 
					    	     	            JSONObject jo = (JSONObject) ja1.get(i); 
					    	     	            if (i != position) {  
					    	     	                ja2.put(jo);    
					    	     	            }  
				    	     	        }   
										fileAccess.writeFileSdcard(sdcard+filepath, ja2.toString());
										thread();	
								} catch (JSONException e) {
									e.printStackTrace();
								}
			  	         }
			  	 });  
				
				
				view.setOnTouchListener(new View.OnTouchListener() {
					// dx and ux hold the down and up x positions; mx stays 0 unless a move event
					// arrives, which is how a tap is told from a drag.
					float dx = 0;
					float ux = 0;
					float mx = 0;

					public boolean onTouch(View v, MotionEvent event) {

						if (event.getAction() == MotionEvent.ACTION_DOWN) { // 按下
							dx = event.getX();
						} else if (event.getAction() == MotionEvent.ACTION_UP) { // 抬起
							ux = event.getX();

							   if(mx==0){
								    // A press and release with no move opens the editor for this
								    // row.
								    intent(context,EditBoxActivity.class, String.valueOf(position), chaptersFilepath[position]);
								   }
							   else{
								   // A leftward drag of at least 20 px, e.g. down at 300 and up at
								   // 270 giving 30, shifts the row content 80dp; mx is not cleared
								   // then, so the next tap on that row scrolls it back instead of
								   // opening it.
								   if ((int) (dx - ux) >= 20) {
									   v.setScrollX(Dp2Px(context, 80)); //平移距离自定义
								   	}
								   else{
									   v.setScrollX(0);
									   mx=0;
								   }	
							   }
						} else if (event.getAction() == MotionEvent.ACTION_MOVE) { // 移动
							mx = event.getX();
						}
						// Returning true consumes each event on the row, so opening and sliding
						// happen only through this listener.
						return true;
					}
				});

				return view;
			}

		});
		// Scrolls to the last row, where added chapters appear since they are appended.
		listView.setSelection(listView.getAdapter().getCount()-1);
    }
    
    public void thread(){
        // Each call starts its own thread, so overlapping calls each post a refresh when done.
        new Thread(new Runnable() {
            public void run() {
        		loadListData();  	
        		handler.sendEmptyMessage(0);
            }
        }).start();
    }
    
    public void intent(Context context1,Class<?> cls,String item,String filepath){
		Intent intent=new Intent(context1,cls);
		intent.putExtra("item", item);
		intent.putExtra("filepath",filepath);
		// The intent is built with context1 but started through the stored activity context; item
		// is the row index as a string.
		context.startActivity(intent);	
    }

	public void closeActivity(){
			finish();
	}
    
	/**
	 * Rounds to the nearest pixel, e.g. 80dp at density 1.5 gives 120.
	 */
	public int Dp2Px(Context context, float dp) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dp * scale + 0.5f);
	}
	
     /**
     * 设置添加屏幕的背景透明度
     */
    public void backgroundAlpha(float bgAlpha)
    {
          WindowManager.LayoutParams lp = getWindow().getAttributes();
          lp.alpha = bgAlpha; //0.0-1.0
          getWindow().setAttributes(lp);
    }
	
    /**
    * 弹窗关闭时恢复背景透明度
    */
    class poponDismissListener implements PopupWindow.OnDismissListener{
    	  
          @Override
          public void onDismiss() {
        	  // Restores full window opacity when a popup using this listener is dismissed.
        	  backgroundAlpha(1f);
          }
    
    }


}
