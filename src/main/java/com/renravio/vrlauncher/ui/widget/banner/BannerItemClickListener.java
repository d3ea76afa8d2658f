/*
 * Handles a tap on one BannerView page by checking the banner at its position and opening a screen
 * for it: app detail with a tracking event, a VR screen for a festival, or a web screen for a link
 * URL. Each launch uses the same right-roll transition, which casts the adapter's context to an
 * Activity.
 */
package com.renravio.vrlauncher.ui.widget.banner;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.renravio.vrlauncher.R;
import com.renravio.vrlauncher.model.bean.AppInfo;
import com.renravio.vrlauncher.model.bean.Festival;
import com.renravio.vrlauncher.stats.StatTracker;
import com.renravio.vrlauncher.ui.AppDetailActivity;
import com.renravio.vrlauncher.ui.VrActivity;
import com.renravio.vrlauncher.ui.WebActivity;

class BannerItemClickListener implements View.OnClickListener {
    /**
     * Gives access to the banner list, the context and the owning BannerView, whose source and
     * category select the tracking event.
     */
    final BannerView.BannerAdapter adapter;
    /**
     * Index into adapter.banners, fixed when the page was instantiated.
     */
    final int position;

    BannerItemClickListener(BannerView.BannerAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Priority order: an app wins over a festival, which wins over a link URL; a banner with
        // none of the three does nothing on tap.
        if (adapter.banners.get((position)).app != null) {
            Intent intent = new Intent(adapter.context, AppDetailActivity.class);
            AppInfo appInfo = adapter.banners.get((position)).app;
            if (appInfo != null) {
                intent.putExtra("appinfo", appInfo);
                // The origin is tagged with the view's source, e.g. source "game" gives
                // "banner:game".
                intent.putExtra("from", "banner:" + adapter.bannerView.source);
                adapter.context.startActivity(intent);
                ((Activity) adapter.context).overridePendingTransition(R.anim.roll_right, R.anim.still_when_right);
                // The tracking event is chosen by source, compared ignoring case; sources A and B
                // split further on whether the app type is GAME, and a null source matches none of
                // these and falls to the last branch.
                if ("榜单".equalsIgnoreCase(adapter.bannerView.source)) {
                    StatTracker.trackEvent(adapter.bannerView.source, "榜单_顶部bAnnerAll");
                } else if ("A".equalsIgnoreCase(adapter.bannerView.source)) {
                    if ("GAME".equalsIgnoreCase(appInfo.type)) {
                        StatTracker.trackEvent("榜单_最热", "榜单_最热_最热游戏_bannerAll");
                    } else {
                        StatTracker.trackEvent("榜单_最热", "榜单_最热_最热视频_bannerAll");
                    }
                } else if ("B".equalsIgnoreCase(adapter.bannerView.source)) {
                    if ("GAME".equalsIgnoreCase(appInfo.type)) {
                        StatTracker.trackEvent("榜单_最新", "榜单_最新_最热游戏_bannerAll");
                    } else {
                        StatTracker.trackEvent("榜单_最新", "榜单_最新_最热视频_bannerAll");
                    }
                } else if ("game".equalsIgnoreCase(adapter.bannerView.source)) {
                    StatTracker.trackEvent("视频", "游戏_游戏_顶部bannerAll");
                } else if ("video".equalsIgnoreCase(adapter.bannerView.source)) {
                    StatTracker.trackEvent("视频", "视频_顶部bAnnerAll");
                } else {
                    // The fallback label joins source and category with underscores ahead of a
                    // fixed suffix, e.g. source "home" and category "new" give a label starting
                    // "home_new_".
                    StatTracker.trackEvent(adapter.bannerView.source, adapter.bannerView.source + "_" + adapter.bannerView.category + "_顶部bAnnerAll");
                }
            }
        } else if (adapter.banners.get((position)).festival != null) {
            Intent intent = new Intent(adapter.context, VrActivity.class);
            Festival festival = adapter.banners.get((position)).festival;
            if (festival != null) {
                intent.putExtra("festival", festival);
                // Unlike app banners, the origin here is a fixed string and no tracking event
                // fires.
                intent.putExtra("from", "festival");
                adapter.context.startActivity(intent);
                ((Activity) adapter.context).overridePendingTransition(R.anim.roll_right, R.anim.still_when_right);
            }
        } else {
            // A null or empty link URL leaves the tap with no effect.
            if (!TextUtils.isEmpty(adapter.banners.get(position).linkUrl)) {
                Intent intent = new Intent(adapter.context, WebActivity.class);
                String url = adapter.banners.get(position).linkUrl;
                if (!TextUtils.isEmpty(url)) {
                    // The URL goes into the "web" extra as given, with no parsing at this point.
                    intent.putExtra("web", url);
                    adapter.context.startActivity(intent);
                    ((Activity) adapter.context).overridePendingTransition(R.anim.roll_right, R.anim.still_when_right);
                }
            }

        }
    }
}
