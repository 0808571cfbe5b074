/*
 * Chooses which preloaded video ad manager should play, and keeps running eCPM counts and
 * averages, lifetime and per-day, in DataCenter. onGameStart must run first: it stores the
 * activity in a weak reference and starts loading in all four managers, and getAdVideoService
 * returns null until that reference holds a live activity. onVideoPlay feeds both averages from
 * one played eCPM. The per-day figures are reset lazily by checkDailyData whenever the stored date
 * string differs from today's date taken from TimeService.
 */
package com.valrera.android.sdk.manager;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.anythink.core.api.ATAdStatusInfo;
import com.valrera.android.sdk.bean.AdData;
import com.valrera.android.xsbusi.ServiceManager;
import com.valrera.android.xsbusi.XSAdSdk;
import com.valrera.android.xsbusi.database.DataCenter;
import com.valrera.android.xsbusi.service.DeepService;
import com.valrera.android.xsbusi.service.InitConfigService;
import com.valrera.android.xsbusi.service.TimeService;
import com.valrera.android.xsbusi.utils.XSSDKDebug;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 广告视频处理
 */
public class AdVideoHelper {

    /**
     * Compared against AdData.getType(); only REWARD_VIDEO gets routed by bidding, and every other
     * type goes to ADFullManager.
     */
    public static final String REWARD_VIDEO = "reward_video";
    public static final String BANNER_AD = "banner";
    public static final String INTERSTITIAL = "interstitial";
    public static final String FULL_VIDEO = "full_video";
    public static final String FAKE_FULL = "fakefull";

    public static final String NATIVE_AD = "native";


    private static final String KEY_ECPM_COUNT = "ECPM_COUNT";
    private static final String KEY_ECPM_AVG = "ECPM_AVG";

    private static final String KEY_DAILY_ECPM_COUNT = "ECPM_DAILY_COUNT";
    private static final String KEY_DAILY_ECPM_AVG = "ECPM_DAILY_AVG";
    private static final String KEY_DAILY_DATE = "ECPM_DAILY_DATE";


    private static AdVideoHelper adVideoHelper;

    /**
     * The day-granular pattern makes the stored daily key change exactly when the calendar day
     * changes, so a plain string comparison detects a new day.
     */
    private final static SimpleDateFormat sdf = new SimpleDateFormat("yy-MM-dd");

    /**
     * Read by RewardPopup to find the activity to attach popups to; the weak reference lets the
     * activity be collected, so callers must check get() for null.
     */
    public static WeakReference<Activity> mainActivity;

    public synchronized static AdVideoHelper getInstance() {
        if (adVideoHelper == null) {
            adVideoHelper = new AdVideoHelper();
        }
        return adVideoHelper;
    }

    public void onGameStart(Activity activity) {
        mainActivity = new WeakReference<>(activity);
        ADRewardManager.getInstance().loadRewardAd(activity, null);
        ADFullManager.getInstance().loadRewardAd(activity, null);
        ADRewardManager2.getInstance().loadRewardAd(activity, null);
        ADInterstitialManager.getInstance().loadRewardAd(activity, null);
        XSAdSdk.onGameStart();
    }

    public void onSplashReady(Activity activity) {

    }


    /**
     * With bidding open, the top-ad eCPM of the three managers is compared, and ties favour the
     * earlier manager. For example, ecpm1=2, ecpm2=3, ecpm3=3 returns ADRewardManager2.
     */
    public IAdVideoService getAdVideoService(AdData adType) {
        if (mainActivity == null || mainActivity.get() == null) {
            return null;
        }
        try {
            if (REWARD_VIDEO.equals(adType.getType())) {
                //判断是否启用多次bidding
                if (!ServiceManager.getService(InitConfigService.class).isBiddingOpen()) {
                    return ADRewardManager.getInstance();
                }else{
                    ADRewardManager2 adRewardManager2 = ADRewardManager2.getInstance();
                    ADFullManager adFullManager = ADFullManager.getInstance();
                    ADRewardManager adRewardManager = ADRewardManager.getInstance();
                    //计算3个ecpm哪个大播放哪个
                    double ecpm1 = getEcpmAndCheckService(adRewardManager);
                    double ecpm2 = getEcpmAndCheckService(adRewardManager2);
                    double ecpm3 = getEcpmAndCheckService(adFullManager);
                    // When both reward managers report 0, ADRewardManager is returned even if
                    // ADFullManager has a ready ad, e.g. 0, 0, 5.
                    if(ecpm1 == 0 && ecpm2 == 0){
                        return adRewardManager;
                    }
                    if(ecpm1 >= ecpm2 && ecpm1 >= ecpm3){
                        return adRewardManager;
                    }else if(ecpm2 >= ecpm1  && ecpm2 >= ecpm3){
                        // clearPlay is called on ADRewardManager whenever another manager wins.
                        adRewardManager.clearPlay();
                        return adRewardManager2;
                    }else{
                        adRewardManager.clearPlay();
                        return adFullManager;
                    }
                }
            } else {
                return ADFullManager.getInstance();
            }
        } catch (Exception e) {
            XSSDKDebug.onError("ERROR_GETADSERVICE:" + JSON.toJSONString(adType));
            return null;
        }
    }

