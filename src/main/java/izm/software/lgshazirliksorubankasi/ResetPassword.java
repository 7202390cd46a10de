/*
 * Lets a user set a new password with a six-character code, sending both with the "phone" and
 * "eMail" extras of the launching intent to a ResetPasswordTask. onCreate wires views only if
 * SplashScreen has already loaded its shared typeface; otherwise it starts SplashScreen and leaves
 * every field null. On the reset button, the inputs are validated first, then network availability
 * is checked, and only then is the loading dialog shown and the task run.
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
import app.task.ResetPasswordTask;
import base.BaseActivity;

public class ResetPassword extends BaseActivity implements View.OnClickListener {

	public TextView backButton, resetButton;
	public EditText passwordField, codeField;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.resetpassword);
		// iconTypeface is set only in SplashScreen.onCreate, so null means that screen has not run
		// in this process; no listeners are attached in this branch, so onClick cannot fire.
		if (SplashScreen.iconTypeface == null) {
			final Intent splashIntent = new Intent(getApplicationContext(),
					SplashScreen.class);
			startActivity(splashIntent);
		} else {
			SplashScreen.applyWindowStyle(this);

			backButton = (TextView) findViewById(R.id.btnBack);
			resetButton = (TextView) findViewById(R.id.btnResetPassword);
			passwordField = (EditText) findViewById(R.id.editPwd);
			codeField = (EditText) findViewById(R.id.editCode);

			backButton.setTypeface(SplashScreen.iconTypeface);

			backButton.setOnClickListener(this);
			resetButton.setOnClickListener(this);

		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btnBack:
			onBackPressed();
			break;
		case R.id.btnResetPassword:
			String password = passwordField.getText().toString().trim();
			String code = codeField.getText().toString().trim();
			// Both extras come from the caller's intent and are null if it left them out; they are
			// passed on to the task unchecked.
			String phone = getIntent().getStringExtra("phone");
			String eMail = getIntent().getStringExtra("eMail");
			String fieldNames[] = { getResources().getString(R.string.pwd)
					+ " ", getResources().getString(R.string.code) + " " };
			String fieldValues[] = { password, code };
			String errorMessages[] = {
					getResources().getString(R.string.passwordError),
					getResources().getString(R.string.codeError) };
			// Limits pair by index with the arrays above: the password must be 3 to 8 characters
			// and the code exactly 6. A 2-character password fails first with passwordError, and
			// the code is not checked.
			int min[] = { 3, 6 };
			int max[] = { 8, 6 };
			String controlResult = SplashScreen.validateInputs(fieldValues,
					fieldNames, errorMessages, min, max,
					getApplicationContext());
			if (!controlResult.equals("OK")) {
				Toast.makeText(this, controlResult, Toast.LENGTH_SHORT).show();
			} else {
				boolean con = false;
				ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
				// getActiveNetworkInfo returns null when no network is active, so the null test
				// must come before isConnectedOrConnecting.
				NetworkInfo netInfo = conMgr.getActiveNetworkInfo();
				if (netInfo != null && netInfo.isConnectedOrConnecting()) {
					con = true;
				}
				if (con) {
					// The dialog opens before the task starts; SplashScreen keeps only this latest
					// dialog for dismissLoadingDialog to close.
					SplashScreen.showLoadingDialog(this);
					new ResetPasswordTask(this, password, code, eMail, phone)
							.execute();
				} else {
					MessageDialog errorMsj = new MessageDialog(this,
							getResources().getString(R.string.noconnection));
					errorMsj.show();
				}

			}
			break;
		default:
			break;
		}
	}
}
