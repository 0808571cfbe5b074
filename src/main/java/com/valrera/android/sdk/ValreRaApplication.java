package com.valrera.android.sdk;

import android.app.Application;

import com.valrera.android.xsbusi.ServiceManager;
import com.valrera.android.xsbusi.XSBusi;

/**
 * The app's Application: hands its context to the SDK and starts the SDK's services
 * before any screen starts.
 */
public class ValreRaApplication extends Application {
    public static ValreRaApplication mApplication;

    @Override
    public void onCreate() {
        super.onCreate();
        mApplication = this;
        XSBusi.context = this;
        ServiceManager.init();
    }
}
