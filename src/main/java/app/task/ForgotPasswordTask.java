/*
 * Requests a password-reset code for a phone and email, sending device details with it, and acts
 * on the text the SOAP service replies with. On the reply CodeSent it clears the stored session
 * and opens ResetPassword with the same phone and email. Any other reply is shown as a message,
 * and a null result as the generic error.
 */
package app.task;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.widget.Toast;

import app.dialogs.MessageDialog;
import izm.software.lgshazirliksorubankasi.ForgotPassword;
import izm.software.lgshazirliksorubankasi.R;
import izm.software.lgshazirliksorubankasi.ResetPassword;
import izm.software.lgshazirliksorubankasi.SplashScreen;

import fault.SoapFault;
import soap.SoapEnvelope;
import soap.SoapRequest;
import soap.SoapResponse;
import transport.HttpTransport;

import java.io.IOException;

public final class ForgotPasswordTask extends AsyncTask<Void, Void, String> {
    public ForgotPassword activity;
    public String phone, eMail;

    public ForgotPasswordTask(ForgotPassword activity, String phone, String eMail) {
        this.activity = activity;
        this.phone = phone;
        this.eMail = eMail;
    }

    @Override
    public final String doInBackground(Void... params) {
        SoapRequest request = new SoapRequest("http://questionbank.example/LGSSoruBankasiWs/",
                "ForgotPassword");
        request.addProperty("phone", phone);
        request.addProperty("eMail", eMail);
        // Brand, model and OS release come from android.os.Build, and os is sent as the constant
        // 0.
        request.addProperty("brand", Build.BRAND);
        request.addProperty("model", Build.MODEL);
        request.addProperty("release", Build.VERSION.RELEASE);
        request.addProperty("os", 0);
        SoapEnvelope envelope = new SoapEnvelope();
        envelope.dotNet = true;
        envelope.body = request;
        HttpTransport transport = new HttpTransport();
        transport.debug = true;
        try {
            transport.call("http://questionbank.example/LGSSoruBankasiWs/ForgotPassword", envelope);
            SoapResponse response;
            try {
                // A failure reading the reply, or a SoapFault or IOException from the call, ends
                // as null. onPostExecute reports null with the generic error string.
                response = (SoapResponse) envelope.getResponse();
            } catch (Exception e) {
                return null;
            }
            // The raw result string is returned unparsed for onPostExecute to compare and display.
            return response.result;
        } catch (SoapFault | IOException e) {
            e.printStackTrace();
        }
        return null;

    }

    @Override
    public final void onPostExecute(String result) {
        // If the activity is null or finishing nothing runs, and the loading dialog is not
        // dismissed either.
        if (activity != null && !activity.isFinishing()) {
            SplashScreen.dismissLoadingDialog();
            if (result == null) {
                new MessageDialog(activity, activity.getResources()
                        .getString(R.string.error)).show();
                return;
            }
            // This is an exact, case-sensitive match; any other text goes to the message dialog
            // below.
            if (result.equals("CodeSent")) {
                Toast.makeText(activity, activity.getResources()
                        .getString(R.string.codeSent), Toast.LENGTH_SHORT).show();

                // Resets the static session to logged-out values: sessionFlag 1, userId 0, and an
                // empty token and phone. The stored preferences are then cleared to match.
                SplashScreen.sessionFlag = 1;
                SplashScreen.userId = 0;
                SplashScreen.token = "";
                SplashScreen.phone = "";
                // Failures while writing preferences are swallowed, so the navigation below
                // happens even if the stored session was not cleared.
                try {
                    SplashScreen.preferencesEditor
                            .putInt("userId", 0);
                    SplashScreen.preferencesEditor
                            .putString("phone",
                                    "");
                    SplashScreen.preferencesEditor
                            .putString("password", "");
                    SplashScreen.preferencesEditor
                            .putString("token", "");
                    SplashScreen.preferencesEditor.commit();
                } catch (Exception ignored) {

                }


                // CLEAR_TOP with NEW_TASK opens ResetPassword. It passes the phone and email
                // entered here, plus isBackAllowed false, as extras.
                Intent newActivity = new Intent(activity, ResetPassword.class);
                newActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                newActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                newActivity.putExtra("isBackAllowed", false);
                newActivity.putExtra("phone", phone);
                newActivity.putExtra("eMail", eMail);
                activity.startActivity(newActivity);
                return;
            }
            new MessageDialog(activity, result).show();
        }
    }
}
