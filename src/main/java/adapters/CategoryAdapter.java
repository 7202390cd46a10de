/*
 * Binds a list of Category items into rows for the Categories screen. Each row shows the title, an
 * image loaded through Glide and a background tinted with the item's color string. Rows are
 * recycled through a CategoryViewHolder kept as the view tag. Every bind attaches a
 * ProfileRowClickListener with action 0, which reads categories, whichCategory and the tapped item
 * back from this adapter to open SubCategories.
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
import models.Category;
import izm.software.lgshazirliksorubankasi.Categories;
import izm.software.lgshazirliksorubankasi.R;
import izm.software.lgshazirliksorubankasi.SplashScreen;

import java.util.List;

public final class CategoryAdapter extends BaseAdapter {
    public List<Category> items;
    public CategoryViewHolder holder;
    public Categories categories;
    /**
     * Passed unchanged into each SubCategories intent as the "whichCategory" extra when a row is
     * tapped.
     */
    public String whichCategory;
    public CategoryAdapter(Categories categories,List<Category> items, String whichCategory) {
        this.categories = categories;
        this.items = items;
        this.whichCategory = whichCategory;
    }
    
    @Override public final Category getItem(int position) { return items.get(position); }
    @Override public final int getCount() { return items.size(); }
    @Override public final long getItemId(int position) { return position; }

    @Override 
    public final View getView(int position, View convertView, ViewGroup parent) {
        // Only a newly inflated row looks up its views and sets the icon typeface; a recycled row
        // gets them back from its tag.
        if(convertView == null) {
            var layoutInflater = (LayoutInflater) categories.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInflater.inflate(R.layout.row_layout_category, null);
            holder = new CategoryViewHolder();
            holder.title = convertView.findViewById(R.id.txt);
            holder.icon = convertView.findViewById(R.id.icon);
            holder.image = convertView.findViewById(R.id.img);
            holder.layoutRow = convertView.findViewById(R.id.layoutRow);
            holder.icon.setTypeface(SplashScreen.iconTypeface);
            convertView.setTag(holder);
        } else {
            holder = (CategoryViewHolder) convertView.getTag();
        }

        holder.title.setText(getItem(position).title);
        Glide.with(categories)
                .load(getItem(position).image)
                .into(holder.image);
        holder.layoutRow.getBackground().setColorFilter(Color.parseColor(getItem(position).color), PorterDuff.Mode.SRC_ATOP);
        // A new listener per bind replaces the old one, so a recycled row reports its current
        // position.
        convertView.setOnClickListener(new ProfileRowClickListener(this, position, 0));
        return convertView;
    }
    
}
