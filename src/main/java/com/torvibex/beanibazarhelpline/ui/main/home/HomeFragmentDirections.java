/*
 * Navigation helper whose one method returns an argument-free NavDirections for the
 * action_city_updates action.
 */
package com.torvibex.beanibazarhelpline.ui.main.home;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.torvibex.beanibazarhelpline.R;

public class HomeFragmentDirections {
    @NonNull
    public static NavDirections actionCityUpdates() {
        return new ActionOnlyNavDirections(R.id.action_city_updates);
    }
}
