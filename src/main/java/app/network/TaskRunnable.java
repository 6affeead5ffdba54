/*
 * Single Runnable class that carries many unrelated deferred actions. The kind set at construction
 * picks a branch in run, and that branch casts target to the type it expects. Kinds cover config
 * listener notification, selector callbacks, drawer peeking, emoji font loading, lifecycle pause
 * and stop dispatch, side sheet settling, soft keyboard display, text field and dialog updates,
 * and stream closing. Any kind not listed takes the default branch, so kind and target must be
 * paired to match or run fails with ClassCastException.
 */
package app.network;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.core.graphics.TypefaceCompatUtil;
import androidx.core.os.TraceCompat;
import androidx.core.provider.FontsContractCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.T_2;
import androidx.fragment.app.b0_2;

import com.google.android.material.carousel.CarouselLayoutManager;
import com.google.android.material.sidesheet.SideSheetBehavior;
import com.google.android.material.textfield.TextInputLayout;

import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Iterator;

import app.base.ExceptionFactory;
import app.billing.dialog.InviteListDialog;
import app.callbacks.ResultCallback;
import app.chooser.SelectorLauncher;
import app.rx.internal.DeferredCompletable;
import app.dialogs.MessageDialog;
import app.dragging.DragHelper;
import app.drawer.DrawerDragCallback;
import app.drawer.DrawerLayoutParams;
import app.emoji.EmojiMetadata;
import app.events.EventBus;
import app.failures.SelectorException;
import app.io.StreamUtils;
import app.jobs.ScheduledJob;
import app.metadata.MetadataReader;
import app.rx.AutoDisposeHelper;
import app.selector.SelectorController;
import app.sheet.StateSettler;
import app.tasks.TaskHolder;
import app.textfield.IconAnimator;
import app.textfield.PullAnimatorHolder;
import app.util.AppContext;

public final class TaskRunnable implements Runnable {
    /**
     * The kind is fixed per instance, so reposting the same object repeats the same action.
     */
    public final int kind;
    public final Object target;

