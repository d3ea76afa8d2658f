/*
 * Handles taps on VrActivity's app list. It records one statistics event chosen from the
 * activity's type A or B, split by whether the tapped app's type is GAME. Otherwise the event
 * comes from the appType VIDEO or GAME and is named after the category. It then opens
 * AppDetailActivity for a result with the tapped AppInfo and the activity's title as the source.
 */
package com.renravio.vrlauncher.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.renravio.vrlauncher.R;
import com.renravio.vrlauncher.stats.StatTracker;

import java.io.Serializable;

class VrActivityItemClickListener implements AdapterView.OnItemClickListener {
    final VrActivity activity;

    VrActivityItemClickListener(VrActivity vrActivity) {
        this.activity = vrActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row id, not the position, indexes appInfos; an empty list or a negative id opens
        // nothing.
        if (activity.appInfos.size() > 0 && id >= 0) {
            if ("A".equalsIgnoreCase(activity.type)) {
                if ("GAME".equalsIgnoreCase(activity.appInfos.get((int) id).type)) {
                    StatTracker.trackEvent("榜单_最热", "榜单_最热_最热游戏_feedAll");
                } else {
                    StatTracker.trackEvent("榜单_最热", "榜单_最热_最热视频_feedAll");
                }
            } else if ("B".equalsIgnoreCase(activity.type)) {
                if ("GAME".equalsIgnoreCase(activity.appInfos.get((int) id).type)) {
                    StatTracker.trackEvent("榜单_最新", "榜单_最新_最热游戏_feedAll");
                } else {
                    StatTracker.trackEvent("榜单_最新", "榜单_最新_最热视频_feedAll");
                }
            } else if ("VIDEO".equalsIgnoreCase(activity.appType)) {
                StatTracker.trackEvent("视频_" + activity.category + "全部", "视频_" + activity.category + "全部_" + activity.category + "_feedAll");
            } else if ("GAME".equalsIgnoreCase(activity.appType)) {
                StatTracker.trackEvent("游戏_" + activity.category + "全部", "游戏_" + activity.category + "全部_" + activity.category + "_feedAll");
            }
            // The detail screen opens even when no branch matched and no event was recorded.
            Intent intent = new Intent(activity.getActivity(), AppDetailActivity.class);
            intent.putExtra("appinfo", (Serializable) activity.appInfos.get((int) id));
            intent.putExtra("from", activity.title);
            activity.getActivity().startActivityForResult(intent, 1000);
            activity.getActivity().overridePendingTransition(R.anim.roll_right, R.anim.still_when_right);
        }
    }
}
