/*
 * Shows the user's phone number, app version, current system tones, ringback tone name and
 * download and monthly-package counts, and routes taps to pickers or other screens. onCreateView
 * finds the views, then initView fills the phone number and version and calls initAllRingTones,
 * which requests the ringback name and loads the three system tone names and the two counts.
 * onResume refreshes only the two counts. Taps on the three system tone rows open the platform
 * ringtone picker with the tone type as request code, and the ringback row opens SetCrbtActivity
 * with TYPE_CRBT. onActivityResult uses the request code to tell these apart: it saves the picked
 * system tone and reloads every name, or shows the returned ringback name.
 */
package com.bw.mobiletv.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bw.mobiletv.db.RingComboDao;
import com.bw.mobiletv.db.bean.BwMusicCombo;
import com.bw.mobiletv.ui.R;
import com.bw.mobiletv.ui.activity.MyDownLoadActivity;
import com.bw.mobiletv.ui.activity.MyRingComboActivity;
import com.bw.mobiletv.ui.activity.SetCrbtActivity;
import com.bw.mobiletv.ui.adapter.CrbtSetAdapter;
import com.bw.mobiletv.ui.service.RingService;
import com.cmsc.cmmusic.common.CMMusicCallback;
import com.cmsc.cmmusic.common.UserManagerInterface;
import com.cmsc.cmmusic.common.data.CrbtListRsp;
import com.cmsc.cmmusic.common.data.ToneInfo;

import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 * 我的本地铃音
 */
public class MineFragment extends Fragment implements View.OnClickListener {

    private TextView ring_set;
    private TextView rcbt_set;
    private TextView ring_name;
    private TextView alarm_set;
    private TextView alarm_name;
    private TextView notice_set;
    private TextView notice_name;
    /**
     * Holds the current ringback tone name: getDefaultCrbt and onActivityResult write it, and
     * setCrbt reads it to pass the current name on.
     */
    private TextView crbt_name;
    private TextView user_phone;
    private TextView ring_combo;
    private TextView ring_download;
    private TextView version;

    private CrbtSetAdapter adapter;

    //回调处理
    private final int TYPE_CRBT=99;

    public MineFragment() {
        // Required empty public constructor
    }

    /**
     * Neither parameter is read; the fragment is created with no arguments bundle.
     */
    public static MineFragment newInstance(String param1, String param2) {
        MineFragment fragment = new MineFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        // The counts may change while MyDownLoadActivity or MyRingComboActivity is in front, so
        // they are reloaded on each return. On first display this repeats what initView has just
        // set.
        super.onResume();
        initRingDownLoad();
        initRingCombo();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_mine, container, false);
        ring_combo = (TextView) view.findViewById(R.id.ring_combo);
        ring_combo.setOnClickListener(this);
        //我的来电铃声
        ring_set = (TextView) view.findViewById(R.id.ring_set);
        ring_set.setOnClickListener(this);
        //我的彩铃
        rcbt_set = (TextView) view.findViewById(R.id.rcbt_set);
        rcbt_set.setOnClickListener(this);
        //我的闹钟铃声
        alarm_set = (TextView) view.findViewById(R.id.alarm_set);
        alarm_set.setOnClickListener(this);
        //我的通知铃声
        notice_set = (TextView) view.findViewById(R.id.notice_set);
        notice_set.setOnClickListener(this);
        ring_name = (TextView) view.findViewById(R.id.ring_name);
        alarm_name = (TextView) view.findViewById(R.id.alarm_name);
        notice_name = (TextView) view.findViewById(R.id.notice_name);
        crbt_name = (TextView) view.findViewById(R.id.rcbt_name);
        user_phone = (TextView) view.findViewById(R.id.user_phone);

