/*
 * Feeds Category items into rows for the Home screen, showing each title, a Glide-loaded image and
 * a background tinted by the item's color. It extends ArrayAdapter, so getItem comes from the
 * superclass over the same list, while the view type methods give every position its own type.
 * Taps on the title reach RowClickListener with action 0, which opens SubCategories for that
 * category.
 */
package adapters;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import models.Category;
import izm.software.lgshazirliksorubankasi.Home;
import izm.software.lgshazirliksorubankasi.R;

import java.util.List;

public final class HomeAdapter extends ArrayAdapter<Category> {
    public List<Category> items;
    public ViewHolder holder;
    public Home home;

    public HomeAdapter(Home home, List<Category> items ) {
        super(home, R.layout.row_layout_home, items);
        this.items = items;
        this.home = home;
    }

    @Override public final int getCount() { return items.size(); }

    @Override public final View getView(int position, View convertView, ViewGroup parent) {
        if(convertView == null) {
            holder = new ViewHolder();
            // Inflating against parent without attaching lets the row's root layout parameters be
            // resolved inside the list.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.row_layout_home, parent, false);
            holder.image = convertView.findViewById(R.id.img);
            holder.title = convertView.findViewById(R.id.txt);
            holder.layoutRow = convertView.findViewById(R.id.layoutRow);
            convertView.setTag(holder);
        } else {
           holder = (ViewHolder) convertView.getTag();
        }

        holder.title.setText(getItem(position).title);
        Glide.with(home)
                .load(getItem(position).image)
                .into(holder.image);
        holder.layoutRow.getBackground().setColorFilter(Color.parseColor(getItem(position).color), PorterDuff.Mode.SRC_ATOP);
        // Only the title text carries the click listener, so only taps on the title navigate.
        holder.title.setOnClickListener(new RowClickListener(this, position, 0));
        return convertView;
    }

    @Override public final long getItemId(int position) { return position; }

    @Override
    public final int getItemViewType(int position) {
        // With one type per position, a recycled view handed back is always one built for the same
        // position.
        return position;
    }

    @Override
    public final int getViewTypeCount() {
        // An empty list still reports one type, since the framework needs a count of at least one.
        if(items.size() > 0) {
            return items.size();
        }
        return 1;
    }

    public static final class ViewHolder {
        public ImageView image;
        public TextView title;
        public RelativeLayout layoutRow;
    }

}
