/*
 * One object serves many callback roles: list and menu notifications, image loader factories, HTTP
 * and task results, permission and dialog handlers, JSON helpers and the pull-to-refresh spinner
 * logic. Each constructor fixes an int kind and a target object, and every method casts target to
 * the one type it needs. Methods with several uses switch on kind to choose a branch. A caller
 * must therefore pair kind and target with the interface it calls, or the cast fails with
 * ClassCastException. moveSpinner, setState, animateOffset and setStatusFlag all act on the same
 * refresh layout target and read each other's fields.
 */
package app.dispatch3;

import app.account.AccountApi;
import account.AccountFunction;
import account.AccountTask;
import app.account.CommonRepository;

import adapters.BaseAdapter;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Paint;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import responses.RequestInfo;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.H_2;
import androidx.recyclerview.widget.RecyclerView;

import api.ApiException;

import auth.AuthException;

import com.bumptech.glide.load.data.j_2;
import com.calvenia.vpn.manager.clash.ClashRestApi;
import com.calvenia.vpn.ui.PayQRCodeActivity;
import com.calvenia.vpn.ui.main.MineFragment;
import com.calvenia.vpn.ui.serverlist.ServerListActivity;
import com.google.android.gms.common.internal.e_2;
import com.google.android.gms.common.internal.z_2;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.recaptcha.RecaptchaAction;
import com.google.android.recaptcha.RecaptchaTasksClient;
import com.hjq.permissions.OnPermissionCallback;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import component.SimpleComponent;

import constants.RefreshState;
import constants.SpinnerStyle;

import consumers.ResultConsumer;

import content.RefreshContent;

import context.ContextHelper;

import core.ActivityStack;
import core.AppContext;

import coroutine.ContinuationBase;
import coroutines.CancellableContinuation;

import app.di.ServiceLocator;

import dialog.AlertDialogBuilder;
import dialog.DialogListener;

import disposables.Disposable;

import exceptions.CompositeException;

import fallbacks.FallbackFunction;

import functions.Function;
import functions.PairFunction;

import futures.FutureHelper;

import handlers.ConsentPrompt;
import handlers.ErrorConsumer;

import helpers.Helpers;

import app.support2.TaggedHolder;

import http.Call;
import http.CancelableFuture;
import http.Response2;
import http.ResponseCallback;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.CompletableFuture;

import json.HttpException;
import json.JsonCodec;
import json.JsonIoException;
import json.JsonSyntaxException;

import loader.AssetFetcherFactory;
import loader.AssetUriLoader;
import loader.LoaderFactory;
import loader.ModelLoader;
import loader.MultiLoaderFactory;
import loader.UriFetcherFactory;
import loader.UriLoader;

import menu.MenuBuilder;
import menu.MenuCallback;
import menu.SubMenuBuilder;

import app.util4.ApiResponse;
import app.util4.Validatable;

import observers.ConsumerObserver;

import outcome.Failure;

import app.permissions.PermissionException;

import ui.picker.AlphaColorPickerListener;
import ui.picker.ColorPickerListener;
import picker.RefreshHeader;

import plugins.AutoDisposeHelper;

import reflect.ObjectFactory;

import results.CallResult;

import rx.CompletableSource;
import app.rx2.Emitter;
import rx.SingleSource;
import app.rx2.StreamObserver;
import app.rx2.StringUtils;

import schedulers.Schedulers;

import app.rx.internal.DeferredCompletable;

import scoped.ScopedSingleObserver;

import app.serverlist.ProxyGroup;

import app.support.ExternalLinkOpener;

import singles.FallbackSingle;
import singles.ObservedSingle;
import singles.Observer;
import singles.OnErrorSingle;

import app.startup.ErrorHandler;

import util.UrlUtils;

import widget.ActionMenuPresenter;
import widget.MenuItemListener;

// Shared callback object; kind selects which behaviour applies and what target holds.
public final class LinkedBuffer implements DialogListener, ObjectFactory, ResponseCallback, StreamObserver, UriFetcherFactory, AssetFetcherFactory, LoaderFactory, e_2, MenuItemListener, MenuCallback, H_2, Continuation, OnPermissionCallback, Function {
   public static volatile LinkedBuffer instance;
   /**
    * Chooses the branch in onDialogAction, onFailure, createLoader, onResult and onActionClick;
    * any value those switches do not list takes their default branch.
    */
   public final int kind;
   /**
    * Final and untyped; each method casts it on use, so its runtime type must match the method
    * being called.
    */
   public final Object target;

