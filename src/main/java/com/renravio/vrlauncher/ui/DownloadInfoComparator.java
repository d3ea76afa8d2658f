/*
 * Orders DownloadInfo objects by calling their own compareTo. The raw Comparator overload casts
 * both arguments, so any element that is not a DownloadInfo throws ClassCastException.
 */
package com.renravio.vrlauncher.ui;

import com.renravio.vrlauncher.network.download.DownloadInfo;

import java.util.Comparator;

class DownloadInfoComparator implements Comparator {
    final ManagerActivity activity;
    DownloadInfoComparator(ManagerActivity activity) {
        this.activity = activity;
    }

    public int compare(DownloadInfo info1, DownloadInfo info2) {
        return info1.compareTo(info2);
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        return compare((DownloadInfo) lhs, (DownloadInfo) rhs);
    }
}
