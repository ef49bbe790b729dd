/*
 * Entry point and frame loop: starts a level, opens a Swing window whose panel paints the current
 * screen, and drives that screen with a timer. Keys move the player's cell, toggle pause or
 * restart the level. Screen and popup are held statically so other code can swap them. A screen
 * must be set before the first paint or tick, and play does this.
 */
package dormerix.ui;

import dormerix.level.Board;
import dormerix.level.Level;
import dormerix.platform.Display;
import dormerix.screens.GameScreen;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.Timer;

public final class Game {
    private static Screen screen;
    private static Popup popup;
    private static long lastFrame;

    public static Screen getScreen() {
        return screen;
    }

    public static void setScreen(Screen next) {
        screen = next;
    }

    public static Popup getPopup() {
        return popup;
    }

    public static void setPopup(Popup next) {
        popup = next;
    }

    // Arguments: [mode] [level] [startTimer], defaulting to Level's own values 1, 0 and 0
    public static void main(String[] args) {
        // Arguments 2 5 start mode 2 at level 5; a non-numeric argument throws
        // NumberFormatException.
        if (args.length > 0) {
            Level.mode = Integer.parseInt(args[0]);
        }
        if (args.length > 1) {
            Level.levelIndex = Integer.parseInt(args[1]);
        }
        if (args.length > 2) {
            Level.startTimer = Integer.parseInt(args[2]);
        }
        play();

        JPanel panel = new JPanel() {
            @Override
            protected void paintComponent(Graphics g) {
                super.paintComponent(g);
                // Size and scale are refreshed on every paint, so a resized window refits the play
                // area before anything is drawn. Display.graphics must be set before render
                // because all drawing goes through it.
                Display.width = getWidth();
                Display.height = getHeight();
                Level.updateScale();
                Display.graphics = (Graphics2D) g;
                screen.render();
            }
        };
        panel.setPreferredSize(new Dimension(480, 800));
        panel.setBackground(Color.BLACK);
        panel.setFocusable(true);
        panel.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
                handleKey(e.getKeyCode());
            }
        });

        JFrame frame = new JFrame("Dormerix");
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.add(panel);
        frame.pack();
        frame.setVisible(true);
        panel.requestFocusInWindow();

        lastFrame = System.currentTimeMillis();
        // The Swing timer fires on the event thread, like painting and key events, so an update
        // never interleaves with drawing. Delta is measured from the wall clock, so a late tick
        // passes a larger delta.
        new Timer(16, e -> {
            long now = System.currentTimeMillis();
            screen.update((int) (now - lastFrame));
            lastFrame = now;
            panel.repaint();
        }).start();
    }

    private static void play() {
        // Enter reaches this from any screen and restarts the current level. The new GameScreen's
        // state is the level index.
        Level.reset();
        setScreen(new GameScreen(Level.levelIndex));
    }

    private static void handleKey(int key) {
        if (key == KeyEvent.VK_LEFT) {
            move(-1, 0);
        } else if (key == KeyEvent.VK_RIGHT) {
            move(1, 0);
        } else if (key == KeyEvent.VK_UP) {
            move(0, -1);
        } else if (key == KeyEvent.VK_DOWN) {
            move(0, 1);
        } else if (key == KeyEvent.VK_P) {
            Level.paused = !Level.paused;
        } else if (key == KeyEvent.VK_ENTER) {
            play();
        }
    }

    // Moves the player one cell, kept inside the board
    private static void move(int dx, int dy) {
        int rows = Level.levelRows[Level.levelIndex];
        // At level 0 with 6 rows, pressing down at row 5 gives min(5, 6) = 5, and pressing left at
        // column 0 gives max(0, -1) = 0.
        Level.player.column = Math.max(0, Math.min(Board.columns - 1, Level.player.column + dx));
        Level.player.row = Math.max(0, Math.min(rows - 1, Level.player.row + dy));
    }
}
