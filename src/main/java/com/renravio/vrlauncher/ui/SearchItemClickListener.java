/*
 * Opens the detail screen for a tapped search result, passing its AppInfo and the "search" origin,
 * and starts it for a result with request code 1000.
 */
package com.renravio.vrlauncher.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.renravio.vrlauncher.R;

import java.io.Serializable;

class SearchItemClickListener implements AdapterView.OnItemClickListener{

    final SeachFragment fragment;

    SearchItemClickListener(SeachFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row id indexes appList; the id >= 0 check skips rows with negative ids such as
        // ListView header or footer rows, and taps on an empty list are ignored.
        if(fragment.appList.size()>0 && id>=0){
            Intent intent = new Intent(fragment.getActivity(),AppDetailActivity.class);
            intent.putExtra("appinfo",(Serializable) fragment.appList.get((int)id));
            intent.putExtra("from","search");
            fragment.getActivity().startActivityForResult(intent,1000);
            fragment.getActivity().overridePendingTransition(R.anim.roll_right, R.anim.still_when_right);
        }
    }
}
