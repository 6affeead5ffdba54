/*
 * Drives the invite screen: it binds the screen's views, builds an invite link from the server
 * config plus the user's invite code, and copies a share text that spells out the reward
 * durations. It also starts the save-and-share flow for the poster, which asks for storage
 * permission below API 29 and then hands off to ShareHandler, once as the step that yields the
 * poster and once as the consumer that shares the result. The flow is tied to the activity's
 * lifecycle. inviteUrl, posterBitmap and qrBitmap are shared with ShareHandler so later taps reuse
 * earlier work.
 */
package ui.invite;

import app.datacenter.store.ServerConfigStore;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Lifecycle;

import com.calvenia.datacenter.http.modules.base.base.beans.ConfigBean;
import com.calvenia.datacenter.http.modules.base.user.invite.beans.InfoBean;
import com.calvenia.vpn.R;
import com.calvenia.vpn.ui.invite.InviteActivity;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import util.ExceptionFactory;

import listener.ThrottleClickListener;

import text.StringBuilderHelper;

import app.support.PermissionDialogConsumer;
import app.support.PermissionRequester;

import io.reactivex.Single;

import app.startup.ErrorHandler;

import app.di.ServiceLocator;

import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.AutoDisposeConverter;
import io.reactivex.internal.observers.ConsumerSingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;

import app.util.UrlUtils;

import app.imageload.TaggedHolder;

import app.handlers.AppHandler;

import app.records.RecordDaoProvider;

import app.util4.ApiResponse;

import app.core.AppContext;
import com.uber.autodispose.SingleSubscribeProxy;

public abstract class InvitePoster implements ThrottleClickListener {
    public final InviteActivity activity;
    public final ConstraintLayout container;
    public final InfoBean info;
    /**
     * Cached link built by getInviteUrl; stays null until the server config has loaded.
     */
    public String inviteUrl;
    /**
     * Finished poster; when non-null, ShareHandler.apply emits it directly instead of inflating
     * and rendering the layout again.
     */
    public Bitmap posterBitmap;
    /**
     * QR code for the invite link, created on the first uncached render in ShareHandler.apply and
     * reused afterwards.
     */
    public Bitmap qrBitmap;
    public final TextView saveButton;
    public final ConstraintLayout posterRoot;
    public final TextView shareButton;
    /** The screen's own share and save buttons, hidden by a card that shows its own content. */
    public final View defaultContent;
    /** The place of a card's own content, and the container its layout is inflated into. */
    public final View customContent;
    public final ViewGroup contentContainer;

    /**
     * Every view is looked up through the activity, so its content view must already be set; a
     * missing id leaves a field null and the listener calls below would throw.
     */
    public InvitePoster(InviteActivity inviteActivity, InfoBean infoBean) {
        this.activity = inviteActivity;
        this.info = infoBean;
        this.container = (ConstraintLayout) inviteActivity.findViewById(R.id.container);
        this.shareButton = (TextView) inviteActivity.findViewById(R.id.shareButton);
        this.saveButton = (TextView) inviteActivity.findViewById(R.id.saveButton);
        this.posterRoot = (ConstraintLayout) inviteActivity.findViewById(R.id.posterRoot);
        this.defaultContent = inviteActivity.findViewById(R.id.default_content);
        this.customContent = inviteActivity.findViewById(R.id.custom_content);
        this.contentContainer = (ViewGroup) inviteActivity.findViewById(R.id.content_container);
        this.shareButton.setOnClickListener(this);
        this.saveButton.setOnClickListener(this);
    }

    /**
     * Builds the link once and caches it: the config's invite_url gets a code query parameter
     * holding the invite code, joined with & if the base already has a query. While the config is
     * null nothing is cached, so this call returns null and the next call tries again.
     */
    public final String getInviteUrl() {
        if (TextUtils.isEmpty(this.inviteUrl)) {
            ConfigBean configData = (ConfigBean) ServerConfigStore.getApiConfigStore().value;
            if (configData != null) {
                this.inviteUrl = Uri.parse(configData.getInvite_url()).buildUpon().appendQueryParameter("code", this.info.getInvite_code()).build().toString();
            }
        }
        return this.inviteUrl;
    }

