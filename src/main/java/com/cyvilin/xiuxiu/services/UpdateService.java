/*
 * Downloads and installs an app package. onStartCommand reads url, appName and dirStr from the
 * intent. If the file already exists under dirStr in the app's external files directory, it opens
 * the installer at once. Otherwise startDownload enqueues a DownloadManager request and registers
 * a completion receiver. That receiver gets the finished file's URI, launches the installer and
 * stops the service. One receiver is held at a time: a new download unregisters the previous one,
 * and onDestroy unregisters the last.
 */
package com.cyvilin.xiuxiu.services;

import android.app.DownloadManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;

public class UpdateService extends Service {

	DownloadManager downloadManager;
	DownloadCompleteReceiver downloadReceiver; 
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent == null) {	// 系统重启服务时没有 intent，没有可下载的任务
			stopSelf(startId);
			return START_NOT_STICKY;
		}
		String url = intent.getExtras().getString("url");
		String appName = intent.getExtras().getString("appName");
		String dirStr = intent.getExtras().getString("dirStr");
		if(TextUtils.isEmpty(appName)){
			// When no name is given, a fixed default file name is used, which is also the name
			// checked for an existing file below.
			appName = "咻咻红包.apk";
		}
		if(TextUtils.isEmpty(dirStr)){
			try {
				throw new Exception("下载目录不能为空");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if(TextUtils.isEmpty(url)){
			try {
				throw new Exception("下载地址不能为空");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// getExternalFilesDir(dirStr) is the same directory that setDestinationInExternalFilesDir
		// writes to. That is why a file finished by an earlier download is found here and
		// installed without downloading it again.
		File apkFile = new File(getExternalFilesDir(dirStr),appName);
		if(apkFile.exists()){
			openInstaller(Uri.fromFile(apkFile));
		}else{
			startDownload(url, appName, dirStr);
		}
		return super.onStartCommand(intent, flags, startId);
	}

	private void startDownload(String url, String appName, String dirStr) {
		
		downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
		if (downloadReceiver != null) {	// 再次启动时注销上一次的接收者
			unregisterReceiver(downloadReceiver);
		}
		downloadReceiver = new DownloadCompleteReceiver();
		DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
		//允许通过移动网络和WiFi下载
		request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE|DownloadManager.Request.NETWORK_WIFI);
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
			request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
		}
		request.setVisibleInDownloadsUi(true);
		request.setDestinationInExternalFilesDir(this, dirStr, appName);
		downloadManager.enqueue(request);
		// The receiver is registered on the service's own context, so it stays active until it is
		// unregistered in startDownload or in onDestroy.
		registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
	}

	class DownloadCompleteReceiver extends BroadcastReceiver{ 
       @Override 
       public void onReceive(Context context, Intent intent) { 
          String action = intent.getAction(); 
          if(action.equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)){ 
             // The id defaults to -1 when the broadcast carries none, and it is passed directly to
             // getUriForDownloadedFile.
             long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1); 
             if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
            	 Uri uri = downloadManager.getUriForDownloadedFile(downloadId);
            	 Log.d("updater", "uri="+uri);
            	 installApk(uri);
             }
             // stopSelf leads to onDestroy, which unregisters this receiver.
             stopSelf();
          } 
       } 
       /**
        * This builds the same installer intent as openInstaller. FLAG_ACTIVITY_NEW_TASK is
        * required because the activity is started from a service context, not from an activity.
        */
       protected void installApk(Uri uri) {
    	   Intent intent = new Intent();
    	   intent.setAction("android.intent.action.VIEW");
    	   intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    	   intent.setDataAndType(uri, "application/vnd.android.package-archive");
    	   startActivity(intent);
       } 

    } 

	@Override
	public void onDestroy() {
		// The field is null when no download was started in this service instance, for example
		// when the package file already existed.
		if(downloadReceiver != null){
			unregisterReceiver(downloadReceiver);
		}
		super.onDestroy();
	}

	protected void openInstaller(Uri uri) {
		Intent intent = new Intent();
		intent.setAction("android.intent.action.VIEW");
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(uri, "application/vnd.android.package-archive");
		startActivity(intent);
	}
}
