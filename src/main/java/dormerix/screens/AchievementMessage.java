/*
 * A popup that names an unlocked achievement, numbered from one, and hides itself after three
 * seconds of updates. It starts inactive, so it shows only once its active flag is set, and Screen
 * stops updating it when the flag clears.
 */
package dormerix.screens;

import dormerix.level.Hud;
import dormerix.ui.Popup;

public class AchievementMessage extends Popup {
    private final int index;
    private int shownTime = 0;

    public AchievementMessage(int index) {
        this.index = index;
    }

    // The message hides itself after 3 seconds
    @Override
    public void update(int delta) {
        shownTime += delta;
        if (shownTime >= 3000) {
            active = false;
        }
    }

    @Override
    public void render() {
        Hud.text("Achievement unlocked: " + (index + 1), 80.0f, 160.0f);
    }
}
