/*
 * Registers a new account with the quiz web service and, on success, stores the session and moves
 * to the Home screen. doInBackground sends the form fields plus the device brand, model and OS
 * release. It reads the JSON reply into SplashScreen's static userId, sessionFlag and token. It
 * returns the new user id as text, the raw reply when that is not JSON, or null on failure, and
 * onPostExecute tells these three outcomes apart on the UI thread.
 */
package app.task;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;

import app.dialogs.MessageDialog;
import app.dialogs.RateAppDialog;
import izm.software.lgshazirliksorubankasi.Home;
import izm.software.lgshazirliksorubankasi.R;
import izm.software.lgshazirliksorubankasi.SignUp;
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

public final class SignUpTask extends AsyncTask<Void, Void, String> {
    public SignUp signUp;
    public String phone;
    public String email;
    public String nameSurname;
    public String password;

    public SignUpTask(SignUp signUp, String phone, String email, String nameSurname, String password) {
        this.signUp = signUp;
        this.phone = phone;
        this.email = email;
        this.nameSurname = nameSurname;
        this.password = password;
    }

    @Override
    public final String doInBackground(Void... dummy) {
        String result = "";
        String SOAP_ACTION = "http://service.example/QuizWs/SignUp";
        SoapRequest request = new SoapRequest("http://service.example/QuizWs/", "SignUp");
        request.addProperty("phone", phone);
        request.addProperty("eMail", email);
        request.addProperty("nameSurname", nameSurname);
        request.addProperty("pwd", password);
        request.addProperty("brand", Build.BRAND);
        request.addProperty("model", Build.MODEL);
        request.addProperty("release", Build.VERSION.RELEASE);
        request.addProperty("os", 0);
        request.addProperty("appVersion", 3);
        SoapEnvelope envelope = new SoapEnvelope();
        envelope.dotNet = true;
        envelope.body = request;
        HttpTransport transport = new HttpTransport();
        transport.debug = true;
        try {
            transport.call(SOAP_ACTION, envelope);
        } catch (SoapFault | IOException e) {
            e.printStackTrace();
            return null;
        }
        SoapResponse response;
        try {
            response = (SoapResponse) envelope.getResponse();
        } catch (Exception e) {
            return null;
        }
        try {
            result = response.result;
            // Only the first object of the array is read; an empty array makes getJSONObject
            // throw, so the raw reply text is returned instead.
            JSONArray j = new JSONArray(result);
            JSONObject jo = j.getJSONObject(0);
            SplashScreen.userId = jo.getInt("userId");
            SplashScreen.sessionFlag = jo.getInt("userType");
            SplashScreen.token = jo.getString("userToken");
            // onPostExecute compares this string against SplashScreen.userId to detect a
            // successful sign-up.
            return String.valueOf(SplashScreen.userId);
        } catch (JSONException e) {
            e.printStackTrace();
            // a response that is not JSON is the server's message and is shown as is
            return result;
        }
    }

    @Override
    public final void onPostExecute(String result) {
        if (signUp == null || signUp.isFinishing())
            return;
        // On a transport or read failure, the static session fields are reset before the error is
        // shown, so no earlier user id or token stays in place.
        if (result == null) {
            SplashScreen.userId = 0;
            SplashScreen.sessionFlag = 1;
            SplashScreen.token = "";
            SplashScreen.phone = "";
            new MessageDialog(signUp, signUp.getResources().getString(R.string.error)).show();
            return;
        }
        // the new user id comes back when the reply was read
        if (result.equals(String.valueOf(SplashScreen.userId))) {
            SplashScreen.phone = phone;
            // The id, token, password and phone are written to preferences and committed; any
            // exception while saving is ignored so the move to Home still happens.
            try {
                SplashScreen.preferencesEditor.putInt("userId", SplashScreen.userId);
                SplashScreen.preferencesEditor.putString("token", SplashScreen.token);
                SplashScreen.preferencesEditor.putString("password", password);
                SplashScreen.preferencesEditor.putString("phone", phone);
                SplashScreen.preferencesEditor.commit();
            } catch (Exception e) {
            }
            Intent intent = new Intent(signUp, Home.class);
            // CLEAR_TOP together with NEW_TASK starts Home and clears any activities above an
            // existing Home instance in the task.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            signUp.startActivity(intent);
        } else {
            // Any other text is a server message; one containing the word güncelleme is shown in a
            // RateAppDialog, and everything else in a plain MessageDialog.
            if (result.contains("güncelleme"))
                new RateAppDialog(signUp, result).show();
            else
                new MessageDialog(signUp, result).show();
        }
    }
}
