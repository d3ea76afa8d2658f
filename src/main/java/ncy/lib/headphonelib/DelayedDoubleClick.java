/*
 * Runnable posted 80 ms after a second quick press in long-press mode. Unless a held-down repeat
 * set longPressDetected meanwhile, it resets the controller's counters and reports a double click.
 */
package ncy.lib.headphonelib;

class DelayedDoubleClick implements Runnable {
   final HeadphoneController controller;
   private final ClickListener listener;

   DelayedDoubleClick(HeadphoneController controller, ClickListener listener) {
      this.controller = controller;
      this.listener = listener;
   }

   @Override
   public void run() {
      if(!this.controller.longPressDetected) {
         this.controller.clickCount = 0;
         this.controller.lastClickTime = 0L;
         this.listener.onHeadphoneClick(Headphone.HeadphoneClickEvent.DOUBLE_CLICK);
      }
   }
}
