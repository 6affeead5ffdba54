/*
 * Replaces VPNApplication.onCreate in tests. It reads the package's declared content providers,
 * keeps those that run in the current process, creates and attaches each one, and registers it
 * with Robolectric's content resolver. Only after that does it call the real onCreate, so the
 * providers' start-up runs first, in the same order as on a device.
 */
package com.calvenia.vpn;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.content.ContentProvider;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * The one step of the Android host that Robolectric (the host here) leaves out when it starts the
 * program: between attachBaseContext and onCreate, Android creates the content providers of the
 * application's process, and their onCreate is the app's start-up (Robolectric only creates them
 * on a first query). Before VPNApplication.onCreate runs, this creates them as Android would.
 */
@Implements(VPNApplication.class)
public class ShadowVPNApplication extends ShadowApplication {
    /**
     * The VPNApplication instance this shadow belongs to.
     */
    @RealObject
    private VPNApplication application;

    @Implementation
    public void onCreate() {
        // The current process's name, which each provider's process is matched against.
        String process = android.app.Application.getProcessName();
        try {
            ProviderInfo[] providers = application.getPackageManager()
                    .getPackageInfo(application.getPackageName(), PackageManager.GET_PROVIDERS).providers;
            for (ProviderInfo info : providers) {
                // A provider with no process set runs in the default process, which is named after
                // the package.
                String infoProcess = info.processName != null ? info.processName : application.getPackageName();
                if (!infoProcess.equals(process)) {
                    continue;
                }
                ContentProvider provider = (ContentProvider) Class.forName(info.name).getDeclaredConstructor().newInstance();
                // attachInfo sets the provider's context and info and calls its onCreate.
                provider.attachInfo(application, info);
                // Registering the instance under its authority makes later queries reach this same
                // object, rather than one Robolectric would create on a first query.
                ShadowContentResolver.registerProviderInternal(info.authority, provider);
            }
        } catch (ReflectiveOperationException | PackageManager.NameNotFoundException e) {
            throw new IllegalStateException("installing the content providers failed", e);
        }
        // @Direct calls the real VPNApplication.onCreate instead of this shadow, so it runs once
        // the providers are in place.
        reflector(ApplicationReflector.class, application).onCreate();
    }

    @ForType(VPNApplication.class)
    interface ApplicationReflector {
        @Direct
        void onCreate();
    }
}
