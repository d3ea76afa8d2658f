package ncy.lib.headphonelib;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

// Asks, when a headset is plugged in and nobody listens for it, whether sound stays on the speaker or goes to the headset.
class OptionDialog extends Dialog {
   final Context context;

   OptionDialog(Context context) {
      super(context);
      this.context = context;
      this.setTitle("耳机已插入");
      LinearLayout layout = new LinearLayout(context);
      layout.addView(this.button("扬声器", new SpeakerOnClickListener(this)));
      layout.addView(this.button("耳机", new SpeakerOffClickListener(this)));
      this.setContentView(layout);
   }

   private Button button(String text, View.OnClickListener listener) {
      Button button = new Button(this.context);
      button.setText(text);
      button.setOnClickListener(listener);
      return button;
   }
}
