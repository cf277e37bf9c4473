/*
 * Walks the cells of a columns-by-rows texture atlas in order, writing each cell's UV rectangle
 * into an eight-float array. index starts at -1 and nextQuad increments before use, so the first
 * call yields cell 0; reset rewinds.
 */
package app.gfx;

public class QuadGrid {
    private int index = -1;
    private int columns;
    private int rows;
    private int count;

    public QuadGrid(int columns, int rows, int count) {
        this.columns = columns;
        this.rows = rows;
        this.count = count;
    }

    public void reset() {
        setIndex(-1);
    }

    public void setIndex(int idx) {
        index = idx;
    }

    public boolean nextQuad(float[] uvArray) {
        index = index + 1;
        if (index > count) {
            return false;
        }
        int cols = columns;
        final float colWidth = 1.0f / cols;
        final float rowHeight = 1.0f / rows;
        // Cells run row-major: with 4 columns, index 6 is row 1, col 2, giving U from 0.5 to 0.75.
        int row = index / cols;
        int col = index - cols * row;
        // Corner order matches QuadRenderer's default UVs 0,1 1,1 0,0 1,0.
        uvArray[0] = colWidth * col;
        uvArray[1] = rowHeight * (row + 1);
        uvArray[2] = colWidth * (col + 1);
        uvArray[3] = rowHeight * (row + 1);
        uvArray[4] = colWidth * col;
        uvArray[5] = rowHeight * row;
        uvArray[6] = colWidth * (col + 1);
        uvArray[7] = rowHeight * row;
        return true;
    }
}
