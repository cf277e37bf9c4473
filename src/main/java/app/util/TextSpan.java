/*
 * Plain data holder for a span of text, marked by start and length, with a bonus-kind style.
 */
package app.util;

public class TextSpan {
    public String  text  = "";
    public int     start;
    public int     length;
    public Audio.BonusKind style;
}
