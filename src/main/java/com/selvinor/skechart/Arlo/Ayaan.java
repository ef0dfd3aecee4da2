/*
 * Adapts a list of Dominic entries to item views. Each bind shows the entry's drawable and
 * installs a fresh tap listener. A tap decodes that drawable into the static Evan.blendImage, then
 * calls Evan.ApplyFilter with Evan.Value. The list is kept as passed, so the count follows later
 * changes to that same list.
 */
package com.selvinor.skechart.Arlo;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.selvinor.skechart.Cai.Dominic;
import com.selvinor.skechart.Elias.Evan;
import com.selvinor.skechart.R;

import java.util.ArrayList;

/**
 * The texture list of the blend screen. A tap makes the texture Evan's blend image and applies
 * the current blend mode with it.
 */
public class Ayaan extends RecyclerView.Adapter<Ayaan.ViewHolder> {
    ArrayList<Dominic> arrayList;
    Context context;

    public Ayaan(ArrayList<Dominic> arrayList, Context context) {
        this.arrayList = arrayList;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_image, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Final so the listener can capture it; each rebind of a recycled holder replaces the
        // listener, so a tap always uses the id now shown.
        final int image = arrayList.get(position).getImage();
        holder.imageView.setImageResource(image);
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Decoded on every tap rather than at bind time, and assigned before the filter is
                // reapplied.
                Evan.blendImage = BitmapFactory.decodeResource(context.getResources(), image);
                Evan.ApplyFilter(Evan.Value);
            }
        });
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        public ViewHolder(View itemView) {
            super(itemView);
            // The item layout's root must itself be an ImageView, or this cast fails.
            imageView = (ImageView) itemView;
        }
    }
}
