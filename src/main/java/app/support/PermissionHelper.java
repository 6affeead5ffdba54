package app.support;

/**
 * The permission requester as the request steps (PermissionRequestFunction, PermissionRetryFunction,
 * PermissionDialogConsumer) name it; PermissionRequester is the one class.
 */
public abstract class PermissionHelper {
}
