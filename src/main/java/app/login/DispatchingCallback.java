/*
 * Routes one callback object to many RxJava, LiveData and Supplier call sites: each instance pairs
 * an integer action code with a target object, and every interface method switches on that code
 * and casts the target to the type its branch expects. accept handles results and errors from
 * login pages, account, server, notice, order and init flows. apply maps responses to prepared
 * beans or runs the transactional record insert. subscribe builds Single sources from a wrapped
 * Single, a Task or an activity callback, get produces Firebase results, and onChanged toasts
 * view-model messages. A callback works only when built with the code and target its call site
 * expects.
 */
package app.login;

import app.account.CommonRepository;
import app.account.ServersListener;
import app.account.VpnRepository;

import app.actions.ActionHolder;
import app.actions.ActionTarget;

import app.util4.ApiResponse;

import app.core.AppContext;

import io.reactivex.Single;
import io.reactivex.SingleOnSubscribe;
import app.text.StringUtils;

import app.di.ServiceLocator;

import app.dispatch.ActionDispatcher;

import app.download.RecordDao;

import util.ExceptionFactory;

import app.events.AccountStateListener;

import app.error.ApiException;

import app.firebase.FirebaseAppRef;

import app.holder.NoticesHolder;
import app.holder.AccountTrafficOverEvent;



import app.support.AppLogger;

import app.model.FlagList;

import app.network.CleanupAction;
import app.network.RequestTracker;
import app.network.ResultConsumer;

import app.load.LoadTask;
import app.notice.NoticeStore;

import app.order.ui.CancelOrderListener;
import com.calvenia.datacenter.http.modules.base.trans.shop.beans.CancelOrderBean;
import app.order.ui.OrdersFragment;

import app.popup.ArgCallable;
import app.popup.CancellableSubscription;
import app.popup.ListRemovalTask;
import app.popup.VipActivityChecker;

import app.provider.ProviderHolder;

import io.reactivex.internal.functions.Functions;

import io.reactivex.SingleEmitter;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import app.serverlist.ProxyGroup;

import app.activity.ServerListBaseActivity;


import app.startup.ErrorHandler;

import app.state.CachingStateViewModel;

import app.datacenter.store.ServerConfigStore;

import app.support.ExternalLinkOpener;

import app.sync.AccountExpiryTimer;
import app.sync.AccountManager;
import app.sync.ApiServerManager;
import app.sync.CertLoader;
import app.sync.ServersManager;

import app.tasks.CompletionListener;

import app.util2.CommonUtils;
import app.util2.ToastManager;


import app.buffer.LinkedBuffer;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AutoCompleteTextView;

import androidx.core.util.Supplier;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityManagerCompat;
import androidx.core.view.accessibility.AccessibilityViewCommand;
import androidx.core.view.inputmethod.InputConnectionCompat;
import androidx.core.view.inputmethod.InputContentInfoCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.calvenia.datacenter.http.modules.base.base.beans.ConfigBean;
import com.calvenia.datacenter.http.modules.base.hall.beans.BannersV2Bean;
import com.calvenia.datacenter.http.modules.base.hall.beans.NoticesBean;
import com.calvenia.datacenter.http.modules.base.hall.beans.ServersBean;
import com.calvenia.datacenter.http.modules.base.user.beans.InfoBean;
import com.calvenia.datacenter.http.modules.base.user.passport.beans.LoginByAccountBean;
import com.calvenia.datacenter.http.modules.base.user.passport.beans.LoginByGoogleBean;
import com.calvenia.datacenter.http.modules.base.user.passport.beans.LoginByPhoneCodeBean;
import com.calvenia.datacenter.http.modules.base.user.passport.h5.beans.CredentialsBean;
import com.calvenia.datacenter.proxy.beans.AccountInfoBean;
import com.calvenia.datacenter.proxy.beans.PopNoticeBean;
import com.calvenia.datacenter.services.download.db.DownloadDatabase;
import com.calvenia.datacenter.services.download.db.entity.TRecord;
import com.calvenia.vpn.manager.clash.ClashConfigManager;
import com.calvenia.vpn.manager.init.InitManager;
import com.calvenia.vpn.ui.main.HomeFragment;
import com.calvenia.vpn.ui.main.MineFragment;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.internal.zzad;
import com.tencent.bugly.proguard.F_2;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;
import io.reactivex.internal.observers.ConsumerSingleObserver;

