/*
 * Gives screens a do-nothing default for user changes, so only those that react need to override
 * it.
 */
package app;

import app.model.User;

/**
 * A screen that shows the session's data; it is told when the user is loaded or replaced, and a
 * null user means the session ended.
 */
public interface ItemListHost {
    default void onUserLoaded(User user) {
    }
}
