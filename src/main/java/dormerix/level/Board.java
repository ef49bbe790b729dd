/*
 * Holds the current level's grid of collectible items, spawns items on a timer, lets the player's
 * cell collect them for points and particles, and draws the grid through the camera. init must run
 * before update or render, because it sizes the grid from the level's row count. columnToX and
 * rowToY turn a cell into the board coordinates that Camera and Particles also use.
 */
package dormerix.level;

import dormerix.platform.Display;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.util.Random;

public final class Board {
    // 6 columns of 80 fill the 480 logical width
    public static float cellSize = 80.0f;
    public static final int columns = 6;

    // items[column][row] is true where the cell holds an item
    boolean[][] items;
    private int spawnTimer = 0;
    private Random random = new Random();

    public void init() {
        // The row count comes from the level table: the tests expect 6 rows at level 0 and 7 at
        // level 13.
        items = new boolean[columns][Level.levelRows[Level.levelIndex]];
        spawnTimer = 0;
    }

    public void update(int delta) {
        // An item appears on a random empty cell every 250 ms
        spawnTimer += delta;
        // A loop rather than an if, so a long frame catches up: a 600 ms delta spawns twice and
        // carries 100 ms. Spawning comes before the collection check, so an item placed under the
        // player is taken in the same update.
        while (spawnTimer >= 250) {
            spawnTimer -= 250;
            spawn();
        }
        int column = Level.player.column;
        int row = Level.player.row;
        if (items[column][row]) {
            items[column][row] = false;
            Stats.score += 10;
            Particles.burst(columnToX(column), rowToY(row));
        }
    }

    private void spawn() {
        // Counts the empty cells, picks a uniform index among them, then walks the grid counting
        // down to that cell. Once pick passes zero it stays negative, so exactly one cell is
        // filled. A full grid spawns nothing, which also keeps nextInt away from a zero bound.
        int empty = 0;
        for (boolean[] cells : items) {
            for (boolean item : cells) {
                if (!item) {
                    empty++;
                }
            }
        }
        if (empty == 0) {
            return;
        }
        int pick = random.nextInt(empty);
        for (int c = 0; c < items.length; c++) {
            for (int r = 0; r < items[c].length; r++) {
                if (!items[c][r] && pick-- == 0) {
                    items[c][r] = true;
                }
            }
        }
    }

    public void render() {
        Graphics2D g = Display.graphics;
        float size = cellSize * Level.scale;
        for (int c = 0; c < items.length; c++) {
            for (int r = 0; r < items[c].length; r++) {
                // Cell corner in window pixels: with Camera.x at -200, scale 1 and offset 0,
                // column 0 starts at x 200.
                float x = Camera.offsetX + (c * cellSize - Camera.x) * Level.scale;
                float y = Camera.offsetY + (r * cellSize - Camera.y) * Level.scale;
                g.setColor(new Color(60, 70, 110));
                g.draw(new Rectangle2D.Float(x, y, size, size));
                if (items[c][r]) {
                    g.setColor(Color.GREEN);
                    g.fill(new Rectangle2D.Float(x + size / 4.0f, y + size / 4.0f, size / 2.0f, size / 2.0f));
                }
                if (c == Level.player.column && r == Level.player.row) {
                    g.setColor(Color.YELLOW);
                    g.draw(new Rectangle2D.Float(x + 2.0f, y + 2.0f, size - 4.0f, size - 4.0f));
                }
            }
        }
    }

    // The centre of a cell, as Level.reset computes the target
    public static float columnToX(int column) {
        // Column 2 gives 2 * 80 + 40 = 200.
        return column * cellSize + cellSize / 2.0f;
    }

    public static float rowToY(int row) {
        return row * cellSize + cellSize / 2.0f;
    }
}
