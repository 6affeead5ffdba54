/*
 * Implements many small callback interfaces in one class, with kind telling instances apart; kind
 * only affects toString. It creates bitmaps and recycles them, points media retrievers and
 * extractors at asset file descriptors, and prints log lines to standard output. It builds an
 * InputStream loader for resource URLs and wraps named component factories in TracedFactory.
 * Static helpers build a status-check Single and subscribe a consumer to it within a lifecycle
 * scope. Most other callbacks do nothing.
 */
package app.rx;

import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.media.MediaExtractor;
import android.media.MediaMetadataRetriever;

import androidx.core.util.Consumer;
import androidx.fragment.app.U_2;

import com.google.firebase.components.ComponentRegistrar;
import com.mobile.auth.gatewayauth.PreLoginResultListener;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;

import app.bitmap.MediaSourceInitializer;
import app.check.StatusCheck;
import app.components.ComponentSpec;
import app.config.AppSettings;
import app.core.ErrorSink;
import app.dispatch2.EventLogger;
import app.errors.ErrorUtils;
import app.functions.ValueConsumer;
import app.lifecycle.LifecycleSignal;
import app.loader.DataLoader;
import app.loader.LoaderFactory;
import app.loader.MultiLoaderFactory;
import app.loader.ResourceUrl;
import app.loader.WrappingLoader;
import app.media.BitmapHandler;
import app.monitor.ResultCallback;
import app.monitor.StatusMonitor;
import io.reactivex.Single;
import io.reactivex.internal.observers.ConsumerSingleObserver;
import app.helper.AutoDisposeHelper;
import app.pool.ObjectFactory;
import app.rx2.CompletionSource;
import app.rx2.ResultSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import app.scope.ScopeOwner;
import app.scope.ScopedObserver;
import app.support2.ConfigStore;
import app.support2.ScopeBinding;
import app.trace.TracedFactory;

public class RefreshEvent implements BitmapHandler, EventLogger, ObjectFactory, LoaderFactory, MediaSourceInitializer, PreLoginResultListener, com.bumptech.glide.manager.l_2, ValueConsumer {
    public static RefreshEvent instance;
    public static RefreshEvent fallbackInstance;
    public final int kind;

    /**
     * Creates a kind 14 instance on the first call and returns that same instance afterwards.
     */
    public static RefreshEvent getInstance() {
        if (instance == null) {
            instance = new RefreshEvent(14);
        }
        return instance;
    }

    public RefreshEvent(int i) {
        this.kind = i;
    }

    public RefreshEvent(ConfigStore configStore, U_2 fragmentManager) {
        this.kind = 11;
    }

    /**
     * When checks are disabled this returns a Single of FALSE without touching StatusMonitor;
     * otherwise the StatusCheck drives an emitter source (DeferredSource mode 1) subscribed on the
     * main thread.
     */
    public static ResultSource buildCheckSingle() {
        if (AppSettings.getInstance().checkDisabled) {
            return ResultSource.just(Boolean.FALSE);
        }
        StatusMonitor watcher = StatusMonitor.getInstance();
        watcher.getClass();
        StatusCheck handler = new StatusCheck(watcher, false);
        return new DeferredSource(handler, 1).subscribeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Results arrive on the main thread: success goes to the consumer through ResultCallback,
     * errors to ErrorSink(5), and the subscription is tied to the scope's LifecycleSignal.
     */
    public static void observeCheck(ScopeOwner source, Consumer consumer) {
        Single observable = buildCheckSingle().observeOn(AndroidSchedulers.mainThread());
        ScopeBinding holder = AutoDisposeHelper.scope(source);
        ResultCallback progressConsumer = new ResultCallback(consumer);
        ErrorSink consumer2 = new ErrorSink(5);
        LifecycleSignal deferred = (LifecycleSignal) (CompletionSource) holder.scope;
        ConsumerSingleObserver disposable = new ConsumerSingleObserver(progressConsumer, consumer2);
        // NullPointerException is rethrown unchanged; any other throwable is wrapped by
        // ErrorUtils.wrap and thrown.
        try {
            observable.subscribe(new ScopedObserver(deferred, disposable));
        } catch (NullPointerException e) {
            throw e;
        } catch (Throwable e) {
            throw ErrorUtils.wrap(e, "subscribeActual failed", e);
        }
    }

    @Override
    public Object get() {
        return new ArrayList();
    }

    @Override
    public DataLoader build(MultiLoaderFactory loader) {
        // Builds a ResourceUrl-to-InputStream loader from the multi-factory and wraps it with
        // WrappingLoader mode 1.
        return new WrappingLoader(loader.build(ResourceUrl.class, InputStream.class), 1);
    }

    @Override
    public Bitmap acquire(int width, int height, Bitmap.Config config) {
        return Bitmap.createBitmap(width, height, config);
    }

    @Override
    public void accept(Object obj) {
    }

    @Override
    public void onTokenSuccess(String str) {
    }

    @Override
    public void onTokenFailed(String str, String str2) {
    }

    @Override
    public void setRetrieverSource(MediaMetadataRetriever mediaMetadataRetriever, Object obj) {
        // Offset and length limit reading to the asset's own section of the file behind the
        // descriptor.
        AssetFileDescriptor fD = (AssetFileDescriptor) obj;
        mediaMetadataRetriever.setDataSource(fD.getFileDescriptor(), fD.getStartOffset(), fD.getLength());
    }

    @Override
    public void setExtractorSource(MediaExtractor mediaExtractor, Object obj) throws IOException {
        AssetFileDescriptor assetFileDescriptor = (AssetFileDescriptor) obj;
        mediaExtractor.setDataSource(assetFileDescriptor.getFileDescriptor(), assetFileDescriptor.getStartOffset(), assetFileDescriptor.getLength());
    }

    @Override
    public Bitmap createBitmapCopy(int width, int height, Bitmap.Config config) {
        return Bitmap.createBitmap(width, height, config);
    }

    @Override
    public void release() {
    }

    @Override
    public void recycleBitmap(Bitmap bitmap) {
        // Frees the pixel memory, so the bitmap must not be drawn or read afterwards.
        bitmap.recycle();
    }

    @Override
    public void setLimit(int value) {
    }

    @Override
    public void logError(Level level, String message, Throwable throwable) {
        // A null throwable makes the stack trace call throw NullPointerException after the message
        // is printed.
        PrintStream printStream = System.out;
        printStream.println("[" + level + "] " + message);
        throwable.printStackTrace(printStream);
    }

    @Override
    public void logMessage(Level level, String message) {
        System.out.println("[" + level + "] " + message);
    }

    /**
     * Keeps component order; each named component is rebuilt with the same interfaces,
     * dependencies, instantiation, type and events but a TracedFactory wrapping the original,
     * while unnamed ones pass through unchanged.
     */
    public List wrapComponents(ComponentRegistrar registrar) {
        ArrayList list = new ArrayList();
        for (ComponentSpec component : (List<ComponentSpec>) registrar.getComponents()) {
            String name = component.name;
            if (name != null) {
                TracedFactory tracedFactory = new TracedFactory(name, component);
                int type = component.type;
                Set events = component.events;
                Set interfaces = component.interfaces;
                Set dependencies = component.dependencies;
                int instantiation = component.instantiation;
                component = new ComponentSpec(name, interfaces, dependencies, instantiation, type, tracedFactory, events);
            }
            list.add(component);
        }
        return list;
    }

    @Override
    public String toString() {
        // Only kind 16 has its own name.
        switch (this.kind) {
            case 16:
                return "EmptyConsumer";
            default:
                return super.toString();
        }
    }
}
