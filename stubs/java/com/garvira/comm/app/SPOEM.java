// Stand-in for the VPN SDK's SPOEM (the SDK and its gateway can't be had here): only the members this app calls.
package com.garvira.comm.app;

/**
 * The OEM build switches. This app ships the SDK's plain build, so it has no OEM name and none of
 * the OEM switches is on.
 */
public final class SPOEM {
    private static final String OEM_NAME = "";

    private SPOEM() {
    }

    public static String oemName() {
        return OEM_NAME;
    }

    public static boolean isHostResolveOnce() {
        return false;
    }

    public static boolean isOEM_MPolicyZJ() {
        return false;
    }

    public static boolean isOEM_ProcGuangxi() {
        return false;
    }

    public static boolean isOEM_jygx() {
        return false;
    }
}
