/*
 * Backs a list of drawable ids with ImageView rows and frames one selected position in yellow.
 * Subclasses pass their own id arrays through the package-private constructor. The selection
 * starts at position 0, which holds the same first drawable in every array here. setSelectFilter
 * redraws the list, so the frame moves.
 */
package com.selvinor.skechart.Nathaniel.Omar;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.selvinor.skechart.R;

/**
 * The blend list of the effects screen, over the same drawables as Patrick's blends array. The
 * selected position is shown framed.
 */
public class Osian extends BaseAdapter {
    Context context;
    int[] images;
    int selectFilter = 0;

    public Osian(Context context) {
        this(context, new int[]{R.drawable.ic_full_transperent, R.drawable.img1, R.drawable.img2, R.drawable.img3, R.drawable.img4, R.drawable.img5, R.drawable.img6, R.drawable.img7, R.drawable.img8, R.drawable.img9, R.drawable.img10, R.drawable.img11, R.drawable.img12, R.drawable.img13, R.drawable.img14, R.drawable.img15});
    }

    Osian(Context context, int[] images) {
        this.context = context;
        this.images = images;
    }

    @Override
    public int getCount() {
        return images.length;
    }

    @Override
    public Object getItem(int position) {
        // The drawable id boxed as an Integer, not a decoded image.
        return images[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused as it is; the item layout's root has to be an ImageView.
        ImageView imageView = (ImageView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_image, parent, false));
        imageView.setImageResource(images[position]);
        // Set on every call, transparent included, because a recycled view still carries the
        // colour of the row it showed before.
        imageView.setBackgroundColor(position == selectFilter ? Color.YELLOW : Color.TRANSPARENT);
        return imageView;
    }

    public int getSelectFilter() {
        return selectFilter;
    }

    public void setSelectFilter(int selectFilter) {
        this.selectFilter = selectFilter;
        // There is no range check: a position outside the array frames no row.
        notifyDataSetChanged();
    }
}
