/*
 * A centered dialog built from the loading layout, whose message text can be replaced after
 * construction.
 */
package com.sydazo.android.framework.widget.dialog;

import android.content.Context;
import android.widget.TextView;

import com.sydazo.android.R;
import com.sydazo.android.sdk.lib.util.StringUtils;

public final class LoadingDialog extends CenteredDialog {

    public LoadingDialog(Context context) {
        super(context, R.layout.loading_dialog_view);
    }

    public final void setMessage(String message) {
        // A null or empty message keeps whatever text the layout already shows.
        if (!StringUtils.isEmpty(message)) {
           ((TextView) findViewById(R.id.id_content_text)).setText(message);
        }
    }

}
