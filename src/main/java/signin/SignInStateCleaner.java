/*
 * Resets sign-in state. It clears the preference store held by the application-wide ValueHolder
 * singleton, then checks the registered client set. If that set has any element, it throws
 * UnsupportedOperationException. Otherwise it calls g.a().
 */
package signin;

import android.content.Context;

import com.google.android.gms.common.api.o;

import java.util.Iterator;
import java.util.Set;

import logging.TagLogger;

public abstract class SignInStateCleaner {
    public static final TagLogger LOGGER = new TagLogger("GoogleSignInCommon");

    public static void clearSignInState(Context context) {
        ValueHolder.getInstance(context).clearPreferences();
        Set set = o.a;
        synchronized (set) {
        }
        Iterator it = set.iterator();
        // Only the first element is checked. Any registered client ends the method with an
        // exception before g.a() runs.
        if (it.hasNext()) {
            o client = (o) it.next();
            client.getClass();
            throw new UnsupportedOperationException();
        }
        com.google.android.gms.common.api.internal.g.a();
    }
}
