/*
 * Feeds RowItem_one entries into list rows that each show a title and an image resource. Row views
 * are reused through a ViewHolder stored in each row's tag.
 */
package com.evnonex.spaceeffects;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class CustomListViewAdapter_one extends ArrayAdapter<RowItem_one> {

    Context context;

    public CustomListViewAdapter_one(Context context, int resourceId,
                                     List<RowItem_one> items) {
        super(context, resourceId, items);
        this.context = context;
    }


    /**
     * Starts with an empty list.
     */
    public CustomListViewAdapter_one(ImageViewShow context, int resourceId, int textViewResourceId) {
        // textViewResourceId only reaches ArrayAdapter; getView below never uses it.
        super(context, resourceId, textViewResourceId);
        this.context = context;
    }

    /*private view holder class*/
    private class ViewHolder {
        ImageView imageView;
        TextView txtTitle;
    }

    /**
     * Inflates list_item_one only when convertView is null. A recycled row already carries its
     * ViewHolder in its tag, so findViewById runs once per row view. The resourceId given to
     * either constructor is ignored here.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        RowItem_one rowItem = getItem(position);
        LayoutInflater mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.list_item_one, null);
            holder = new ViewHolder();
            holder.txtTitle = (TextView) convertView.findViewById(R.id.title);
            holder.imageView = (ImageView) convertView.findViewById(R.id.icon);
            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();

        holder.txtTitle.setText(rowItem.getTitle());
        // getImageId must return a drawable resource id, since setImageResource loads it
        // synchronously.
        holder.imageView.setImageResource(rowItem.getImageId());

        return convertView;
    }
}
