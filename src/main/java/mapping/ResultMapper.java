package mapping;

import com.tencent.mmkv.MMKV;

import io.reactivex.functions.Action;

/**
 * Kind 1: runs when the phone-state permission request of the OAID lookup ends, whatever its
 * answer; the "common" store then remembers that the user was asked, so the next start does not ask
 * again (PhoneStateOaidLoader reads it).
 */
public final class ResultMapper implements Action {
    public final int kind;

    public ResultMapper(int kind) {
        this.kind = kind;
    }

    @Override
    public void run() {
        MMKV.l("common").encode("phone_state_denied", true);
    }
}
