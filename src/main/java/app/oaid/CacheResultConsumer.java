package app.oaid;

import android.text.TextUtils;

import app.core.AppContext;
import app.handlers.AppHandler;

import util.ExceptionFactory;

import java.util.ArrayList;

import s5.o;

/**
 * Kind 1 handles a successful string, any other kind handles a Throwable; as a source it starts
 * the phone-state chain once.
 */
public final class CacheResultConsumer implements o, x5.c_2 {
    public final OaidCache cache;

    public CacheResultConsumer(OaidCache cache2, int i) {
        this.kind = i;
        this.cache = cache2;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.kind) {
            case 1:
                String str = (String) obj;
                // Set finished before notifying so an observer resubscribing from its callback is
                // answered directly instead of queued.
                this.cache.finished = true;
                this.cache.value = str;
                ArrayList<PendingObserver> pairSnapshot = new ArrayList<>((ArrayList<PendingObserver>) this.cache.observers);
                for (PendingObserver pair : pairSnapshot) {
                    ((ArrayList) pair.cache.observers).remove(pair);
                    ((F5.a_2) pair.observer).b(str);
                }
                return;
            default:
                Throwable th = (Throwable) obj;
                this.cache.finished = true;
                ArrayList<PendingObserver> pairSnapshot2 = new ArrayList<>((ArrayList<PendingObserver>) this.cache.observers);
                for (PendingObserver pair2 : pairSnapshot2) {
                    ((ArrayList) pair2.cache.observers).remove(pair2);
                    ((F5.a_2) pair2.observer).a(new Throwable(AppContext.getApplication().getString(2131820923)));
                }
                return;
        }
    }

    @Override
    public final void d(F5.a_2 observer) {
        // Once finished, an empty value means the lookup failed, so new subscribers get the error.
        if (this.cache.finished) {
            if (TextUtils.isEmpty((String) this.cache.value)) {
                observer.a(new Throwable(AppContext.getApplication().getString(2131820923)));
            } else {
                observer.b((String) this.cache.value);
            }
        } else {
            ((ArrayList) this.cache.observers).add(new PendingObserver(this.cache, observer));
            // loaded guards against starting a second load while the first is still running.
            if (!this.cache.loaded) {
                this.cache.loaded = true;
                // Lazily creates the shared loader, so every cache drives the same instance.
                if (PhoneStateOaidLoader.instance == null) {
                    PhoneStateOaidLoader.instance = new PhoneStateOaidLoader();
                }
                PhoneStateOaidLoader phoneStateOaidLoader = PhoneStateOaidLoader.instance;
                OaidStepConsumer phoneStateSource = new OaidStepConsumer(phoneStateOaidLoader, 0);
                // Three chained steps follow the phone-state result; each switches back to the
                // same scheduler.
                F5.h_2 phoneState = new E5.i_2(phoneStateSource, 1).g(u5.b_2.a()).c(u5.b_2.a());
                F5.h_2 firstStep = new F5.f_2(phoneState, new AppHandler(11), 2).c(u5.b_2.a());
                F5.h_2 secondStep = new F5.f_2(firstStep, new AppHandler(12), 2).c(u5.b_2.a());
                s5.l_2 thirdStep = new F5.f_2(secondStep, new AppHandler(13), 2).c(u5.b_2.a());
                C0.b_2 autoDispose = w3.a_2.a(o5.e_2.p0);
                CacheResultConsumer onSuccess = new CacheResultConsumer(this.cache, 1);
                CacheResultConsumer onError = new CacheResultConsumer(this.cache, 2);
                C5.a_2 scope = (C5.a_2) (s5.c_2) autoDispose.b;
                B5.b_2 consumerObserver = new B5.b_2(onSuccess, onError);
                try {
                    thirdStep.e(new o5.c_2(scope, consumerObserver));
                } catch (NullPointerException e) {
                    throw e;
                } catch (Throwable e) {
                    // Non-NPE failures during subscription are rethrown wrapped in a
                    // NullPointerException.
                    throw ExceptionFactory.npeWithCause(e, "subscribeActual failed", e);
                }
            }
        }
    }

    public final int kind;
}
