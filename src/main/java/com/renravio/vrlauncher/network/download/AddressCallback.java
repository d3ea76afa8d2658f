package com.renravio.vrlauncher.network.download;

import com.renravio.vrlauncher.model.DataModel;
import com.renravio.vrlauncher.model.ModelListener;
import com.renravio.vrlauncher.model.bean.AddressValue;

class AddressCallback implements ModelListener {
    final DownloadInfo info;

    AddressCallback(DownloadInfo info1) {
        info = info1;
    }

    @Override
    public void onModelFailed(int i, String s) {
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
