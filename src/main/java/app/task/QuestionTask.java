package app.task;

import android.os.AsyncTask;

import app.dialogs.MessageDialog;
import app.dialogs.TestResultDialog;
import izm.software.lgshazirliksorubankasi.Question;
import izm.software.lgshazirliksorubankasi.R;
import izm.software.lgshazirliksorubankasi.SplashScreen;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class QuestionTask extends AsyncTask<Void, Void, String> {
    public final int mode;
    public int recordId;
    public Question question;

    public QuestionTask(Question question, int recordId, int mode) {
        this.mode = mode;
        this.question = question;
        this.recordId = recordId;
    }

    @Override
    public final String doInBackground(Void... params) {
        switch (mode) {
            case 0:
                return fetchResult();
            default:
                return fetchResult();
        }
    }

    @Override
    public final void onPostExecute(String result) {
        switch (mode) {
            case 0:
                showResult(result);
                break;
            default:
                showResult(result);
                break;
        }
    }

    public final String fetchResult() {
        switch (mode) {
            case 0:
                g4.g_2 request = new g4.g_2("http://questionbank.example/LGSSoruBankasiWs/", "FinishTest");
                request.k("token", SplashScreen.token);
                request.k("utId", recordId);
                g4.i_2 envelope = new g4.i_2();
                envelope.m = true;
                envelope.b = request;
                h4.a_2 transport = new h4.a_2();
                transport.a = true;
                try {
                    transport.a("http://questionbank.example/LGSSoruBankasiWs/FinishTest", envelope);
                    g4.h response;
                    try {
                        response = (g4.h) envelope.e();
                    } catch (Exception e) {
                        return null;
                    }
                    JSONObject jsonObject = new JSONArray(
                            response.g
                    ).getJSONObject(0);
                    String text = jsonObject.getString("info");
                    if (!text.equals("")) {
                        JSONArray jsonArray = new JSONArray(text);
                        if (jsonArray.length() > 0) {
                            JSONObject info = jsonArray.getJSONObject(0);
                            question.answerLog = info
                                    .getString("startingDate");
                            question.answerNote = info
                                    .getString("endingDate");
                            question.answerSummary = info
                                    .getString("dateDifference");
                        }
                    }

                    text = jsonObject.getString("statistics");
                    if (!text.equals("")) {
                        JSONArray jsonArray = new JSONArray(text);
                        if (jsonArray.length() > 0) {
                            jsonObject = jsonArray
                                    .getJSONObject(0);
                            question.correctCount = jsonObject.getInt("correctAnswerCount");
                            question.skippedCount = jsonObject.getInt("emptyAnswerCount");
                            question.wrongCount = jsonObject.getInt("wrongAnswerCount");
                        }
                    }
                    return "";
                } catch (k4.a_2 | IOException | JSONException e) {
                    e.printStackTrace();
                }
                break;
            default:
                request = new g4.g_2("http://questionbank.example/LGSSoruBankasiWs/", "ReportQuestion");
                request.k("token", SplashScreen.token);
                request.k("questionId", recordId);
                envelope = new g4.i_2();
                envelope.m = true;
                envelope.b = request;
                transport = new h4.a_2();
                transport.a = true;
                try {
                    transport.a("http://questionbank.example/LGSSoruBankasiWs/ReportQuestion", envelope);
                    g4.h response;
                    try {
                        response = (g4.h) envelope.e();
                    } catch (Exception e) {
                        return null;
                    }
                    return response.g;
                } catch (k4.a_2 | IOException e) {
                    e.printStackTrace();
                }
                break;
        }
        return null;
    }

    public final void showResult(String result) {
        switch (mode) {
            case 0:
                if (question != null && !question.isFinishing()) {
                    SplashScreen.dismissLoadingDialog();
                    if (result == null) {
                        new MessageDialog(question, question.getResources()
                                .getString(R.string.error)).show();
                        return;
                    }
                    new TestResultDialog(question)
                            .show();
                }
                break;
            default:
                if (question != null && !question.isFinishing()) {
                    SplashScreen.dismissLoadingDialog();
                    if (result == null) {
                        new MessageDialog(question, question.getResources()
                                .getString(R.string.error)).show();
                        return;
                    }
                    new MessageDialog(question,
                            result).show();
                }
                break;
        }
    }
}
