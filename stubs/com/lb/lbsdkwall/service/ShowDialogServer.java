/* Stand-in for the LB wall SDK's point notice service: shows the points just earned. */
package com.lb.lbsdkwall.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.widget.Toast;

public class ShowDialogServer extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getExtras() != null) {
            Toast.makeText(this, "+" + intent.getExtras().get("point"), Toast.LENGTH_LONG).show();
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
