/*
 * Shows one ring-back combo fetched over the network, lists its songs and lets the user subscribe
 * to it. onCreateView wires the views and starts searchData. Its callback fills serviceId, name
 * and the song list from the first combo returned. The state button then either opens
 * MyRingComboActivity, when RingComboDao already holds that id, or starts openCPMonth for it. A
 * successful or already-held subscription is saved through RingComboDao and shown by
 * updateBuyState. The adapter is reset whenever the page is hidden or paused.
 */
package com.bw.mobiletv.ui.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bw.mobiletv.bean.RingCombo;
import com.bw.mobiletv.db.RingComboDao;
import com.bw.mobiletv.db.bean.BwMusicCombo;
import com.bw.mobiletv.ui.R;
import com.bw.mobiletv.ui.activity.MyRingComboActivity;
import com.bw.mobiletv.ui.adapter.RingbackAdapter;
import com.bw.mobiletv.ui.service.MusicService;
import com.cmsc.cmmusic.common.CMMusicCallback;
import com.cmsc.cmmusic.common.CPManagerInterface;
import com.cmsc.cmmusic.common.data.MusicInfo;
import com.cmsc.cmmusic.common.data.OrderResult;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class RingMemberFragment extends Fragment{

    private ListView mListView;

    private Button mRingState;
    private TextView mTitle;

    /**
     * Songs of the combo last loaded; replaced on each search that returns a combo.
     */
    private List<MusicInfo> musicInfoList ;

    private RingbackAdapter adapter;

    /**
     * Id of the combo last loaded, set together with name below; both become null when a search
     * returns nothing, and both are what the state button passes to the DAO and to openCPMonth.
     */
    private String serviceId;

    private String name;

    private Button refresh_btn;

    /**
     * Shared by the refresh button, which shows it, and the search callback, which dismisses it;
     * on the first load the callback dismisses it without it ever having been shown.
     */
    ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_member, container, false);
        mListView = (ListView) view.findViewById(R.id.expendlist);
        refresh_btn = (Button) view.findViewById(R.id.refresh_btn);
        mTitle = (TextView) view.findViewById(R.id.title);
        mRingState = (Button) view.findViewById(R.id.ring_state);

        adapter = new RingbackAdapter(getActivity());
        adapter.setShowCailin(false);

        // Must exist before searchData starts, because the search callback dismisses it.
        progressDialog = new ProgressDialog(getActivity());

        // The first load runs without showing the dialog; only a refresh click shows it.
        searchData();

        refresh_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                progressDialog.setMessage("正在查找");
                progressDialog.show();
                searchData();
            }
        });

        mRingState.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A local record for serviceId means the combo is already held, so the button is
                // marked and MyRingComboActivity opened; otherwise a subscription order is started
                // for the loaded id and name.
                BwMusicCombo combo = RingComboDao.getInstace(getActivity()).queryById(serviceId);
                if (combo != null) {
                    updateBuyState(true);
                    Intent intent = new Intent(getActivity(),MyRingComboActivity.class);
                    getActivity().startActivity(intent);
                } else {
                    openCPMonth(serviceId,name);
                }
            }
        });

        return view;
    }


    private void searchData() {
        // The callback runs on the main thread because MusicService posts it through a Handler on
        // the main looper, so views are touched here directly.
        MusicService.getRingCombo(getActivity(), new MusicService.ICallBack<RingCombo>() {
            @Override
            public void onCallBack(List<RingCombo> list) {
                //请求到数据
                if (list == null || list.isEmpty()) {
                    refresh_btn.setVisibility(View.VISIBLE);
                    mRingState.setVisibility(View.GONE);
                    serviceId = null;
                    name = null;
                } else {
                    // Only the first combo is used; any further entries in the list are ignored.
                    RingCombo ringCombo = list.get(0);
                    if (ringCombo != null) {
                        serviceId = ringCombo.getId();
                        name = ringCombo.getName();
                        mTitle.setText(name);
                        mRingState.setVisibility(View.VISIBLE);
                        musicInfoList = ringCombo.getMusicList();
                        adapter.setData(musicInfoList);
                        mListView.setAdapter(adapter);
                        refresh_btn.setVisibility(View.GONE);
                        // Reflects a subscription already saved locally; updateBuyState acts only
                        // on true, so a missing record leaves the button as it is.
                        BwMusicCombo combo = RingComboDao.getInstace(getActivity()).queryById(serviceId);
                        if (combo != null) {
                            updateBuyState(true);
                        }
                    }
                }
                // Reached in every outcome, including the null and empty cases.
                progressDialog.dismiss();
            }
        });
    }



    /**
     * Can be called before onCreateView, while adapter is still null, hence the check.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!isVisibleToUser && adapter != null) {
            adapter.reset();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (adapter != null) {
            adapter.reset();
        }
    }

    /**
     * The parameters shadow the fields, so the callback uses the id and name passed at click time
     * even if a later search changes the fields.
     */
    private void openCPMonth(final String serviceId, final String name) {
        // Each order carries a fresh timestamp-based transaction id from generTransId.
        String transId = generTransId();
        CPManagerInterface.openCPMonth(getActivity(), serviceId, transId, new CMMusicCallback<OrderResult>() {
            @Override
            public void operationResult(OrderResult result) {
                if (result != null) {
                    String resCode = result.getResCode();
                    String resMsg = result.getResMsg();

                    // For result code "000000" the combo is recorded locally, MyRingComboActivity
                    // opened and the button marked.
                    if (resCode != null && resCode.equals("000000")) {
                        RingComboDao.getInstace(getActivity()).saveRingCombo(serviceId, name);
                        Intent intent = new Intent(getActivity(),MyRingComboActivity.class);
                        getActivity().startActivity(intent);
                        updateBuyState(true);
                    } else if (resCode != null && resCode.equals("2000")) {
                        BwMusicCombo combo = RingComboDao.getInstace(getActivity()).queryById(serviceId);
                        if (combo == null) {
                            updateBuyState(true);
                            RingComboDao.getInstace(getActivity()).saveRingCombo(serviceId, name);
                        }
                        Toast.makeText(getActivity(),resMsg, Toast.LENGTH_LONG).show();
                        Intent intent = new Intent(getActivity(),MyRingComboActivity.class);
                        getActivity().startActivity(intent);
                    }

                    // Runs for every non-null result whatever its code, after any branch above.
                    if (resMsg != null && !resMsg.isEmpty()) {
                        Toast.makeText(getActivity(),resMsg, Toast.LENGTH_LONG).show();
                    }
                }

            }
        });
    }

    /**
     * Formats the current time with pattern yyyyMMddHHmmssSSS, giving 4+2+2+2+2+2+3 = 17 digits;
     * two calls within the same millisecond return the same string.
     */
    private String generTransId() {
        // 格式化日期
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        Date curDate = new Date();
        String str = formatter.format(curDate);
        return str;
    }

    /**
     * Only true has an effect, changing the label and disabling the button so it can't be clicked
     * again; false leaves the button untouched.
     */
    private void updateBuyState(boolean isbuy) {
        if(isbuy){
            mRingState.setText("已开通");
            mRingState.setEnabled(false);
        }
    }
}