   /**
    * Builds its own target: kind 10 gets an empty HashMap, and kind 16 gets the DelayResBean
    * class, which parseResponse uses as the JSON target type. Any other kind gets an empty
    * HashSet, the set that snapshot reads; for example, new LinkedBuffer(3) ends up with a
    * HashSet.
    */
   public LinkedBuffer(int kind) {
      this.kind = kind;
      switch(kind) {
      case 10:
         this.target = new HashMap();
         break;
      case 16:
         this.target = ClashRestApi.DelayResBean.class;
         break;
      default:
         this.target = new HashSet();
      }

   }

   /**
    * Passes the subscription straight to the wrapped observer, so disposal stays with the
    * downstream.
    */
   @Override
   public void onSubscribe(Disposable disposable) {
      ((StreamObserver)this.target).onSubscribe(disposable);
   }

   /**
    * Unpacks a two-element array into the two arguments of the target PairFunction. For example,
    * {a, b} becomes apply(a, b), while a three-element array throws "Array of size 2 expected but
    * got 3". A non-array value fails on the cast.
    */
   @Override
   public Object apply(Object value) {
      Object[] pair = (Object[])value;
      if (pair.length == 2) {
         Object first = pair[0];
         Object second = pair[1];
         return ((PairFunction)this.target).apply(first, second);
      } else {
         throw new IllegalArgumentException("Array of size 2 expected but got " + pair.length);
      }
   }

   @Override
   public void onComplete() {
      ((StreamObserver)this.target).onComplete();
   }

   /**
    * When a submenu is selected, its parent's root menu is closed first, and the selection is then
    * forwarded to the presenter's callback. Nothing is forwarded when no callback is set.
    */
   @Override
   public void notifySelected(MenuBuilder selectedElement, boolean selected) {
      if (selectedElement instanceof SubMenuBuilder) ((SubMenuBuilder)selectedElement).parentMenu.getRootMenu().close(false);
      MenuCallback onSelectStateListener = ((ActionMenuPresenter)this.target).callback;
      if (onSelectStateListener != null) {
         onSelectStateListener.notifySelected(selectedElement, selected);
      }
   }

   @Override
   public void d(int positionStart, int itemCount) {
      RecyclerView.Adapter adapter = (BaseAdapter)this.target;
      // The getClass calls act only as null checks: a null target throws NullPointerException
      // before any notification is sent.
      adapter.getClass();
      adapter.getClass();
      adapter.notifyItemRangeRemoved(positionStart, itemCount);
   }

   @Override
   public void e(int fromPosition, int toPosition) {
      RecyclerView.Adapter adapter = (BaseAdapter)this.target;
      adapter.getClass();
      adapter.notifyItemMoved(fromPosition, toPosition);
   }

   /**
    * The null payload asks the adapter for a full rebind of the changed range instead of a partial
    * update.
    */
   @Override
   public void f(int positionStart, int itemCount) {
      RecyclerView.Adapter adapter = (BaseAdapter)this.target;
      adapter.getClass();
      adapter.notifyItemRangeChanged(positionStart, itemCount, null);
   }

   /**
    * Reads from the target ContentResolver, so this path needs a LinkedBuffer built with a
    * resolver as target.
    */
   @Override
   public com.bumptech.glide.load.data.e_2 openUri(Uri uri) {
      return new com.bumptech.glide.load.data.a_2((ContentResolver)this.target, uri, 0);
   }

   /**
    * Uses only the supplied manager and path and ignores target.
    */
   @Override
   public com.bumptech.glide.load.data.e_2 openAsset(AssetManager manager, String path) {
      return new j_2(manager, path, 0);
   }

   @Override
   public void i(int positionStart, int itemCount) {
      RecyclerView.Adapter adapter = (BaseAdapter)this.target;
      adapter.getClass();
      adapter.notifyItemRangeInserted(positionStart, itemCount);
   }

   /**
    * kind 1 only dismisses the dialog. kind 2 clears the view model's pending flag and leaves the
    * dialog open. kind 17 shuts the app down, and any other kind dismisses the dialog and finishes
    * the payment activity held in target.
    */
   @Override
   public void onDialogAction(AlertDialogBuilder dialog) {
      switch(this.kind) {
      case 1:
         dialog.dismiss();
         return;
      case 2:
         ((ProxyGroup) (((ServerListActivity)this.target).viewModel)).pending.k(Boolean.FALSE);
         return;
      case 17:
         // Closes every open activity and terminates the process.
         for (Activity activity : (LinkedList<Activity>) ActivityStack.instance.getActivities()) {
            activity.finish();
            // A zero transition makes each activity close without an exit animation.
            activity.overridePendingTransition(0, 0);
         }
         // The process ends here, so the return after it is never reached.
         System.exit(0);
         return;
      default:
         dialog.dismiss();
         ((PayQRCodeActivity)this.target).finish();
      }

   }

