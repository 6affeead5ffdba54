// Stand-in for Huawei HMS's task listener (com.huawei.hmf:tasks, not served): app.tasks.SuccessListener implements it.
package com.huawei.hmf.tasks;

/** Told the result of a task that succeeded. */
public interface OnSuccessListener<TResult> {
    void onSuccess(TResult result);
}
