/*
 * Serves a HomeFragment in two roles: banner click listener and RxJava consumer. A banner click
 * opens the shop or invite page for app banners. For browser banners it opens a web page, first
 * fetching H5 credentials when the page needs login and the user is logged in. As a Consumer, mode
 * picks the behaviour: 1 fills the banner adapter and 2 syncs the refresh indicator. Mode 3 shows
 * the lottery success dialog, and any other mode treats the value as a lottery error.
 */
package app.home;

import app.account.AccountApi;
import app.account.ActionHandler;
import app.account.VpnRepository;
import app.billing.dialog.MessageDialog;
import app.billing.dialog.SuccessAnimDialog;
import widget.ResultAction;
import app.di.ServiceLocator;
import app.dispatch.ActionDispatcher;
import app.error.ApiException;
import app.login.DispatchingCallback;
import app.lottery.ResultLoader;
import app.network.ApiRequest;
import io.reactivex.Single;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.AutoDisposeConverter;
import com.uber.autodispose.SingleSubscribeProxy;
import io.reactivex.internal.observers.ConsumerSingleObserver;



import io.reactivex.functions.Consumer;

import io.reactivex.android.schedulers.AndroidSchedulers;




import app.startup.ErrorHandler;
import app.support.ExternalLinkOpener;
import app.sync.AccountManager;
import util.ExceptionFactory;

import androidx.lifecycle.Lifecycle;

import com.calvenia.datacenter.http.modules.base.hall.activity.lottery.beans.DescBean;
import com.calvenia.datacenter.http.modules.base.hall.activity.lottery.beans.StartBean;
import com.calvenia.datacenter.http.modules.base.hall.beans.BannersV2Bean;
import com.calvenia.datacenter.http.modules.base.user.passport.h5.beans.CredentialsBean;
import com.calvenia.vpn.ui.main.HomeFragment;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.youth.banner.listener.OnBannerListener;

import java.util.Objects;

public final class HomeCallback implements OnBannerListener, Consumer {
    public final int mode;
    public final HomeFragment fragment;

