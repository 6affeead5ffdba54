package app.holder;

/**
 * Event bus event: the inbound rule file changed; subscribers read the new path themselves.
 */
public final class InRulePathHolder {
}
