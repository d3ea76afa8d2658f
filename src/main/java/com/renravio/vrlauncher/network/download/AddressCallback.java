/*
 * Handles the reply to the address request sent by DownloadInfo.getAddress: on success it stores
 * the resolved URL, moves a status-1 item to status 3 through startDownload and queues a
 * DownloadWorker on the shared pool; on failure it only clears the busy flag.
 */
package com.renravio.vrlauncher.network.download;

import com.renravio.vrlauncher.model.DataModel;
import com.renravio.vrlauncher.model.ModelListener;
import com.renravio.vrlauncher.model.bean.AddressValue;

class AddressCallback implements ModelListener {
    final DownloadInfo info;

    AddressCallback(DownloadInfo info) {
        this.info = info;
    }

    @Override
    public void onModelFailed(int errorcode, String errmsg) {
        // Clearing the flag lets a later readiness check in the service loop send the address
        // request again.
        info.mHasActiveThread = false;
    }

    @Override
    public void onModelSuccessed(DataModel model) {
        info.mAddress = ((AddressValue) model).addressResponse.body.url;

        DownloadWorker worker = new DownloadWorker(info);

        if(info.mStatus==1){
            DownloadManager.getInstance().startDownload(info);
        }

        DownloadInfo.sPoolExecutor.execute(worker);
    }
}
