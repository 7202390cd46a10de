/*
 * Checks both places that colour a success rate: TestResultDialog, built from a Question's counts,
 * and StatisticsAdapter rows, built from a rate string. The values sit on and just beyond each
 * bound.
 */
package izm.software.lgshazirliksorubankasi;

import static org.junit.Assert.assertEquals;

import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

import adapters.StatisticsAdapter;
import app.dialogs.TestResultDialog;
import models.CategoryStatistics;

/** The success-rate colours at their bounds: below 40 red, 40 to 60 gold, above 60 green. */
public class RateColourTest extends AppTest {

    @Test
    public void testResultDialogColoursTheRate() {
        Question question = Robolectric.buildActivity(Question.class).setup().get();
        // Each case is correct, skipped, wrong and the expected colour. The colours fit a rate of
        // correct over all three counts: 1/3 = 33.3% red, 2/5 = 40% gold, 3/5 = 60% gold and 5/8 =
        // 62.5% green.
        int[][] cases = {{1, 2, 0, R.color.red}, {2, 3, 0, R.color.altin}, {3, 1, 1, R.color.altin}, {5, 2, 1, R.color.green}};
        for (int[] c : cases) {
            question.correctCount = c[0];
            question.skippedCount = c[1];
            question.wrongCount = c[2];
            TestResultDialog dialog = new TestResultDialog(question);
            dialog.show();
            assertEquals(question.getColor(c[3]), ((TextView) dialog.findViewById(R.id.icon)).getCurrentTextColor());
            // The dialog's background tint must match the icon's text colour.
            assertEquals(question.getColor(c[3]), tint(dialog.findViewById(R.id.dialog)));
            dialog.dismiss();
        }
    }

    @Test
    public void statisticsRowsColourTheRate() {
        Profile profile = Robolectric.buildActivity(Profile.class).setup().get();
        // Rates come as strings with a percent sign, and 39.9 and 60.5 sit just outside the gold
        // band.
        String[] rates = {"39.9%", "40%", "60%", "60.5%"};
        int[] colours = {R.color.red, R.color.altin, R.color.altin, R.color.green};
        List<CategoryStatistics> items = new ArrayList<>();
        for (String rate : rates) {
            CategoryStatistics row = new CategoryStatistics();
            row.successRate = rate;
            items.add(row);
        }
        StatisticsAdapter adapter = new StatisticsAdapter(profile, items);
        for (int i = 0; i < rates.length; i++) {
            TextView rate = adapter.getView(i, null, new FrameLayout(profile)).findViewById(R.id.successRate);
            // The rate string is the assertion message, so a failure names its row.
            assertEquals(rates[i], profile.getColor(colours[i]), rate.getCurrentTextColor());
        }
    }
}
