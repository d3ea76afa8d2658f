/*
 * Static facade over one shared HeadphoneController. init must run first, because the other
 * methods call the controller field directly and it is null before init and after release. release
 * unregisters the receiver and drops the controller, so init is needed again before further use.
 */
package ncy.lib.headphonelib;

import android.app.Activity;
import android.view.KeyEvent;

public class Headphone {
   private static HeadphoneController controller;

   public static void release() {
      controller.release();
      controller = null;
   }

   public static void init(Activity activity, Headphone.HeadphoneMode mode) {
      controller = new HeadphoneController(activity, mode);
      controller.start();
   }

   public static void setPlugListener(HeadphonePlugListener listener) {
      controller.setPlugListener(listener);
   }

   public static boolean handleKeyEvent(int keyCode, KeyEvent event, ClickListener listener) {
      return controller.handleKeyEvent(keyCode, event, listener);
   }

   public static enum HeadphoneClickEvent {
      INVALID_CLICK,
      SINGLE_CLICK,
      DOUBLE_CLICK,
      LONG_PRESS;
   }

   public static enum HeadphoneMode {
      SINGLE_CLICK_MODE,
      DOUBLE_CLICK_MODE,
      LONG_PRESS_MODE;
   }
}
