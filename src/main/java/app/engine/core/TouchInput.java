/*
 * Buffers touch events between simulation steps. onInput maps screen pixels into design units and
 * stores the newest position and action with a rising sequence number. update, called before each
 * step, copies them into the frame fields and raises changed, downPending or upPending; reset,
 * called after the step, clears those one-step flags and saves the frame values. The pressed flag
 * links the two sides, so a DOWN survives later MOVE events until a step has seen it.
 */
package app.engine.core;

public class TouchInput {
    public static boolean released;
    public static boolean changed;
    public static float lastX;
    public static float lastY;
    public static long lastSequence;
    public static float x;
    public static float y;
    public static long sequence;
    public static TouchAction savedFrameAction;
    public static float savedX;
    public static float savedY;
    public static TouchAction frameAction;
    public static boolean downPending;
    public static boolean upPending;
    public static TouchAction pendingAction;
    public static boolean consumed;
    private static long sequenceCounter;
    public static boolean pressed;

    static {
        TouchAction defaultAction = TouchAction.UP;
        frameAction = defaultAction;
        downPending = false;
        upPending = false;
        pendingAction = defaultAction;
        consumed = false;
        sequenceCounter = 0L;
        pressed = false;
    }

    public static void consume() {
        consumed = true;
    }

    // Converts screen pixels into design units, with y counted from the bottom of the view.
    public static void onInput(TouchAction action, float xPx, float yPx) {
        float normalizedX = xPx - Viewport.viewX;
        if (normalizedX < 0.0f) {
            normalizedX = 0.0f;
        }
        int viewWidth = Viewport.viewWidth;
        if (normalizedX > viewWidth) {
            normalizedX = viewWidth;
        }
        float normalizedY = yPx - (Viewport.viewY - Viewport.topInset);
        if (normalizedY < 0.0f) {
            normalizedY = 0.0f;
        }
        int viewHeight = Viewport.viewHeight;
        if (normalizedY > viewHeight) {
            normalizedY = viewHeight;
        }
        // Example: viewX 40, viewWidth 400 and designWidth 100 give scaleY 0.25, so xPx 140
        // becomes 100 view pixels and x 25; a normalized y equal to viewHeight gives y 0.
        float localX = normalizedX * Viewport.scaleY;
        float localY = (Viewport.viewHeight - normalizedY) * Viewport.scaleY;
        if (action == TouchAction.DOWN) {
            pressed = true;
        }
        // A MOVE must not replace a DOWN that no frame has picked up yet.
        if (!pressed || action != TouchAction.MOVE) {
            pendingAction = action;
        }
        x = localX;
        y = localY;
        sequence = sequenceCounter++;
    }

    public static void release() {
        released = true;
    }

    public static void update() {
        // The sequence number differs for every event, so an event repeating the same point and
        // action still counts as a change.
        if (lastX != x || lastY != y || frameAction != pendingAction || lastSequence != sequence) {
            changed = true;
            lastX = x;
            lastY = y;
            frameAction = pendingAction;
            lastSequence = sequence;
            if (frameAction == TouchAction.DOWN) {
                downPending = true;
                // Clearing pressed once a DOWN is latched lets later MOVE events replace the
                // pending action again.
                pressed = false;
            } else if (frameAction == TouchAction.UP || frameAction == TouchAction.CANCEL) {
                upPending = true;
            }
        } else {
            changed = false;
        }
    }

    public static void reset() {
        released = false;
        changed = false;
        upPending = false;
        downPending = false;
        consumed = false;
        savedFrameAction = frameAction;
        savedX = lastX;
        savedY = lastY;
    }

    public enum TouchAction {
        DOWN,
        MOVE,
        UP,
        CANCEL
    }
}
