/*
 * Holds one instance of each SDK service, made on first request, and the A/B mode that the server
 * gave the services to run in, kept in the SDK's preferences so that it outlives the application.
 */
package com.valrera.android.xsbusi;

import com.valrera.android.xsbusi.service.WithdrawServiceV5;

import java.util.HashMap;
import java.util.Map;

public class ServiceManager {
    private static ServiceManager instance = new ServiceManager();
    private static final String KEY_AS_MODE = "as_mode";
    private final Map<Class<?>, Object> services = new HashMap<>();

    /**
     * Starts the services afresh, for a new application.
     */
    public static synchronized void init() {
        instance = new ServiceManager();
    }

    public static ServiceManager getInstance() {
        return instance;
    }

    public static synchronized <T> T getService(Class<T> cls) {
        Object service = instance.services.get(cls);
        if (service == null) {
            try {
                service = cls.newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("not a service: " + cls, e);
            }
            instance.services.put(cls, service);
        }
        return cls.cast(service);
    }

    /**
     * Refreshes the services that hold server data, so that they stop reporting expired.
     */
    public void checkService() {
        getService(WithdrawServiceV5.class).checkConfigUpdate();
    }

    public void loadAsMode(int mode) {
        XSBusi.getPreferences().edit().putInt(KEY_AS_MODE, mode).apply();
    }

    public int getAsMode() {
        return XSBusi.getPreferences().getInt(KEY_AS_MODE, 0);
    }
}
