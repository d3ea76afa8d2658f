/*
 * Extends the Unity player activity with public helpers: a toast, a vibration pattern, an integer
 * max, and video queries that forward to the shared media reader. The reader is fetched in
 * onCreate, so the video helpers work only after the activity has been created.
 */
package com.media.readinfo;

import android.content.Context;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.widget.Toast;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

public class MediaInfoActivity extends UnityPlayerActivity {
	private Context mContext;
	public void Text(String aString) {
		Toast toast = Toast.makeText(this,aString, Toast.LENGTH_SHORT);
		toast.show(); 
	}
	
	/**
	 * Toasts must be shown on the UI thread, so the call is posted there rather than made on the
	 * caller's thread.
	 */
	public void TextToast() {
		this.runOnUiThread(new Runnable() {
				public void run() {
					Text("hello");
				}
			});
	}
	
    @SuppressWarnings("static-access")
	public void ClickShake(){
       //获取振动器服务
       Vibrator vibrator=(Vibrator)this.getApplication().getSystemService(this.VIBRATOR_SERVICE);
       //振动
       //数组参数意义：第一个参数为等待指定时间后开始震动，震动时间为第二个参数。后边的参数依次为等待震动和震动的时间
       //第二个参数为重复次数，-1为不重复，0为一直震动
       vibrator.vibrate(new long[]{100,10,100,1000},-1);
       Log.e("test", " vibrator.vibrate");
    }
    
    /**
     * Returns the larger value; on a tie r is returned, for example Max(4, 4) yields r.
     */
    public int Max(int l, int r)
    {
        if(l>r)
            return l;
        else
            return r;
    }
    
	private GetMediaInfo mMediaInfo;
	
	public String[] getAllVideoPaths() {
		return mMediaInfo.getAllVideoPath();
	} 
	
	public long getVideoDuration(String videoPath) {
		return mMediaInfo.getVideoDuration(videoPath);
	}
	
	public int getVideoNum() {
		int num = mMediaInfo.getVideoCount();
		return num;
	}
	
	public byte[] getVideoThumbnail(String videoPath)
	{
		return mMediaInfo.getVideoThumbnail(videoPath);
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The media reader is bound to Unity's current activity, not to this instance's own
		// context.
		mContext = UnityPlayer.currentActivity;
		mMediaInfo = GetMediaInfo.instance(mContext);
	}
}
