/*
 * Column and row index the board grid, and Game.move keeps them inside it.
 */
package dormerix.level;

// The player's cell on the board
public final class Cursor {
    public int column;
    public int row;
}
