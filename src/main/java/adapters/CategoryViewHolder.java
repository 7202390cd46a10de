/*
 * Caches one category row's views so recycled rows skip repeated findViewById lookups.
 */
package adapters;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class CategoryViewHolder {
    public ImageView image;
    public TextView title, icon;
    public RelativeLayout layoutRow;
}
