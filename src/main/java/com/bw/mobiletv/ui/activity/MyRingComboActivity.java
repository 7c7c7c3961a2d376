/*
 * Shows the monthly ring combos the user holds, in an expandable list with every group open.
 * searchMyRingCombo fetches every combo through MusicService, then updateRingCombo keeps only
 * those whose ID is stored in the local RingComboDao. Leaving the foreground pauses the app-wide
 * media player.
 */
package com.bw.mobiletv.ui.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.bw.mobiletv.bean.RingCombo;
import com.bw.mobiletv.db.RingComboDao;
import com.bw.mobiletv.db.bean.BwMusicCombo;
import com.bw.mobiletv.ui.MyApplacation;
import com.bw.mobiletv.ui.R;
import com.bw.mobiletv.ui.adapter.MyRingComboAdapter;
import com.bw.mobiletv.ui.service.MusicService;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class MyRingComboActivity extends Activity {

    @ViewInject(R.id.expendlist)
    ExpandableListView listView;

    ProgressDialog progressDialog;
    @ViewInject(R.id.toolbar_title)
    TextView toolbar_title;
    @ViewInject(R.id.gotoBackBtn)
    TextView gotoBackBtn;

    private MyRingComboAdapter adapter;
    /**
     * Filtered combos last shown. Its size sets how many groups get expanded.
     */
    private List<RingCombo> ringComboList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_ring_combo);
        ViewUtils.inject(this);
        initView();
    }

    private void initView() {
        toolbar_title.setText("我的包月");
        adapter = new MyRingComboAdapter(this);
        // Set before any data arrives, so the adapter has the setting when the first list is
        // bound.
        adapter.setIsShowOpen(false);
        progressDialog = new ProgressDialog(this);
        searchMyRingCombo();
        gotoBackBtn.setVisibility(View.VISIBLE);
        gotoBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void searchMyRingCombo() {
        progressDialog.setMessage("正在加载");
        progressDialog.show();
        MusicService.getRingCombo(this, new MusicService.ICallBack<RingCombo>() {
            @Override
            public void onCallBack(List<RingCombo> list) {
                // A null result leaves the list as it was. The dialog is still dismissed either
                // way.
                if (list != null) {
                    ringComboList = updateRingCombo(list);
                    adapter.setmData(ringComboList);
                    listView.setAdapter(adapter);
                    if(listView != null) {
                        // Opens every group so each combo's contents show without a tap.
                        for (int i = 0; i < ringComboList.size(); i++) {
                            listView.expandGroup(i);
                        }
                    }

                }
                progressDialog.dismiss();
            }
        });
    }

    /**
     * The output follows the local database order. Each stored ID is matched to the first remote
     * combo with an equal ID, and stored IDs with no match are skipped. For example, stored [B, A]
     * with remote [A, B, C] gives [B, A]. A null or empty table gives an empty list.
     */
    private List<RingCombo> updateRingCombo(List<RingCombo> ringComboList) {
        List<RingCombo> myRingComboList = new ArrayList<RingCombo>();
        List<BwMusicCombo> bwMusicCombos = RingComboDao.getInstace(this).queryAll();
        if (bwMusicCombos == null || bwMusicCombos.isEmpty()) {
            return myRingComboList;
        }
        for (BwMusicCombo bw : bwMusicCombos) {
            for (RingCombo ringCombo : ringComboList) {
                if (ringCombo.getId().equals(bw.getId())) {
                    myRingComboList.add(ringCombo);
                    break;
                }
            }
        }
        return myRingComboList;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The home button finishes the screen. Every item returns true, handled or not.
            case android.R.id.home:
                finish();
                break;
        }
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops any preview when the screen loses the foreground.
        MyApplacation.getInstance().getMediaPlayerService().pause();
    }


}
