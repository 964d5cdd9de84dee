package app.client.core;

import b.q.f;

/**
 * What hands out the app's navigation controller.
 */
public interface NavigatorHost {
    f getNavController();
}
