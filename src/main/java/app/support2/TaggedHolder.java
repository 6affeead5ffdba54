/*
 * Bundles many small callbacks, factories and helpers into one class whose behaviour rests on two
 * fields: kind, fixed by the constructor, and payload, an untyped object that each method casts to
 * the type it needs. An instance therefore works only for the methods that match its payload; a
 * method whose cast does not fit throws ClassCastException. The constructors choose kind and
 * payload, the int-only one filling a default payload per kind, and kind then selects branches in
 * createResourceLoader, createInstance and toString. Static helpers cover image loading guarded by
 * a context liveness check, and naming of files in a network cache directory that cacheStream
 * writes and findCachedFile reads.
 */
package app.support2;

import android.app.Activity;
import android.app.Application;
import android.content.ContentResolver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.Window;
import android.widget.ImageView;

import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;
import androidx.profileinstaller.ProfileInstallReceiver;

import com.bumptech.glide.l_2;
import com.bumptech.glide.load.data.e_2;
import com.github.kr328.clash.core.bridge.LogcatInterface;
import com.github.kr328.clash.core.model.LogMessage;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.internal.A_2;
import com.google.android.gms.common.api.internal.o;
import com.google.android.gms.common.api.internal.r_2;
import com.google.android.gms.common.internal.d_2;
import com.google.android.gms.common.internal.f_2;
import com.google.android.gms.fido.fido2.api.common.PublicKeyCredentialCreationOptions;
import com.google.android.gms.internal.fido.zzp;
import com.google.android.gms.internal.fido.zzs;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.tencent.bugly.proguard.F_2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.lang.reflect.Type;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Objects;

import app.account.ApiClient;
import app.account.CommonRepository;
import app.appstate.AppBoundState;
import app.channels.LogChannel;
import app.compat.CompatDelegate;
import app.compat.StringConcat;
import app.coroutines.AwaitContinuation;
import app.datacenter.store.AppSettings;
import app.di.ServiceLocator;
import app.dialog.AlertDialogBuilder;
import app.dialog.DialogActionListener;
import app.dispatch3.LinkedBuffer;
import app.env.Environment;
import app.fido.CredentialCallback;
import app.fido.FidoClient;
import app.flow.Waiter;
import app.future.FailureValue;
import app.future.SettableFutureBase;
import app.http.CallConverter;
import app.http.CancellableFuture;
import app.http.HttpCall;
import app.http.HttpCallback;
import app.http.HttpResponse;
import app.http.PendingHttpCall;
import app.imageoptions.ImageOptions;
import app.imagetargets.ImageTarget;
import app.jsonformat.JsonFormat;
import app.loaders.AssetFetcherFactory;
import app.loaders.ClashState;
import app.loaders.DefaultLoaderFactory;
import app.loaders.LoaderFactory;
import app.loaders.LoaderRegistry;
import app.loaders.ResourceLoader;
import app.loaders.ResourceModelLoader;
import app.loaders.UriFetcherFactory;
import app.menu.JsResultClickListener;
import app.menu.MenuCallback;
import app.menu.MenuPresenterCallback;
import app.outcome.FailureResult;
import app.parsing.ParseFailure;
import app.pending.PendingFuture;
import app.platform.PlatformApp;
import app.profiler.InstallDiagnostics;
import app.reflect.Allocator;
import app.reflect.InstanceFactory;
import app.results.StatementResult;
import app.resume.ResumableTask;
import app.rx2.Emitter;
import app.stores.EnvWrapper;
import app.support.AppLogger;
import app.support.ImageLoader;
import app.tasks.CacheContext;
import app.tasks.StatementGate;
import app.text.TextJoin;
import app.toolbar.MenuItemClickListener;
import app.transcode.Transcoder;
import app.transcode.TranscoderEntry;
import app.transcode.UnitTranscoder;
import signin.ValueHolder;

