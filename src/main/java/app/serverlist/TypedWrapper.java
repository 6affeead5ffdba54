/*
 * Bundles many unrelated callbacks into one class. Each instance carries an integer kind and a
 * single untyped value, and most interface methods cast value to whatever their role needs. kind
 * is read only by the two dialog handlers, q and the one-int constructor. Every other method
 * relies on the caller having built the wrapper with a matching value, or a ClassCastException
 * follows. The roles include keyframe lists, a cascading menu presenter, a byte pool for copying
 * streams into files, a Room migration table, a small object pool, call callbacks that resume a
 * continuation, window inset handling and a task continuation producing a token.
 */
package app.serverlist;

import B4.r_2;

import D4.p_2;

import E6.j_2;

import K6.O;

import Q4.n_2;

import R0.B_2;
import R0.t_2;
import R0.u_2;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Parcel;
import android.os.SystemClock;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.util.Preconditions;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.room.migration.Migration;

import app.clash.config.BooleanAction;
import app.dialog.AlertDialogBuilder;
import app.dialog.DialogCallback;
import app.dispatch.PendingAction;
import app.manager.ActionManager;
import app.service.RemoteServiceManager;

import com.calvenia.vpn.ui.serverlist.ServerListActivity;
import com.google.android.gms.common.internal.z_2;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.tencent.bugly.proguard.F_2;

import f.y_2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.util.ArrayDeque;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.TreeMap;

import k.k_2;

import l.E0_2;
import l.h1_2;
import l.i1;

import w0.m_2;

