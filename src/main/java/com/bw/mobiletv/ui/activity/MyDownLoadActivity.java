/*
 * Shows the download folder's file names in a sorted list and acts on them through RingService.
 * fileNames is the adapter's backing list, so loadFiles refills it in place and then notifies the
 * adapter. Every position a listener receives is turned back into a full path by getPath, using
 * the list as last loaded. A long press removes the file and its RingService entry, then reloads
 * so that positions stay in step with the folder.
 */
package com.bw.mobiletv.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bw.mobiletv.ui.MyApplacation;
import com.bw.mobiletv.ui.R;
import com.bw.mobiletv.ui.service.RingService;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 我的下载: the files in the download folder. A tap sets one as ringtone, notification and alarm;
 * a long press deletes it.
 */
public class MyDownLoadActivity extends Activity {

    @ViewInject(R.id.list_view)
    ListView listView;
    @ViewInject(R.id.toolbar_title)
    TextView toolbar_title;
    @ViewInject(R.id.gotoBackBtn)
    TextView gotoBackBtn;

    /**
     * Shared by reference with the adapter built in onCreate, so it must be changed in place and
     * never reassigned, or the list on screen would stop following it.
     */
    private final List<String> fileNames = new ArrayList<String>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_down_load);
        // Fills the @ViewInject fields; they stay null until this runs, so the toolbar and list
        // setup below must come after it.
        ViewUtils.inject(this);
        toolbar_title.setText("我的下载");
        gotoBackBtn.setVisibility(View.VISIBLE);
        gotoBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Built before the first loadFiles call, which calls notifyDataSetChanged on it and would
        // fail on a null adapter.
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, fileNames);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The path is worked out at tap time, so it always names the file shown at that
                // position after the latest reload.
                RingService.setAllRing(MyDownLoadActivity.this, getPath(position));
                Toast.makeText(MyDownLoadActivity.this, "已设为来电、通知和闹钟铃声", Toast.LENGTH_SHORT).show();
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                String path = getPath(position);
                // The file goes first so that the reload below no longer lists it.
                new File(path).delete();
                RingService.deleteRing(MyDownLoadActivity.this, path);
                loadFiles();
                // Returning true consumes the long press, so the plain item click does not fire as
                // well and set the deleted file as a ringtone.
                return true;
            }
        });
        loadFiles();
    }

    /**
     * Example: a folder holding b.mp3 and a.mp3 sorts to a.mp3 then b.mp3, so position 0 gives
     * DOWNLOAD_FOLD_PATH + "/a.mp3".
     */
    private String getPath(int position) {
        return MyApplacation.DOWNLOAD_FOLD_PATH + "/" + fileNames.get(position);
    }

    /**
     * Lists the plain files of the download folder by name; an absent folder lists nothing.
     */
    private void loadFiles() {
        // Cleared first so that a reload never keeps the names of files already deleted.
        fileNames.clear();
        File[] files = new File(MyApplacation.DOWNLOAD_FOLD_PATH).listFiles();
        // listFiles gives null when the folder is missing or not a directory, which leaves the
        // list empty.
        if (files != null) {
            for (File file : files) {
                // Subfolders are skipped; only regular files are offered.
                if (file.isFile()) {
                    fileNames.add(file.getName());
                }
            }
        }
        // listFiles promises no order, so names are sorted here by String order, that is by
        // character code.
        Collections.sort(fileNames);
        adapter.notifyDataSetChanged();
    }
}
