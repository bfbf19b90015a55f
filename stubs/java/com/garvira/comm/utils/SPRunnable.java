// Stand-in for the VPN SDK's SPRunnable (the SDK and its gateway can't be had here): only the members this app calls.
package com.garvira.comm.utils;

/**
 * A Runnable that carries one object for its run method.
 */
public abstract class SPRunnable<T> implements Runnable {
    protected final T mUserObject;

    public SPRunnable(T userObject) {
        mUserObject = userObject;
    }
}