public final class TaggedHolder implements r_2, InstanceFactory, CallConverter, HttpCallback, LogcatInterface, LoaderFactory, AssetFetcherFactory, UriFetcherFactory, d_2, InstallDiagnostics, MenuPresenterCallback, MenuCallback, DialogActionListener {
    /**
     * Lazily set by getInstance to a kind 20 instance whose payload is the ImageLoader from
     * ServiceLocator.
     */
    public static TaggedHolder instance;
    public static TaggedHolder secondInstance;
    public static TaggedHolder thirdInstance;
    /**
     * Fixed at construction; only createResourceLoader, createInstance and toString read it.
     */
    public final int kind;
    /**
     * Its type depends on the constructor and on which interface the instance serves; each method
     * casts it without checking.
     */
    public Object payload;

    public static void loadInto(Context context, ImageView imageView) {
        // Skips the call when the context is null or tied to a finishing or destroyed Activity.
        if (!isContextAlive(context)) {
            return;
        }
        l_2 requestManager = com.bumptech.glide.b_2.d(context);
        Objects.requireNonNull(requestManager);
        requestManager.l(new com.bumptech.glide.j_2(imageView));
    }

    /**
     * Strips every non-word character from the key, so "a/b-c.json" becomes "abcjson", then adds
     * the "lottie_cache_" prefix; withTemp puts ".temp" before the extension.
     */
    public static String cacheFileName(String cacheKey, CacheFormat cacheType, boolean withTemp) {
        String extension = cacheType.extension;
        if (withTemp) {
            extension = StringConcat.concat(".temp", extension);
        }
        String fileName = cacheKey.replaceAll("\\W+", "");
        // The 13-character prefix plus this limit for name and extension totals 255; a longer name
        // is replaced by its MD5 hex, or cut to the limit when MD5 is unavailable.
        int maxLength = 242 - extension.length();
        if (fileName.length() > maxLength) {
            MessageDigest messageDigest;
            try {
                messageDigest = MessageDigest.getInstance("MD5");
            } catch (NoSuchAlgorithmException exception) {
                return TextJoin.join("lottie_cache_", fileName.substring(0, maxLength), extension);
            }
            byte[] digest = messageDigest.digest(fileName.getBytes());
            StringBuilder builder = new StringBuilder();
            for (byte item : digest) {
                // %02x on a byte prints two hex digits even for negative values, so the 16 digest
                // bytes give a 32-character name.
                builder.append(String.format("%02x", item));
            }
            fileName = builder.toString();
        }
        return TextJoin.join("lottie_cache_", fileName, extension);
    }

    public static TaggedHolder getInstance() {
        if (instance == null) {
            instance = new TaggedHolder(20);
        }
        return instance;
    }

    public static boolean isContextAlive(Context context) {
        if (context == null) {
            return false;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return (activity.isFinishing() || activity.isDestroyed()) ? false : true;
        }
        // Only a wrapper whose direct base context is an Activity is checked; other contexts,
        // including deeper wrapper chains, count as alive.
        if ((context instanceof ContextWrapper) && ((ContextWrapper) context).getBaseContext() != null && (((ContextWrapper) context).getBaseContext() instanceof Activity)) {
            Activity activity2 = (Activity) ((ContextWrapper) context).getBaseContext();
            return (activity2 == null || activity2.isFinishing() || activity2.isDestroyed()) ? false : true;
        }
        return true;
    }

