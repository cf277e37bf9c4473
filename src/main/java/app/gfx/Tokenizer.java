/*
 * Keeps a split token array and a read cursor; setText re-splits and rewinds, letting one instance
 * serve many inputs.
 */
package app.gfx;

/**
 * Simple tokenizer that splits text on a regex delimiter (a space by default).
 * Unlike StringTokenizer, this provides a next() method that returns null at
 * end-of-input instead of requiring a hasMoreTokens() guard.
 */
public class Tokenizer {
    public String text;
    public String[] tokens;
    public int index;

    public Tokenizer(String input) {
        this(input, " ");
    }

    public Tokenizer(String input, String delimiter) {
        setText(input, delimiter);
    }

    public String next() {
        // Once exhausted, every further call keeps returning null.
        if (index >= tokens.length) {
            return null;
        }
        return tokens[index++];
    }

    public void setText(String input) {
        setText(input, " ");
    }

    public void setText(String input, String delimiter) {
        this.text = input;
        // The delimiter is a regex, so pipes need \\|; String.split drops trailing empty tokens.
        this.tokens = input.split(delimiter);
        this.index = 0;
    }
}
