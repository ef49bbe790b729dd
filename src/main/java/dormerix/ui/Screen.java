/*
 * Base screen whose update and render only forward to an attached popup while that popup is
 * active. Subclasses call super after their own drawing so the popup lands on top.
 */
package dormerix.ui;

public class Screen {
    private Popup popup;

    public void attachPopup(Popup popup) {
        this.popup = popup;
    }

    public void update(int delta) {
        if (popup != null && popup.active) {
            popup.update(delta);
        }
    }

    public void render() {
        if (popup != null && popup.active) {
            popup.render();
        }
    }
}
