/*
 * Relays DownloadManager progress events to a single Unity object and method, both fixed when the
 * object is constructed. The listener is held in one field, so regist and unregist pass the same
 * reference, and messages keep coming until unregist is called. For example, download 7 at 30 of
 * 100 is sent as "7:30:100".
 */
package com.zenbevio.data;

import com.renravio.vrlauncher.network.download.DownloadManager;
import com.unity3d.player.UnityPlayer;

public class ProgressNotification {

    // Forwards download progress to Unity as "id:progress:total".
    private DownloadManager.ProgressListener onProgressListener =
     new DownloadManager.ProgressListener() {
        @Override
        public void onProgressChanged(long id, int progress, int total) {
            // A failure in UnitySendMessage is printed and swallowed, so it never reaches
            // DownloadManager.
            try{
                UnityPlayer.UnitySendMessage(object, method, id + ":" + progress + ":" + total);

            }catch (Exception e){
                e.printStackTrace();
            }
        }
    };

    String object;
    String method;

    public ProgressNotification(String object,String method){
        this.object = object;
        this.method = method;
    }

    public void regist(){
        DownloadManager.getInstance().addProgressListener(onProgressListener);
    }

    public void unregist(){
        DownloadManager.getInstance().removeProgressListener(onProgressListener);
    }

}
