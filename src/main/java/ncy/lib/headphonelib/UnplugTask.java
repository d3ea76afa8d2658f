/*
 * Runnable for headset removal. It notifies the plug listener if one is set, turns the
 * speakerphone on with the microphone unmuted, and sends PullOutHeadphone to the Unity object
 * KOFMain.
 */
package ncy.lib.headphonelib;

import android.content.Context;

import com.unity3d.player.UnityPlayer;

class UnplugTask implements Runnable {
   final HeadphoneReceiver receiver;
   private final Context context;

   UnplugTask(HeadphoneReceiver receiver, Context context) {
      this.receiver = receiver;
      this.context = context;
   }

   @Override
   public void run() {
      if(this.receiver.plugListener != null) {
         this.receiver.plugListener.onHeadphonePlug(false);
      }

      AudioRouteHelper.enableSpeakerphone(this.context);
      UnityPlayer.UnitySendMessage("KOFMain", "PullOutHeadphone", "");
   }
}
