package ncy.lib.headphonelib;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;

public class AudioRouteHelper {
   public static void configureHeadsetAudio(Activity activity) {
      AudioManager audioManager = (AudioManager)activity.getSystemService("audio");
      audioManager.setMode(3);
      audioManager.getStreamVolume(3);
      audioManager.getStreamMaxVolume(3);
      audioManager.setMicrophoneMute(false);
      audioManager.setSpeakerphoneOn(true);
   }

   public static void disableSpeakerphone(Context context) {
      ((AudioManager)context.getSystemService("audio")).setSpeakerphoneOn(false);
   }

   public static void enableSpeakerphone(Context context) {
      AudioManager audioManager = (AudioManager)context.getSystemService("audio");
      audioManager.setMicrophoneMute(false);
      audioManager.setSpeakerphoneOn(true);
   }
}
