/*
 * Gates entry to the game screen behind a chain of startup stages: device registration with an
 * FMAgent black-box token, an account reset request, A/B config loading, an optional organic-count
 * check, polling until the withdraw service is no longer expired, and waiting for attribution.
 * Each stage starts the next from its network or handler callback. loginGuest re-enters the chain
 * at the first stage whose persisted UnityNative flag is not yet set, so the guest button resumes
 * where a failure stopped. Failures hide the loading overlay and show a toast instead of
 * advancing, and the overlay and tryUserSyncCount are the state the stages share.
 */
package com.valrera.android.sdk;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import cn.tongdun.android.shell.FMAgent;
import cn.tongdun.android.shell.inter.FMCallback;

import com.valrera.android.sdk.loading.AVLoadingIndicatorView;
import com.valrera.android.sdk.manager.TipPopup;
import com.valrera.android.sdk.manager.TrackingIOHelper;
import com.valrera.android.sdk.utils.ChannelTools;
import com.valrera.android.sdk.utils.PermissionUtils;
import com.valrera.android.sdk.utils.SafeToast;
import com.valrera.android.sdk.utils.UnityNative;
import com.valrera.android.sdk.utils.UtilsHelper;
import com.valrera.android.xsbusi.ServiceManager;
import com.valrera.android.xsbusi.XSBusi;
import com.valrera.android.xsbusi.bridge.android.InitConfigCallback;
import com.valrera.android.xsbusi.module.InitConfig;
import com.valrera.android.xsbusi.network.HttpRequestHelper;
import com.valrera.android.xsbusi.service.InitConfigService;
import com.valrera.android.xsbusi.service.WithdrawServiceV5;
import com.valrera.android.xsbusi.utils.Utils;

import org.json.JSONObject;

public class LoginActivity extends Activity {

