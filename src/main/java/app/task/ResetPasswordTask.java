/*
 * Submits a new password with a code, email and phone to the SOAP ResetPassword call and reacts to
 * its text reply. On Updated it clears the session in SplashScreen's static fields and stored
 * preferences, then opens Login with back navigation disallowed. Any other reply is shown as a
 * short toast, and a null result as the generic error dialog.
 */
package app.task;

import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import app.dialogs.MessageDialog;
import izm.software.lgshazirliksorubankasi.Login;
import izm.software.lgshazirliksorubankasi.R;
import izm.software.lgshazirliksorubankasi.ResetPassword;
import izm.software.lgshazirliksorubankasi.SplashScreen;

import fault.SoapFault;
import soap.SoapEnvelope;
import soap.SoapRequest;
import soap.SoapResponse;
import transport.HttpTransport;

import java.io.IOException;

public final class ResetPasswordTask extends AsyncTask<Void, Void, String> {
    public ResetPassword activity;
    /**
     * All four values are sent exactly as passed in, with no checks here for empty input.
     */
    public String newPassword, code, eMail, phone;

    public ResetPasswordTask(ResetPassword activity, String newPassword, String code, String eMail, String phone) {
        this.activity = activity;
        this.newPassword = newPassword;
        this.code = code;
        this.eMail = eMail;
        this.phone = phone;
    }

    @Override
    public final String doInBackground(Void... params) {
        SoapRequest request = new SoapRequest("http://questionbank.example/LGSSoruBankasiWs/", "ResetPassword");
        request.addProperty("newPwd", newPassword);
        request.addProperty("code", code);
        request.addProperty("eMail", eMail);
        request.addProperty("phone", phone);
        SoapEnvelope envelope = new SoapEnvelope();
        envelope.dotNet = true;
        envelope.body = request;
        HttpTransport transport = new HttpTransport();
        transport.debug = true;
        try {
            // A SoapFault or IOException from the call, or any failure reading the reply, returns
            // null.
            transport.call("http://questionbank.example/LGSSoruBankasiWs/ResetPassword", envelope);
            SoapResponse response;
            try {
                response = (SoapResponse) envelope.getResponse();
            } catch (Exception e) {
                return null;
            }
            // The reply is returned unparsed for onPostExecute to compare with Updated.
            return response.result;
        } catch (SoapFault | IOException e) {
            e.printStackTrace();
        }
        return null;

    }

    @Override
    public final void onPostExecute(String result) {
        // If the activity is null or finishing nothing runs, including dismissing the loading
        // dialog.
        if (activity != null && !activity.isFinishing()) {
            SplashScreen.dismissLoadingDialog();
            if (result == null) {
                new MessageDialog(activity, activity.getResources()
                        .getString(R.string.error)).show();
                return;
            }
            // This is an exact, case-sensitive match; every other reply is treated as a message.
            if (result.equals("Updated")) {
                Toast.makeText(activity, activity.getResources()
                        .getString(R.string.passwordReset), Toast.LENGTH_SHORT).show();

                // Resets to logged-out values, the same set ForgotPasswordTask applies after a
                // code is sent.
                SplashScreen.sessionFlag = 1;
                SplashScreen.userId = 0;
                SplashScreen.token = "";
                SplashScreen.phone = "";
                // Preference write failures are ignored, so the switch to Login still happens.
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


                // CLEAR_TOP and NEW_TASK open Login, passing isBackAllowed false as an extra.
                Intent newActivity = new Intent(activity, Login.class);
                newActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                newActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                newActivity.putExtra("isBackAllowed", false);
                activity.startActivity(newActivity);
                return;
            }
            // Server messages appear here as a short toast, whereas a null result gets a dialog.
            Toast.makeText(activity, result, Toast.LENGTH_SHORT).show();
        }
    }
}
