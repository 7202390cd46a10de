/*
 * Deletes the signed-in account on the server and, when the server confirms, clears the stored
 * identity and returns to SplashScreen. doInBackground sends the token and user id and returns the
 * raw server text, or null on a transport, SOAP or read failure. onPostExecute treats the exact
 * text "Deleted" as success and null as a generic error, and it shows any other text to the user
 * as it stands.
 */
package app.task;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;

import app.dialogs.MessageDialog;
import fault.SoapFault;
import izm.software.lgshazirliksorubankasi.Menu;
import izm.software.lgshazirliksorubankasi.R;
import izm.software.lgshazirliksorubankasi.SplashScreen;
import soap.SoapEnvelope;
import soap.SoapRequest;
import soap.SoapResponse;
import transport.HttpTransport;

import java.io.IOException;

// Delete the person's account.
public final class DeleteAccountTask extends AsyncTask<Void, Void, String> {

    // Activity object.
    public Menu menuScreen;

    // Constructor.
    public DeleteAccountTask(Menu menuScreen) {
        super();
        this.menuScreen = menuScreen;
    }

    @Override
    public final String doInBackground(Void... voids) {
        SoapEnvelope softEnv;

        // Create WS model.
        final SoapRequest soapRequest = new SoapRequest("http://webservice.example/LGSSoruBankasiWs/", "DeleteAccount");

        // Save the required properties.
        soapRequest.addProperty("token", SplashScreen.token);
        soapRequest.addProperty("userId", SplashScreen.userId);

        softEnv = new SoapEnvelope();
        softEnv.dotNet = true;
        softEnv.body = soapRequest;

        // Make the WS.
        final HttpTransport trans = new HttpTransport();
        trans.debug = true;

        try {
            trans.call("http://webservice.example/LGSSoruBankasiWs/DeleteAccount", softEnv);

            // Get the response.
            final SoapResponse response;
            try {
                response = (SoapResponse) softEnv.getResponse();
            } catch (Exception ex) {
                // Cast or read failures end with null here, just as the transport and SOAP errors
                // do below.
                return null;
            }

            // Return the value.
            return response.result;
        } catch (final SoapFault | IOException ex) {
            ex.printStackTrace();
        }

        return null;
    }

    @Override
    public final void onPostExecute(final String result) {
        if (menuScreen == null || menuScreen.isFinishing()) {
            return;
        }

        // Dismiss the loading dialog.
        SplashScreen.dismissLoadingDialog();

        // Declare.
        final Dialog dialog;

        // Error loading the data delivered.
        if (result == null) {
            // Prepare error dialog.
            dialog = new MessageDialog(menuScreen, menuScreen.getResources().getString(R.string.error));
            dialog.show();
        } else if (result.equals("Deleted")) {
            // Reset information.
            SplashScreen.userId = 0;
            SplashScreen.sessionFlag = 1;
            SplashScreen.token = "";
            SplashScreen.phone = "";

            // The finally block opens SplashScreen whether the commit succeeds or throws.
            try {
                // Save to preferences.
                SplashScreen.preferencesEditor.putInt("userId", 0);
                SplashScreen.preferencesEditor.putString("token", "");
                SplashScreen.preferencesEditor.putString("phone", "");
                SplashScreen.preferencesEditor.putString("password", "");
                SplashScreen.preferencesEditor.commit();
            } catch (Exception ignored) {
            } finally {
                // Show the splash screen.
                final Intent intent = new Intent(menuScreen, SplashScreen.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                menuScreen.startActivity(intent);
            }
        } else {
            // Any other non-null text is the server's explanation, shown unchanged.
            dialog = new MessageDialog(menuScreen, result);
            dialog.show();
        }
    }
}
