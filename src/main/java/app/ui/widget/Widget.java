/*
 * Base UI node with a position, size, zoom, fade scale, clip rectangle and pointer callbacks, plus
 * a list of Body components that it lays out, renders and post-renders in insertion order.
 * Coordinates passed in are in the parent's space and are converted with toLocalX and toLocalY.
 * The box that contains tests is centered on the local origin. onTouch turns touch actions into
 * press, release and click callbacks. getAbsoluteScale multiplies unitScale up the parent chain to
 * drive both visibility and draw alpha.
 */
package app.ui.widget;

import app.core.Assets;
import app.core.Texture;
import app.engine.core.TouchInput;
import app.engine.core.Viewport;
import app.ui.widget.actor.Body;
import com.zallavel.wrap.Log;
import com.zallavel.wrap.gl.RenderState;
import java.util.ArrayList;

public class Widget {
    protected float x;
    protected float y;
    /**
     * The clip bounds are stored in this widget's local space by setClip.
     */
    protected float clipLeft;
    protected float clipRight;
    protected float clipTop;
    protected float clipBottom;
    protected float width = 10.0f;
    protected float height = 10.0f;
    /**
     * scale affects only this widget's own alpha in draw. unitScale is multiplied into every
     * descendant through getAbsoluteScale.
     */
    protected float scale = 1.0f;
    protected float unitScale = 1.0f;
    protected float zoom = 1.0f;
    protected Widget parent = null;
    protected Texture font = Assets.panelTexture;
    public boolean enabled = true;
    protected ArrayList<Body> components = new ArrayList<>();
    protected VerticalAlign vAlign = VerticalAlign.CENTER;
    /**
     * pressed is true between a press callback and its matching release. onTouch uses it to fire
     * press only once and release only once.
     */
    protected boolean pressed = false;
    private float[] colors = new float[]{1.0f, 1.0f, 1.0f};
    private PointerListener onClick = null;
    private PointerListener onPress = null;
    private PointerListener onRelease = null;
    protected HorizontalAlign hAlign = HorizontalAlign.CENTER;

    public enum HorizontalAlign { LEFT, CENTER, RIGHT }
    public enum VerticalAlign { TOP, CENTER, BOTTOM }

    public interface PointerListener {
        void onPointer(float localX, float localY);
    }

    public void setPosition(float darkness, float gainY) {
        this.x = darkness;
        this.y = gainY;
    }

    public void setUnitScale(float s) {
        this.unitScale = s;
    }

    public void layoutChildren() {
        int i = 0;
        while (i < this.components.size()) {
            this.components.get(i).layout();
            ++i;
        }
        // Only a root sets its clip here, to the full screen: left 0, top scaleX, right
        // designWidth and bottom 0. Containers then pass the clip down to their children.
        if (this.parent == null) {
            this.setClip(0.0f, Viewport.scaleX, Viewport.designWidth, 0.0f);
        }
    }

    public void setZoom(float s) {
        this.zoom = s;
    }

    public float toLocalY(float y) {
        // With y at 100 and zoom at 2, an input y of 110 maps to 5.
        return (y - this.y) / this.zoom;
    }

    public void setSize(float x, float y) {
        this.width = x;
        this.height = y;
    }

    public void renderChildren() {
        int i = 0;
        while (i < this.components.size()) {
            this.components.get(i).render();
            ++i;
        }
    }

    public boolean contains(float px, float py) {
        // The box is width by height, centered on the local origin, with its edges included: a 10
        // by 10 widget accepts -5 to 5 on both axes.
        float hh = this.height / 2.0f;
        float hw = this.width / 2.0f;
        return !(py > hh) && !(py < hh - this.height) && !(px < -hw) && !(px > -hw + this.width);
    }

    public void setY(float y) {
        this.y = y;
    }

    public float getHeight() {
        return this.height;
    }

    public float getX() {
        return this.x;
    }

    public void firePress(float x, float y) {
        if (this.onPress != null) {
            this.onPress.onPointer(x, y);
        }
    }

    public float getWidth() {
        return this.width;
    }

    public void addComponent(Body body) {
        // The owner is set before the body joins the list that layout, render and postRender walk.
        body.setOwner(this);
        this.components.add(body);
    }

    public void setScale(float s) {
        this.scale = s;
    }

    public void postRenderChildren() {
        int i = 0;
        while (i < this.components.size()) {
            this.components.get(i).postRender();
            ++i;
        }
    }

