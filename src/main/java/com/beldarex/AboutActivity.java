/*
 * Shows the about layout and ends the screen when its close button is clicked, the click listener
 * handing off to close().
 */
package com.beldarex;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

public class AboutActivity extends Activity {

	private Button close;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		// The cast assumes aboutClose in activity_about is a Button.
		close = (Button)findViewById(R.id.aboutClose);
		close.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				close();
			}
			
		});
	}
	 /**
	  * Only calls finish().
	  */
	 public void close(){
		 finish();
	 }

}
