/*
 * Runnable posted 450 ms after an isolated press in long-press mode. It reports a single click
 * only if neither held-down repeats nor a quick second press followed, after resetting the
 * controller's counters.
 */
package ncy.lib.headphonelib;

class DelayedSingleFallback implements Runnable {
   final HeadphoneController controller;
   private final ClickListener listener;

   DelayedSingleFallback(HeadphoneController controller, ClickListener listener) {
      this.controller = controller;
      this.listener = listener;
   }

   @Override
   public void run() {
      if(!this.controller.longPressDetected && !this.controller.doubleClicked) {
         this.controller.clickCount = 0;
         this.controller.lastClickTime = 0L;
         this.listener.onHeadphoneClick(Headphone.HeadphoneClickEvent.SINGLE_CLICK);
      }
   }
}
