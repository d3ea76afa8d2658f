package com.example.com.tachen.kyo;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.media.readinfo.MediaInfoActivity;

/**
 * Opens the app's Unity side (MediaInfoActivity): the VR launcher, or a video to play.
 */
public class UnityTaskManage {

    /**
     * The Unity VR launcher; started without data, the Unity side (divejava.getStartURI) sees "regularStart".
     */
    public static void OpenLauncher(Activity activity) {
        activity.startActivity(new Intent(activity, MediaInfoActivity.class));
    }

    /**
     * Plays the video at path in the Unity player: the Unity side reads the file:// uri
     * as the intent's data (divejava.getStartURI), which AndroidEasyMovieTexture opens;
     * so the path stands in it as it is, not percent-encoded.
     */
    public static void OpenVideo3D(Activity activity, String path) {
        // The intent names MediaInfoActivity explicitly, so the only thing that sets this apart
        // from OpenLauncher is the data uri.
        Intent intent = new Intent(activity, MediaInfoActivity.class);
        intent.setData(Uri.parse("file://" + path));
        activity.startActivity(intent);
    }
}
