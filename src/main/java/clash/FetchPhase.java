/*
 * The three fetch stages a FetchStatus carries in its action element.
 */
package clash;

public enum FetchPhase {
    FetchConfiguration,
    FetchProviders,
    Verifying
}
