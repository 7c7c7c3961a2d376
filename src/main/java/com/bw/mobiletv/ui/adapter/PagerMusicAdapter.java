/*
 * Supplies a two-page view pager: position 0 shows the ring music fragment and position 1 the
 * monthly package fragment. Each fragment is created once with the adapter and returned again on
 * every request.
 */
package com.bw.mobiletv.ui.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.bw.mobiletv.ui.fragment.RingComboFragment;
import com.bw.mobiletv.ui.fragment.RingHotFragment;
import com.bw.mobiletv.ui.fragment.RingMusicFragment;

public class PagerMusicAdapter extends FragmentPagerAdapter {
	private Context context;
	/**
	 * getCount returns this constant, so the pager asks only for positions 0 and 1.
	 */
	public static final int PAGE_COUNT = 2;
	/**
	 * Titles are indexed by position, so their order must match the cases in getItem.
	 */
	private String[] tabTitles = new String[] { "彩铃", "专属包月" };
	private RingHotFragment ringHotFragment = new RingHotFragment();
	private RingMusicFragment ringMusicFragment = new RingMusicFragment();
	private RingComboFragment comboFragment = new RingComboFragment();// 包月的fragment

	public PagerMusicAdapter(FragmentManager fm, Context context) {
		super(fm);
		this.context = context;
	}

	@Override
	public int getCount() {
		return PAGE_COUNT;
	}

	@Override
	public Fragment getItem(int position) {
		Fragment fragment = null;
		switch (position) {
		case 0:
			fragment = ringMusicFragment;
			break;
		case 1:
			fragment = comboFragment;// 包月的fragment
			break;

		// Any position other than 0 or 1 falls through and returns null.
		default:
			break;
		}
		return fragment;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return tabTitles[position];
	}
}
