/*
 * Shows the outcome of a finished test on the Question screen and returns to Home when OK is
 * pressed. onCreate reads the correct, skipped and wrong counts from the Question activity and
 * derives a success percentage. That percentage picks a bad, neutral or good icon and one tint
 * color for both the icon and the dialog background. It then writes a summary with the totals, the
 * start and end dates and the duration.
 */
package app.dialogs;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import util.ColorResolver;

import izm.software.lgshazirliksorubankasi.Home;
import izm.software.lgshazirliksorubankasi.Question;
import izm.software.lgshazirliksorubankasi.R;
import izm.software.lgshazirliksorubankasi.SplashScreen;

public final class TestResultDialog extends Dialog implements View.OnClickListener {
    public Question question;
    public RelativeLayout dialogLayout;
    public TextView okButton;
    public TextView iconView;
    public TextView messageView;

    public TestResultDialog(Question question) {
        super(question);

        this.question = question;
    }

    @Override
    public final void onClick(View v) {
        if (v.getId() == R.id.btnOK) {
            dismiss();

            // CLEAR_TOP finishes the Question screen and anything else above an existing Home in
            // the task.
            Intent i = new Intent(question, Home.class);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            question.startActivity(i);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.dialogtestresult);
        // Outside taps don't close it, so leaving normally goes through OK and back to Home.
        this.setCanceledOnTouchOutside(false);

        this.getWindow().setBackgroundDrawable(new ColorDrawable(this.getContext().getResources().getColor(R.color.transparent)));
        this.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        this.okButton = this.findViewById(R.id.btnOK);
        this.messageView = this.findViewById(R.id.txt);
        this.iconView = this.findViewById(R.id.icon);
        this.dialogLayout = this.findViewById(R.id.dialog);

        this.iconView.setTypeface(SplashScreen.iconTypeface);
        int correctCount = question.correctCount;
        int skippedCount = question.skippedCount;
        int wrongCount = question.wrongCount;
        // sum is a double, so the rate below divides in floating point: 7 correct, 2 skipped and 1
        // wrong give 700 / 10.0 = 70.0.
        double sum = correctCount + skippedCount + wrongCount;
        // With no answers at all, sum is 0 and the result is NaN; both comparisons below are then
        // false, so the good branch runs.
        double successRate = 100 * correctCount / sum;
        // Bands are below 40 red, 40 through 60 inclusive altin, and above 60 green; 4 of 10
        // correct (40.0) is neutral and 3 of 10 (30.0) is bad.
        if (successRate < 40.0D) {
            iconView.setText(question.getResources().getString(R.string.iconBad));
            iconView.setTextColor(ColorResolver.getColor(question, R.color.red));
            // SRC_ATOP tints the layout's background drawable with the icon's color, which needs
            // the dialog layout to define a background.
            dialogLayout.getBackground().setColorFilter(ColorResolver.getColor(question, R.color.red), PorterDuff.Mode.SRC_ATOP);
        } else if (successRate >= 40.0D && successRate <= 60.0D) {
            iconView.setText(question.getResources().getString(R.string.iconNotr));
            iconView.setTextColor(ColorResolver.getColor(question, R.color.altin));
            dialogLayout.getBackground().setColorFilter(ColorResolver.getColor(question, R.color.altin), PorterDuff.Mode.SRC_ATOP);
        } else {
            iconView.setText(question.getResources().getString(R.string.iconGood));
            iconView.setTextColor(ColorResolver.getColor(question, R.color.green));
            dialogLayout.getBackground().setColorFilter(ColorResolver.getColor(question, R.color.green), PorterDuff.Mode.SRC_ATOP);
        }

        // Double.toString(10.0) is "10.0", and replacing ".0" leaves "10", so the total prints as
        // a whole number.
        String message = Double.toString(sum).replace(".0", "");

        // The summary lists the total followed by the correct, blank and wrong counts, then the
        // start date, end date and duration as the Question screen holds them.
        message += " soruda " + question.correctCount + " doğru, " + question.skippedCount + " boş, " + question.wrongCount + " yanlış yaptın." +
                "\n\n" + "Teste başlama tarihin: " + question.startingDate +
                "\n" + "Testi bitirme tarihin: " + question.endingDate +
                "\n" + "Toplam süre: " + question.duration;
        messageView.setText(message);

        okButton.setOnClickListener(this);
    }
}
