/*
 * Handles two things for the settings screen. As an activity-result callback it takes the package
 * list returned by the access-control picker, stores it when it differs from the saved set,
 * reloads the running ClashStateManager config when needed, and subscribes the resulting Single on
 * the main thread until ON_DESTROY. As a consumer of a Long tick it shows a non-cancelable alert
 * dialog.
 */
package app.ui.bind;

import android.content.Intent;
import android.content.SharedPreferences;

import androidx.activity.result.ActivityResult;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import app.account.ActionHandler;
import app.account.CommonRepository;
import io.reactivex.Single;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.AutoDisposeConverter;
import com.uber.autodispose.SingleSubscribeProxy;
import io.reactivex.internal.observers.ConsumerSingleObserver;
import app.clash.config.ClashStateManager;
import app.common.SimpleAction;
import app.datacenter.store.ServerConfigStore;
import app.di.ServiceLocator;
import app.dialog.AlertDialogBuilder;
import app.dispatch.ActionDispatcher;
import util.ExceptionFactory;
import io.reactivex.functions.Consumer;
import widget.ResultAction;
import io.reactivex.internal.functions.Functions;
import io.reactivex.android.schedulers.AndroidSchedulers;
import mapping.ResultMapper;

import app.prefs.PrefEntry;

import androidx.activity.result.ActivityResultCallback;

import app.settings.SettingsStore;
import app.sharedprefs.PrefsWrapper;




import app.startup.ErrorHandler;
import app.storage.StoreRef;
import app.refs.ValueHolder;

import com.calvenia.vpn.ui.AccessControlPackageActivity;
import com.calvenia.vpn.ui.SettingActivity;
import com.tencent.mmkv.MMKV;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import java.util.ArrayList;
import java.util.HashSet;

public final class SettingResultHandler implements ActivityResultCallback, Consumer {
   public final SettingActivity activity;

   public SettingResultHandler(SettingActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onActivityResult(Object value) {
      ActivityResult result = (ActivityResult)value;
      LifecycleOwner owner = this.activity;
      // Only RESULT_OK with an intent that carries the package list goes on; any other result is
      // ignored.
      if (result.getResultCode() == -1) {
         Intent data = result.getData();
         if (data != null) {
            ArrayList packages = data.getStringArrayListExtra(AccessControlPackageActivity.EXTRA_PACKAGES);
            if (packages != null) {
               // The shared ValueHolder is created on first use with argument 23, and its value is
               // used as the SettingsStore.
               if (ValueHolder.instance == null) {
                  ValueHolder.instance = new ValueHolder(23);
               }

               ValueHolder holder = ValueHolder.instance;
               // Comparing as sets ignores order and duplicates, e.g. [a, b, a] matches a saved
               // {a, b}, so nothing is written.
               HashSet set = new HashSet<>(packages);
               SettingsStore store = (SettingsStore)holder.value;
               Single saveTask;
               if (store.getPackageSet().equals(set)) {
                  saveTask = Single.just(Boolean.TRUE);
               } else {
                  PrefEntry entry = store.packagesPref;
                  // The new set is written under the entry's key through its SharedPreferences;
                  // apply() returns before the write reaches disk.
                  SharedPreferences.Editor editor = ((SharedPreferences)((PrefsWrapper)((StoreRef)entry.store).wrapper).prefs).edit();
                  editor.putStringSet((String)entry.key, set);
                  editor.apply();
                  // A running core has to reload the changed package list
                  if (!ClashStateManager.getInstance().running) {
                     saveTask = Single.just(Boolean.TRUE);
                  } else {
                     // The reload result is observed on the main thread and then flatMapped
                     // through ResultMapper 14.
                     Single reload = ClashStateManager.getInstance().reloadConfig().observeOn(AndroidSchedulers.mainThread());
                     ResultMapper mapper = new ResultMapper(14);
                     saveTask = reload.flatMap(mapper);
                  }
               }

               // Each branch ends in the same pipeline: ActionHandler 26 runs on subscribe,
               // ResultAction 0 runs in doFinally after success, error or dispose, and results
               // arrive on the main thread.
               Single observed = saveTask.observeOn(AndroidSchedulers.mainThread());
               ActionHandler handler = new ActionHandler(26);
               Single withCallback = observed.doOnSubscribe(handler);
               ResultAction fallback = new ResultAction(0);
               Single task = withCallback.doFinally(fallback).observeOn(AndroidSchedulers.mainThread());
               Lifecycle.Event event = Lifecycle.Event.ON_DESTROY;
               // AutoDispose ties the subscription to the activity's lifecycle and disposes it at
               // ON_DESTROY.
               AutoDisposeConverter scope = AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(owner.getLifecycle(), event));
               // Success values are ignored; errors go to an ActionDispatcher built over the
               // shared ErrorHandler with kind 9.
               Consumer onSuccess = Functions.emptyConsumer();
               ErrorHandler errorHandler = (ErrorHandler)ServiceLocator.getInstance(ErrorHandler.class);
               ActionDispatcher onError = new ActionDispatcher(errorHandler, 9);
               ConsumerSingleObserver observer = new ConsumerSingleObserver(onSuccess, onError);
               try {
                  ((SingleSubscribeProxy) task.as(scope)).subscribe(observer);
               } catch (NullPointerException e) {
                  // NullPointerException passes through unchanged; any other Throwable is wrapped
                  // by ExceptionFactory with the subscribe failure message.
                  throw e;
               } catch (Throwable e) {
                  throw ExceptionFactory.wrap(e, "subscribeActual failed", e);
               }
            }
         }
      }

   }

   @Override
   public void accept(Object value) {
      // The tick value is not read; each call builds and shows a new dialog.
      Long tick = (Long)value;
      SettingActivity activity = this.activity;
      activity.getClass();
      CommonRepository.getInstance().getClass();
      ServerConfigStore.getInstance().getClass();
      MMKV.l("data_center").m("data_center_api_config_7");
      // The alert takes its title and message from string resources, cannot be cancelled, and uses
      // SimpleAction 15 as its listener.
      AlertDialogBuilder dialog = new AlertDialogBuilder(activity);
      dialog.setTitleText(activity.getString(2131820613));
      dialog.setMessageText(activity.getString(2131820824));
      dialog.setCancelable(false);
      dialog.listener = new SimpleAction(15);
      dialog.show();
   }
}
