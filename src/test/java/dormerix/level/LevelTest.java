/*
 * Exercises Level through its static state and through the screens: scaling, level tables, timing,
 * the end-of-level and survival flows, board collection and camera following. Tests share static
 * state, so restore puts back the defaults each test assumes. endWith replays Game's start
 * sequence to drive a timed level to its end.
 */
package dormerix.level;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import dormerix.platform.Display;
import dormerix.screens.AchievementMessage;
import dormerix.screens.GameOverScreen;
import dormerix.screens.GameScreen;
import dormerix.screens.MainMenuScreen;
import dormerix.ui.Game;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.util.Arrays;
import org.junit.After;
import org.junit.Test;

public class LevelTest {
    @After
    public void restore() {
        Level.mode = 1;
        Level.levelIndex = 0;
        Level.startTimer = 0;
        Level.paused = false;
        Display.cameraLocked = false;
        Display.width = 480;
        Display.height = 800;
        Arrays.fill(Progress.levelStars, 0);
        Arrays.fill(Progress.achievementPending, false);
        Game.setScreen(null);
        Game.setPopup(null);
        System.clearProperty("dormerix.achievements");
    }

    // Starts the level as Game does, ends its timer with the given score and plays the end delay
    private static GameScreen endWith(int score) {
        Level.reset();
        Game.setScreen(new GameScreen(Level.levelIndex));
        Stats.score = score;
        Level.timer = 0;
        // After 90 ms the same screen is still in place, as the next line checks. The further 10
        // ms complete the end delay and swap in a result GameScreen.
        Game.getScreen().update(90);
        assertEquals(Level.levelIndex, ((GameScreen) Game.getScreen()).state);
        Game.getScreen().update(10);
        return (GameScreen) Game.getScreen();
    }

    @Test
    public void updateScaleFitsThePlayAreaIntoTheDisplay() {
        // The limiting side sets the scale. A height of 1600 still gives scale 1 and leaves 800
        // spare pixels, split as 400 above. A width of 1000 leaves 520, split as 260 at the left.
        Display.width = 480;
        Display.height = 1600;
        Level.updateScale();
        assertEquals(1.0f, Level.scale, 0.0f);
        assertEquals(0.0f, Camera.offsetX, 0.0f);
        assertEquals(400.0f, Camera.offsetY, 0.0f);
        Display.width = 1000;
        Display.height = 800;
        Level.updateScale();
        assertEquals(1.0f, Level.scale, 0.0f);
        assertEquals(260.0f, Camera.offsetX, 0.0f);
        assertEquals(0.0f, Camera.offsetY, 0.0f);
    }

    @Test
    public void resetStartsTheLevelFromItsTables() {
        // Level 0 gives goal 140, a 10 s timer and 6 rows. Level 13 gives 1100, 50 s and 7 rows,
        // with the player on cell 0,0 and the target at that cell's centre, 0 * 80 + 40 = 40.
        Level.reset();
        assertEquals(140, Level.goalScore);
        assertEquals(10, Level.timer);
        assertEquals(6, Level.board.items[0].length);
        Level.levelIndex = 13;
        Level.reset();
        assertEquals(1100, Level.goalScore);
        assertEquals(50, Level.timer);
        assertEquals(7, Level.board.items[0].length);
        assertEquals(0, Level.player.column + Level.player.row);
        assertEquals(40.0f, Level.targetX, 0.0f);
        assertEquals(40.0f, Level.targetY, 0.0f);
    }

    @Test
    public void updateTicksItsWholeDeltaUnlessPaused() {
        Level.mode = 2;
        // In mode 2 survivalTime gains the whole delta, 60 + 75 = 135, and a paused update adds
        // nothing.
        Level.reset();
        Level.update(60);
        assertEquals(60, Stats.survivalTime);
        Level.update(75);
        assertEquals(135, Stats.survivalTime);
        Level.paused = true;
        Level.update(60);
        assertEquals(135, Stats.survivalTime);
    }

    @Test
    public void winningATimedLevelAwardsStarsThatNeverDrop() {
        // Against goal 140, a score of 140 gives one star, 210 gives two and 280 gives three, and
        // a later 140 keeps three. Achievement 2 stays pending-free until every level holds three
        // stars.
        assertEquals(999, endWith(140).state);
        assertEquals(1, Progress.levelStars[0]);
        endWith(210);
        assertEquals(2, Progress.levelStars[0]);
        endWith(280);
        assertEquals(3, Progress.levelStars[0]);
        endWith(140);
        assertEquals(3, Progress.levelStars[0]);
        assertFalse(Progress.achievementPending[2]);
        Arrays.fill(Progress.levelStars, 3);
        endWith(280);
        assertTrue(Progress.achievementPending[2]);
    }

