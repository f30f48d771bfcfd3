/*
 * Robolectric checks of the start screen MyFirst_Page, launched through the manifest's launcher
 * intent. They cover the five link labels and where each link leads: the two in-app screens, a
 * plain-text share and store pages. They also cover the permission request made at start and its
 * absence once all permissions are granted, the hidden banner, the toast shown when no store app
 * can open the rate link, finishing on back, and the static hasPermissions check.
 */
package com.zalratra.shabadgurbani;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MyFirstPageTest {
    /**
     * Order matters, because the recorded request is compared element by element with
     * Arrays.equals.
     */
    private static final String[] PERMISSIONS = {
            "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.SET_WALLPAPER",
            "android.permission.SET_WALLPAPER_HINTS",
    };

    /** Launches the activity that the manifest names as launcher, as the home screen would. */
    private MyFirst_Page launch() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Fails unless the manifest's launcher intent names MyFirst_Page.
        assertEquals(MyFirst_Page.class.getName(), launcher.getComponent().getClassName());
        MyFirst_Page page = Robolectric.buildActivity(MyFirst_Page.class, launcher).setup().get();
        // Runs whatever setup posted to the main looper before the tests inspect the screen.
        ShadowLooper.idleMainLooper();
        return page;
    }

    private Intent click(MyFirst_Page page, int linkId) {
        page.findViewById(linkId).performClick();
        // Takes the next intent the shadow recorded; this is null if the click started nothing.
        return shadowOf(page).getNextStartedActivity();
    }

    @Test
    public void startShowsLinksAsksPermissionsAndHidesBanner() {
        MyFirst_Page page = launch();
        String[] words = {"Gurbani", "Wallpaper", "Share", "Our apps", "Rate us"};
        int[] ids = {R.id.tvgurbani, R.id.tvwallpaper, R.id.tvshareapp, R.id.tvOurApp, R.id.tvRateus};
        for (int i = 0; i < ids.length; i++) {
            TextView link = page.findViewById(ids[i]);
            assertEquals(words[i], link.getText().toString());
            assertEquals(View.VISIBLE, link.getVisibility());
            System.out.println("Start screen link: " + link.getText());
        }
        ShadowActivity.PermissionsRequest request = shadowOf(page).getLastRequestedPermission();
        // When no permission is granted, the page asks for all four under request code 1.
        assertEquals(1, request.requestCode);
        assertTrue(Arrays.equals(PERMISSIONS, request.requestedPermissions));
        // After the looper has idled in launch, the banner view myAdvertise is GONE.
        assertEquals(View.GONE, page.findViewById(R.id.myAdvertise).getVisibility());
    }

    @Test
    public void nothingIsAskedWhenAllPermissionsAreGranted() {
        // Granting every permission before launch leaves the page with no request to record.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        assertNull(shadowOf(launch()).getLastRequestedPermission());
    }

    @Test
    public void gurbaniAndWallpaperLinksOpenTheirScreens() {
        MyFirst_Page page = launch();
        assertEquals(Gurbani_List.class.getName(), click(page, R.id.tvgurbani).getComponent().getClassName());
        assertEquals(Gurbani_Wallpaper.class.getName(), click(page, R.id.tvwallpaper).getComponent().getClassName());
    }

    @Test
    public void shareSendsTheStoreLink() {
        Intent share = click(launch(), R.id.tvshareapp);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals("Shabad Gurbani Song And Kirtan :", share.getStringExtra(Intent.EXTRA_SUBJECT));
        // Only the store link prefix is checked; the rest of the text may be anything.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("https://play.google.com/store/apps/details?id="));
    }

    @Test
    public void ourAppsAndRateUsOpenTheStore() {
        MyFirst_Page page = launch();
        Intent ourApps = click(page, R.id.tvOurApp);
        assertEquals(Intent.ACTION_VIEW, ourApps.getAction());
        // Our apps opens a store search as an https URL, while Rate us uses the market scheme with
        // the package id.
        assertEquals("https://play.google.com/store/search?q=ExampleDeveloper", ourApps.getDataString());
        Intent rate = click(page, R.id.tvRateus);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=com.zalratra.shabadgurbani", rate.getDataString());
    }

    @Test
    public void rateUsWithoutAStoreToasts() {
        MyFirst_Page page = launch();
        // With activity checking on, starting an intent that no installed activity handles throws
        // ActivityNotFoundException, which the page turns into this toast.
        shadowOf(page.getApplication()).checkActivities(true);
        click(page, R.id.tvRateus);
        assertEquals("Can't load play store", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backFinishes() {
        MyFirst_Page page = launch();
        page.onBackPressed();
        assertTrue(page.isFinishing());
    }

    @Test
    public void hasPermissionsNeedsEveryOneGranted() {
        Application context = RuntimeEnvironment.getApplication();
        // None granted gives false, three of four still gives false, and all four give true.
        assertFalse(MyFirst_Page.hasPermissions(context, PERMISSIONS));
        shadowOf(context).grantPermissions(PERMISSIONS[0], PERMISSIONS[1], PERMISSIONS[2]);
        assertFalse(MyFirst_Page.hasPermissions(context, PERMISSIONS));
        shadowOf(context).grantPermissions(PERMISSIONS[3]);
        assertTrue(MyFirst_Page.hasPermissions(context, PERMISSIONS));
        // A null array and no arguments both count as all granted.
        assertTrue(MyFirst_Page.hasPermissions(context, (String[]) null));
        assertTrue(MyFirst_Page.hasPermissions(context));
    }
}