   /**
    * The response content is not forwarded. Every non-null response becomes a fresh CallResult(0),
    * so the downstream only learns that a call finished.
    */
   @Override
   public void onNext(Object response) {
      if ((Response2)response != null) {
         CallResult result = new CallResult(0);
         ((StreamObserver)this.target).onNext(result);
      } else {
         throw new NullPointerException("response == null");
      }
   }

   /**
    * Returns false when the presenter's own top menu is asked about, and also when no callback is
    * set. Any other menu is cast to SubMenuBuilder, so it must be one.
    */
   @Override
   public boolean canSelect(MenuBuilder subMenu) {
      ActionMenuPresenter presenter = (ActionMenuPresenter)this.target;
      MenuBuilder menu = presenter.menu;
      boolean result = false;
      if (subMenu != menu) {
         SubMenuBuilder subMenuBuilder = (SubMenuBuilder)subMenu;
         // Null checks only: a submenu without an item, or a missing presenter, throws here.
         subMenuBuilder.item.getClass();
         presenter.getClass();
         MenuCallback callback = presenter.callback;
         result = false;
         if (callback != null) {
            result = callback.canSelect(subMenu);
         }
      }

      return result;
   }

   /**
    * Returns the animator built by the layout's g method; setState's first case uses it with
    * offset 0 to return the spinner to rest.
    */
   public ValueAnimator animateOffset(int offset) {
      SmartRefreshLayout layout = (SmartRefreshLayout)this.target;
      return layout.g(offset, 0, layout.z, layout.f);
   }

   /**
    * Has three outcomes. A failed status throws code 0 with the message followed by the URL in
    * brackets. A body that cannot be parsed, that parses to null, or that fails its own validity
    * check throws code -3 with a formatted string resource. Anything else is returned. target must
    * be a Class, as the kind 16 constructor provides.
    */
   public Object parseResponse(Response2 response, RequestInfo request) throws ApiException {
      // An unsuccessful HTTP status throws with code 0 and the message followed by request.url in
      // square brackets.
      if (!response.raw.isSuccessful()) {
         // Example: message "Bad" and url "/ping" give "Bad[/ping]".
         String message = Helpers.concat(new StringBuilder().append(response.raw.message).append("["), request.url, "]");
         throw new ApiException(message, 0, null);
      } else {
         String body = (String)response.body;

         Object parsed;
         try {
            parsed = new JsonCodec().fromJson(body, (Class) this.target);
         } catch (JsonSyntaxException e) {
            throw new ApiException(StringUtils.format(AppContext.getContext().getString(2131820951), request.url), -3, null);
         }

         if (parsed != null) {
            // Only objects implementing Validatable are checked; any other parsed object passes as
            // soon as it is non-null.
            if (parsed instanceof Validatable && !((Validatable)parsed).isValidFromGson()) {
               throw new ApiException(StringUtils.format(AppContext.getContext().getString(2131820951), request.url), -3, null);
            }

            return parsed;
         } else {
            throw new ApiException(StringUtils.format(AppContext.getContext().getString(2131820951), request.url), -3, null);
         }
      }
   }

   /**
    * kind 4 fails the target future. Every other kind resumes a suspended continuation with a
    * Failure wrapping the error, so the waiting coroutine sees it as a thrown exception.
    */
   @Override
   public void onFailure(Call call, Throwable error) {
      switch(this.kind) {
      case 4:
         FutureHelper.failFuture((CompletableFuture)this.target, error);
         return;
      default:
         ((CancellableContinuation)this.target).resumeWith(new Failure(error));
         return;
      }
   }

   /**
    * Always signals PermissionException(1), whatever the never flag says.
    */
   @Override
   public void onDenied(List permissions, boolean never) {
      ((Observer)(Emitter) this.target).onError(new PermissionException(1));
   }

   /**
    * Turns an upstream error into one CallResult(0) item followed by completion, so the downstream
    * never sees the original error. If onNext itself throws, that throwable goes to onError
    * instead. If onError also throws, fatal errors are rethrown and others go to the global
    * handler as a CompositeException. A null error becomes a NullPointerException and takes the
    * onError path.
    */
   @Override
   public void onError(Throwable error) {
      StreamObserver observer = (StreamObserver)this.target;

      try {
         if (error != null) {
            observer.onNext(new CallResult(0));
         } else {
            throw new NullPointerException("error == null");
         }
      } catch (Throwable nextError) {
         try {
            observer.onError(nextError);
         } catch (Throwable innerError) {
            UrlUtils.throwIfFatal(innerError);
            AutoDisposeHelper.onError(new CompositeException(nextError, innerError));
         }

         // Returning here keeps onComplete from following an error that was already delivered.
         return;
      }

      observer.onComplete();
   }

