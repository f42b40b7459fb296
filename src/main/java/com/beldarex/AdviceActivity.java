/*
 * Collects a name and a piece of advice from two text fields and sends them as query parameters of
 * an HTTP GET. The submit click shows a progress dialog and starts a worker thread. That thread
 * stores the response body in response and posts an empty message. The handler then runs on the
 * main thread, dismisses the dialog and shows a failure toast only when response is null. The
 * close button just finishes the activity.
 */
package com.beldarex;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class AdviceActivity extends Activity {

	private EditText name;
	private EditText content;
	private ProgressDialog pd;
	private Button adviceSubmit;
	private Button close;
	/**
	 * Written by the worker thread before it posts to handler, and read by handleMessage; null
	 * means the request failed.
	 */
	private String response;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_advice);
		name = (EditText)findViewById(R.id.adviceName);
		content = (EditText)findViewById(R.id.adviceProposals);
		adviceSubmit = (Button)findViewById(R.id.adviceSubmit);
		adviceSubmit.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				// The GET runs on a worker thread behind a progress dialog and its result is stored in
				// response; each field is URI-encoded so spaces, ampersands and non-ASCII text in the
				// name or advice stay inside their own query parameter.
				final String urlString="http://feedback.example/index.php?name="
				+Uri.encode(name.getText().toString())+"&content="+Uri.encode(content.getText().toString());
				pd = ProgressDialog.show(AdviceActivity.this, null, "提交中...");
				new Thread(new Runnable() {
					@Override
					public void run() {
						response=executeHttpGet(urlString);
						handler.sendEmptyMessage(0);
					}
				}).start();
				
			}
			});
		
		close = (Button)findViewById(R.id.adviceClose);
		close.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				close();
			}
			
		});
	}
	 /**
	  * Created on the main thread, so handleMessage runs there and can dismiss pd and show a
	  * toast.
	  */
	 @SuppressLint("HandlerLeak")
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				pd.dismiss();
				if (response == null)
					Toast.makeText(AdviceActivity.this, "提交失败", Toast.LENGTH_SHORT).show();
			}
		};
		/**
		 * Opens the connection, reads the body line by line and joins the lines with no separator,
		 * so a body of "a" and "b" on two lines comes back as "ab". Any exception, including the
		 * IOException that getInputStream throws for an HTTP error status, is printed and leaves
		 * result null. The finally block disconnects and closes the reader whether or not reading
		 * succeeded.
		 */
		public String executeHttpGet(String urlpath){  
	          
		    String result = null;  
		    URL url = null;  
		    HttpURLConnection conn = null;  
		    InputStreamReader in = null;  
		    try {  
		        url = new URL(urlpath);  
		        conn = (HttpURLConnection)url.openConnection();  
		        in = new InputStreamReader(conn.getInputStream());  
		        BufferedReader bufferedReader = new BufferedReader(in);  
		        StringBuffer strBuffer = new StringBuffer();  
		        String line = null;  
		        while ((line = bufferedReader.readLine()) != null) {  
		            strBuffer.append(line);  
		        }  
		        result = strBuffer.toString();  
		    } catch (Exception e) {  
		        e.printStackTrace();  
		    } finally {  
		        if (conn != null) {  
		            conn.disconnect();  
		        }  
		        if (in != null) {  
		            try {  
		                in.close();  
		            } catch (IOException e) {  
		                e.printStackTrace();  
		            }  
		        }  
		    }  
		      
		    return result;  
		}  
	 public void close(){
		 finish();
	 }

}
