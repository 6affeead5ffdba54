package app.rule;

import app.account.CommonRepository;
import app.account.RulePathListener;
import base.ReactiveSource;
import org.greenrobot.eventbus.Subscribe;
import app.holder.ConfigHolder;
import app.network.ConfigTask;
import operators.FallbackSource;
import app.rx.DeferredSource;
import io.reactivex.schedulers.Schedulers;
import app.sync.CertLoader;

import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseRuleSource extends CertLoader {


  public RulePathListener listener;

  public BaseRuleSource(String cryptoKey) {
    super(cryptoKey);
  }

  /**
   * Registers on the bus only when a cached cert loads; without one, this source never hears of
   * config changes.
   */
  @Override public final boolean loadCachedCert() {
    boolean hasCachedCert = super.loadCachedCert();
    if (!hasCachedCert) {
      return false;
    }
    CommonRepository.getInstance().getBus().register(this);
    return true;
  }

  @Override public final ReactiveSource loadObservable(String url) {
    // Loads on the I/O scheduler and falls back to FALSE instead of failing.
    return new FallbackSource(
        new DeferredSource(new ConfigTask(url, 5), 1).subscribeOn(Schedulers.io()), null, Boolean.FALSE);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onApiConfigChanged(ConfigHolder holder) {
    // Every config change refetches the cert on the main thread, even when the rule value did not
    // change.
    refreshCert();
  }

  @Override public final void onCertChanged(String path) {
    // Reads the field once, so clearing it between the check and the call cannot lead to a null
    // call.
    RulePathListener listener = this.listener;
    if (listener != null) {
      listener.onRulePathChanged(path);
    }
  }
}