    public TaskRunnable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        // Each branch returns at its end, so exactly one action runs per call.
        switch (this.kind) {
            case 0: {
                ConfigManager configManager = (ConfigManager) this.target;
                // Iterates a snapshot of the LinkedList, so a listener that adds or removes
                // listeners inside onComplete causes no ConcurrentModificationException and skips
                // no entry.
                for (Object listener : new ArrayList(configManager.listeners)) {
                    ((ConfigCallback) listener).onComplete();
                }
                return;
            }
            // Completes the target's callback with a null result.
            case 1:
                ((EventBus) (ResultCallback) this.target).complete(null);
                return;
            // Kinds 2 and 3 report the same SelectorException, one for a SelectorController target
            // and one for a SelectorLauncher target.
            case 2: {
                ResultCallback callback = ((SelectorController) this.target).getCallback();
                ((EventBus) callback).fail(new SelectorException("Failed to launch the selector UI. Hint: ensure the `context` parameter is an Activity-based context."));
                return;
            }
            case 3: {
                ResultCallback callback = ((SelectorLauncher) this.target).getCallback();
                ((EventBus) callback).fail(new SelectorException("Failed to launch the selector UI. Hint: ensure the `context` parameter is an Activity-based context."));
                return;
            }
            case 4:
                ((CarouselLayoutManager) this.target).c();
                return;
            case 5:
                ((TaskHolder) this.target).delegate.execute();
                return;
            case 6:
                ((DrawerLayout) this.target).d(false);
                return;
            // Slides a hidden drawer in until edgeSize pixels show and marks it as peeking.
            // Gravity 3 is Gravity.LEFT and 5 is Gravity.RIGHT.
            case 7: {
                DrawerDragCallback dragCallback = (DrawerDragCallback) this.target;
                int edgeSize = dragCallback.dragHelper.edgeSize;
                boolean fromLeft = dragCallback.gravity == 3;
                DrawerLayout drawerLayout = dragCallback.drawerLayout;
                View drawer;
                int targetLeft;
                // Left drawer 300 wide with edgeSize 20: targetLeft is -300 + 20 = -280. Right
                // drawer in a parent 1080 wide: targetLeft is 1080 - 20 = 1060.
                if (fromLeft) {
                    drawer = drawerLayout.e(3);
                    targetLeft = (drawer != null ? -drawer.getWidth() : 0) + edgeSize;
                } else {
                    drawer = drawerLayout.e(5);
                    targetLeft = drawerLayout.getWidth() - edgeSize;
                }
                // Acts only when the drawer lies further out than targetLeft, e.g. a left drawer
                // at -300 is less than -280. A drawer already showing at least edgeSize, or a
                // missing drawer, is left alone.
                if (drawer != null && ((fromLeft && drawer.getLeft() < targetLeft) || (!fromLeft && drawer.getLeft() > targetLeft))) {
                    // Any nonzero result from h stops the peek before anything moves.
                    int lockMode = drawerLayout.h(drawer);
                    if (lockMode != 0) {
                        return;
                    }
                    DrawerLayoutParams layoutParams = (DrawerLayoutParams) drawer.getLayoutParams();
                    dragCallback.dragHelper.smoothSlideViewTo(drawer, targetLeft, drawer.getTop());
                    // The peeking flag is set once the slide has started, and invalidate redraws
                    // the layout with the drawer's new state.
                    layoutParams.peeking = true;
                    drawerLayout.invalidate();
                    View otherDrawer = drawerLayout.e(dragCallback.gravity == 3 ? 5 : 3);
                    if (otherDrawer != null) {
                        drawerLayout.c(otherDrawer);
                    }
                    // t guards a one-time step. While t is false, each child gets a MotionEvent
                    // with action 3 (ACTION_CANCEL) at the current uptime, ending any gesture the
                    // children were tracking. t is then set so later peeks skip this step.
                    if (!drawerLayout.t) {
                        long uptimeMillis = SystemClock.uptimeMillis();
                        MotionEvent cancelEvent = MotionEvent.obtain(uptimeMillis, uptimeMillis, 3, 0.0f, 0.0f, 0);
                        int childCount = drawerLayout.getChildCount();
                        for (int index = 0; index < childCount; index++) {
                            drawerLayout.getChildAt(index).dispatchTouchEvent(cancelEvent);
                        }
                        // The obtained event comes from the platform pool and is returned to it
                        // once every child has seen it.
                        cancelEvent.recycle();
                        drawerLayout.t = true;
                        return;
                    }
                    return;
                }
                return;
            }
            case 8: {
                androidx.activity.k_2 holder = (androidx.activity.k_2) this.target;
                // The Runnable in b runs at most once per assignment: it is cleared after running,
                // so a repeated post finds null and does nothing.
                Runnable runnable = holder.b;
                if (runnable != null) {
                    runnable.run();
                    holder.b = null;
                    return;
                }
                return;
            }
            case 9:
                androidx.activity.p_2.a((androidx.activity.p_2) this.target);
                return;
            case 10: {
                androidx.emoji2.text.r_2 loader = (androidx.emoji2.text.r_2) this.target;
                // The early check under the loader.d lock returns when h is null, so no font fetch
                // starts without a callback to receive the result.
                synchronized (loader.d) {
                    if (loader.h == null) {
                        return;
                    }
                }
                try {
                    FontsContractCompat.FontInfo fontInfo = loader.d();
                    int resultCode = fontInfo.getResultCode();
                    if (resultCode == 2) {
                        synchronized (loader.d) {
                        }
                    }
                    // Only result code 0 continues. Every other code, 2 included, throws, and the
                    // catch below reports it to onFailed.
                    if (resultCode != 0) {
                        throw new RuntimeException("fetchFonts result is not OK. (" + resultCode + ")");
                    }
                    EmojiMetadata metadata;
                    try {
                        TraceCompat.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface");
                        Context context = loader.a;
                        // Both a Typeface and a mapped buffer of the same font file are needed:
                        // MetadataReader parses the buffer, and the Typeface is kept with the
                        // parsed metadata.
                        Typeface typeface = FontsContractCompat.buildTypeface(context, null, new FontsContractCompat.FontInfo[]{fontInfo});
                        ByteBuffer buffer = TypefaceCompatUtil.mmap(loader.a, null, fontInfo.getUri());
                        if (buffer == null || typeface == null) {
                            throw new RuntimeException("Unable to open file.");
                        }
                        try {
                            // The nested trace sections close in reverse order through the finally
                            // blocks, even when reading fails.
                            TraceCompat.beginSection("EmojiCompat.MetadataRepo.create");
                            metadata = new EmojiMetadata(typeface, MetadataReader.read(buffer));
                        } finally {
                            TraceCompat.endSection();
                        }
                    } finally {
                        TraceCompat.endSection();
                    }
                    // The callback is read again under the lock because it can be null by now.
                    // Both the success and the failure path call loader.a afterwards.
                    synchronized (loader.d) {
                        AutoDisposeHelper loadCallback = loader.h;
                        if (loadCallback != null) {
                            loadCallback.onLoaded(metadata);
                        }
                    }
                    loader.a();
                } catch (Throwable throwable) {
                    synchronized (loader.d) {
                        AutoDisposeHelper loadCallback = loader.h;
                        if (loadCallback != null) {
                            loadCallback.onFailed(throwable);
                        }
                    }
                    loader.a();
                }
                return;
            }
            case 11: {
                androidx.fragment.app.z_2 fragment = (androidx.fragment.app.z_2) this.target;
                // The saved Bundle d is handed to P's e.l and then set to null, so the same state
                // is not applied twice.
                b0_2 viewLifecycleOwner = fragment.P;
                Bundle savedState = fragment.d;
                viewLifecycleOwner.e.l(savedState);
                fragment.d = null;
                return;
            }
            case 12: {
                Iterator iterator = ((T_2) this.target).n.iterator();
                if (iterator.hasNext()) {
                    ExceptionFactory.consume(iterator.next());
                    throw null;
                }
                return;
            }
            case 13: {
                // ON_PAUSE is dispatched only when b is zero, and that path also sets c. ON_STOP
                // needs a to be zero and c to be true, and then sets d.
                androidx.lifecycle.E_2 processOwner = (androidx.lifecycle.E_2) this.target;
                androidx.lifecycle.u_2 registry = processOwner.f;
                if (processOwner.b == 0) {
                    processOwner.c = true;
                    registry.e(androidx.lifecycle.l_2.ON_PAUSE);
                }
                if (processOwner.a == 0 && processOwner.c) {
                    registry.e(androidx.lifecycle.l_2.ON_STOP);
                    processOwner.d = true;
                    return;
                }
                return;
            }
            case 14:
                ((com.google.android.material.timepicker.e_2) this.target).f();
                return;
            case 15: {
                StateSettler settler = (StateSettler) this.target;
                // pending is cleared before any other step, so it is false on every path out of
                // this branch.
                settler.pending = false;
                SideSheetBehavior sideSheetBehavior = (SideSheetBehavior) settler.behavior;
                DragHelper dragHelper = sideSheetBehavior.i;
                // While the drag helper is still settling, settle is requested again for the same
                // targetState. Once it stops, r applies targetState only if h equals 2.
                if (dragHelper != null && dragHelper.continueSettling()) {
                    settler.settle(settler.targetState);
                    return;
                } else {
                    if (sideSheetBehavior.h == 2) {
                        sideSheetBehavior.r(settler.targetState);
                        return;
                    }
                    return;
                }
            }
            case 16: {
                // getSystemService can return null, in which case no keyboard is requested. Flags
                // 0 asks for a plain show.
                InputMethodManager inputMethodManager = (InputMethodManager) AppContext.get().getSystemService("input_method");
                if (inputMethodManager != null) {
                    inputMethodManager.showSoftInput((View) this.target, 0);
                    return;
                }
                return;
            }
            case 17:
                ((IconAnimator) this.target).animate(true);
                return;
            case 18: {
                PullAnimatorHolder pullAnimatorHolder = (PullAnimatorHolder) this.target;
                boolean isPopupShowing = pullAnimatorHolder.dropdownView.isPopupShowing();
                // updateState runs before dropdownShowing is overwritten, so it can still compare
                // against the previous popup state.
                pullAnimatorHolder.updateState(isPopupShowing);
                pullAnimatorHolder.dropdownShowing = isPopupShowing;
                return;
            }
            // requestLayout on the field's d view makes it measure again on the next layout pass.
            case 19:
                ((TextInputLayout) this.target).d.requestLayout();
                return;
            case 20:
                ((InviteListDialog) this.target).dismiss();
                return;
            case 21:
                ((MessageDialog) this.target).dismiss();
                return;
            case 22:
                ((ScheduledJob) this.target).execute();
                return;
            case 23:
                StreamUtils.closeQuietly((InputStream) this.target);
                return;
            case 24:
                ((DeferredCompletable) this.target).resolve();
                return;
            // Any kind not matched above, including negative values and values over 24, runs this
            // branch.
            default: {
                com.tencent.bugly.proguard.F_2 reporter = (com.tencent.bugly.proguard.F_2) this.target;
                reporter.a = false;
                reporter.c();
                return;
            }
        }
    }
}
