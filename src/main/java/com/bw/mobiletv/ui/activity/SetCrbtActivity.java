/*
 * Lets the user choose their default ringback tone from the tones they own. searchData loads the
 * tones through RingService and shows the confirm and cancel controls only on success. Tapping a
 * row remembers its tone ID and, after 300 ms via the handler, plays its preview. The confirm
 * button sends that ID to setDefaultCrbt. On success, the chosen tone name goes back to the caller
 * under "toneName", the same extra this screen reads on start.
 */
package com.bw.mobiletv.ui.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bw.mobiletv.ui.MyApplacation;
import com.bw.mobiletv.ui.R;
import com.bw.mobiletv.ui.adapter.CrbtSetAdapter;
import com.bw.mobiletv.ui.service.RingService;
import com.cmsc.cmmusic.common.CMMusicCallback;
import com.cmsc.cmmusic.common.data.CrbtListRsp;
import com.cmsc.cmmusic.common.data.Result;
import com.cmsc.cmmusic.common.data.ToneInfo;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class SetCrbtActivity extends Activity implements View.OnClickListener {

    @ViewInject(R.id.list_view)
    ListView listView;
    ProgressDialog progressDialog;
    @ViewInject(R.id.select_control)
    View select_control;
    @ViewInject(R.id.cancel_btn)
    Button cancel_btn;
    @ViewInject(R.id.sure_btn)
    Button sure_btn;
    @ViewInject(R.id.toolbar_title)
    TextView toolbar_title;

    @ViewInject(R.id.gotoBackBtn)
    TextView gotoBackBtn;


    private CrbtSetAdapter adapter;
    /**
     * Tone ID of the last tapped row. Null until a row is tapped, which setCrbt checks.
     */
    private String checkedId;
    /**
     * What code for the delayed preview message. The row position travels in arg1.
     */
    private final int MSG_PLAY = 1;
    /**
     * Made on the UI thread, so previews start and the dialog closes there.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case MSG_PLAY:
                    // Closes the dialog the row tap opened once playback has been requested.
                    play(msg.arg1);
                    progressDialog.dismiss();
                    break;
            }
        }
    };

    /**
     * Position must be a valid adapter index. It plays that tone's preview address through the
     * app-wide player.
     */
    public void play(int position) {
        String url = adapter.getItem(position).getTonePreListenAddress();
        MyApplacation.getInstance().getMediaPlayerService().play(url);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_crbt);
        ViewUtils.inject(this);
        progressDialog = new ProgressDialog(this);
        initView();
    }

    private void initView() {

        toolbar_title.setText("彩铃设置");
        String originToneName = getIntent().getStringExtra("toneName");
        adapter = new CrbtSetAdapter(this, originToneName);
        searchData();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The dialog covers the 300 ms wait before playback. The tone ID is recorded at
                // once, whether or not the preview plays.
                progressDialog.show();
                Message msg = new Message();
                msg.what = MSG_PLAY;
                msg.arg1 = position;
                handler.sendMessageDelayed(msg, 300);
                // A later tap replaces the earlier choice, so confirm always uses the most recent
                // row.
                checkedId = adapter.getItem(position).getToneID();
            }
        });
        sure_btn.setOnClickListener(this);
        cancel_btn.setOnClickListener(this);

        gotoBackBtn.setVisibility(View.VISIBLE);
        gotoBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void searchData() {
        // Starts from an empty list so the adapter has data before the response arrives.
        List<ToneInfo> toneInfoList = new ArrayList<>();
        adapter.setData(toneInfoList);
        progressDialog.setMessage("正在加载...");
        progressDialog.show();
        RingService.getCrbtBox(this, new CMMusicCallback<CrbtListRsp>() {
            @Override
            public void operationResult(CrbtListRsp crbtListRsp) {
                if (crbtListRsp != null) {
                    String resCode = crbtListRsp.getResCode();
                    String resMsg = crbtListRsp.getResMsg();
                    // "000000" is treated as success. Only then are the tones bound and the
                    // confirm and cancel controls shown. Otherwise a non-empty server message is
                    // toasted, and a null response just closes the dialog.
                    if (resCode.equals("000000")) {
                        adapter.setData(crbtListRsp.getToneInfos());
                        adapter.notifyDataSetChanged();
                        select_control.setVisibility(View.VISIBLE);
                    } else if (resMsg != null && !resMsg.isEmpty()) {
                        Toast.makeText(SetCrbtActivity.this, resMsg, Toast.LENGTH_SHORT).show();
                    }

                }
                progressDialog.dismiss();
            }
        });

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A preview still waiting for its 300 ms is dropped, so it can't start once the screen is gone.
        handler.removeMessages(MSG_PLAY);
        MyApplacation.getInstance().getMediaPlayerService().pause();
    }

    /**
     * Home finishes the screen. Every item returns true.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sure_btn:
                setCrbt();
                break;
            case R.id.cancel_btn:
                finish();
                break;

        }
    }

    /**
     * Needs a tapped row. Without one, it only prompts the user to choose and makes no request.
     */
    private void setCrbt() {
        if (checkedId != null) {
            RingService.setDefaultCrbt(this, checkedId, new CMMusicCallback<Result>() {
                @Override
                public void operationResult(Result result) {
                    // Success returns the result to the caller. Failure shows the server message,
                    // or a fixed text when no result came back, and the screen stays open.
                    if (result != null && result.getResCode().equals("000000")) {
                        returnResult();
                    } else {
                        String errorMsg = result == null ? "设置失败" :
                                result.getResMsg();
                        Toast.makeText(SetCrbtActivity.this, errorMsg, 1000).show();
                    }
                }
            });

        } else {
            Toast.makeText(this, "请选择彩铃", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Finds the tone by the confirmed ID and returns its name with RESULT_OK, then closes.
     */
    private void returnResult() {
        if(adapter != null) {
            ToneInfo toneInfo = adapter.getItemById(checkedId);
            Intent data = new Intent();
            data.putExtra("toneName", toneInfo.getToneName());
            setResult(RESULT_OK, data);
            finish();
        }
    }


}
