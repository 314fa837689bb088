// Stand-in for the Youmi offer wall's points: none unless a test sets points (test only).
package net.youmi.android.offers;

import android.content.Context;

public class PointsManager {
    public static int points = 0;
    private static final PointsManager INSTANCE = new PointsManager();

    public static PointsManager getInstance(Context context) {
        return INSTANCE;
    }

    public int queryPoints() {
        return points;
    }

    public boolean spendPoints(int amount) {
        if (amount > points) {
            return false;
        }
        points -= amount;
        return true;
    }
}
