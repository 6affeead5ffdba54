package app.holder;

/**
 * Event bus event: the global rule file changed; subscribers read the new path themselves.
 */
public final class GlobalRulePathHolder {
}