    /**
     * Assembles the text in a fixed order: link, separator and fixed string, then a
     * register-reward part, then an invite-reward part carrying the invite code, then a closing
     * mark. Without config only the first piece is copied, with no closing mark; with config but
     * both rewards at zero, the closing mark is still added.
     */
    public final void shareInviteText() {
        ConfigBean configData = (ConfigBean) ServerConfigStore.getApiConfigStore().value;
        String str = getInviteUrl() + " ## " + this.activity.getString(2131820738);
        if (configData != null) {
            if (configData.getRegister_reward_time() > 0) {
                StringBuilder builder;
                String unit;
                // Reward times are seconds: under an hour they show as whole minutes, otherwise as
                // whole hours, both by integer division. 1800 gives 30 with the under-an-hour unit
                // string, 7200 gives 2 with the other one, 5400 truncates to 1 and 59 becomes 0.
                if (configData.getRegister_reward_time() < 3600) {
                    builder = new StringBuilder();
                    builder.append(configData.getRegister_reward_time() / 60);
                    unit = this.activity.getString(2131820682);
                } else {
                    builder = new StringBuilder();
                    builder.append(configData.getRegister_reward_time() / 60 / 60);
                    unit = this.activity.getString(2131820681);
                }
                String registerReward = builder.append(unit).toString();
                str = StringBuilderHelper.startWith(str, " ").append(this.activity.getString(2131820678)).append("⭐⭐").append(registerReward).append("⭐⭐").toString();
                if (configData.getInvite_reward_time() > 0) {
                    StringBuilder builder1;
                    String unit1;
                    if (configData.getInvite_reward_time() < 3600) {
                        builder1 = new StringBuilder();
                        builder1.append(configData.getInvite_reward_time() / 60);
                        unit1 = this.activity.getString(2131820682);
                    } else {
                        builder1 = new StringBuilder();
                        builder1.append(configData.getInvite_reward_time() / 60 / 60);
                        unit1 = this.activity.getString(2131820681);
                    }
                    String inviteReward = builder1.append(unit1).toString();
                    // With a register reward already present, the invite part follows a
                    // locale-dependent separator: a full-width comma for Chinese locales, a period
                    // and space for all others.
                    str = StringBuilderHelper.start(ExceptionFactory.concat(str, AppContext.getLocale().getLanguage().startsWith("zh") ? "\uff0c" : ". "))
                            .append(this.activity.getString(2131820679)).append(this.info.getInvite_code())
                            .append(this.activity.getString(2131820680)).append("⭐⭐").append(inviteReward).append("⭐⭐")
                            .toString();
                }
            } else if (configData.getInvite_reward_time() > 0) {
                // Only the invite reward is set, so its part follows the link text directly after
                // a space, as the register part would.
                StringBuilder builder;
                String unit;
                if (configData.getInvite_reward_time() < 3600) {
                    builder = new StringBuilder();
                    builder.append(configData.getInvite_reward_time() / 60);
                    unit = this.activity.getString(2131820682);
                } else {
                    builder = new StringBuilder();
                    builder.append(configData.getInvite_reward_time() / 60 / 60);
                    unit = this.activity.getString(2131820681);
                }
                String inviteReward = builder.append(unit).toString();
                str = StringBuilderHelper.startWith(str, " ").append(this.activity.getString(2131820679)).append(this.info.getInvite_code())
                        .append(this.activity.getString(2131820680)).append("⭐⭐").append(inviteReward).append("⭐⭐")
                        .toString();
            }
            // The closing mark also follows the locale: a full-width full stop for Chinese, a
            // plain period otherwise.
            str = ExceptionFactory.concat(str, AppContext.getLocale().getLanguage().startsWith("zh") ? "\u3002" : ".");
        }
        UrlUtils.copyText(str);
        ((ErrorHandler) ServiceLocator.getInstance(ErrorHandler.class)).getClass();
        // The preceding getClass call only forces a null check on the located instance, since
        // showErrorRes is called statically.
        ErrorHandler.showErrorRes(2131820687);
    }

