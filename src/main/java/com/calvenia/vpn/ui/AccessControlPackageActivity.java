/*
 * Screen that lists app entries, lets the user search them by label and select some, and returns
 * the selected package names as a string list result. The entries load on an I/O thread and arrive
 * on the main thread. The load is disposed when the activity is destroyed.
 * AccessControlPackageHandler instances serve as the nav listener, the item click listener, the
 * loader and the load consumer. The presenter is created in checkLaunchState, before initViews
 * runs.
 */
package com.calvenia.vpn.ui;

import app.adapter.BaseAdapter;
import app.activity.InitGuardActivity;
import app.ui.bind.AccessControlPackageHandler;
import app.ui.bind.AppEntry;
import app.ui.bind.TextChangeWatcher;
import util.ExceptionFactory;
import app.order.ui.SpacingDecoration;
import app.di.ServiceLocator;
import app.dispatch.ActionDispatcher;
import homeui.BackCallback;
import presenter.AccessControlPresenter;
import serverui.ResultStep;
import app.serverlist.ServerItemAdapter;
import app.startup.ErrorHandler;

import io.reactivex.schedulers.Schedulers;

import androidx.lifecycle.Lifecycle;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calvenia.vpn.ui.common.CommonNavView;
import com.calvenia.vpn.ui.login.LoginActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import io.reactivex.Single;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.AutoDisposeConverter;
import com.uber.autodispose.SingleSubscribeProxy;
import io.reactivex.internal.observers.ConsumerSingleObserver;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class AccessControlPackageActivity extends InitGuardActivity {
   public static final String EXTRA_PACKAGES;
   public EditText searchInput;
   public ServerItemAdapter adapter;
   public List packages;
   public AccessControlPresenter presenter;
   public CommonNavView navView;
   public RecyclerView packageList;

   static {
      // The key is built from LoginActivity's class name with ".packages" appended, so callers
      // must read the result through this constant, not a key of their own.
      EXTRA_PACKAGES = LoginActivity.class.getName().concat(".packages");
   }

   public AccessControlPackageActivity() {
      // The list starts empty, so confirmSelection and filterPackages work before any load has
      // finished.
      this.packages = Collections.emptyList();
   }

   public final void confirmSelection() {
      // Selected entries keep their list order. With entries A (selected), B and C (selected), the
      // result is A's and C's package names. A selection with no entries still returns an empty
      // list with RESULT_OK.
      ArrayList<String> selected = new ArrayList<>();
      for (AppEntry entry : (List<AppEntry>)this.packages) {
         if (entry.selected) {
            selected.add(entry.packageName);
         }
      }

      Intent data = new Intent();
      data.putStringArrayListExtra(EXTRA_PACKAGES, selected);
      // -1 is RESULT_OK.
      this.setResult(-1, data);
      this.finish();
   }

   public final List filterPackages(String query) {
      // An empty query returns the same list object, not a copy. A null query fails here.
      if (query.isEmpty()) {
         return this.packages;
      } else {
         ArrayList matches = new ArrayList<>();
         for (AppEntry entry : (List<AppEntry>)this.packages) {
            // The match is a case-insensitive substring test on the label: "edit" matches "Photo
            // Editor".
            if (entry.label.toLowerCase().contains(query.toLowerCase())) {
               matches.add(entry);
            }
         }

         return matches;
      }
   }

   @Override
   public final int getLayoutId() {
      return 2131492895;
   }

   @Override
   public final int getTopInsetViewId() {
      return 2131297191;
   }

   @Override
   public final int getBottomInsetViewId() {
      return 2131297185;
   }

   @Override
   public final boolean checkLaunchState(Bundle savedInstanceState) {
      // When the base check fails, no presenter is created.
      if (!super.checkLaunchState(savedInstanceState)) {
         return false;
      } else {
         this.presenter = new AccessControlPresenter(this);
         return true;
      }
   }

   @Override
   public final void initViews(Bundle savedInstanceState) {
      super.initViews(savedInstanceState);
      this.navView = (CommonNavView)this.findViewById(2131296483);
      this.searchInput = (EditText)this.findViewById(2131296562);
      this.packageList = (RecyclerView)this.findViewById(2131296886);
      this.navView.setListener(new AccessControlPackageHandler(this));
      this.getOnBackPressedDispatcher().addCallback(new BackCallback(this, 3));
      this.searchInput.addTextChangedListener(new TextChangeWatcher(this, 0));
      this.adapter = new ServerItemAdapter(2131492953, 1, (List)null);
      this.adapter.setDiffCallback(new ResultStep(2));
      BaseAdapter boundAdapter = this.adapter;
      boundAdapter.itemClickListener = new AccessControlPackageHandler(this);
      this.packageList.setAdapter(boundAdapter);
      // A null item animator turns off the default change animations for the list.
      this.packageList.setItemAnimator(null);
      this.packageList.setLayoutManager(new LinearLayoutManager(this));
      this.packageList.addItemDecoration(new SpacingDecoration(this, 4));
      AccessControlPackageHandler loader = new AccessControlPackageHandler(this);
      // The loader runs on an I/O thread and the result is delivered on the main thread.
      Single source = Single.create(loader).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
      Lifecycle.Event event = Lifecycle.Event.ON_DESTROY;
      // The subscription is disposed at ON_DESTROY, so a load that finishes late does not reach a
      // destroyed activity.
      AutoDisposeConverter converter = AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this.getLifecycle(), event));
      AccessControlPackageHandler onLoaded = new AccessControlPackageHandler(this);
      ErrorHandler errorHandler = (ErrorHandler)ServiceLocator.getInstance(ErrorHandler.class);
      // This fails before subscribing if no ErrorHandler is registered.
      Objects.requireNonNull(errorHandler);
      ActionDispatcher onError = new ActionDispatcher(errorHandler, 9);
      ConsumerSingleObserver observer = new ConsumerSingleObserver(onLoaded, onError);
      // A NullPointerException is rethrown unchanged. Any other Throwable is wrapped by
      // ExceptionFactory.subscribeFailure.
      try {
         ((SingleSubscribeProxy) source.as(converter)).subscribe(observer);
         return;
      } catch (NullPointerException e) {
         throw e;
      } catch (Throwable e) {
         throw ExceptionFactory.subscribeFailure(e, "subscribeActual failed", e);
      }
   }

}
