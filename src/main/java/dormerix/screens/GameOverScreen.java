/*
 * Shows the game over text and the survival time in whole seconds, so 12999 ms shows as 12 s, with
 * any popup drawn on top.
 */
package dormerix.screens;

import dormerix.level.Hud;
import dormerix.level.Stats;
import dormerix.ui.Screen;

public class GameOverScreen extends Screen {
    @Override
    public void render() {
        Hud.text("Game over", 170.0f, 400.0f);
        Hud.text("Survived " + Stats.survivalTime / 1000 + " s", 160.0f, 440.0f);
        super.render();
    }
}
