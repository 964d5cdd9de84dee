/*
 * Lets code reach the navigation controller through this interface instead of a concrete activity.
 */
package app.client.core;

import androidx.navigation.NavController;

/**
 * What hands out the app's navigation controller.
 */
public interface NavigatorHost {
    NavController getNavController();
}
