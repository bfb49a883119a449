/*
 * Checks the home screen after a logged-in setUp. Both lists must have seven rows with the
 * expected titles, and a tap on a title or image must open its screen. The help button of an
 * advisory row must open its tutorial as a web link.
 */
package com.zenberio.sherali.zenberio;

import static com.zenberio.sherali.zenberio.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** The home screen's two lists of services, and their help buttons. */
@RunWith(AppTestRunner.class)
public class HomeTest {

    @Before
    public void setUp() throws Exception {
        phone();
        loggedIn("100101", "Muhammad aslam", "Senior Clerk");
    }

    @Test
    public void listsBothSetsOfServices() {
        MainActivityPhone home = open(MainActivityPhone.class);
        RecyclerView main = home.findViewById(R.id.rvmainphone);
        RecyclerView advisory = home.findViewById(R.id.rvadvisory);
        assertEquals(7, main.getAdapter().getItemCount());
        assertEquals(7, advisory.getAdapter().getItemCount());
        // row 5 is the sixth row of the services list, and row 2 is the third row of the advisory
        // list.
        assertEquals("Pension Slip", ((TextView) row(main, 5).findViewById(R.id.tvMainphone)).getText().toString());
        assertEquals("Pension Calculator", ((TextView) row(advisory, 2).findViewById(R.id.tvMainadvisory)).getText().toString());

        // The services row reacts to a tap on its title and the advisory row to a tap on its
        // image; each tap must start the named activity.
        row(main, 5).findViewById(R.id.tvMainphone).performClick();
        next(PensionSlip.class);
        row(advisory, 2).findViewById(R.id.ivMainadvisory).performClick();
        next(PensionCalMain.class);
    }

    @Test
    public void helpOpensTheTutorialLinkWithoutTheYoutubeApp() {
        String link = "https://www.youtube.com/watch?v=pension-calculator";
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.android.browser";
        // Only a browser is registered for the link, and checkActivities(true) makes starting an
        // intent that nothing resolves throw. So the test passes only if the app sends a plain
        // ACTION_VIEW of the web link.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(link)), browser);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        MainActivityPhone home = open(MainActivityPhone.class);
        row(home.findViewById(R.id.rvadvisory), 2).findViewById(R.id.advisoryhelp).performClick();
        until(() -> nextIntentIs(null));
        Intent video = nextIntent();
        assertEquals(Intent.ACTION_VIEW, video.getAction());
        assertEquals(link, video.getDataString());
    }
}
