/*
 * Hosts the game. On create it stores itself in the static instance and starts bootstrap and
 * billing. It then sets up a fullscreen, keep-awake window and inflates the layout holding the GL
 * surface view. Resume and pause are forwarded to that view. Pause also flags a pending scene
 * change, pauses audio, cancels OS work and submits stats, and stop ends the tracking session.
 * Activity results go to billing first and reach the superclass only when billing does not handle
 * them.
 */
package com.zallavel.wrap;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.zallavel.exp3d.R;
import com.zallavel.wrap.billing.BillingManager;

import app.util.Audio;
import app.engine.core.Director;
import app.engine.core.Game;

public class GameActivity extends Activity {
    public static GameActivity instance;
    private GameSurfaceView gameView;

    private void configureWindow() {
        // requestWindowFeature must run before setContentView, which onCreate ensures by calling
        // configureWindow before inflating the layout.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // SYSTEM_UI_FLAG_LOW_PROFILE exists only from API 14, so older devices skip the dimmed
        // system bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!BillingManager.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // instance is set first so it is already available to later static callers such as
        // GameTracker.stopSession.
        instance = this;
        super.onCreate(savedInstanceState);
        Bootstrap.init();
        BillingManager.initBilling();
        Game.sceneChangePending = false;
        // Hardware volume keys adjust the music stream while this activity is in front.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        configureWindow();
        ActivityHelper.initLocale(this);
        setContentView(R.layout.activity_android);
        // gameView must be set here, because onResume and onPause forward to it without a null
        // check.
        gameView = (GameSurfaceView) findViewById(R.id.game_view);
        ActivityHelper.checkActivity(this);
    }

    @Override
    protected void onDestroy() {
        ActivityHelper.reset();
        super.onDestroy();
        BillingManager.dispose();
        // Ending the process after billing is disposed means no static state, such as instance,
        // survives into the next launch.
        System.exit(0);
    }

    @Override
    protected void onStart() {
        super.onStart();
        BillingManager.initAmazon(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        BillingManager.restoreAmazon();
        gameView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        gameView.onPause();
        // onCreate clears this flag again, so it stays set only between a pause and the next
        // creation.
        Game.sceneChangePending = true;
        Audio.pause();
        OS.cancel();
        Director.submitStats();
    }

    @Override
    protected void onStop() {
        super.onStop();
        GameTracker.stopSession();
    }
}
