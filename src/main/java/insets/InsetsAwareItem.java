package insets;

/**
 * Marks a fragment that a BaseActivity or BaseDialog tells about window insets.
 */
public interface InsetsAwareItem {
}
