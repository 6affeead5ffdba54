package app.oaid;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.tencent.bugly.proguard.F_2;

import util.ExceptionFactory;

import app.clash.config.ClashCallable;
import app.core.AppContext;
import app.di.ServiceLocator;
import app.error.ApiException;
import loader.ResultLoader;
import app.support.AppLogger;
import app.util4.ApiResponse;
import app.support.AppLogger;
import signin.ValueHolder;

import s5.o;

/**
 * Kind 0 initialises the SDK, other source kinds request permission; apply kind 1 maps a supplier,
 * other kinds reload after permission.
 */
public final class OaidSdkStep implements o, x5.d_2 {
    public OaidSdkStep(ResultLoader resultLoader, int i) {
        this.kind = i;
        this.owner = resultLoader;
    }

    @Override
    public final void d(F5.a_2 observer) {
        switch (this.kind) {
            case 0:
                ResultLoader resultLoader = this.owner;
                IdSupplier idSupplier = (IdSupplier) resultLoader.idSupplier;
                // A cached supplier is returned without initialising the SDK again.
                if (idSupplier != null) {
                    observer.b(idSupplier);
                    return;
                }
                // Stored before InitSdk because the SDK may call back on resultLoader during or
                // after the call.
                resultLoader.callback = observer;
                int i;
                try {
                    i = MdidSdkHelper.InitSdk(AppContext.getApplication(), false, true, false, false, resultLoader);
                } catch (Error e6) {
                    ((AppLogger) ServiceLocator.getInstance(AppLogger.class)).logErrorWithCause("com.calvenia.common.utils.OAIDSDKHelper", "OAID InitSdk failed", e6);
                    observer.a(new ApiException("OAID InitSdk failed", 0, null));
                    return;
                }
                switch (i) {
                    case 1008611:
                        // Immediate errors clear the callback so a late SDK callback cannot reach
                        // this observer twice.
                        resultLoader.callback = null;
                        observer.f(new ApiException("OAID manufacturer not supported", 0, null));
                        break;
                    case 1008612:
                        resultLoader.callback = null;
                        observer.f(new ApiException("OAID device not supported", 0, null));
                        break;
                    case 1008613:
                        resultLoader.callback = null;
                        observer.f(new ApiException("OAID failed to load config file", 0, null));
                        break;
                    case 1008615:
                        resultLoader.callback = null;
                        observer.f(new ApiException("OAID sdk call error", 0, null));
                        break;
                    case 1008616:
                        resultLoader.callback = null;
                        observer.f(new ApiException("OAID cert not init or check not pass", 0, null));
                        break;
                    default:
                        resultLoader.callback = null;
                        observer.f(new ApiException(ExceptionFactory.withCode(i, "OAID unknown error: "), 0, null));
                        break;
                    // These codes do not clear the callback because the result arrives through it.
                    case 1008610:
                    case 1008614:
                        // the result is delivered later through the SDK callback
                        break;
                }
                return;
            default:
                this.owner.getClass();
                MdidSdkHelper.requestOAIDPermission(AppContext.getApplication(), new ValueHolder(observer, 24));
                return;
        }
    }

    @Override
    public final Object apply(Object obj) {
        switch (this.kind) {
            case 1:
                IdSupplier idSupplier = (IdSupplier) obj;
                this.owner.getClass();
                // Unsupported or limited-without-permission yields an empty string, which the
                // consumer treats as failure.
                if (!idSupplier.isSupported()) {
                    return s5.l_2.b("");
                }
                if (!idSupplier.isLimited()) {
                    return s5.l_2.b(idSupplier.getOAID());
                }
                if (idSupplier.isSupportRequestOAIDPermission()) {
                    F5.h_2 permissionRequest = new E5.i_2(new OaidSdkStep(this.owner, 2), 1).g(u5.b_2.a());
                    return new F5.f_2(permissionRequest, new OaidSdkStep(this.owner, 3), 0);
                }
                return s5.l_2.b("");
            default:
                ApiResponse apiResponse = (ApiResponse) obj;
                // Clears the cached supplier so the reload after permission queries the SDK again.
                this.owner.idSupplier = null;
                F5.h_2 loaded = ((F_2) this.owner.proxy).b(new ClashCallable(this.owner, 5)).c(u5.b_2.a());
                return new F5.f_2(loaded, new OaidSdkStep(this.owner, 1), 0);
        }
    }

    public final int kind;
    public final ResultLoader owner;
}
