package app.rule;

import app.account.CommonRepository;
import app.account.RulePathListener;
import io.reactivex.Single;
import org.greenrobot.eventbus.Subscribe;
import app.holder.ConfigHolder;
import app.network.ConfigTask;
import io.reactivex.internal.operators.single.SingleOnErrorReturn;
import io.reactivex.schedulers.Schedulers;
import app.sync.CertLoader;

import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseRuleSource extends CertLoader {


  public RulePathListener listener;

  public BaseRuleSource(String cryptoKey) {
    super(cryptoKey);
  }

  /**
   * Registers on the bus on the first start only (CertLoader.loadCachedCert is true once), so
   * repeated starts never register twice.
   */
  @Override public final boolean loadCachedCert() {
    boolean hasCachedCert = super.loadCachedCert();
    if (!hasCachedCert) {
      return false;
    }
    CommonRepository.getInstance().getEventBus().register(this);
    return true;
  }

  @Override public final Single loadObservable(String url) {
    // Loads on the I/O scheduler and falls back to FALSE instead of failing.
    return new SingleOnErrorReturn(
        Single.create(new ConfigTask(url, 5)).subscribeOn(Schedulers.io()), null, Boolean.FALSE);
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
