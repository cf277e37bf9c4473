/*
 * A widget that holds child widgets and passes clip, touch, layout and rendering down to them. On
 * the way down it converts coordinates into its own local space using x, y and zoom. Children are
 * visited in the order that addWidget accepted them.
 */
package app.ui.widget;

import app.engine.core.TouchInput;
import com.zallavel.wrap.Log;
import com.zallavel.wrap.gl.RenderState;
import java.util.ArrayList;

public class WidgetContainer extends Widget {
    protected ArrayList<Widget> children = new ArrayList<>();

    @Override
    public void setClip(float left, float top, float right, float bottom) {
        super.setClip(left, top, right, bottom);
        int i = 0;
        while (i < this.children.size()) {
            // Passes down its own local clip, which each child converts again, so every level
            // holds the clip in its own space.
            this.children.get(i).setClip(this.clipLeft, this.clipTop, this.clipRight, this.clipBottom);
            ++i;
        }
    }

    @Override
    public void onTouch(float x, float y, TouchInput.TouchAction ev) {
        if (!this.enabled) return;
        // Handles its own press state in parent space first. The event then goes to the children
        // whether or not the point is inside this box.
        super.onTouch(x, y, ev);
        this.dispatchTouch(x, y, ev);
    }

    public void dispatchTouch(float x, float y, TouchInput.TouchAction ev) {
        // The point is converted once here, and each child's onTouch converts it again into the
        // child's own space.
        x = this.toLocalX(x);
        y = this.toLocalY(y);
        int i = 0;
        while (i < this.children.size()) {
            this.children.get(i).onTouch(x, y, ev);
            ++i;
        }
    }

    public boolean addWidget(Widget widget) {
        // A widget that already has a parent is refused and is not added to the children.
        if (!widget.setParent(this)) {
            Log.warn("WidgetContainer", "Could not add child!");
            return false;
        }
        this.children.add(widget);
        return true;
    }

    @Override
    public void renderChildren() {
        // An invisible container skips its whole subtree.
        if (!this.isVisible()) {
            return;
        }
        RenderState.pushMatrix();
        // Translating and then scaling by zoom is the inverse of toLocalX and toLocalY, so touches
        // and drawing line up.
        RenderState.translate(this.x, this.y, 0.0f);
        float s = this.zoom;
        RenderState.scale(s, s, s);
        this.renderWidgets();
        RenderState.popMatrix();
    }

    @Override
    public void postRenderChildren() {
        super.postRenderChildren();
        int i = 0;
        while (i < this.children.size()) {
            this.children.get(i).postRenderChildren();
            ++i;
        }
    }

    @Override
    public void layoutChildren() {
        // super runs first so that a root's full-screen clip reaches the children before they lay
        // out.
        super.layoutChildren();
        int i = 0;
        while (i < this.children.size()) {
            this.children.get(i).layoutChildren();
            ++i;
        }
    }

    public final void renderWidgets() {
        int i = 0;
        while (i < this.children.size()) {
            this.children.get(i).renderChildren();
            ++i;
        }
    }
}
