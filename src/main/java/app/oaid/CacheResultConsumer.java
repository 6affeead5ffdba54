/*
 * Serves an OAID string to Single subscribers through an OaidCache, and starts one lookup chain
 * the first time anyone subscribes to that cache. As a SingleOnSubscribe it answers at once from a
 * finished cache, or it queues a PendingObserver. As a Consumer it receives the chain's result
 * (kind 1) or error (other kinds) and drains the queue. The chain begins at the shared
 * PhoneStateOaidLoader and falls through three AppHandler error handlers, all observed on the main
 * thread. The cache's loaded flag keeps a second chain from starting, and its finished flag sends
 * later subscribers to the stored answer.
 */
package app.oaid;

import android.text.TextUtils;

import app.core.AppContext;
import app.handlers.AppHandler;

import util.ExceptionFactory;

import java.util.ArrayList;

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

public final class CacheResultConsumer implements SingleOnSubscribe, Consumer {
    /**
     * The same OaidCache is read by subscribe and written by the success and error consumers built
     * from it, so all of them share one value, queue and set of flags.
     */
    public final OaidCache cache;

    /**
     * With kind 1, accept takes its argument as the success string. Any other kind takes it as a
     * Throwable. subscribe ignores kind.
     */
    public CacheResultConsumer(OaidCache cache2, int i) {
        this.kind = i;
        this.cache = cache2;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.kind) {
            case 1:
                String str = (String) obj;
                // finished is set before notifying, so a subscriber added from inside onSuccess is
                // answered from the cache instead of queued. An empty string is stored as is:
                // queued subscribers get onSuccess(""), but later ones get the error, because
                // subscribe treats an empty value as failure.
                this.cache.finished = true;
                this.cache.value = str;
                // The loop runs over a copy because each pair is removed from the live list inside
                // it. Removing from the list while iterating it directly would throw
                // ConcurrentModificationException.
                ArrayList<PendingObserver> pairSnapshot = new ArrayList<>((ArrayList<PendingObserver>) this.cache.observers);
                for (PendingObserver pair : pairSnapshot) {
                    ((ArrayList) pair.cache.observers).remove(pair);
                    ((SingleEmitter) pair.observer).onSuccess(str);
                }
                return;
            default:
                Throwable th = (Throwable) obj;
                // The error path sets finished but leaves value null, so later subscribers take
                // the isEmpty branch and get the same resource-string error.
                this.cache.finished = true;
                ArrayList<PendingObserver> pairSnapshot2 = new ArrayList<>((ArrayList<PendingObserver>) this.cache.observers);
                for (PendingObserver pair2 : pairSnapshot2) {
                    ((ArrayList) pair2.cache.observers).remove(pair2);
                    ((SingleEmitter) pair2.observer).onError(new Throwable(AppContext.getApplication().getString(2131820923)));
                }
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
            ((ArrayList) this.cache.observers).add(new PendingObserver(this.cache, observer));
            // Only the first subscriber on a cache starts the chain, because loaded is set before
            // subscribing. Everyone else just waits in the queue.
            if (!this.cache.loaded) {
                this.cache.loaded = true;
                if (PhoneStateOaidLoader.instance == null) {
                    PhoneStateOaidLoader.instance = new PhoneStateOaidLoader();
                }
                PhoneStateOaidLoader phoneStateOaidLoader = PhoneStateOaidLoader.instance;
                OaidStepConsumer phoneStateSource = new OaidStepConsumer(phoneStateOaidLoader, 0);
                // Subscribing on the main thread means OaidStepConsumer registers lifecycle
                // callbacks and starts requestOaid from the main thread.
                Single phoneState = Single.create(phoneStateSource).subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread());
                // An error from the stage before goes to the AppHandler of kind 11, 12 or 13, and
                // the Single it returns takes that stage's place. accept gets an error only if the
                // last stage also errors.
                Single firstStep = phoneState.onErrorResumeNext(new AppHandler(11)).observeOn(AndroidSchedulers.mainThread());
                Single secondStep = firstStep.onErrorResumeNext(new AppHandler(12)).observeOn(AndroidSchedulers.mainThread());
                Single thirdStep = secondStep.onErrorResumeNext(new AppHandler(13)).observeOn(AndroidSchedulers.mainThread());
                // The UNBOUND scope ties the subscription to no lifecycle, so it runs until the
                // Single itself ends.
                AutoDisposeConverter autoDispose = AutoDispose.autoDisposable(ScopeProvider.UNBOUND);
                CacheResultConsumer onSuccess = new CacheResultConsumer(this.cache, 1);
                CacheResultConsumer onError = new CacheResultConsumer(this.cache, 2);
                ConsumerSingleObserver consumerObserver = new ConsumerSingleObserver(onSuccess, onError);
                try {
                    ((SingleSubscribeProxy) thirdStep.as(autoDispose)).subscribe(consumerObserver);
                } catch (NullPointerException e) {
                    // A NullPointerException passes through unchanged. Any other Throwable from
                    // subscribe goes to ExceptionFactory.npeWithCause, and the result is thrown.
                    throw e;
                } catch (Throwable e) {
                    throw ExceptionFactory.npeWithCause(e, "subscribeActual failed", e);
                }
            }
        }
    }

    public final int kind;
}
