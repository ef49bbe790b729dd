/*
 * Runs one play session of a level as static state stepped frame by frame. reset reads the
 * per-level tables at levelIndex into the timers and goal, clears the stats, and builds a new
 * Board and Cursor. update splits each frame's time into ticks; tick checks the end rule for the
 * current mode, advances the board, particles and HUD, and after a short end delay swaps screens
 * and records stars. render draws the session and moves the camera toward the player's cell. board
 * and player exist only after reset, which also sets running; until then tick and render skip
 * their work.
 */
package dormerix.level;

import dormerix.platform.Display;
import dormerix.screens.AchievementMessage;
import dormerix.screens.GameOverScreen;
import dormerix.screens.MainMenuScreen;
import dormerix.screens.GameScreen;
import dormerix.ui.Game;

public final class Level {
    public static int maxStars = 5;

    /**
     * Delay between deciding that a level has ended and switching screens, counted down by the
     * same delta values that tick receives.
     */
    private static int endDelay = 100;

    public static int initialValue = 0;
    /**
     * Selects the end rule in tick: 1 ends once timer is at or below zero and checks goalScore, 2
     * ends when energy runs out, 3 fails when timer is exactly zero.
     */
    public static int mode = 1;

    /**
     * Cleared at the start of every tick, paused or not.
     */
    public static int comboCount = 0;
    private static int frameCounter = 0;

    /**
     * Index into all five per-level tables, each of which holds 45 entries, so it must stay in
     * 0..44 whenever reset or tick runs.
     */
    public static int levelIndex = 0;
    /**
     * Goal score per level, also used for star thresholds at 1x, 1.5x and 2x; for level 0 (140)
     * that is 140, 210 and 280.
     */
    public static int[] levelTargets =
            {
                    140,
                    190,
                    350,
                    510,
                    570,
                    640,
                    660,
                    670,
                    710,
                    720,
                    750,
                    770,
                    830,
                    1100,
                    1400,
                    320,
                    340,
                    400,
                    620,
                    710,
                    920,
                    850,
                    860,
                    900,
                    950,
                    1000,
                    900,
                    1200,
                    1340,
                    1740,
                    350,
                    380,
                    400,
                    640,
                    760,
                    1000,
                    900,
                    940,
                    930,
                    950,
                    1050,
                    950,
                    1250,
                    1350,
                    1850
            };
    public static int[] levelRows =
            {
                    6,
                    6,
                    6,
                    6,
                    6,
                    6,
                    6,
                    6,
                    6,
                    6,
                    6,
                    6,
                    7,
                    7,
                    7,
                    6,
                    6,
                    6,
                    6,
                    6,
                    6,
                    6,
                    6,
                    6,
                    6,
                    6,
                    6,
                    7,
                    7,
                    7,
                    6,
                    6,
                    6,
                    6,
                    6,
                    6,
                    6,
                    6,
                    6,
                    6,
                    6,
                    6,
                    7,
                    7,
                    7
            };
    /**
     * Per-level time in seconds; reset multiplies it by 1000 into timeLeft.
     */
    private static int[] levelTimes =
            {
                    40,
                    55,
                    65,
                    80,
                    90,
                    90,
                    110,
                    120,
                    120,
                    130,
                    140,
                    150,
                    160,
                    170,
                    180,
                    90,
                    120,
                    110,
                    120,
                    100,
                    110,
                    100,
                    90,
                    120,
                    110,
                    130,
                    120,
                    110,
                    140,
                    200,
                    90,
                    120,
                    110,
                    120,
                    100,
                    110,
                    100,
                    90,
                    120,
                    110,
                    130,
                    120,
                    110,
                    140,
                    200
            };
    /**
     * Per-level slot in Progress.achievementPending, or -1 when the level has no achievement
     * popup; update checks it every frame.
     */
    private static int[] achievementIndex =
            {
                    -1,
                    0,
                    -1,
                    -1,
                    -1,
                    1,
                    -1,
                    -1,
                    -1,
                    -1,
                    -1,
                    2,
                    -1,
                    -1,
                    -1,
                    -1,
                    -1,
                    -1,
                    3,
                    -1,
                    -1,
                    -1,
                    4,
                    -1,
                    -1,
                    -1,
                    -1,
                    -1,
                    -1,
                    -1,
                    -1,
                    -1,
                    -1,
                    -1,
                    -1,
                    -1,
                    -1,
                    -1,
                    -1,
                    -1,
                    -1,
                    -1,
                    -1,
                    -1,
                    -1
            };

