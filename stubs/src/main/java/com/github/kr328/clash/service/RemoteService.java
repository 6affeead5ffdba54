// Stand-in for the Clash core's RemoteService: the service the app binds to reach the core's process.
package com.github.kr328.clash.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

/** A bindable service; the core's state is told by TunService's broadcasts. */
public class RemoteService extends Service {
    private final Binder binder = new Binder();

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
