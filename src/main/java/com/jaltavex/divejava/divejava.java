package com.jaltavex.divejava;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.PowerManager;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class divejava {
	//
	// STATIC NATIVE CODE LOADER
	static {
		// The library loads on first use of the class. jniDiveCommand cannot run without it, and a
		// missing library fails class initialization.
		System.loadLibrary("divesensor");
	}

	//
	// MEMBERS FOR THIS SINGLETON
	private static divejava m_instance;
	Activity mActivity;
	
	// Orientation values
	public static int ORIENTATION_UNDEFINED = 0;
	public static int ORIENTATION_PORTRAIT = 1;
	public static int ORIENTATION_LANDSCAPE = 2;
	
	// Get Rotation
	public static int ROTATION_0 = 0;
	public static int ROTATION_180 = 2;
	public static int ROTATION_270 = 3;
	public static int ROTATION_90 = 1;
	
	// Calculate orientation
	public static int PORTRAIT = 0;
	public static int PORTRAIT_UPSIDEDOWN = 1;
	public static int LANDSCAPE = 2;
	public static int LANDSCAPE_LEFT = 3;
	
	// Are we a tablet or not
	public static Boolean isTablet = false;
	
	private String msDiveDataDir;
	private String msStartupLog;

	//
	// PRIVATE CONSTRUCTOR AND GET INSTANCE FOR THE SINGLETON
	private divejava() {

	}

	/**
	 * Lazily created single instance that holds the activity for all calls.
	 */
	public static divejava instance() {
		if (m_instance == null) {
			m_instance = new divejava();
		}
		return m_instance;
	}

	//
	// TOOL TO EXTRACT ICON FROM AN APP
	public String extractApplicationIcon(String strPackageNameIn) {
		
		final PackageManager pm = mActivity.getPackageManager();
	    
	    // The icon is written as <dir>/App_<package>.png. Before startUp runs, msDiveDataDir is
	    // null and the path starts with "null".
	    String fileName = msDiveDataDir + File.separator + "App_" + strPackageNameIn + ".png";
	    
	    String strResult = "";
	    try {
	        Drawable appIcon = pm.getApplicationIcon(strPackageNameIn);
	        
	        Bitmap bmap;
	        if( appIcon instanceof BitmapDrawable ) {
	            bmap = ((BitmapDrawable)appIcon).getBitmap();
		    }
	        else {
	            // Drawables that are not bitmaps are rendered at their intrinsic size. A drawable
	            // with no intrinsic size (-1) makes createBitmap throw, which ends in the "ERR:
	            // ..." result.
	            bmap = Bitmap.createBitmap(appIcon.getIntrinsicWidth(), appIcon.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
	            Canvas canvas = new Canvas(bmap);
	            appIcon.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
	            appIcon.draw(canvas);
	        }
	        
	        FileOutputStream fos = new FileOutputStream(fileName);
	        // PNG is lossless, so the quality value 50 has no effect.
	        bmap.compress(Bitmap.CompressFormat.PNG, 50, fos);
	        fos.close();
	        strResult = "OK";
	        
	    } catch (Exception e) {
	        Log.e( "DiveJava", e.getClass().getName() + " in extractApplicationIcons", e );
	        
	        strResult = "ERR: " + e.getClass().getName() + " in extractApplicationIcons";
	    }
	    
	    return strResult;	
	}
	
	//
	// TOOL TO GET DEVICE TYPE
	public String getDeviceType() {
		// Stays false, and so "Phone", until initializeDive has run.
		if( isTablet.booleanValue() )
			return "Tablet";
		
		return "Phone";
	}
	
	//
	// EVEN GET DIVE TO TELL US WHERE IT IS
	public String getDiveStorageDirectory() {
		return msDiveDataDir;
	}
	
	//
	// QUERY PHONE TO GET INSTALLED APPLICATIONS
	public String getInstalledPackages() {
		
		final PackageManager pm = mActivity.getPackageManager();
		List<PackageInfo> packages = pm.getInstalledPackages(0);
	    
		List<String>strInfoList = new ArrayList<String>();
		
		SimpleDateFormat dateFormatDay = new SimpleDateFormat("yyyy-MM-dd");
		dateFormatDay.setTimeZone(TimeZone.getTimeZone("UTC"));
		
	    for (PackageInfo packageInfo : packages) {
	    	try {
	    		
	    		Boolean bIsDiveApp = false;
		        String strAppLabel = "";
		        
		        // lastUpdateTime is milliseconds since the epoch and is reduced to a UTC calendar
		        // day.
		        String lastUpdate = dateFormatDay.format(new Date(packageInfo.lastUpdateTime));
		        
		        // Tag with Dive if metaData exists... 
		        ApplicationInfo ai = pm.getApplicationInfo( packageInfo.packageName, PackageManager.GET_META_DATA );
		        if( ai != null ) {
		        	
		        	// Lets also extract the label
		        	CharSequence cs = pm.getApplicationLabel(ai);
		        	if( cs != null )
		        		strAppLabel = cs.toString();
		        	else
		        		strAppLabel = "<No Label>";
		        	
		        	// Make sure we have metaData
		        	if( ai.metaData != null ) {
			        	
			        	// Look for a specific metaData tag
			        	if( ai.metaData.containsKey( "com.durovis.dive.uses" ) ) {
					        // OK we have a dive app!!!
					        Log.v( "DiveJava", "[AB] AppManifest-Dive-Info found in " + packageInfo.packageName + "!" );
					        bIsDiveApp = true;
		        		}
			        }
		        }
		        
		        // Send over a string containing the information in a , and ; separated format
		        strInfoList.add( packageInfo.packageName + "," + strAppLabel + "," + (bIsDiveApp ? "1" : "0") + "," +  lastUpdate);
	    	}
	    	catch( Exception e ) {
	    		// A package whose lookup throws is left out of the list, and the remaining
	    		// packages are still reported.
	    		Log.e( "DiveJava", e.getClass().getName() + " in getInstalledPackages", e);
	    	}
	    }
	    
	    // With no packages this returns an empty string.
	    return join( strInfoList.toArray(new String[strInfoList.size()]), ";" );
	}
	
	public String getPackageInstalled( String strPackageNameIn ) {
		String strResult = "NOT_INSTALLED";
		
			// Get the package manager        
	        PackageManager pm = mActivity.getPackageManager();      
	        
	        // Only existence matters here. NameNotFoundException leaves the result
	        // "NOT_INSTALLED".
	        try {          
	            // Try to get info about our application if well installed this should work          
	            pm.getPackageInfo(strPackageNameIn, PackageManager.GET_ACTIVITIES);          
	            // The package is installed 
	            strResult = "INSTALLED"; 
	        } 
	        catch (NameNotFoundException e) {
	        	// The package is not installed
	        }

		return strResult;
	}
	
	//
	// CHECK FOR INTENT AND GIVE TO DIVE...
	public String getStartURI() {
		
		String strResult = "regularStart";
		
		Intent intentIn = mActivity.getIntent();
		
		Uri data = intentIn.getData();
		// With no data URI the result is "regularStart", otherwise it is the full URI string.
		if( data == null ) {
			// We have no special uri, not a custom launch
			strResult = "regularStart";
		}
		else {
			// We have a URI, and are not an ordinary launch
			strResult = data.toString();
		}
		
		return strResult;
   }
	
	//
	// HELPER TO GET THE STARTUPLOG
	public String getStartupLog() {
		return msStartupLog;
	}
	
	//
	// INITIALIZE DIVE
	public String initializeDive( ) {
		// startUp must run first so msDiveDataDir is set before "set_path" is sent. set_activity
		// must have been called before this or any other method that uses mActivity.
		startUp();
		
		// Tell the native side where the data directory is
		jniDiveCommand( "set_path " + msDiveDataDir);
		
		// Load gyro settings
		jniDiveCommand( "load_gyro");
		
		// Determine if Phone or Tablet from rotation and orientation
		WindowManager windowManager = mActivity.getWindowManager();
		int rotation = windowManager.getDefaultDisplay().getRotation();
		int orientation = mActivity.getResources().getConfiguration().orientation;

		// if the device's natural orientation is landscape:
		if ( ((rotation == ROTATION_0 || rotation == ROTATION_180) && orientation == ORIENTATION_LANDSCAPE)
		  || ((rotation == ROTATION_90 || rotation == ROTATION_270) && orientation == ORIENTATION_PORTRAIT) ) {
			Log.i( "DiveJavaPlugin", "Should be Tablet!");
			isTablet = true;
		}
		// otherwise the device's natural orientation is portrait
		else {
			Log.i( "DiveJavaPlugin", "Should be Phone!");
			isTablet = false;
		}
		
		Log.i("DiveJavaPlugin", "Rotation: " + rotation + "  orientation: " + orientation);
		
		return "Yes";
	}

	//
	// HOOK IN FOR NATIVE FUNCTION CALL TO DIVE SENSOR
    native String jniDiveCommand( String strCommandIn );

   //
   // JOIN COMMAND TO JOIN ARRAYS, WHICH IS NESSISARY FOR APPLICATION LIST COMMAND
	public String join(String[] array, String separator) {
		Boolean first = true;	// avoid leading separator
		String returnString = "";
		// For example {"a","b"} with ";" gives "a;b", one element gives just that element, and an
		// empty array gives "".
		for(String str : array){
			if(first){
				first = false;
			} else {
				returnString = returnString + separator;
			}
			returnString = returnString + str;
		}
		return returnString;
	}
	
	public String playYoutubeVideo(String strVideoID) {

		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse("vnd.youtube://"+strVideoID));
		intent.putExtra("force_fullscreen",true);
		intent.putExtra("finishOnEnd", true);
		mActivity.startActivity(intent);
	        
	    return "Tried to start intent";	        
	}
	
	//
	// CONTROL THE PHONES SLEEP COMMAND
	public String preventSleep() {
		
		String strResult = "OK";
		
		PowerManager pm = (PowerManager) mActivity.getSystemService(Context.POWER_SERVICE);
		
		PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK| PowerManager.ON_AFTER_RELEASE, "DiveLauncherLock");
		
		if( wl == null ) {
			strResult = "Failed to get WakeLock";
		}
		else {
			wl.acquire();
			wl.release();
		}

		return strResult;
	}
	
	public String set_activity(Activity actActivity) {
		this.mActivity = actActivity;
		return new String("saved the activity");
	}
	
	public String setFullscreen() {
		
		// System UI flags are applied on the UI thread, so "Yes" is returned before the change
		// takes effect.
		mActivity.runOnUiThread(new Runnable() {
		    public void run() {
		        // Immersive sticky fullscreen on KitKat and up, hide the navigation bar on older versions
		        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT){
		             mActivity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
		                     | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
		                     | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
		                     | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
		                     | View.SYSTEM_UI_FLAG_FULLSCREEN
		                     | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
		        }else if(Build.VERSION.SDK_INT>Build.VERSION_CODES.HONEYCOMB_MR2){ //default to the old method
		             mActivity.getWindow().getDecorView().findViewById(android.R.id.content).setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
		        }
		    }
		});
		
		return "Yes";
	}
	public String startPackage( String strPackageNameIn ) {
		final PackageManager pm = mActivity.getPackageManager();
		Intent launchIntent = pm.getLaunchIntentForPackage( strPackageNameIn );
		// This is null when the package is missing or has no launcher activity.
		if( launchIntent == null ) {
			return "NOK";
		}
		mActivity.startActivity(launchIntent);
		
		return "OK THANKS FOR STARTING";
	}
	
	public String startUp( ) {
		
		msStartupLog = "Starting up...\n";
		Log.e( "DiveJava", "Starting up ....." + msDiveDataDir );
		Log.e( "DiveJava", "Dive getFilesDir ....." + mActivity.getFilesDir());
		
		// Use the external storage directory whereever it is.
	    File directory = new File(Environment.getExternalStorageDirectory(), "dive");
	    msDiveDataDir = directory.getAbsolutePath();
	    msStartupLog += msDiveDataDir + " - ";
	    
	    // Each fallback runs only when the previous folder neither exists nor could be created.
	    // The order is external storage, data directory, public downloads, download cache, then
	    // the app files dir. msDiveDataDir is overwritten at every step, so after "NOK" it holds
	    // the last failed path. The log then reads like "Starting up...\n/a/dive - failed\n/b/dive
	    // - OK\n".
	    if( !directory.exists() && !directory.mkdirs() ) {
			msStartupLog += "failed\n";
	    	Log.e("DiveJava", "Failed to create folder " + msDiveDataDir);
	    	
	    	directory = new File(Environment.getDataDirectory(), "dive");
		    msDiveDataDir = directory.getAbsolutePath();
		    msStartupLog += msDiveDataDir + " - ";
		    
		    if( !directory.exists() && !directory.mkdirs() ) {
				msStartupLog += "failed\n";
		    	Log.e("DiveJava", "Failed to create folder " + msDiveDataDir);
		    	
		    	directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "dive");
			    msDiveDataDir = directory.getAbsolutePath();
			    msStartupLog += msDiveDataDir + " - ";
			    
			    if( !directory.exists() && !directory.mkdirs() ) {
			    	msStartupLog += "failed\n";
					Log.e("DiveJava", "Failed to create folder " + msDiveDataDir);
					
					directory = new File(Environment.getDownloadCacheDirectory(), "dive");
				    msDiveDataDir = directory.getAbsolutePath();
				    msStartupLog += msDiveDataDir + " - ";
				    
				    if( !directory.exists() && !directory.mkdirs() ) {
				    	msStartupLog += "failed\n";
						Log.e("DiveJava", "Failed to create folder " + msDiveDataDir);
						
						directory = new File(mActivity.getFilesDir(), "dive");
					    msDiveDataDir = directory.getAbsolutePath();
					    msStartupLog += msDiveDataDir + " - ";
					    
					    if( !directory.exists() && !directory.mkdirs() ) {
					    	msStartupLog += "failed\n";
					    	Log.e("DiveJava", "Failed to create folder " + msDiveDataDir);	
					    	
					    	return "NOK";
					    }
					    msStartupLog += "OK\n";
				    }
				    else {
				    	msStartupLog += "OK\n";
				    }
			    }
			    else {
			    	msStartupLog += "OK\n";
			    }
		    }
		    else {
		    	msStartupLog += "OK\n";
		    }
	    }
	    else {
	    	msStartupLog += "OK\n";
	    }
	    
	    Log.i("DiveJavaPlugin", "Determined Dive Path to be at= " + msDiveDataDir );
		
		return "OK";
	}

	public String startUrlIntent(String strUrlIn) {
		// LAUNCH STUFF BY SENDING THE ACTION VIEW COMMAND WHICH STARTS THINGS LIKE YOUTUBE, BROWSER ETC...
		
		Log.i("DiveJavaPlugin", "Trying to start intent= " + strUrlIn);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(strUrlIn));
		// If no app handles the URI, startActivity throws ActivityNotFoundException, which is not
		// caught here.
		mActivity.startActivity(intent);
		
		return "Tried to start intent";
	}
}
