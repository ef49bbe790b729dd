/*
 * Draws the score, the timer and, in mode 2, the energy over the play area, and turns elapsed play
 * time into the level's countdown. text is the shared helper that screens and popups use to place
 * scaled white text at logical coordinates.
 */
package dormerix.level;

import dormerix.platform.Display;

import java.awt.Color;
import java.awt.Graphics2D;

public final class Hud {
    private static int elapsed = 0;

    public static void reset() {
        elapsed = 0;
    }

    // The timer loses one for each whole second of play while it is above 0
    public static void update(int delta) {
        elapsed += delta;
        // Leftover milliseconds carry over, so deltas of 1500 and then 600 take two off the timer,
        // and the timer stops at 0.
        while (elapsed >= 1000) {
            elapsed -= 1000;
            if (Level.timer > 0) {
                Level.timer--;
            }
        }
    }

    public static void render() {
        text("Score " + Stats.score + " / " + Level.goalScore, 20.0f, 40.0f);
        text("Time " + Level.timer, 340.0f, 40.0f);
        if (Level.mode == 2) {
            // An energy of 0.5 shows as 50%.
            text("Energy " + Math.round(Level.energy * 100.0f) + "%", 20.0f, 80.0f);
        }
    }

    // Draws text at a point of the logical area, without the camera
    public static void text(String s, float x, float y) {
        Graphics2D g = Display.graphics;
        g.setColor(Color.WHITE);
        // The font is re-derived on every call so its size follows the current scale, and y is the
        // text baseline.
        g.setFont(g.getFont().deriveFont(24.0f * Level.scale));
        g.drawString(s, Camera.offsetX + x * Level.scale, Camera.offsetY + y * Level.scale);
    }
}
