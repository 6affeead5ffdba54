/*
 * A no-op Huawei task failure listener that ignores the exception it receives.
 */
package app.tasks;

import com.huawei.hmf.tasks.OnFailureListener;

public final class FailureListener implements OnFailureListener {
    @Override
    public void onFailure(Exception e) {
    }
}
