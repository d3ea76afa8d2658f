/*
 * Selects the stored position in the fragment's list view when run; the position is fixed when the
 * runnable is built, so it can be posted and applied later.
 */
package com.renravio.vrlauncher.ui;

class ClassifyScrollToSelectionRunnable implements Runnable {
    final ClassifyFragment fragment;
    final int position;

    ClassifyScrollToSelectionRunnable(ClassifyFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void run() {
        fragment.listView.setSelection(position);
    }
}
