/*
 * Tells whether one named runtime permission is currently granted.
 */
package com.melvenex.canteen.permission;

public interface PermissionChecker {

    boolean checkPermission(String permission);
}
