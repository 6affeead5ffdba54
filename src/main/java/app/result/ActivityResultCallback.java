/*
 * Every result is passed unchanged to onFileChosen as Object, including a cancelled pick, so
 * implementers cast it back to ActivityResult and check its result code.
 */
package app.result;

/**
 * Receives an activity result (the file picker's) as the served launcher's callback.
 */
public interface ActivityResultCallback extends androidx.activity.result.ActivityResultCallback<androidx.activity.result.ActivityResult> {
    void onFileChosen(Object result);

    @Override
    default void onActivityResult(androidx.activity.result.ActivityResult result) {
        onFileChosen(result);
    }
}
