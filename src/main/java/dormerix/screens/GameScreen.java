/*
 * Runs and draws the level each frame and overlays a result line for the failed and completed
 * states. The popup is drawn last so it sits on top.
 */
package dormerix.screens;

import dormerix.level.Hud;
import dormerix.level.Level;
import dormerix.level.Progress;
import dormerix.ui.Screen;

// The level in play. Level sets state -1 for a failed timed level and 999 for a completed one.
public class GameScreen extends Screen {
    /**
     * Game passes the level index here. levelStars covers 45 levels, so an index in range never
     * equals -1 or 999.
     */
    public final int state;

    public GameScreen(int state) {
        this.state = state;
    }

    @Override
    public void update(int delta) {
        Level.update(delta);
        super.update(delta);
    }

    @Override
    public void render() {
        Level.render();
        if (state == -1) {
            Hud.text("Level failed", 160.0f, 400.0f);
        } else if (state == 999) {
            Hud.text("Level complete", 150.0f, 400.0f);
            // Shows the level's best stars so far rather than this run's, because Progress keeps
            // the highest.
            Hud.text("Stars: " + Progress.levelStars[Level.levelIndex], 190.0f, 440.0f);
        }
        super.render();
    }
}
