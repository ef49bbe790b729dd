/*
 * Shared window state: the panel's size and graphics, which Game sets on every paint, plus two
 * switches read from system properties.
 */
package dormerix.platform;

import java.awt.Graphics2D;

// The platform's display. isAchievementsEnabled() is a stand-in for the platform's achievements
// sign-in service: it reports the service as signed in unless dormerix.achievements is false.
public final class Display {
    // The window's drawing area, set by the window each frame
    public static int width = 480;
    public static int height = 800;
    /**
     * Boolean.getBoolean reads the property once, when the class loads.
     */
    public static boolean cameraLocked = Boolean.getBoolean("dormerix.cameraLocked");
    public static Graphics2D graphics;

    public static boolean isAchievementsEnabled() {
        // Read on every call, and an unset property counts as enabled.
        return !"false".equals(System.getProperty("dormerix.achievements"));
    }
}