        ring_download = (TextView) view.findViewById(R.id.ring_download);
        ring_download.setOnClickListener(this);
        version = (TextView) view.findViewById(R.id.version);
        initView();
        return view;
    }


    private void initView() {
        //获取用户号码
        TelephonyManager tm = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
        // getLine1Number can return null or an empty string when the SIM does not expose the
        // number; both cases leave the label blank.
        String phoneNumber = tm.getLine1Number();
        if (phoneNumber != null && !phoneNumber.isEmpty()) {
            user_phone.setText(phoneNumber);
        } else {
            user_phone.setText("");
        }
        //获取软件当前版本
        try {
            // The version name is read from this app's own package entry with no extra flags.
            PackageManager manager = getActivity().getPackageManager();
            PackageInfo info = manager.getPackageInfo(getActivity().getPackageName(), 0);
            //获取app的版本号
            version.setText("版本：V" + info.versionName);
        } catch (Exception e) {
            // A failed lookup is only logged, so the version label keeps its layout text and the
            // tone setup below still runs.
            e.printStackTrace();
        }
        initAllRingTones();
    }

    private void initAllRingTones() {
        // getDefaultCrbt only starts a request whose callback fills crbt_name later; the three
        // calls after it set their labels at once.
        getDefaultCrbt();
        initLocalRing();
        initRingDownLoad();
        initRingCombo();
    }

    private void initLocalRing() {
        // Each label gets the name RingService reports for that tone type, read fresh on every
        // call so a newly picked tone shows.
        ring_name.setText(RingService.getRingToneName(getActivity()));
        alarm_name.setText(RingService.getAlarmName(getActivity()));
        notice_name.setText(RingService.getNotificationName(getActivity()));
    }

    private void initRingDownLoad() {
        int ringDownLoadNum = RingService.getDownLoadNum(getActivity());
        // The count is drawn in color on the first line with a black caption below it; for example
        // 3 downloads render as "3" above "下载".
        ring_download.setText(Html.fromHtml("<font color=#ff0060>" + ringDownLoadNum + "</font><br/><font color=black>下载</font>"));
    }

    private void initRingCombo() {
        RingComboDao ringComboDao = RingComboDao.getInstace(getActivity());
        List<BwMusicCombo> bwMusicCombos = ringComboDao.queryAll();
        // A null result from queryAll counts as zero packages, so the label shows 0 instead of
        // throwing.
        int ringComboNum = (bwMusicCombos == null ? 0 : bwMusicCombos.size());
        ring_combo.setText(Html.fromHtml("<font color=#ff0060>" + ringComboNum + "</font><br/><font color=black>包月</font>"));
    }

    @Override
    public void onClick(View v) {
        // Ids not listed here, such as the name and phone labels, have no listener and never reach
        // this switch.
        switch (v.getId()) {
            case R.id.ring_download:
                gotoMyDownLoad();
                break;
            case R.id.ring_combo:
                gotoMyCombo();
                break;
            case R.id.rcbt_set:
                //设置彩铃
                setCrbt(getActivity());
                break;
            //我的来电铃声
            case R.id.ring_set:
                setRingTone("设置来电铃声", RingtoneManager.TYPE_RINGTONE);
                break;
            //我的闹钟铃声
            case R.id.alarm_set:
                setRingTone("设置闹铃铃声", RingtoneManager.TYPE_ALARM);
                break;
            case R.id.notice_set:
                setRingTone("设置通知铃声", RingtoneManager.TYPE_NOTIFICATION);
                break;
        }
    }

    private void gotoMyDownLoad() {
        Intent intent = new Intent(getActivity(), MyDownLoadActivity.class);
        startActivity(intent);
    }

    private void gotoMyCombo() {
        Intent intent = new Intent(getActivity(), MyRingComboActivity.class);
        startActivity(intent);
    }

    /**
     * 设置手机的铃声
     *
     * @param messag 界面显示信息
     * @param type   铃声类型，如来电铃声
     */
    private void setRingTone(String messag, int type) {
        Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, type);
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE, messag);
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, RingtoneManager.getDefaultUri(type));
        // The tone type doubles as the request code, so onActivityResult knows which default to
        // overwrite; the picker opens with the current default of that type preselected and messag
        // as its title.
        startActivityForResult(intent, type);
    }

    public void setCrbt(Context context) {
        Intent intent = new Intent(getActivity(), SetCrbtActivity.class);
        // The name currently on screen goes out under "toneName", the same key onActivityResult
        // reads back for TYPE_CRBT.
        String toneName = crbt_name.getText().toString();
        intent.putExtra("toneName", toneName);
        startActivityForResult(intent, TYPE_CRBT);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled; a cancelled picker or screen leaves every label as it was.
        if (resultCode == Activity.RESULT_OK) {
            // These are the RingtoneManager type constants 1, 4 and 2, so they cannot clash with
            // TYPE_CRBT, which is 99.
            if(requestCode==RingtoneManager.TYPE_RINGTONE||requestCode==RingtoneManager.TYPE_ALARM||requestCode==RingtoneManager.TYPE_NOTIFICATION){
                try{
                    // The picker returns the chosen sound under EXTRA_RINGTONE_PICKED_URI; it is
                    // null when Silent is chosen, and then nothing is written.
                    Uri pickedUri = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
                    if (pickedUri != null) {
                        // requestCode is passed as the tone type, so the system-wide default of
                        // that type is replaced; this needs the WRITE_SETTINGS permission, and any
                        // exception is caught below and only logged. After it, every name is
                        // reloaded, including a new ringback request.
                        RingtoneManager.setActualDefaultRingtoneUri(getActivity(), requestCode,pickedUri);
                        // 设置铃声成功后，需要重新更新本地铃声数据
                        initAllRingTones();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            //设置彩铃
            else if (requestCode==TYPE_CRBT){
                // A missing "toneName" extra leaves the shown ringback name unchanged.
                String toneName = data.getStringExtra("toneName");
                if(toneName!=null){
                    crbt_name.setText(toneName);
                }
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 获取当前登录用户的基本信息
     */
    public void getUserInfo() {
        // The SDK user-info call runs on a new thread each time so its network work stays off the
        // main thread; whatever it returns is not kept.
        new Thread() {
            @Override
            public void run() {
                super.run();
                UserManagerInterface.getUserInfo(getActivity());
            }
        }.start();
    }


    private void getDefaultCrbt() {
        RingService.getDefaultCrbt(getActivity(), new CMMusicCallback<CrbtListRsp>() {
            @Override
            public void operationResult(CrbtListRsp crbtListRsp) {
                // Only a non-null response whose code equals the string checked here is used;
                // otherwise crbt_name keeps its text.
                if (crbtListRsp != null && crbtListRsp.getResCode().equals("000000")) {
                    List<ToneInfo> toneInfos = crbtListRsp.getToneInfos();
                    if (toneInfos != null && !toneInfos.isEmpty()) {
                        // The first tone in the list is taken as the current ringback tone; an
                        // empty or null list changes nothing.
                        crbt_name.setText(toneInfos.get(0).getToneName());
                    }
                }
            }
        });
    }

}
