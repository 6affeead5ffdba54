/*
 * A no-op Huawei task success listener that discards the result it receives.
 */
package app.tasks;

import com.huawei.hmf.tasks.OnSuccessListener;

public final class SuccessListener implements OnSuccessListener<Object> {
    @Override
    public void onSuccess(Object obj) {
    }
}
