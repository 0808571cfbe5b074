/*
 * Supplies fixed ad placement ids for the msdk mediation path. The two reward getters ask
 * InitConfigService, through ServiceManager, on every call and return the layer placement when
 * isLayerOpen() is true and the plain one otherwise. Nothing is cached, so a change of that flag
 * applies to the next request. The full-screen and interstitial getters return constants whatever
 * the flag says.
 */
package com.valrera.android.sdk.mediation.msdk;

import com.valrera.android.xsbusi.ServiceManager;
import com.valrera.android.xsbusi.service.InitConfigService;

import java.util.HashMap;

public class GMAdID {
    public static final String SPLASH = "100000837";
    public static final String BANNER_AD = "banner";
    public static final String FULL_VIDEO = "full_video";
    public static final String REWARD_VIDEO = "reward_video";
    public static final String INTERSTITIAL = "interstitial";
    public static final String NATIVE_AD = "native";
    private static final String BANNER_PLACEMENTID = "";
    private static final String REWARD_PLACEMENTID = "100000769";
    private static final String FULL_PLACEMENTID = "100000838";
    private static final String INTERSTITIAL_PLACEMENTID = "102141942";
    private static final String NATIVE_PLACEMENTID = "";
    private static final String REWARD_PLACEMENTID2 = "100000768";
    public static final String ADKEY = "YOUR_APP_KEY";
    public static HashMap<String, String> hashMapFull = new HashMap<>();
    public static HashMap<String, String> hashMapReward = new HashMap<>();


    public static String getRewardAdId() {

        // Example: with the layer flag on, this returns REWARD_PLACEMENTID_LAYER instead of
        // REWARD_PLACEMENTID; getReward2AdId makes the same choice between its own pair.
        if (ServiceManager.getService(InitConfigService.class).isLayerOpen()) {
            return REWARD_PLACEMENTID_LAYER;
        }
        return REWARD_PLACEMENTID;
    }

    public static String getReward2AdId() {

        if (ServiceManager.getService(InitConfigService.class).isLayerOpen()) {
            return REWARD_PLACEMENTID2_LAYER;
        }
        return REWARD_PLACEMENTID2;
    }

    public static String getFullAdId() {
        return FULL_PLACEMENTID;
    }

    public static String getInterAdId() {
        return INTERSTITIAL_PLACEMENTID;
    }


    /**
     * These are static finals set when the class loads, so declaring them below the getters that
     * read them does not matter.
     */
    private static final String REWARD_PLACEMENTID_LAYER = "102133046";
    private static final String REWARD_PLACEMENTID2_LAYER = "102132851";


    public static void init(){
    }
}
