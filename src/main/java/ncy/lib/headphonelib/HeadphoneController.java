package ncy.lib.headphonelib;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;

/**
 * Turns headset and media key presses into click events according to the chosen mode, and listens
 * for wired-headset plug and Bluetooth connection changes. handleKeyEvent filters key codes and
 * hands each press to a per-mode handler. The handlers time presses against lastClickTime and post
 * delayed Runnables on a Handler. Those Runnables later read the package-visible flags and
 * counters to decide between single, double and long press. start() sets up audio and the
 * receiver; release() unregisters it.
 */
public class HeadphoneController {
   private Activity activity;
   /**
    * The no-argument Handler binds to the constructing thread's Looper, so every delayed task runs
    * on that thread.
    */
   private Handler handler = new Handler();
   private Headphone.HeadphoneMode mode;
   /**
    * Set by a quick second press; the delayed single-click tasks check it and stay silent.
    */
   volatile boolean doubleClicked = false;
   int clickCount = 0;
   /**
    * Set while presses arrive under 80 ms apart, meaning the key is held; blocks the delayed
    * double click and the single-click fallback.
    */
   volatile boolean longPressDetected = false;
   /**
    * With longPressStartTime, mutes all presses for 1000 ms after a LONG_PRESS report.
    */
   private volatile boolean inLongPress = false;
   private long longPressStartTime = 0L;
   /**
    * Time of the last accepted press in ms; 0 means none is pending, which makes the next gap
    * exceed every window.
    */
   long lastClickTime = 0L;
   private HeadphoneController.SingleClickTask pendingSingleClick;
   private HeadphoneReceiver receiver = new HeadphoneReceiver();

   public HeadphoneController(Activity activity, Headphone.HeadphoneMode mode) {
      this.activity = activity;
      this.mode = mode;
   }

   /**
    * Example: presses at t=1000 and t=1300 give a 300 ms gap under 430, so DOUBLE_CLICK fires at
    * once and the first press's queued single click is cancelled; a lone press reports
    * SINGLE_CLICK 430 ms later.
    */
   private synchronized void handleDoubleClickMode(ClickListener listener) {
      long now = System.currentTimeMillis();
      if(now - this.lastClickTime < 430L) {
         this.lastClickTime = 0L;
         this.doubleClicked = true;
         this.handler.removeCallbacksAndMessages(null); // the first click's pending single click
         listener.onHeadphoneClick(Headphone.HeadphoneClickEvent.DOUBLE_CLICK);
      } else {
         this.lastClickTime = now;
         this.doubleClicked = false;
         this.handler.postDelayed(new DelayedSingleClick(this, listener), 430L);
      }
   }

   /**
    * Classifies each press by its gap since lastClickTime: under 80 ms is a key repeat of a held
    * button, 80 to 429 ms a second click, anything longer a new first click.
    */
   private synchronized void handleLongPressMode(ClickListener listener) {
      long now = System.currentTimeMillis();
      // ignore key events for a second after a long press was reported
      if(!this.inLongPress || now - this.longPressStartTime >= 1000L) {
         this.inLongPress = false;
         if(now - this.lastClickTime < 80L) {
            // rapid key repeats while the button is held down
            this.handler.removeCallbacks(this.pendingSingleClick);
            this.lastClickTime = now;
            this.longPressDetected = true;
            this.clickCount++;
            // Once clickCount passes 20 since its last reset, LONG_PRESS is reported and the
            // one-second mute begins.
            if(this.clickCount > 20) {
               this.clickCount = 0;
               this.lastClickTime = 0L;
               listener.onHeadphoneClick(Headphone.HeadphoneClickEvent.LONG_PRESS);
               this.inLongPress = true;
               this.longPressStartTime = now;
            } else {
               // Each repeat replaces the previous task; when repeats stop before the limit, the
               // last one fires 80 ms later and reports SINGLE_CLICK.
               this.pendingSingleClick = new SingleClickTask();
               this.pendingSingleClick.setListener(listener);
               this.handler.postDelayed(this.pendingSingleClick, 80L);
            }
         } else if(now - this.lastClickTime < 430L) {
            this.lastClickTime = now;
            this.doubleClicked = true;
            // Reported after 80 ms unless a repeat within that time marks the key as held.
            this.handler.postDelayed(new DelayedDoubleClick(this, listener), 80L);
         } else {
            this.lastClickTime = now;
            this.longPressDetected = false;
            this.doubleClicked = false;
            // Waits 450 ms, longer than the 430 ms second-click window, so a second click or a
            // hold can suppress it through the flags.
            this.handler.postDelayed(new DelayedSingleFallback(this, listener), 450L);
         }
      }
   }

   private void registerHeadsetReceiver() {
      IntentFilter filter = new IntentFilter();
      filter.addAction(Intent.ACTION_HEADSET_PLUG);
      filter.addAction(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED);
      // The receiver gets these broadcasts until release() unregisters it.
      this.activity.registerReceiver(this.receiver, filter);
   }

   private void unregisterHeadsetReceiver() {
      this.activity.unregisterReceiver(this.receiver);
   }

   /**
    * Each call counts as one press, since the KeyEvent's action is not examined. Returns true for
    * each listed key even when listener is null, and false for any other key code.
    */
   public boolean handleKeyEvent(int keyCode, KeyEvent event, ClickListener listener) {
      Log.d("keycode", keyCode + "");
      switch(keyCode) {
      // volume, headset hook and media keys
      case KeyEvent.KEYCODE_VOLUME_UP:
      case KeyEvent.KEYCODE_VOLUME_DOWN:
      case KeyEvent.KEYCODE_HEADSETHOOK:
      case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
      case KeyEvent.KEYCODE_MEDIA_NEXT:
      case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
      case KeyEvent.KEYCODE_MEDIA_PLAY:
      case KeyEvent.KEYCODE_MEDIA_PAUSE:
         if(listener != null) {
            switch(this.mode) {
            case DOUBLE_CLICK_MODE:
               this.handleDoubleClickMode(listener);
               break;
            case LONG_PRESS_MODE:
               this.handleLongPressMode(listener);
               break;
            case SINGLE_CLICK_MODE:
               // Single-click mode reports at once with no timing.
               listener.onHeadphoneClick(Headphone.HeadphoneClickEvent.SINGLE_CLICK);
               break;
            default:
               break;
            }
         }
         return true;
      default:
         return false;
      }
   }

   /**
    * Must follow start(), because unregistering a receiver that was never registered throws
    * IllegalArgumentException.
    */
   public void release() {
      this.unregisterHeadsetReceiver();
      this.activity = null;
   }

   public void setPlugListener(HeadphonePlugListener listener) {
      this.receiver.setPlugListener(listener);
   }

   public void start() {
      AudioRouteHelper.configureHeadsetAudio(this.activity);
      this.registerHeadsetReceiver();
   }

   /**
    * Task for held-key repeats, kept in pendingSingleClick so the next repeat can cancel it; it
    * resets the counters before reporting SINGLE_CLICK.
    */
   private class SingleClickTask implements Runnable {
      private ClickListener listener;

      @Override
      public void run() {
         HeadphoneController.this.clickCount = 0;
         HeadphoneController.this.lastClickTime = 0L;
         this.listener.onHeadphoneClick(Headphone.HeadphoneClickEvent.SINGLE_CLICK);
      }

      public void setListener(ClickListener listener) {
         this.listener = listener;
      }
   }
}
