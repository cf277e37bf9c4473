/*
 * Declares one no-argument update method for implementing types to provide.
 */
package app.gfx;

public interface Updatable {
    void update();
}
