/*
 * Binds LaunchDataModel entries to grid cells that show an app name and an icon downloaded by
 * Picasso. Each holder looks up its two views once, and onBindViewHolder fills them for each
 * position. The list is kept by reference, so it must be non-null and its size is the item count.
 */
package com.evnonex.spaceeffects;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class FirstScreenCrossPromoAdapter extends RecyclerView.Adapter<FirstScreenCrossPromoAdapter.FirstScreenCrossPromoHolder> {
    Context context;
    ArrayList<LaunchDataModel> data;

    public FirstScreenCrossPromoAdapter(Context context, ArrayList<LaunchDataModel> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public void onBindViewHolder(FirstScreenCrossPromoHolder myViewHolder, int position) {
        myViewHolder.tvCrossPromoFirst.setText(data.get(position).getApp_name());
        // Icons are resized to 280x280 pixels and skip Picasso's memory cache both for reading and
        // for storing, so every bind loads the image again without it.
        Picasso.with(context).load(data.get(position).getIcon_url())
                .resize(280, 280).memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                .into(myViewHolder.imageCrossPromoFirst);
    }

    @Override
    public FirstScreenCrossPromoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false lets the RecyclerView attach the row itself
        // while keeping its layout params.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_firstscreen_crosspromo, parent, false);
        return new FirstScreenCrossPromoHolder(itemView);
    }

    class FirstScreenCrossPromoHolder extends RecyclerView.ViewHolder {
        TextView tvCrossPromoFirst;
        ImageView imageCrossPromoFirst;

        FirstScreenCrossPromoHolder(View itemView) {
            super(itemView);
            imageCrossPromoFirst = (ImageView) itemView.findViewById(R.id.imageCrossPromoFirst);
            tvCrossPromoFirst = (TextView) itemView.findViewById(R.id.tvCrossPromoFirst);
        }
    }
}
