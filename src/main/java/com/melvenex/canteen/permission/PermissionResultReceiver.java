/*
 * Permissions calls exactly one of these three per request.
 */
package com.melvenex.canteen.permission;

public interface PermissionResultReceiver {

    void onGranted(String[] permissions);

    void onDenied(String[] permissions);

    void onCanceled();
}
