/*
 * Checks that the wallpaper screen lists three titles with Blue second, and that tapping that row
 * installs wallpaper_2 as the system wallpaper and shows the success toast.
 */
package com.zalratra.shabadgurbani;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GurbaniWallpaperTest {
    @Test
    public void tappingARowSetsItsWallpaper() {
        Gurbani_Wallpaper screen = Robolectric.setupActivity(Gurbani_Wallpaper.class);
        ListView listView = screen.findViewById(R.id.lvWallpaper);
        assertEquals(3, listView.getAdapter().getCount());
        assertEquals("Blue", listView.getAdapter().getItem(1));

        listView.performItemClick(listView.getAdapter().getView(1, null, listView), 1, 1);
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(screen);
        // Reads the top-left pixel of the stored system bitmap; matching the colour expected of
        // wallpaper_2 shows that position 1 mapped to the right drawable.
        int pixel = shadowOf(wallpaperManager).getBitmap(WallpaperManager.FLAG_SYSTEM).getPixel(0, 0);
        assertEquals(0xFF1A3D8F, pixel);
        assertEquals("Wallpaper set", ShadowToast.getTextOfLatestToast());
    }
}
