/*
 * Loads the questions of an already created test, identified by its user test id, into
 * SplashScreen.questions and opens the Question screen. Each of the three constructors ties the
 * task to one of Home, SubCategories or CategoryYears and leaves the other two screen fields null.
 * doInBackground sends the token and test id and parses the returned JSON array into Question2
 * objects in server order. It returns the list, or null on any failure. onPostExecute tries the
 * screens in the order Home, SubCategories, CategoryYears and acts from the first one still alive.
 * On a null result it only closes the loading dialog and shows no error.
 */
package app.task;

import android.content.Intent;
import android.os.AsyncTask;

import fault.SoapFault;
import izm.software.lgshazirliksorubankasi.CategoryYears;
import izm.software.lgshazirliksorubankasi.Home;
import izm.software.lgshazirliksorubankasi.Question;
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

// Fetch a test which has been already created.
public final class FetchExistingTestTask extends AsyncTask<Void, Void, List<Question2>> {

    /**
     * A constructor sets exactly one of these three, and the other two stay null.
     */
    public Home homeScreen;
    public SubCategories subCategoriesScreen;
    public CategoryYears yearsScreen;

    // User test id.
    public int userTestId;

    // Temp object.
    public Question2 question;

    // Constructor for Home screen.
    public FetchExistingTestTask(final Home screen, final int userTestId) {
        super();
        homeScreen = screen;
        this.userTestId = userTestId;
    }

    // Constructor for Sub Categories screening.
    public FetchExistingTestTask(final SubCategories subsScreen, final int userTestId) {
        super();
        subCategoriesScreen = subsScreen;
        this.userTestId = userTestId;
    }

    // Constructor for Years screening.
    public FetchExistingTestTask(final CategoryYears categoryYears, final int userTestId) {
        super();
        yearsScreen = categoryYears;
        this.userTestId = userTestId;
    }

    @Override
    public final List<Question2> doInBackground(Void... voids) {
        SoapEnvelope softEnv;

        // Create WS model.
        final SoapRequest soapRequest = new SoapRequest("http://webservice.example/LGSSoruBankasiWs/", "FetchExistingTest");

        // Save the required properties.
        soapRequest.addProperty("token", SplashScreen.token);
        // Only the token and this id are sent; no category or year ids are needed to find an
        // existing test.
        soapRequest.addProperty("utId", userTestId);

        softEnv = new SoapEnvelope();
        softEnv.dotNet = true;
        softEnv.body = soapRequest;

        // Make the WS.
        final HttpTransport trans = new HttpTransport();
        trans.debug = true;

        try {
            trans.call("http://webservice.example/LGSSoruBankasiWs/FetchExistingTest", softEnv);

            // Get the response.
            final SoapResponse response;
            try {
                response = (SoapResponse) softEnv.getResponse();
            } catch (Exception ex) {
                // An unreadable response gives null, after which onPostExecute closes the loading
                // dialog and stays on the current screen.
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

            // Each element becomes one Question2, and givenAnswer carries the server's stored
            // uqUserAnswer for that test question. For example, an array of 10 objects yields 10
            // entries in the same order.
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
        // Dismiss the loading.
        SplashScreen.dismissLoadingDialog();

        // Declare.
        Intent intent;

        // Check validity.
        if (homeScreen != null && !homeScreen.isFinishing()) {
            // Cancel is required.
            if (questions == null) {
                return;
            }

            // Initialize.
            intent = new Intent(homeScreen, Question.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);

            // Start screen.
            homeScreen.startActivity(intent);
            return;
        }

        // Check validity.
        if (subCategoriesScreen != null && !subCategoriesScreen.isFinishing()) {
            // Cancel is required.
            if (questions == null) {
                return;
            }

            // Initialize.
            intent = new Intent(subCategoriesScreen, Question.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);

            // Start screen.
            subCategoriesScreen.startActivity(intent);
            return;
        }

        // Check validity.
        if (yearsScreen == null || yearsScreen.isFinishing()) {
            return;
        }

        // Cancel is required.
        if (questions == null) {
            return;
        }

        // Initialize.
        intent = new Intent(yearsScreen, Question.class);
        // CLEAR_TOP reuses an existing Question instance in the task instead of stacking another.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);

        // Start screen.
        yearsScreen.startActivity(intent);
    }
}
