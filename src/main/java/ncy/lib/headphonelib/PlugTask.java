/*
 * Runnable for headset plug-in. It notifies the plug listener, or shows an OptionDialog when none
 * is set, turns the speakerphone off, and sends InsertHeadphone to the Unity object KOFMain.
 */
package ncy.lib.headphonelib;

import android.content.Context;

import com.unity3d.player.UnityPlayer;

class PlugTask implements Runnable {
   final HeadphoneReceiver receiver;
   private final Context context;

   PlugTask(HeadphoneReceiver receiver, Context context) {
      this.receiver = receiver;
      this.context = context;
   }

   @Override
   public void run() {
      if(this.receiver.plugListener == null) {
         (new OptionDialog(this.context)).show();
      } else {
         this.receiver.plugListener.onHeadphonePlug(true);
      }

      AudioRouteHelper.disableSpeakerphone(this.context);
      UnityPlayer.UnitySendMessage("KOFMain", "InsertHeadphone", "");
   }
}
