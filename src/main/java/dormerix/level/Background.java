/*
 * Paints the backdrop of the 480 by 800 logical area, scaled and placed by the camera offsets but
 * never scrolled with the board.
 */
package dormerix.level;

import dormerix.platform.Display;

import java.awt.Color;
import java.awt.geom.Rectangle2D;

public final class Background {
    public static void render() {
        Display.graphics.setColor(new Color(20, 24, 48));
        Display.graphics.fill(new Rectangle2D.Float(Camera.offsetX, Camera.offsetY,
                480.0f * Level.scale, 800.0f * Level.scale));
    }
}
