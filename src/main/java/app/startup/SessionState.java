/*
 * Records whether MMKV.l("common").c() returned -1 as firstRun, creates an F_2, and keeps the
 * Singles that FlagStep adds and removes.
 */
package app.startup;

import io.reactivex.Single;

import com.tencent.bugly.proguard.F_2;
import com.tencent.mmkv.MMKV;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public final class SessionState {
    public static SessionState instance;
    public final boolean firstRun;
    public final F_2 reporter;
    public final List<Single> pendingTasks;

    public SessionState() {
        this.reporter = new F_2();
        LinkedList<Single> tasks = new LinkedList<>();
        // synchronizedList makes each add and remove atomic; iterating it still needs a lock on
        // the list.
        this.pendingTasks = Collections.synchronizedList(tasks);
        MMKV mmkv = MMKV.l("common");
        this.firstRun = mmkv.c() == -1;
    }
}
