/*
 * Asks for a set of permissions and reports the outcome to a PermissionResultReceiver.
 */
package com.melvenex.canteen.permission;

public interface PermissionRequestDelegate {

    void requestPermissions(String[] permissions, PermissionResultReceiver receiver);
}
