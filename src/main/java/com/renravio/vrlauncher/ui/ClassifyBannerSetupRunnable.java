/*
 * Binds the fragment's banners to its banner view together with the fragment's list view, then
 * gives the banner view the fragment's source.
 */
package com.renravio.vrlauncher.ui;

class ClassifyBannerSetupRunnable implements Runnable {
    final ClassifyFragment fragment;

    ClassifyBannerSetupRunnable(ClassifyFragment classifyFragment) {
        this.fragment = classifyFragment;
    }

    @Override
    public void run() {
        fragment.bannerView.setBanners(fragment.listView, fragment.banners);
        fragment.bannerView.setSource(fragment.source);
    }
}
