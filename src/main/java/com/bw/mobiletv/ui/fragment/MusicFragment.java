/*
 * Hosts a paged music screen: a ViewPager fed by PagerMusicAdapter with child fragments, two tab
 * labels above it, and an indicator line half the screen wide that slides under the active tab.
 * currentIndex holds the selected page; onPageSelected updates it and the tab colors, onClick
 * moves the pager from a tab tap, and onPageScrolled combines it with the scroll offset to place
 * the indicator. initTabLineWidth sets screenWidth and the line width at the end of onCreateView,
 * before any scrolling can read them.
 */
package com.bw.mobiletv.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bw.mobiletv.ui.R;
import com.bw.mobiletv.ui.adapter.PagerMusicAdapter;
import com.lidroid.xutils.ViewUtils;

/**
 * A simple {@link Fragment} subclass.
 * 音乐界面
 */
public class MusicFragment extends Fragment implements View.OnClickListener {

    /**
     * Display width in pixels, set by initTabLineWidth; until then it is 0, which would keep every
     * computed margin at 0.
     */
    private int screenWidth;

    TextView mTabTv1;
    TextView mTabTv2;
    private ImageView mTabLineIv;
    ViewPager viewPager;
    private PagerMusicAdapter pagerMusicAdapter;

    /**
     * Index of the selected page, starting at 0; onPageScrolled treats it as the page a swipe
     * starts from.
     */
    private int currentIndex;

    public MusicFragment() {
        // Required empty public constructor
    }

    public static MusicFragment newInstance(String param1, String param2) {
        MusicFragment fragment = new MusicFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_music, container, false);
        // xUtils injection over the inflated view; the fields below are still looked up by hand
        // with findViewById.
        ViewUtils.inject(view);
        viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        // The child fragment manager nests the pages inside this fragment, which is what lets
        // onPause reach them.
        pagerMusicAdapter = new PagerMusicAdapter(getChildFragmentManager(),getActivity());
        viewPager.setAdapter(pagerMusicAdapter);
        // Keeps up to two pages on each side of the current one alive, so the page fragments are
        // not destroyed when swiping between tabs.
        viewPager.setOffscreenPageLimit(2);
        mTabTv1 = (TextView) view.findViewById(R.id.text1);
        mTabTv2 = (TextView) view.findViewById(R.id.text2);
        mTabLineIv = (ImageView) view.findViewById(R.id.id_tab_line_iv);
        mTabTv1.setOnClickListener(this);
        mTabTv2.setOnClickListener(this);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mTabLineIv
                        .getLayoutParams();
                // Each tab is screenWidth / 2 wide. With a 1080-pixel screen that is 540, so
                // scrolling from page 0 halfway (position 0, offset 0.5) gives leftMargin 0.5 *
                // 540 + 0 = 270.
                if (currentIndex == 0 && position == 0) {// 0->1
                    lp.leftMargin = (int) (positionOffset * (screenWidth * 1.0 / 2) + currentIndex
                            * (screenWidth / 2));
                } else if (currentIndex == 1 && position == 0) {// 1->0
                    // Going back from page 1 the pager reports position 0 with the offset falling
                    // from 1 to 0; at offset 0.75 the margin is -(0.25 * 540) + 540 = 405,
                    // reaching 0 at offset 0.
                    lp.leftMargin = (int) (-(1 - positionOffset) * (screenWidth * 1.0 / 2) + currentIndex
                            * (screenWidth / 2));
                } else if (currentIndex == 1 && position == 1) {// 1->2
                    // Same forward formula as for page 0, shifted by one tab width through
                    // currentIndex.
                    lp.leftMargin = (int) (positionOffset * (screenWidth * 1.0 / 2) + currentIndex
                            * (screenWidth / 2));
                } else if (currentIndex == 2 && position == 1) {// 2->1
                    // Same backward formula, with currentIndex 2 as base, so the margin moves from
                    // two tab widths toward one.
                    lp.leftMargin = (int) (-(1 - positionOffset) * (screenWidth * 1.0 / 2) + currentIndex
                        * (screenWidth / 2));
                }
                // Any other combination leaves lp as it was, so re-applying it keeps the indicator
                // where it is.
                mTabLineIv.setLayoutParams(lp);
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }

            @Override
            public void onPageSelected(int position) {
                // Both labels go black first, then only the selected one takes colorPrimary; a
                // position other than 0 or 1 leaves both black.
                resetTextView();
                switch (position) {
                case 0:
                    mTabTv1.setTextColor(getResources().getColor(
                            R.color.colorPrimary));
                    break;
                case 1:
                    mTabTv2.setTextColor(getResources().getColor(
                            R.color.colorPrimary));
                    break;
                }
                // currentIndex changes only once a page settles, so during a swipe onPageScrolled
                // still sees the starting page.
                currentIndex = position;
            }
        });
        initTabLineWidth();
        return view;
    }

    @Override
    public void onPause() {
        // The pages' onPause runs along with this fragment's own. They are taken from the child
        // manager, so pages it restored after a recreation are paused too.
        for (Fragment fragment : getChildFragmentManager().getFragments()) {
            fragment.onPause();
        }
        super.onPause();
    }

    private void resetTextView() {
        mTabTv1.setTextColor(Color.BLACK);
        mTabTv2.setTextColor(Color.BLACK);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.text1:
            // A tap on the tab already selected does not call setCurrentItem, so no page change or
            // selection callback is fired.
            if (currentIndex != 0)
                viewPager.setCurrentItem(0);
            currentIndex = 0;
            break;
        case R.id.text2:
            if (currentIndex != 1)
                viewPager.setCurrentItem(1);
            currentIndex = 1;
            break;
        }
    }

    /**
     * @Title: initTabLineWidth
     * @Description: 设置底部滚动条的宽度为屏幕的1/2
     */
    private void initTabLineWidth() {
        DisplayMetrics dpMetrics = new DisplayMetrics();
        getActivity().getWindow().getWindowManager().getDefaultDisplay()
                .getMetrics(dpMetrics);
        // This is the full display width, not this fragment's width, so the indicator math assumes
        // the tabs span the screen.
        screenWidth = dpMetrics.widthPixels;
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mTabLineIv
                .getLayoutParams();
        // For a 1080-pixel display the line is 540 wide, matching the screenWidth / 2 step that
        // onPageScrolled uses per tab.
        lp.width = screenWidth / 2;
        mTabLineIv.setLayoutParams(lp);
    }


}
