/*
 * A single-button dialog that shows a given message and closes when OK is pressed. The other
 * dialogs here use it to report problems such as a missing connection. The text is kept from the
 * constructor and only placed in the layout when show() runs onCreate.
 */
package app.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import izm.software.lgshazirliksorubankasi.R;

public final class MessageDialog extends Dialog implements View.OnClickListener {
    public TextView okButton;
    public String message;

    public MessageDialog(Context context, String message) {
        super(context);

        this.message = message;
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnOK:
                // OK only closes the dialog; nothing is reported back to the caller.
                dismiss();

                break;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The title feature must be requested before setContentView adds the layout.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialoggeneral);
        setCanceledOnTouchOutside(false);

        // A transparent window lets only the layout's own shape show, at full screen width.
        this.getWindow().setBackgroundDrawable(new ColorDrawable(this.getContext().getResources().getColor(R.color.transparent)));
        this.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        okButton = this.findViewById(R.id.btnOK);
        TextView text = this.findViewById(R.id.txt);
        text.setText(message);

        okButton.setOnClickListener(this);
    }
}