    /**
     * Returns the top ad's eCPM only when the status is ready and top info exists, otherwise 0. An
     * idle manager, neither ready nor loading, is asked to preload so a later call may find an ad.
     */
    private double getEcpmAndCheckService(IAdVideoService adServiceOption){
        ATAdStatusInfo atAdStatusInfo = adServiceOption.checkAdStatus();
        if(atAdStatusInfo != null && atAdStatusInfo.isReady()){
            if(atAdStatusInfo.getATTopAdInfo() != null){
                return atAdStatusInfo.getATTopAdInfo().getEcpm();
            }
        }else if(atAdStatusInfo != null && !atAdStatusInfo.isReady() && !atAdStatusInfo.isLoading()){
            adServiceOption.preLoad();
        }
        return 0;
    }

    /**
     * 播放增加ecpm
     */
    public synchronized void onVideoPlay(double ecpm) {
        // Narrowed to float for storage; non-positive values are ignored by both counters.
        float ecpmFloat = (float) ecpm;
        addNewECPM(ecpmFloat);
        addDailyECPM(ecpmFloat);
    }

    private void addNewECPM(float ecpm) {
        //总个数
        int ecpmCount = DataCenter.getInt(KEY_ECPM_COUNT, 0);
        float ecpmAVG = DataCenter.getFloat(KEY_ECPM_AVG, 0f);
        if (ecpm > 0) {
            ecpmCount++;
            // Incremental mean: with an average of 2.0 over 3 plays and a new eCPM of 6, the count
            // becomes 4 and the average (2.0*3+6)/4 = 3.0.
            ecpmAVG = (ecpmAVG * (ecpmCount - 1) + ecpm) / ecpmCount;
            DataCenter.putInt(KEY_ECPM_COUNT, ecpmCount);
            DataCenter.putFloat(KEY_ECPM_AVG, ecpmAVG);
            ServiceManager.getService(DeepService.class).onKeyCPM(ecpmCount, ecpmAVG);
        }
    }

    public int getVideoCount() {
        return DataCenter.getInt(KEY_ECPM_COUNT, 0);
    }


    private void addDailyECPM(float ecpm) {
        // Clearing stale day totals first keeps yesterday's count out of today's average.
        checkDailyData();
        //当日个数
        int ecpmCount = DataCenter.getInt(KEY_DAILY_ECPM_COUNT, 0);
        float ecpmAVG = DataCenter.getFloat(KEY_DAILY_ECPM_AVG, 0f);
        if (ecpm > 0) {
            ecpmCount++;
            ecpmAVG = (ecpmAVG * (ecpmCount - 1) + ecpm) / ecpmCount;
            DataCenter.putInt(KEY_DAILY_ECPM_COUNT, ecpmCount);
            DataCenter.putFloat(KEY_DAILY_ECPM_AVG, ecpmAVG);
            // The date is written only when a play is counted, so until then checkDailyData keeps
            // finding a mismatch, which is harmless because the counters are already empty.
            DataCenter.putString(KEY_DAILY_DATE, sdf.format(new Date(ServiceManager.getService(TimeService.class).getCurrentTime())));
        }
    }

    private synchronized void checkDailyData() {
        String onDayTime = sdf.format(new Date(ServiceManager.getService(TimeService.class).getCurrentTime()));
        String dailyTime = DataCenter.getString(KEY_DAILY_DATE, null);
        // A null stored date (first run or after clearDailyVideo) never equals today, so the daily
        // counters are removed.
        if (!onDayTime.equals(dailyTime)) {
            DataCenter.remove(KEY_DAILY_ECPM_COUNT);
            DataCenter.remove(KEY_DAILY_ECPM_AVG);
        }
    }

    public int getDailyECPMCount() {
        checkDailyData();
        return DataCenter.getInt(KEY_DAILY_ECPM_COUNT, 0);
    }

    public float getDailyECPMAVG() {
        checkDailyData();
        return DataCenter.getFloat(KEY_DAILY_ECPM_AVG, 0);
    }

    /**
     * Removing the date as well makes the next checkDailyData treat the day as new.
     */
    public void clearDailyVideo() {
        DataCenter.remove(KEY_DAILY_DATE);
        DataCenter.remove(KEY_DAILY_ECPM_COUNT);
        DataCenter.remove(KEY_DAILY_ECPM_AVG);
    }
}
