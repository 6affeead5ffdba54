package app.holder;

/**
 * Event bus event: the inbound block rule file changed; subscribers read the new path themselves.
 */
public final class BlackInRulePathHolder {
}
