package app.support;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.calvenia.vpn.R;
import com.calvenia.vpn.ui.PayQRCodeActivity;
import com.calvenia.vpn.ui.ShopActivity;
import com.calvenia.vpn.ui.invite.InviteActivity;
import com.calvenia.vpn.ui.main.MainActivity;
import com.calvenia.vpn.ui.web.WebActivity;

import callbacks.ServiceActionCallback;
import checks.RxChecks;
import app.core.AppContext;
import app.di.ServiceLocator;
import app.dialog.AlertDialogBuilder;
import util.ExceptionFactory;
import events.EventTask;
import app.support2.TaggedHolder;
import intents.IntentHandler;
import interception.Interceptor;
import interception.IntentInterceptor;
import app.rx.internal.DeferredCompletable;
import lifecycle.LifecycleEvent;
import lifecycle.SubscribeTask;
import listeners.CancelListener;
import observers.ErrorEvent;
import io.reactivex.Single;
import app.port.ActivityResultLauncher;
import app.util4.ApiResponse;
import app.rx.RefreshEvent;
import io.reactivex.schedulers.Schedulers;
import app.text.StringUtils;
import app.helper.AutoDisposeHelper;
import app.startup.ErrorHandler;
import app.task.DispatchTask;

import java.util.LinkedList;
import java.util.List;

/**
 * Launcher for in-app screens and external links. Every start first passes through the registered
 * intent handlers.
 */
public final class ExternalLinkOpener implements IntentInterceptor {
    public static final String serviceAction;

    public static ExternalLinkOpener instance;

    static {
        // Built from the package name, so package "a.b" gives "a.b.action_to_service". AppContext
        // must be ready before this class loads.
        serviceAction = AppContext.getContext().getPackageName() + ".action_to_service";
    }

    public final LinkedList handlers;

    public ExternalLinkOpener() {
        handlers = new LinkedList();
    }

    public static ExternalLinkOpener getInstance() {
        if (instance == null) {
            instance = new ExternalLinkOpener();
        }
        return instance;
    }

    /**
     * The flag travels under REFRESH_ACCOUNT_EXTRA. CLEAR_TOP with SINGLE_TOP reuses a running
     * MainActivity and finishes the activities above it.
     */
    public final void openMainActivity(final boolean refreshVpnMode) {
        final Intent intent = new Intent(AppContext.getContext(), MainActivity.class);
        final String refreshExtra = MainActivity.REFRESH_ACCOUNT_EXTRA;
        final Bundle extras = new Bundle();
        extras.putBoolean(MainActivity.REFRESH_ACCOUNT_EXTRA, refreshVpnMode);
        intent.putExtras(extras);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(AppContext.getCurrentActivity(), intent, null);
    }

    public final Single interceptIntent(final Activity activityContext,
                                            final Intent intent) {
        final List handlers = this.handlers;
        // With no handlers, the intent passes at once.
        if (handlers.isEmpty()) {
            return Single.just(ApiResponse.EMPTY);
        }

        Single result = null;

        // The first handler supplies the starting stream through filter. Each later handler is
        // chained onto the result so far, in list order.
        for (Object handler : handlers) {
            if (result == null) {
                result = ((IntentHandler) handler).filter(intent);
            } else {
                final DispatchTask dispatcher = new DispatchTask((Interceptor) handler, activityContext, intent);
                result = result.flatMap(dispatcher);
            }
        }
        return result;
    }

    public final void startActivity(final Activity activityContext,
                                    final Intent intent,
                                    final ActivityResultLauncher launcher) {
        final Single observable = interceptIntent(activityContext, intent);
        // Interception runs on io and the launch step follows it. The launcher may be null.
        final Single single = observable.subscribeOn(Schedulers.io()).map(new DispatchTask(20, launcher, intent));

        // The subscription is tied to the DESTROY lifecycle event.
        final TaggedHolder holder = AutoDisposeHelper.scope(LifecycleEvent.DESTROY);
        final EventTask observer = new EventTask(
                holder,
                single,
                21,
                false);
        // One default consumer handles both success and error.
        final RefreshEvent consumer = RxChecks.DEFAULT_CONSUMER;
        observer.subscribe(consumer, consumer);
    }

