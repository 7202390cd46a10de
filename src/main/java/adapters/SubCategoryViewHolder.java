/*
 * Caches a sub-category row's views so rebinding skips findViewById lookups.
 */
package adapters;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class SubCategoryViewHolder {
    public TextView title, icon;
    public ImageView image;
    public RelativeLayout layoutRow;
}
