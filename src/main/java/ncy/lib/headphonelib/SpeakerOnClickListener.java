package ncy.lib.headphonelib;

import android.content.Context;
import android.view.View;

class SpeakerOnClickListener implements View.OnClickListener {
   final OptionDialog dialog;

   SpeakerOnClickListener(OptionDialog dialog) {
      this.dialog = dialog;
   }

   @Override
   public void onClick(View view) {
      AudioRouteHelper.enableSpeakerphone((Context)this.dialog.context);
      this.dialog.dismiss();
   }
}
