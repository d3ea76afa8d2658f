/*
 * Runnable posted 430 ms after a first press in double-click mode. If no second press set
 * doubleClicked, it reports a single click and clears lastClickTime.
 */
package ncy.lib.headphonelib;

class DelayedSingleClick implements Runnable {
   final HeadphoneController controller;
   private final ClickListener listener;

   DelayedSingleClick(HeadphoneController controller, ClickListener listener) {
      this.controller = controller;
      this.listener = listener;
   }

   @Override
   public void run() {
      if(!this.controller.doubleClicked) {
         this.listener.onHeadphoneClick(Headphone.HeadphoneClickEvent.SINGLE_CLICK);
         this.controller.lastClickTime = 0L;
      }
   }
}
