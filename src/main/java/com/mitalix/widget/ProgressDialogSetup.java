package com.mitalix.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * The modal loading spinner shown while a request is running: a plain dialog holding a
 * ProgressBar on a transparent background.
 */
public class ProgressDialogSetup extends Dialog {

    private ProgressDialogSetup(Context context) {
        super(context);
    }

    public static ProgressDialogSetup getProgressDialog(Context context) {
        return new ProgressDialogSetup(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(new ProgressBar(getContext()));
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
}
