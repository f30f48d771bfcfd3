/*
 * Plays bundled raw audio tracks with play/pause, repeat, next/previous and a seek bar, and shows
 * banner and interstitial ads. onCreate reads the title, file name and start number from the
 * launching intent, builds the first player and autostarts it. goForward and goBackward replace
 * that player with one for the neighbouring track. One Runnable on the main-thread handler polls
 * the current player every 100 ms to move the seek bar, show the remaining time and reset the
 * controls when a track ends. The mediaPlayer field is shared by the listeners, the updater and
 * the seek code, and back or destroy set it to null.
 */
package com.zalratra.shabadgurbani;

import android.content.ContentResolver;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.util.concurrent.TimeUnit;

public class Listen_gurbani extends AppCompatActivity {
    TextView songLengthText,runLengthText;
    private MediaPlayer mediaPlayer;
    private SeekBar seekBar;
    //Ad
    private AdView adView;
    private InterstitialAd interstitialAd;
    /**
     * Both are in milliseconds. duration is the current track's length and also the seek bar's
     * maximum, so seek bar progress is in milliseconds too.
     */
    private double currentPosition = 0, duration = 0;
    private Handler handler = new Handler();
    String title = "";
    ImageView playButton, repeatButton, nextButton, prevButton;
    String fileName = "";
    int startNumber = 1;

    float volume = 0;
    /**
     * 1-based track index: trackTitles[trackNumber - 1] is its title and gurbanisong_<trackNumber>
     * is its raw resource name when stepping between tracks.
     */
    int trackNumber = 1;
    int resourceId = 0;
    /**
     * True while playback is paused. The play listener and the progress updater both read it to
     * choose between the play and pause icons.
     */
    boolean paused = true;
    String status = "";
    /**
     * Kept across track changes, because goForward and goBackward apply it to each new player with
     * setLooping.
     */
    boolean repeating = false;
    int counter = 0, extraCounter = 0;
    String[] trackTitles;

