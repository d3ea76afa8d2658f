/*
 * Static helpers that report device, package and app facts, mostly through the app-wide context
 * from NcyApp. Three results are cached after the first lookup: the channel in PrefsStore, the
 * Cardboard package list in a static list, and the MAC address in a public static field. Package
 * size is the one asynchronous query; it hands its result to a SizeCallback rather than returning
 * it.
 */
package com.renravio.vrlauncher.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.RemoteException;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.renravio.vrlauncher.NcyApp;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Device information utils
 */
public class DeviceInfo {
	/**
	 * Cache checked by getMacAddress; a non-empty value is returned without touching the network
	 * interfaces.
	 */
	public static String macAddress = "";

	/**
	 * Shared cache filled by getCardboardApps; callers get this same list object, not a copy.
	 */
	private static List<String> launcherPackages = new ArrayList<>();

	/**
	 * 获取包的大小
	 */
	public static void getPackageSize(Context context,String pkgName, final SizeCallback sizeCallback) throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {
		/** get size method with name */
		PackageManager pm=context.getPackageManager();
		// Looked up by reflection at call time, so a missing method surfaces as
		// NoSuchMethodException to the caller.
		Method getPackageSizeInfo = PackageManager.class.getMethod("getPackageSizeInfo", String.class,
				IPackageStatsObserver.class);
		// The size arrives later through this observer, so the method may return before the
		// callback runs.
		getPackageSizeInfo.invoke(pm, new Object[] { pkgName, new IPackageStatsObserver.Stub() {
			@Override
			public void onGetStatsCompleted(final PackageStats stats, boolean succeeded)
					throws RemoteException {
				/** sub observer */
				if (null != sizeCallback) {
					// Reported size is code plus data bytes only; a null callback simply drops the
					// result.
					sizeCallback.onSizeReceived(stats.codeSize + stats.dataSize);
				}
			}

		} });
		/**
		 * this is default public void getPackageSizeInfo( String packageName, IPackageStatsObserver observer);
		 */
	}
	/**
	 * A custom callback interface to notify on package size
	 * information when available.
	 */
	public static interface SizeCallback {

		public abstract void onSizeReceived(final long size);
	}

     public static boolean isPackageInstalled(String packageName){
    	 boolean isInstalled=false;
    	 // Null or empty names skip the scan and yield false.
    	 if(!TextUtils.isEmpty(packageName)){
    		 List<PackageInfo> appList=NcyApp.getAppContext().getPackageManager().getInstalledPackages(0);
    		 for(PackageInfo pinfo:appList){
    			 // Matching ignores case and stops at the first installed package with that name.
    			 if(pinfo.packageName.equalsIgnoreCase(packageName)){
    				 return  true;
    			 }
    		 }
    	 }
    	 return isInstalled;
     }

	/**
     * Returns the os release version
     */
    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * Returns the deviceModel (Nexus 7, Nexus 4)
     */
    public static String getDeviceModel() {
        return Build.MODEL;
    }

    /**
     * Return brand (for example NEXUS)
     */
    public static String getDeviceBrand(){
    	
    	return Build.BRAND;
    }
    
    /**
     * 获取总内存大小
     * @return byte
     */
    public static long getTotalMemory() {
        String memInfoPath = "/proc/meminfo";// 系统内存信息文件
        String firstLine;
        long totalMemory = 0;

        try {
            FileReader fileReader = new FileReader(memInfoPath);
            BufferedReader reader = new BufferedReader(
                    fileReader, 2048);
            firstLine = reader.readLine();// 读取meminfo第一行，系统总内存大小

            // Keeps the text from the MemTotal label onward; an IOException in reading leaves
            // totalMemory at 0.
            firstLine = firstLine.substring(firstLine.indexOf("MemTotal:"));

            reader.close();
            // All non-digits are stripped before parsing, e.g. "MemTotal: 3882880 kB" gives
            // 3882880, and the long literal makes the multiply 64-bit: 3976069120 bytes.
            totalMemory = Integer.parseInt(firstLine.replaceAll("\\D+", "")) * 1024l;// 获得系统总内存，单位是KB，乘以1024转换为Byte
         
        } catch (IOException e) {
            e.printStackTrace();
        }

        return totalMemory;
    }
    
	/**
	 * Returns IMEI number.
	 */
	public static String getDeviceId(){
		String imei=null;
		TelephonyManager tm = (TelephonyManager) NcyApp.getAppContext().getSystemService(Context.TELEPHONY_SERVICE);
		// Returned as given by TelephonyManager, so callers may receive null.
		imei=tm.getDeviceId();
		return  imei;
	}

	/**
	 * Returns IMSI number.
	 */
	public static String getSubscriberId(){
		String imsi="";
		TelephonyManager tm = (TelephonyManager) NcyApp.getAppContext().getSystemService(Context.TELEPHONY_SERVICE);
		imsi=tm.getSubscriberId();
		// Null from TelephonyManager becomes "", so callers always get a non-null string.
		if (imsi == null) {
			imsi ="";
		}
		return  imsi;
	}
	
