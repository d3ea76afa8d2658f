/*
 * Hands the fragment's banner list and container to its banner view, then labels the banners'
 * source as the ranking list.
 */
package com.renravio.vrlauncher.ui;

class RankLoadRunnable implements Runnable {
    final RankFragment fragment;

    RankLoadRunnable(RankFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.bannerView.setBanners(fragment.bannerContainer, fragment.banners);
        fragment.bannerView.setSource("榜单");
    }
}
