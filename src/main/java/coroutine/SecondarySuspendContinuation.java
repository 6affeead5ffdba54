package coroutine;

import app.util2.CommonUtils;

import Q5.e_2;
import Q5.j_2;

import S5.c_2;

import Z5.p_2;

import a3.r_2;

/**
 * Holds the state that invokeRemoteWithConfig keeps across suspensions.
 */
public final class SecondarySuspendContinuation extends c_2 {
    public j_2 source;
    public p_2 collector;
    public r_2 target;
    public Object result;
    public int flags;

    public SecondarySuspendContinuation(e_2 continuation) {
        super(continuation);
    }

    /**
     * Resumes the coroutine execution.
     * Sets the result state and delegates to state machine handler.
     */
    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets the top bit of flags on every resume and leaves the lower bits unchanged.
        this.flags |= Integer.MIN_VALUE;
        return CommonUtils.invokeRemoteWithConfig(null, null, this);
    }
}
