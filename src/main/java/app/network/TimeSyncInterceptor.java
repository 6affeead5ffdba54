/*
 * OkHttp interceptor that times each call with the elapsed-realtime clock. When the response
 * carries a positive numeric "timestamp" header, it stores in ConfigManager the offset from local
 * elapsed time to estimated server time.
 */
package app.network;

import android.os.SystemClock;

import okhttp3.Interceptor;
import okhttp3.Response;
import okhttp3.internal.http.RealInterceptorChain;

public final class TimeSyncInterceptor implements Interceptor {
    @Override
    public final Response intercept(Chain chain) throws java.io.IOException {
        long serverTime;

        // Elapsed realtime is monotonic, so changes to the device's wall clock do not skew the
        // round trip.
        long requestStart = SystemClock.elapsedRealtime();
        Response response = chain.proceed(chain.request());
        String timestamp = response.header("timestamp");
        if (timestamp == null) {
            timestamp = null;
        }
        if (timestamp != null) {
            try {
                serverTime = Long.parseLong(timestamp);
            } catch (NumberFormatException ignored) {
                serverTime = 0;
            }
            // A missing, non-numeric, zero or negative value leaves the previous offset in place.
            // Example: start 10000, end 10200 and server 5000000 give (200 / 2 + 5000000) - 10200
            // = 4989900, and end plus offset is 5000100.
            if (serverTime > 0) {
                long responseEnd = SystemClock.elapsedRealtime();
                // Offset between server clock (corrected by half the round trip) and local elapsed time
                ConfigManager.getInstance().serverTimeOffset = Long.valueOf((((responseEnd - requestStart) / 2) + serverTime) - responseEnd);
            }
        }
        return response;
    }
}
