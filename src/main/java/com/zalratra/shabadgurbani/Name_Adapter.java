/*
 * Feeds a string array to a list view, one row per name, with each name shown next to its 1-based
 * number. Rows are recycled: a passed-in view is reused and only its two texts are reset.
 */
package com.zalratra.shabadgurbani;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

public class Name_Adapter extends BaseAdapter {

    String[] names;
    int position = 0;
    private Context context;
    private LayoutInflater inflater = null;

    public Name_Adapter(Context context, String[] names) {
        this.context = context;
        this.names = names;

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }


    @Override
    public int getCount() {
        return names.length;
    }

    @Override
    public Object getItem(int position) {
        return names[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        View v = view;
        if (v == null) {
            // Inflates without a parent, and only when no recycled view is offered.
            v = inflater.inflate(R.layout.text_gurbani, null);
        }
        TextView item = v.findViewById(R.id.tv_item);
        item.setText(names[i]);
        TextView numbers = v.findViewById(R.id.tv_number);
        // Numbers are 1-based, so position 0 shows "1.".
        numbers.setText((i + 1) + ".");
        return v;
    }


    public Drawable getImage(String imagename) {
        // Looks up a drawable by name. An unknown name gives id 0, and getDrawable then throws
        // Resources.NotFoundException.
        return context.getResources().getDrawable(context.getResources().getIdentifier(imagename, "drawable", context.getPackageName()));
    }


}