    public File getNetworkCacheDir() {
        CacheContext provider = (CacheContext) this.payload;
        // getClass serves as a null check on the payload before its context is used.
        provider.getClass();
        File file = new File(((Context) provider.context).getCacheDir(), "lottie_network_cache");
        // A plain file holding the directory name is deleted so mkdirs can create the directory;
        // the results of delete and mkdirs are not checked.
        if (file.isFile()) {
            file.delete();
        }
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    public void setException(Exception exception) {
        PendingFuture task = (PendingFuture) payload;
        task.getClass();
        FailureValue failure = new FailureValue(exception);
        // complete runs only when casValue succeeds with null as the expected current value.
        if (SettableFutureBase.ATOMIC_HELPER.casValue(task, null, failure)) {
            SettableFutureBase.complete(task);
        }
    }

    public File cacheStream(String cacheKey, InputStream stream, CacheFormat cacheType) throws IOException {
        // Writes under the temporary name from cacheFileName with withTemp true, so
        // findCachedFile, which looks up final names, does not find this file.
        String filename = cacheFileName(cacheKey, cacheType, true);
        File networkCacheDir = getNetworkCacheDir();
        File result = new File(networkCacheDir, filename);
        try {
            OutputStream output = new FileOutputStream(result);
            try {
                byte[] buffer = new byte[1024];
                while (true) {
                    // Copies in 1024-byte chunks until read returns -1; flush comes before close.
                    int bytesRead = stream.read(buffer);
                    if (bytesRead == -1) {
                        break;
                    }
                    output.write(buffer, 0, bytesRead);
                }
                output.flush();
            } finally {
                output.close();
            }
        } finally {
            // The output is closed before the input, and the input is closed even when opening the
            // file fails; a partly written file is left in place on failure.
            stream.close();
        }
        return result;
    }

    @Override
    public void a(ConnectionResult connectionResult) {
        boolean succeeded = connectionResult.b == 0;
        f_2 client = (f_2) this.payload;
        // On success the client's remote service is requested with its own scopes; otherwise the
        // result goes to the listener from f_2.zzc when one is set.
        if (succeeded) {
            client.getRemoteService(null, client.getScopes());
        } else if (f_2.zzc(client) != null) {
            ((o) ((ValueHolder) f_2.zzc(client)).value).f(connectionResult);
        }
    }

    @Override
    public void accept(Object obj, Object obj2) {
        try {
            // obj must be a zzp and obj2 the TaskCompletionSource handed to CredentialCallback;
            // payload holds the creation options set by the kind 2 constructor.
            f_2 client = (zzp) obj;
            TaskCompletionSource source = (TaskCompletionSource) obj2;
            CredentialCallback callback = new CredentialCallback(source);
            ((zzs) client.getService()).zzc(callback, (PublicKeyCredentialCreationOptions) this.payload);
        } catch (Throwable thrown) {
            // Any Throwable, checked ones included, is rethrown unchanged through sneakyThrow.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void onResultReceived(int i, Serializable serializable) {
        String str;
        switch (i) {
            case 1:
                str = "RESULT_INSTALL_SUCCESS";
                break;
            case 2:
                str = "RESULT_ALREADY_INSTALLED";
                break;
            case 3:
                str = "RESULT_UNSUPPORTED_ART_VERSION";
                break;
            case 4:
                str = "RESULT_NOT_WRITABLE";
                break;
            case 5:
                str = "RESULT_DESIRED_FORMAT_UNSUPPORTED";
                break;
            case 6:
                str = "RESULT_BASELINE_PROFILE_NOT_FOUND";
                break;
            case 7:
                str = "RESULT_IO_EXCEPTION";
                break;
            case 8:
                str = "RESULT_PARSE_EXCEPTION";
                break;
            case 10:
                str = "RESULT_INSTALL_SKIP_FILE_SUCCESS";
                break;
            case 11:
                str = "RESULT_DELETE_SKIP_FILE_SUCCESS";
                break;
            default:
                str = "";
                break;
        }
        // Codes 6, 7 and 8 log at error level with serializable cast to Throwable, so for them the
        // caller must pass a Throwable or null; unknown codes such as 9 log an empty string.
        if (i == 6 || i == 7 || i == 8) {
            Log.e("ProfileInstaller", str, (Throwable) serializable);
        } else {
            Log.d("ProfileInstaller", str);
        }
        ((ProfileInstallReceiver) this.payload).setResultCode(i);
    }

    @Override
    public void onMenuClosed(JsResultClickListener m, boolean z) {
        // Forwards the closed menu to the CompatDelegate held in payload.
        CompatDelegate delegate = (CompatDelegate) payload;
        delegate.closeMenu(m);
    }

    @Override
    public boolean onMenuItemClick(JsResultClickListener m, MenuItem item) {
        ActionMenuView amv = (ActionMenuView) payload;
        MenuItemClickListener listener = amv.A;
        // Returns false when the ActionMenuView has no listener; otherwise returns what the
        // Toolbar held in the listener's value reports.
        return listener != null && ((Toolbar) ((ValueHolder) listener).value).G.onMenuItemSelected(item);
    }

    @Override
    public Object awaitResult(PendingHttpCall deferredWrapper) {
        // The future is returned at once, while the call is enqueued with a LinkedBuffer wrapping
        // that future, so the result arrives later through it.
        CancellableFuture future = new CancellableFuture(deferredWrapper);
        deferredWrapper.enqueue(new LinkedBuffer(future, 4));
        return future;
    }

    @Override
    public e_2 fetch(Uri uri) {
        return new com.bumptech.glide.load.data.a_2((ContentResolver) payload, uri, 1);
    }

    @Override
    public e_2 fetch(AssetManager assetManager, String str) {
        return new com.bumptech.glide.load.data.j_2(assetManager, str, 1);
    }

    /**
     * Only logs the cancellation through the Emitter from ServiceLocator, cast to AppLogger; no
     * state changes.
     */
    @Override
    public void onTaskCancelled(AlertDialogBuilder dialog) {
        ((AppLogger) (Emitter) ServiceLocator.getInstance(Emitter.class)).log("com.calvenia.vpn.manager.init.tasks.StatementTask", "unexpected onCancel");
    }

    /**
     * If cls is already assignable to cls2 no conversion is needed; otherwise the first list
     * entry, in insertion order, whose source accepts cls and whose target fits cls2 wins.
     * Example: String to CharSequence returns UnitTranscoder.INSTANCE without looking at the list.
     */
    public synchronized Transcoder findTranscoder(Class cls, Class cls2) {
        if (cls2.isAssignableFrom(cls)) {
            return UnitTranscoder.INSTANCE;
        }
        for (TranscoderEntry entry : (ArrayList<TranscoderEntry>) payload) {
            if (entry.fromClass.isAssignableFrom(cls) && cls2.isAssignableFrom(entry.toClass)) {
                return entry.transcoder;
            }
        }
        // No match is an error here, whereas findTranscodeTargets returns an empty list.
        throw new IllegalArgumentException("No transcoder registered to transcode from " + cls + " to " + cls2);
    }

    @Override
    public boolean openMenu(JsResultClickListener m) {
        CompatDelegate delegate = (CompatDelegate) this.payload;
        Window.Callback callback = delegate.window.getCallback();
        // The window callback is notified only when one is set, but the menu is reported as opened
        // either way.
        if (callback != null) {
            callback.onMenuOpened(108, m);
        }
        return true;
    }

    @Override
    public void logCompressedProfile() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED");
    }

    @Override
    public void notifyMenuChanged(JsResultClickListener m) {
        MenuCallback callback = ((ActionMenuView) payload).v;
        // Forwards only when the ActionMenuView has a callback set.
        if (callback != null) {
            callback.notifyMenuChanged(m);
        }
    }

    @Override
    public void resumeWithException(HttpCall call, Throwable th) {
        // The failure is wrapped in FailureResult, while resumeWithResult passes the response as
        // is.
        FailureResult failure = new FailureResult(th);
        AwaitContinuation continuation = (AwaitContinuation) this.payload;
        continuation.resumeWith(failure);
    }

    @Override
    public Type getType() {
        return (Type) payload;
    }

    @Override
    public ResourceLoader createResourceLoader(LoaderRegistry data) {
        // Kind 9 passes this instance as the factory, kind 10 the shared DefaultLoaderFactory, and
        // any other kind yields a ClashState bound to this instance.
        switch (kind) {
            case 9: {
                AssetManager assets = (AssetManager) payload;
                return new ResourceModelLoader(assets, this);
            }
            case 10: {
                DefaultLoaderFactory factory = DefaultLoaderFactory.INSTANCE;
                Resources resources = (Resources) payload;
                return new ResourceModelLoader(resources, factory);
            }
            default:
                return new ClashState(this);
        }
    }

    /**
     * Looks up the final, non-temp names in JSON, ZIP, GZIP order and returns the first existing
     * file, or null when none exists; each lookup calls getNetworkCacheDir again, which may
     * recreate the directory.
     */
    public File findCachedFile(String cacheKey) {
        File cacheFile = new File(getNetworkCacheDir(), cacheFileName(cacheKey, CacheFormat.JSON, false));
        if (cacheFile.exists()) {
            return cacheFile;
        }
        File cacheFile2 = new File(getNetworkCacheDir(), cacheFileName(cacheKey, CacheFormat.ZIP, false));
        if (cacheFile2.exists()) {
            return cacheFile2;
        }
        File cacheFile3 = new File(getNetworkCacheDir(), cacheFileName(cacheKey, CacheFormat.GZIP, false));
        if (cacheFile3.exists()) {
            return cacheFile3;
        }
        return null;
    }

    @Override
    public void received(String jsonPayload) {
        Object log = JsonFormat.DEFAULT.decode(jsonPayload, LogMessage.Companion.serializer());
        LogChannel channel = (LogChannel) payload;
        // The decoded LogMessage is offered to the LogChannel held in payload; the result of offer
        // is not checked.
        channel.offer(log);
    }

    @Override
    public Object createInstance() {
        // Kind 3 treats payload as the class to allocate and wraps any failure with its cause;
        // every other kind treats payload as a String and throws ParseFailure with it and 0.
        switch (kind) {
            case 3:
                Class<?> type = (Class<?>) payload;
                try {
                    return Allocator.INSTANCE.newInstance(type);
                } catch (Exception e) {
                    throw new RuntimeException("Unable to create instance of " + type
                            + ". Registering an InstanceCreator or a TypeAdapter for this type, or adding a no-args constructor may fix this problem.",
                            e);
                }
            default:
                throw new ParseFailure((String) payload, 0);
        }
    }

    @Override
    public void resumeWithResult(HttpCall call, HttpResponse response) {
        ((AwaitContinuation) payload).resumeWith(response);
    }

    @Override
    public String toString() {
        switch (kind) {
            // Kind 16 starts with a null payload, so it prints "value not initialized yet" until
            // payload is set.
            case 16:
                Object value = payload;
                return "NotNullProperty(" + (value != null ? "value=" + value : "value not initialized yet") + ')';
            default:
                return super.toString();
        }
    }

    @Override
    public void onStatementDismissed(AlertDialogBuilder dialog) {
        dialog.dismiss();
        if (ApiClient.instance == null) {
            ApiClient.instance = new ApiClient();
        }
        ApiClient.instance.getClass();
        AppSettings settings = AppSettings.getAppInfoStore();
        CommonRepository.getInstance().getClass();
        long serverTime = CommonRepository.getServerTime();
        // Saves only when the stored time differs from the server time, so repeated dismissals do
        // not write again.
        if (settings.appInfo.getLastShowStatementTime() != serverTime) {
            settings.appInfo.setLastShowStatementTime(serverTime);
            settings.saveAppInfo();
        }
        StatementGate gate = (StatementGate) payload;
        Waiter pending = gate.pending;
        if (pending != null) {
            // pending is cleared before resume, so a later dismissal finds null and does not
            // resume the same waiter twice.
            gate.pending = null;
            StatementResult result = StatementResult.DONE;
            ((ResumableTask) pending).resume(result);
        }
    }

    public short readShortAt(int index) {
        ByteBuffer buffer = (ByteBuffer) payload;
        // The read is absolute, so index counts from the buffer start while remaining counts from
        // its position; for a fresh packet of length 10, index 8 reads bytes 8 and 9 big-endian
        // and index 9 returns -1.
        if (buffer.remaining() - index >= 2) {
            return buffer.getShort(index);
        }
        return (short) -1;
    }

    /**
     * Returns the distinct target classes of all matching entries in list order, or just cls2 when
     * cls is already assignable to it; an empty list means no route.
     */
    public synchronized ArrayList findTranscodeTargets(Class cls, Class cls2) {
        ArrayList targets = new ArrayList();
        if (cls2.isAssignableFrom(cls)) {
            targets.add(cls2);
            return targets;
        }
        Iterator it = ((ArrayList) payload).iterator();
        while (it.hasNext()) {
            TranscoderEntry entry = (TranscoderEntry) it.next();
            if (entry.fromClass.isAssignableFrom(cls) && cls2.isAssignableFrom(entry.toClass) && !targets.contains(entry.toClass)) {
                targets.add(entry.toClass);
            }
        }
        return targets;
    }

    public void loadImage(Context context, String url, ImageView imageView, int defaultResId) {
        if (!isContextAlive(context)) {
            return;
        }
        // A null or empty url shows defaultResId directly without starting a request.
        if (TextUtils.isEmpty(url)) {
            imageView.setImageResource(defaultResId);
            return;
        }
        loadInto(context, imageView);
        ImageLoader loader = (ImageLoader) payload;
        // A non-zero defaultResId serves as placeholder, error and fallback image; 0 skips these
        // options.
        if (defaultResId != 0) {
            ImageOptions options = (ImageOptions) ((ImageOptions) ((ImageOptions) new ImageOptions().placeholder(defaultResId)).error(defaultResId)).fallback(defaultResId);
            l_2 requestManager = com.bumptech.glide.b_2.d(context);
            Objects.requireNonNull(loader);
            Objects.requireNonNull(requestManager);
            new com.bumptech.glide.i_2(requestManager.a, requestManager, Drawable.class, requestManager.b).D(url).a(options).C(new ImageTarget(imageView));
            return;
        }
        l_2 requestManager2 = com.bumptech.glide.b_2.d(context);
        Objects.requireNonNull(loader);
        Objects.requireNonNull(requestManager2);
        new com.bumptech.glide.i_2(requestManager2.a, requestManager2, Drawable.class, requestManager2.b).D(url).C(new ImageTarget(imageView));
    }

    public TaggedHolder(FidoClient builder, PublicKeyCredentialCreationOptions self) {
        // Kind 2 instance used by accept; builder is not stored.
        kind = 2;
        payload = self;
    }

    public TaggedHolder(Object self, int kind) {
        this.kind = kind;
        this.payload = self;
    }

    public TaggedHolder(PlatformApp app) {
        kind = 26;
        // ensureActive is called before AppBoundState is built from app.
        app.ensureActive();
        AppBoundState state = new AppBoundState(app);
        payload = state;
        com.google.android.gms.common.api.internal.c_2.b((Application) app.context.getApplicationContext());
        com.google.android.gms.common.api.internal.c_2.e.a(new A_2(this, 1));
    }

    public TaggedHolder(byte[] packet, int length) {
        kind = 12;
        // Big-endian order and a limit of length make readShortAt see only the first length bytes;
        // a length above packet.length makes limit throw IllegalArgumentException.
        ByteBuffer buf = ByteBuffer.wrap(packet).order(ByteOrder.BIG_ENDIAN);
        buf.limit(length);
        payload = buf;
    }

    public TaggedHolder(int kind) {
        this.kind = kind;
        // Kind 16 leaves payload null; kinds 20, 22, 23 and 28 get their own objects, and any
        // other kind, such as one used for transcoder lookups, starts with an empty ArrayList.
        switch (kind) {
            case 16:
                break;
            case 20:
                payload = (ImageLoader) ServiceLocator.getInstance(ImageLoader.class);
                break;
            case 22:
                payload = new F_2();
                break;
            case 23:
                payload = new EnvWrapper(Environment.get());
                break;
            case 28:
                payload = new HashSet();
                break;
            default:
                payload = new ArrayList();
                break;
        }
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original Throwable is thrown unchanged; the
        // RuntimeException return type only lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
