/*
 * Holds the app credentials and per-format placement ids for the topon mediation path. The fixed
 * getters return the reward, second reward and interstitial placements. getAdID maps an ad-type
 * key (banner, full_video, reward_video, interstitial, native) to a placement, and for full and
 * reward video it lets the public static maps hashMapFull and hashMapReward override the placement
 * for the channel that ChannelTools reports. Those maps are shared mutable state, so an entry only
 * takes effect for getAdID calls made after it is put.
 */
package com.valrera.android.sdk.mediation.topon;

import com.valrera.android.sdk.utils.ChannelTools;

import java.util.HashMap;

public class ATAdID {
    //appid,
    public static final String APPID = "YOUR_APP_ID";
    public static final String APP_SECRET = "YOUR_APP_SECRET";


    //unit_id
    public static final String SPLASH_PLACEMENTID = "b6221b2706fe81";

    public static final String BANNER_AD = "banner";
    public static final String FULL_VIDEO = "full_video";
    public static final String REWARD_VIDEO = "reward_video";
    public static final String INTERSTITIAL = "interstitial";
    public static final String NATIVE_AD = "native";


    //全屏
    private static final String FULL_PLACEMENTID = "b6221b26dc493e";

    //插屏
    private static final String INTERSTITIAL_PLACEMENTID = "b6221b26f5996c";

    //banner
    private static final String BANNER_PLACEMENTID = "b6221b271eda6d";

    //信息流
    private static final String NATIVE_PLACEMENTID = "b6221b270ef682";


    //激励视频
    private static final String REWARD_PLACEMENTID = "b6221b26cb7cd9";
    private static final String REWARD_PLACEMENTID2 = "b6221b26d2f2ba";

    /**
     * Unlike getAdID, these getters never read the channel maps, so a reward override in
     * hashMapReward does not change what getRewardAdId returns.
     */
    public static String getRewardAdId() {
        return REWARD_PLACEMENTID;
    }

    public static String getReward2AdId() {
        return REWARD_PLACEMENTID2;
    }

    public static String getInterAdId() {
        return INTERSTITIAL_PLACEMENTID;
    }

    /**
     * Keyed by channel name. A missing key or a null value makes getAdID fall back to the built-in
     * placement.
     */
    public static HashMap<String, String> hashMapFull = new HashMap<>();
    public static HashMap<String, String> hashMapReward = new HashMap<>();

    /**
     * Resolves a placement by ad type for the current channel. For full and reward video a channel
     * entry in that type's override map wins; otherwise the built-in placement is returned. A null
     * key throws, and an unrecognised key returns null.
     */
    public static String getAdID(String key) {
        String cn = ChannelTools.getChannel();
        // Keys are matched with equals, so case must match exactly; for example "Full_Video"
        // matches no branch and returns null.
        if (key.equals(FULL_VIDEO)) {
            if (hashMapFull.get(cn) == null) {
                return FULL_PLACEMENTID;
            } else {
                return hashMapFull.get(cn);
            }
        } else if (key.equals(REWARD_VIDEO)) {
            if (hashMapReward.get(cn) == null) {
                return REWARD_PLACEMENTID;
            } else {
                return hashMapReward.get(cn);
            }

        } else if (key.equals(INTERSTITIAL)) {
            return INTERSTITIAL_PLACEMENTID;
        } else if (key.equals(NATIVE_AD)) {
            return NATIVE_PLACEMENTID;
        } else if (key.equals(BANNER_AD)) {
            return BANNER_PLACEMENTID;
        } else {
            return null;
        }
    }


    public static void init() {
    }


}
