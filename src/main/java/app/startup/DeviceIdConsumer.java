/*
 * Carries out both sides of the readiness handshake for a StartupGate. As a SingleOnSubscribe,
 * used by observeReady, it queues a subscriber in the gate's pending list or answers it directly,
 * depending on the gate's state. As a Consumer of kind 0, it receives the zipped device
 * identifiers, stores each non-empty one in DeviceStore, marks the gate ready and releases every
 * queued subscriber with TRUE. Any other kind treats the value as a Throwable, resets the gate to
 * 0 and fails the queued subscribers.
 */
package app.startup;

import android.text.TextUtils;

import app.prefs.DeviceStore;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.functions.Consumer;
import io.reactivex.SingleEmitter;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public final class DeviceIdConsumer implements Consumer, SingleOnSubscribe {
    /**
     * Chooses the branch in accept; subscribe ignores it.
     */
    public final int kind;
    public final StartupGate owner;

    @Override
    public final void subscribe(SingleEmitter observer) {
        StartupGate requester = owner;
        int stateFlag = requester.state;
        LinkedList<SingleEmitter> emitters = requester.pending;
        // State 0 queues and starts init, 1 only queues, 2 succeeds at once; any other value emits
        // nothing, leaving the subscriber waiting.
        if (stateFlag != 0) {
            if (stateFlag != 1) {
                if (stateFlag == 2) {
                    observer.onSuccess(Boolean.TRUE);
                }
            } else {

                emitters.add(observer);
            }
        } else {

            emitters.add(observer);
            // startInit returns without work when privacy is not agreed, so the emitter stays
            // queued at state 0 and a later subscribe tries again.
            requester.startInit();
        }
    }

    @Override
    public void accept(Object value) {
        switch (this.kind) {
            case 0: {
                // Expects at least six String elements in this order; a shorter array or a
                // non-String element throws inside the consumer.
                Object[] values = (Object[]) value;

                StartupGate deviceIdRequester = this.owner;
                String machineCode = (String)values[0];
                String oaid = (String)values[1];
                String imei = (String)values[2];
                String androidId = (String)values[3];
                String mac = (String)values[4];
                String guid = (String)values[5];
                boolean isMachineCodeEmpty = TextUtils.isEmpty(machineCode);

                // Null or empty ids are skipped, so whatever DeviceStore already holds for that
                // key is kept.
                if (!isMachineCodeEmpty) {
                    DeviceStore.getInstance().put("machinecode", machineCode);
                }

                isMachineCodeEmpty = TextUtils.isEmpty(oaid);

                if (!isMachineCodeEmpty) {
                    DeviceStore.getInstance().put("oaid", oaid);
                }

                isMachineCodeEmpty = TextUtils.isEmpty(imei);

                if (!isMachineCodeEmpty) {
                    DeviceStore.getInstance().put("imei", imei);
                }

                isMachineCodeEmpty = TextUtils.isEmpty(androidId);

                if (!isMachineCodeEmpty) {
                    DeviceStore.getInstance().put("androidid", androidId);
                }

                isMachineCodeEmpty = TextUtils.isEmpty(mac);

                if (!isMachineCodeEmpty) {
                    DeviceStore.getInstance().put("mac", mac);
                }

                isMachineCodeEmpty = TextUtils.isEmpty(guid);

                if (!isMachineCodeEmpty) {
                    DeviceStore.getInstance().put("guid", guid);
                }

                // Set before notifying so a subscriber arriving during a callback is answered at
                // once, not queued.
                deviceIdRequester.state = 2;
                LinkedList<SingleEmitter> snapshot = deviceIdRequester.pending;
                // Copy, then clear, so a callback that subscribes again cannot change the list
                // being iterated.
                List<SingleEmitter> copy = new ArrayList<>(snapshot);
                deviceIdRequester.pending.clear();

                for (SingleEmitter emitter : copy) {
                    Boolean success = Boolean.TRUE;
                    emitter.onSuccess(success);
                }
                break;
            }
            default: {
                // Covers kind 1 and any other kind; resetting to 0 lets the next subscribe start
                // initialization again.
                Throwable exception = (Throwable) value;
                StartupGate failureTarget = this.owner;
                failureTarget.state = 0;
                LinkedList<SingleEmitter> snapshot = failureTarget.pending;
                List<SingleEmitter> copy = new ArrayList<>(snapshot);
                failureTarget.pending.clear();

                for (SingleEmitter emitter : copy) {
                    emitter.onError(exception);
                }
            }
        }
    }

    public DeviceIdConsumer(StartupGate owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }
}
