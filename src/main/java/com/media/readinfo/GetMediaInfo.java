/*
 * Reads video information from the device's external media store and makes thumbnails. One shared
 * instance keeps the first Context it is given and uses its ContentResolver for every query. The
 * path list, count and duration each query the same video content URI, close their cursor in a
 * finally block and fall back to null or 0 on failure. Thumbnails are built from a file path,
 * either as a Bitmap scaled to a requested size or as JPEG bytes.
 */
package com.media.readinfo;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class GetMediaInfo {
	private static GetMediaInfo mInstance;
	private Context mContext;
	private static final Uri mVideoUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
	private GetMediaInfo(Context context){
        this.mContext = context;
    }

    /**
     * Lazily creates the shared instance; later calls return it unchanged, so a Context passed
     * after the first call is ignored.
     */
    public static GetMediaInfo instance(Context context){
        if ( mInstance == null ){
            mInstance = new GetMediaInfo(context);
        }
        return mInstance;
    }
    
    /**
     * Returns one file path per video row, in cursor order, or null when the query yields no
     * cursor or no rows.
     */
    public String[] getAllVideoPath(){
    	Cursor cursor = null;
    	String paths[] = null;
        ContentResolver cr = mContext.getContentResolver();
        try {
    		cursor = cr.query(mVideoUri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
    		if ( cursor == null || cursor.getCount() == 0){
    			return null;
    		}
    		// The array is sized from the row count, so each index 0..count-1 is filled once by
    		// the loop below.
    		paths = new String[cursor.getCount()];
    		// the cursor starts before the first row, so moveToNext visits every row
    		int i = 0;
            while ( cursor.moveToNext() ) {
                paths[i] = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                getVideoDuration(paths[i]);
                i++;
            }
            return paths;
    	} catch (Exception e) {  
            e.printStackTrace();  
    	} finally {
    		if ( cursor != null){
    			cursor.close();
    		}
    	}
        // Reached only after an exception, returning whatever was filled so far, or null if
        // allocation never happened.
        return paths;
    }
    
	/**
	 * Counts every row of the video table; on any exception the result falls back to 0.
	 */
	public int getVideoCount(){   
		Cursor cursor = null;
    	ContentResolver cr = mContext.getContentResolver();  
	    try {  
	        cursor = cr.query(mVideoUri, null, null, null, null);  
 	        int count = cursor.getCount();  
	        return count;  
	    } catch (Exception e) {  
	        e.printStackTrace();  
	    } finally{
	    	if ( cursor != null ){
	    		cursor.close();
	    	}
	    }
	    return 0;  
	}
	
	/**
	 * Looks up the one row whose data path equals videoPath exactly and returns its DURATION
	 * column, in milliseconds; 0 when no row matches or the query fails.
	 */
	public long getVideoDuration( String videoPath ){
		Cursor cursor = null;
		long duration = 0;
        ContentResolver cr = mContext.getContentResolver();
		String[] projection = { MediaStore.Video.Media.DATA, MediaStore.Video.Media.DURATION};
        String[] selectionArgs = new String[] { videoPath };
        try {
    		cursor = cr.query(mVideoUri, projection, MediaStore.Video.Media.DATA + "=?",selectionArgs,null); 
    		if ( cursor == null || (cursor.getCount() == 0) ){
    			return 0;
    		}
    		// Only the first matching row is read if several share the path.
    		cursor.moveToFirst();
    		duration = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DURATION)); 
    	} catch (Exception e) {  
            e.printStackTrace();  
    	} finally {
    		if ( cursor != null){
    			cursor.close();
    		}
    	}
		return duration;
	}
	
    /**
     * Builds a MINI_KIND frame first, then scales and crops it to exactly width by height, for
     * example 320 by 180.
     */
    public Bitmap getVideoThumbnail(String videoPath, int width, int height) {  
        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Images.Thumbnails.MINI_KIND);  
        if (bitmap == null) {
            return bitmap;
        }
        bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height,  
                ThumbnailUtils.OPTIONS_RECYCLE_INPUT);  
        return bitmap;  
    }  

    /**
     * Encodes the MINI_KIND frame as JPEG bytes; returns null when the frame or encoding step
     * throws.
     */
    public byte[] getVideoThumbnail( String path )
    {
    	byte[] ret = null;
    	ByteArrayOutputStream out = null;
    	try
    	{
    		Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND);
    		
    		out = new ByteArrayOutputStream();
    		// Quality 100 gives the largest, least compressed JPEG.
    		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
    		ret = out.toByteArray();
    	}
    	catch (Exception e)
    	{
    		e.printStackTrace();
    	}
    	finally
    	{
    		if(null != out)
    		{
    			try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
    		}
    	}
    	
    	return ret;    	
    }
}
