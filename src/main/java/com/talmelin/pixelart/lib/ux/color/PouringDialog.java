package com.talmelin.pixelart.lib.ux.color;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.talmelin.pixelart.lib.R;

/**
 * Offered when no pours are left: a video, a subscription or close. A click goes to the listener
 * and closes the dialog.
 */
public class PouringDialog extends Dialog implements View.OnClickListener {
    private final View.OnClickListener listener;

    public PouringDialog(Context context, View.OnClickListener listener) {
        super(context);
        this.listener = listener;
        setContentView(R.layout.dialog_pouring);
        findViewById(R.id.pour_video).setOnClickListener(this);
        findViewById(R.id.pour_sub).setOnClickListener(this);
        findViewById(R.id.pour_close).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        listener.onClick(v);
        dismiss();
    }
}