   @Override
   public void onGranted(List permissions, boolean all) {
      // A partial grant (all false) emits nothing, so the emitter stays pending until some other
      // signal arrives.
      if(all) {
         ApiResponse response = ApiResponse.EMPTY;
         ((Observer)(Emitter) this.target).onSuccess(response);
      }

   }

   /**
    * Returns an unmodifiable view, not a copy. Later changes to the set show through it, and the
    * lock is held only while the wrapper is made, not while a caller iterates it.
    */
   public Set snapshot() {
      synchronized(((HashSet)this.target)) {
         Set values = Collections.unmodifiableSet((HashSet)this.target);
         return values;
      }
   }

   /**
    * The factory argument is ignored. kind 8 builds an asset loader over the target AssetManager,
    * and every other kind builds a URI loader. Both receive this object, so openAsset or openUri
    * supply their fetchers.
    */
   @Override
   public ModelLoader createLoader(MultiLoaderFactory factory) {
      switch(this.kind) {
      case 8:
         return new AssetUriLoader((AssetManager)this.target, this);
      default:
         return new UriLoader(this);
      }
   }

   public void moveSpinner(int spinner, boolean isDragging) {
      SmartRefreshLayout layout = (SmartRefreshLayout)this.target;
      // An unchanged spinner returns early unless the header or footer supports horizontal drag.
      // Those components still need the drag callbacks further down.
      if (layout.b == spinner) {
         RefreshHeader header = layout.H0;
         if (header == null || !((SimpleComponent)header).isSupportHorizontalDrag()) {
            AlphaColorPickerListener footer = layout.I0;
            if (footer == null || !((SimpleComponent)footer).isSupportHorizontalDrag()) {
               return;
            }
         }
      }

      // The previous value is kept so that later steps can detect moves across zero and skip
      // notifications when nothing changed.
      int oldSpinner = layout.b;
      layout.b = spinner;
      // Drag states are recomputed only while dragging, and only when the vice state O0 is
      // dragging or opening.
      if (isDragging) {
         RefreshState viceState = layout.O0;
         if (viceState.isDragging || viceState.isOpening) {
            float headerTriggerRate = layout.E0;
            // A trigger rate below 10 is a multiple of the header height w0; otherwise it is an
            // absolute pixel value. Example: E0 = 1.0 and w0 = 200 give a threshold of 200, so
            // spinner 250 switches to ReleaseToRefresh. E0 = 150 gives a fixed 150 px.
            if (spinner > (headerTriggerRate < 10.0F ? headerTriggerRate * layout.w0 : headerTriggerRate)) {
               if (layout.N0 != RefreshState.ReleaseToTwoLevel) {
                  layout.M0.setState(RefreshState.ReleaseToRefresh);
               }
            } else {
               float footerTriggerRate = layout.F0;
               // Pulling up makes spinner negative, so it is negated before being compared with
               // the footer threshold. The T flag blocks every load state.
               if (-spinner > (footerTriggerRate < 10.0F ? footerTriggerRate * layout.y0 : footerTriggerRate) && !layout.T) {
                  layout.M0.setState(RefreshState.ReleaseToLoad);
               } else if (spinner < 0 && !layout.T) {
                  layout.M0.setState(RefreshState.PullUpToLoad);
               } else if (spinner > 0) {
                  layout.M0.setState(RefreshState.PullDownToRefresh);
               }
            }
         }
      }

      RefreshContent content = layout.J0;
      SpinnerStyle translate = SpinnerStyle.TRANSLATE;
      if (content != null) {
         int offset;
         boolean moved;
         // The header side moves the content with the spinner when o(F, H0) holds. Crossing from
         // negative back to zero or above snaps the content to 0.
         if (spinner >= 0) {
            if (layout.o(layout.F, layout.H0)) {
               offset = spinner;
               moved = true;
            } else if (oldSpinner >= 0) {
               offset = 0;
               moved = false;
            } else {
               offset = 0;
               moved = true;
            }
         } else {
            offset = 0;
            moved = false;
         }

         // At spinner 0 both blocks run, so a result from the footer side overrides the one from
         // the header side.
         if (spinner <= 0) {
            if (layout.o(layout.G, layout.I0)) {
               offset = spinner;
               moved = true;
            } else if (oldSpinner > 0) {
               offset = 0;
               moved = true;
            }
         }

         if (moved) {
            layout.J0.moveSpinner(offset, layout.s, layout.t);
            if (layout.T && layout.U && layout.H) {
               AlphaColorPickerListener footer = layout.I0;
               // The footer's translation is clamped at 0, so it never moves above its resting
               // place.
               if (footer instanceof AlphaColorPickerListener && ((SimpleComponent)footer).getSpinnerStyle() == translate && layout.n(layout.C)) {
                  ((SimpleComponent)layout.I0).getView().setTranslationY(Math.max(0, offset));
               }
            }

            SpinnerStyle fixedBehind = SpinnerStyle.FIXED_BEHIND;
            RefreshHeader header;
            boolean headerNeedsRedraw;
            // A header needs a redraw when D is set and it is FIXED_BEHIND, or when a nonzero
            // color was stored in Q0 through setStatusFlag.
            if ((!layout.D || (header = layout.H0) == null || ((SimpleComponent)header).getSpinnerStyle() != fixedBehind) && layout.Q0 == 0) {
               headerNeedsRedraw = false;
            } else {
               headerNeedsRedraw = true;
            }

            AlphaColorPickerListener footer;
            boolean footerNeedsRedraw;
            if ((!layout.E || (footer = layout.I0) == null || ((SimpleComponent)footer).getSpinnerStyle() != fixedBehind) && layout.R0 == 0) {
               footerNeedsRedraw = false;
            } else {
               footerNeedsRedraw = true;
            }

            // Invalidates only for a side that needs a redraw and whose area is affected by this
            // move, including a move back across zero.
            if (headerNeedsRedraw && (offset >= 0 || oldSpinner > 0) || footerNeedsRedraw && (offset <= 0 || oldSpinner < 0)) {
               layout.invalidate();
            }
         }
      }

      // The header is notified while the spinner is at zero or above, or when it just came back
      // from positive. Negative spinners are clamped to offset 0.
      if ((spinner >= 0 || oldSpinner > 0) && layout.H0 != null) {
         int offset = Math.max(spinner, 0);
         int headerHeight = layout.w0;
         float maxDragRate = layout.C0;
         int maxDragHeight = (int)(maxDragRate < 10.0F ? maxDragRate * headerHeight : maxDragRate);
         float triggerRate = layout.E0;
         // Example: offset 100, E0 = 1.0 and w0 = 200 give percent 100 / 200 = 0.5.
         float percent = offset * 1.0F / (triggerRate < 10.0F ? triggerRate * headerHeight : triggerRate);
         if (layout.n(layout.B) || layout.N0 == RefreshState.RefreshFinish && !isDragging) {
            // View work and onMoving run only when the spinner actually changed, so a
            // horizontal-drag-only call skips them.
            if (oldSpinner != layout.b) {
               // A TRANSLATE header is shifted by the spinner. A scaling header is measured again
               // to the spinner minus its vertical margins, clamped at 0, and laid out below A0.
               // Example: spinner 120 with margins of 10 and 10 gives height 100.
               if (((SimpleComponent)layout.H0).getSpinnerStyle() == translate) {
                  ((SimpleComponent)layout.H0).getView().setTranslationY(layout.b);
                  if (layout.Q0 != 0 && layout.K0 != null && !layout.o(layout.F, layout.H0)) {
                     layout.invalidate();
                  }
               } else if (((SimpleComponent)layout.H0).getSpinnerStyle().scale) {
                  View view = ((SimpleComponent)layout.H0).getView();
                  ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                  ViewGroup.MarginLayoutParams params;
                  if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                     params = (ViewGroup.MarginLayoutParams)layoutParams;
                  } else {
                     // Views without margin parameters fall back to the shared Y0 parameters.
                     params = SmartRefreshLayout.Y0;
                  }

                  view.measure(View.MeasureSpec.makeMeasureSpec(view.getMeasuredWidth(), 1073741824),
                        View.MeasureSpec.makeMeasureSpec(Math.max(layout.b - params.bottomMargin - params.topMargin, 0), 1073741824));
                  int leftMargin = params.leftMargin;
                  int top = params.topMargin + layout.A0;
                  view.layout(leftMargin, top, view.getMeasuredWidth() + leftMargin, view.getMeasuredHeight() + top);
               }

               ((SimpleComponent)layout.H0).onMoving(isDragging, percent, offset, headerHeight, maxDragHeight);
            }

            if (isDragging && ((SimpleComponent)layout.H0).isSupportHorizontalDrag()) {
               int dragX = (int)layout.j;
               int width = layout.getWidth();
               // A width of 0 is treated as 1, so a view that has not been laid out does not
               // divide by zero.
               float percentX = layout.j / (width == 0 ? 1 : width);
               ((SimpleComponent)layout.H0).onHorizontalDrag(dragX, percentX, width);
            }
         }
      }

