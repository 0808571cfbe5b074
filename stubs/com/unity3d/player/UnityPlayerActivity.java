/*
 * Stand-in for the game's main activity. The game is a Unity program that this project does not
 * hold; this plain screen only shows that the login gate let the user into the game.
 */
package com.unity3d.player;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class UnityPlayerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText("Game (stand-in)");
        text.setTextColor(Color.WHITE);
        text.setBackgroundColor(Color.rgb(20, 120, 60));
        text.setGravity(Gravity.CENTER);
        text.setTextSize(28);
        setContentView(text);
    }
}
