/*
 * Robolectric checks of the Listen_gurbani player, reached through the same intent that a tap in
 * Gurbani_List sends. Before each test, every track gets a fake length in ShadowMediaPlayer, so
 * titles, time labels and seek bar limits can be traced back to a track number. The tests drive
 * the screen's buttons, seek bar, menu and lifecycle, and read the private media player by
 * reflection to see whether it plays, loops or has been released. Main-looper time is advanced by
 * hand, which both moves playback and runs the screen's periodic updater.
 */
package com.zalratra.shabadgurbani;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ListenGurbaniTest {
    /**
     * Kept so that a test can drive the activity's lifecycle itself, as the destroy case does.
     */
    private ActivityController<Listen_gurbani> controller;
    private Listen_gurbani player;

    /** Track N lasts N * 10 s + 3 s, so each track has its own length. */
    @Before
    public void describeTracks() {
        Application app = RuntimeEnvironment.getApplication();
        for (int n = 1; n <= 14; n++) {
            // Resolves the raw resource id of gurbanisong_N by name, the same name as the filename
            // extra that Gurbani_List sends.
            int resId = app.getResources().getIdentifier("gurbanisong_" + n, "raw", app.getPackageName());
            // Media info is keyed by this android.resource URI. The duration is N*10,000+3,000 ms,
            // so track 7 lasts 73,000 ms and track 14 lasts 143,000 ms, with no preparation delay.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + resId),
                    new ShadowMediaPlayer.MediaInfo(n * 10_000 + 3_000, 0));
        }
    }

    /** Opens the player with the intent that a tap on row N of Gurbani_List sends. */
    private void open(int trackNumber) {
        Gurbani_List list = Robolectric.setupActivity(Gurbani_List.class);
        ListView listView = list.findViewById(R.id.lvGurbani);
        // A null view is accepted because the list's listener uses only the position; track N is
        // position N-1.
        listView.performItemClick(null, trackNumber - 1, trackNumber - 1);
        Intent intent = shadowOf(list).getNextStartedActivity();
        // setup takes the player through create, start and resume, so playback has begun when open
        // returns.
        controller = Robolectric.buildActivity(Listen_gurbani.class, intent).setup();
        player = controller.get();
    }

    private MediaPlayer mediaPlayer() throws Exception {
        // Depends on the private field being named mediaPlayer; its value is null once back or up
        // has released the player.
        Field field = Listen_gurbani.class.getDeclaredField("mediaPlayer");
        field.setAccessible(true);
        return (MediaPlayer) field.get(player);
    }

    private String text(int id) {
        return ((TextView) player.findViewById(id)).getText().toString();
    }

    private int icon(int id) {
        // Identifies which drawable resource the ImageView was given, so icons are compared as
        // resource ids.
        return shadowOf(((ImageView) player.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private SeekBar seekBar() {
        return player.findViewById(R.id.grb_seek_bar);
    }

    private void click(int id) {
        player.findViewById(id).performClick();
    }

    @Test
    public void opensOnTheTappedTrackAndPlays() throws Exception {
        open(7);
        ActionBar actionBar = player.getSupportActionBar();
        assertEquals("Kirtan Sohila", actionBar.getTitle());
        assertTrue((actionBar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        assertTrue(mediaPlayer().isPlaying());
        // 73,000 ms shows as minutes : seconds, "1 : 13", with no zero padding.
        assertEquals("1 : 13", text(R.id.tvSongLength));
        assertEquals(73_000, seekBar().getMax());
        assertEquals(R.drawable.ic_pause_filled, icon(R.id.ivPlay));

        ShadowLooper.idleMainLooper(2_000, TimeUnit.MILLISECONDS);
        // After 2 s, the run label shows the time left, 73 - 2 = 71 s; progress only has to reach
        // 1,900 ms, which leaves room for the updater's period.
        assertEquals("1 : 11", text(R.id.tvRunLength));
        assertTrue(seekBar().getProgress() >= 1_900);
    }

    @Test
    public void playPauseAndRepeatToggle() throws Exception {
        open(7);
        click(R.id.ivPlay);
        assertFalse(mediaPlayer().isPlaying());
        assertEquals(R.drawable.ic_play_filled, icon(R.id.ivPlay));
        click(R.id.ivPlay);
        assertTrue(mediaPlayer().isPlaying());
        assertEquals(R.drawable.ic_pause_filled, icon(R.id.ivPlay));

        click(R.id.ivRePlay);
        assertTrue(mediaPlayer().isLooping());
        assertEquals(R.drawable.ic_repeat, icon(R.id.ivRePlay));
        click(R.id.ivRePlay);
        assertFalse(mediaPlayer().isLooping());
        assertEquals(R.drawable.ic_repeat_off, icon(R.id.ivRePlay));
    }

    @Test
    public void nextAndPreviousStepThroughTracksOneToFourteen() throws Exception {
        open(13);
        click(R.id.ivRePlay);
        MediaPlayer skipped = mediaPlayer();
        // Next from track 13 releases the old player (END) and starts track 14, Ardas, 143,000 ms,
        // keeping the looping setting.
        click(R.id.ivGoNext);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(skipped).getState());
        assertTrue(mediaPlayer().isLooping());
        assertEquals("Ardas", player.getSupportActionBar().getTitle());
        assertEquals("2 : 23", text(R.id.tvSongLength));
        assertEquals(143_000, seekBar().getMax());
        assertTrue(mediaPlayer().isPlaying());
        MediaPlayer last = mediaPlayer();
        // At track 14, next keeps the same player and title, so stepping does not wrap around.
        click(R.id.ivGoNext);
        assertEquals(last, mediaPlayer());
        assertEquals("Ardas", player.getSupportActionBar().getTitle());

        skipped = mediaPlayer();
        // Thirteen presses step from 14 down to 1, and the player of track 14 is released on the
        // way.
        for (int n = 13; n >= 1; n--) {
            click(R.id.ivGoPrev);
        }
        assertEquals("Japji Sahib", player.getSupportActionBar().getTitle());
        assertEquals("0 : 13", text(R.id.tvSongLength));
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(skipped).getState());
        assertTrue(mediaPlayer().isLooping());
        MediaPlayer first = mediaPlayer();
        // At track 1, previous keeps the same player, whose length is still 13,000 ms.
        click(R.id.ivGoPrev);
        assertEquals(first, mediaPlayer());
        assertEquals(13_000, seekBar().getMax());
    }

    @Test
    public void theEndOfATrackRewindsAndShowsPaused() throws Exception {
        open(2);
        // Track 2 lasts 23 s; advancing 100 ms at a time until it stops lets completion fire on
        // the main looper.
        while (mediaPlayer().isPlaying()) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        // Completion rewinds to 0 and shows the seconds unpadded, "0 : 0".
        assertEquals("0 : 0", text(R.id.tvRunLength));
        assertEquals(0, seekBar().getProgress());
        assertEquals(0, mediaPlayer().getCurrentPosition());
        assertEquals(R.drawable.ic_play_filled, icon(R.id.ivPlay));
    }

    /** Robolectric's player completes a seek on the main looper; no time passes here. */
    private int positionAfterSeeks() throws Exception {
        ShadowLooper.idleMainLooper();
        return mediaPlayer().getCurrentPosition();
    }

    @Test
    public void seekingMovesThePlayer() throws Exception {
        open(7);
        // Calls the listener as a user drag would, with fromUser true, targeting 30,000 ms.
        shadowOf(seekBar()).getOnSeekBarChangeListener().onProgressChanged(seekBar(), 30_000, true);
        assertEquals(30_000, positionAfterSeeks());
        // The updater's own progress changes do not seek; a touch while playing seeks to them.
        seekBar().setProgress(50_000);
        assertEquals(30_000, positionAfterSeeks());
        long now = SystemClock.uptimeMillis();
        // ACTION_DOWN at 0,0 while playing seeks to the bar's current progress, 50,000 ms.
        shadowOf(seekBar()).getOnTouchListener().onTouch(seekBar(),
                MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertEquals(50_000, positionAfterSeeks());
    }

    @Test
    public void backAndUpReleaseThePlayerAndFinish() throws Exception {
        open(7);
        MediaPlayer released = mediaPlayer();
        player.onBackPressed();
        assertNull(mediaPlayer());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(released).getState());
        assertTrue(player.isFinishing());

        open(7);
        shadowOf(player).clickMenuItem(android.R.id.home);
        assertNull(mediaPlayer());
        assertTrue(player.isFinishing());

        // Destroyed without back, as on a rotation: the player is released and the updater ends.
        open(7);
        released = mediaPlayer();
        // Pause, stop and destroy without back must still release the player.
        controller.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(released).getState());
        ShadowLooper.idleMainLooper(1_000, TimeUnit.MILLISECONDS);
        // A zero next-task time means nothing is left queued on the main looper, so the updater
        // stopped reposting itself.
        assertTrue(shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().isZero());
    }

    @Test
    public void theOptionsMenuInflates() {
        open(7);
        Toolbar toolbar = player.findViewById(R.id.toolbar);
        // A true result means the menu was created on the toolbar's menu.
        assertTrue(player.onCreateOptionsMenu(toolbar.getMenu()));
    }
}
