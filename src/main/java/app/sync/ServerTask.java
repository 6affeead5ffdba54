/*
 * Has three roles, chosen by kind. As a SingleOnSubscribe it races requests to a list of server
 * URLs: kind 0 GETs each URL's /ping path, other kinds send a HEAD to each URL, the first success
 * emits its URL, and FailureCounter fails the Single once every request has failed. As a Function
 * it turns a plans response into plans ordered like the id list in items. As a Consumer it logs
 * whether setting the API servers succeeded (kind 4) or failed.
 */
package app.sync;

import app.account.CommonRepository;
import app.di.ServiceLocator;
import retrofit2.Response;
import app.network.ApiRequest;
import app.network.MillisTimeout;
import app.network.RequestTracker;
import app.network.ResultMapper;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.Single;
import io.reactivex.internal.observers.ConsumerSingleObserver;

import io.reactivex.SingleEmitter;

import app.fetch.UrlFetcher;
import app.support.AppLogger;

import com.calvenia.datacenter.http.modules.base.trans.shop.beans.PlansBean;
import com.calvenia.datacenter.http.modules.base.trans.shop.beans.PlansByIdBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import util.Counter;

@SuppressWarnings({"UngroupedOverloads", "rawtypes", "unchecked"})
public final class ServerTask implements SingleOnSubscribe, Function, Consumer {
    public final int kind;
    // Server URLs, product ids or the logged value, depending on the role.
    public final List items;

    public ServerTask(int kind, List items) {
        this.kind = kind;
        this.items = items;
    }

    // Emits the first server URL whose request succeeds; fails once every request has failed.
    @Override
    public void subscribe(SingleEmitter observer) {
        List servers = this.items;
        switch (this.kind) {
            case 0: {
                // A single server needs no probe and is emitted at once; an empty list starts no
                // request and emits nothing.
                if (servers.size() == 1) {
                    observer.onSuccess((String) servers.get(0));
                } else {
                    // Holds every probe's observer so the first success can cancel the rest.
                    CompositeDisposable composite = new CompositeDisposable();
                    int total = servers.size();
                    // One counter for all probes; FailureCounter fails the Single when it reaches
                    // total.
                    Counter counter = new Counter(Integer.valueOf(0));
                    for (String url : (List<String>) servers) {
                        AtomicInteger requestCounter = UrlFetcher.requestCounter;
                        // Avoids a double slash: "base/" and "base" both become "base/ping".
                        String pingUrl = url.concat(url.endsWith("/") ? "ping" : "/ping");
                        ApiRequest request = new ApiRequest(pingUrl);
                        // Marks the ping so ApiServerManager ignores its I/O errors, and a failing
                        // probe cannot start another search.
                        request.forceRefresh = true;
                        request.refreshApiVersion();
                        // request.channelId is passed as a millisecond timeout when set; null
                        // passes no timeout.
                        Integer timeout = request.channelId;
                        Single<Response<String>> responsePipeline = request.getApi()
                                .getText(timeout == null ? null : MillisTimeout.ofMillis(timeout.intValue()),
                                        null, null, null, null, null, null, pingUrl);
                        ResultMapper checkMapper = new ResultMapper(request, 0);
                        Single checked = responsePipeline.onErrorResumeNext(checkMapper);
                        ResultMapper resultMapper = new ResultMapper(request, 1);
                        // Requests run on the io scheduler and results return on the main thread,
                        // so the callbacks and the shared Counter are only touched from the main
                        // thread.
                        Single scheduled = RequestTracker.retainUntilDone(
                                checked.map(resultMapper).subscribeOn(Schedulers.io()))
                                .observeOn(AndroidSchedulers.mainThread());
                        ServerPingCallback consumer = new ServerPingCallback(observer, url, composite, 0);
                        FailureCounter onFail = new FailureCounter(counter, total, observer, 0);
                        ConsumerSingleObserver disposable = new ConsumerSingleObserver(consumer, onFail);
                        // If an earlier success already disposed composite, add disposes this
                        // observer at once.
                        scheduled.subscribe(disposable);
                        composite.add(disposable);
                    }
                    // Disposing the Single from outside cancels all probes.
                    observer.setDisposable(composite);
                }
                return;
            }
            default: {
                CompositeDisposable composite = new CompositeDisposable();
                int total = servers.size();
                Counter counter = new Counter(Integer.valueOf(0));
                // Other kinds send HEAD to each URL as given, with no single-server shortcut.
                for (String url : (List<String>) servers) {
                    CommonRepository.getInstance();
                    AtomicInteger requestCounter = UrlFetcher.requestCounter;
                    ApiRequest request = new ApiRequest(url);
                    request.refreshApiVersion();
                    Integer timeout = request.channelId;
                    Single<Response<Void>> responsePipeline = request.getApi()
                            .head(timeout == null ? null : MillisTimeout.ofMillis(timeout.intValue()),
                                    null, null, null, null, null, null, url);
                    ResultMapper checkMapper = new ResultMapper(request, 2);
                    Single checked = responsePipeline.map(checkMapper);
                    ResultMapper resultMapper = new ResultMapper(request, 0);
                    Single scheduled = RequestTracker.retainUntilDone(
                            checked.onErrorResumeNext(resultMapper).subscribeOn(Schedulers.io()))
                            .observeOn(AndroidSchedulers.mainThread());
                    ServerPingCallback consumer = new ServerPingCallback(observer, url, composite, 1);
                    FailureCounter onFail = new FailureCounter(counter, total, observer, 1);
                    ConsumerSingleObserver disposable = new ConsumerSingleObserver(consumer, onFail);
                    scheduled.subscribe(disposable);
                    composite.add(disposable);
                }
                observer.setDisposable(composite);
                return;
            }
        }
    }

