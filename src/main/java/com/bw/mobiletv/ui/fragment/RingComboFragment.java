/*
 * Lists the monthly ring packages in an expandable list, fetched through MusicService.getRingCombo
 * when the view is created and again on each refresh tap. The callback shows the refresh button
 * when the list comes back null; otherwise it hides the button, binds the list and expands every
 * group. It then dismisses the progress dialog, which only the refresh tap shows. The adapter is
 * reset whenever the page is hidden or paused.
 */
package com.bw.mobiletv.ui.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;

import com.bw.mobiletv.bean.RingCombo;
import com.bw.mobiletv.ui.R;
import com.bw.mobiletv.ui.adapter.RingComboAdapter;
import com.bw.mobiletv.ui.service.MusicService;

import java.util.List;

/**
 * 铃音包月的Fragment
 */
public class RingComboFragment extends Fragment {
    ProgressDialog progressDialog;
    private List<RingCombo> ringComboList;
    private RingComboAdapter adapter;
    private ExpandableListView listView;
    private Button refresh_btn;

    public RingComboFragment() {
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
        View view = inflater.inflate(R.layout.fragment_ring_combo, container, false);
        listView = (ExpandableListView) view.findViewById(R.id.expendlist);
        refresh_btn = (Button) view.findViewById(R.id.refresh_btn);
        // Adapter and dialog are created before searchData so the callback can use them whenever
        // it fires.
        adapter = new RingComboAdapter(getActivity());
        progressDialog = new ProgressDialog(getActivity());
        // The first load shows no dialog, so the dismiss in the callback has nothing to hide.
        searchData();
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

    private void searchData() {
        MusicService.getRingCombo(getActivity(), new MusicService.ICallBack<RingCombo>() {
            @Override
            public void onCallBack(List<RingCombo> list) {
                ringComboList = list;
                // A null list is taken as a failed fetch: nothing is rebound and only the refresh
                // button appears.
                if (ringComboList == null) {
                    refresh_btn.setVisibility(View.VISIBLE);
                } else {
                    refresh_btn.setVisibility(View.GONE);
                    adapter.setmData(ringComboList);
                    listView.setAdapter(adapter);
                    // Every group is expanded so each package's entries show without a tap; an
                    // empty list expands nothing.
                    for (int i = 0; i < ringComboList.size(); i++) {
                        listView.expandGroup(i);

                    }
                }
                progressDialog.dismiss();
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The pager can call setUserVisibleHint before onCreateView has run, when adapter is still
        // null.
        if (!isVisibleToUser&&adapter!=null){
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
