/*
 * Annotation kept at runtime so reflection can read its three attributes: thread mode, sticky flag
 * and priority, defaulting to POSTING, false and 0.
 */
package app.dispatch2;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.greenrobot.eventbus.ThreadMode;

@Retention(RetentionPolicy.RUNTIME)
public @interface Subscribe {

    /** See {@link ThreadMode}. */
    ThreadMode threadMode() default ThreadMode.POSTING;

    boolean sticky() default false;

    int priority() default 0;

}
