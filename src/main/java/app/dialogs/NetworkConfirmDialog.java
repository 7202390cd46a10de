/*
 * Asks the user to confirm deleting their account from the Menu screen. The confirm button checks
 * for an active or connecting network, shows the shared loading dialog and starts
 * DeleteAccountTask with the menu; when offline it shows a MessageDialog instead. The cancel
 * button only closes the dialog. The prompt always comes from the deleteAccountMessage resource,
 * so callers pass no text.
 */
package app.dialogs;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import app.task.DeleteAccountTask;

import izm.software.lgshazirliksorubankasi.Menu;
import izm.software.lgshazirliksorubankasi.R;
import izm.software.lgshazirliksorubankasi.SplashScreen;

public final class NetworkConfirmDialog extends Dialog implements View.OnClickListener {
    public TextView cancelButton, confirmButton;
    public Menu menu;

    public NetworkConfirmDialog(Menu menu) {
        super(menu);

        this.menu = menu;
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn1:
                // Dismissed first so the loading or error dialog is the only one left over the
                // menu.
                dismiss();

                @SuppressLint("WrongConstant") final ConnectivityManager cm = (ConnectivityManager) menu.getSystemService(Context.CONNECTIVITY_SERVICE);

                final NetworkInfo networkInfo = cm.getActiveNetworkInfo();
                // Offline here means getActiveNetworkInfo returned null, or a network that is
                // neither connected nor connecting.
                boolean isConnected = networkInfo != null && networkInfo.isConnectedOrConnecting();

                if (isConnected) {
                    SplashScreen.showLoadingDialog(menu);

                    new DeleteAccountTask(menu).execute();
                } else
                    new MessageDialog(menu, menu.getResources().getString(R.string.noconnection)).show();

                break;
            case R.id.btn2:
                // Cancelling starts no task and leaves the account as it is.
                dismiss();

                break;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialoggeneraltwo);
        // Outside taps are ignored, so the prompt closes only through a button or the back key.
        setCanceledOnTouchOutside(false);

        this.getWindow().setBackgroundDrawable(new ColorDrawable(this.getContext().getResources().getColor(R.color.transparent)));
        this.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        // btn1 is the confirm button and btn2 the cancel button, matching the ids handled in
        // onClick.
        confirmButton = this.findViewById(R.id.btn1);
        cancelButton = this.findViewById(R.id.btn2);
        TextView textView = this.findViewById(R.id.txt);
        textView.setText(menu.getResources().getString(R.string.deleteAccountMessage));

        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }
}
