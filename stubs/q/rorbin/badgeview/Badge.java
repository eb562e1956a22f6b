// Stand-in for q.rorbin BadgeView's Badge interface (not served for this build): the badge calls the app makes.
package q.rorbin.badgeview;

import android.view.View;

/**
 * A number badge drawn over a target view.
 */
public interface Badge {

    Badge setBadgeNumber(int badgeNum);

    Badge setBadgeTextSize(float size, boolean isSpValue);

    Badge setBadgeGravity(int gravity);

    Badge setGravityOffset(float offset, boolean isDpValue);

    Badge bindTarget(View view);

    void hide(boolean animate);
}
