package com.renravio.vrlauncher.ui;

class ClassifyScrollToSelectionRunnable implements Runnable {
    final ClassifyFragment fragment;
    final int position;

    ClassifyScrollToSelectionRunnable(ClassifyFragment fragment2, int i) {
        this.fragment = fragment2;
        this.position = i;
    }

    @Override
    public void run() {
        fragment.listView.setSelection(position);
    }
}
