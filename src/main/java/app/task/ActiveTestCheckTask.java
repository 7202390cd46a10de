/*
 * Asks the quiz web service whether the signed-in user already has an unfinished test, then lets
 * the screen that started the check either begin a new test or show a dialog about the open one.
 * Each constructor records one host screen and the ids it needs. doInBackground sends the token
 * and userId held statically by SplashScreen, and onPostExecute reads the reply on the UI thread.
 * The reply is an integer test id, where 0 means no test is open, and null stands for any
 * transport or response failure.
 */
package app.task;

import android.os.AsyncTask;
import android.widget.Toast;

import app.dialogs.ActionDialog;
import app.dialogs.MessageDialog;
import app.dialogs.QuestionCountDialog;
import izm.software.lgshazirliksorubankasi.CategoryYears;
import izm.software.lgshazirliksorubankasi.Home;
import izm.software.lgshazirliksorubankasi.R;
import izm.software.lgshazirliksorubankasi.SplashScreen;
import izm.software.lgshazirliksorubankasi.SubCategories;

import fault.SoapFault;
import soap.SoapEnvelope;
import soap.SoapRequest;
import soap.SoapResponse;
import transport.HttpTransport;

import java.io.IOException;

public final class ActiveTestCheckTask extends AsyncTask<Void, Void, String> {

    /**
     * The ids are set only by the CategoryYears and SubCategories constructors; with the Home
     * constructor they stay 0, and that branch never reads them.
     */
    public int categoryId;
    public int subCategoryId;
    public int yearId;
    /**
     * Each constructor sets exactly one of these three hosts, and onPostExecute picks its branch
     * by testing them in the order home, subCategories, categoryYears.
     */
    public Home home;
    public SubCategories subCategories;
    public CategoryYears categoryYears;

    public ActiveTestCheckTask(Home home) {
        this.home = home;
    }

    public ActiveTestCheckTask(CategoryYears categoryYears, int categoryId, int subCategoryId, int yearId) {
        this.categoryYears = categoryYears;
        this.categoryId = categoryId;
        this.subCategoryId = subCategoryId;
        this.yearId = yearId;
    }

    public ActiveTestCheckTask(SubCategories subCategories, int subCategoryId) {
        this.subCategories = subCategories;
        this.subCategoryId = subCategoryId;
    }

    @Override
    public final String doInBackground(Void... dummy) {
        final String SOAP_ACTION = "http://service.example/QuizWs/UserActiveTestControl";
        final SoapRequest request = new SoapRequest("http://service.example/QuizWs/", "UserActiveTestControl");
        request.addProperty("token", SplashScreen.token);
        request.addProperty("userId", SplashScreen.userId);
        final SoapEnvelope envelope = new SoapEnvelope();
        envelope.dotNet = true;
        envelope.body = request;
        final HttpTransport transport = new HttpTransport();
        transport.debug = true;
        // A SOAP fault or I/O error becomes a null result, which onPostExecute reports with a
        // short error toast.
        try {
            transport.call(SOAP_ACTION, envelope);
        } catch (SoapFault | IOException e) {
            e.printStackTrace();
            return null;
        }
        final SoapResponse response;
        // Any failure reading or casting the response is also turned into null instead of being
        // thrown out of the task.
        try {
            response = (SoapResponse) envelope.getResponse();
        } catch (Exception e) {
            return null;
        }
        return response.result;
    }

    @Override
    public final void onPostExecute(final String result) {
        // A host that is finishing gets no toast or dialog, and in that case dismissLoadingDialog
        // is not called here either.
        if (home != null && !home.isFinishing()) {
            SplashScreen.dismissLoadingDialog();
            if (result == null) {
                Toast.makeText(home, home.getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
                return;
            }
            try {
                // A non-numeric reply makes parseInt throw and shows an error dialog. For example,
                // "0" calls home.startNewTest(), while "57" opens an ActionDialog that is given 57
                // as the open test's id.
                int activeTestId = Integer.parseInt(result);
                if (activeTestId == 0)
                    home.startNewTest();
                else
                    new ActionDialog(home, home.getResources().getString(R.string.existingTestFound), activeTestId).show();
            } catch (Exception e) {
                new MessageDialog(home, home.getResources().getString(R.string.error)).show();
            }
        } else if (subCategories != null && !subCategories.isFinishing()) {
            SplashScreen.dismissLoadingDialog();
            if (result == null) {
                Toast.makeText(subCategories, subCategories.getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
                return;
            }
            try {
                int activeTestId = Integer.parseInt(result);
                // With no open test the user picks a question count for this sub-category; an open
                // test gets the ActionDialog, built here without a test id.
                if (activeTestId == 0)
                    new QuestionCountDialog(subCategories, subCategoryId).show();
                else
                    new ActionDialog(subCategories, subCategories.getResources().getString(R.string.existingTestFound)).show();
            } catch (Exception e) {
                new MessageDialog(subCategories, subCategories.getResources().getString(R.string.error)).show();
            }
        } else if (categoryYears != null && !categoryYears.isFinishing()) {
            SplashScreen.dismissLoadingDialog();
            if (result == null) {
                Toast.makeText(categoryYears, categoryYears.getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
                return;
            }
            try {
                int activeTestId = Integer.parseInt(result);
                // A zero id starts a test at once with the category, sub-category and year this
                // task was built with.
                if (activeTestId == 0)
                    categoryYears.startNewTest(categoryId, subCategoryId, yearId);
                else
                    new ActionDialog(categoryYears, categoryYears.getResources().getString(R.string.existingTestFound)).show();
            } catch (Exception e) {
                new MessageDialog(categoryYears, categoryYears.getResources().getString(R.string.error)).show();
            }
        }
    }
}