    public void setClickListener(PointerListener listener) {
        this.onClick = listener;
    }

    public void removeComponent(Body body) {
        this.components.remove(body);
        body.setOwner(null);
    }

    public void setPressListener(PointerListener listener) {
        this.onPress = listener;
    }

    public float getAbsoluteScale() {
        // A parent with unitScale 0.5 and a child with 0.8 give the child an absolute scale of
        // 0.4.
        return this.parent == null ? this.unitScale : this.parent.getAbsoluteScale() * this.unitScale;
    }

    public void fitToScreen() {
        // The size is twice the design size because contains and isClipped use half extents around
        // the origin.
        this.setSize(Viewport.designWidth * 2.0f, Viewport.scaleX * 2.0f);
    }

    public void setFont(Texture font) {
        this.font = font;
    }

    public void onTouch(float px, float py, TouchInput.TouchAction ev) {
        if (!this.enabled) {
            return;
        }
        // Points are converted to local space first, so contains and the callbacks work in this
        // widget's own coordinates.
        px = this.toLocalX(px);
        py = this.toLocalY(py);
        // Leaving the box while pressed fires a release without a click.
        if (!this.contains(px, py)) {
            if (this.pressed) {
                this.fireRelease(px, py);
            }
            this.pressed = false;
            return;
        }
        // CANCEL fires a release without a click. Only an UP inside the box fires a click.
        if ((ev == TouchInput.TouchAction.UP || ev == TouchInput.TouchAction.CANCEL) && this.pressed) {
            this.fireRelease(px, py);
            if (ev == TouchInput.TouchAction.UP) {
                this.fireClick(px, py);
            }
            this.pressed = false;
            return;
        }
        // Any other event inside the box fires press once, until a release clears pressed.
        if (!this.pressed) {
            this.pressed = true;
            this.firePress(px, py);
        }
    }

    public void setX(float x) {
        this.x = x;
    }

    public float toLocalX(float x) {
        return (x - this.x) / this.zoom;
    }

    public void setColor(float red, float green, float blue) {
        this.colors[0] = red;
        this.colors[1] = green;
        this.colors[2] = blue;
    }

    public void setReleaseListener(PointerListener listener) {
        this.onRelease = listener;
    }

    public void setClip(float left, float top, float right, float bottom) {
        // Each edge is converted into local space, so a zoom of 2 halves the clip distances.
        this.clipLeft = this.toLocalX(left);
        this.clipRight = this.toLocalX(right);
        this.clipTop = this.toLocalY(top);
        this.clipBottom = this.toLocalY(bottom);
    }

    public void setColor(float[] rgb) {
        this.colors[0] = rgb[0];
        this.colors[1] = rgb[1];
        this.colors[2] = rgb[2];
    }

    public void fireClick(float x, float y) {
        if (this.onClick != null) {
            this.onClick.onPointer(x, y);
        }
    }

    public void setColor(int red, int green, int blue) {
        // 255 maps to 1.0 and 128 maps to about 0.502.
        this.colors[0] = red / 255.0f;
        this.colors[1] = green / 255.0f;
        this.colors[2] = blue / 255.0f;
    }

    public void fireRelease(float x, float y) {
        if (this.onRelease != null) {
            this.onRelease.onPointer(x, y);
        }
    }

    public boolean isClipped() {
        // The widget counts as clipped only when its centered box lies wholly past one clip edge.
        // Partial overlap still counts as visible.
        if (this.width / -2.0f > this.clipRight) {
            return true;
        }
        if (this.width / 2.0f < this.clipLeft) {
            return true;
        }
        if (this.height / 2.0f < this.clipBottom) {
            return true;
        }
        return this.height / -2.0f > this.clipTop;
    }

    public boolean setParent(Widget parent) {
        // A widget can be parented only once, and there is no detach, so a second call fails and
        // keeps the first parent.
        if (this.parent != null) {
            Log.warn("Widget", "Widget already has a parent!");
            return false;
        }
        this.parent = parent;
        return true;
    }

    public boolean isVisible() {
        // The 0.001 floor treats a faded-out subtree as invisible.
        return this.getAbsoluteScale() > 0.001f && !this.isClipped();
    }

    public void draw() {
        // Alpha is the absolute scale times scale, so fading an ancestor's unitScale also fades
        // this widget.
        RenderState.setCustomColor(this.colors[0], this.colors[1], this.colors[2], this.getAbsoluteScale() * this.scale);
    }

    public float getY() {
        return this.y;
    }
}
