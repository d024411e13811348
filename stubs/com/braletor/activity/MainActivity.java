/*
 * Stand-in for the game's engine (Unity player) activity: a plain screen that names itself.
 */
package com.braletor.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView game = new TextView(this);
        game.setText("游戏画面");
        game.setTextSize(28);
        game.setTextColor(Color.WHITE);
        game.setGravity(Gravity.CENTER);
        game.setBackgroundColor(0xFF2E7D32);
        setContentView(game);
    }
}
