/*
 * Checks which ad unit ids the two mediation helpers return. GMAdID's reward ids follow the
 * layerOpen switch of the config that InitConfigService loaded last. loadConfig starts a
 * BackendServer with that switch, asks for a config check, waits until a non-null config arrives
 * and stops the server. ATAdID takes an id from a per-channel map when the map holds one and falls
 * back to a built-in id otherwise.
 */
package com.valrera.android.sdk;

import static com.valrera.android.sdk.SdkTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.valrera.android.sdk.mediation.msdk.GMAdID;
import com.valrera.android.sdk.mediation.topon.ATAdID;
import com.valrera.android.xsbusi.ServiceManager;
import com.valrera.android.xsbusi.service.InitConfigService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicBoolean;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class AdIdTest {

    private static void loadConfig(String layerOpen) throws Exception {
        BackendServer server = SdkTestSupport.backend("layerOpen=" + layerOpen);
        server.start();
        AtomicBoolean loaded = new AtomicBoolean();
        // The AtomicBoolean carries the result to await, which keeps running the main looper until
        // it is set.
        ServiceManager.getService(InitConfigService.class).checkConfigUpdate(config -> loaded.set(config != null));
        await(loaded::get);
        server.stop();
    }

    @Test
    public void rewardIdsFollowTheLayerSwitchOfTheLoadedConfig() throws Exception {
        // Before any config has loaded, the reward id equals the one given with layerOpen false.
        assertEquals("100000769", GMAdID.getRewardAdId());
        loadConfig("true");
        assertEquals("102133046", GMAdID.getRewardAdId());
        assertEquals("102132851", GMAdID.getReward2AdId());
        loadConfig("false");
        assertEquals("100000769", GMAdID.getRewardAdId());
        assertEquals("100000768", GMAdID.getReward2AdId());
    }

    @Test
    public void topOnIdsTakeTheChannelOverrideElseTheBuiltInId() {
        assertEquals("b6221b26dc493e", ATAdID.getAdID(ATAdID.FULL_VIDEO));
        // Both maps are static and shared across tests, so they are cleared afterwards. Here the
        // OFFICIAL entry is the one returned and the OTHER entry is not.
        ATAdID.hashMapFull.put("OFFICIAL", "full-official");
        ATAdID.hashMapFull.put("OTHER", "full-other");
        assertEquals("full-official", ATAdID.getAdID(ATAdID.FULL_VIDEO));
        assertEquals("b6221b26cb7cd9", ATAdID.getAdID(ATAdID.REWARD_VIDEO));
        // An ad type with no mapping gives null.
        assertNull(ATAdID.getAdID("splash"));
        ATAdID.hashMapFull.clear();
        ATAdID.hashMapReward.put("OFFICIAL", "reward-official");
        assertEquals("reward-official", ATAdID.getAdID(ATAdID.REWARD_VIDEO));
        assertEquals("b6221b26f5996c", ATAdID.getAdID(ATAdID.INTERSTITIAL));
        assertEquals("b6221b270ef682", ATAdID.getAdID(ATAdID.NATIVE_AD));
        assertEquals("b6221b271eda6d", ATAdID.getAdID(ATAdID.BANNER_AD));
        ATAdID.hashMapReward.clear();
    }
}
