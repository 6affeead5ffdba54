/*
 * Serves as both an Rx Action and an Rx Function. run records in the MMKV "common" store that the
 * phone-state question was asked. apply ignores its input and answers with a one-item Single of
 * TRUE.
 */
package mapping;

import com.tencent.mmkv.MMKV;

import io.reactivex.Single;
import io.reactivex.functions.Action;
import io.reactivex.functions.Function;

/**
 * Kind 1: runs when the phone-state permission request of the OAID lookup ends, whatever its
 * answer; the "common" store then remembers that the user was asked, so the next start does not ask
 * again (PhoneStateOaidLoader reads it).
 * Kind 14: after the settings screen's per-app list was saved and the running core reloaded, the
 * save ends with TRUE like its other branches (SettingResultHandler).
 */
public final class ResultMapper implements Action, Function {
    public final int kind;

    public ResultMapper(int kind) {
        this.kind = kind;
    }

    @Override
    public void run() {
        // This flag is written whatever the user answered, so it marks that the question was
        // asked, not that it was refused.
        MMKV.l("common").encode("phone_state_denied", true);
    }

    @Override
    public Object apply(Object reloaded) {
        return Single.just(Boolean.TRUE);
    }
}
