/*
 * Full-screen overlay that shows the reward amount, a withdrawal hint from RedPacketServiceV3 and
 * a native ad, and is added over the main activity's content FrameLayout by showRewardPopup on the
 * UI thread. While attached it listens to application-wide activity lifecycle callbacks. It
 * forwards resume and pause of the game's main activity to the native ad, and dismisses itself
 * when that activity is destroyed. dismiss unregisters the callback, detaches the view, destroys
 * the ad and then notifies the close listener.
 */
package com.valrera.android.sdk.view;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.NativeAd;
import com.valrera.android.sdk.R;
import com.valrera.android.sdk.ValreRaApplication;
import com.valrera.android.sdk.manager.ADNativeManager;
import com.valrera.android.sdk.manager.AdVideoHelper;
import com.valrera.android.sdk.manager.NativeRender;
import com.valrera.android.xsbusi.ServiceManager;
import com.valrera.android.xsbusi.XSAdSdk;
import com.valrera.android.xsbusi.XSBusi;
import com.valrera.android.xsbusi.bridge.BridgeHelper;
import com.valrera.android.xsbusi.gamemodule.WithdrawInfo;
import com.valrera.android.xsbusi.service.RedPacketServiceV3;
import com.valrera.android.xsbusi.utils.XSSDKDebug;

public class RewardPopup extends FrameLayout {

    private ATNativeAdView mAdView;
    private NativeAd mNativeAd;
    private OnPopCloseListener mListener;
    /**
     * Registers the lifecycle callback on the application; only dismiss unregisters it, so every
     * popup must be dismissed. code is passed on as the native ad slot name.
     */
    public RewardPopup(final Context context, final int code, final float reward) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.reward_popup,this);
        initView(code,reward);
        ValreRaApplication.mApplication.registerActivityLifecycleCallbacks(mLifeCallback);
    }

    private void initView(final int name, final float reward) {
        // Clicks on the overlay that no child consumes close the popup.
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        TextView tvReward = findViewById(R.id.tvReward);
        TextView tvCrashTip = findViewById(R.id.tvCrashTip);
        tvReward.getPaint().setFakeBoldText(true);
        tvReward.setText("奖励 + " + reward + "元");
        RedPacketServiceV3 redPacketServiceV3 = ServiceManager.getService(RedPacketServiceV3.class);
        WithdrawInfo withdrawInfo = redPacketServiceV3.getWithdrawInfo();
        // A nonzero diffAmount shows how much more is needed and what can then be withdrawn, both
        // highlighted; zero hides the hint.
        if(withdrawInfo.diffAmount != 0) {
            tvCrashTip.setVisibility(View.VISIBLE);
            tvCrashTip.setText(Html.fromHtml("再赚<font color=#FDFF68>" + withdrawInfo.diffAmount + "元</font>，可提现<font color=#FDFF68>" + withdrawInfo.withdrawAmount + "元</font>"));
        }else {
            tvCrashTip.setVisibility(View.GONE);
        }
        mAdView = findViewById(R.id.adview);
        showNativeAd(name);
        //占位视图高度与原生广告一致
        View fakeView = findViewById(R.id.fakeAdview);
        ViewGroup.LayoutParams layoutParams = fakeView.getLayoutParams();
        layoutParams.height = ADNativeManager.NATIVE_AD_HEIGHT;
        fakeView.setLayoutParams(layoutParams);
    }

    private void showNativeAd(int name) {
        // If the main activity reference has been cleared, this hands null as the activity; when
        // no ad comes back, the ad container stays empty.
        mNativeAd = ADNativeManager.getInstance().getNativeAd(AdVideoHelper.mainActivity.get(),name);
        if(mNativeAd != null) {
            NativeRender nativeRender = new NativeRender(getContext());
            try {
                // Rendering failures are swallowed, and prepare is still called on the same view.
                mNativeAd.renderAdView(mAdView, nativeRender);
            }catch (Exception e){}
            mNativeAd.prepare(mAdView);
        }
    }

    /**
     * These are not View callbacks; only mLifeCallback invokes them.
     */
    protected void onResume() {
        try {
            if(mNativeAd != null) {
                mNativeAd.onResume();
            }
        }catch (Exception e){}
    }

    protected void onPause() {
        try {
            if(mNativeAd != null) {
                mNativeAd.onPause();
            }
        }catch (Exception e){}
    }

    /**
     * Cleanup and the listener call sit in separate try blocks, so the listener still runs if
     * detaching or destroying the ad throws.
     */
    public void dismiss() {
        try {
            ValreRaApplication.mApplication.unregisterActivityLifecycleCallbacks(mLifeCallback);
            if (getParent() != null)
                ((ViewGroup) getParent()).removeView(this);
            if(mNativeAd != null) {
                mNativeAd.destory();
            }
        }catch (Exception e){}
        try {
            if(mListener != null) {
                mListener.onClose();
            }
        }catch (Exception e){}
    }

    /**
     * Events are filtered by comparing the activity's class name with XSBusi.getGameMainCls(), so
     * other activities never affect the popup.
     */
    private Application.ActivityLifecycleCallbacks mLifeCallback = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}
        @Override
        public void onActivityStarted(Activity activity) {}
        @Override
        public void onActivityResumed(Activity activity) {
            if(XSBusi.getGameMainCls().equals(activity.getClass().getName())) {
                onResume();
            }
        }
        @Override
        public void onActivityPaused(Activity activity) {
            if(XSBusi.getGameMainCls().equals(activity.getClass().getName())) {
                onPause();
            }
        }
        @Override
        public void onActivityStopped(Activity activity) {}
        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}
        @Override
        public void onActivityDestroyed(Activity activity) {
            // Dismissing here stops the popup and its application-level callback from outliving
            // the activity it is attached to.
            if(XSBusi.getGameMainCls().equals(activity.getClass().getName())) {
                dismiss();
            }
        }
    };

    public void setOnPopCloseListener(OnPopCloseListener listener){
        this.mListener = listener;
    }

    public interface OnPopCloseListener{
        void onClose();
    }

    /**
     * 展示奖励弹窗
     */
    public static void showRewardPopup(final int code, final float reward) {
        // Does nothing when no main activity has been recorded.
        if(AdVideoHelper.mainActivity != null && AdVideoHelper.mainActivity.get() != null) {
            // Views are built on the UI thread, and mainActivity is read again inside run, after
            // the null check outside it.
            AdVideoHelper.mainActivity.get().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        final RewardPopup rewardPopup = new RewardPopup(AdVideoHelper.mainActivity.get(), code, reward);
                        FrameLayout container = AdVideoHelper.mainActivity.get().findViewById(android.R.id.content);
                        container.addView(rewardPopup, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                        // A delayed interstitial is scheduled with the same code as soon as the
                        // popup is shown.
                        XSAdSdk.showIntersitialDelay(code);
                        rewardPopup.setOnPopCloseListener(new OnPopCloseListener() {
                            @Override
                            public void onClose() {
                            }
                        });
                    }catch (Throwable e){
                        XSSDKDebug.onError("ERROR_RewardPopup_showRewardPopup");
                    }
                }
            });
        }
    }

    /**
     * Forwards the callback name and data through the bridge, ignoring any exception.
     */
    private static void sendPopCloseCallback(String cbName, String data) {
        try {
            BridgeHelper.getBridge().XSSdkCallback(cbName, data);
        } catch (Exception e) {
        }
    }

}