    public final void openUri(final Uri uri) {
        final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // No app can handle the VIEW intent, so a hint is shown instead of starting an activity
        // that would throw ActivityNotFoundException.
        if (intent.resolveActivity(AppContext.getContext().getPackageManager()) == null) {
            final String message = StringUtils.format(AppContext.getContext().getString(R.string.no_browser_hint), uri.toString());
            final Activity activity = AppContext.getCurrentActivity();
            // With no current activity there is no window for a dialog, so a toast is shown
            // instead.
            if (activity == null) {
                ((ErrorHandler) ServiceLocator.getInstance(ErrorHandler.class)).showToast(message);
            } else {
                AlertDialogBuilder dialog = new AlertDialogBuilder(activity);
                dialog.setMessageText(message);
                dialog.hideTitle();
                // Back and outside touches cannot dismiss the dialog.
                dialog.setCancelable(false);
                dialog.listener = new CancelListener(15);
                dialog.show();
            }
        } else {
            startActivity(AppContext.getCurrentActivity(), intent, null);
        }
    }

    public final void openUrl(final String url) {
        // Uri.parse does not validate, so a malformed url still reaches the resolve check in
        // openUri.
        openUri(Uri.parse(url));
    }

    public final void openInvite() {
        final Intent intent = new Intent(AppContext.getContext(), InviteActivity.class);
        startActivity(AppContext.getCurrentActivity(), intent, null);
    }

    public final void openPayQrCode(final String payType,
                                    final String payTypeTitle,
                                    final String paySession,
                                    final String img) {
        final Intent intent = new Intent(AppContext.getContext(), PayQRCodeActivity.class);
        final String payTypeExtra = PayQRCodeActivity.EXTRA_PAY_TYPE;
        final Bundle extras = new Bundle();
        extras.putString(PayQRCodeActivity.EXTRA_PAY_TYPE, payType);
        extras.putString(PayQRCodeActivity.EXTRA_PAY_TYPE_TITLE, payTypeTitle);
        extras.putString(PayQRCodeActivity.EXTRA_PAY_SESSION, paySession);
        extras.putString(PayQRCodeActivity.EXTRA_IMG, img);
        intent.putExtras(extras);
        startActivity(AppContext.getCurrentActivity(), intent, null);
    }

    /**
     * The service action intent only goes through the interceptors. No activity is started with it
     * here; the result goes to the callback.
     */
    public final void handleServiceAction() {
        final Activity activity = AppContext.getCurrentActivity();
        final Intent intent = new Intent(serviceAction);
        final Single observable = interceptIntent(activity, intent).subscribeOn(Schedulers.io());
        final TaggedHolder holder = AutoDisposeHelper.scope(LifecycleEvent.DESTROY);
        final ServiceActionCallback callback = new ServiceActionCallback(this, 7);
        final RefreshEvent consumer = RxChecks.DEFAULT_CONSUMER;
        final DeferredCompletable scope = (DeferredCompletable) holder.payload;
        final ErrorEvent observer = new ErrorEvent(callback, consumer);

        // A NullPointerException passes through unchanged. Any other throwable is wrapped with the
        // "subscribeActual failed" message.
        try {
            observable.subscribe(new SubscribeTask(scope, observer));
        } catch (NullPointerException e) {
            throw e;
        } catch (Throwable sub) {
            throw ExceptionFactory.wrap(sub, "subscribeActual failed", sub);
        }
    }

    public final void openShop() {
        final Intent intent = new Intent(AppContext.getContext(), ShopActivity.class);
        startActivity(AppContext.getCurrentActivity(), intent, null);
    }

    public final void openWeb(final String url, final String title) {
        final Intent intent = new Intent(AppContext.getContext(), WebActivity.class);
        final String urlExtraKey = WebActivity.URL_EXTRA_KEY;
        final Bundle extras = new Bundle();
        extras.putString(WebActivity.URL_EXTRA_KEY, url);
        extras.putString(WebActivity.TITLE_EXTRA_KEY, title);
        intent.putExtras(extras);
        startActivity(AppContext.getCurrentActivity(), intent, null);
    }
}
