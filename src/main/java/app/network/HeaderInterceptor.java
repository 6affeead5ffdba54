/*
 * Captures fixed device facts once per instance in the constructor. For each request carrying a
 * TokenTag, it rebuilds the request with those facts plus terminal, timestamp, channel, version,
 * platform and language headers, then adds every entry of DeviceStore's map. Because set replaces
 * any header of the same name, map entries override the fixed headers, and both override values
 * the caller already put on the request.
 */
package app.network;

import android.graphics.Point;
import android.os.Build;
import android.os.SystemClock;
import android.view.Display;
import android.view.WindowManager;

import app.core.AppContext;
import app.prefs.DeviceStore;

import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.http.RealInterceptorChain;

/**
 * Adds device, app and locale headers to requests tagged with a TokenTag.
 */
public final class HeaderInterceptor implements Interceptor {
    /**
     * These header values are fixed for the interceptor's lifetime, so intercept queries no system
     * service per request.
     */
    public final String channelCode;
    public final String versionCode;
    public final String platform;
    public final String packageName;
    public final String brand;
    public final String model;
    public final String osVersion;
    public final String screen;

    public HeaderInterceptor(String channelCode, String platform) {
        this.packageName = AppContext.getContext().getPackageName();
        this.brand = Build.BRAND;
        this.model = Build.MODEL;
        this.osVersion = "Android " + Build.VERSION.RELEASE;
        StringBuilder screenBuilder = new StringBuilder();

        WindowManager windowManager = (WindowManager) AppContext.getContext().getSystemService("window");
        // Width and height stay -1 when the window service is missing. getRealSize gives the full
        // display size, including system bars.
        int width = -1;
        if (windowManager != null) {
            Point point = new Point();
            Display defaultDisplay = windowManager.getDefaultDisplay();
            defaultDisplay.getRealSize(point);
            width = point.x;
        }
        StringBuilder appendedWidth = screenBuilder.append(width).append("*");
        WindowManager windowManager1 = (WindowManager) AppContext.getContext().getSystemService("window");
        int height = -1;
        if (windowManager1 != null) {
            Point point = new Point();
            Display defaultDisplay = windowManager1.getDefaultDisplay();
            defaultDisplay.getRealSize(point);
            height = point.y;
        }
        // Produces width*height, for example 1080*2400, or -1*-1 when there is no window service.
        this.screen = appendedWidth.append(height).toString();
        this.channelCode = channelCode;
        this.versionCode = String.valueOf(AppContext.getVersionCode());
        this.platform = platform;
    }

    @Override
    public final Response intercept(Chain chain) throws java.io.IOException {
        Request request = chain.request();
        TokenTag tag = (TokenTag) request.tag(TokenTag.class);

        if (tag != null) {
            Headers.Builder builder = request.headers().newBuilder();
            builder.set("terminal", "Android");
            ConfigManager configManager = ConfigManager.getInstance();
            long currentTime;
            // With a known offset, the time sent is the offset plus elapsedRealtime, which ignores
            // changes to the device wall clock. Without an offset, the device clock is sent as it
            // is.
            if (configManager.serverTimeOffset == null) {
                currentTime = System.currentTimeMillis();
            } else {
                long uptimeMillis = SystemClock.elapsedRealtime();
                currentTime = configManager.serverTimeOffset + uptimeMillis;
            }

            builder.set("timestamp", String.valueOf(currentTime));
            builder.set("channelcode", channelCode);
            builder.set("versioncode", versionCode);
            builder.set("platform", platform);
            Locale currentLocale = AppContext.getLocale();
            String language = "en";
            // Chinese locales map by country to zh-HK, zh-TW or plain zh. Every other language
            // sends en, so a French locale also sends en.
            if (currentLocale.getLanguage().startsWith("zh")) {
                if ("HK".equals(currentLocale.getCountry())) {
                    language = "zh-HK";
                } else if ("TW".equals(currentLocale.getCountry())) {
                    language = "zh-TW";
                } else {
                    language = "zh";
                }
            }
            builder.set("lang", language);
            builder.set("bundleid", packageName);
            builder.set("brand", brand);
            builder.set("model", model);
            builder.set("osversion", osVersion);
            builder.set("screen", screen);

            // 添加额外注册的公共请求头
            ConcurrentHashMap<String, String> headers = (ConcurrentHashMap<String, String>) DeviceStore.getInstance().map;
            Iterator<Map.Entry<String, String>> entryIterator = headers.entrySet().iterator();
            while (true) {
                boolean dynamicHeaderPresent = entryIterator.hasNext();
                if (!dynamicHeaderPresent) {
                    break;
                }
                Map.Entry<String, String> entry = entryIterator.next();
                builder.set(entry.getKey(), entry.getValue());
            }

            Headers newHeaders = builder.build();
            Request.Builder requestBuilder = request.newBuilder();
            requestBuilder.headers(newHeaders);
            return chain.proceed(requestBuilder.build());
        } else {
            // Untagged requests get none of these headers.
            return chain.proceed(request);
        }
    }
}
