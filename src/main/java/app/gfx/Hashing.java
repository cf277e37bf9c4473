/*
 * Turns a string into a decimal djb2-style digest, and builds a string from boxed character codes.
 */
package app.gfx;

// Weak djb2-style hash used for signing the serialized save string. This
// is NOT cryptographically secure.

public class Hashing {
    public static final String hash(String msg) {
        long i = 5381;
        for (int ch = 0; ch < msg.length(); ch++) {
            // Each step computes i * 33 plus the char; long overflow wraps silently.
            i = i + (i << 5) + msg.charAt(ch);
        }
        return "" + i;
    }

    public static String fromCharCodes(Integer[] codes) {
        StringBuilder buffer = new StringBuilder();
        for (int i = 0; i < codes.length; i++) {
            buffer.append((char)codes[i].intValue());
        }
        return buffer.toString();
    }
}
