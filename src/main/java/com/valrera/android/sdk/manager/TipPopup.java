package com.valrera.android.sdk.manager;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.valrera.android.sdk.R;

/**
 * A full-screen overlay with a message and a confirm button (bt_confirm) for the caller to wire.
 * It takes every touch, so nothing beneath it can be used.
 */
public class TipPopup extends FrameLayout {

    public TipPopup(Context context, FrameLayout parent, String message) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.qdp_tip_popup, this);
        TextView tvMessage = findViewById(R.id.message);
        tvMessage.setText(message);
    }
}
