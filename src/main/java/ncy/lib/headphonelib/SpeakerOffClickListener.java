/*
 * OptionDialog button handler that turns the speakerphone off through the dialog's context, then
 * closes it.
 */
package ncy.lib.headphonelib;

import android.view.View;

class SpeakerOffClickListener implements View.OnClickListener {
   final OptionDialog dialog;

   SpeakerOffClickListener(OptionDialog dialog) {
      this.dialog = dialog;
   }

   @Override
   public void onClick(View view) {
      AudioRouteHelper.disableSpeakerphone(this.dialog.context);
      this.dialog.dismiss();
   }
}
