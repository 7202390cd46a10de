/*
 * Sends a password-reset request for a phone number and e-mail address. On Send, both fields are
 * trimmed and checked by SplashScreen.validateInputs against per-field length bounds. Any result
 * other than "OK" is shown as a toast and nothing is sent. When the input passes and a network is
 * present, the shared loading dialog is shown and ForgotPasswordTask runs with "+90" put in front
 * of the phone. When no network is present, a no-connection MessageDialog is shown instead.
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
import app.task.ForgotPasswordTask;
import base.BaseActivity;

/**
 * Asks the service to send a password reset code for a registered phone and e-mail address.
 */
public class ForgotPassword extends BaseActivity implements View.OnClickListener {

    public TextView backButton, sendButton;
    public EditText phoneField, mailField;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forgotpassword);

        // Without SplashScreen's typeface the screen starts SplashScreen and leaves its fields
        // null, so the click handlers below are never attached.
        if (SplashScreen.iconTypeface == null) {
            startActivity(new Intent(getApplicationContext(), SplashScreen.class));
        } else {
            SplashScreen.applyWindowStyle(this);
            backButton = findViewById(R.id.btnBack);
            sendButton = findViewById(R.id.btnSend);
            phoneField = findViewById(R.id.editPhone);
            mailField = findViewById(R.id.editMailAddress);
            backButton.setTypeface(SplashScreen.iconTypeface);

            backButton.setOnClickListener(this);
            sendButton.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBack:
                onBackPressed();
                break;
            case R.id.btnSend:
                // Trimming keeps leading and trailing spaces out of both the length checks and the
                // request.
                String phone = phoneField.getText().toString().trim();
                String mail = mailField.getText().toString().trim();
                // The arrays fieldNames, fieldValues and errorMessages are parallel: index 0
                // describes the phone and index 1 the e-mail address, in the same order as min and
                // max.
                String[] fieldNames = {getResources().getString(R.string.phone) + " ", getResources().getString(R.string.mailAddress) + " "};
                String[] fieldValues = {phone, mail};
                String[] errorMessages = {getResources().getString(R.string.phoneError), getResources().getString(R.string.mailAddressError)};
                // The bounds handed to validateInputs are 10 and 10 for the phone, so exactly ten
                // characters, and 10 to 100 for the address.
                int[] min = {10, 10};
                int[] max = {10, 100};
                String controlResult = SplashScreen.validateInputs(fieldValues, fieldNames, errorMessages, min, max, getApplicationContext());
                // validateInputs returns "OK" on success; any other string is treated as the
                // message to show.
                if (!controlResult.equals("OK")) {
                    Toast.makeText(this, controlResult, Toast.LENGTH_SHORT).show();
                } else {
                    boolean con = false;
                    ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo netInfo = conMgr.getActiveNetworkInfo();
                    // The network is taken as present only when an active network exists and is
                    // connected or connecting.
                    if (netInfo != null && netInfo.isConnectedOrConnecting()) {
                        con = true;
                    }
                    if (con) {
                        SplashScreen.showLoadingDialog(this);
                        // The typed ten characters get "+90" in front, so the service receives a
                        // thirteen-character number in the same form that SplashScreen.phone
                        // holds.
                        new ForgotPasswordTask(this, "+90" + phone, mail).execute();
                    } else {
                        // When offline, no request is made; the user sees only the no-connection
                        // message.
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
