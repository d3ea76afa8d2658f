/*
 * Reformats the game size label from otherBytes and the resource size label from videoBytes plus
 * otherBytes.
 */
package com.renravio.vrlauncher.ui;

class SizeUpdateRunnable implements Runnable {
    final SizeCallback owner;
    SizeUpdateRunnable(SizeCallback sizeCallback) {
        owner = sizeCallback;
    }

    @Override
    public void run() {
        long gameSize = owner.fragment.otherBytes / 1024L;
        // Bytes become KB first. At 1,024,000 KB or more the label shows GB with one decimal,
        // otherwise whole MB. Example: 3,000,000,000 bytes is 2,929,687 KB and shows "2.9GB";
        // 500,000,000 bytes is 488,281 KB and shows "476MB".
        if (gameSize / 1024000L > 0L) {
            owner.fragment.gameSizeView.setText(String.format("%.1f",new Object[] {Float.valueOf(gameSize / 1.024E6F)}) + "GB");
        } else {
            owner.fragment.gameSizeView.setText((gameSize / 1024L) + "MB");
        }

        gameSize = (owner.fragment.videoBytes + owner.fragment.otherBytes) / 1024L;
        if (gameSize / 1024000L > 0L) {
            owner.fragment.resourceSizeView.setText(String.format("%.1f",new Object[]{Float.valueOf(gameSize / 1.024E6F)}) + "GB");
        } else {
            owner.fragment.resourceSizeView.setText((gameSize / 1024L) + "MB");
        }
    }
}
