/*
 * Stand-in for the Tongdun device-fingerprint SDK's callback (the SDK is not served): it receives
 * the black box token.
 */
package cn.tongdun.android.shell.inter;

public interface FMCallback {
    void onEvent(String blackBox);
}
