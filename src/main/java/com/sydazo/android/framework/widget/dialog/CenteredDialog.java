/*
 * Builds a dialog from a layout resource whose window wraps its content, sits at a chosen gravity,
 * shows a transparent background with the platform dialog animation, and closes on back or an
 * outside touch. The public constructors only pick gravity and theme, then chain into the private
 * one that does all the window setup.
 */
package com.sydazo.android.framework.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.sydazo.android.R;

public class CenteredDialog extends Dialog {

    public CenteredDialog(final Context context, int layoutResId) {
        this(context, layoutResId, Gravity.CENTER);
    }

    /**
     * The byte value is ignored; this overload centers the dialog and uses the platform dialog
     * animation style as its theme instead of resolving one.
     */
    public CenteredDialog(final Context context, int layoutResId, byte ignored) {
        this(context, layoutResId, Gravity.CENTER, android.R.style.Animation_Dialog);
    }

    public CenteredDialog(final Context context, int layoutResId, int gravity) {
        this(context, layoutResId, gravity, resolveDialogStyle(context));
    }

    /**
     * Uses Dialog_Standard unless the context theme yields a resource id at entry 0 of
     * AppThemeAttrs; the array is recycled after reading.
     */
    private static int resolveDialogStyle(final Context context) {
        int style = R.style.Dialog_Standard;

        final Resources.Theme theme = context.getTheme();

        if (theme != null) {
            final TypedArray typedArray = theme.obtainStyledAttributes(R.attr.dialogStyle, R.styleable.AppThemeAttrs);
            if (typedArray != null) {
                style = typedArray.getResourceId(0, style);
                typedArray.recycle();
            }
        }
        return style;
    }

    private CenteredDialog(final Context context, int layoutResId, int gravity, int dialogStyle) {
        super(context, dialogStyle);

        setContentView(layoutResId);

        final Window window = getWindow();
        final WindowManager.LayoutParams windowAttributes = window.getAttributes();
        window.setWindowAnimations(android.R.style.Animation_Dialog);
        window.setBackgroundDrawableResource(android.R.color.transparent);

        windowAttributes.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        windowAttributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        windowAttributes.gravity = gravity;
        window.setAttributes(windowAttributes);

        setCanceledOnTouchOutside(true);
        setCancelable(true);
    }

}
