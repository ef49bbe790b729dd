/*
 * Records which of five achievements are unlocked and flags each newly unlocked one in Progress
 * for its message; indices outside 0 to 4 throw.
 */
package dormerix.level;

public final class Achievements {
    private static boolean[] unlocked = new boolean[5];

    // Only the first unlock marks the achievement pending, so its message shows once
    public static void unlock(int i) {
        if (!unlocked[i]) {
            unlocked[i] = true;
            Progress.achievementPending[i] = true;
        }
    }
}
