/*
 * Sets up an ad helper with four endpoint URLs when the activity is created, starts it, and stops
 * it in onDestroy. When the helper reports through its resultForDown callback that loading is
 * finished, a message with what 0 is sent to mHandler, whose handleMessage then calls showDialog.
 */
package com.bratatro.coreads;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.bratatro.coreads.gmiles.R;
import com.bratatro.coreads.gmiles.XTAD;

public class Text extends Activity {
	String jfnew="http://ads-api.example/api/a.php?cid=002001";
	String jfall="http://ads-api.example/api/a.php?cid=001002";
	String jfexit="http://ads-api.example/api/a.php?cid=001002";
	String jfads="http://promo.example/new/kv.php?type=jiaping&k=3DRacingCar";
	XTAD xtad;
	public Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// Only what 0 is handled; messages with any other value reach the super call and are
			// otherwise ignored.
			if (msg.what == 0) {
				
				xtad.showDialog();
			}
		}
	};
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.begin);
		xtad = new XTAD(this,jfnew, jfall, jfexit, jfads);
		xtad.setDownAllAtStart(false);
		xtad.setResultForDown(new XTAD.resultForDown() {
			
			@Override
			public void loadFinsh() {
				// Posting a message makes showDialog run on the looper of the thread that built
				// this activity, not inside the callback itself.
				Message message = mHandler.obtainMessage();
				message.what = 0;
				message.sendToTarget();
			}
		});
		xtad.start();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the start call in onCreate.
		xtad.stop(); 
	}
}
