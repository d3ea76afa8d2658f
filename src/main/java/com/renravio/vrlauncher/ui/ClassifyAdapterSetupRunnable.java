package com.renravio.vrlauncher.ui;

class ClassifyAdapterSetupRunnable implements Runnable {
    final ClassifyFragment fragment;

    ClassifyAdapterSetupRunnable(ClassifyFragment classifyFragment) {
        this.fragment = classifyFragment;
    }

    @Override
    public void run() {
        fragment.bannerView.setBanners(fragment.listView, fragment.banners);
        fragment.bannerView.setSource(fragment.source);
    }
}