    /**
     * Each poll runs with the count already incremented, so polls happen at counts 1 through 7:
     * seven checks about 500 ms apart, roughly 3.5 s, before the attempt is abandoned.
     */
    private static final int TRY_USER_SYNC_MAX_COUNT = 6;
    private View loadingView;
    /**
     * Polls made in the current sync attempt; zero means none is running, which is when
     * tryUserSync shows the overlay, and onAccountSyncError sets it back to zero so a retry starts
     * fresh.
     */
    private int tryUserSyncCount;
    /**
     * Created while the activity is constructed on the main thread, so delayed runnables posted
     * here run on the UI thread.
     */
    private Handler handler = new Handler();
    private AVLoadingIndicatorView loadingIndicator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before loginGuest, because showLoading and hideLoading read loadingView and
        // loadingIndicator, which initView assigns.
        initView();
        UnityNative.OnEvent("LOGIN_CREATE");
        loginGuest();
    }

    private void tryLogin() {
        // The callback's configInfo string becomes the blackBox field of the registration request,
        // so registration only starts once FMAgent has produced it.
        FMAgent.initWithCallback(this, FMAgent.ENV_PRODUCTION, new FMCallback() {
            @Override
            public void onEvent(String configInfo) {
                register(configInfo);
            }
        });
    }

    /**
     * Posts device data to the logon endpoint; success requires top-level code "0" and a data
     * object with deviceId and code, and getString/getInt throw when either is absent, which lands
     * in the catch and logs the raw response.
     */
    private void register(String blackBox) {
        try {
            UnityNative.OnEvent("REGISTER_START");
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("blackBox", blackBox);
            jsonObject.put("mobileInfo", UnityNative.GetDeviceInfo());
            jsonObject.put("phoneId", UnityNative.getUdid());
            jsonObject.put("p", PermissionUtils.getPermissionInt());
            jsonObject.put("type", 1);
            HttpRequestHelper.post("dfdr/logon/user", jsonObject.toString(), new HttpRequestHelper.RequestCallback() {
                @Override
                public void onRequestOk(String result) {
                    try {
                        JSONObject json = new JSONObject(result);
                        if ("0".equals(json.getString("code"))) {
                            JSONObject data = json.getJSONObject("data");
                            String deviceId = data.getString("deviceId");
                            int code = data.getInt("code");
                            // The data code 3 is checked before deviceId, so a high-risk reply
                            // persists nothing and the next launch registers again.
                            if (code == 3) {
                                onHighRisk(deviceId);
                            } else if (!TextUtils.isEmpty(deviceId)) {
                                // Storing the id makes loginGuest skip registration from now on;
                                // the code and the permission bitmask are saved alongside it.
                                UnityNative.saveTDID(deviceId);
                                UnityNative.saveTDCode(code);
                                UnityNative.savePermission(PermissionUtils.getPermissionInt());
                                onLoginSuccess();
                            } else {
                                onLoginError("服务器数据异常");
                            }
                        } else {
                            String msg = json.optString("msg");
                            onLoginError("" + msg);
                        }
                    } catch (Exception e) {
                        onLoginError("服务器数据异常");
                        UnityNative.OnEvent("REGISTER_ERROR:" + result);
                    }
                }

                @Override
                public void onRequestError() {
                    onLoginError("网络异常，请稍后重试");
                }
            });
        } catch (Exception e) {
            onLoginError("注册失败，请退出App重试");
        }
    }

    /**
     * Receives the deviceId from register and tags the DANGER event with it; whether the user may
     * continue is decided by goToShellMainGame from the channel.
     */
    private void onHighRisk(String deviceId) {
        hideLoading();
        UnityNative.OnEvent("DANGER:" + deviceId);
        goToShellMainGame();
    }

    /**
     * Like onHighRisk, but always shows the blocking popup, whose confirm button only finishes the
     * activity.
     */
    private void onHighRiskPop(String deviceId) {
        hideLoading();
        UnityNative.OnEvent("DANGER:" + deviceId);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FrameLayout layout = findViewById(android.R.id.content);
                TipPopup tipPopup = new TipPopup(LoginActivity.this, layout, "检测到运行环境高危异常，禁止进入游戏");
                tipPopup.findViewById(R.id.bt_confirm).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                layout.addView(tipPopup, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        });
    }

    private void initView() {
        setContentView(R.layout.qdp_activity_layout_login);
        loadingView = findViewById(R.id.loading);
        // A clickable overlay consumes touches, so taps while loading do not reach the views
        // beneath it.
        loadingView.setClickable(true);
        loadingIndicator = findViewById(R.id.avi);
        findViewById(R.id.loginGuest).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repeated taps within the interval Utils.isFastClick checks are ignored, so two
                // chains are not started side by side.
                if (!Utils.isFastClick()) {
                    loginGuest();
                }
            }
        });
    }

    /**
     * Checks run in chain order (registered, reset done, A/B config loaded, business open, account
     * synced), so each retry resumes at the first unfinished stage.
     */
    private void loginGuest() {
        if (TextUtils.isEmpty(UnityNative.getTdid())) {

            // 尝试注册
            showLoading();
            tryLogin();

        } else {
            if (!UnityNative.hasResetSuccess()) {
                // 检测是否需要重置账户
                showLoading();
                resetAccount();
            } else if (UnityNative.getABMode() == 0) {

                // 初始化AB配置
                showLoading();
                checkABMode();

            } else if (!ServiceManager.getService(InitConfigService.class).isBusiOpen()) {

                showLoading();
                checkForceOpen();
            } else if (!UnityNative.hasSyncUserAccount()) {
                // Refreshes services before polling, since the sync poll waits for
                // WithdrawServiceV5 to stop reporting expired.
                ServiceManager.getInstance().checkService();

                // 同步账户
                showLoading();
                tryUserSync();
            } else {
                // 可以进入
                goToMainGame();
            }
        }
    }

    /**
     * A new registration always goes through the account reset before config loading.
     */
    private void onLoginSuccess() {
        UnityNative.OnEvent("LOGIN_SUCCESS");
        resetAccount();
    }

    private void onResetSuccess() {
        UnityNative.OnEvent("RESET_SUCCESS");
        // Persisted so loginGuest does not repeat the reset on later launches.
        UnityNative.setResetSuccess();
        checkABMode();

    }

    /**
     * The config callback may arrive off the UI thread, so its handling is posted to it; a null
     * config or any exception falls through to the retry toast.
     */
    private void checkABMode() {
        ServiceManager.getService(InitConfigService.class).checkConfigUpdate(new InitConfigCallback() {
            @Override
            public void onInitConfigResult(InitConfig initConfig) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (initConfig != null) {
                                UnityNative.setABMode(2);
                                // loadAsMode receives the server's abMode value, while the stored
                                // mode is always 2, which only marks that loading finished.
                                ServiceManager.getInstance().loadAsMode(initConfig.abMode);
                                // Both branches end in tryUserSync; the closed-business branch
                                // first runs the organic-count check, which may force the business
                                // open.
                                if (ServiceManager.getService(InitConfigService.class).isBusiOpen()) {
                                    XSBusi.checkService();
                                    tryUserSync();
                                    TrackingIOHelper.checkPromotionReport();
                                } else {
                                    checkForceOpen();
                                }
                                UnityNative.OnEvent("INIT_ABMODE_SUCCESS");
                                // Returning here is what keeps a successful load from also
                                // reaching the failure toast below.
                                return;
                            }
                        } catch (Exception e) {

                        }
                        hideLoading();
                        showToast("初始化配置失败，点击重试");
                        UnityNative.OnEvent("INIT_ABMODE_ERROR");
                    }
                });
            }
        });
    }

    private void checkForceOpen() {
        try {
            JSONObject params = new JSONObject();
            params.put("channel", ChannelTools.getChannel());
            params.put("version", "" + UtilsHelper.getVersionCode(XSBusi.context));
            // The response body is read as one integer and compared with the configured threshold:
            // with getOrganic 100, a reply of 120 calls forceOpen and then proceeds, a reply of 80
            // just proceeds.
            HttpRequestHelper.post("https://attribution.example/", "attribution/num", params.toString(), new HttpRequestHelper.RequestCallback() {
                @Override
                public void onRequestOk(String result) {
                    runOnUiThread(() -> {
                        try {
                            int organic = Utils.getIntValue(result);
                            if (organic >= ServiceManager.getService(InitConfigService.class).getOrganic()) {
                                TrackingIOHelper.forceOpen();
                            }
                            onCheckOrganicSuccess();
                        } catch (Exception e) {
                            onCheckOrganicError();
                        }
                    });
                }

                @Override
                public void onRequestError() {
                    onCheckOrganicError();
                }
            });
        } catch (Exception e) {
            // Reached only when building the request parameters throws.
            onCheckOrganicError();
            UnityNative.OnEvent("CHECK_ORGANIC_ERROR");
        }
    }

    private void onCheckOrganicError() {
        hideLoading();
        showToast("配置检查失败，点击重试");
    }

    /**
     * Same continuation as the business-open branch of checkABMode.
     */
    private void onCheckOrganicSuccess() {
        XSBusi.checkService();
        tryUserSync();
        TrackingIOHelper.checkPromotionReport();
    }

    private void onResetError(String msg) {
        hideLoading();
        showToast(msg);
    }

    /**
     * Posts phone id, a random flag and the UA parameter; only a response code of "0" proceeds to
     * checkABMode, and optString turns a missing code into an empty string, which is treated as an
     * error with the server's message.
     */
    private void resetAccount() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("phoneId", UnityNative.getPhoneID());
            jsonObject.put("flag", UnityNative.GetRandomId());
            jsonObject.put("ab", UnityNative.GetUAParam());
            HttpRequestHelper.post("xigua/clearData/v1", jsonObject.toString(), new HttpRequestHelper.RequestCallback() {
                @Override
                public void onRequestOk(String result) {
                    try {
                        JSONObject json = new JSONObject(result);
                        if ("0".equals(json.optString("code"))) {
                            onResetSuccess();
                        } else {
                            String msg = json.optString("msg");
                            onResetError(msg);
                        }
                    } catch (Exception e) {
                        onResetError("同步账户数据失败");
                    }
                }

                @Override
                public void onRequestError() {
                    onResetError("同步账户数据失败，请检查您的网络连接。");
                }
            });
        } catch (Exception e) {
            onResetError("同步账户数据失败");
        }
    }

    /**
     * Persists the synced flag before the attribution wait, so a later launch skips straight to
     * goToMainGame through loginGuest.
     */
    private void onUserSyncSuccess() {
        UnityNative.OnEvent("USERSYNC_SUCCESS");
        UnityNative.onSyncUserAccountSuccess();
        if (!TrackingIOHelper.hasTKIOAttr()) {
            checkTKIOAttr();
        } else {
            goToMainGame();
        }
    }

    private void onLoginError(String msg) {
        hideLoading();
        showToast(msg);
    }

    private void onAccountSyncError() {
        hideLoading();
        showToast("同步账户信息失败，点击进入");
        // Resetting the count lets the next tryUserSync show the overlay and grants a new set of
        // seven polls.
        tryUserSyncCount = 0;
    }

    /**
     * Callers include network callbacks off the UI thread, so the toast is always posted to it;
     * the application context keeps the toast independent of this activity finishing.
     */
    private void showToast(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SafeToast.show(LoginActivity.this.getApplicationContext(), msg, Toast.LENGTH_SHORT);
            }
        });
    }

    /**
     * Each call schedules one check 500 ms later; an expired withdraw service schedules another
     * call, and a non-expired one ends the chain through onUserSyncSuccess.
     */
    public void tryUserSync() {
        if (tryUserSyncCount == 0) {
            showLoading();
        }
        tryUserSyncCount++;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    if (ServiceManager.getService(WithdrawServiceV5.class).isExpired()) {
                        if (tryUserSyncCount <= TRY_USER_SYNC_MAX_COUNT) {
                            tryUserSync();
                        } else {
                            // After the last poll the service is asked to refresh its config
                            // before the error toast.
                            ServiceManager.getService(WithdrawServiceV5.class).checkConfigUpdate();
                            onAccountSyncError();
                        }
                    } else {
                        onUserSyncSuccess();
                    }
                } catch (Exception e) {
                    UnityNative.OnEvent("USERSYNC_EXCEPTION");
                    onAccountSyncError();
                }
            }
        }, 500);
    }

    private void checkTKIOAttr() {
        UnityNative.OnEvent("CHECK_TKIO_ATTR_START");
        // Allows the first check plus up to five retries 2 s apart, about 10 s of waiting, after
        // which the game opens anyway.
        checkTKIOAttr(5);
    }

    private void checkTKIOAttr(final int trytime) {
        TrackingIOHelper.checkTKIOAttr(new TrackingIOHelper.CheckTKIOAttrCallback() {
            @Override
            public void onCheckSuccess(boolean state) {
                if (state) {
                    onCheckTKIOAttrSuccess();
                } else {
                    // A successful call that reports no attribution is retried just like a failed
                    // call.
                    onCheckTKIOAttrFail(trytime, "CHECKATTR_RESULT_NOATTR");
                }
            }

            @Override
            public void onCheckFail(String msg) {
                onCheckTKIOAttrFail(trytime, msg);
            }
        });
    }

    public void onCheckTKIOAttrSuccess() {
        UnityNative.OnEvent("CHECK_TKIO_ATTR_SUCCESS");
        goToMainGame();
    }

    public void onCheckTKIOAttrFail(final int triedTime, String eventmsg) {
        // Counts down from the value checkTKIOAttr was given: at 5 a failure waits 2 s and checks
        // with 4, and a failure at 0 logs eventmsg and enters the game.
        if (triedTime > 0) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Attribution may arrive during the 2 s wait, so it is rechecked before making
                    // another request.
                    if (!TrackingIOHelper.hasTKIOAttr()) {
                        checkTKIOAttr(triedTime - 1);
                    } else {
                        onCheckTKIOAttrSuccess();
                    }
                }
            }, 2000);
        } else {
            UnityNative.OnEvent(eventmsg);
            goToMainGame();
        }
    }

    public void goToMainGame() {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(this, XSBusi.getGameMainCls()));
        startActivity(intent);
        // Finishing removes this screen from the back stack, so back from the game does not return
        // here.
        finish();
    }

    public void goToShellMainGame() {
        // Only channels whose name contains "MARKET" continue to the shell screen; all others get
        // a blocking popup whose button closes the activity.
        if (ChannelTools.getChannel().contains("MARKET")) {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(this, XSBusi.getShellMainCls()));
            startActivity(intent);
            finish();
        } else {
            runOnUiThread(() -> {
                FrameLayout layout = findViewById(android.R.id.content);
                TipPopup tipPopup = new TipPopup(LoginActivity.this, layout, "检测到运行环境高危异常，禁止进入");
                tipPopup.findViewById(R.id.bt_confirm).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                layout.addView(tipPopup, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            });
        }
    }

    public void showLoading() {
        // The visibility check runs on the calling thread and only a GONE overlay is shown, so
        // repeated calls during one chain do not restart the animation.
        if (loadingView.getVisibility() == View.GONE) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loadingView.setVisibility(View.VISIBLE);
                    loadingIndicator.smoothToShow();
                }
            });
        }
    }

    public void hideLoading() {
        if (loadingView.getVisibility() == View.VISIBLE) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loadingIndicator.smoothToHide();
                    // Hiding the view waits 100 ms so the fade-out can play, and is skipped once
                    // the activity is finishing.
                    loadingIndicator.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!LoginActivity.this.isFinishing()) {
                                loadingView.setVisibility(View.GONE);
                            }
                        }
                    }, 100);
                }
            });
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed, so the user cannot leave while a stage is in progress; other
        // keys keep their default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
