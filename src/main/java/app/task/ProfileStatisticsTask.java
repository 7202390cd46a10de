package app.task;

import android.os.AsyncTask;
import android.view.View;

import adapters.StatisticsAdapter;
import models.CategoryStatistics;
import izm.software.lgshazirliksorubankasi.Profile;
import izm.software.lgshazirliksorubankasi.SplashScreen;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ProfileStatisticsTask extends AsyncTask<Void, Void, List<CategoryStatistics>> {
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
        final g4.g_2 request = new g4.g_2("http://service.example/QuizWs/", "SubCategoryStatistics");
        request.k("categoryId", categoryId);
        request.k("token", SplashScreen.userToken);
        final g4.i_2 envelope = new g4.i_2();
        envelope.m = true;
        envelope.b = request;
        final h4.a_2 transport = new h4.a_2();
        transport.a = true;
        try {
            transport.a(SOAP_ACTION, envelope);
        } catch (k4.a_2 | IOException e) {
            e.printStackTrace();
            return profile.history;
        }
        final g4.h response;
        try {
            response = (g4.h) envelope.e();
        } catch (Exception e) {
            return null;
        }
        try {
            final String responseText = response.g;
            final JSONArray responseJSON = new JSONArray(responseText);
            final int length = responseJSON.length();
            profile.history = new ArrayList<CategoryStatistics>(length);
            for (int i = 0; i < length; i++) {
                statistics = new CategoryStatistics();
                final JSONObject statJSON = responseJSON.getJSONObject(i);
                statistics.categoryId = statJSON.getInt("categoryId");
                statistics.categoryName = statJSON.getString("categoryName");
                statistics.categoryImage = statJSON.getString("categoryImage");
                statistics.successRate = statJSON.getString("successRate");
                statistics.correctAnswerCount = statJSON.getInt("correctAnswerCount");
                statistics.emptyAnswerCount = statJSON.getInt("emptyAnswerCount");
                statistics.totalAnswerCount = statJSON.getInt("totalAnswerCount");
                statistics.wrongAnswerCount = statJSON.getInt("wrongAnswerCount");
                profile.history.add(statistics);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return profile.history;
    }

    @Override
    public final void onPostExecute(final List<CategoryStatistics> result) {
        SplashScreen.hideProgress();
        if (profile != null && !profile.isFinishing() && profile.history != null) {
            final StatisticsAdapter adapter = new StatisticsAdapter(profile, profile.history);
            profile.listView.setAdapter(adapter);
            profile.isDefaultView = false;
            profile.statisticsBackButton.setVisibility(View.VISIBLE);
        }
    }
}
