package app.holder;

/**
 * Event bus event: the outbound block rule file changed; subscribers read the new path themselves.
 */
public final class BlackOutRulePathHolder {
}
