/*
 * Renders per-category answer statistics on the Profile screen. Each row shows the category name
 * and image, the total, correct, empty and wrong counts, and a success rate whose text color
 * reflects its value. Each count appears under a localized heading on a new line. Rows recycle a
 * StatisticsViewHolder through the view tag. Every bind attaches a ProfileRowClickListener with
 * action 1, which reads profile and the item's categoryId back from this adapter.
 */
package adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bumptech.glide.Glide;
import util.ColorResolver;
import models.CategoryStatistics;
import izm.software.lgshazirliksorubankasi.Profile;
import izm.software.lgshazirliksorubankasi.R;

import java.util.List;

public final class StatisticsAdapter extends BaseAdapter {
    public List<CategoryStatistics> items;
    /**
     * Reassigned on every getView call; it only describes the row currently being bound.
     */
    public StatisticsViewHolder holder;
    public Profile profile;
    public StatisticsAdapter(Profile profile, List<CategoryStatistics> items) {
        this.profile = profile;
        this.items = items;
    }

    @Override
    public final CategoryStatistics getItem(int position) {
        return items.get(position);
    }

    @Override public final int getCount() { return items.size(); }
    @Override public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        if(convertView == null) {
            var layoutInflater = (LayoutInflater) profile.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInflater.inflate(R.layout.row_layout_statistics, null);
            holder = new StatisticsViewHolder();
            holder.title = convertView.findViewById(R.id.txt);
            holder.total = convertView.findViewById(R.id.txt1);
            holder.correct = convertView.findViewById(R.id.txt2);
            holder.empty = convertView.findViewById(R.id.txt3);
            holder.wrong = convertView.findViewById(R.id.txt4);
            holder.successRate = convertView.findViewById(R.id.successRate);
            holder.image = convertView.findViewById(R.id.img);
            convertView.setTag(holder);
        } else {
            holder = (StatisticsViewHolder) convertView.getTag();
        }

        // successRate is text such as "55%": the percent sign is stripped and the rest is parsed,
        // so any other non-numeric text throws NumberFormatException. Below 40 is red, 40 to 60
        // inclusive is altin and above 60 is green; "55%" gives 55.0 and altin, while "60.5%"
        // gives green.
        if(Double.parseDouble(getItem(position).successRate.replace("%", "")) < 40) {
            holder.successRate.setTextColor(ColorResolver.getColor(profile, R.color.red));
        } else if(Double.parseDouble(getItem(position).successRate.replace("%", "")) <= 60) {
            holder.successRate.setTextColor(ColorResolver.getColor(profile, R.color.altin));
        } else {
            holder.successRate.setTextColor(ColorResolver.getColor(profile, R.color.green));
        }

        holder.title.setText(getItem(position).categoryName);
        // The heading and count are joined with a newline, so the heading sits on one line and the
        // count below it.
        holder.total.setText(profile.getResources().getString(R.string.titleTotal) + "\n" + getItem(position).totalAnswerCount);
        holder.correct.setText(profile.getResources().getString(R.string.titleCorrect) + "\n" + getItem(position).correctAnswerCount);
        holder.empty.setText(profile.getResources().getString(R.string.titleEmpty) + "\n" + getItem(position).emptyAnswerCount);
        holder.wrong.setText(profile.getResources().getString(R.string.titleWrong) + "\n" + getItem(position).wrongAnswerCount);
        holder.successRate.setText(getItem(position).successRate);

        Glide.with(profile)
                .load(getItem(position).categoryImage)
                .into(holder.image);
        // Action 1 routes the tap to the statistics branch, which does nothing unless the profile
        // is in its default view.
        convertView.setOnClickListener(new ProfileRowClickListener(this, position, 1));
        return convertView;
    }

}
