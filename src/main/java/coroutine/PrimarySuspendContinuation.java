package coroutine;

import app.util2.CommonUtils;

import Q5.e_2;
import Q5.j_2;

import S5.c_2;

import Z5.p_2;

import a3.r_2;

/**
 * Holds the state that invokeRemoteSuspending keeps across suspensions.
 */
public final class PrimarySuspendContinuation extends c_2 {
    public j_2 source;
    public p_2 collector;
    public r_2 target;
    public Object result;
    public int flags;

    public PrimarySuspendContinuation(e_2 continuation) {
        super(continuation);
    }

    /**
     * Entry point for coroutine execution.
     * Sets the result and delegates to the suspension state machine.
     */
    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets the top bit of flags on every resume and leaves the lower bits unchanged.
        this.flags |= Integer.MIN_VALUE;
        return CommonUtils.invokeRemoteSuspending(null, null, this);
    }
}
