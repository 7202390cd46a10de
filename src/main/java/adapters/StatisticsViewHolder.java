/*
 * Caches a statistics row's text views and category image for recycling.
 */
package adapters;

import android.widget.ImageView;
import android.widget.TextView;

public final class StatisticsViewHolder {
    public TextView title, total, correct, wrong, empty, successRate;
    public ImageView image;
}
