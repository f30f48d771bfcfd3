/*
 * Loads the gurbani titles from resources, shows them through Name_Adapter, and on a tap starts
 * Listen_gurbani for the tapped row. onCreate must fill gurbaniTitles before any tap, because the
 * listener reads that array by row position.
 */
package com.zalratra.shabadgurbani;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * Numbered list of the gurbani titles. Tapping row N opens Listen_gurbani on track N.
 */
public class Gurbani_List extends AppCompatActivity {
    ListView gurbaniListView;
    String[] gurbaniTitles;

    /**
     * Created along with the activity, but it reads gurbaniTitles only when a row is tapped, so it
     * sees the array that onCreate set.
     */
    AdapterView.OnItemClickListener gurbaniClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
            // Listen_gurbani reads these three extras; the track number is 1-based.
            Intent intent = new Intent(Gurbani_List.this, Listen_gurbani.class);
            intent.putExtra("title", gurbaniTitles[i]);
            // Row position 4 gives the title gurbaniTitles[4], the filename gurbanisong_5 and the
            // bnumber "5".
            intent.putExtra("filename", "gurbanisong_" + (i + 1));
            intent.putExtra("bnumber", String.valueOf(i + 1));
            startActivity(intent);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gurbani_list);
        gurbaniTitles = getResources().getStringArray(R.array.gurbani);

        gurbaniListView = findViewById(R.id.lvGurbani);
        gurbaniListView.setAdapter(new Name_Adapter(this, gurbaniTitles));
        gurbaniListView.setOnItemClickListener(gurbaniClickListener);
    }
}
