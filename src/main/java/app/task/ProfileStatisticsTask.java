/*
 * Fetches per-sub-category answer statistics for one category from the quiz web service and shows
 * them in the Profile screen's list. doInBackground sends the category id and the SplashScreen
 * token. It parses the JSON array reply into CategoryStatistics objects stored directly in
 * profile.detailItems, and returns that same list. onPostExecute builds a StatisticsAdapter over
 * it and shows the statistics back button in place of the default view.
 */
package app.task;

import android.os.AsyncTask;
import android.view.View;

import adapters.StatisticsAdapter;
import models.CategoryStatistics;
import izm.software.lgshazirliksorubankasi.Profile;
import izm.software.lgshazirliksorubankasi.SplashScreen;

import fault.SoapFault;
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

public final class ProfileStatisticsTask extends AsyncTask<Void, Void, List<CategoryStatistics>> {
    /**
     * Holds only the most recently parsed item; each loop pass replaces it with a new object
     * before adding it to the list.
     */
    public CategoryStatistics statistics;
    public int categoryId;
    public Profile profile;

    public ProfileStatisticsTask(Profile profile, int categoryId) {
        this.profile = profile;
        this.categoryId = categoryId;
    }

    @Override
    public final List<CategoryStatistics> doInBackground(Void... dummy) {
        final String SOAP_ACTION = "http://service.example/QuizWs/SubCategoryStatistics";
        final SoapRequest request = new SoapRequest("http://service.example/QuizWs/", "SubCategoryStatistics");
        request.addProperty("categoryId", categoryId);
        request.addProperty("token", SplashScreen.token);
        final SoapEnvelope envelope = new SoapEnvelope();
        envelope.dotNet = true;
        envelope.body = request;
        final HttpTransport transport = new HttpTransport();
        transport.debug = true;
        // Transport and response-read failures return null, which onPostExecute treats as nothing
        // to show.
        try {
            transport.call(SOAP_ACTION, envelope);
        } catch (SoapFault | IOException e) {
            e.printStackTrace();
            return null;
        }
        final SoapResponse response;
        try {
            response = (SoapResponse) envelope.getResponse();
        } catch (Exception e) {
            return null;
        }
        try {
            final String responseText = response.result;
            final JSONArray responseJSON = new JSONArray(responseText);
            final int length = responseJSON.length();
            // The list is replaced before parsing and sized to the array length. If the reply is
            // not a JSON array, this line is never reached and detailItems keeps whatever it held
            // before.
            profile.detailItems = new ArrayList<CategoryStatistics>(length);
            for (int i = 0; i < length; i++) {
                statistics = new CategoryStatistics();
                // Every key is required: a missing or mistyped field throws JSONException and
                // stops the loop, so the list keeps only the items parsed up to that point.
                final JSONObject statJSON = responseJSON.getJSONObject(i);
                statistics.categoryId = statJSON.getInt("categoryId");
                statistics.categoryName = statJSON.getString("categoryName");
                statistics.categoryImage = statJSON.getString("categoryImage");
                statistics.successRate = statJSON.getString("successRate");
                statistics.correctAnswerCount = statJSON.getInt("correctAnswerCount");
                statistics.emptyAnswerCount = statJSON.getInt("emptyAnswerCount");
                statistics.totalAnswerCount = statJSON.getInt("totalAnswerCount");
                statistics.wrongAnswerCount = statJSON.getInt("wrongAnswerCount");
                profile.detailItems.add(statistics);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return profile.detailItems;
    }

    @Override
    public final void onPostExecute(final List<CategoryStatistics> result) {
        // The loading dialog is dismissed even when the profile is finishing or the result is
        // null.
        SplashScreen.dismissLoadingDialog();
        if (profile != null && !profile.isFinishing() && result != null) {
            // The adapter is given profile.detailItems, which is the same list that came back as
            // result.
            final StatisticsAdapter adapter = new StatisticsAdapter(profile, profile.detailItems);
            profile.listView.setAdapter(adapter);
            profile.isDefaultView = false;
            profile.statisticsBackButton.setVisibility(View.VISIBLE);
        }
    }
}
