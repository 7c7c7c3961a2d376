/*
 * Builds the home grid. The titles array supplies each cell's text through an ArrayAdapter, and
 * the images array, read at the same position, supplies the icon drawn above that title. A tap
 * starts HotListActivity with the cell's position as its "type" extra. The two arrays and the
 * types that activity understands must therefore stay in the same order.
 */
package com.bw.mobiletv.ui.fragment;

import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.bw.mobiletv.ui.R;
import com.bw.mobiletv.ui.activity.HotListActivity;

/**
 * 首页: one cell per song category of hot_type_titles, with its image from hot_type_images. A tap
 * opens that category's list.
 */
public class HomeFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        GridView hot_gv = (GridView) view.findViewById(R.id.hot_gv);
        // Final so the anonymous adapter can read it each time a cell is bound.
        final TypedArray images = getResources().obtainTypedArray(R.array.hot_type_images);
        String[] titles = getResources().getStringArray(R.array.hot_type_titles);
        hot_gv.setAdapter(new ArrayAdapter<String>(getActivity(), R.layout.hot_grid_list_item, titles) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // The superclass binds the title into hot_grid_list_item, so that layout must be a
                // TextView for this cast to hold.
                TextView cell = (TextView) super.getView(position, convertView, parent);
                // The icon goes only in the top slot; 0 in the other slots means no drawable, and
                // an entry with no resource also yields the default 0, leaving the cell without an
                // icon.
                cell.setCompoundDrawablesWithIntrinsicBounds(0, images.getResourceId(position, 0), 0, 0);
                return cell;
            }
        });
        hot_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), HotListActivity.class);
                // The position is the type index: the third cell, 运动舞曲 in the tests, sends 2.
                intent.putExtra("type", position);
                startActivity(intent);
            }
        });
        return view;
    }
}
