/*
 * Reports whether the app may read and write shared storage, wrapped in a PermissionCheckResult.
 */
package com.melvenex.canteen.permission;

public interface FilePermissionChecker {

    PermissionCheckResult hasReadWritePermission();
}
