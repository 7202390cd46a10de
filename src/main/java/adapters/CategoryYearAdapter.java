/*
 * Turns a list of CategoryYear entries into plain text rows for the CategoryYears screen. It
 * reuses the category row layout, with the image hidden and the title and icon drawn in black.
 * Views are recycled through a CategoryYearViewHolder kept in the row tag. A tap goes to
 * RowClickListener with action 1, which reads categoryYears, both ids and the tapped item's id
 * from this adapter.
 */
package adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import util.ColorResolver;
import models.CategoryYear;
import izm.software.lgshazirliksorubankasi.CategoryYears;
import izm.software.lgshazirliksorubankasi.R;
import izm.software.lgshazirliksorubankasi.SplashScreen;

import java.util.List;

/**
 * Year list for one category and sub-category; every row shares categoryId and subCategoryId,
 * which go with the chosen year to ActiveTestCheckTask.
 */
public final class CategoryYearAdapter extends BaseAdapter {
    public List<CategoryYear> items;
    /**
     * Overwritten on every getView call, so it only refers to the row being bound at that moment.
     */
    public CategoryYearViewHolder holder;
    public CategoryYears categoryYears;
    public int categoryId, subCategoryId;

    public CategoryYearAdapter(CategoryYears categoryYears, List<CategoryYear> items, int categoryId, int subCategoryId) {
        this.categoryYears = categoryYears;
        this.items = items;
        this.categoryId = categoryId;
        this.subCategoryId = subCategoryId;
    }

    @Override
    public final CategoryYear getItem(int position) {
        return items.get(position);
    }

    @Override public final int getCount() { return items.size(); }
    @Override public final long getItemId(int position) { return position; }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        if(convertView == null) {
            var layoutInflater = (LayoutInflater) categoryYears.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInflater.inflate(R.layout.row_layout_category, null);
            holder = new CategoryYearViewHolder();
            holder.title = convertView.findViewById(R.id.txt);
            holder.icon = convertView.findViewById(R.id.icon);
            holder.image = convertView.findViewById(R.id.img);
            // Typeface, colors and visibility are fixed here, once per inflated row, because every
            // year row looks the same; only the title changes on rebind.
            holder.icon.setTypeface(SplashScreen.iconTypeface);
            holder.icon.setTextColor(ColorResolver.getColor(categoryYears, R.color.black));
            holder.title.setTextColor(ColorResolver.getColor(categoryYears, R.color.black));
            holder.image.setVisibility(View.GONE);
            convertView.setTag(holder);
        } else {
            holder = (CategoryYearViewHolder) convertView.getTag();
        }
        holder.title.setText(getItem(position).title);
        // Action 1 selects the year branch of RowClickListener, which checks connectivity before
        // starting the test check.
        convertView.setOnClickListener(new RowClickListener(this, position, 1));
        return convertView;
    }
}
