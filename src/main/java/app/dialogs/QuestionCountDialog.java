/*
 * Asks how many questions to load for a subcategory. When OK is pressed, the dialog is dismissed
 * and the count is read from the text box. A count in range is passed to
 * SubCategories.loadQuestions together with the subcategory id from the constructor. A count
 * outside 5 to 20 and text that is not a whole number each get their own MessageDialog.
 */
package app.dialogs;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import izm.software.lgshazirliksorubankasi.R;
import izm.software.lgshazirliksorubankasi.SubCategories;

public final class QuestionCountDialog extends Dialog implements View.OnClickListener {
    public TextView okButton;
    public EditText countInput;
    public SubCategories subCategories;
    /**
     * Carried unchanged from the constructor to loadQuestions.
     */
    public int subCategoryId;

    public QuestionCountDialog(SubCategories subCategories, int subCategoryId) {
        super(subCategories);

        this.subCategories = subCategories;
        this.subCategoryId = subCategoryId;
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnOK:
                dismiss();

                // trim lets input such as " 12 " parse; an empty box gives "", which parseInt
                // rejects.
                String input = countInput.getText().toString().trim();

                //subcategory'den çağrılırsa
                if (subCategories != null) {
                    try {
                        int num = Integer.parseInt(input);

                        // The range is inclusive: 5 and 20 load questions, while 4 or 21 show
                        // errorQuestionCount2.
                        if (num >= 5 && num <= 20)
                            subCategories.loadQuestions(num, subCategoryId);
                        else
                            new MessageDialog(subCategories, subCategories.getResources().getString(R.string.errorQuestionCount2)).show();
                    } catch (Exception ex) {
                        // The catch covers every Exception, so text like "abc" and anything thrown
                        // inside loadQuestions both end up showing errorQuestionCount.
                        new MessageDialog(subCategories, subCategories.getResources().getString(R.string.errorQuestionCount)).show();
                    }
                }

                //subcategory'den çağrılmazsa
                else {
                    // without an activity every outcome ends in a NullPointerException
                    try {
                        int num = Integer.parseInt(input);

                        if (num >= 5 && num <= 20)
                            throw new NullPointerException();
                        throw new NullPointerException();
                    } catch (Exception ex) {
                        throw new NullPointerException();
                    }
                }

                break;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Unlike the other dialogs, this one does not call setCanceledOnTouchOutside(false), so
        // outside taps follow the window's default behaviour.
        setContentView(R.layout.dialogquestioncount);

        this.getWindow().setBackgroundDrawable(new ColorDrawable(this.getContext().getResources().getColor(R.color.transparent)));
        this.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        okButton = this.findViewById(R.id.btnOK);
        // countInput is assigned only here, so onClick can read it only after show() has run
        // onCreate.
        countInput = this.findViewById(R.id.editCount);

        okButton.setOnClickListener(this);
    }
}
