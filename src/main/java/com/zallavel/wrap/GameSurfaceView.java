/*
 * GL surface view that installs the game renderer and turns Android input into TouchInput calls.
 * Each touch event is mapped to a TouchAction and passed with its coordinates to
 * TouchInput.onInput, then fed to a gesture detector that reports double taps as
 * TouchInput.release. A back key press is reported as TouchInput.consume. Construction also stores
 * the context in a static field for use elsewhere.
 */
package com.zallavel.wrap;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;

import app.engine.core.TouchInput;
import app.engine.core.TouchInput.TouchAction;

public class GameSurfaceView extends GLSurfaceView {
    GestureDetector gestureDetector;

    public static Context appContext;

    public GameSurfaceView(Context c, AttributeSet attrs) {
        super(c, attrs);
        setup(c);
    }

    public GameSurfaceView(Context context) {
        super(context);
        setup(context);
    }

    private void setup(Context context) {
        // The view must be focusable to receive key events such as the back key.
        setFocusableInTouchMode(true);
        gestureDetector = new GestureDetector(context, new GestureListener());
        GameSurfaceView.appContext = context;
        setRenderer(new GameRenderer());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // From API 11 the EGL context is asked to survive pause, so GL resources may not need
            // recreating on resume.
            setPreserveEGLContextOnPause(true);
        }
    }

    private class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            // Returning true from onDown is required; otherwise the detector drops the rest of the
            // gesture and never reports the double tap.
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            TouchInput.release();
            return true;
        }
    }

    /** Handle "back" key press. */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key's down event is consumed; every other key returns false and is left
        // unhandled here.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                TouchInput.consume();
                return true;
            }
        }
        return false;
    }

    /** Handle touch events. */
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        TouchAction action;
        // The action is not masked, so a second finger's ACTION_POINTER_DOWN, which carries a
        // pointer index in its high bits, matches no case and is reported as MOVE at the first
        // pointer's coordinates.
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                action = TouchAction.DOWN;
                break;
            case MotionEvent.ACTION_UP:
                action = TouchAction.UP;
                break;
            case MotionEvent.ACTION_MOVE:
                action = TouchAction.MOVE;
                break;
            case MotionEvent.ACTION_CANCEL:
                action = TouchAction.CANCEL;
                break;
            default:
                action = TouchAction.MOVE;
                break;
        }
        TouchInput.onInput(action, e.getX(), e.getY());
        // Because onDown returns true, the detector accepts the down event, so the view keeps
        // receiving the gesture's later events.
        return gestureDetector.onTouchEvent(e);
    }
}