    View.OnClickListener repeatListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Flips the flag, the icon and looping on the current player together. A player
            // created later takes its looping setting from this flag.
            if (repeating) {
                repeating = false;
                repeatButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_repeat_off));
                mediaPlayer.setLooping(false);
            } else {
                repeating = true;
                repeatButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_repeat));
                mediaPlayer.setLooping(true);

            }

        }
    };
    String trackFileName = "";

    View.OnClickListener nextListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            goForward();
        }
    };

    View.OnClickListener prevListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            goBackward();
        }
    };
    View.OnClickListener playListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // When paused, this starts playback and restarts the updater chain. When playing, it
            // pauses and tries to show an interstitial, which appears only if one has finished
            // loading.
            if (paused) {
                mediaPlayer.start();
                currentPosition = mediaPlayer.getCurrentPosition();
                seekBar.setProgress((int) currentPosition);
                handler.postDelayed(progressUpdater, 100);
                playButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_pause_filled));

                paused = false;
            } else {
                mediaPlayer.pause();
                playButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_play_filled));
                paused = true;
                //show Interstitial view
                showInterstitialAd();
            }
        }
    };
    /**
     * Remaining time as unpadded minutes and seconds. The updater compares it to "0 : 0" to detect
     * the end of a track.
     */
    String remainingTime = "0 : 0";

    /**
     * Runs every 100 ms while a player exists. Once onBackClick or onDestroy sets mediaPlayer to
     * null, the chain stops rescheduling itself.
     */
    private Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            if (mediaPlayer != null) {
                currentPosition = mediaPlayer.getCurrentPosition();
                seekBar.setProgress((int) currentPosition);
                // Worked example: duration 185000 and position 60000 leave 125000 ms, which gives
                // 2 minutes and 125 - 120 = 5 seconds, shown as "2 : 5".
                double remainingDouble = duration - currentPosition;
                remainingTime = String.format("%d : %d"
                        ,
                        TimeUnit.MILLISECONDS.toMinutes((long) remainingDouble),
                        TimeUnit.MILLISECONDS.toSeconds((long) remainingDouble) -
                                TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes((long) remainingDouble)));
                runLengthText.setText(remainingTime);

                // This reschedules before the end check, so polling continues through the
                // end-of-track reset and while paused.
                handler.postDelayed(this, 100);
                // Seconds are truncated, so this matches for the whole last second, for example
                // with 999 ms left.
                if (remainingTime.equals("0 : 0")) {
                    if (!repeating) {
                        // The icon set here is replaced by the paused check below in the same run,
                        // so the play icon is what ends up showing.
                        playButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_pause_filled));
                        paused = true;
                        seekBar.setProgress(0);
                        // Pause and rewind happen only if the player still reports playing.
                        // Otherwise only the seek bar and the paused state are reset.
                        if (mediaPlayer.isPlaying()) {
                            mediaPlayer.pause();
                            mediaPlayer.seekTo(0);
                        }
                    } else {
                        // With looping on, the player restarts by itself, so this branch only
                        // resets the seek bar and keeps the state as playing. The check below then
                        // shows the pause icon.
                        playButton.setImageResource(R.drawable.ic_play_filled);
                        paused = false;
                        seekBar.setProgress(0);
                    }
                }

                if (paused) {
                    playButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_play_filled));
                } else {
                    playButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_pause_filled));
                }


            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.listen_gurbani);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        initAds();

        Intent intent = getIntent();
        // The launching intent must carry the string extras title, filename and bnumber. If
        // bnumber is not a decimal int, parseInt throws NumberFormatException.
        title = intent.getExtras().getString("title");
        fileName = intent.getExtras().getString("filename");
        startNumber = Integer.parseInt(intent.getExtras().getString("bnumber"));

        trackTitles = getResources().getStringArray(R.array.gurbani);
        // The start number seeds trackNumber, so next and previous step from the track that was
        // opened.
        trackNumber = startNumber;
        // Looks up the raw resource by name. getIdentifier returns 0 when no resource has that
        // name.
        resourceId = getResources().getIdentifier("" + fileName, "raw", getPackageName());

        mediaPlayer = MediaPlayer.create(this, resourceId);

        getSupportActionBar().setTitle(title);

        playButton = findViewById(R.id.ivPlay);
        repeatButton = findViewById(R.id.ivRePlay);
        nextButton = findViewById(R.id.ivGoNext);
        prevButton = findViewById(R.id.ivGoPrev);
        songLengthText = findViewById(R.id.tvSongLength);
        runLengthText = findViewById(R.id.tvRunLength);

        // Uses the same minutes-and-seconds formatting as the updater, so 185000 ms gives "3 : 5".
        duration = mediaPlayer.getDuration();
        songLengthText.setText( String.format("%d : %d"
                ,
                TimeUnit.MILLISECONDS.toMinutes((long) duration),
                TimeUnit.MILLISECONDS.toSeconds((long) duration) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes((long) duration)) )
        );

        seekBar = findViewById(R.id.grb_seek_bar);
        seekBar.setMax((int) duration);
        seekBar.setPadding(0, 0, 0, 0);
        //used for seek to progress
        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                seekToProgress(v);
                return false;
            }
        });

        //used for seek to progress
        //must also use SeekBar.OnTouchListener to give effect on seekbar
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only changes made by the user seek the player. The updater's own setProgress
                // calls arrive with fromUser false, so they do not cause seeks.
                if (fromUser) {
                    mediaPlayer.seekTo(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        playButton.setOnClickListener(playListener);
        nextButton.setOnClickListener(nextListener);
        prevButton.setOnClickListener(prevListener);
        repeatButton.setOnClickListener(repeatListener);

        //audio load autostart
        autostart();

    }

    /**
     * Runs at the end of onCreate, after the seek bar and play button have been found, because it
     * updates both. Any exception from prepare is caught and ignored, and start runs either way.
     */
    public void autostart() {
        try {
            mediaPlayer.prepare();
        } catch (Exception e) {
        }
        mediaPlayer.start();
        currentPosition = mediaPlayer.getCurrentPosition();
        seekBar.setProgress((int) currentPosition);
        handler.postDelayed(progressUpdater, 100);
        playButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_pause_filled));
        paused = false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.sample_actions, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Respond to the action bar's Up/Home button
                onBackClick();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    public void goForward() {
        // A step is taken only while trackNumber is below 14, so 14 is the highest number reached.
        // At 14 a tap does nothing.
        if (trackNumber < 14) {
            if (mediaPlayer != null) {
                // The old player is stopped and released before the field is replaced.
                mediaPlayer.stop();
                mediaPlayer.release();
            }
            trackNumber += 1;
            // Example: from track 3 this builds gurbanisong_4 and sets the title to
            // trackTitles[3].
            fileName = "gurbanisong_" + trackNumber;
            trackFileName = "gurbanisong_" + trackNumber;
            getSupportActionBar().setTitle(trackTitles[trackNumber-1]);
            resourceId = getResources().getIdentifier(fileName, "raw", getPackageName());
            mediaPlayer = MediaPlayer.create(this,new Uri.Builder()
                    .scheme(ContentResolver.SCHEME_ANDROID_RESOURCE)
                    .authority(getApplicationContext().getPackageName())
                    .appendPath(String.valueOf(resourceId))
                    .build());
            // Looping is applied before start so the repeat setting carries over to the new track.
            mediaPlayer.setLooping(repeating);
            mediaPlayer.start();
            duration = mediaPlayer.getDuration();
            songLengthText.setText( String.format("%d : %d"
                    ,
                    TimeUnit.MILLISECONDS.toMinutes((long) duration),
                    TimeUnit.MILLISECONDS.toSeconds((long) duration) -
                            TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes((long) duration)) )
            );
            // The maximum and progress are reset for the new track's length before the updater is
            // posted again.
            seekBar.setMax((int) duration);
            currentPosition = mediaPlayer.getCurrentPosition();
            seekBar.setProgress((int) currentPosition);
            handler.postDelayed(progressUpdater, 100);
            playButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_pause_filled));
            paused = false;



        }
    }

    public void goBackward() {
        // Mirrors goForward going down. At track 1 a tap does nothing, so the title index
        // trackNumber - 1 never drops below 0.
        if (trackNumber > 1) {
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.release();
            }
            trackNumber -= 1;
            fileName = "gurbanisong_" + trackNumber;
            trackFileName = "gurbanisong_" + trackNumber;
            getSupportActionBar().setTitle(trackTitles[trackNumber - 1]);
            resourceId = getResources().getIdentifier(fileName, "raw", getPackageName());
            mediaPlayer = MediaPlayer.create(this,new Uri.Builder()
                    .scheme(ContentResolver.SCHEME_ANDROID_RESOURCE)
                    .authority(getApplicationContext().getPackageName())
                    .appendPath(String.valueOf(resourceId))
                    .build());
            mediaPlayer.setLooping(repeating);
            mediaPlayer.start();
            duration = mediaPlayer.getDuration();
            songLengthText.setText( String.format("%d : %d"
                    ,
                    TimeUnit.MILLISECONDS.toMinutes((long) duration),
                    TimeUnit.MILLISECONDS.toSeconds((long) duration) -
                            TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes((long) duration)) )
            );
            seekBar.setMax((int) duration);
            currentPosition = mediaPlayer.getCurrentPosition();
            seekBar.setProgress((int) currentPosition);
            handler.postDelayed(progressUpdater, 100);
            playButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_pause_filled));
            paused = false;


        }

    }

    //function used to seek to specified position in the track
    private void seekToProgress(View v) {
        // Seeks to the bar's progress only while audio is playing. onProgressChanged with fromUser
        // seeks whether or not playback is paused.
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                SeekBar sb = (SeekBar) v;
                mediaPlayer.seekTo(sb.getProgress());
            }
        }


    }

    //Ad
    private void initAds() {
        // Initialises the ads SDK with the app id, then requests a banner. The listener shows the
        // banner when it loads and removes it from the layout if loading fails.
        MobileAds.initialize(getApplicationContext(), getResources().getString(R.string.apps_id));
        adView = findViewById(R.id.myAdvertise);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        //check if loading ad is successfull
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                //an then make ad view visible
                adView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                //An then make ad view invisible
                adView.setVisibility(View.GONE);
            }
        });

        //Will be used to show full page ad
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.fullpage_ad_id));
        // A new interstitial is requested each time one is closed, so a later pause or back press
        // has one to show.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                loadInterstitialAd();
            }
        });
        loadInterstitialAd();
    }

    private void loadInterstitialAd() {
        //intialize ad request
        AdRequest request = new AdRequest.Builder().build();
        interstitialAd.loadAd(request);
    }

    private void showInterstitialAd() {
        //check if interstitial ad iis loaded
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else
            Log.d("ad", "Ad did not load");
    }

    @Override
    public void onDestroy() {
        //prevent ad leak
        if (adView != null) {
            adView.destroy();
        }
        // Releases the player if onBackClick has not already done so. Nulling it also ends the
        // updater chain.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }

    //On back pressed
    @Override
    public void onBackPressed() {
        // onBackClick stops audio and finishes the activity, and then the default back handling
        // runs.
        onBackClick();
        super.onBackPressed();

    }
    //On back pressed
    public void onBackClick() {
        if(mediaPlayer != null){
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        //show interstitial ad
        if (adView != null) {
            adView.pause();
            showInterstitialAd();
        }

        finish();
    }

}
