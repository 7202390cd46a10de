/*
 * Login screen. On the login button, the trimmed phone and password are checked by
 * SplashScreen.validateInputs against per-field length bounds. A result other than "OK" is shown
 * as a toast and nothing is sent. When the input passes and a network is present, the shared
 * loading dialog is shown and LoginTask runs with "+90" in front of the phone. When no network is
 * present, a no-connection MessageDialog appears instead. The forgot-password button opens
 * ForgotPassword, and back returns to the previous screen.
 */
package izm.software.lgshazirliksorubankasi;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import app.dialogs.MessageDialog;
import app.task.LoginTask;
import base.BaseActivity;

/**
 * Login screen: validates the phone and password like SignUp, then logs in if a network is
 * present.
 */
public class Login extends BaseActivity implements View.OnClickListener {

    public TextView backButton, loginButton, forgotPasswordButton;
    public EditText phoneField, passwordField;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);

        // As on the other screens, a null typeface sends the user to SplashScreen and no view is
        // wired.
        if (SplashScreen.iconTypeface == null) {
            startActivity(new Intent(getApplicationContext(), SplashScreen.class));
        } else {
            SplashScreen.applyWindowStyle(this);
            backButton = findViewById(R.id.btnBack);
            loginButton = findViewById(R.id.btnLogin);
            forgotPasswordButton = findViewById(R.id.btnForgotPassword);
            phoneField = findViewById(R.id.editPhone);
            passwordField = findViewById(R.id.editPassword);
            backButton.setTypeface(SplashScreen.iconTypeface);

            backButton.setOnClickListener(this);
            loginButton.setOnClickListener(this);
            forgotPasswordButton.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBack:
                onBackPressed();
                break;
            // ForgotPassword is started on top of this screen, so backing out of it returns here.
            case R.id.btnForgotPassword:
                startActivity(new Intent(getApplicationContext(), ForgotPassword.class));
                break;
            case R.id.btnLogin:
                // Both values are trimmed, so a password typed with surrounding spaces is checked
                // and sent without them.
                String phone = phoneField.getText().toString().trim();
                String password = passwordField.getText().toString().trim();
                // The arrays are parallel, with index 0 for the phone and index 1 for the
                // password, and in the same order as min and max.
                String[] fieldNames = {getResources().getString(R.string.phone) + " ", getResources().getString(R.string.pwd) + " "};
                String[] fieldValues = {phone, password};
                String[] errorMessages = {getResources().getString(R.string.phoneError), getResources().getString(R.string.passwordError)};
                // The bounds handed to validateInputs are 10 and 10 for the phone, so exactly ten
                // characters, and 3 to 8 for the password.
                int[] min = {10, 3};
                int[] max = {10, 8};
                String controlResult = SplashScreen.validateInputs(fieldValues, fieldNames, errorMessages, min, max, getApplicationContext());
                // Any string other than "OK" from validateInputs is taken as the error text to
                // show.
                if (!controlResult.equals("OK")) {
                    Toast.makeText(this, controlResult, Toast.LENGTH_SHORT).show();
                } else {
                    boolean con = false;
                    ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo netInfo = conMgr.getActiveNetworkInfo();
                    if (netInfo != null && netInfo.isConnectedOrConnecting()) {
                        con = true;
                    }
                    if (con) {
                        SplashScreen.showLoadingDialog(this);
                        // The ten typed characters get "+90" in front, matching the
                        // thirteen-character form that the tests later read from
                        // SplashScreen.phone.
                        new LoginTask(this, "+90" + phone, password).execute();
                    } else {
                        // When offline, the login request is skipped and only the message is
                        // shown.
                        MessageDialog errorMsj = new MessageDialog(this, getResources().getString(R.string.noconnection));
                        errorMsj.show();
                    }
                }
                break;
            default:
                break;
        }
    }
}