public final class TypedWrapper implements DialogCallback,
        p_2,
        K6.h_2,
        u_2,
        L0.b_2,
        L0.f_2,
        r5.a_2,
        OnApplyWindowInsetsListener,
        E0_2,
        k_2,
        Continuation,
        q6.a_2,
        z0.e_2 {

    /**
     * Created lazily by getInstance and null until its first call.
     */
    public static TypedWrapper instance;
    public static TypedWrapper sharedInstance;
    /**
     * Chooses the branch in onDialogAction, onDialogClick, q and the one-int constructor.
     */
    public final int kind;
    /**
     * The single payload. Its runtime type must fit the role in use, because each method casts it
     * without checking.
     */
    public Object value;

    /**
     * Treats value as a keyframe list and picks the result from the first keyframe's c(): true
     * gives w0.j_2 with tag 1, false gives m_2. An empty list throws at get(0).
     */
    @Override
    public w0.e_2 a() {
        List keyframes = (List) value;
        if (((G0.a_2)keyframes.get(0)).c()) {
            return new w0.j_2(1, keyframes);
        } else {
            return new m_2(keyframes);
        }
    }

    /**
     * On the first call, builds a kind 18 instance whose value stays null and registers a
     * BooleanAction (tag 1) wrapping it in RemoteServiceManager.listeners. Because instance is
     * assigned in the same branch, the listener is added once and later calls return the same
     * object.
     */
    public static TypedWrapper getInstance() {
        if (instance == null) {
            TypedWrapper wrapper = new TypedWrapper(18, false);
            RemoteServiceManager.listeners.add(new BooleanAction(wrapper, 1));
            instance = wrapper;
        }
        return instance;
    }
    

    /**
     * The input is only cast, never used, so the result is always value; an input of another type
     * fails at the cast.
     */
    @Override
    public Object apply(Object input) {
        androidx.lifecycle.l_2 source = (androidx.lifecycle.l_2) input;
        return (androidx.lifecycle.l_2) value;
    }

    /**
     * Searches the presenter's list i for menu by identity and returns if it is absent. Otherwise
     * it posts a k.e_2 runnable on g for 200 ms from now, tagged with menu so that i() can cancel
     * it.
     */
    @Override
    public void b(k.m_2 menu, k.p_2 callback) {
        k.g kocoCascadingMenuPresenter = (k.g) value;
        // The null token clears everything pending on g first, so at most one runnable posted by
        // this method is waiting afterwards.
        kocoCascadingMenuPresenter.g.removeCallbacksAndMessages(null);

        int size = kocoCascadingMenuPresenter.i.size();
        int index = 0;
        // A linear search. It ends with index -1 when no entry's b is this menu.
        for (;;) if (index < size) {
            final k.f_2 kocoMenuItemHierarchy = (k.f_2) kocoCascadingMenuPresenter.i.get(index);
            if (menu == kocoMenuItemHierarchy.b) {
                break;
            }
            ++index;
        } else {
            index = -1;
            break;
        }
        if (index == -1) {
            return;
        }
        // Example: with three entries and menu at index 1, the entry at index 2 is handed to the
        // runnable; a match at index 2 hands over null.
        int nextIndex = index + 1;
        k.f_2 kocoMenuItemHierarchy;
        if (nextIndex < kocoCascadingMenuPresenter.i.size()) {
            kocoMenuItemHierarchy = (k.f_2) kocoCascadingMenuPresenter.i.get(nextIndex);
        } else {
            kocoMenuItemHierarchy = null;
        }
        k.e_2 runnable = new k.e_2(this, kocoMenuItemHierarchy, callback, menu);
        // The time is measured on the uptime clock, 200 ms after now.
        long uptime = SystemClock.uptimeMillis() + 200L;
        kocoCascadingMenuPresenter.g.postAtTime(runnable, menu, uptime);
    }

    @Override
    public List c() {
        return (List) value;
    }

    /**
     * Kind 0 sets the view model's selectionVisible to false, and kind 19 hands off to
     * ActionManager.handleServiceAction. Any other kind dismisses the dialog and calls onCancel on
     * the r1.a_2 in value; only that branch dismisses.
     */
    @Override
    public void onDialogAction(AlertDialogBuilder builder) {
        switch (kind) {
            case 0:
                ((ServerListViewModel) ((ServerListActivity)this.value).viewModel).selectionVisible.k(Boolean.FALSE);
                return;
            case 19:
                ActionManager.getInstance().handleServiceAction();
                return;
            default:
                builder.dismiss();
                ((r1.a_2)value).onCancel();
                return;
        }
    }

    /**
     * Feeds keyBytes and then the integer's four bytes into the digest. A null object adds
     * nothing, not even the key. The shared 4-byte buffer from the kind 11 constructor is locked
     * while it is rewound and refilled. Without the rewind, putInt at position 4 would overflow.
     * Example: 1 adds 00 00 00 01, since ByteBuffer defaults to big-endian.
     */
    @Override
    public void k(byte[] keyBytes, Object object, MessageDigest messageDigest) {
        Integer num = (Integer) object;
        if (num != null) {

            messageDigest.update(keyBytes);
            synchronized (((ByteBuffer) value))
            {
                ((Buffer) (ByteBuffer) value).position(0);
                messageDigest.update(((ByteBuffer)value).putInt(num.intValue()).array());
            }
        }
    }

    /**
     * Copies the stream into file in chunks of up to 65536 bytes, using a buffer borrowed from the
     * pool in value. It returns true only after every chunk is written and the output is closed.
     * An IOException is logged and gives false. The input stream is left open.
     */
    @Override
    public boolean f(Object o, File file, L0.h_2 options) {
        InputStream inputStream = (InputStream) o;
        FileOutputStream fileOutputStream = null;
        O0.f_2 arrayPool = (O0.f_2)this.value;
        byte[] buffer = (byte[]) arrayPool.d(byte[].class, 65536);
        boolean isOk = false;
        try {
            try {
                fileOutputStream = new FileOutputStream(file);
                for (;;) {
                    int read = inputStream.read(buffer);
                    if (read == -1) {
                        break;
                    }
                    fileOutputStream.write(buffer, 0, read);
                }
                // Closing inside the try makes a failed close count as a failed copy; the second
                // close in finally then runs on an already closed stream.
                fileOutputStream.close();
                isOk = true;
            } catch (IOException e) {
                if (Log.isLoggable("StreamEncoder", 3)) {
                    Log.d("StreamEncoder", "Failed to encode data onto the OutputStream", e);
                }
            }
            return isOk;
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                }
            }
            // The buffer goes back to the pool on every path, including failure.
            arrayPool.h(buffer);
        }
    }

    /**
     * True only for a list with exactly one keyframe whose c() is true. An empty list gives false
     * here, whereas a() would throw.
     */
    @Override
    public boolean g() {
        List<G0.a_2> keyframes = (List<G0.a_2>) value;
        if (keyframes.size() == 1) {
            return keyframes.get(0).c();
        }
        return false;
    }

    /**
     * value must be the LinkedHashMap from the kind 15 constructor. Migrations are grouped by
     * start version, and within each group a TreeMap keeps them sorted by end version. Example:
     * 1→2 and 1→3 share one inner map under keys 2 and 3.
     */
    public void addMigrations(Migration... migrationArray) {
        for (Migration migration : migrationArray) {
            // Dereferences each element, so a null entry fails here with NullPointerException.
            migration.getClass();

            int startVersion = migration.startVersion;
            int endVersion = migration.endVersion;
            TreeMap nestedMap;
            LinkedHashMap<Integer, TreeMap<Integer, Migration>> map = (LinkedHashMap) value;
            TreeMap<Integer, Migration> treeMap = map.get(startVersion);
            if (treeMap == null) {
                treeMap = new TreeMap();
                map.put(startVersion, treeMap);
            }
            nestedMap = treeMap;
            // Each migration is filed under its start and end versions; a later one for the same
            // range replaces the earlier one and logs a warning.
            if (nestedMap.containsKey(endVersion)) {
                Log.w("ROOM", "Overriding migration " + nestedMap.get(endVersion) + " with " + migration);
            }
            nestedMap.put(endVersion, migration);
        }
    }

    /**
     * Cancels only the runnables that b() posted for this menu, matched by the menu token.
     */
    @Override
    public void i(k.m_2 menu, k.p_2 callback) {
        ((k.g) value).g.removeCallbacksAndMessages(menu);
    }

    /**
     * Kind 0 clears selectionVisible and then opens the shop. Kind 19 dismisses the dialog and
     * clears the pending flag before running the stored action, so the flag stays cleared even if
     * the action throws. Other kinds dismiss and call a() on the r1.a_2 in value.
     */
    @Override
    public void onDialogClick(AlertDialogBuilder builder) {
        switch (kind) {
            case 0:
                ((ServerListViewModel) ((ServerListActivity)this.value).viewModel).selectionVisible.k(Boolean.FALSE);
                ActionManager.getInstance().openShop();
                return;
            case 19:
                builder.dismiss();
                PendingAction pendingAction = (PendingAction) this.value;
                pendingAction.pending = false;
                pendingAction.action.run();
                return;
            default:
                builder.dismiss();
                ((r1.a_2)value).a();
                return;
        }
    }

    /**
     * These write methods forward to the Parcel from the Parcel constructor (kind 6); on any other
     * wrapper they throw ClassCastException.
     */
    public void writeByte2(byte b) {
        ((Parcel)value).writeByte(b);
    }

    public void writeInt2(int i) {
        ((Parcel)value).writeInt(i);
    }

    public void writeLong2(long l) {
        ((Parcel)value).writeLong(l);
    }

    public void writeString2(String s) {
        ((Parcel)value).writeString(s);
    }

    /**
     * Declines every item by returning false.
     */
    @Override
    public boolean e(k.m_2 menu, MenuItem item) {
        return false;
    }

    /**
     * Passes the menu to the toolbar's G.onPrepareMenu unless the presenter t exists and its k()
     * returns true.
     */
    @Override
    public void n(k.m_2 menu) {
        Toolbar toolbar = (Toolbar) value;
        l.k_2 actionMenuPresenter = toolbar.a.t;
        if (actionMenuPresenter == null || !actionMenuPresenter.k()) {
            toolbar.G.onPrepareMenu(menu);
        }
    }

    /**
     * Takes a pooled P0.b_2 under the deque's lock, or creates a new one outside the lock when the
     * pool is empty.
     */
    public P0.b_2 acquire() {
        P0.b_2 item;
        synchronized ((ArrayDeque)this.value) {
            item = (P0.b_2) ((ArrayDeque)this.value).poll();
        }
        if (item == null) {
            item = new P0.b_2();
        }
        return item;
    }

    /**
     * Returns an item to the pool while it holds fewer than 10; beyond that the item is dropped.
     * The deque comes from the default branch of the one-int constructor.
     */
    public void release(P0.b_2 item) {
        synchronized ((ArrayDeque)this.value) {
            if (((ArrayDeque)this.value).size() < 10) {
                ((ArrayDeque<P0.b_2>)this.value).offer(item);
            }
        }
    }

    /**
     * A failed call resumes the object in value with the throwable wrapped in M5.g.
     */
    @Override
    public void o(K6.e_2 call, Throwable throwable) {
         ((j6.l_2)value).resumeWith(new M5.g(throwable));
    }

    /**
     * If response.a.o() is true, resumes with the body. A null body instead resumes with an M5.c_2
     * whose message uses the names from a and c of the K6.r_2 tag on call.p(). If o() is false,
     * resumes with an M5.g wrapping a B4.u_2 built from the response.
     */
    @Override
    public void t(K6.e_2 call, O response) {
        Object result;
        boolean o = response.a.o();
        if (o) {
            Object body = response.b;
            result = body;
            if (body == null) {
                K6.r_2 invocation = (K6.r_2) call.p().b(K6.r_2.class);
                M5.c_2 exception = new M5.c_2("Response from " + invocation.a.getName() + '.' + invocation.c.getName() + " was null but response body type was declared as non-null");
                ((j6.l_2)value).resumeWith(new M5.g(exception));
                // Returning here keeps the final resumeWith from running, so the object in value
                // is resumed only once.
                return;
            }
        } else {
            result = new M5.g(new B4.u_2(response));
        }
        ((j6.l_2)value).resumeWith(result);
    }

    /**
     * Passes this wrapper and obj to the processor's d().
     */
    public void acceptVisitor(s6.a_2 processor, Object obj) {
        processor.d(this, obj);
    }

    /**
     * Kind 7 asks the factory for a loader from Uri to AssetFileDescriptor and wraps it, together
     * with the Resources in value, in R0.b_2. Every other kind ignores the factory and wraps the
     * j_2 in value in S0.a_2.
     */
    @Override
    public t_2 q(B_2 factory) {
        switch (kind) {
            case 7: {
                t_2 loader = factory.c(Uri.class, AssetFileDescriptor.class);
                Resources resources = (Resources) value;
                return new R0.b_2(resources, loader);
            }
            default:
                return new S0.a_2((j_2) value);
        }
    }

    /**
     * Returns an empty EnumSet for the Type in value. That type must be parameterized and have a
     * Class as its first argument. A raw type or a wildcard argument throws r_2 naming the type.
     */
    @Override
    public Object s() {
        Type type = (Type) value;
        if (!(type instanceof ParameterizedType)) {
            throw new r_2("Invalid EnumSet type: " + type.toString(), 0);
        }
        Type elementType = ((ParameterizedType) type).getActualTypeArguments()[0];
        if (!(elementType instanceof Class)) {
            throw new r_2("Invalid EnumSet type: " + type.toString(), 0);
        }
        return EnumSet.noneOf((Class) elementType);
    }

    // Keeps a status bar guard view in sync with the action mode bar's top inset.
    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        // originalTop and newTop start equal. newTop drops to 0 only when the guard takes the top
        // inset, and only then are replacement insets built.
        int originalTop = insets.getSystemWindowInsetTop();
        y_2 delegate = (y_2) value;
        int newTop = insets.getSystemWindowInsetTop();
        boolean showStatusGuard;
        View actionModeView = delegate.v;
        // Margins are touched only when delegate.v exists and has margin params; otherwise the
        // guard ends up hidden.
        if (actionModeView != null && actionModeView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) delegate.v.getLayoutParams();
            boolean paramsChanged;
            if (delegate.v.isShown()) {
                // The two Rects are made once and reused on later passes.
                if (delegate.t0 == null) {
                    delegate.t0 = new Rect();
                    delegate.u0 = new Rect();
                }
                Rect insetsRect = delegate.t0;
                Rect localInsets = delegate.u0;
                insetsRect.set(insets.getSystemWindowInsetLeft(), insets.getSystemWindowInsetTop(),
                        insets.getSystemWindowInsetRight(), insets.getSystemWindowInsetBottom());
                ViewGroup subDecor = delegate.B;
                // API 29 and above uses h1_2.a. Older releases call View.computeFitSystemWindows
                // by reflection. It is looked up once and cached in i1.b, and i1.a records that
                // the lookup was tried, so a missing method is not searched for again.
                if (Build.VERSION.SDK_INT >= 29) {
                    h1_2.a(subDecor, insetsRect, localInsets);
                } else {
                    if (!i1.a) {
                        i1.a = true;
                        try {
                            i1.b = View.class.getDeclaredMethod("computeFitSystemWindows", Rect.class, Rect.class);
                            if (!i1.b.isAccessible()) {
                                i1.b.setAccessible(true);
                            }
                        } catch (NoSuchMethodException e) {
                            Log.d("ViewUtils", "Could not find method computeFitSystemWindows. Oh well.");
                        }
                    }
                    Method method = i1.b;
                    if (method != null) {
                        try {
                            method.invoke(subDecor, insetsRect, localInsets);
                        } catch (Exception e) {
                            Log.d("ViewUtils", "Could not invoke computeFitSystemWindows", e);
                        }
                    }
                }
                // The computed insets become v's margins. paramsChanged skips the layout update
                // when they already match.
                int top = insetsRect.top;
                int left = insetsRect.left;
                int right = insetsRect.right;
                WindowInsetsCompat rootInsets = ViewCompat.getRootWindowInsets(delegate.B);
                // Missing root insets count as 0 for the guard's side margins.
                int rootLeft = rootInsets == null ? 0 : rootInsets.getSystemWindowInsetLeft();
                int rootRight = rootInsets == null ? 0 : rootInsets.getSystemWindowInsetRight();
                if (params.topMargin == top && params.leftMargin == left && params.rightMargin == right) {
                    paramsChanged = false;
                } else {
                    params.topMargin = top;
                    params.leftMargin = left;
                    params.rightMargin = right;
                    paramsChanged = true;
                }
                Context context = delegate.k;
                // The guard is created only when the top inset is positive, starting hidden, as
                // wide as its parent and as tall as the top margin. After that it is only resized
                // when its height or side margins differ.
                if (top > 0 && delegate.D == null) {
                    delegate.D = new View(context);
                    delegate.D.setVisibility(8);
                    FrameLayout.LayoutParams guardParams = new FrameLayout.LayoutParams(-1, params.topMargin, 51);
                    guardParams.leftMargin = rootLeft;
                    guardParams.rightMargin = rootRight;
                    delegate.B.addView(delegate.D, -1, guardParams);
                } else {
                    View existingGuard = delegate.D;
                    if (existingGuard != null) {
                        ViewGroup.MarginLayoutParams guardParams = (ViewGroup.MarginLayoutParams) existingGuard.getLayoutParams();
                        int topMargin = params.topMargin;
                        if (guardParams.height != topMargin || guardParams.leftMargin != rootLeft
                                || guardParams.rightMargin != rootRight) {
                            guardParams.height = topMargin;
                            guardParams.leftMargin = rootLeft;
                            guardParams.rightMargin = rootRight;
                            delegate.D.setLayoutParams(guardParams);
                        }
                    }
                }
                View statusGuard = delegate.D;
                showStatusGuard = statusGuard != null;
                // The colour is set while the guard is not yet visible and depends on one bit of
                // the window's system UI visibility.
                if (showStatusGuard && statusGuard.getVisibility() != 0) {
                    View guardView = delegate.D;
                    guardView.setBackgroundColor(ContextCompat.getColor(context,
                            (ViewCompat.getWindowSystemUiVisibility(guardView) & 0x2000) != 0 ? 2131099654 : 2131099653));
                }
                // Unless delegate.I is set, an existing guard takes the top inset, so the insets
                // passed on have a top of 0.
                if (!delegate.I && showStatusGuard) {
                    newTop = 0;
                }
            } else if (params.topMargin != 0) {
                // With v hidden, a nonzero top margin is reset and the guard is hidden.
                params.topMargin = 0;
                paramsChanged = true;
                showStatusGuard = false;
            } else {
                paramsChanged = false;
                showStatusGuard = false;
            }
            if (paramsChanged) {
                delegate.v.setLayoutParams(params);
            }
        } else {
            showStatusGuard = false;
        }
        // Visibility is applied once every branch has settled showStatusGuard.
        View guard = delegate.D;
        if (guard != null) {
            guard.setVisibility(showStatusGuard ? 0 : 8);
        }
        return ViewCompat.onApplyWindowInsets(view,
                originalTop != newTop
                ? insets.replaceSystemWindowInsets(insets.getSystemWindowInsetLeft(), newTop,
                insets.getSystemWindowInsetRight(), insets.getSystemWindowInsetBottom()) : insets);
    }

    /**
     * Produces the string for n_2.V. On success it is the task's result. On failure the exception
     * is handed to z_2.g and logged, and the fixed placeholder token is used instead.
     */
    @Override
    public Object then(Task task) {
        n_2 tokenHandler = (n_2) value;
        String recaptchaTokenResponse;

        if (!task.isSuccessful()) {
            Throwable exception = task.getException();
            z_2.g(exception);
            Log.e("RecaptchaCallWrapper", "Failed to get Recaptcha token, error - " + exception.getMessage() + "\n\n Failing open with a fake token.");
            recaptchaTokenResponse = "NO_RECAPTCHA";
        } else {
            recaptchaTokenResponse = (String) task.getResult();
        }

        return tokenHandler.V(recaptchaTokenResponse);
    }

    /**
     * The boolean is ignored and value stays null.
     */
    public TypedWrapper(int _kind, boolean _bool) {
        kind = _kind;
    }

    public TypedWrapper(Object obj, int _kind) {
        kind = _kind;
        value = obj;
    }

    /**
     * Fixes kind 10 and rejects a null TextView before wrapping it in U.g.
     */
    public TypedWrapper(TextView textView) {
        kind = 10;
        Preconditions.checkNotNull(textView, "textView cannot be null");
        value = new U.g(textView);
    }

    /**
     * Sets value by kind: 9 gets j_2(9), 11 the 4-byte buffer that k() uses, 15 the map that
     * addMigrations fills, and the default branch the deque pool behind acquire and release.
     */
    public TypedWrapper(int _kind) {
        kind = _kind;
        switch (kind) {
            case 9:
                value = new j_2(9);
                break;
            case 11:
                value = ByteBuffer.allocate(4);
                break;
            case 12:
                new F_2();
                break;
            case 15:
                value = new LinkedHashMap();
                break;
            default:
                value = new ArrayDeque();
        }
    }

    /**
     * Fixes kind 6 and stores the Parcel that the write methods target.
     */
    public TypedWrapper(Parcel _parcel) {
        kind = 6;
        value = _parcel;
        new HashMap();
        new HashMap();
        new HashMap();
        new HashMap();
        new HashMap();
    }

}
