/*
 * Opens the app's screens, outside links, shares and popups, sending most screen starts through
 * one pipeline. startActivity uses interceptIntent to ask the registered handlers, on an io
 * thread, whether an intent may go ahead. It launches the intent only if that Single succeeds, and
 * drops errors silently. The open methods build an Intent, or take a URL from the stored server
 * config, and hand it to startActivity, openUri or start. The single instance from getInstance
 * holds the handler list and the enabled switch that these calls share.
 */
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
import app.core.AppContext;
import app.di.ServiceLocator;
import app.dialog.AlertDialogBuilder;
import util.ExceptionFactory;
import intents.IntentHandler;
import interception.Interceptor;
import interception.IntentInterceptor;
import listeners.CancelListener;
import io.reactivex.Single;
import androidx.activity.result.ActivityResultLauncher;
import app.util4.ApiResponse;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.observers.ConsumerSingleObserver;
import app.datacenter.store.ServerConfigStore;
import app.popup.AgentManager;
import app.util.UrlUtils;
import com.calvenia.datacenter.http.modules.base.base.beans.ConfigBean;
import app.text.StringUtils;
import app.startup.ErrorHandler;

import java.util.LinkedList;
import java.util.List;

public final class ExternalLinkOpener implements IntentInterceptor {
    /**
     * handleServiceAction sends an Intent with this action through the handler chain.
     */
    public static final String serviceAction;

    public static ExternalLinkOpener instance;

    static {
        // AppContext must already have a context when the class is first loaded, since the package
        // name is read here.
        serviceAction = AppContext.getContext().getPackageName() + ".action_to_service";
    }

    /**
     * An ordered chain of handlers: the first is used as an IntentHandler and every later one as
     * an Interceptor.
     */
    public final LinkedList handlers;

    public ExternalLinkOpener() {
        handlers = new LinkedList();
    }

    public static ExternalLinkOpener getInstance() {
        // Created on the first call and returned on every later one.
        if (instance == null) {
            instance = new ExternalLinkOpener();
        }
        return instance;
    }

    public final void openMainActivity(final boolean refreshVpnMode) {
        final Intent intent = new Intent(AppContext.getContext(), MainActivity.class);
        final Bundle extras = new Bundle();
        // refreshVpnMode travels in the REFRESH_ACCOUNT_EXTRA extra. CLEAR_TOP with SINGLE_TOP
        // brings an existing main screen forward and closes the screens above it.
        extras.putBoolean(MainActivity.REFRESH_ACCOUNT_EXTRA, refreshVpnMode);
        intent.putExtras(extras);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(AppContext.getCurrentActivity(), intent, null);
    }

    public final Single interceptIntent(final Activity activityContext,
                                            final Intent intent) {
        final List handlers = this.handlers;
        // With no handlers, or with enabled false, the result is an immediate success holding
        // ApiResponse.EMPTY, so the start goes ahead.
        if (handlers.isEmpty() || !enabled) {
            return Single.just(ApiResponse.EMPTY);
        }

        Single result = null;

        // Builds filter first, then each interceptor in order through flatMap, ignoring the
        // previous value. With three handlers this is filter(intent), then intercept, then
        // intercept; the first error stops the rest and the launch.
        for (Object handler : handlers) {
            if (result == null) {
                result = ((IntentHandler) handler).filter(intent);
            } else {
                result = result.flatMap(previous -> ((Interceptor) handler).intercept(activityContext, intent));
            }
        }
        return result;
    }

    public final void startActivity(final Activity activityContext,
                                    final Intent intent,
                                    final ActivityResultLauncher launcher) {
        final Single observable = interceptIntent(activityContext, intent);
        // launch runs in map, so the intent starts only after the whole chain succeeds.
        // activityContext reaches only the handlers, not the start itself.
        final Single single = observable.subscribeOn(Schedulers.io()).map(previous -> launch(launcher, intent, previous));

        // Success and error both go to empty consumers, so a refused or failed chain ends quietly,
        // with no start and no message.
        final Consumer consumer = Functions.emptyConsumer();
        single.subscribe(consumer, consumer);
    }

