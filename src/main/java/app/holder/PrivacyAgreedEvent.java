package app.holder;

/**
 * Event bus event: the user agreed to the privacy policy.
 */
public final class PrivacyAgreedEvent {
}
