/*
 * Static helpers that change speakerphone and microphone routing through the system AudioManager.
 * configureHeadsetAudio puts audio into communication mode with the microphone unmuted and speaker
 * on. The other two toggle only the speakerphone, and enableSpeakerphone also unmutes the
 * microphone.
 */
package ncy.lib.headphonelib;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;

public class AudioRouteHelper {
   public static void configureHeadsetAudio(Activity activity) {
      AudioManager audioManager = (AudioManager)activity.getSystemService(Context.AUDIO_SERVICE);
      audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
      audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
      audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
      audioManager.setMicrophoneMute(false);
      audioManager.setSpeakerphoneOn(true);
   }

   /**
    * Used on headset plug-in and by the dialog's speaker-off button.
    */
   public static void disableSpeakerphone(Context context) {
      ((AudioManager)context.getSystemService(Context.AUDIO_SERVICE)).setSpeakerphoneOn(false);
   }

   public static void enableSpeakerphone(Context context) {
      AudioManager audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
      audioManager.setMicrophoneMute(false);
      audioManager.setSpeakerphoneOn(true);
   }
}
