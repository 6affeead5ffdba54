/*
 * subscribe emits FALSE when the current version code equals what MMKV.l("common").b() returns.
 * Otherwise it adds its Single to the owner's pendingTasks and emits TRUE. As a Function of kind
 * 1, it observes that Single on the main thread and maps it through a kind-2 FlagStep. The kind-2
 * step removes the Single from pendingTasks and passes each value through unchanged.
 */
package app.startup;

import com.tencent.mmkv.MMKV;

import app.core.AppContext;
import io.reactivex.Single;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.functions.Function;
import io.reactivex.SingleEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Scheduler;

public final class FlagStep implements SingleOnSubscribe, Function {
    public final int kind;
    public final SessionState owner;
    public final Single item;

    @Override
    public Object apply(Object value) {
        switch (this.kind) {
            case 1: {
                // 切换线程执行任务，完成后移出待处理列表
                SessionState host = this.owner;
                // Despite the variable name, this is the main-thread scheduler.
                Scheduler io = AndroidSchedulers.mainThread();
                Single worker = item;
                Single scheduled = worker.observeOn(io);
                // The kind-2 step shares the owner and the same Single, so it removes exactly the
                // entry that subscribe added.
                FlagStep next = new FlagStep(host, worker, 2);
                Single result = scheduled.map(next);
                return result;
            }
            default: {
                SessionState registry = this.owner;
                Single entry = item;
                // Removal uses equals on the Single; if the entry is absent the list is left
                // unchanged.
                registry.pendingTasks.remove(entry);
                return value;
            }
        }
    }

    @Override
    public void subscribe(SingleEmitter observer) {
        // 版本号与保存值不同时加入待处理列表
        int currentSid = AppContext.getVersionCode();
        boolean unchanged = currentSid == MMKV.l("common").b();
        Boolean state;
        SessionState in = this.owner;
        if (unchanged) {
            state = Boolean.FALSE;
        } else {
            in.pendingTasks.add(this.item);
            state = Boolean.TRUE;
        }

        observer.onSuccess(state);

    }

    public FlagStep(SessionState owner, Single item, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.item = item;
    }

}
