/*
 * Asks the server to create a test and loads its questions into the shared SplashScreen.questions
 * list, then opens the Question screen. The task is started either from SubCategories with a
 * question count or from CategoryYears with a year id. The constructor used leaves the other
 * parameter at zero and the other screen field null. doInBackground sends those ids with the
 * token, parses a JSON array of question objects and returns the list, or null on any failure.
 * onPostExecute closes the loading dialog and, from whichever screen is still alive, shows an
 * error or starts Question with no extras, leaving the questions in the static list.
 */
package app.task;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;

import app.dialogs.MessageDialog;
import fault.SoapFault;
import izm.software.lgshazirliksorubankasi.CategoryYears;
import izm.software.lgshazirliksorubankasi.Question;
import izm.software.lgshazirliksorubankasi.R;
import izm.software.lgshazirliksorubankasi.SplashScreen;
import izm.software.lgshazirliksorubankasi.SubCategories;
import models.Question2;
import soap.SoapEnvelope;
import soap.SoapRequest;
import soap.SoapResponse;
import transport.HttpTransport;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// Create a new test.
public final class CreateTestTask extends AsyncTask<Void, Void, List<Question2>> {

    // Activity objects.
    public SubCategories subCategoriesScreen;
    /**
     * Only one of the two screens is set, by whichever constructor built the task.
     */
    public CategoryYears yearsScreen;

    // Parameters.
    public int categoryId;
    public int subCategoryId;
    public int categoryYearsId;
    public int questionCount;

    // Temp object.
    public Question2 question;

    // Constructor for sub categories.
    public CreateTestTask(final SubCategories subCategories, final int categoryId, final int subCategoryId, final int questionCount) {
        super();
        subCategoriesScreen = subCategories;
        this.categoryId = categoryId;
        this.subCategoryId = subCategoryId;
        // Sub-category tests send a year id of zero along with the chosen question count.
        categoryYearsId = 0;
        this.questionCount = questionCount;
    }

    // Constructor for category years.
    public CreateTestTask(final CategoryYears categoryYears, final int categoryId, final int subCategoryId, final int categoryYearsId) {
        super();
        yearsScreen = categoryYears;
        this.categoryId = categoryId;
        this.subCategoryId = subCategoryId;
        this.categoryYearsId = categoryYearsId;
        // Year tests send a question count of zero along with the chosen year id.
        questionCount = 0;
    }

    @Override
    public final List<Question2> doInBackground(Void... voids) {
        SoapEnvelope softEnv;

        // Create WS model.
        final SoapRequest soapRequest = new SoapRequest("http://webservice.example/LGSSoruBankasiWs/", "CreateNewTest");

        // Save the required properties.
        soapRequest.addProperty("token", SplashScreen.token);
        soapRequest.addProperty("categoryId", categoryId);
        soapRequest.addProperty("subCategoryId", subCategoryId);
        soapRequest.addProperty("categoryYears", categoryYearsId);
        // All four values go in every request, including the one that its constructor left at
        // zero.
        soapRequest.addProperty("questionCount", questionCount);

        softEnv = new SoapEnvelope();
        softEnv.dotNet = true;
        softEnv.body = soapRequest;

        // Make the WS.
        final HttpTransport trans = new HttpTransport();
        trans.debug = true;

        try {
            trans.call("http://webservice.example/LGSSoruBankasiWs/CreateNewTest", softEnv);

            // Get the response.
            final SoapResponse response;
            try {
                response = (SoapResponse) softEnv.getResponse();
            } catch (Exception ex) {
                // A response that cannot be cast or read yields null, which onPostExecute reports
                // as an error.
                return null;
            }

            final String result = response.result;

            // Parse the questions.
            final JSONArray objects = new JSONArray(result);
            // Object...: Questions.

            // Get the objects delivered.
            final int length = objects.length();

            // Initialize the list.
            SplashScreen.questions = new ArrayList<>(length);

            // Each array element becomes one Question2 in server order, so three objects give a
            // list of size 3. A missing or non-numeric key in any element aborts the whole load.
            for (int i = 0; i < length; i++) {
                // Initialize object.
                question = new Question2();

                // Get the object delivered.
                final JSONObject object = objects.getJSONObject(i);

                // Get the value of the question.
                question.questionId = object.getInt("questionId");
                question.html = object.getString("questionText");
                question.correctAnswer = object.getInt("questionCorrectAnswer");
                question.testId = object.getInt("questionUTId");
                question.testQuestionId = object.getInt("uqId");
                question.givenAnswer = object.getInt("uqUserAnswer");
                // The answer correction is read but not kept.
                object.getInt("uqUserAnswerCorrection");

                // Save the question to list.
                SplashScreen.questions.add(question);
            }
        } catch (final SoapFault | IOException | JSONException ex) {
            ex.printStackTrace();
            return null;
        }

        return SplashScreen.questions;
    }

    @Override
    public final void onPostExecute(final List<Question2> questions) {
        // Cancel the loading dialog.
        SplashScreen.dismissLoadingDialog();

        // Declare.
        final Dialog dialog;
        Intent intent;

        // Check validity.
        if (subCategoriesScreen == null || subCategoriesScreen.isFinishing()) {
            // Check validity.
            if (yearsScreen == null || yearsScreen.isFinishing()) {
                return;
            }

            // Cancel is required.
            if (questions == null) {
                // Prepare error dialog.
                dialog = new MessageDialog(yearsScreen, yearsScreen.getResources().getString(R.string.error));
                dialog.show();
                return;
            }

            // Initialize.
            intent = new Intent(yearsScreen, Question.class);
            // CLEAR_TOP removes activities above an existing Question instance in the task instead
            // of stacking a second one.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);

            // Start screen.
            yearsScreen.startActivity(intent);
            return;
        }

        // Cancel is required.
        if (questions == null) {
            // Prepare error dialog.
            dialog = new MessageDialog(subCategoriesScreen, subCategoriesScreen.getResources().getString(R.string.error));
            dialog.show();
            return;
        }

        // Initialize.
        intent = new Intent(subCategoriesScreen, Question.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);

        // Start screen.
        subCategoriesScreen.startActivity(intent);
    }
}
