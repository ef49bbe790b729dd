/*
 * Keeps short-lived sparks in board coordinates. burst adds eight sparks at a point, update moves
 * and ages them and drops the dead ones, and render draws them through the camera.
 */
package dormerix.level;

import dormerix.platform.Display;

import java.awt.Color;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public final class Particles {
    // Each particle is {x, y, velocity x, velocity y, life left in ms}, on the board
    private static List<float[]> particles = new ArrayList<>();
    private static Random random = new Random();

    public static void reset() {
        particles.clear();
    }

    public static void burst(float x, float y) {
        for (int i = 0; i < 8; i++) {
            // Each axis gets a velocity between -100 and 100 units per second, and each spark
            // lives 500 ms.
            particles.add(new float[] {x, y, random.nextFloat() * 200.0f - 100.0f,
                    random.nextFloat() * 200.0f - 100.0f, 500.0f});
        }
    }

    public static void update(int delta) {
        for (float[] p : particles) {
            // Delta is in milliseconds, so a velocity of 100 over a 16 ms delta moves the spark
            // 1.6 units.
            p[0] += p[2] * delta / 1000.0f;
            p[1] += p[3] * delta / 1000.0f;
            p[4] -= delta;
        }
        // Removal happens after the loop, because removing from an ArrayList inside a for-each
        // over it throws ConcurrentModificationException.
        particles.removeIf(p -> p[4] <= 0.0f);
    }

    public static void render() {
        float size = 8.0f * Level.scale;
        Display.graphics.setColor(Color.ORANGE);
        for (float[] p : particles) {
            Display.graphics.fill(new Rectangle2D.Float(Camera.offsetX + (p[0] - Camera.x) * Level.scale,
                    Camera.offsetY + (p[1] - Camera.y) * Level.scale, size, size));
        }
    }
}
