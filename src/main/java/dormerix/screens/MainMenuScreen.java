/*
 * Shows the menu text; Game handles the Enter key it names on every screen.
 */
package dormerix.screens;

import dormerix.level.Hud;
import dormerix.ui.Screen;

public class MainMenuScreen extends Screen {
    @Override
    public void render() {
        Hud.text("Main menu", 170.0f, 400.0f);
        Hud.text("Enter: play", 165.0f, 440.0f);
        super.render();
    }
}
