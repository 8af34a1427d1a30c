/*
 * Checks the launcher's welcome screen. The pager must hold three slides with three tab dots, the
 * selected dot must follow the pager's page, and each slide must show its own picture in the
 * adapter's order. Button2 must start LoginActivity and button3 MainMenuActivity.
 */
package com.ralrario.lietuvaitis;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ralrario.lietuvaitis.activities.LoginActivity;
import com.ralrario.lietuvaitis.activities.MainMenuActivity;
import com.ralrario.lietuvaitis.activities.SplashScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The launcher's welcome slides and its two ways on. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeTest {

    @Test
    public void launcherShowsThreeSlidesWithDotsAndBothButtonsLeadOn() {
        SplashScreenActivity splash = Robolectric.setupActivity(SplashScreenActivity.class);
        ViewPager pager = splash.findViewById(R.id.viewPager);
        TabLayout dots = splash.findViewById(R.id.tabDots);

        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(3, dots.getTabCount());

        // Each slide shows its own picture, in the adapter's order.
        int[] pictures = {R.drawable.welcome_cart, R.drawable.welcome_basket, R.drawable.welcome_shop};
        for (int i = 0; i < 3; i++) {
            pager.setCurrentItem(i, false);
            // Lets work posted on the main looper run before the selected dot is read.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(i, dots.getSelectedTabPosition());
            // The page is built from the adapter into a separate ViewPager, so the picture is read
            // without relying on which children the shown pager holds.
            View page = (View) pager.getAdapter().instantiateItem(new ViewPager(splash), i);
            ImageView picture = page.findViewById(R.id.imageView);
            // getCreatedFromResId gives the drawable resource the picture was loaded from.
            assertEquals(pictures[i], shadowOf(picture.getDrawable()).getCreatedFromResId());
        }

        splash.findViewById(R.id.button2).performClick();
        assertEquals(LoginActivity.class.getName(), TestSupport.nextActivity(splash));
        // The previous nextActivity call took button2's intent off the queue, so this check sees
        // only button3's.
        splash.findViewById(R.id.button3).performClick();
        assertEquals(MainMenuActivity.class.getName(), TestSupport.nextActivity(splash));
    }
}
