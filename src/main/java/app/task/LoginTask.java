/*
 * Logs a user in through the SOAP Login call and goes to Home on success, from the Login screen or
 * from SplashScreen, depending on which constructor was used. On success doInBackground stores
 * userId, sessionFlag and token in SplashScreen's static fields and returns the userId as text.
 * onPostExecute recognises success by comparing the result with that same static userId. Any other
 * non-null reply is server text, shown in a RateAppDialog or a MessageDialog.
 */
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

import fault.SoapFault;
import soap.SoapEnvelope;
import soap.SoapRequest;
import soap.SoapResponse;
import transport.HttpTransport;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class LoginTask extends AsyncTask<Void, Void, String> {
    public Login loginActivity;
    public SplashScreen splash;
    public String phone,password;

    /**
     * Clearing the static token first makes a login from this screen send an empty token. The
     * splash constructor keeps whatever token is current.
     */
    public LoginTask(Login loginActivity, String phone, String password) {
        this.loginActivity = loginActivity;
        this.phone = phone;
        this.password = password;
        SplashScreen.token = "";
    }

    /**
     * Leaves loginActivity null, which selects the splash branch in onPostExecute.
     */
    public LoginTask(SplashScreen splash, String phone, String password) {
        this.splash = splash;
        this.phone = phone;
        this.password = password;
    }

    @Override
    public final String doInBackground(Void... params) {
        SoapRequest request = new SoapRequest("http://questionbank.example/LGSSoruBankasiWs/", "Login");
        request.addProperty("token", SplashScreen.token);
        request.addProperty("phone", phone);
        request.addProperty("pwd", password);
        request.addProperty("brand", Build.BRAND);
        request.addProperty("model", Build.MODEL);
        request.addProperty("release",Build.VERSION.RELEASE);
        request.addProperty("os", 0);
        // appVersion is sent as the fixed value 3, along with the device details.
        request.addProperty("appVersion", 3);
        SoapEnvelope envelope = new SoapEnvelope();
        envelope.dotNet = true;
        envelope.body = request;
        HttpTransport transport = new HttpTransport();
        transport.debug = true;
        // on a parse failure the raw server reply is passed on as the message
        String response = null;
        try {
            transport.call("http://questionbank.example/LGSSoruBankasiWs/Login", envelope);
            SoapResponse soapResponse;
            try {
                soapResponse = (SoapResponse) envelope.getResponse();
            } catch (Exception e) {
                return null;
            }
            response = soapResponse.result;
            // A successful reply is a JSON array whose first object gives userId, userType and
            // userToken. userType is stored as sessionFlag, and all three are written to static
            // state here on the background thread.
            JSONObject jsonObject = new JSONArray(response).
                    getJSONObject(0);
            SplashScreen.userId = jsonObject.getInt("userId");
            SplashScreen.sessionFlag = jsonObject.getInt("userType");
            SplashScreen.token = jsonObject.getString("userToken");
            // For a userId of 42 this returns "42", which onPostExecute then matches against
            // SplashScreen.userId.
            return String.valueOf(SplashScreen.userId);
        } catch (SoapFault | IOException | JSONException e) {
            e.printStackTrace();
        }
        // Still null if the SoapFault or IOException came from the call itself, before any reply
        // text was read.
        return response;
    }

    @Override
    public final void onPostExecute(String result) {
        Dialog messageDialog;
        // The Login screen takes precedence, so the splash branch runs only when loginActivity is
        // null or finishing.
        if (loginActivity != null && !loginActivity.isFinishing()) {
            SplashScreen.dismissLoadingDialog();
            if (result == null) {
                messageDialog = new MessageDialog(loginActivity, loginActivity.getResources()
                        .getString(R.string.error));
                messageDialog.show();
                return;
            }
            // After the server returned userId 42 the result is "42" and matches. Message text
            // does not match.
            if (result.equals(String.valueOf(SplashScreen.userId))) {
                SplashScreen.phone = phone;
                try {
                    // Persists userId, token, password and phone. Write failures are ignored, so
                    // navigation still proceeds.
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
            // Server text containing this word is shown in a RateAppDialog instead of a plain
            // message dialog.
            if (result.contains("güncelleme")) {
                messageDialog = new RateAppDialog(loginActivity, result);
            } else {
                messageDialog = new MessageDialog(loginActivity, result);
            }
        } else {
            // This branch never calls dismissLoadingDialog.
            if (splash != null && !splash.isFinishing()) {
                if (result == null) {
                    // A failed automatic login resets the static session to logged-out values
                    // before the error is shown.
                    SplashScreen.userId = 0;
                    SplashScreen.sessionFlag = 1;
                    SplashScreen.token = "";
                    messageDialog = new MessageDialog(splash, splash.getResources()
                            .getString(R.string.error));
                    messageDialog.show();
                    return;
                }
                // On success from the splash path no preferences are written, so the stored values
                // stay as they were.
                if (result.equals(String.valueOf(SplashScreen.userId))) {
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
                // With neither screen alive there is nothing to show.
                return;
            }
        }
        // Reached only from the two message branches, where messageDialog has been assigned.
        messageDialog.show();
    }
}
