/*
 * Sets up process-wide state when the app starts: a static instance, the native mg20pbase library,
 * a MediaPlayerService, the installed version code, the display size and an xUtils database named
 * singmi. Other code reaches these through getInstance, the public fields and
 * getMediaPlayerService once onCreate has run.
 */
package com.bw.mobiletv.ui;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.util.DisplayMetrics;

import com.bw.mobiletv.ui.service.MediaPlayerService;
import com.lidroid.xutils.DbUtils;

public class MyApplacation extends Application {

	private static MyApplacation sInstance;
	public static final String DOWNLOAD_FOLD_NAME = "SingMi";
	/**
	 * Computed once when the class loads, from the external storage root plus the folder name.
	 */
	public static final String DOWNLOAD_FOLD_PATH = Environment.getExternalStorageDirectory().toString()+"/"+DOWNLOAD_FOLD_NAME;

	public int currentVersion;
	
	private MediaPlayerService mediaPlayerService;
	public DbUtils db;

	public int screenWidth;
	public int screenHeight;
	
	@Override
	public void onCreate() {
		super.onCreate();
		
		// Assigned before the other steps; until onCreate runs, getInstance returns null.
		sInstance = this;
		
		 // Catching Throwable also covers UnsatisfiedLinkError, so a missing native library is
		 // printed and start-up continues.
		 try {
	            System.loadLibrary("mg20pbase");
	        } catch (Throwable e) {
	            e.printStackTrace();
	        }
		 
		mediaPlayerService = new MediaPlayerService(this);
		 
		currentVersion = getVersionCode();
		
		getScreenSize();
		
		initDB();

	}

	/**
	 * A second database kept apart from the GetDB one: name singmi, version 1, held in the public
	 * db field.
	 */
	private void initDB() {
			DbUtils.DaoConfig config = new DbUtils.DaoConfig(this);
			config.setDbName("singmi");
			config.setDbVersion(1);
			
			db = DbUtils.create(config);
	}

	public static MyApplacation getInstance() {
		return sInstance;
	}
	
	
	/**
	 * Both values are pixels from the display metrics read at start-up.
	 */
	private void getScreenSize() {
		DisplayMetrics dm = getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
	}

	public int getVersionCode(){
		// Stays 0 when the package manager cannot find this app's own package.
		int versionCode = 0;  
		try {
            PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionCode = pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
		return versionCode;
	}

	public MediaPlayerService getMediaPlayerService(){
		return mediaPlayerService;
	}
}
