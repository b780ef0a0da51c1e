/*
 * Robolectric test that the bridge's reward-video call sends the page one adComplete message, and
 * that an immediate second call adds none.
 */
package demo;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RewardVideoTest extends GameTestSupport {

    @Test
    public void watchedAdRewardsThePageOnceAndASecondRequestWithinThreeSecondsIsIgnored() {
        MainActivity game = startGame();
        String adComplete = "onNativeMessage(337,{\"tag\":\"adComplete\"})";

        bridge(game).onRewardVideo();
        idle();
        assertEquals(Arrays.asList(adComplete), pageMessages(game));

        // Repeated at once, the request leaves the message list unchanged.
        bridge(game).onRewardVideo();
        idle();
        assertEquals(Arrays.asList(adComplete), pageMessages(game));
    }
}
