/*
 * Robolectric tests for the intro pager. The Next button steps through four pages, and on the last
 * page Next is hidden and Get Started shown. Get Started opens the Google sign-in screen and
 * finishes the intro. A second launch is expected to go straight to sign-in, and swiping back from
 * the last page restores Next.
 */
package com.torvibex.beanibazarhelpline;

import android.content.Intent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.torvibex.beanibazarhelpline.activities.GoogleSignInActivity;
import com.torvibex.beanibazarhelpline.activities.IntroActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class IntroActivityTest extends AppTestBase {

    @Test
    public void nextReachesTheLastPageAndGetStartedOpensSignInOnce() {
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        ViewPager pager = intro.findViewById(R.id.intro_viewpager);
        assertEquals(4, pager.getAdapter().getCount());
        for (int i = 0; i < 3; i++) intro.findViewById(R.id.btn_next).performClick();
        idle();
        assertEquals(3, pager.getCurrentItem());
        assertEquals(View.VISIBLE, intro.findViewById(R.id.btn_getStarted).getVisibility());
        assertEquals(View.INVISIBLE, intro.findViewById(R.id.btn_next).getVisibility());

        intro.findViewById(R.id.btn_getStarted).performClick();
        Intent next = shadowOf(intro).getNextStartedActivity();
        assertEquals(GoogleSignInActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(intro.isFinishing());

        // A fresh IntroActivity in the same test starts sign-in and finishes during setup alone,
        // with no click, so the first run's completion is expected to last across launches.
        ActivityController<IntroActivity> again = Robolectric.buildActivity(IntroActivity.class).setup();
        assertEquals(GoogleSignInActivity.class.getName(), shadowOf(again.get()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(again.get().isFinishing());
    }

    @Test
    public void swipingBackFromTheLastPageRestoresNext() {
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        ViewPager pager = intro.findViewById(R.id.intro_viewpager);
        // The pager moves to the last page and back, with idle() after each change so the page
        // change is handled both times; the button swap must then be undone.
        pager.setCurrentItem(3);
        idle();
        pager.setCurrentItem(2);
        idle();
        assertEquals(View.VISIBLE, intro.findViewById(R.id.btn_next).getVisibility());
        assertEquals(View.INVISIBLE, intro.findViewById(R.id.btn_getStarted).getVisibility());
    }
}
