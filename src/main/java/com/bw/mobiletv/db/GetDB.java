/*
 * Opens the MobileTv database at version 1 through xUtils DbUtils, with transactions and debug
 * logging on, for DAOs such as RingComboDao.
 */
package com.bw.mobiletv.db;

import android.content.Context;

import com.lidroid.xutils.DbUtils;

public class GetDB {
	public static final String DB_NAME = "MobileTv";
	public static final int DB_VERSION =1;
	
	public static DbUtils getDb(Context context){
		DbUtils db = DbUtils.create(context, DB_NAME, DB_VERSION, new DbUtils.DbUpgradeListener(){

			@Override
			public void onUpgrade(DbUtils db, int oldVersion, int newVersion) {
				
			}
		
		});
		// Both settings are reapplied to whatever handle create returns, on every call.
		db.configAllowTransaction(true);
		db.configDebug(true);
		return db;
	}
}