    public final void openUri(final Uri uri) {
        final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // resolveActivity returns null when no installed app handles the view intent. The user
        // then sees the no_browser_hint text with the URI filled in.
        if (intent.resolveActivity(AppContext.getContext().getPackageManager()) == null) {
            final String message = StringUtils.format(AppContext.getContext().getString(R.string.no_browser_hint), uri.toString());
            final Activity activity = AppContext.getCurrentActivity();
            // With no current activity, a toast stands in for the dialog, which needs an activity.
            if (activity == null) {
                ((ErrorHandler) ServiceLocator.getInstance(ErrorHandler.class)).showToast(message);
            } else {
                AlertDialogBuilder dialog = new AlertDialogBuilder(activity);
                dialog.setMessageText(message);
                dialog.hideTitle();
                dialog.setCancelable(false);
                dialog.listener = new CancelListener(15);
                dialog.show();
            }
        } else {
            // A URI that resolves still goes through the handler chain, like any screen.
            startActivity(AppContext.getCurrentActivity(), intent, null);
        }
    }

    public final void openUrl(final String url) {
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
        // All four values travel as string extras under PayQRCodeActivity's keys; null values are
        // stored as given.
        final Bundle extras = new Bundle();
        extras.putString(PayQRCodeActivity.EXTRA_PAY_TYPE, payType);
        extras.putString(PayQRCodeActivity.EXTRA_PAY_TYPE_TITLE, payTypeTitle);
        extras.putString(PayQRCodeActivity.EXTRA_PAY_SESSION, paySession);
        extras.putString(PayQRCodeActivity.EXTRA_IMG, img);
        intent.putExtras(extras);
        startActivity(AppContext.getCurrentActivity(), intent, null);
    }

