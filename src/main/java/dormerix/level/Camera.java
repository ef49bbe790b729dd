/*
 * Shared view state read by every renderer that draws in board space: where the scaled logical
 * area sits in the window, and which board point lies at its top-left.
 */
package dormerix.level;

public final class Camera {
    // Window pixel of the logical area's top-left, set by Level.updateScale
    public static float offsetX = 0.0f;
    public static float offsetY = 0.0f;
    // Board point at the view's top-left
    public static float x = 0.0f;
    public static float y = 0.0f;

    // Puts (px, py) at the centre of the 480x800 logical area
    public static void follow(float px, float py) {
        // A cursor centre of (40, 40) gives x -200 and y -360.
        x = px - 240.0f;
        y = py - 400.0f;
    }
}
