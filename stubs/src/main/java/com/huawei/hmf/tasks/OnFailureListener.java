// Stand-in for Huawei HMS's task listener (com.huawei.hmf:tasks, not served): app.tasks.FailureListener implements it.
package com.huawei.hmf.tasks;

/** Told the exception of a task that failed. */
public interface OnFailureListener {
    void onFailure(Exception e);
}
