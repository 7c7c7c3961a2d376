/*
 * Shows one category of music in a list, picked by the "type" intent extra (0 to 3), which also
 * picks the toolbar title. searchData asks MusicService for that category, and the shared callback
 * hands the result to updateData. updateData rebuilds the list adapter, shows the refresh button
 * only when the result is null, and closes the progress dialog. The dialog appears only when
 * refresh is pressed. Leaving the screen pauses the app-wide media player.
 */
package com.bw.mobiletv.ui.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.bw.mobiletv.ui.MyApplacation;
import com.bw.mobiletv.ui.R;
import com.bw.mobiletv.ui.adapter.RingbackAdapter;
import com.bw.mobiletv.ui.service.MusicService;
import com.cmsc.cmmusic.common.data.MusicInfo;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class HotListActivity extends Activity {

    @ViewInject(R.id.list_view)
    ListView mListView;

    ProgressDialog progressDialog;
    @ViewInject(R.id.toolbar_title)
    TextView toolbar_title;
    @ViewInject(R.id.refresh_btn)
    Button refresh_btn;
    @ViewInject(R.id.gotoBackBtn)
    TextView gotoBackBtn;

    /**
     * Category index from the "type" extra, default 0. Both search methods switch on it.
     */
    private int mHotType;

    private RingbackAdapter adapter;

    /**
     * Last list received from a search. It can be null, which updateData uses to show the refresh
     * button.
     */
    private List<MusicInfo> musicInfoList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hot_list);
        ViewUtils.inject(this);
        mHotType = getIntent().getIntExtra("type", 0);
        String[] titles = getResources().getStringArray(R.array.hot_type_titles);
        // Indexes the title array by category, falling back to the app name when the index is past
        // the end or the entry is empty. For example, type 5 with four titles gives null, so the
        // toolbar shows the app name.
        String title = mHotType < titles.length ? titles[mHotType] : null;
        title = title == null || title.isEmpty() ? getString(R.string.app_name) : title;
        toolbar_title.setText(title);

        gotoBackBtn.setVisibility(View.VISIBLE);
        gotoBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        progressDialog = new ProgressDialog(this);
        // The first load runs without showing the dialog. Dismissing a dialog that is not showing
        // does nothing, so updateData can always call dismiss.
        searchData(mHotType);
        refresh_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressDialog.setMessage("正在查找");
                progressDialog.show();
                searchData(mHotType);
            }
        });
    }

    /**
     * Builds the list from bundled assets for categories 0 to 3 and passes it straight to
     * updateData. Any other type passes the empty list.
     */
    private void searchLocalData(int hotType) {
        List<MusicInfo> list = new ArrayList<>();
        switch (hotType){
            case 0:
                list = MusicService.getNewMusicFromAssets(this);
                break;
            case 1:
                list = MusicService.getOriginalMusicFromAssets(this);
                break;
            case 2:
                list = MusicService.getSportsDanceMusicFromAssets(this);
                break;
            case 3:
                list = MusicService.getCharacterMusicFromAssets(this);
                break;
        }
        updateData(list);
    }

    /**
     * Each known category starts an asynchronous request that reports back through callBack. Any
     * other value starts nothing, so updateData is never reached.
     */
    private void searchData(int hotType) {
        switch (hotType){
            case 0:
                MusicService.getNewMusic(this, callBack);
                break;
            case 1:
                MusicService.getOriginalMusic(this, callBack);
                break;
            case 2:
                MusicService.getSportsDanceMusic(this, callBack);
                break;
            case 3:
                MusicService.getCharacterMusic(this, callBack);
                break;
        }
    }
    /**
     * One callback shared by all four category requests, so every result goes through updateData.
     */
    private MusicService.ICallBack<MusicInfo> callBack = new MusicService.ICallBack<MusicInfo>() {
        @Override
        public void onCallBack(List<MusicInfo> list) {
            updateData(list);
        }
    };

    /**
     * Makes a new adapter on every result instead of updating the old one. A null list makes the
     * refresh button visible, while any non-null list hides it, even an empty one.
     */
    private void updateData(List<MusicInfo> list) {
        this.musicInfoList = list;
        adapter = new RingbackAdapter(this);
        adapter.setData(musicInfoList);
        mListView.setAdapter(adapter);
        if(musicInfoList == null){
            refresh_btn.setVisibility(View.VISIBLE);
        }else{
            refresh_btn.setVisibility(View.GONE);
        }
        progressDialog.dismiss();
    }


    @Override
    protected void onDestroy() {
        // Stops any preview still playing through the player held by the application object.
        MyApplacation.getInstance().getMediaPlayerService().pause();
        super.onDestroy();
    }


}
