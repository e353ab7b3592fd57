/*
 * Downloads an APK through the system DownloadManager and opens the package installer on it.
 * onStartCommand reads the url, appName and dirStr extras. If the target file already exists in
 * the app's external files directory it is opened at once; otherwise startDownload enqueues a
 * request and registers a receiver. On completion that receiver opens the downloaded file and
 * stops the service, and onDestroy unregisters it.
 */
package com.cyvilin.xiuxiu.service;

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

/**
 * 版本更新服务 下载新版本，下载完成后自动安装
 */

public class UpdateService extends Service {

	/**
	 * Set in startDownload and read by the receiver to resolve the finished file's Uri, so
	 * startDownload must run before any completion broadcast is handled.
	 */
	DownloadManager downloadManager;
	/**
	 * Only one receiver is kept; a new download unregisters the old one before replacing it.
	 */
	DownloadCompleteReceiver downloadReceiver;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
		if (downloadReceiver != null) {
			unregisterReceiver(downloadReceiver);
		}
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent == null) {	// 系统重启服务时没有 intent，没有可下载的任务
			stopSelf(startId);
			return START_NOT_STICKY;
		}

		String url = intent.getExtras().getString("url");
		String appName = intent.getExtras().getString("appName");
		String dirStr=intent.getExtras().getString("dirStr");

		if (TextUtils.isEmpty(appName)) {
			appName = "天天红包.apk";
		}

		if (TextUtils.isEmpty(dirStr)) {
			try {
				throw new Exception("下载目录不能为空");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (TextUtils.isEmpty(url)) {
			try {
				throw new Exception("下载地址不能为空");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// The same path that setDestinationInExternalFilesDir writes to, so a file from an earlier
		// completed download is found here and installed without downloading again.
		File file = new File(getExternalFilesDir(dirStr), appName);

		if (file.exists()) {	//重新下载先判断文件是否存在
			openApk(Uri.fromFile(file));
		} else {
			startDownload(url, appName,dirStr);
		}
		// Returns the framework's default restart mode.
		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * 开始下载
	 * @param url
	 * @param fileName
	 */
	private void startDownload(String url, String fileName,String dirStr) {
		downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
		if (downloadReceiver != null) {	// 再次启动时注销上一次的接收者
			unregisterReceiver(downloadReceiver);
		}
		downloadReceiver = new DownloadCompleteReceiver();

		// 设置下载地址
		DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));

		// Allows the download over both Wi-Fi and mobile data.
		request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI
				| DownloadManager.Request.NETWORK_MOBILE);
		// 设置通知的显示类型，下载进行时显示通知
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
		}

		// 在系统下载管理界面中显示
		request.setVisibleInDownloadsUi(true);
		// 设置下载文件保存的路径和文件名
		request.setDestinationInExternalFilesDir(this,dirStr, fileName);
		// The receiver is registered after the enqueue and stays registered until it is replaced
		// or the service is destroyed.
		downloadManager.enqueue(request);

		// 注册广播接收者，监听下载状态
		registerReceiver(downloadReceiver, new IntentFilter(
				DownloadManager.ACTION_DOWNLOAD_COMPLETE));

	}

	/**
	 * 下载完成后安装
	 */
	class DownloadCompleteReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) {

				// Falls back to -1 when the broadcast carries no id.
				long downloadId = intent.getLongExtra(
						DownloadManager.EXTRA_DOWNLOAD_ID, -1);

				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {// 系统版本不低于3.0时获得Uri
					Uri uri = downloadManager.getUriForDownloadedFile(downloadId);
					Log.d("updater", "uri=" + uri);
					openApk(uri);
				}
				// Stopping the service leads to onDestroy, which unregisters this receiver.
				stopSelf();
			}
		}

		/**
		 * The receiver's own copy of the installer launch; the call in onReceive resolves to this
		 * method, not the outer one.
		 */
		protected void openApk(Uri uri) {
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			// NEW_TASK is required because the activity is started from a non-activity context.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setDataAndType(uri, "application/vnd.android.package-archive");
			startActivity(intent);
		}
	}

	/**
	 * Opens the system installer on an APK Uri; used when the file is already on disk.
	 */
	protected void openApk(Uri uri) {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(uri, "application/vnd.android.package-archive");
		startActivity(intent);
	}
}
