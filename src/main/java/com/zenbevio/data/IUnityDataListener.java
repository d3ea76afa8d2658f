package com.zenbevio.data;

import com.renravio.vrlauncher.model.DataModel;

// What a UnityCommand hands back: the parsed model, or the failure's message.
public interface IUnityDataListener {

    void onSuccess(DataModel data);

    void onFailed(String log);
}
