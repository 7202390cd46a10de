/*
 * Registers a new account. SplashScreen.validateInputs checks five form fields for length and
 * forbidden characters, the two passwords are then compared, and a SignUpTask starts only when a
 * network is available, with a prefix added to the phone number. A separate button opens the
 * Statics screen on its agreement page. As on the other screens, views and listeners are set up
 * only if SplashScreen has already loaded its shared typeface.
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
import app.task.SignUpTask;
import base.BaseActivity;

public class SignUp extends BaseActivity implements View.OnClickListener {

    public TextView backButton, signUpButton, agreementButton;
    public EditText phoneField, mailField, nameSurnameField, passwordField, passwordAgainField;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.signup);

        // A null typeface means SplashScreen.onCreate has not run in this process; the user is
        // sent there and no click listeners are attached, so onClick cannot fire.
        if (SplashScreen.iconTypeface == null) {
            final Intent splashIntent = new Intent(getApplicationContext(), SplashScreen.class);
            startActivity(splashIntent);
        } else {
            SplashScreen.applyWindowStyle(this);
            backButton = findViewById(R.id.btnBack);
            signUpButton = findViewById(R.id.btnSignUp);
            agreementButton = findViewById(R.id.btnAgreement);
            phoneField = findViewById(R.id.editPhone);
            mailField = findViewById(R.id.editMailAddress);
            nameSurnameField = findViewById(R.id.editNameSurname);
            passwordField = findViewById(R.id.editPassword);
            passwordAgainField = findViewById(R.id.editPasswordAgain);
            backButton.setTypeface(SplashScreen.iconTypeface);

            backButton.setOnClickListener(this);
            signUpButton.setOnClickListener(this);
            agreementButton.setOnClickListener(this);

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBack:
                onBackPressed();
                break;
            case R.id.btnAgreement:
                final Intent intent = new Intent(getApplicationContext(), Statics.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Statics maps "which" 5 to its agreement page. FLAG_ACTIVITY_CLEAR_TOP closes any
                // activities above an existing Statics instance in the task instead of stacking a
                // new one.
                intent.putExtra("which", 5);
                startActivity(intent);
                break;
            case R.id.btnSignUp:
                String phone = phoneField.getText().toString().trim();
                String mail = mailField.getText().toString().trim();
                String nameSurname = nameSurnameField.getText().toString().trim();
                String password = passwordField.getText().toString().trim();
                String passwordAgain = passwordAgainField.getText().toString().trim();
                // Both password entries share one label and one error message, so a length failure
                // on either produces the same text.
                String[] fieldNames = {getResources().getString(R.string.phone) + " ", getResources().getString(R.string.mailAddress) + " ",
                        getResources().getString(R.string.nameSurname) + " ", getResources().getString(R.string.pwd) + " "
                        , getResources().getString(R.string.pwd) + " "};
                String[] fieldValues = {phone, mail, nameSurname, password, passwordAgain};
                String[] errorMessages = {getResources().getString(R.string.phoneError), getResources().getString(R.string.mailAddressError), getResources().getString(R.string.nameSurnameError),
                        getResources().getString(R.string.passwordError), getResources().getString(R.string.passwordError)};
                // Index-paired limits on trimmed values: the phone must be exactly 10 characters,
                // the e-mail 10 to 100, the name 5 to 50, and each password 3 to 8.
                int[] min = {10, 10, 5, 3, 3};
                int[] max = {10, 100, 50, 8, 8};
                // The two password fields are length-checked, then compared.
                String controlResult = SplashScreen.validateInputs(fieldValues, fieldNames, errorMessages, min, max, getApplicationContext());
                // The mismatch test runs only when every length check has passed, so a too-short
                // second password reports passwordError, not a mismatch. For example, "abc" and
                // "abcd" both pass the length checks and yield passwordMismatch.
                if (controlResult.equals("OK") && !password.equals(passwordAgain))
                    controlResult = getResources().getString(R.string.passwordMismatch);
                if (!controlResult.equals("OK")) {
                    Toast.makeText(this, controlResult, Toast.LENGTH_SHORT).show();
                } else {
                    boolean con = false;
                    ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                    // getActiveNetworkInfo returns null when no network is active, so the null
                    // test guards the call after it.
                    NetworkInfo netInfo = conMgr.getActiveNetworkInfo();
                    if (netInfo != null && netInfo.isConnectedOrConnecting()) {
                        con = true;
                    }
                    if (con) {
                        SplashScreen.showLoadingDialog(this);
                        // The prefix is added after validation, so the 10-character limit applies
                        // to the bare number. A 10-digit entry becomes a 13-character string for
                        // the task.
                        phone = "+90" + phone;
                        new SignUpTask(this, phone, mail, nameSurname, password).execute();

                    } else {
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
