package com.bw.mobiletv.ui;

public final class MyConfig {
	/**
	 * Ends with a slash so relative paths can be appended directly. The system property
	 * mobiletv.config.url overrides it.
	 */
	public static final String CONFIG_URL = System.getProperty("mobiletv.config.url", "http://203.0.113.10:808/MobileTV/");
	
	// 咪咕月租套餐的办理页面
	public static final String MIGU_ADVERT_URL = "http://music.migu.cn/ringmonth/184_1042.html";

	public static final String MIGU_DOWNLOAD_URL =  "http://wm.10086.cn/view/wap/musicindex.do?cType=sst_client&nodeId=7638&cid=014002C";
}
