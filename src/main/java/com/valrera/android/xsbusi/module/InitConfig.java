package com.valrera.android.xsbusi.module;

/**
 * The server's config for this device, read from the config reply's "data".
 */
public class InitConfig {
    /** The A/B group the services run in. */
    public int abMode;
    /** Whether the business (the game) is open to this device. */
    public boolean busiOpen;
    /** The organic-install count at which a closed business is forced open. */
    public int organic;
    /** Whether the layered ad placements are used. */
    public boolean layerOpen;
}
