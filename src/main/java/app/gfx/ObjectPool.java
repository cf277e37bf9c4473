/*
 * Recycles Updatable objects. release puts an object on a free list of at most capacity entries.
 * obtain takes the most recently released one, or builds one through the factory, and calls update
 * on it before returning it.
 */
package app.gfx;

import java.util.ArrayList;

/**
 * Keeps released objects for reuse, up to its capacity. obtain resets the object it hands out;
 * release keeps the object as it is, since a released object may still be in use.
 */
public class ObjectPool {
    public interface ObjectPoolFactory {
        Updatable create();
    }

    private final int capacity;
    private final ObjectPoolFactory factory;
    private final ArrayList<Updatable> free;

    public ObjectPool(int capacity, ObjectPoolFactory factory) {
        this.capacity = capacity;
        this.factory = factory;
        free = new ArrayList<>(capacity);
    }

    /** A kept object, or a new one when none is kept, reset by its update(). */
    public Updatable obtain() {
        Updatable object = free.isEmpty() ? factory.create() : free.remove(free.size() - 1);
        object.update();
        return object;
    }

    public void release(Updatable object) {
        // A full list drops the object, and the contains check keeps one object from being listed
        // twice.
        if (free.size() < capacity && !free.contains(object)) {
            free.add(object);
        }
    }
}
