/*
 * Loads data from the question-bank SOAP service on a background thread and passes it to the
 * owning screen; the int mode picks one of two calls. Mode 0 fills the static
 * SplashScreen.questions. On the UI thread it then asks the owner, cast to QuestionControl, to
 * show a question. Any other mode fetches the profile for the session user. It writes user details
 * and per-category statistics straight into the owner, cast to Profile, and then has it refresh.
 * Both paths dismiss the shared loading dialog and treat a null result as failure.
 */
package app.task;

import android.os.AsyncTask;

import app.dialogs.MessageDialog;
import izm.software.lgshazirliksorubankasi.Profile;
import izm.software.lgshazirliksorubankasi.QuestionControl;
import izm.software.lgshazirliksorubankasi.R;
import izm.software.lgshazirliksorubankasi.SplashScreen;
import base.BaseActivity;
import models.CategoryStatistics;
import models.Question2;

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

public final class DataLoadTask extends AsyncTask<Void, Void, List> {
    /**
     * Fixed at construction. 0 selects the question fetch and every other value selects the
     * profile fetch, in both doInBackground and onPostExecute.
     */
    public final int mode;
    /**
     * The owner's runtime type must match the mode (QuestionControl for 0, Profile otherwise), or
     * the casts throw. If it is null, the profile branch still sends its request but returns null
     * without parsing.
     */
    public BaseActivity owner;
    /**
     * Scratch reference for the object being filled in the current loop pass. After a run it still
     * holds the last Question2 or CategoryStatistics built, if any.
     */
    public Object item;

    public DataLoadTask(BaseActivity owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final List doInBackground(Void... params) {
        switch (mode) {
            case 0:
                SoapRequest request = new SoapRequest("http://questionbank.example/LGSSoruBankasiWs/", "FetchQuestions");
                SoapEnvelope envelope = new SoapEnvelope();
                envelope.dotNet = true;
                envelope.body = request;
                HttpTransport transport = new HttpTransport();
                transport.debug = true;
                try {
                    transport.call("http://questionbank.example/LGSSoruBankasiWs/FetchQuestions", envelope);
                    SoapResponse response;
                    try {
                        // Any failure reading the reply from the envelope ends the task with null
                        // instead of propagating.
                        response = (SoapResponse) envelope.getResponse();
                    } catch (Exception e) {
                        return null;
                    }
                    // The reply's result string is itself a JSON array with one object per
                    // question. Each object gives its questionId and its questionText, which is
                    // stored as html.
                    JSONArray questions = new JSONArray(
                            response.result
                    );
                    int totalQuestions = questions.length();
                    // The static list is replaced before parsing. A JSONException partway through
                    // therefore leaves it holding only the questions read so far, while the task
                    // returns null.
                    SplashScreen.questions = new ArrayList<>(totalQuestions);
                    for (int i = 0; i < totalQuestions; i++) {
                        item = new Question2();
                        JSONObject question = questions.getJSONObject(i);
                        ((Question2) item).questionId = question
                                .getInt("questionId");
                        ((Question2) item).html = question
                                .getString("questionText");
                        SplashScreen.questions.add((Question2) item);
                    }
                } catch (SoapFault | IOException | JSONException e) {
                    e.printStackTrace();
                    return null;
                }
                // Returns the same list object now held in SplashScreen.questions, so the result
                // and the static field share it.
                return SplashScreen.questions;
            default:
                request = new SoapRequest("http://questionbank.example/LGSSoruBankasiWs/", "Profile");
                // The profile is requested with the token and userId currently held in
                // SplashScreen's static fields.
                request.addProperty("token", SplashScreen.token);
                request.addProperty("userId", SplashScreen.userId);
                envelope = new SoapEnvelope();
                envelope.dotNet = true;
                envelope.body = request;
                transport = new HttpTransport();
                transport.debug = true;
                try {
                    transport.call("http://questionbank.example/LGSSoruBankasiWs/Profile", envelope);
                    SoapResponse response;
                    try {
                        response = (SoapResponse) envelope.getResponse();
                    } catch (Exception e) {
                        return null;
                    }
                    // Only the first element of the top-level reply array is used. An empty array
                    // makes getJSONObject(0) throw JSONException, which yields null.
                    JSONObject jsonObject = new JSONArray(
                            response.result
                    ).getJSONObject(0);
                    if (owner != null) {
                        // userInfo is a JSON array encoded as a string. An empty string leaves the
                        // Profile's name, phone and email as they were.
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
                        // statistics is likewise a JSON array inside a string. The owner's items
                        // list is replaced before it is read, so an empty string still yields a
                        // non-null empty list and leads to refreshView rather than the error
                        // dialog.
                        text = jsonObject.getString("statistics");
                        ((Profile) owner).items = new ArrayList<>();
                        if (!text.equals("")) {
                            //kategori başarı yüzdeleri
                            JSONArray categories = new JSONArray(text);
                            int totalCategories = categories.length();
                            if (totalCategories > 0) {
                                for (int j = 0; j < totalCategories; j++) {
                                    // Each category object must carry all eight keys. A missing
                                    // key throws JSONException, which turns the whole result into
                                    // null while items keeps the categories already added.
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

                        // The Profile fields were written here on the background thread;
                        // onPostExecute reads them through refreshView on the UI thread. A
                        // non-null result, possibly empty, means success.
                        return ((Profile) owner).items;
                    }
                } catch (SoapFault | IOException | JSONException e) {
                    e.printStackTrace();
                }
                return null;
        }
    }

    @Override
    public final void onPostExecute(List result) {
        switch (mode) {
            case 0:
                // The shared loading dialog is dismissed even when the owner is null or finishing.
                SplashScreen.dismissLoadingDialog();
                // In this mode a null result only closes the loading dialog, and no message is
                // shown.
                if (owner != null && !owner.isFinishing()) {
                    if (result != null) {
                        ((QuestionControl) owner).showQuestion();
                    }
                }
                break;
            default:
                SplashScreen.dismissLoadingDialog();
                if (owner != null && !owner.isFinishing()) {
                    // Null here covers SOAP, network and JSON failures, and also a null owner
                    // during loading.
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