	/**
	 * Returns mac address.
	 */
	public static String getMacAddress() {
		if (!TextUtils.isEmpty(macAddress))
			return macAddress;
		try {
			List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
			for (NetworkInterface intf : interfaces) {
				String intfName = intf.getName();
				// Only the interface named wlan0 (any case) is examined; the first such match
				// decides the result.
				if (!intfName.equalsIgnoreCase("wlan0")) {
					continue;
				}
				byte[] mac = intf.getHardwareAddress();
				if (mac == null) {
					return "";
				}
				StringBuilder buf = new StringBuilder();
				for (byte aMac : mac) {
					// Each byte is printed as two uppercase hex digits plus a colon, e.g. bytes
					// 0x0A and 0x1B build "0A:1B:".
					buf.append(String.format("%02X:", aMac));
				}
				if (buf.length() > 0) {
					// Drops the trailing colon, turning "0A:1B:" into "0A:1B".
					buf.deleteCharAt(buf.length() - 1);
				}
				return buf.toString();
			}
		} catch (Exception ex) {
			return "";
		}
		// Reached when no wlan0 interface exists.
		return "";
	}
	 
	 /**
	  * 获取屏幕像素
	  * @return 分辨率
	  */
	 public static String getScreenResolution(){
		 // Produces width*height, e.g. "1080*1920".
		 return ScreenUtil.getScreenWidth(null)+"*"+ScreenUtil.getScreenHeight(null);
	 }
	 
	 /**
	  *  Return the manufacturer of the product/hardware.
	  */
	 public static String getManufacturer(){
		 return Build.MANUFACTURER;
	 }
	 
	 /**
	  * 版本号
	  * @return
	  */
	 public static int getVersionCode() {
		 // Stays -1 when the package lookup fails for any reason.
		 int versionCode=-1;
		 try {
			 PackageManager manager = NcyApp.getAppContext().getPackageManager();
			 PackageInfo info = manager.getPackageInfo(
					 NcyApp.getAppContext().getPackageName(), 0);
			  versionCode = info.versionCode;	
		} catch (Exception e) {
			e.printStackTrace();
		}
          return versionCode;
	 }
	 
	 /**
	  * 版本名
	  * @return
	  * @throws PackageManager.NameNotFoundException
	  */
	 public static String getVersionName() throws PackageManager.NameNotFoundException {
		 PackageManager manager = NcyApp.getAppContext().getPackageManager();
		 PackageInfo info = manager.getPackageInfo(
				 NcyApp.getAppContext().getPackageName(), 0);
		 String versionName = info.versionName;	
		 return versionName;
	 }

	public static String getChannel(){
		// A stored channel skips the APK scan entirely.
		String channel=PrefsStore.getInstance().getString("channel", "");
		if(TextUtils.isEmpty(channel)){
			ZipFile zipfile = null;
			String entryName="";
			try {
				String sourceDir = NcyApp.getAppContext().getApplicationInfo().sourceDir;
				Logger.logTagged("channel", "sourceDir:"+sourceDir);
				zipfile = new ZipFile(sourceDir);
				Enumeration<?> entries = zipfile.entries();
				while (entries.hasMoreElements()) {
					ZipEntry entry = ((ZipEntry)entries.nextElement());
					String name = entry.getName();
					Logger.logTagged("channel", "entryName:"+name);
					// Takes the first entry whose path starts with META-INF/ncy; if none exists,
					// entryName stays empty.
					if(name.startsWith("META-INF/ncy")){
						entryName = name;
						break;
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
			}finally{
				if(zipfile!=null){
					try {
						zipfile.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			String[] split = entryName.split("_");
			// An empty or underscore-free entry name splits into one part, so the default channel
			// is used.
			if(split==null || split.length<2){
				//默认渠道
				channel="10000001";
			}else{
				// Keeps everything after the first underscore, e.g. "META-INF/ncy_abc_1" gives
				// "abc_1".
				channel = entryName.substring(split[0].length() + 1);
			}
			// Stores the result, default included, so later calls read it from PrefsStore.
			PrefsStore.getInstance().putString("channel", channel);
		}
		Logger.logTagged("channel", channel);
		return channel;
	}

	public static List<String> getCardboardApps(){
		// Returns the cached list once filled; an empty query result leaves it empty, so the next
		// call queries again.
		if(launcherPackages.size() > 0) {
			return launcherPackages;
		}
		else {
			PackageManager packageManager = NcyApp.getAppContext().getPackageManager();

			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory("com.google.intent.category.CARDBOARD");
			List<ResolveInfo> resolveInfos = packageManager.queryIntentActivities(intent, 0);
			// Sorted by each activity's display label, so packages are added in label order.
			Collections.sort(resolveInfos,
					new ResolveInfo.DisplayNameComparator(packageManager));
			Log.e("size", "" + resolveInfos.size());

			for (ResolveInfo resolveInfo : resolveInfos) {
				String packageName = resolveInfo.activityInfo.packageName;
				// A package with several matching activities is added once per activity.
				launcherPackages.add(packageName);
			}

			return launcherPackages;
		}

	}

	public static boolean isAppInForeground(){
		boolean isForeground = false;
		ActivityManager am = (ActivityManager) NcyApp.getAppContext().getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> runningAppProcessInfos = am.getRunningAppProcesses();
		for(ActivityManager.RunningAppProcessInfo appProcess : runningAppProcessInfos){
			// Stops at the first process with this exact name (ignoring case), foreground or not.
			if(appProcess.processName.equalsIgnoreCase("com.renravio.vrlauncher")){
				if(appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND){
					isForeground = true;
				}
				break;
			}
		}
		return isForeground;
	}
}