    /**
     * Copied by reset into maxTime, and in mode 1 also into timer.
     */
    private static int[] levelMaxTimes =
            {
                    10,
                    15,
                    20,
                    25,
                    25,
                    30,
                    30,
                    35,
                    35,
                    40,
                    40,
                    45,
                    45,
                    50,
                    50,
                    25,
                    25,
                    30,
                    30,
                    35,
                    35,
                    40,
                    40,
                    45,
                    45,
                    50,
                    50,
                    55,
                    55,
                    55,
                    25,
                    25,
                    30,
                    30,
                    35,
                    40,
                    40,
                    45,
                    45,
                    45,
                    50,
                    50,
                    55,
                    55,
                    60
            };
    /**
     * Set from levelTargets by reset; in mode 1 a goal of zero or less counts as met by any score.
     */
    public static int goalScore = 60;
    /**
     * Milliseconds left, reduced only in mode 1 while timer is positive and clamped at zero.
     */
    private static int timeLeft = 60000;
    /**
     * tick reads this as the end signal; reset starts it at startTimer, or at maxTime in mode 1.
     */
    public static int timer = -1;
    public static int startTimer = 0;
    public static int maxTime = 0;


    /**
     * Remaining energy for mode 2, starting full at 1.0 and clamped at 0.
     */
    public static float energy = 1.0f;
    /**
     * Energy lost per second of survival, recomputed on every mode 2 tick.
     */
    private static float drainRate = 0.01f;
    /**
     * Drain moves linearly from baseDrain to finalDrain over rampSeconds of survival; after 300 s,
     * t = 0.5 and the rate is 0.01 * 0.5 + 0.4 * 0.5 = 0.205 per second.
     */
    private static float baseDrain = 0.01f;
    private static float finalDrain = 0.4f;
    private static int rampSeconds = 600;


    public static boolean running = false;

    public static float cursorX = 0.0f;
    public static float cursorY = 0.0f;
    /**
     * reset puts the trail and targets at -1000000 before placing the targets on the player's
     * cell.
     */
    public static float trailX = -1000000.0f;
    public static float trailY = -1000000.0f;
    public static float targetX;
    public static float targetY;
    public static float lastTargetX;
    public static float lastTargetY;

    public static Cursor player;
    public static Board board;

    public static float scale = 1.0f;
    /**
     * When set, tick returns right after clearing comboCount, so timers, stats and the board all
     * hold still.
     */
    public static boolean paused = false;
    /**
     * Set once per level by the first end decision; keeps later ticks from restarting endTimer or
     * overwriting endResult.
     */
    private static boolean ending = false;
    private static int endTimer = 0;
    // 1 when the level was completed, -1 when it was failed
    private static int endResult = 0;
    /**
     * Last frame time given to update, before it is split into ticks.
     */
    protected static int frameDelta = 0;
    private static int totalElapsed = 0;

    /**
     * Fits a 480x800 logical area inside the display using the smaller of the two axis ratios, so
     * nothing is cropped.
     */
    public static void updateScale() {
        float logicalWidth = 480.0f;
        float logicalHeight = 800.0f;
        float sx = Display.width / logicalWidth;
        float sy = Display.height / logicalHeight;
        // On a 960x1000 display, sx = 2.0 and sy = 1.25, so scale is 1.25 and the centring below
        // gives offsetX = (960 - 600) / 2 = 180.
        if (sx < sy) {
            scale = sx;
        } else {
            scale = sy;
        }
        // Centres the scaled logical area. For example, on a 1000x800 display at scale 1.0, offsetX
        // = (1000 - 480) / 2 = 260 and offsetY = (800 - 800) / 2 = 0.
        Camera.offsetX = (Display.width - scale * logicalWidth) / 2.0f;
        Camera.offsetY = (Display.height - scale * logicalHeight) / 2.0f;
    }

