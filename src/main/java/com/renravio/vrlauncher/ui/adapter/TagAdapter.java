/*
 * Renders tags as coloured labels like SimpleTagAdapter, but recycles rows: the TextView is stored
 * as the row's tag on first inflation and read back from it afterwards. Names of two or three
 * characters are spaced out, one of six background drawables is picked by colour match, and a
 * checked tag is drawn as white text on a solid fill of its colour.
 */
package com.renravio.vrlauncher.ui.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renravio.vrlauncher.NcyApp;
import com.renravio.vrlauncher.R;
import com.renravio.vrlauncher.model.bean.Tag;

import java.util.ArrayList;
import java.util.List;

public class TagAdapter extends BaseAdapter {

    /**
     * The list is kept by reference. getItem returns the Tag itself, unlike SimpleTagAdapter,
     * which returns the position.
     */
    List<Tag> tags = new ArrayList<Tag>();

    public TagAdapter(List<Tag> tags) {
        this.tags = tags;
    }

    @Override
    public int getCount() {
        return tags.size();
    }

    @Override
    public Object getItem(int position) {
        return tags.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View itemView, ViewGroup viewGroup) {
        TextView tag =null;
        if (itemView == null) {
            itemView = LayoutInflater.from(NcyApp.getAppContext()).inflate(R.layout.item_tag, null);
            tag = (TextView) itemView.findViewById(R.id.tag);
            // Storing the TextView itself as the tag saves a findViewById call each time the row
            // is reused.
            itemView.setTag(tag);
        }else{
            tag = (TextView) itemView.getTag();
        }

        Tag t = tags.get(position);
        String name = t.name;
        // Two-character names get four spaces in the middle, and three-character names get two
        // spaces between each character. Other lengths are shown unchanged.
        if (t.name.length() == 2) {
            name = t.name.substring(0, 1) + "    " + t.name.substring(1);
        } else if (t.name.length() == 3) {
            name = t.name.substring(0, 1) + "  " + t.name.substring(1,2)+"  "+t.name.substring(2);
        }

        tag.setText(name);
        if ("#3bb9fe".equalsIgnoreCase(t.hexRgb)) {
            tag.setBackgroundResource(R.drawable.blue_bg);
        } else if ("#3ab100".equalsIgnoreCase(t.hexRgb)) {
            tag.setBackgroundResource(R.drawable.green_bg);
        } else if ("#fe8500".equalsIgnoreCase(t.hexRgb)) {
            tag.setBackgroundResource(R.drawable.orange_bg);
        } else if ("#ffbb00".equalsIgnoreCase(t.hexRgb)) {
            tag.setBackgroundResource(R.drawable.yellow_bg);
        } else if ("#ff3ebb".equalsIgnoreCase(t.hexRgb)) {
            tag.setBackgroundResource(R.drawable.red_bg);
        } else if ("#b748ff".equalsIgnoreCase(t.hexRgb)) {
            tag.setBackgroundResource(R.drawable.purple_bg);
        }

        // A checked tag gets white text on a solid fill that replaces the drawable set above, and
        // an unchecked tag uses its colour for the text only. Color.parseColor throws
        // IllegalArgumentException for a hexRgb it cannot read.
        if (t.checked) {
            tag.setTextColor(Color.parseColor("#ffffff"));
            tag.setBackgroundColor(Color.parseColor(t.hexRgb));
        } else {
            tag.setTextColor(Color.parseColor(t.hexRgb));
        }

        return itemView;
    }
}
