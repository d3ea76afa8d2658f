/*
 * Callback receiving the click events decoded from headset key presses.
 */
package ncy.lib.headphonelib;

public interface ClickListener {
   void onHeadphoneClick(Headphone.HeadphoneClickEvent event);
}
