/*
 * Keeps preallocated matrices and an index to the top one; push copies the top into the next slot
 * and pop steps back, so callers must keep pushes and pops balanced within depth.
 */
package app.gfx;

/** A fixed-depth stack of matrices; push copies the top. */
public class MatrixStack {
    private final Matrix[] stack;
    private int top;

    public MatrixStack(int depth) {
        stack = new Matrix[depth];
        for (int i = 0; i < depth; i++) stack[i] = new Matrix();
    }

    public Matrix top() {
        return stack[top];
    }

    public void push() {
        stack[top + 1].set(stack[top]);
        top++;
    }

    public void pop() {
        top--;
    }
}
