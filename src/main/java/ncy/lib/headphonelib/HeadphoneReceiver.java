/*
 * Turns either broadcast into one plug state and posts PlugTask or UnplugTask to a Handler on the
 * thread that created the receiver.
 */
package ncy.lib.headphonelib;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

// Hears a wired headset (HEADSET_PLUG) or a Bluetooth one (CONNECTION_STATE_CHANGED) come and go, for HeadphoneController.
public class HeadphoneReceiver extends BroadcastReceiver {
   HeadphonePlugListener plugListener;
   private Handler handler = new Handler();

   public void setPlugListener(HeadphonePlugListener listener) {
      this.plugListener = listener;
   }

   @Override
   public void onReceive(Context context, Intent intent) {
      // A wired plug broadcast carries state 1 or 0; for Bluetooth the value is replaced below.
      int state = intent.getIntExtra("state", -1);
      if(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED.equals(intent.getAction())) {
         int connection = intent.getIntExtra(BluetoothAdapter.EXTRA_CONNECTION_STATE, -1);
         // Connecting and disconnecting map to -1, which is ignored, as is a missing extra.
         state = connection == BluetoothAdapter.STATE_CONNECTED ? 1 : connection == BluetoothAdapter.STATE_DISCONNECTED ? 0 : -1;
      }
      if(state == 1) {
         this.handler.post(new PlugTask(this, context));
      } else if(state == 0) {
         this.handler.post(new UnplugTask(this, context));
      }
   }
}
