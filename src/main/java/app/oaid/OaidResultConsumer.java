/*
 * Serves the OAID from the MdidSdkHelper SDK to Single subscribers through an OaidCache, queuing
 * DeferredObserver pairs until a single lookup ends. The first subscriber starts that lookup: the
 * shared ResultLoader is wrapped in a ClashCallable, deferred, then flat-mapped through
 * OaidSdkStep of kind 1. The kind 1 consumer checks the resulting string and answers the queue.
 * Any other kind logs the error and hands over to OaidCache.fail.
 */
package app.oaid;

import android.text.TextUtils;



import util.ExceptionFactory;

import java.util.ArrayList;

import app.clash.config.ClashCallable;
import app.core.AppContext;
import app.di.ServiceLocator;

import app.support.AppLogger;

import io.reactivex.SingleOnSubscribe;
import io.reactivex.Single;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.AutoDisposeConverter;
import com.uber.autodispose.SingleSubscribeProxy;
import io.reactivex.internal.observers.ConsumerSingleObserver;
import com.uber.autodispose.ScopeProvider;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.SingleEmitter;
import io.reactivex.functions.Consumer;

public final class OaidResultConsumer implements SingleOnSubscribe, Consumer {
    public OaidResultConsumer(OaidCache oaidCache, int i) {
        this.kind = i;
        this.cache = oaidCache;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.kind) {
            case 1:
                String str = (String) obj;
                this.cache.getClass();
                // Rejects empty strings and strings made only of zeros and dashes. For example,
                // "00000000-0000-0000-0000-000000000000" matches [0-]+, so it goes to cache.fail
                // instead of being stored.
                if (TextUtils.isEmpty(str) || str.matches("[0-]+")) {
                    this.cache.fail();
                    return;
                }
                // finished is set before notifying, so a subscriber added during onSuccess is
                // answered from value.
                this.cache.finished = true;
                this.cache.value = str;
                // The loop runs over a copy because each pair is removed from the live list inside
                // it.
                ArrayList<DeferredObserver> pairSnapshot = new ArrayList<>((ArrayList<DeferredObserver>) this.cache.observers);
                for (DeferredObserver pair : pairSnapshot) {
                    ((ArrayList) pair.cache.observers).remove(pair);
                    ((SingleEmitter) pair.observer).onSuccess(str);
                }
                return;
            default:
                Throwable th = (Throwable) obj;
                this.cache.getClass();
                ((AppLogger) ServiceLocator.getInstance(AppLogger.class)).logErrorWithCause("com.calvenia.common.utils.OAIDHelper", "get oaid failed", th);
                this.cache.fail();
                return;
        }
    }

    @Override
    public final void subscribe(SingleEmitter observer) {
        if (this.cache.finished) {
            if (TextUtils.isEmpty((String) this.cache.value)) {
                observer.onError(new Throwable(AppContext.getApplication().getString(2131820923)));
            } else {
                observer.onSuccess((String) this.cache.value);
            }
        } else {
            ((ArrayList) this.cache.observers).add(new DeferredObserver(this.cache, observer));
            // Only the first subscriber reaches this block, because loaded is set before the chain
            // is subscribed.
            if (!this.cache.loaded) {
                this.cache.loaded = true;
                if (ResultLoader.instance == null) {
                    ResultLoader.instance = new ResultLoader(6, false);
                }
                ResultLoader resultLoader = ResultLoader.instance;
                ClashCallable callable = new ClashCallable(resultLoader, 5);
                // Single.defer calls the ClashCallable at subscription time. observeOn moves the
                // flatMap and both consumers onto the main thread.
                Single loaded = Single.defer(callable).observeOn(AndroidSchedulers.mainThread());
                OaidSdkStep sdkStep = new OaidSdkStep(resultLoader, 1);
                Single source = loaded.flatMap(sdkStep).observeOn(AndroidSchedulers.mainThread());
                AutoDisposeConverter autoDispose = AutoDispose.autoDisposable(ScopeProvider.UNBOUND);
                OaidResultConsumer onSuccess = new OaidResultConsumer(this.cache, 1);
                OaidResultConsumer onError = new OaidResultConsumer(this.cache, 2);
                ConsumerSingleObserver consumerObserver = new ConsumerSingleObserver(onSuccess, onError);
                try {
                    ((SingleSubscribeProxy) source.as(autoDispose)).subscribe(consumerObserver);
                } catch (NullPointerException e) {
                    throw e;
                } catch (Throwable e) {
                    throw ExceptionFactory.npeWithCause(e, "subscribeActual failed", e);
                }
            }
        }
    }

    public final int kind;
    public final OaidCache cache;
}
