/*
 * A Robolectric test that MainActivity, once signed in, starts on the home destination of its
 * navigation graph. Selecting the menu item in its five-item bottom bar must move the
 * NavController to the menu destination.
 */
package com.torvibex.beanibazarhelpline;

import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.torvibex.beanibazarhelpline.ui.main.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;

public class MainActivityTest extends AppTestBase {

    @Test
    public void theBottomBarSwitchesTheDestinationShown() throws Exception {
        signIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        // The NavController is found through the nav_host_fragment view, so it is the one the
        // bottom bar drives.
        NavController nav = Navigation.findNavController(main, R.id.nav_host_fragment);
        assertEquals(R.id.navigation_home, nav.getCurrentDestination().getId());
        BottomNavigationView bar = main.findViewById(R.id.main_bottom_nav);
        assertEquals(5, bar.getMenu().size());
        bar.setSelectedItemId(R.id.navigation_menu);
        // idle() lets the navigation run before the current destination is read.
        idle();
        assertEquals(R.id.navigation_menu, nav.getCurrentDestination().getId());
    }
}
