/*
 * Runs a fixed, ordered list of nine startup steps one at a time for a hosting activity, and opens
 * the main screen from that activity once the list is used up. runStep records the current index,
 * gives the step the attached activity and the shared params map, and subscribes to the step's
 * Single on the main thread. InitTask calls runStep again with the stored index. A lifecycle
 * observer detaches the activity when it is destroyed, and detachActivity passes the departing
 * activity to the current step if the run has not finished.
 */
package com.calvenia.vpn.manager.init;

import io.reactivex.Single;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.AutoDisposeConverter;
import io.reactivex.android.schedulers.AndroidSchedulers;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.LifecycleObserver;

import com.calvenia.vpn.ui.SplashActivity;

import dispatch.CallbackStep;
import dispatch.ConsumerStep;
import dispatch.KindStep;
import dispatch.SimpleStep;
import dispatch.Step;
import app.home.ActionConsumer;
import app.login.DispatchingCallback;

import java.util.ArrayList;
import java.util.HashMap;

import com.uber.autodispose.ScopeProvider;

public final class InitManager {
   /**
    * Created on the first getInstance call and reused after that, so every caller shares one step
    * position and one params map.
    */
   public static InitManager instance;
   public final LifecycleObserver lifecycleObserver = new InitManager$1(this);
   /**
    * The same map is passed to every step's execute call, so all steps read and write one shared
    * set of values.
    */
   public final HashMap params = new HashMap<>();
   public final ArrayList steps = new ArrayList<>();
   public ComponentActivity activity;
   public boolean finished = false;
   /**
    * -1 means no step is in progress; detachActivity then has no step to pass the activity to.
    */
   public int stepIndex = -1;

   public InitManager() {
      this.steps.add(new KindStep(0));
      this.steps.add(new CallbackStep(new InitTask(this, 0)));
      this.steps.add(new SimpleStep(3));
      this.steps.add(new KindStep(1));
      this.steps.add(new SimpleStep(2));
      this.steps.add(new ConsumerStep(new InitTask(this, 1)));
      this.steps.add(new ConsumerStep(new InitTask(this, 2), new ActionConsumer(this, 1)));
      this.steps.add(new SimpleStep(0));
      this.steps.add(new SimpleStep(1));
   }

   public static InitManager getInstance() {
      if (instance == null) {
         instance = new InitManager();
      }

      return instance;
   }

   public final ComponentActivity detachActivity() {
      ComponentActivity current = this.activity;
      ComponentActivity detached = current;
      if (current == null) {
         detached = null;
      }

      if (detached != null) {
         this.activity = null;
         detached.getLifecycle().removeObserver(this.lifecycleObserver);
         if (!this.finished) {
            int index = this.stepIndex;
            if (index != -1) {
               ((Step)this.steps.get(index)).attach(detached);
            }
         }
      }

      return detached;
   }

   public final void runStep(int index) {
      // With nine steps, runStep(9) reaches this branch: the run is marked finished, the index is
      // cleared and the activity is detached before the main screen opens. The attached activity
      // must be a SplashActivity, or the cast fails.
      if (index >= this.steps.size()) {
         this.finished = true;
         this.stepIndex = -1;
         InitHost host = (InitHost)this.detachActivity();
         if (host != null) {
            ((SplashActivity)host).openMainActivity();
         }
      } else {
         this.stepIndex = index;
         Step step = (Step)this.steps.get(index);
         ComponentActivity current = this.activity;
         if (current == null) {
            current = null;
         }

         HashMap params = this.params;
         // The activity may be null here, for example after detachActivity has run, and the step
         // receives it as it is.
         step.activity = current;
         Single source = step.execute(params).observeOn(AndroidSchedulers.mainThread());
         // ScopeProvider.UNBOUND ties the subscription to no lifecycle, so the step's Single is
         // not disposed when the activity goes away.
         AutoDisposeConverter converter = AutoDispose.autoDisposable(ScopeProvider.UNBOUND);
         ((com.uber.autodispose.SingleSubscribeProxy) source.as(converter)).subscribe(new DispatchingCallback(this, 25), io.reactivex.internal.functions.Functions.ON_ERROR_MISSING);
      }
   }
}
