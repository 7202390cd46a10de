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
        g4.g_2 request = new g4.g_2("http://questionbank.example/LGSSoruBankasiWs/",
                "ForgotPassword");
        request.k("phone", phone);
        request.k("eMail", eMail);
        request.k("brand", Build.BRAND);
        request.k("model", Build.MODEL);
        request.k("release", Build.VERSION.RELEASE);
        request.k("os", 0);
        g4.i_2 envelope = new g4.i_2();
        envelope.m = true;
        envelope.b = request;
        h4.a_2 transport = new h4.a_2();
        transport.a = true;
        try {
            transport.a("http://questionbank.example/LGSSoruBankasiWs/ForgotPassword", envelope);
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
        return null;

    }

    @Override
    public final void onPostExecute(String result) {
        if (activity != null && !activity.isFinishing()) {
            SplashScreen.dismissLoadingDialog();
            if (result == null) {
                new MessageDialog(activity, activity.getResources()
                        .getString(R.string.error)).show();
                return;
            }
            if (result.equals("CodeSent")) {
                Toast.makeText(activity, activity.getResources()
                        .getString(R.string.codeSent), Toast.LENGTH_SHORT).show();

                SplashScreen.sessionFlag = 1;
                SplashScreen.userId = 0;
                SplashScreen.token = "";
                SplashScreen.phone = "";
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
