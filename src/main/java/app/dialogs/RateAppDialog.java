/*
 * Shows a message with one OK button that opens this app's store page. The store details URL is
 * built from the package name of the context passed in. It tries the Play Store app first and
 * falls back to any other handler of the same web link.
 */
package app.dialogs;

import util.StringBuilderHelper;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import izm.software.lgshazirliksorubankasi.R;

public final class RateAppDialog extends Dialog implements View.OnClickListener {
    public TextView okButton;
    /**
     * Kept apart from getContext() and used both to read the package name and to start the store
     * activity.
     */
    public Context context;
    public String message;

    public RateAppDialog(Context context, String message) {
        super(context);

        this.context = context;
        this.message = message;
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnOK:
                dismiss();

                // The package name is appended after "id=", so a package a.b gives a URL ending in
                // "?id=a.b".
                Intent intent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(StringBuilderHelper.newBuilder("https://play.google.com/store/apps/details?id=").append(context.getPackageName()).toString()));
                try {
                    // A copy of the intent is pinned to the Play Store package. If that app is
                    // missing, ActivityNotFoundException falls through to the unpinned intent,
                    // which a browser or other handler can open.
                    context.startActivity(new Intent(intent).setPackage("com.android.vending"));
                } catch (ActivityNotFoundException ex) {
                    context.startActivity(intent);
                }

                break;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialoggeneral);
        // Outside taps are ignored, so the dialog closes only through OK or the back key.
        setCanceledOnTouchOutside(false);

        this.getWindow().setBackgroundDrawable(new ColorDrawable(this.getContext().getResources().getColor(R.color.transparent)));
        this.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        okButton = this.findViewById(R.id.btnOK);
        TextView text = this.findViewById(R.id.txt);
        text.setText(message);

        okButton.setOnClickListener(this);
    }
}
