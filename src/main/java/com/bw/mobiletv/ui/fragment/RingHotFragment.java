/*
 * Shows the hot music list in a ListView, fetched through MusicService.getHotMusic once the
 * activity is created and again on each refresh tap. The callback binds the adapter even when the
 * list is null, then shows the refresh button only for a null list, and dismisses the progress
 * dialog. The first load shows no dialog; only a refresh tap does. The adapter is reset when the
 * page is hidden or paused.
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

/**
 * A simple {@link Fragment} subclass.
 */
public class RingHotFragment extends Fragment {
    ProgressDialog progressDialog;
    private List<MusicInfo> musicInfoList;
    private RingbackAdapter adapter;
    private ListView mListView;
    private Button refresh_btn;

    public RingHotFragment() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_ring_music, container, false);
        mListView = (ListView) view.findViewById(R.id.list_view);
        refresh_btn = (Button) view.findViewById(R.id.refresh_btn);
        refresh_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // progressDialog is assigned in onActivityCreated, which has run by the time the
                // button can be tapped.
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
        // The adapter and dialog are created here, after onCreateView. searchData needs
        // mListView and refresh_btn, which are already found by then.
        adapter = new RingbackAdapter(getActivity());
        progressDialog = new ProgressDialog(getActivity());
        // This first load shows no dialog, so the dismiss in the callback has nothing to hide.
        searchData();
    }

    private void searchData() {
        MusicService.getHotMusic(getActivity(), new MusicService.ICallBack<MusicInfo>() {
            @Override
            public void onCallBack(List<MusicInfo> list) {
                musicInfoList = list;
                // The list is handed to the adapter even when null, and the adapter is set on the
                // ListView again each time so the view rebuilds from the new data.
                adapter.setData(musicInfoList);
                mListView.setAdapter(adapter);
                // A null list is taken as a failed fetch, so the refresh button is offered; any
                // non-null list, even an empty one, hides it.
                if (musicInfoList != null) {
                    refresh_btn.setVisibility(View.GONE);
                } else {
                    refresh_btn.setVisibility(View.VISIBLE);
                }
                progressDialog.dismiss();
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // adapter stays null until onActivityCreated, and the pager can call this earlier.
        if(!isVisibleToUser&&adapter!=null){
            adapter.reset();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing resets the adapter the same way as hiding the page.
        if (adapter!=null)adapter.reset();
    }
}
