package app.task;

import android.os.AsyncTask;

import app.dialogs.MessageDialog;
import izm.software.lgshazirliksorubankasi.Profile;
import izm.software.lgshazirliksorubankasi.QuestionControl;
import izm.software.lgshazirliksorubankasi.R;
import izm.software.lgshazirliksorubankasi.SplashScreen;
import model.CategoryStatistics;
import model.QuestionItem;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class DataLoadTask extends AsyncTask<Void, Void, List> {
    public final int mode;
    public i.g_2 owner;
    public Object item;

    public DataLoadTask(i.g_2 owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final List doInBackground(Void... params) {
        switch (mode) {
            case 0:
                g4.g_2 request = new g4.g_2("http://questionbank.example/LGSSoruBankasiWs/", "FetchQuestions");
                g4.i_2 envelope = new g4.i_2();
                envelope.m = true;
                envelope.b = request;
                h4.a_2 transport = new h4.a_2();
                transport.a = true;
                try {
                    transport.a("http://questionbank.example/LGSSoruBankasiWs/FetchQuestions", envelope);
                    g4.h response;
                    try {
                        response = (g4.h) envelope.e();
                    } catch (Exception e) {
                        return null;
                    }
                    JSONArray questions = new JSONArray(
                            response.g
                    );
                    int totalQuestions = questions.length();
                    SplashScreen.questions = new ArrayList<>(totalQuestions);
                    for (int i = 0; i < totalQuestions; i++) {
                        item = new QuestionItem();
                        JSONObject question = questions.getJSONObject(i);
                        ((QuestionItem) item).questionId = question
                                .getInt("questionId");
                        ((QuestionItem) item).questionText = question
                                .getString("questionText");
                        SplashScreen.questions.add((QuestionItem) item);
                    }
                } catch (k4.a_2 | IOException | JSONException e) {
                    e.printStackTrace();
                }
                return SplashScreen.questions;
            default:
                request = new g4.g_2("http://questionbank.example/LGSSoruBankasiWs/", "Profile");
                request.k("token", SplashScreen.token);
                request.k("userId", SplashScreen.userId);
                envelope = new g4.i_2();
                envelope.m = true;
                envelope.b = request;
                transport = new h4.a_2();
                transport.a = true;
                try {
                    transport.a("http://questionbank.example/LGSSoruBankasiWs/Profile", envelope);
                    g4.h response;
                    try {
                        response = (g4.h) envelope.e();
                    } catch (Exception e) {
                        return null;
                    }
                    JSONObject jsonObject = new JSONArray(
                            response.g
                    ).getJSONObject(0);
                    if (owner != null) {
                        String text = jsonObject.getString("userInfo");
                        if (!text.equals("")) {
                            //kullanıcı bilgileri
                            JSONArray jsonArray = new JSONArray(text);
                            if (jsonArray.length() > 0) {
                                JSONObject profile = jsonArray
                                        .getJSONObject(0);
                                ((Profile) owner).nameSurname = profile
                                        .getString("nameSurname");
                                ((Profile) owner).phone = profile
                                        .getString("phone");
                                ((Profile) owner).email = profile
                                        .getString("eMail");
                            }
                        }
                        text = jsonObject.getString("statistics");
                        ((Profile) owner).items = new ArrayList<>();
                        if (!text.equals("")) {
                            //kategori başarı yüzdeleri
                            JSONArray categories = new JSONArray(text);
                            int totalCategories = categories.length();
                            if (totalCategories > 0) {
                                for (int j = 0; j < totalCategories; j++) {
                                    item = new CategoryStatistics();
                                    JSONObject category = categories.getJSONObject(j);
                                    ((CategoryStatistics) item).categoryId = category
                                            .getInt("categoryId");
                                    ((CategoryStatistics) item).categoryName = category
                                            .getString("categoryName");
                                    ((CategoryStatistics) item).categoryImage = category
                                            .getString("categoryImage");
                                    ((CategoryStatistics) item).successRate = category
                                            .getString("successRate");
                                    ((CategoryStatistics) item).correctAnswerCount = category
                                            .getInt("correctAnswerCount");
                                    ((CategoryStatistics) item).emptyAnswerCount = category
                                            .getInt("emptyAnswerCount");
                                    ((CategoryStatistics) item).totalAnswerCount = category
                                            .getInt("totalAnswerCount");
                                    ((CategoryStatistics) item).wrongAnswerCount = category
                                            .getInt("wrongAnswerCount");
                                    ((Profile) owner).items
                                            .add((CategoryStatistics) item);
                                }
                            }
                        }

                        return ((Profile) owner).items;
                    }
                } catch (k4.a_2 | IOException | JSONException e) {
                    e.printStackTrace();
                }
                return null;
        }
    }

    @Override
    public final void onPostExecute(List result) {
        switch (mode) {
            case 0:
                SplashScreen.dismissLoadingDialog();
                if (owner != null && !owner.isFinishing()) {
                    if (SplashScreen.questions != null) {
                        ((QuestionControl) owner).showQuestion();
                    }
                }
                break;
            default:
                SplashScreen.dismissLoadingDialog();
                if (owner != null && !owner.isFinishing()) {
                    if (result == null) {
                        new MessageDialog(owner, owner.getResources()
                                .getString(R.string.error)).show();
                        return;
                    }
                    ((Profile) owner).refreshView();
                }
                break;
        }
    }
}
