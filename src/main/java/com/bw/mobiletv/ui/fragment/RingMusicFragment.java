/*
 * Lists ring-back songs loaded over the network and shows a refresh button when loading fails. The
 * view is built in onCreateView. The adapter and progress dialog are created in onActivityCreated,
 * which then starts the first searchData. The refresh click reuses both and so relies on that
 * order. The adapter is reset whenever the page is hidden or paused.
 */
package com.bw.mobiletv.ui.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.bw.mobiletv.ui.R;
import com.bw.mobiletv.ui.adapter.RingbackAdapter;
import com.bw.mobiletv.ui.service.MusicService;
import com.cmsc.cmmusic.common.data.MusicInfo;

import java.util.List;

public class RingMusicFragment extends Fragment {

    private ListView mListView;

    private List<MusicInfo> musicInfoList;

    private RingbackAdapter adapter;

    private Button refresh_btn;

    ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ring_music, container, false);
        mListView = (ListView) view.findViewById(R.id.list_view);
        refresh_btn = (Button) view.findViewById(R.id.refresh_btn);
        refresh_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                progressDialog.setMessage("正在查找");
                progressDialog.show();
                searchData();
            }
        });
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Created here, after onCreateView, so both exist before the first load finishes and
        // before any refresh click can reach them.
        adapter = new RingbackAdapter(getActivity());
        progressDialog = new ProgressDialog(getActivity());
        searchData();
    }

    private void searchData() {
        MusicService.getRingMusic(getActivity(), new MusicService.ICallBack<MusicInfo>() {
            @Override
            public void onCallBack(List<MusicInfo> list) {

                // The list is null only when the fetch, status check or parse failed; an empty
                // list still hides the refresh button and leaves the list view empty.
                musicInfoList = list;
                adapter.setData(musicInfoList);
                mListView.setAdapter(adapter);
                if (musicInfoList == null) {
                    refresh_btn.setVisibility(View.VISIBLE);
                } else {
                    refresh_btn.setVisibility(View.GONE);
                }
                progressDialog.dismiss();
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // setUserVisibleHint can arrive before onActivityCreated, while adapter is still null.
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
}
