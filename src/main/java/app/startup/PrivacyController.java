package app.startup;

/** A service VPNProvider registers in the ServiceLocator at start-up under its own class. */
public final class PrivacyController {
    public static PrivacyController instance;
}