    /**
     * levelIndex and mode must be set before calling, since the tables are read here; for level 0
     * this yields timeLeft 40000, maxTime 10 and goalScore 140.
     */
    public static void reset() {
        Stats.survivalTime = 0;
        Stats.playTime = 0;
        Stats.score = 0;
        Stats.bonus = 0;
        Progress.levelScore = 0;
        paused = false;

        totalElapsed = 0;
        ending = false;
        endTimer = 0;
        endResult = 0;
        frameDelta = 0;
        running = true;
        // The startTimer value is kept only outside mode 1; mode 1 replaces it with maxTime just
        // below.
        timer = startTimer;
        energy = 1.0f;
        timeLeft = levelTimes[levelIndex] * 1000;
        maxTime = levelMaxTimes[levelIndex];
        goalScore = levelTargets[levelIndex];
        if (mode == 1) {
            timer = maxTime;
        }
        running = true;

        trailX = -1000000.0f;
        trailY = -1000000.0f;
        targetX = -1000000.0f;
        targetY = -1000000.0f;
        lastTargetX = -1000000.0f;
        lastTargetY = -1000000.0f;

        Particles.reset();
        Hud.reset();

        comboCount = 0;
        frameCounter = 0;

        // A new Board and Cursor replace any left from an earlier level, with the player starting
        // at column 0, row 0.
        board = new Board();
        board.init();

        player = new Cursor();
        player.column = 0;
        player.row = 0;

        // Centre of the player's cell; column 0 gives Board.cellSize / 2, using float division.
        targetX = player.column * Board.cellSize + Board.cellSize / 2.0f;
        targetY = player.row * Board.cellSize + Board.cellSize / 2.0f;
        lastTargetX = targetX;
        lastTargetY = targetY;
    }

    /**
     * Runs the achievement popup check once per frame, then advances the session through one or
     * more ticks.
     */
    public static void update(int delta) {
        frameDelta = delta;
        totalElapsed += frameDelta;
        if (Display.isAchievementsEnabled()) {
            int ai = achievementIndex[levelIndex];
            if (ai >= 0 && Progress.achievementPending[ai]) {
                Game.setPopup(new AchievementMessage(ai));
                Game.getScreen().attachPopup(Game.getPopup());
                Game.getPopup().active = true;
                // Clearing the pending flag makes the popup appear only once per achievement.
                Progress.achievementPending[ai] = false;
            }
        }

        // Advance the simulation in steps of at most 30 ms
        if (frameDelta <= 30) {
            tick(frameDelta);
        } else {
            // With delta 75 this runs ticks of 30 and 30 and then a remainder tick of 15, so the
            // ticks add up to the frame time; with delta 60 the remainder is 0 and no extra tick
            // runs.
            int pos = 30;
            while (pos <= frameDelta) {
                tick(30);
                pos += 30;
            }
            int rem = frameDelta % 30;
            if (rem > 0) {
                tick(rem);
            }
        }
    }

