/*
 * Lists wallpaper titles from the wallpapers array through Name_Adapter. On a tap, it fetches the
 * drawable wallpaper_N through that same adapter, hands its bitmap to WallpaperManager and toasts
 * the outcome. The order of titles in the array must match the numbering of the drawables.
 */
package com.zalratra.shabadgurbani;

import android.app.WallpaperManager;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import java.io.IOException;

/**
 * List of the bundled wallpapers by title. Tapping row N sets the drawable wallpaper_N as the
 * device wallpaper.
 */
public class Gurbani_Wallpaper extends AppCompatActivity {
    ListView wallpaperListView;
    /**
     * Kept as a field because the click listener needs its getImage lookup as well as the list
     * does.
     */
    Name_Adapter wallpaperAdapter;

    AdapterView.OnItemClickListener wallpaperClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
            // N is the position plus one, so position 1 asks for wallpaper_2; the cast requires
            // that drawable to be a bitmap.
            BitmapDrawable wallpaper = (BitmapDrawable) wallpaperAdapter.getImage("wallpaper_" + (i + 1));
            try {
                WallpaperManager.getInstance(getApplicationContext()).setBitmap(wallpaper.getBitmap());
                Toast.makeText(getApplicationContext(), "Wallpaper set", Toast.LENGTH_SHORT).show();
            } catch (IOException e) {
                Toast.makeText(getApplicationContext(), "Can't set wallpaper", Toast.LENGTH_LONG).show();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gurbani_wallpaper);
        wallpaperAdapter = new Name_Adapter(this, getResources().getStringArray(R.array.wallpapers));

        wallpaperListView = findViewById(R.id.lvWallpaper);
        wallpaperListView.setAdapter(wallpaperAdapter);
        wallpaperListView.setOnItemClickListener(wallpaperClickListener);
    }
}
