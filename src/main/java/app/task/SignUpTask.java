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
        g4.g_2 request = new g4.g_2("http://service.example/QuizWs/", "SignUp");
        request.k("phone", phone);
        request.k("eMail", email);
        request.k("nameSurname", nameSurname);
        request.k("pwd", password);
        request.k("brand", Build.BRAND);
        request.k("model", Build.MODEL);
        request.k("release", Build.VERSION.RELEASE);
        request.k("os", 0);
        request.k("appVersion", 3);
        g4.i_2 envelope = new g4.i_2();
        envelope.m = true;
        envelope.b = request;
        h4.a_2 transport = new h4.a_2();
        transport.a = true;
        try {
            transport.a(SOAP_ACTION, envelope);
        } catch (k4.a_2 | IOException e) {
            e.printStackTrace();
            return result;
        }
        g4.h response;
        try {
            response = (g4.h) envelope.e();
        } catch (Exception e) {
            return null;
        }
        try {
            result = response.g;
            JSONArray j = new JSONArray(result);
            JSONObject jo = j.getJSONObject(0);
            SplashScreen.userId = jo.getInt("userId");
            SplashScreen.userType = jo.getInt("userType");
            SplashScreen.userToken = jo.getString("userToken");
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
        if (result == null) {
            SplashScreen.userId = 0;
            SplashScreen.userType = 1;
            SplashScreen.userToken = "";
            SplashScreen.userPhone = "";
            new MessageDialog(signUp, signUp.getResources().getString(R.string.error)).show();
            return;
        }
        // a short result is the new user id
        if (result.length() > 0 && result.length() < 7) {
            SplashScreen.userPhone = phone;
            try {
                SplashScreen.preferencesEditor.putInt("userId", SplashScreen.userId);
                SplashScreen.preferencesEditor.putString("token", SplashScreen.userToken);
                SplashScreen.preferencesEditor.putString("password", password);
                SplashScreen.preferencesEditor.putString("phone", phone);
                SplashScreen.preferencesEditor.commit();
            } catch (Exception e) {
            }
            Intent intent = new Intent(signUp, Home.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            signUp.startActivity(intent);
        } else {
            if (result.contains("güncelleme"))
                new RateAppDialog(signUp, result).show();
            else
                new MessageDialog(signUp, result).show();
        }
    }
}
