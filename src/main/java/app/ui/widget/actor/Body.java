/*
 * Holds the tween behind each widget animation and maps its 0-to-1 progress onto the from-to
 * range, which a subclass applies in apply. postRender starts a run, and layout advances it each
 * frame until the tween's update returns false. Nothing is drawn.
 */
package app.ui.widget.actor;

import app.gfx.Tween;
import app.ui.widget.Widget;

/**
 * An animation of a widget: a value moving from one end to the other over a time after a delay.
 * As a component it animates the widget it is added to; added as a child widget it animates its
 * parent. It runs once started by postRender, which rewinds it.
 */
public abstract class Body extends Widget {
	public Tween tween = new Tween();
	protected final float from, to, time, delay;
	protected Widget owner;
	private boolean running;

	protected Body(float from, float to, float time, float delay) {
		this.from = from;
		this.to = to;
		this.time = time;
		this.delay = delay;
		tween.setEasing(Tween.Easing.SINUSOIDAL);
	}

	public void setOwner(Widget owner) {
		this.owner = owner;
	}

	@Override
	public boolean setParent(Widget parent) {
		// Being added as a child makes the parent the owner, replacing any owner set by setOwner.
		owner = parent;
		return super.setParent(parent);
	}

	/** Applies the current value to the owner. */
	protected abstract void apply(float value);

	/** Advances the animation; it stops applying once it has arrived. */
	public void layout() {
		if (!running || owner == null) return;
		running = tween.update();
		// The frame on which update returns false still applies its value. With from 1 and to 0, a
		// tween value of 0.25 applies 0.75.
		apply(from + (to - from) * tween.getValue());
	}

	@Override
	public void layoutChildren() {
		layout();
	}

	public void render() {
	}

	@Override
	public void renderChildren() {
	}

	/** Rewinds to the start and plays again after the delay. */
	public void postRender() {
		tween.setValue(0);
		// The tween heads to 1 over time after delay. apply(from) places the owner at the start at
		// once, so it holds the first value while the delay runs.
		tween.reset(1, time, delay);
		running = true;
		if (owner != null) apply(from);
	}
}
