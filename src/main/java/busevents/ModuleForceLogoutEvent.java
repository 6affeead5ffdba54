package busevents;

/**
 * Event bus event on the default bus: a module asks the account repository to end the session.
 */
public final class ModuleForceLogoutEvent {
}
