/*
 * Centered dialog from the standard layout with a main text, a confirm button and a cancel button.
 * A button click first runs the caller's listener, if one is set, and then closes the dialog, so
 * the listener sees the dialog still showing. The views are looked up once in the constructor and
 * reused by the setters.
 */
package com.sydazo.android.framework.widget.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sydazo.android.R;

public final class StandardDialog extends CenteredDialog {

    /**
     * While true, a confirm click closes the dialog after the confirm listener has run.
     */
    private boolean autoDismiss = true;

    private View.OnClickListener confirmListener;

    private View.OnClickListener cancelListener;

    private TextView confirmButton;
    private TextView cancelButton;
    private ViewGroup contentLayout;
    private TextView mainContentText;
    private TextView viceContentText;

    public StandardDialog(Context context) {
        super(context, R.layout.standard_dialog);

        confirmButton = (TextView) findViewById(R.id.btn_standard_dialog_confirm);
        cancelButton = (TextView) findViewById(R.id.btn_standard_dialog_cancel);
        contentLayout = (ViewGroup) findViewById(R.id.layout_standard_dialog_content);
        mainContentText = (TextView) findViewById(R.id.txt_dialog_main_content_text);
        viceContentText = (TextView) findViewById(R.id.txt_dialog_vice_content_text);

        // The listener field is read at click time, so a listener set after construction still
        // takes effect.
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (confirmListener != null) {
                    confirmListener.onClick(v);
                }
                if (autoDismiss) {
                    StandardDialog.this.dismiss();
                }
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelListener != null) {
                    cancelListener.onClick(v);
                }
                // Cancel closes the dialog regardless of the auto-dismiss flag.
                StandardDialog.this.dismiss();
            }
        });
    }

    public final void setConfirmListener(View.OnClickListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    public final void setConfirmText(String confirmText) {
        confirmButton.setText(confirmText);
    }

    public final void setMainContentText(String main) {
        mainContentText.setText(main);
    }

}
