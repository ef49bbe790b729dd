/*
 * Counters for the current run; the times are in milliseconds, as GameOverScreen's division by
 * 1000 shows.
 */
package dormerix.level;

public final class Stats {
    public static int score = 0;
    public static int bonus = 0;
    public static int playTime = 0;
    public static int survivalTime = 0;
}
