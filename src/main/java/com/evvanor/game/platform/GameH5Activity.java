/*
 * H5 game screen built on H5BaseActivity. It keeps the base behaviour for creating the screen and
 * starting the game URL, and finishes the activity when the game exits.
 */
package com.evvanor.game.platform;

import android.os.Bundle;

import com.welrivel.h5client.base.H5BaseActivity;

public class GameH5Activity extends H5BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void startH5GameStart(String gameUrl) {
        super.startH5GameStart(gameUrl);
    }

    @Override
    public void exitGame() {
        this.finish();
    }

}