    public final void handleServiceAction() {
        final Activity activity = AppContext.getCurrentActivity();
        // This method does not start the intent itself. The chain's success value goes to
        // ServiceActionCallback, and errors go to an empty consumer.
        final Intent intent = new Intent(serviceAction);
        final Single observable = interceptIntent(activity, intent).subscribeOn(Schedulers.io());
        final ServiceActionCallback callback = new ServiceActionCallback(this, 7);
        final Consumer consumer = Functions.emptyConsumer();
        final ConsumerSingleObserver observer = new ConsumerSingleObserver(callback, consumer);

        try {
            observable.subscribe(observer);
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
        // The URL and title go as extras under WebActivity's keys; openLink, openHelp and
        // openServicePage pass a null title.
        final Bundle extras = new Bundle();
        extras.putString(WebActivity.URL_EXTRA_KEY, url);
        extras.putString(WebActivity.TITLE_EXTRA_KEY, title);
        intent.putExtras(extras);
        startActivity(AppContext.getCurrentActivity(), intent, null);
    }

    /** The local service page that the service action opens in the web page. */
    public static final String SERVICE_PAGE_URL = "https://appassets.androidplatform.net/assets/app/service/index.html";

    /** False stops the registered intent handlers from being asked; starts then go on at once. */
    public boolean enabled = true;

    public final void setEnabled(final boolean enabled) {
        // Takes effect on the next interceptIntent call; chains that are already built keep
        // running.
        this.enabled = enabled;
    }

    /**
     * The launch step of startActivity: through the result launcher when one is given, else from
     * the current activity (or the application, as a new task).
     */
    public static Object launch(final ActivityResultLauncher launcher, final Intent intent, final Object previous) {
        // Returns previous unchanged, so the mapped Single still ends with the chain's value.
        if (launcher == null) {
            start(intent);
        } else {
            launcher.launch(intent);
        }
        return previous;
    }

    public static void start(final Intent intent) {
        final Activity activity = AppContext.getCurrentActivity();
        if (activity != null) {
            activity.startActivity(intent);
        } else {
            // Starting an activity from the application context, outside any activity, needs
            // FLAG_ACTIVITY_NEW_TASK on Android.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            AppContext.getContext().startActivity(intent);
        }
    }

    /**
     * open, launch and startForResult with an activity, intent and launcher are plain aliases of
     * startActivity.
     */
    public final void open(final Activity activity, final Intent intent, final ActivityResultLauncher launcher) {
        startActivity(activity, intent, launcher);
    }

    public final void launch(final Activity activity, final Intent intent, final ActivityResultLauncher launcher) {
        startActivity(activity, intent, launcher);
    }

    public final void startForResult(final Activity activity, final Intent intent, final ActivityResultLauncher launcher) {
        startActivity(activity, intent, launcher);
    }

    /** The shop, where an expired membership is renewed. */
    public final void open() {
        openShop();
    }

    public final void open(final String url) {
        // The String and Uri forms of open, and openLink with a URL, hand the link to openUri, so
        // it opens outside the app.
        openUrl(url);
    }

    public final void open(final Uri uri) {
        openUri(uri);
    }

    public final void openLink(final String url) {
        openUrl(url);
    }

    /** The config's common-use page. */
    public final void openLink() {
        // Does nothing when no API config has been stored yet, or when it has no such URL.
        final ConfigBean config = (ConfigBean) ServerConfigStore.getApiConfigStore().value;
        if (config != null && config.getCommon_use_url() != null) {
            openWeb(config.getCommon_use_url(), null);
        }
    }

    /** The config's FAQ page. */
    public final void openHelp() {
        // Has the same guards as openLink: with no config or no FAQ URL, nothing opens.
        final ConfigBean config = (ConfigBean) ServerConfigStore.getApiConfigStore().value;
        if (config != null && config.getFaq_url() != null) {
            openWeb(config.getFaq_url(), null);
        }
    }

    public final void openWebPage(final String url, final String title) {
        // openWebPage and openWebView are aliases of openWeb; openWebView passes no title.
        openWeb(url, title);
    }

    public final void openWebView(final String url) {
        openWeb(url, null);
    }

    public final void openExternal(final String url, final String title) {
        // The title is not used; only the URL is opened.
        openUrl(url);
    }

    public final void openPayment(final String payType, final String payTypeTitle, final String paySession, final String img) {
        // Alias of openPayQrCode, with the same argument order.
        openPayQrCode(payType, payTypeTitle, paySession, img);
    }

    /** A payment session is a page of the payment provider, opened outside the app. */
    public final void openSession(final String paySession) {
        openUrl(paySession);
    }

    public final void openServicePage() {
        // Shows SERVICE_PAGE_URL inside WebActivity, with no title.
        openWeb(SERVICE_PAGE_URL, null);
    }

    /** Copies the user's invite code, as the agent screen shows it. */
    public final void copyInviteCode() {
        final String code = AgentManager.getInstance().description;
        // When no code is loaded yet, nothing is copied and no toast is shown.
        if (code != null) {
            UrlUtils.copyToClipboard(code);
            ErrorHandler.showToastRes(R.string.invite_code_copied);
        }
    }

    /** Shares the invite link and code as text through the system chooser. */
    public final void shareInvite() {
        final ConfigBean config = (ConfigBean) ServerConfigStore.getApiConfigStore().value;
        final String code = AgentManager.getInstance().description;
        final StringBuilder text = new StringBuilder();
        if (config != null && config.getInvite_url() != null) {
            text.append(config.getInvite_url());
        }
        if (code != null) {
            // Example: with an invite URL U and a code C, the text is U, a newline, the
            // invite_code_prefix string and C. With only C there is no newline, and with neither
            // an empty text is shared.
            text.append(text.length() == 0 ? "" : "\n").append(AppContext.getContext().getString(R.string.invite_code_prefix)).append(code);
        }
        final Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, text.toString());
        // Uses start rather than startActivity, so the handler chain is not asked about the
        // chooser.
        start(Intent.createChooser(send, AppContext.getContext().getString(R.string.invite_share_title)));
    }

    /**
     * Looks at the last server config for a newer version (as TaskCallback mode 28 does) and shows
     * the upgrade popup on the top screen when there is one; with showLatest, an app that is up to
     * date is told so.
     */
    public final void checkUpdate(final boolean showLatest) {
        final Object config = ServerConfigStore.getServerConfigStore().value;
        // A missing server config counts as no update. Otherwise TaskCallback(28) turns the config
        // into an ApiResponse whose value, when not null, is the AndroidBean that the popup shows.
        final ApiResponse update = config == null ? ApiResponse.EMPTY : (ApiResponse) new app.home.TaskCallback(28).apply(config);
        final Activity activity = AppContext.getTopActivity();
        // The top activity is used here. With none, the popup is skipped and control falls to the
        // showLatest branch.
        if (update.value != null && activity != null) {
            // The popup manager is created on first need and kept in its static instance.
            if (app.popup.UpgradePopupManager.instance == null) {
                app.popup.UpgradePopupManager.instance = new app.popup.UpgradePopupManager();
            }
            app.popup.UpgradePopupManager.instance.showUpgradeDialog(activity, (com.calvenia.centralhub.services.config.beans.AndroidBean) update.value, null);
        } else if (showLatest) {
            ErrorHandler.showToastRes(R.string.already_latest);
        }
    }
}