/**
 * One class implements all five interfaces so a single constructor serves every call site; the
 * interface method the caller invokes decides which group of action codes applies.
 */
public final class DispatchingCallback implements Consumer, SingleOnSubscribe, Function,
        Supplier, Observer {
    /**
     * Selects the branch in whichever interface method is called; a code that matches none of a
     * method's cases falls to that method's default branch, which then runs instead of failing.
     */
    public final int action;
    /**
     * Object the chosen branch casts and acts on, such as a page, manager, bean, Single or
     * Firebase credential; if it does not match the action code, the cast raises
     * ClassCastException.
     */
    public final Object target;

    public DispatchingCallback(Object target, int action) {
       this.action = action;
       this.target = target;
    }

    // Inserts the target record inside a transaction and returns the new row id.
    // The record DAO's insert, run inside a Room transaction of the database (kind 19).
    public Object insertRecord(Object database) {
       // The target must be the TRecord to save; the database itself arrives as the apply
       // argument.
       TRecord record = (TRecord) this.target;
       RecordDao dao = ((DownloadDatabase) database).recordDao();
       dao.getClass();
       DownloadDatabase db = (DownloadDatabase) dao.database;
       // The transaction begins before the insert and ends in finally, so if insert throws,
       // endTransaction runs without the success mark and the insert is rolled back.
       db.beginTransaction();
       long rowId;
       try {
          rowId = dao.insert(record);
          // Success is marked only after insert returns; endTransaction checks this mark to decide
          // whether to commit.
          db.getOpenHelper().getWritableDatabase().setTransactionSuccessful();
       } finally {
          db.endTransaction();
       }
       // The long row id is boxed to fit the Object return type of apply.
       return rowId;
    }

    @Override
    public void accept(Object value) {
      Object owner = this.target;
      switch (this.action) {
         // Case 0 serves the login mode page and case 1 the login form page; each refreshes that
         // page's countdown view when the response arrives.
         case 0: {
            ApiResponse response = (ApiResponse)value;
            ((LoginModePage)owner).countdownView.refresh();
            return;
         }
         case 1: {
            ApiResponse response = (ApiResponse)value;
            ((LoginFormPage)owner).countdownView.refresh();
            return;
         }
         case 2: {
            CredentialsBean credentials = (CredentialsBean)value;
            // The received token is appended as a token query parameter, keeping the jump path's
            // existing path and query; for example, a path ending in ?a=1 becomes ?a=1&token=T
            // before it is opened.
            Uri uri = Uri.parse(((BannersV2Bean.BannerBean.BrowserBean)owner).getJump_path())
               .buildUpon()
               .appendQueryParameter("token", credentials.getToken())
               .build();
            ExternalLinkOpener.getInstance().open(uri);
            return;
         }
         case 3: {
            Boolean result = (Boolean)value;
            // Opens the common problem URL from the config bean; the Boolean value does not affect
            // which URL is opened.
            ExternalLinkOpener.getInstance().openUrl(((ConfigBean)owner).getCommon_problem_url());
            return;
         }
         case 4: {
            ApiResponse response = (ApiResponse)value;
            ((MineFragment)((LinkedBuffer)owner).target).scrollView.scrollTo(0, 0);
            return;
         }
         case 5: {
            CancelOrderBean response = (CancelOrderBean)value;
            CancelOrderListener listener = (CancelOrderListener)owner;
            listener.getClass();
            // Once an order cancel returns, the orders list is loaded again so the cancelled order
            // shows its new state.
            listener.fragment.loadOrders();
            return;
         }
         case 7: {
            Long tick = (Long)value;
            ProxyGroup group = (ProxyGroup)owner;
            group.getClass();
            VpnRepository.getInstance().getClass();
            // Each tick re-reads the server load state and the Clash config apply state and hands
            // both to the proxy group; only the arrival of a tick matters, not its value.
            group.updateState(ServersManager.getInstance().loadState, ClashConfigManager.getInstance().applyState);
            return;
         }
         case 8: {
            InfoBean info = (InfoBean)value;
            AccountManager manager = (AccountManager)owner;
            manager.getClass();
            ((AppLogger)(AppLogger)ServiceLocator.getInstance(AppLogger.class)).logInfo("com.calvenia.datacenter.manager.AccountManager", "Load account info success.");
            AccountInfoBean account = AccountInfoBean.fromInfo(info);
            // The previous account snapshot is read before the new one is stored, because the
            // traffic check below compares the old snapshot with the new one.
            AccountInfoBean previous = (AccountInfoBean)ServerConfigStore.getAccountInfoStore().value;
            ServerConfigStore.getAccountInfoStore().setAccountInfo(account);
            // Any running expiry timer is stopped first, so at most one timer exists, and an
            // account that no longer qualifies keeps none.
            if (manager.expiryTimer != null) {
               manager.expiryTimer.cancel();
               manager.expiryTimer = null;
            }

            // Billing types 0 and 2 take the expiry path; type 2 also takes the traffic path
            // below.
            if (account.getBilling_type() == 0 || account.getBilling_type() == 2) {
               if (account.isExpireTimeValid() && !account.isLifelongVip()) {
                  long remaining = account.getExpire_time_v2();
                  CommonRepository.getInstance().getClass();
                  // Time left is the expiry time minus the server time, not the device clock; for
                  // example, expiry 5000 and server time 3200 give 1800, which is passed as both
                  // timer arguments.
                  remaining -= CommonRepository.getServerTime();
                  if (manager.expiryTimer != null) {
                     manager.expiryTimer.cancel();
                     manager.expiryTimer = null;
                  }

                  manager.expiryTimer = new AccountExpiryTimer(manager, remaining, remaining);
                  manager.expiryTimer.start();
               }

               // XOR with true negates the flag, so the account is marked expired exactly when its
               // expiry time is invalid; lifelong VIP accounts also reach this call, though they
               // get no timer.
               manager.setAccountExpired(account.isExpireTimeValid() ^ true, true);
            }

            // The traffic-over event fires only when traffic goes from valid in the previous
            // snapshot to invalid in the new one; repeated loads of an account already out of
            // traffic post nothing, and so does a first load that has no previous snapshot.
            if ((account.getBilling_type() == 1 || account.getBilling_type() == 2) && previous != null && previous.isTrafficValid() && !account.isTrafficValid()) {
               AccountStateListener handler = manager.listener;
               if (handler != null) {
                  ((AppLogger)(AppLogger)ServiceLocator.getInstance(AppLogger.class)).logInfo("com.calvenia.datacenter.repository.VPNRepository", "onAccountTrafficOver");
                  ((VpnRepository)handler.repository).getEventBus().post(new AccountTrafficOverEvent());
               }
            }
            return;
         }
         case 9: {
            String url = (String)value;
            ((ApiServerManager)owner).getClass();
            // The URL is stored through a static setter; the manager instance only carries the
            // callback.
            ApiServerManager.setApiServerUrl(url);
            return;
         }
         case 11: {
            Throwable error = (Throwable)value;
            // Handles a failed server list load: the cause is logged first, then the manager's
            // load state is set to 3.
            ServersManager manager = (ServersManager)owner;
            manager.getClass();
            ((AppLogger)(AppLogger)ServiceLocator.getInstance(AppLogger.class)).logErrorWithCause("com.calvenia.datacenter.manager.ServersManager", "Load servers failed.", error);
            manager.setLoadState(3);
            return;
         }
         case 12: {
            NoticesBean notices = (NoticesBean)value;
            LoadTask task = (LoadTask)owner;
            // Unchanged notices, compared with Objects.equals and so including a repeated null,
            // skip the whole branch: there is no store rewrite, no persist and no event.
            if (!Objects.equals(task.notices, notices)) {
               task.notices = notices;
               NoticeStore store = task.store;
               if (notices == null) {
                  store.popups.clear();
               } else {
                  store.getClass();
                  LinkedList<NoticesBean.NoticeBean> popupNotices = new LinkedList<>();

                  // Only popup notices are kept; the other notices never enter the popup store.
                  for (NoticesBean.NoticeBean notice : notices.getNotices()) {
                     if (notice.isPopup()) {
                        popupNotices.add(notice);
                     }
                  }

                  if (popupNotices.isEmpty()) {
                     store.popups.clear();
                  } else {
                     HashMap oldPopups = store.popups;
                     // The map is rebuilt by notice id from the old one. An unchanged notice keeps
                     // its existing PopNoticeBean and show time, a changed notice gets a fresh
                     // bean with show time 0, a new id gets a fresh bean, and ids missing from the
                     // new list are dropped. For example, old {5} with new 5 edited plus 7 yields
                     // 5 reset and 7 new.
                     store.popups = new HashMap<>();

                     for (NoticesBean.NoticeBean notice : popupNotices) {
                        PopNoticeBean popNotice = (PopNoticeBean)oldPopups.get(notice.getId());
                        if (popNotice == null) {
                           popNotice = new PopNoticeBean(notice);
                        } else if (!notice.equals(popNotice.getNotice())) {
                           popNotice = new PopNoticeBean(notice);
                           popNotice.setShowTime(0L);
                        }

                        // The map is keyed by the bean's notice id, so if two popup notices share
                        // an id, only the later one remains.
                        store.popups.put(popNotice.getNotice().getId(), popNotice);
                     }
                  }
               }

               // The store is persisted whether the popups were cleared or rebuilt; the full
               // notices, popup or not, are then posted as a NoticesHolder if a listener is set.
               store.persist();
               ServersListener listener = task.listener;
               if (listener != null) {
                  listener.vpnRepository.getEventBus().post(new NoticesHolder(notices));
               }
            }
            return;
         }
         case 25: {
            ApiResponse response = (ApiResponse)value;
            InitManager manager = (InitManager)owner;
            // Each successful step response moves the init manager on to the next step index.
            manager.runStep(manager.stepIndex + 1);
            return;
         }
         case 28: {
            FlagList flags = (FlagList)value;
            VipActivityChecker checker = (VipActivityChecker)owner;
            checker.getClass();
            // Nothing starts unless the flag list is enabled and has at least one item.
            if (flags.enabled && flags.items != null && !flags.items.isEmpty()) {
               List items = flags.items;
               CancellableSubscription subscription = new CancellableSubscription();
               // The subscription is added to the checker's pending list before the work starts,
               // so it is tracked while the work runs.
               checker.pendingActivities.add(subscription);
               // The provider holder is created lazily on first use and shared after that.
               if (ProviderHolder.instance == null) {
                  ProviderHolder.instance = new ProviderHolder(22);
               }

               ProviderHolder holder = ProviderHolder.instance;
               ArgCallable callable = new ArgCallable(checker, subscription, items, 0);
               // The provider builds a Single from the callable that carries the checker,
               // subscription and items, and that work runs on the io scheduler.
               Single source = ((F_2) holder.provider).b(callable).subscribeOn(Schedulers.io());
               ListRemovalTask removalTask = new ListRemovalTask(0, checker, subscription);
               // Success values go to the empty consumer. Errors go to an ActionDispatcher with
               // action 9 wrapping the ErrorHandler from the service locator, which must be
               // registered or requireNonNull throws.
               Consumer defaultAction = Functions.emptyConsumer();
               ErrorHandler errorHandler = (ErrorHandler)ServiceLocator.getInstance(ErrorHandler.class);
               Objects.requireNonNull(errorHandler);
               ActionDispatcher dispatcher = new ActionDispatcher(errorHandler, 9);
               ConsumerSingleObserver disposable = new ConsumerSingleObserver(defaultAction, dispatcher);
               try {
                  // doFinally runs the ListRemovalTask whether the Single succeeds, fails or is
                  // disposed.
                  source.doFinally(removalTask).subscribe(disposable);
               } catch (NullPointerException e) {
                  throw e;
               } catch (Throwable e) {
                  throw ExceptionFactory.create(e, "subscribeActual failed", e);
               }
               // The disposable is attached only after subscribe returns, so a Single that
               // finishes synchronously has already run its doFinally by the time of attach.
               subscription.attach(disposable);
            }
            return;
         }
         default: {
            // Every other accept code is treated as a delay test failure for the target node,
            // whose string form goes into the log message.
            Throwable error = (Throwable)value;
            AppLogger logger = (AppLogger)ServiceLocator.getInstance(AppLogger.class);
            String message = "Delay test error: " + (ServersBean.NodeBean)owner;
            ((AppLogger)logger).logErrorWithCause("com.calvenia.vpn.manager.clash.ClashNetManager", message, error);
            return;
         }
      }
   }

    @Override
    public Object apply(Object value) throws ApiException {
      Object owner = this.target;
      switch (this.action) {
         // Case 10 always throws: the formatted resource string with the loader's log tag becomes
         // the message of an ApiException, so the stream errors instead of emitting.
         case 10: {
            Boolean result = (Boolean)value;
            CertLoader loader = (CertLoader)owner;
            loader.getClass();
            String message = StringUtils.format(AppContext.getAppContext().getString(2131820944), loader.logTag);
            throw new ApiException(message, 0, null);
         }
         case 14: {
            ApiResponse response = (ApiResponse)value;
            // Cases 14, 15, 16 and the default map a completed response to the bean the callback
            // was built with, and that bean replaces the response downstream.
            return (ApiResponse)owner;
         }
         case 15: {
            ApiResponse response = (ApiResponse)value;
            return (LoginByAccountBean)owner;
         }
         case 16: {
            ApiResponse response = (ApiResponse)value;
            return (LoginByGoogleBean)owner;
         }
         case 19:
            // The downloader saves a finished file's record (SuccessRecordSaver).
            return insertRecord(value);
         default: {
            ApiResponse response = (ApiResponse)value;
            // Any code other than 10, 14, 15, 16 and 19 returns the target as a
            // LoginByPhoneCodeBean.
            return (LoginByPhoneCodeBean)owner;
         }
      }
   }

    @Override
    public void onChanged(Object value) {
      String token = (String)value;
      // Whatever its action code, the callback takes the target as a ServerListBaseActivity and
      // the value as that activity's message string.
      ServerListBaseActivity controller = (ServerListBaseActivity)this.target;
      controller.getClass();
      // The view model's one-off message is toasted, then cleared; the cleared null shows nothing.
      if (token != null) {
         ((ErrorHandler)ServiceLocator.getInstance(ErrorHandler.class)).getClass();
         ToastManager.getInstance().postToast(token);
         ((MutableLiveData)((CachingStateViewModel)controller.viewModel).cache.value).setValue(null);
      }

   }

    @Override
    public void subscribe(SingleEmitter observer) {
      switch (this.action) {
         case 6: {
            // Case 6 relays a wrapped Single to the emitter while a RequestTracker for the call
            // sits in the shared static activeCalls list.
            Single source = (Single)this.target;
            RequestTracker tracker = new RequestTracker();
            LinkedList calls = RequestTracker.activeCalls;
            // The list is shared across calls, so each addition locks on the list itself.
            synchronized(calls) {
               calls.add(tracker);
            }

            // The consumer built with mode 0 is the success callback and the one built with mode 1
            // the error callback; both share the tracker and the emitter.
            ResultConsumer onSuccess = new ResultConsumer(tracker, observer, 0);
            ResultConsumer onError = new ResultConsumer(tracker, observer, 1);
            source.getClass();
            source.subscribe(new ConsumerSingleObserver(onSuccess, onError));
            // Disposing the downstream runs a CleanupAction for the tracker; it is set only after
            // the source has been subscribed.
            observer.setDisposable(io.reactivex.disposables.Disposables.fromAction(new CleanupAction(tracker, 0)));
            return;
         }
         case 22:
            ((Task)((Supplier)this.target).get())
               .addOnCompleteListener(new CompletionListener(observer));
            return;
         default:
            // Every other code passes the emitter and the ActionTarget to
            // CommonUtils.runWithActivity inside an ActionHolder built with mode 0.
            CommonUtils.runWithActivity(new ActionHolder(0, observer, (ActionTarget)this.target));
            return;
      }
   }

    @Override
    public Object get() {
      switch (this.action) {
         case 20:
            // Case 20 returns what the default FirebaseAuth instance yields for the credential
            // target.
            return FirebaseAuth.getInstance().c((AuthCredential)this.target);
         default: {
            FirebaseUser user = (FirebaseUser)this.target;
            user.getClass();
            // Every other code uses the FirebaseUser target: the FirebaseAuth instance is looked
            // up for the app reference built from the user rather than the default app, and its
            // result for that user with false is returned.
            return FirebaseAuth.getInstance(FirebaseAppRef.getInstance(((zzad)user).c)).e(user, false);
         }
      }
   }



}