    private static void tick(int delta) {
        comboCount = 0;
        if (Display.isAchievementsEnabled() && mode == 1 && levelIndex >= 15) {
            comboCount = 0;
        }
        if (paused) {
            return;
        }
        frameCounter++;
        if (running) {
            if (mode == 1) {
                if (timer <= 0) {
                    boolean win = true;
                    // The player wins if the goal is zero or less or the score has reached it;
                    // otherwise the level fails and achievement 1 is unlocked.
                    if (goalScore > 0 && goalScore > Stats.score) {
                        win = false;
                        Achievements.unlock(1);
                    }
                    if (win) {
                        // While timer stays at or below zero this branch is reached every tick, so
                        // only the first arrival starts the end delay.
                        if (!ending) {
                            ending = true;
                            endTimer = endDelay;
                            endResult = 1;
                        }
                    } else {
                        endLevelFail(false);
                    }
                } else {
                    timeLeft -= delta;
                    if (timeLeft < 0) {
                        timeLeft = 0;
                    }
                }
            } else if (mode == 3) {
                if (timer == 0) {
                    endLevelFail(false);
                }
            } else if (mode == 2) {
                if (energy <= 0.0f) {
                    endLevelFail(false);
                } else {
                    Stats.survivalTime += delta;
                    energy -= (delta / 1000.0f) * drainRate;
                    if (energy < 0.0f) {
                        energy = 0.0f;
                    }
                    // Drain rate ramps from the base to the final value over rampSeconds
                    float t = Stats.survivalTime / (1000.0f * rampSeconds);
                    if (t >= 1.0f) {
                        t = 1.0f;
                    }
                    drainRate = baseDrain * (1.0f - t) + finalDrain * t;
                }
            }
            // Play time stops counting once the end delay has begun.
            if (!ending) {
                Stats.playTime += delta;
            }
            // In mode 2 the world advances only while energy is left; in other modes it freezes
            // when timer is exactly zero and runs otherwise.
            if (mode == 2 || timer == 0) {
                if (mode == 2 && energy > 0.0f) {
                    board.update(delta);
                    Particles.update(delta);
                    Hud.update(delta);
                }
            } else {
                board.update(delta);
                Particles.update(delta);
                Hud.update(delta);
            }
        }
        // The end delay counts down by tick deltas, and the screen change happens on the tick that
        // brings it to zero or below.
        if (running && ending && endTimer > 0) {
            endTimer -= delta;
            if (endTimer <= 0) {
                endTimer = 0;
                // On failure, mode 1 goes to GameScreen(-1), mode 2 to GameOverScreen, and any
                // other mode to the main menu; stars are not touched.
                if (endResult < 0) {
                    if (mode == 1) {
                        Game.setScreen(null);
                        Game.setPopup(null);
                        Game.setScreen(new GameScreen(-1));
                    } else if (mode == 2) {
                        Game.setScreen(null);
                        Game.setPopup(null);
                        Game.setScreen(new GameOverScreen());
                    } else {
                        Game.setScreen(null);
                        Game.setPopup(null);
                        Game.setScreen(new MainMenuScreen());
                    }
                    return;
                }
                Game.setScreen(null);
                Game.setPopup(null);
                // On success the screen changes to GameScreen(999) before the stars are worked out
                // from the final score.
                Game.setScreen(new GameScreen(999));
                int previous = Progress.levelStars[levelIndex];
                int stars = 0;
                // For target 190, a score of 380 or more earns 3 stars, 285 or more earns 2, and
                // 190 or more earns 1; anything lower earns 0.
                if (Stats.score >= levelTargets[levelIndex] * 2) {
                    stars = 3;
                } else if (Stats.score >= levelTargets[levelIndex] + levelTargets[levelIndex] / 2) {
                    stars = 2;
                } else if (Stats.score >= levelTargets[levelIndex]) {
                    stars = 1;
                }
                // Stored stars only ever go up, so replaying a level with a lower score keeps the
                // best result.
                if (stars > previous) {
                    Progress.levelStars[levelIndex] = stars;
                }
                // Sums the stars of all 45 levels; the threshold of 135 is met only with 3 stars
                // on every level, which unlocks achievement 2.
                int total = 0;
                for (int i = 0; i < 45; i++) {
                    total += Progress.levelStars[i];
                }
                if (total >= 3 * 45) {
                    Achievements.unlock(2);
                }
            }
        }
    }

    /**
     * Starts the failure end delay unless an end is already in progress, in which case the earlier
     * result stands.
     */
    private static void endLevelFail(boolean killed) {
        if (!ending) {
            ending = true;
            endTimer = endDelay;
            endResult = -1;
        }
    }

    /**
     * Draws nothing until reset has run. It draws the background and board first and then the HUD
     * and particles on top, with the camera following the player's cell unless it is locked.
     */
    public static void render() {
        if (!running) {
            return;
        }
        Background.render();
        board.render();
        float px = Board.columnToX(player.column);
        float py = Board.rowToY(player.row);
        if (!Display.cameraLocked) {
            Camera.follow(px, py);
        }
        Hud.render();
        Particles.render();
    }
}
