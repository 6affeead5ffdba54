/*
 * Handles the outcome of one CertLoader download attempt. Kind 0 is success: it logs the attempt
 * number and URL, saves that URL as last successful and sets the certificate. Other kinds log the
 * failure with its cause and may retry the same URL.
 */
package app.sync;

import app.di.ServiceLocator;
import io.reactivex.functions.Consumer;
import app.support.AppLogger;

public final class RetryLoadCallback implements Consumer {
    public final int kind;
    public final CertLoader loader;
    public final int retryCount;
    public final String url;

    public RetryLoadCallback(CertLoader loader, int retryCount, String url, int kind) {
        this.kind = kind;
        this.loader = loader;
        this.retryCount = retryCount;
        this.url = url;
    }

    @Override
    public void accept(Object value) {
        CertLoader loader = this.loader;
        int retry = this.retryCount;
        String url = this.url;
        switch (this.kind) {
            case 0: {
                String cert = (String) value;
                AppLogger logger = (AppLogger) ServiceLocator.getInstance(AppLogger.class);
                StringBuilder sb = new StringBuilder();
                sb.append("Load success.Retry time: ").append(retry);
                sb.append(" | url: ").append(url);
                String msg = sb.toString();
                logger.logInfo(loader.logTag, msg);
                // The URL is saved only after a successful download.
                loader.saveLastSuccessCertUrl(url);
                loader.setCert(cert);
                return;
            }
            default: {
                Throwable t = (Throwable) value;
                AppLogger logger = (AppLogger) ServiceLocator.getInstance(AppLogger.class);
                StringBuilder sb = new StringBuilder();
                sb.append("Load failed.Retry time: ").append(retry);
                sb.append(" | url: ").append(url);
                String msg = sb.toString();
                logger.logErrorWithCause(loader.logTag, msg, t);
                // Attempts with retryCount 0 or 1 try again with retryCount + 1, so a load started
                // at 0 makes at most three attempts.
                if (retry < 2) {
                    loader.loadCert(retry + 1, url);
                }
                return;
            }
        }
    }
}
