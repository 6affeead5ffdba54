package app.login;

/**
 * The screen that hosts a login page (LoginActivity): the pages hand its login results back to it.
 */
public interface PageOwner {
}
