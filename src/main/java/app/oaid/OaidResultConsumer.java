package app.oaid;

import android.text.TextUtils;

import com.tencent.bugly.proguard.F_2;

import util.ExceptionFactory;

import java.util.ArrayList;

import app.clash.config.ClashCallable;
import app.core.AppContext;
import app.di.ServiceLocator;
import loader.ResultLoader;
import app.support.AppLogger;
import app.support.AppLogger;

import s5.o;

/**
 * Kind 1 validates a string and fills the cache; any other kind logs the error and fails it.
 */
public final class OaidResultConsumer implements o, x5.c_2 {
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
                // Strings made only of zeros and dashes count as no value.
                if (TextUtils.isEmpty(str) || str.matches("[0-]+")) {
                    this.cache.fail();
                    return;
                }
                this.cache.finished = true;
                this.cache.value = str;
                ArrayList<DeferredObserver> pairSnapshot = new ArrayList<>((ArrayList<DeferredObserver>) this.cache.observers);
                for (DeferredObserver pair : pairSnapshot) {
                    ((ArrayList) pair.cache.observers).remove(pair);
                    ((F5.a_2) pair.observer).b(str);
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
    public final void d(F5.a_2 observer) {
        if (this.cache.finished) {
            if (TextUtils.isEmpty((String) this.cache.value)) {
                observer.a(new Throwable(AppContext.getApplication().getString(2131820923)));
            } else {
                observer.b((String) this.cache.value);
            }
        } else {
            ((ArrayList) this.cache.observers).add(new DeferredObserver(this.cache, observer));
            // loaded keeps the SDK load from starting twice while observers queue.
            if (!this.cache.loaded) {
                this.cache.loaded = true;
                if (ResultLoader.instance == null) {
                    ResultLoader.instance = new ResultLoader(6, false);
                }
                ResultLoader resultLoader = ResultLoader.instance;
                ClashCallable callable = new ClashCallable(resultLoader, 5);
                // Loads an IdSupplier, then kind-1 OaidSdkStep turns it into a string or a
                // permission request.
                F5.h_2 loaded = ((F_2) resultLoader.proxy).b(callable).c(u5.b_2.a());
                OaidSdkStep sdkStep = new OaidSdkStep(resultLoader, 1);
                s5.l_2 source = new F5.f_2(loaded, sdkStep, 0).c(u5.b_2.a());
                C0.b_2 autoDispose = w3.a_2.a(o5.e_2.p0);
                OaidResultConsumer onSuccess = new OaidResultConsumer(this.cache, 1);
                OaidResultConsumer onError = new OaidResultConsumer(this.cache, 2);
                C5.a_2 scope = (C5.a_2) (s5.c_2) autoDispose.b;
                B5.b_2 consumerObserver = new B5.b_2(onSuccess, onError);
                try {
                    source.e(new o5.c_2(scope, consumerObserver));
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
