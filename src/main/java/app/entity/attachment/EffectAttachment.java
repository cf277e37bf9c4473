/*
 * Contract for a per-frame attachment: tick runs every frame, and apply stops it.
 */
package app.entity.attachment;

/** Something attached to an object, such as a gun: ticks every frame, apply stops and releases it. */
public interface EffectAttachment {
	void tick();

	void apply();
}
