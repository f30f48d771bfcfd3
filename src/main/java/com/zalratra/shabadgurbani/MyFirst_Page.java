/*
 * Shows the start screen. It loads a banner ad, asks for storage and wallpaper permissions when
 * any are missing, and routes taps on five text views. The taps go to the Gurbani list, the
 * wallpaper screen, a share sheet, a store search page, or the store listing for this package. The
 * ready flag is checked only by the Gurbani tap, and onResume sets it to true.
 */
package com.zalratra.shabadgurbani;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

public class MyFirst_Page extends AppCompatActivity {
    //for ad
    private AdView adView;
    int permissionRequestCode = 1;
    /**
     * All four are requested together whenever any one of them is missing.
     */
    String[] requiredPermissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.SET_WALLPAPER,
            Manifest.permission.SET_WALLPAPER_HINTS,
    };
    TextView rateUsView, ourAppView, shareView, gurbaniView, wallpaperView;
    /**
     * Checked only by the Gurbani tap. onResume sets it to true each time this screen returns to
     * the foreground.
     */
    boolean ready = true;


    View.OnClickListener gurbaniClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (ready) {
                Intent intent = new Intent(MyFirst_Page.this, Gurbani_List.class);
                startActivity(intent);

            }
        }


    };
    View.OnClickListener wallpaperClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(MyFirst_Page.this, Gurbani_Wallpaper.class);
            startActivity(intent);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.start_page);
        initAds();
        requestPermissions();

        rateUsView = findViewById(R.id.tvRateus);
        ourAppView = findViewById(R.id.tvOurApp);
        shareView = findViewById(R.id.tvshareapp);
        gurbaniView = findViewById(R.id.tvgurbani);
        wallpaperView = findViewById(R.id.tvwallpaper);

        //add event listeners
        gurbaniView.setOnClickListener(gurbaniClickListener);
        wallpaperView.setOnClickListener(wallpaperClickListener);
        // Sends a plain-text share with a subject and a store link. The intent is started directly
        // rather than through a chooser.
        shareView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Shabad Gurbani Song And Kirtan :");
                String shareMessage = "\nhttps://play.google.com/store/apps/details?id=com.example.gurbaniapp";
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
                shareIntent.setType("text/plain");

                startActivity(shareIntent);
            }
        });
        ourAppView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent otherApps = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/search?q=ExampleDeveloper"));
                startActivity(otherApps);
            }
        });

        rateUsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse("market://details?id=" + getApplicationContext().getPackageName());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(getApplicationContext(), "Can't load play store", Toast.LENGTH_LONG).show();
                }
            }
        });

    }

    /**
     * Runs on every onCreate. The system reports the user's answer through the activity's
     * permission-result callback with permissionRequestCode.
     */
    private void requestPermissions() {


        // Check if the permissions has been granted.
        if (!hasPermissions(this, requiredPermissions)) {
            // Permissions is not yet granted, request permission.
            ActivityCompat.requestPermissions(this, requiredPermissions, permissionRequestCode);
        }
    }




    /**
     * Check that all given permissions have been granted by verifying that each entry in the
     * given array is of the value {@link PackageManager#PERMISSION_GRANTED}.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        // Runtime checks apply only from Android M. Below that, or with a null context or array,
        // the loop is skipped and true is returned. Otherwise it returns false at the first
        // permission not granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) !=
                        PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }


    //Ad
    private void initAds() {
        // Same banner setup as the player screen: visible once loaded, and removed from the layout
        // if loading fails.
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
    }

    @Override
    public void onDestroy() {
        //prevent ad leak
        if (adView != null) {
            // Destroys the banner before the activity goes away.
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ready = true;
    }

    //On back pressed
    @Override
    public void onBackPressed() {
        // onBackClick finishes the activity, and then the default back handling runs too.
        onBackClick();
        super.onBackPressed();

    }

    //On back pressed
    public void onBackClick() {

        finish();
    }
}
