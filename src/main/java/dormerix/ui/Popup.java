/*
 * Base for overlays that a Screen updates and draws only while active, which starts false.
 */
package dormerix.ui;

public abstract class Popup {
    public boolean active = false;

    public abstract void update(int delta);

    public abstract void render();
}
