/*
 * Starts loading categories on the fragment when tapped, setting the shared loading flag first so
 * that taps made while a load is running are ignored.
 */
package com.renravio.vrlauncher.ui;

import android.view.View;

class ClassifyLoadMoreClickListener implements View.OnClickListener {
    final ClassifyFragment fragment;

    ClassifyLoadMoreClickListener(ClassifyFragment classifyFragment) {
        this.fragment = classifyFragment;
    }

    @Override
    public void onClick(View v) {
        if (!fragment.loading) {
            fragment.loading = true;
            fragment.loadCategories();
        }
    }
}
