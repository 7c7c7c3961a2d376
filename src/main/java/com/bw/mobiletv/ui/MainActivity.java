package com.bw.mobiletv.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.Button;

import com.cmsc.cmmusic.init.InitCmmInterface;

public class MainActivity extends Activity{
	
	private Button button;
	/** The SDK thread's Looper, quit in onDestroy so that thread ends with this activity. */
	private volatile Looper sdkLooper;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// The SDK is first set up on the UI thread; the environment setup then runs on a
		// background thread.
		InitCmmInterface.initSDK(this);
		initSDK();
	}


	private void buyCrbtBack(String string) {
		
	}

	
	private void initSDK() {
		// InitSdkThread is used only as a Runnable here, so its run() executes on the outer
		// thread.
		new Thread(new InitSdkThread()).start();
	}
	
	class InitSdkThread extends Thread{
		@Override
		public void run() {
			super.run();
			// 初始化环境需要当前线程拥有 Looper
			Looper.prepare();
			sdkLooper = Looper.myLooper();
			InitCmmInterface.initCmmEnv(MainActivity.this);
			// loop() blocks, so this thread serves the SDK's messages until onDestroy quits it.
			Looper.loop();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (sdkLooper != null) {
			sdkLooper.quit();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Exits the SDK before finishing. Returning true skips the default back handling.
			InitCmmInterface.exitApp(this);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	
}