    @Override
    public void accept(Object obj) {
        switch (this.kind) {
            // Kind 4 logs success with items; any other kind treats obj as a Throwable and logs
            // the failure.
            case 4: {
                AppLogger logger = (AppLogger) ServiceLocator.getInstance(AppLogger.class);
                StringBuilder sb = new StringBuilder();
                sb.append("SetApiServers success: ").append(this.items);
                String msg = sb.toString();
                logger.logInfo("com.calvenia.vpn.manager.clash.ClashConfigManager", msg);
                return;
            }
            default: {
                Throwable t = (Throwable) obj;
                AppLogger logger = (AppLogger) ServiceLocator.getInstance(AppLogger.class);
                StringBuilder sb = new StringBuilder();
                sb.append("SetApiServers failed: ").append(this.items);
                String msg = sb.toString();
                logger.logErrorWithCause("com.calvenia.vpn.manager.clash.ClashConfigManager", msg, t);
                return;
            }
        }
    }

    @Override
    public Object apply(Object obj) {
        switch (this.kind) {
            // Kind 1 reads a PlansByIdBean and others a PlansBean; both map the same way.
            case 1: {
                PlansByIdBean bean = (PlansByIdBean) obj;
                // Plans indexed by product id; with duplicate ids the last plan wins.
                Map map = new HashMap<>();
                for (PlansBean.PlanGoodsBean plan : bean.getPlans()) {
                    map.put(plan.getProduct_id(), plan);
                }
                List ids = (List) this.items;
                List result = new ArrayList(ids.size());
                Iterator iter = ids.iterator();
                while (iter.hasNext()) {
                    Long id = (Long) iter.next();
                    // The result keeps the order and length of the id list, with null for an id
                    // that has no plan, e.g. ids [7, 9] with only plan 9 give [null, plan 9].
                    result.add(map.get(id));
                }
                return result;
            }
            default: {
                PlansBean bean = (PlansBean) obj;
                Map map = new HashMap<>();
                for (PlansBean.PlanGoodsBean plan : bean.getPlans()) {
                    map.put(plan.getProduct_id(), plan);
                }
                List ids = (List) this.items;
                List result = new ArrayList(ids.size());
                Iterator iter = ids.iterator();
                while (iter.hasNext()) {
                    Long id = (Long) iter.next();
                    result.add(map.get(id));
                }
                return result;
            }
        }
    }
}
