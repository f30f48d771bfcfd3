/*
 * Robolectric checks of the gurbani list: the row count, the first row's number and title, and the
 * intent a tap sends to Listen_gurbani, plus Name_Adapter's lookup of drawables by name.
 */
package com.zalratra.shabadgurbani;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Resources;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GurbaniListTest {
    @Test
    public void listShowsNumberedTitlesAndOpensThePlayerOnTheTappedTrack() {
        Gurbani_List list = Robolectric.setupActivity(Gurbani_List.class);
        ListView listView = list.findViewById(R.id.lvGurbani);
        String[] titles = list.getResources().getStringArray(R.array.gurbani);
        assertEquals(14, listView.getAdapter().getCount());
        // getView builds a row straight from the adapter; position 0 must read "1.", so rows are
        // numbered from one with a trailing dot.
        View row = listView.getAdapter().getView(0, null, listView);
        assertEquals("1.", ((TextView) row.findViewById(R.id.tv_number)).getText().toString());
        assertEquals(titles[0], ((TextView) row.findViewById(R.id.tv_item)).getText().toString());

        // Position 4 and id 4 reach the click listener, which should send the fifth title,
        // gurbanisong_5 and "5".
        listView.performItemClick(row, 4, 4);
        // The shadow records started intents instead of launching them; this takes the next
        // recorded one.
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(Listen_gurbani.class.getName(), intent.getComponent().getClassName());
        assertEquals(titles[4], intent.getStringExtra("title"));
        assertEquals("gurbanisong_5", intent.getStringExtra("filename"));
        assertEquals("5", intent.getStringExtra("bnumber"));
    }

    @Test
    public void getImageFindsDrawablesByName() {
        // An empty title array is enough, because only getImage is exercised.
        Name_Adapter adapter = new Name_Adapter(RuntimeEnvironment.getApplication(), new String[0]);
        assertNotNull(adapter.getImage("wallpaper_1"));
        assertThrows(Resources.NotFoundException.class, () -> adapter.getImage("no_such_picture"));
    }
}