    @Test
    public void failingATimedLevelShowsItsAchievementOnce() {
        // 130 is below the goal of 140, so the level fails and achievement 1 becomes pending.
        assertEquals(-1, endWith(130).state);
        assertTrue(Progress.achievementPending[1]);
        Level.levelIndex = 5;
        Level.reset();
        Game.setScreen(new GameScreen(5));
        // While the property is false, no popup appears. Once it is cleared, the next update shows
        // the message, and after that the message is not shown again.
        System.setProperty("dormerix.achievements", "false");
        Game.getScreen().update(16);
        assertNull(Game.getPopup());
        System.clearProperty("dormerix.achievements");
        Game.getScreen().update(16);
        assertTrue(Game.getPopup() instanceof AchievementMessage);
        assertTrue(Game.getPopup().active);
        Game.setPopup(null);
        Game.getScreen().update(16);
        assertNull(Game.getPopup());
    }

    @Test
    public void survivalDrainsFasterOverTimeUntilGameOver() {
        Level.mode = 2;
        Level.reset();
        Game.setScreen(new GameScreen(0));
        // early is the energy lost in the first second. At 300000 ms survived, one more second
        // must drain over ten times that, and ten further seconds end the game.
        Game.getScreen().update(1000);
        float early = 1.0f - Level.energy;
        Stats.survivalTime = 300000;
        float before = Level.energy;
        Game.getScreen().update(1000);
        assertTrue(before - Level.energy > 10.0f * early);
        Game.getScreen().update(10000);
        assertTrue(Game.getScreen() instanceof GameOverScreen);
    }

    @Test
    public void modeThreeCountsDownToTheMainMenu() {
        Level.mode = 3;
        // startTimer 2 counts down 2, 1, 0 over two seconds, and each second is also added to
        // playTime. The same 90 + 10 ms end delay then leads to the main menu.
        Level.startTimer = 2;
        Level.reset();
        Game.setScreen(new GameScreen(0));
        Game.getScreen().update(1000);
        assertEquals(1, Level.timer);
        assertEquals(1000, Stats.playTime);
        Game.getScreen().update(1000);
        assertEquals(0, Level.timer);
        Game.getScreen().update(90);
        assertTrue(Game.getScreen() instanceof GameScreen);
        Game.getScreen().update(10);
        assertTrue(Game.getScreen() instanceof MainMenuScreen);
    }

    @Test
    public void theBoardSpawnsItemsAndTheCursorCollectsThem() {
        Level.reset();
        // The player starts on cell 0,0, so an item placed there is collected for 10 points on the
        // next update. Then 1 + 249 ms reaches the 250 ms spawn interval exactly once.
        Level.board.items[0][0] = true;
        Level.update(1);
        assertEquals(10, Stats.score);
        assertFalse(Level.board.items[0][0]);
        Level.update(249);
        int items = 0;
        for (boolean[] cells : Level.board.items) {
            for (boolean item : cells) {
                items += item ? 1 : 0;
            }
        }
        // The new item is either on the board or already collected from the cursor's cell
        assertEquals(1, items + (Stats.score - 10) / 10);
    }

    @Test
    public void renderDrawsTheFrameAndTheCameraFollowsTheCursor() {
        BufferedImage image = new BufferedImage(480, 800, BufferedImage.TYPE_INT_RGB);
        Display.graphics = image.createGraphics();
        Level.updateScale();
        Level.reset();
        Level.render();
        Level.render();
        // The cursor centre (40, 40) minus (240, 400) puts the camera at -200, -360. Cell 0,0 is
        // therefore drawn at 200, 360, and its yellow outline starts at x 202.
        assertEquals(-200.0f, Camera.x, 0.0f);
        assertEquals(-360.0f, Camera.y, 0.0f);
        // The cursor's cell is marked over the background
        assertEquals(Color.YELLOW.getRGB(), image.getRGB(202, 400));
        assertTrue(image.getRGB(5, 795) != Color.BLACK.getRGB());
        // While locked, the camera ignores the move. Once unlocked, it follows column 2's centre:
        // 200 - 240 = -40.
        Display.cameraLocked = true;
        Level.player.column = 2;
        Level.render();
        assertEquals(-200.0f, Camera.x, 0.0f);
        Display.cameraLocked = false;
        Level.render();
        assertEquals(-40.0f, Camera.x, 0.0f);
    }
}
