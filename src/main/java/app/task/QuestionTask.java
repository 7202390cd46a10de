/*
 * Runs one of two SOAP calls for the Question screen on a background thread and shows the outcome
 * there. Mode 0 finishes a test record: it copies the timing and answer counts into fields of the
 * Question activity, then opens a TestResultDialog. Any other mode reports a question and shows
 * the server's reply text. doInBackground and onPostExecute delegate to fetchResult and
 * showResult, which branch on mode themselves.
 */
package app.task;

import android.os.AsyncTask;

import app.dialogs.MessageDialog;
import app.dialogs.TestResultDialog;
import izm.software.lgshazirliksorubankasi.Question;
import izm.software.lgshazirliksorubankasi.R;
import izm.software.lgshazirliksorubankasi.SplashScreen;

import fault.SoapFault;
import soap.SoapEnvelope;
import soap.SoapRequest;
import soap.SoapResponse;
import transport.HttpTransport;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class QuestionTask extends AsyncTask<Void, Void, String> {
    /**
     * 0 selects finishing a test, and any other value selects reporting a question.
     */
    public final int mode;
    /**
     * Sent as utId in mode 0 and as questionId otherwise, so its meaning follows the mode.
     */
    public int recordId;
    public Question question;

    public QuestionTask(Question question, int recordId, int mode) {
        this.mode = mode;
        this.question = question;
        this.recordId = recordId;
    }

    @Override
    public final String doInBackground(Void... params) {
        // Both cases call fetchResult, which resolves the mode inside.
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

    /**
     * Returns an empty string on test success, the server text on report success, and null on any
     * failure.
     */
    public final String fetchResult() {
        switch (mode) {
            case 0:
                SoapRequest request = new SoapRequest("http://questionbank.example/LGSSoruBankasiWs/", "FinishTest");
                request.addProperty("token", SplashScreen.token);
                request.addProperty("utId", recordId);
                SoapEnvelope envelope = new SoapEnvelope();
                envelope.dotNet = true;
                envelope.body = request;
                HttpTransport transport = new HttpTransport();
                transport.debug = true;
                try {
                    transport.call("http://questionbank.example/LGSSoruBankasiWs/FinishTest", envelope);
                    SoapResponse response;
                    try {
                        response = (SoapResponse) envelope.getResponse();
                    } catch (Exception e) {
                        return null;
                    }
                    // Only the first object of the reply array is read. It holds info and
                    // statistics, each a JSON array encoded as a string that may be empty.
                    JSONObject jsonObject = new JSONArray(
                            response.result
                    ).getJSONObject(0);
                    String text = jsonObject.getString("info");
                    // An empty info string leaves startingDate, endingDate and duration on the
                    // Question unchanged. duration is taken from the server's dateDifference
                    // rather than computed here.
                    if (!text.equals("")) {
                        JSONArray jsonArray = new JSONArray(text);
                        if (jsonArray.length() > 0) {
                            JSONObject info = jsonArray.getJSONObject(0);
                            question.startingDate = info
                                    .getString("startingDate");
                            question.endingDate = info
                                    .getString("endingDate");
                            question.duration = info
                                    .getString("dateDifference");
                        }
                    }

                    // The jsonObject variable is reused for the first statistics entry. Its
                    // correct, empty and wrong counts become correctCount, skippedCount and
                    // wrongCount.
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
                    // An empty string, not null, signals success, because the data already sits in
                    // the Question fields and showResult only checks for null.
                    return "";
                } catch (SoapFault | IOException | JSONException e) {
                    // Falls through to the final return null. If info was read before statistics
                    // failed, the dates stay set on the Question.
                    e.printStackTrace();
                }
                break;
            default:
                request = new SoapRequest("http://questionbank.example/LGSSoruBankasiWs/", "ReportQuestion");
                request.addProperty("token", SplashScreen.token);
                request.addProperty("questionId", recordId);
                envelope = new SoapEnvelope();
                envelope.dotNet = true;
                envelope.body = request;
                transport = new HttpTransport();
                transport.debug = true;
                try {
                    transport.call("http://questionbank.example/LGSSoruBankasiWs/ReportQuestion", envelope);
                    SoapResponse response;
                    try {
                        response = (SoapResponse) envelope.getResponse();
                    } catch (Exception e) {
                        return null;
                    }
                    // In report mode the server's text is returned as is and later shown verbatim
                    // in a message dialog.
                    return response.result;
                } catch (SoapFault | IOException e) {
                    e.printStackTrace();
                }
                break;
        }
        return null;
    }

    public final void showResult(String result) {
        switch (mode) {
            case 0:
                // The loading dialog is dismissed only while the Question screen is alive.
                if (question != null && !question.isFinishing()) {
                    SplashScreen.dismissLoadingDialog();
                    if (result == null) {
                        new MessageDialog(question, question.getResources()
                                .getString(R.string.error)).show();
                        return;
                    }
                    // The dialog is given only the activity. fetchResult stored the dates and
                    // counts on it from the background thread before this UI-thread call.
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
