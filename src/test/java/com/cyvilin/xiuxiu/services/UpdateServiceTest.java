/*
 * Runs the UpdateService classes of the services and service packages through the same scenarios
 * against Robolectric's DownloadManager. A start intent carries url, appName and dirStr. With no
 * file in place, the service enqueues a download into the app's external files dir and starts an
 * installer activity once a successful completion is broadcast. A file already in place skips the
 * download, and a start with no intent stops the service.
 */
package com.cyvilin.xiuxiu.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.app.Service;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.Arrays;

/** Both UpdateService versions (services and service packages). */
@RunWith(RobolectricTestRunner.class)
public class UpdateServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * dir names the getExternalFilesDir subfolder where the apk is looked for and downloaded to.
     */
    private void start(Class<? extends Service> type, String dir) {
        Intent intent = new Intent(app, type).putExtra("url", "http://127.0.0.1/app.apk")
                .putExtra("appName", "app.apk").putExtra("dirStr", dir);
        Robolectric.buildService(type, intent).create().startCommand(0, 1);
    }

    private void downloadsThenInstalls(Class<? extends Service> type) {
        start(type, "apk");
        DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        // Takes the first request the shadow recorded; its id is 0, which the completion broadcast
        // below reuses.
        DownloadManager.Request request = shadowOf(dm).getRequest(0);
        ShadowDownloadManager.ShadowRequest shadow = shadowOf(request);
        assertEquals("http://127.0.0.1/app.apk", shadow.getUri().toString());
        assertEquals(Uri.fromFile(new File(app.getExternalFilesDir("apk"), "app.apk")), shadow.getDestination());
        // Marks the download done, then sends the system's completion broadcast for id 0, as
        // DownloadManager itself would.
        shadow.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L));
        // The service's receiver runs on the main looper, so the looper is idled before looking
        // for the install activity.
        ShadowLooper.idleMainLooper();
        Intent install = shadowOf(app).getNextStartedActivity();
        // The installer gets the download's content URI with the package-archive type, not a file
        // URI.
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(ContentUris.withAppendedId(Uri.parse("content://downloads/all_downloads"), 0), install.getData());
    }

    @Test
    public void downloadsThenInstalls() {
        downloadsThenInstalls(UpdateService.class);
    }

    @Test
    public void olderServiceDownloadsThenInstalls() {
        downloadsThenInstalls(com.cyvilin.xiuxiu.service.UpdateService.class);
    }

    /** The system restarts a sticky service with no intent: nothing to download, so it stops. */
    @Test
    public void restartWithoutIntentStops() {
        for (Class<? extends Service> type : Arrays.asList(UpdateService.class, com.cyvilin.xiuxiu.service.UpdateService.class)) {
            Service service = Robolectric.buildService(type).create().get();
            // A null intent with START_FLAG_RETRY stands for the system restarting the service;
            // each class has to answer START_NOT_STICKY and stop itself.
            assertEquals(Service.START_NOT_STICKY, service.onStartCommand(null, Service.START_FLAG_RETRY, 1));
            assertTrue(shadowOf(service).isStoppedBySelf());
        }
    }

    @Test
    public void apkAlreadyDownloadedOpensAtOnce() throws Exception {
        File apk = new File(app.getExternalFilesDir("old"), "app.apk");
        // createNewFile makes an empty file, which is enough for both services to treat the apk as
        // already downloaded.
        apk.createNewFile();
        start(UpdateService.class, "old");
        start(com.cyvilin.xiuxiu.service.UpdateService.class, "old");
        DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(0, shadowOf(dm).getRequestCount());
        // getNextStartedActivity pops one intent per call, so the two asserts check each service's
        // open intent in start order.
        assertEquals(Uri.fromFile(apk), shadowOf(app).getNextStartedActivity().getData());
        assertEquals(Uri.fromFile(apk), shadowOf(app).getNextStartedActivity().getData());
    }
}
