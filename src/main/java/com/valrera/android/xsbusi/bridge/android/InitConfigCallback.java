package com.valrera.android.xsbusi.bridge.android;

import com.valrera.android.xsbusi.module.InitConfig;

/**
 * Receives the loaded config, or null when loading failed.
 */
public interface InitConfigCallback {
    void onInitConfigResult(InitConfig initConfig);
}
