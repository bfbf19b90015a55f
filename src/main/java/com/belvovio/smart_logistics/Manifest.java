/*
 * Holds the app's custom permission name as a constant.
 */
package com.belvovio.smart_logistics;

public final class Manifest {

    /** Permission definitions from the manifest file */
    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.belvovio.smart_logistics.permission.JPUSH_MESSAGE";
    }
}
