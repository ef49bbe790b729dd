/*
 * Results kept across levels: the best stars of each level and achievement messages still waiting
 * to be shown.
 */
package dormerix.level;

public final class Progress {
    public static int levelScore = 0;
    // Best stars of each of the 45 levels
    public static int[] levelStars = new int[45];
    // An unlocked achievement whose message has not been shown yet
    public static boolean[] achievementPending = new boolean[5];
}
