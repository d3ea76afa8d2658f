/*
 * OptionDialog button handler that turns the speakerphone on, unmuting the microphone, then closes
 * the dialog.
 */
package ncy.lib.headphonelib;

import android.view.View;

class SpeakerOnClickListener implements View.OnClickListener {
   final OptionDialog dialog;

   SpeakerOnClickListener(OptionDialog dialog) {
      this.dialog = dialog;
   }

   @Override
   public void onClick(View view) {
      AudioRouteHelper.enableSpeakerphone(this.dialog.context);
      this.dialog.dismiss();
   }
}
