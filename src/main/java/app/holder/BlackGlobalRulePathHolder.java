package app.holder;

/**
 * Event bus event: the global block rule file changed; subscribers read the new path themselves.
 */
public final class BlackGlobalRulePathHolder {
}
