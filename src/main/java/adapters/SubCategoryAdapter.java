/*
 * Builds sub-category rows for the SubCategories screen with the shared category row layout. Each
 * row has a black title and icon, a Glide-loaded image and a background tinted by the item's
 * color. Rows reuse a SubCategoryViewHolder from the view tag. Every bind attaches a
 * RowClickListener with action 2, which falls to its sub-category branch and reads subCategories
 * and the tapped item from this adapter.
 */
package adapters;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bumptech.glide.Glide;
import util.ColorResolver;
import models.SubCategory;
import izm.software.lgshazirliksorubankasi.R;
import izm.software.lgshazirliksorubankasi.SplashScreen;
import izm.software.lgshazirliksorubankasi.SubCategories;

import java.util.List;

public final class SubCategoryAdapter extends BaseAdapter {
    public static final int ROOT_ID = 0;
    /**
     * Overwritten on each getView call, so it only holds the row being bound.
     */
    public SubCategoryViewHolder holder;
    public SubCategories subCategories;
    public List<SubCategory> items;

    public SubCategoryAdapter(SubCategories subCategories, List<SubCategory> items) {
        this.subCategories = subCategories;
        this.items = items;
    }

    @Override
    public final SubCategory getItem(int position) {
        return items.get(position);
    }

    @Override public final int getCount() { return items.size(); }
    @Override public final long getItemId(int position) { return position; }

    @Override public final View getView(int position, View convertView, ViewGroup parent) {
        if(convertView == null) {
            var layoutInflater = (LayoutInflater) subCategories.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInflater.inflate(R.layout.row_layout_category, null);
            holder = new SubCategoryViewHolder();
            holder.title = convertView.findViewById(R.id.txt);
            holder.icon = convertView.findViewById(R.id.icon);
            holder.image = convertView.findViewById(R.id.img);
            holder.layoutRow = convertView.findViewById(R.id.layoutRow);
            // Text colors and the icon typeface are set once per inflated row, since every
            // sub-category row shares them.
            holder.title.setTextColor(ColorResolver.getColor(subCategories, R.color.black));
            holder.icon.setTextColor(ColorResolver.getColor(subCategories, R.color.black));
            holder.icon.setTypeface(SplashScreen.iconTypeface);
            convertView.setTag(holder);
        } else {
            holder = (SubCategoryViewHolder) convertView.getTag();
        }

        holder.title.setText(items.get(position).title);
        Glide.with(subCategories)
                .load(items.get(position).image)
                .into(holder.image);
        // The item's color string goes to Color.parseColor, which throws IllegalArgumentException
        // for text it cannot parse.
        holder.layoutRow.getBackground().setColorFilter(Color.parseColor(getItem(position).color), PorterDuff.Mode.SRC_ATOP);
        // A new listener per bind keeps the tapped position in step with recycled rows.
        convertView.setOnClickListener(new RowClickListener(this, position, 2));
        return convertView;
    }
}
