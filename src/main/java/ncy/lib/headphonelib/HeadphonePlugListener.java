/*
 * Callback given true on headset plug-in and false on removal.
 */
package ncy.lib.headphonelib;

public interface HeadphonePlugListener {
   void onHeadphonePlug(boolean plugged);
}