      // The footer mirrors the header logic. The offset is the spinner negated, so spinner -80
      // gives offset 80.
      if ((spinner <= 0 || oldSpinner < 0) && layout.I0 != null) {
         int offset = -Math.min(spinner, 0);
         int footerHeight = layout.y0;
         float maxDragRate = layout.D0;
         int maxDragHeight = (int)(maxDragRate < 10.0F ? maxDragRate * footerHeight : maxDragRate);
         float triggerRate = layout.F0;
         float percent = offset * 1.0F / (triggerRate < 10.0F ? triggerRate * footerHeight : triggerRate);
         if (layout.n(layout.C) || layout.N0 == RefreshState.LoadFinish && !isDragging) {
            if (oldSpinner != layout.b) {
               if (((SimpleComponent)layout.I0).getSpinnerStyle() == translate) {
                  ((SimpleComponent)layout.I0).getView().setTranslationY(layout.b);
                  if (layout.R0 != 0 && layout.K0 != null && !layout.o(layout.G, layout.I0)) {
                     layout.invalidate();
                  }
               } else if (((SimpleComponent)layout.I0).getSpinnerStyle().scale) {
                  View view = ((SimpleComponent)layout.I0).getView();
                  ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                  ViewGroup.MarginLayoutParams params;
                  if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                     params = (ViewGroup.MarginLayoutParams)layoutParams;
                  } else {
                     params = SmartRefreshLayout.Y0;
                  }

                  view.measure(View.MeasureSpec.makeMeasureSpec(view.getMeasuredWidth(), 1073741824),
                        View.MeasureSpec.makeMeasureSpec(Math.max(-layout.b - params.bottomMargin - params.topMargin, 0), 1073741824));
                  int leftMargin = params.leftMargin;
                  int topMargin = params.topMargin;
                  // The footer is anchored at the bottom: it ends at the layout's measured height
                  // plus its top margin minus B0, and grows upward.
                  int bottom = layout.getMeasuredHeight() + topMargin - layout.B0;
                  view.layout(leftMargin, bottom - view.getMeasuredHeight(), view.getMeasuredWidth() + leftMargin, bottom);
               }

               ((SimpleComponent)layout.I0).onMoving(isDragging, percent, offset, footerHeight, maxDragHeight);
            }

            if (isDragging && ((SimpleComponent)layout.I0).isSupportHorizontalDrag()) {
               int dragX = (int)layout.j;
               int width = layout.getWidth();
               float percentX = layout.j / (width == 0 ? 1 : width);
               ((SimpleComponent)layout.I0).onHorizontalDrag(dragX, percentX, width);
            }
         }
      }

   }

   /**
    * target must be a parameterized EnumMap type whose key argument is a Class. A raw type, or a
    * key that is a type variable or wildcard, throws JsonIoException.
    */
   @Override
   public Object newEnumMap() {
      Type mapType = (Type)this.target;
      if (mapType instanceof ParameterizedType) {
         Type keyType = ((ParameterizedType)mapType).getActualTypeArguments()[0];
         if (keyType instanceof Class) {
            return new EnumMap((Class)keyType);
         } else {
            throw new JsonIoException("Invalid EnumMap type: " + mapType.toString(), 0);
         }
      } else {
         throw new JsonIoException("Invalid EnumMap type: " + mapType.toString(), 0);
      }
   }

   /**
    * kind 4 completes the target future with the body on success, or fails it with an
    * HttpException. Other kinds resume the continuation with the body, or with a Failure wrapping
    * the HttpException.
    */
   @Override
   public void onResult(Call call, Response2 response) {
      switch(this.kind) {
      case 4:
         if (response.raw.isSuccessful()) {
            CompletableFuture future = (CompletableFuture)this.target;
            Object body = response.body;
            FutureHelper.completeFuture((CancelableFuture)future, body);
         } else {
            CompletableFuture future = (CompletableFuture)this.target;
            FutureHelper.failCall((CancelableFuture)future, new HttpException(response));
         }
         break;
      default:
         boolean successful = response.raw.isSuccessful();
         ContinuationBase continuation = (CancellableContinuation)this.target;
         if (successful) {
            continuation.resumeWith(response.body);
         } else {
            continuation.resumeWith(new Failure(new HttpException(response)));
         }
      }
   }

   /**
    * On success it runs the action held in target on the client produced by the task. An
    * AuthException from the earlier step is logged when the tag allows it and turned into a
    * successful task, so only other errors propagate as failed tasks.
    */
   @Override
   public Object then(Task task) {
      if (task.isSuccessful()) {
         return ((RecaptchaTasksClient)task.getResult()).executeTask((RecaptchaAction)this.target);
      } else {
         Exception exception = task.getException();
         z_2.g(exception);
         if (!(exception instanceof AuthException)) {
            return Tasks.forException(exception);
         } else {
            if (Log.isLoggable("RecaptchaHandler", 4)) {
               Log.i("RecaptchaHandler", "Ignoring error related to fetching recaptcha config - " + exception.getMessage());
            }

            return Tasks.forResult("");
         }
      }
   }

   /**
    * The Paint is created lazily, the first time a nonzero color arrives, and is never removed.
    * The color goes to Q0 for the header or R0 for the footer; a component that matches neither
    * changes no color. moveSpinner reads Q0 and R0 to decide on redraws.
    */
   public void setStatusFlag(ColorPickerListener component, int color) {
      SmartRefreshLayout layout = (SmartRefreshLayout)this.target;
      if (layout.K0 == null && color != 0) {
         layout.K0 = new Paint();
      }

      if (component.equals(layout.H0)) {
         layout.Q0 = color;
      } else if (component.equals(layout.I0)) {
         layout.R0 = color;
      }

   }

   /**
    * kind 1 starts the account request chain tied to the fragment's destruction. kind 2 opens the
    * system date settings, and kind 17 records privacy consent and releases the waiting prompt.
    * Any other kind dismisses the dialog and opens the main activity.
    */
   @Override
   public void onActionClick(AlertDialogBuilder dialog) {
      switch(this.kind) {
      case 1:
         dialog.dismiss();

         AccountApi accountApi = AccountApi.getInstance();
         accountApi.getClass();
         AccountTask task = new AccountTask(accountApi, true, 0);
         // The request is observed on the main thread, mapped by OnErrorSingle, given the
         // fallback, and observed on the main thread again. It is disposed automatically when the
         // fragment reaches ON_DESTROY.
         ObservedSingle request = accountApi.requests.create(task).observeOn(Schedulers.mainThread());
         AccountFunction mapper = new AccountFunction(26);
         OnErrorSingle mapped = new OnErrorSingle(request, mapper, 1);
         FallbackFunction fallback = new FallbackFunction(0);
         SingleSource source = new FallbackSingle(0, mapped, fallback).observeOn(Schedulers.mainThread());
         TaggedHolder holder = AutoDisposeHelper.autoDisposable(AndroidLifecycleScopeProvider.from((MineFragment)this.target, Lifecycle.Event.ON_DESTROY));
         ResultConsumer onSuccess = new ResultConsumer(this, 4);
         ErrorHandler errorHandler = (ErrorHandler) ServiceLocator.getInstance(ErrorHandler.class);
         // Fails here if no ErrorHandler is registered, before anything is subscribed.
         Objects.requireNonNull(errorHandler);
         ErrorConsumer onError = new ErrorConsumer(errorHandler, 9);
         DeferredCompletable scope = (DeferredCompletable)(CompletableSource)holder.scope;
         ConsumerObserver observer = new ConsumerObserver(onSuccess, onError);

         try {
            source.subscribeActual(new ScopedSingleObserver(scope, observer));
            return;
         } catch (NullPointerException e) {
            throw e;
         } catch (Throwable e) {
            throw Helpers.npeWithCause(e, "subscribeActual failed", e);
         }
      case 2:
         ((ProxyGroup) (((ServerListActivity)this.target).viewModel)).pending.k(Boolean.FALSE);
         ExternalLinkOpener opener = ExternalLinkOpener.getInstance();
         opener.getClass();
         Intent dateSettings = new Intent("android.settings.DATE_SETTINGS");
         Intent intent = dateSettings;
         // Falls back to the general settings screen when no date settings screen exists.
         if(dateSettings.resolveActivity(AppContext.getContext().getPackageManager()) == null) {
            intent = new Intent("android.settings.SETTINGS");
         }

         intent.addFlags(268435456);
         opener.startActivity(AppContext.getTopActivity(), intent, null);
         break;
      case 17:
         dialog.dismiss();
         CommonRepository.getInstance().agreePrivacy();

         ConsentPrompt prompt = (ConsentPrompt)this.target;
         Emitter emitter = prompt.emitter;
         // The emitter is cleared before it is signalled, so a second click does not emit again.
         if (emitter != null) {
            prompt.emitter = null;
            ApiResponse response = ApiResponse.EMPTY;
            ((Observer)emitter).onSuccess(response);
         }
         break;
      default:
         dialog.dismiss();
         ExternalLinkOpener.getInstance().openMainActivity(true);
      }

   }

   /**
    * States are grouped by ordinal. A state is set as the main state through q when its side
    * allows it (n(B) for pulling down, n(C) for pulling up) and the current main state is not
    * opening. Otherwise it is recorded through setViceState. Cancel states then recurse to None.
    * Ordinals 11 and 12 start refreshing or loading, and ordinals not listed go straight to q.
    */
   public void setState(RefreshState state) {
      int ordinal = state.ordinal();
      SmartRefreshLayout layout = (SmartRefreshLayout)this.target;
      RefreshState viceState;
      switch (ordinal) {
      case 0: {
         RefreshState current = layout.N0;
         RefreshState none = RefreshState.None;
         // At rest (spinner 0) a non-None state resets to None. A displaced spinner is animated
         // back to 0 and leaves the state unchanged.
         if (current != none && layout.b == 0) {
            layout.q(none);
            return;
         }
         if (layout.b != 0) {
            animateOffset(0);
         }
         return;
      }
      case 1:
         if (!layout.N0.isOpening && layout.n(layout.B)) {
            layout.q(RefreshState.PullDownToRefresh);
            return;
         }
         viceState = RefreshState.PullDownToRefresh;
         break;
      case 2:
         if (layout.n(layout.C)) {
            RefreshState current = layout.N0;
            // Load states are also refused when T, H and U are all set.
            if (!current.isOpening && !current.isFinishing && (!layout.T || !layout.H || !layout.U)) {
               layout.q(RefreshState.PullUpToLoad);
               return;
            }
         }
         viceState = RefreshState.PullUpToLoad;
         break;
      case 3:
         if (!layout.N0.isOpening && layout.n(layout.B)) {
            layout.q(RefreshState.PullDownCanceled);
            setState(RefreshState.None);
            return;
         }
         viceState = RefreshState.PullDownCanceled;
         break;
      case 4:
         if (layout.n(layout.C) && !layout.N0.isOpening && (!layout.T || !layout.H || !layout.U)) {
            layout.q(RefreshState.PullUpCanceled);
            setState(RefreshState.None);
            return;
         }
         viceState = RefreshState.PullUpCanceled;
         break;
      case 5:
         if (!layout.N0.isOpening && layout.n(layout.B)) {
            layout.q(RefreshState.ReleaseToRefresh);
            return;
         }
         viceState = RefreshState.ReleaseToRefresh;
         break;
      case 6:
         if (layout.n(layout.C)) {
            RefreshState current = layout.N0;
            if (!current.isOpening && !current.isFinishing && (!layout.T || !layout.H || !layout.U)) {
               layout.q(RefreshState.ReleaseToLoad);
               return;
            }
         }
         viceState = RefreshState.ReleaseToLoad;
         break;
      case 7:
         if (!layout.N0.isOpening && layout.n(layout.B)) {
            layout.q(RefreshState.ReleaseToTwoLevel);
            return;
         }
         viceState = RefreshState.ReleaseToTwoLevel;
         break;
      case 9:
         if (!layout.N0.isOpening && layout.n(layout.B)) {
            layout.q(RefreshState.RefreshReleased);
            return;
         }
         viceState = RefreshState.RefreshReleased;
         break;
      case 10:
         if (!layout.N0.isOpening && layout.n(layout.C)) {
            layout.q(RefreshState.LoadReleased);
            return;
         }
         viceState = RefreshState.LoadReleased;
         break;
      case 11:
         layout.setStateRefreshing(true);
         return;
      case 12:
         layout.setStateLoading(true);
         return;
      default:
         layout.q(state);
         return;
      }
      layout.setViceState(viceState);
   }

   /**
    * Fixes kind 7 and wraps the context in a ContextHelper as target.
    */
   public LinkedBuffer(Context context) {
      this.kind = 7;
      ContextHelper helper = new ContextHelper(context, 9);
      this.target = helper;
   }

   /**
    * Takes target as given; the caller is responsible for matching it to kind.
    */
   public LinkedBuffer(Object target, int kind) {
      this.kind = kind;
      this.target = target;
   }
}