    /**
     * Renders, saves and shares the poster after any needed permission. The subscription is
     * disposed when the activity reaches ON_DESTROY, so a result arriving after that is dropped.
     */
    public final void saveToGallery() {
        InviteActivity inviteActivity = this.activity;
        RecordDaoProvider storageDialog = new RecordDaoProvider(inviteActivity.getString(2131820690), inviteActivity.getString(2131820688),
                inviteActivity.getString(2131820689), 22);
        RecordDaoProvider settingsDialog = new RecordDaoProvider(inviteActivity.getString(2131820692), inviteActivity.getString(2131820688),
                inviteActivity.getString(2131820691), 22);
        Single permission;
        // From API 29 the write permission is not requested; ApiResponse.EMPTY is emitted at once
        // and the chain proceeds as if granted.
        if (Build.VERSION.SDK_INT >= 29) {
            permission = Single.just(ApiResponse.EMPTY);
        } else {
            PermissionRequester requester = (PermissionRequester) ServiceLocator.getInstance(PermissionRequester.class);
            requester.getClass();
            permission = requester.requestPermissions("android.permission.WRITE_EXTERNAL_STORAGE", new PermissionDialogConsumer(requester, storageDialog, 0),
                    new PermissionDialogConsumer(requester, settingsDialog, 1));
        }
        // Later steps touch views, so the permission result is moved to the main thread first.
        Single observed = permission.observeOn(AndroidSchedulers.mainThread());
        // Two ShareHandler instances serve this poster: this one is the flatMap step that yields
        // the result, the second consumes the final Uri and opens the share chooser; errors go to
        // the AppHandler instead.
        ShareHandler posterRenderer = new ShareHandler(this);
        Lifecycle.Event untilEvent = Lifecycle.Event.ON_DESTROY;
        AutoDisposeConverter scopeHolder = AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(inviteActivity.getLifecycle(), untilEvent));
        ShareHandler shareConsumer = new ShareHandler(this);
        AppHandler errorConsumer = new AppHandler(16);
        ConsumerSingleObserver observer = new ConsumerSingleObserver(shareConsumer, errorConsumer);
        // Follows RxJava's subscribe contract: a NullPointerException passes through unchanged,
        // while any other failure is reported to UrlUtils.onError and rethrown inside a
        // NullPointerException that keeps it as the cause. The outer layer again lets
        // NullPointerException through and wraps anything else with
        // ExceptionFactory.wrapException.
        try {
            try {
                ((SingleSubscribeProxy) observed.flatMap(posterRenderer).as(scopeHolder)).subscribe(observer);
                return;
            } catch (NullPointerException e) {
                throw e;
            } catch (Throwable e) {
                UrlUtils.onError(e);
                NullPointerException e1 = new NullPointerException("subscribeActual failed");
                e1.initCause(e);
                throw e1;
            }
        } catch (NullPointerException e) {
            throw e;
        } catch (Throwable e) {
            throw ExceptionFactory.wrapException(e, "subscribeActual failed", e);
        }
    }

    /** A card's first action button: copies the invite text (as the share button does). */
    public final void onFirstButtonClick() {
        shareInviteText();
    }

    /** A card's second action button: saves the poster and shares it (as the save button does). */
    public final void onSecondButtonClick() {
        saveToGallery();
    }

    @Override
    public final void onClick(View view) {
        // Both buttons registered in the constructor land here, and the listener and view are
        // handed to ExceptionFactory.handleClick.
        ExceptionFactory.handleClick(this, view);
    }
}
