/*
 * Signs in, or signs up, a device that has only a token: it calls a SOAP login operation on a
 * background thread and stores the returned user id, user type and token in SplashScreen's static
 * fields. doInBackground returns the user id as text on success, the raw server text when that
 * text is not the expected JSON, or null when no response could be read. onPostExecute runs on the
 * main thread and compares that text with the stored id. On a match it saves the credentials and
 * opens Home, on null it resets the state, and otherwise it shows the server's text.
 */
package app.task;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;

import app.dialogs.MessageDialog;
import app.dialogs.RateAppDialog;
import fault.SoapFault;
import izm.software.lgshazirliksorubankasi.Home;
import izm.software.lgshazirliksorubankasi.R;
import izm.software.lgshazirliksorubankasi.SplashScreen;
import soap.SoapEnvelope;
import soap.SoapRequest;
import soap.SoapResponse;
import transport.HttpTransport;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// Auto login.
public final class AutoLoginTask extends AsyncTask<Void, Void, String> {

    // Activity object.
    public SplashScreen screen;

    // Constructor.
    public AutoLoginTask(SplashScreen screen) {
        super();
        this.screen = screen;
    }

    @Override
    public final String doInBackground(Void... voids) {
        SoapEnvelope softEnv;

        // Create WS model.
        final SoapRequest soapRequest = new SoapRequest("http://webservice.example/LGSSoruBankasiWs/", "AutomaticLoginOrSignUpForNonUsers");

        // Save the required properties.
        soapRequest.addProperty("token", SplashScreen.token);
        soapRequest.addProperty("appVersion", 3);
        soapRequest.addProperty("os", 0);

        softEnv = new SoapEnvelope();
        softEnv.dotNet = true;
        softEnv.body = soapRequest;

        // Make the WS.
        final HttpTransport trans = new HttpTransport();
        trans.debug = true;

        // Raw response, returned as the message when it cannot be parsed; null when none came.
        String result = null;

        try {
            trans.call("http://webservice.example/LGSSoruBankasiWs/AutomaticLoginOrSignUpForNonUsers", softEnv);

            // Get the response.
            final SoapResponse response;
            try {
                response = (SoapResponse) softEnv.getResponse();
            } catch (Exception ex) {
                // A response that cannot be read as a SoapResponse yields null, which
                // onPostExecute treats as a failure and so resets the user fields.
                return null;
            }

            result = response.result;

            // Parse the data.
            final JSONArray objects = new JSONArray(result);
            // Object 0: Login result.

            // Get the object delivered.
            final JSONObject object = objects.getJSONObject(0);

            // Read the user properties.
            SplashScreen.userId = object.getInt("userId");
            SplashScreen.sessionFlag = object.getInt("userType");
            SplashScreen.token = object.getString("userToken");

            // The id as text is the success signal: for userId 42 this returns "42", which
            // onPostExecute matches against String.valueOf(SplashScreen.userId).
            return String.valueOf(SplashScreen.userId);
        } catch (final SoapFault | IOException | JSONException ex) {
            ex.printStackTrace();
        }

        return result;
    }

    @Override
    public final void onPostExecute(final String result) {
        // The activity may have finished while the request ran, so the result is dropped rather
        // than shown on a closing screen.
        if (screen == null || screen.isFinishing()) {
            return;
        }

        // Failed to load data.
        if (result == null) {
            // Reset the information.
            SplashScreen.userId = 0;
            SplashScreen.sessionFlag = 1;
            SplashScreen.token = "";

            // Notify the user.
            new MessageDialog(screen, screen.getResources().getString(R.string.error)).show();
        } else if (result.equals(String.valueOf(SplashScreen.userId))) {
            // Empty phone and password are saved beside the token, and a failed commit is ignored,
            // so Home opens either way.
            try {
                // Save to preferences.
                SplashScreen.preferencesEditor.putInt("userId", SplashScreen.userId);
                SplashScreen.preferencesEditor.putString("token", SplashScreen.token);
                SplashScreen.preferencesEditor.putString("password", "");
                SplashScreen.preferencesEditor.putString("phone", "");
                SplashScreen.preferencesEditor.commit();
            } catch (Exception ignored) { }

            // Show the home screen.
            final Intent intent = new Intent(screen, Home.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            screen.startActivity(intent);
        } else {
            final Dialog dialog;

            // Any other text is the server's own message, shown in a RateAppDialog when it
            // contains this word and in a plain MessageDialog otherwise.
            if (result.contains("güncelleme")) {
                dialog = new RateAppDialog(screen, result);
            } else {
                dialog = new MessageDialog(screen, result);
            }

            dialog.show();
        }
    }
}