    public HomeCallback(HomeFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }
    @Override
    public void OnBannerClick(Object data, int position) {
        // App banners take priority. If the app jump path is neither "shop" nor "invite" the click
        // does nothing, and so does a banner with neither app nor browser data.
        BannersV2Bean.BannerBean banner = (BannersV2Bean.BannerBean) data;
        HomeFragment fragment3 = fragment;
        fragment3.getClass();
        if (banner.getApp() != null) {
            if (Objects.equals(banner.getApp().getJump_path(), "shop")) {
                ExternalLinkOpener.getInstance().openShop();
            } else if (Objects.equals(banner.getApp().getJump_path(), "invite")) {
                ExternalLinkOpener.getInstance().openInvite();
            }
        } else {
            BannersV2Bean.BannerBean.BrowserBean browser = banner.getBrowser();
            if (browser != null) {
                // Credentials are fetched only for in-app pages (jump_type 0) that need login
                // while the user is logged in. A logged-out user falls to the next branch and the
                // page opens directly.
                if (browser.getJump_type() == 0 && browser.isNeed_login() && AccountApi.getInstance().loggedIn) {
                    VpnRepository.getInstance().getClass();
                    Single credentials = new ApiRequest("/api/user/passport/h5/credentials").createService(CredentialsBean.class).observeOn(AndroidSchedulers.mainThread());
                    ActionHandler actionHandler = new ActionHandler(26);
                    Single onErrorSingle = credentials.doOnSubscribe(actionHandler);
                    ResultAction fallbackFunction = new ResultAction(0);
                    Single create = onErrorSingle.doFinally(fallbackFunction).observeOn(AndroidSchedulers.mainThread());
                    // The subscription is disposed when the fragment reaches ON_DESTROY.
                    AutoDisposeConverter as2 = AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(fragment3.getLifecycle(), Lifecycle.Event.ON_DESTROY));
                    // On success, DispatchingCallback mode 2 receives the credentials along with
                    // the browser data it was built with.
                    DispatchingCallback callback = new DispatchingCallback(browser, 2);
                    ErrorHandler errorHandler = (ErrorHandler) ServiceLocator.getInstance(ErrorHandler.class);
                    // Fails here, before any request is made, if no ErrorHandler is registered.
                    Objects.requireNonNull(errorHandler);
                    // Request errors go to ActionDispatcher mode 9, which wraps the registered
                    // ErrorHandler.
                    ActionDispatcher actionDispatcher = new ActionDispatcher(errorHandler, 9);
                    ConsumerSingleObserver lambdaObserver = new ConsumerSingleObserver(callback, actionDispatcher);
                    // Subscribe through an observer bound to the fragment's lifecycle
                    try {
                        ((SingleSubscribeProxy) create.as(as2)).subscribe(lambdaObserver);
                    } catch (NullPointerException npe) {
                        // A NullPointerException is rethrown unchanged; any other throwable from
                        // subscribing is wrapped by ExceptionFactory.createNpe with the original
                        // as cause.
                        throw npe;
                    } catch (Throwable th) { throw ExceptionFactory.createNpe(th, "subscribeActual failed", th); }
                } else if (browser.getJump_type() == 0) {
                    ExternalLinkOpener.getInstance().openWebView(browser.getJump_path());
                } else {
                    // Any jump_type other than 0 goes to the external opener with a null second
                    // argument.
                    ExternalLinkOpener.getInstance().openExternal(browser.getJump_path(), null);
                }
            }
        }
    }
    @Override
    public void accept(Object data) {
        // Fallback text used whenever ResultLoader has no cached lottery description.
        String emptyDesc = "";
        HomeFragment fragment2 = fragment;
        switch (mode) {
            case 1 -> {
                BannersV2Bean bannersBean = (BannersV2Bean) data;
                // Replaces the adapter's data with the new banner list, then lets the fragment
                // decide whether the banner is shown.
                fragment2.bannerAdapter.setDatas(bannersBean.getBanners());
                fragment2.updateBannerVisibility();
            }
            case 2 -> {
                // The tick value is ignored; each tick just copies AccountManager's loading flag
                // to the refresh indicator.
                Long tick = (Long) data;
                fragment2.getClass();
                VpnRepository.getInstance().getClass();
                fragment2.setRefreshing(AccountManager.getInstance().accountLoading);
            }
            case 3 -> {
                StartBean startBean = (StartBean) data;
                fragment2.getClass();
                VpnRepository.getInstance().getClass();
                DescBean desc3 = (DescBean) ResultLoader.getInstance().data;
                // Combines the start result's description with the cached lottery description, or
                // an empty string when the cache is null.
                SuccessAnimDialog successAnimDialog = new SuccessAnimDialog(fragment2.requireActivity(), startBean.getDesc(), desc3 != null ? desc3.getDesc() : emptyDesc);
                // The success dialog and both error dialogs get ActionHandler(3) as their
                // callback.
                successAnimDialog.callback = new ActionHandler(3);
                successAnimDialog.show();
            }
            default -> {
                // Reached for mode 4 and for any mode other than 1 to 3, so the value must be a
                // Throwable.
                Throwable th = (Throwable) data;
                fragment2.getClass();
                if (th instanceof ApiException) {
                    int code = ((ApiException) th).code;
                    // Codes 108 and 109 each show a MessageDialog with the cached description and
                    // differ only in the last argument (1 or 0). Both return without calling the
                    // general error handler.
                    if (code == 108) {
                        VpnRepository.getInstance().getClass();
                        DescBean desc = (DescBean) ResultLoader.getInstance().data;
                        MessageDialog messageDialog = new MessageDialog(fragment2.requireActivity(), desc != null ? desc.getDesc() : emptyDesc, 1);
                        messageDialog.callback = new ActionHandler(3);
                        messageDialog.show();
                        return;
                    } else if (code == 109) {
                        VpnRepository.getInstance().getClass();
                        DescBean desc2 = (DescBean) ResultLoader.getInstance().data;
                        MessageDialog messageDialog2 = new MessageDialog(fragment2.requireActivity(), desc2 != null ? desc2.getDesc() : emptyDesc, 0);
                        messageDialog2.callback = new ActionHandler(3);
                        messageDialog2.show();
                        return;
                    }
                }
                ((ErrorHandler) ServiceLocator.getInstance(ErrorHandler.class)).getClass();
                // Everything else goes to the shared handler, including an ApiException with any
                // other code and any non-API throwable.
                ErrorHandler.handleError(th);
            }
        }
    }
}
