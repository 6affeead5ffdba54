// Stand-in for the Clash core's ClashService: the core's service with a coroutine scope and its last failure.
package com.github.kr328.clash.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.JobKt;
import kotlinx.coroutines.CoroutineScope;

/**
 * A service whose scope lives as long as it does; {@code b} holds the message of the failure that
 * stopped it (null when none).
 */
public class ClashService extends Service implements CoroutineScope {
    private final CoroutineContext context = Dispatchers.getDefault().plus(JobKt.Job(null));
    private final Binder binder = new Binder();
    /** Message of the failure that stopped the service, null when none. */
    public String b;

    @Override
    public CoroutineContext getCoroutineContext() {
        return context;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        CoroutineScopeKt.cancel(this, null);
        super.onDestroy();
    }
}
