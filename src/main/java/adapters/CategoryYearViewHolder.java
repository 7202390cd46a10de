/*
 * Holds a year row's cached views; the adapter hides image.
 */
package adapters;

import android.widget.ImageView;
import android.widget.TextView;

public final class CategoryYearViewHolder {
    public ImageView image;
    public TextView title, icon;
}
