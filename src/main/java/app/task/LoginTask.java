package app.task;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;

import app.dialogs.MessageDialog;
import app.dialogs.RateAppDialog;
import izm.software.lgshazirliksorubankasi.Home;
import izm.software.lgshazirliksorubankasi.Login;
import izm.software.lgshazirliksorubankasi.R;
import izm.software.lgshazirliksorubankasi.SplashScreen;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class LoginTask extends AsyncTask<Void, Void, String> {
    public Login loginActivity;
    public SplashScreen splash;
    public String phone,password;

    public LoginTask(Login loginActivity, String phone, String password) {
        this.loginActivity = loginActivity;
        this.phone = phone;
        this.password = password;
        SplashScreen.token = "";
    }

    public LoginTask(SplashScreen splash, String phone, String password) {
        this.splash = splash;
        this.phone = phone;
        this.password = password;
    }

    @Override
    public final String doInBackground(Void... params) {
        g4.g_2 request = new g4.g_2("http://questionbank.example/LGSSoruBankasiWs/", "Login");
        request.k("token", SplashScreen.token);
        request.k("phone", phone);
        request.k("pwd", password);
        request.k("brand", Build.BRAND);
        request.k("model", Build.MODEL);
        request.k("release",Build.VERSION.RELEASE);
        request.k("os", 0);
        request.k("appVersion", 3);
        g4.i_2 envelope = new g4.i_2();
        envelope.m = true;
        envelope.b = request;
        h4.a_2 transport = new h4.a_2();
        transport.a = true;
        // on a parse failure the raw server reply is passed on as the message
        String response = "";
        try {
            transport.a("http://questionbank.example/LGSSoruBankasiWs/Login", envelope);
            g4.h soapResponse;
            try {
                soapResponse = (g4.h) envelope.e();
            } catch (Exception e) {
                return null;
            }
            response = soapResponse.g;
            JSONObject jsonObject = new JSONArray(response).
                    getJSONObject(0);
            SplashScreen.userId = jsonObject.getInt("userId");
            SplashScreen.sessionFlag = jsonObject.getInt("userType");
            SplashScreen.token = jsonObject.getString("userToken");
            return String.valueOf(SplashScreen.userId);
        } catch (k4.a_2 | IOException | JSONException e) {
            e.printStackTrace();
        }
        return response;
    }

    @Override
    public final void onPostExecute(String result) {
        Dialog messageDialog;
        if (loginActivity != null && !loginActivity.isFinishing()) {
            SplashScreen.dismissLoadingDialog();
            if (result == null) {
                messageDialog = new MessageDialog(loginActivity, loginActivity.getResources()
                        .getString(R.string.error));
                messageDialog.show();
                return;
            }
            if (result.length() > 0 && result.length() < 7) {
                try {
                    SplashScreen.preferencesEditor
                            .putInt("userId", SplashScreen.userId);
                    SplashScreen.preferencesEditor
                            .putString("token", SplashScreen.token);
                    SplashScreen.preferencesEditor.putString("password", password);
                    SplashScreen.preferencesEditor.putString("phone", phone);
                    SplashScreen.preferencesEditor.commit();
                } catch (Exception ignored) {

                }
                Intent newActivity = new Intent(loginActivity, Home.class);
                newActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                newActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                loginActivity.startActivity(newActivity);
                return;
            }
            if (result.contains("güncelleme")) {
                messageDialog = new RateAppDialog(loginActivity, result);
            } else {
                messageDialog = new MessageDialog(loginActivity, result);
            }
        } else {
            if (splash != null && !splash.isFinishing()) {
                if (result == null) {
                    SplashScreen.userId = 0;
                    SplashScreen.sessionFlag = 1;
                    SplashScreen.token = "";
                    messageDialog = new MessageDialog(splash, splash.getResources()
                            .getString(R.string.error));
                    messageDialog.show();
                    return;
                }
                if (result.length() > 0 && result.length() < 7) {
                    Intent newActivity = new Intent(splash, Home.class);
                    newActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    newActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    splash.startActivity(newActivity);
                    return;
                }
                if (result.contains("güncelleme")) {
                    messageDialog = new RateAppDialog(splash, result);
                } else {
                    messageDialog = new MessageDialog(splash, result);
                }
            } else {
                return;
            }
        }
        messageDialog.show();
    }
}
