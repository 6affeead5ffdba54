package app.holder;

/**
 * Event bus event: the outbound rule file changed; subscribers read the new path themselves.
 */
public final class OutRulePathHolder {
}
