/*
 * Immutable holder for the yes-or-no outcome of a permission check.
 */
package com.melvenex.canteen.permission;

public class PermissionCheckResult {

    private final boolean hasPermission;

    public PermissionCheckResult(boolean hasPermission) {
        this.hasPermission = hasPermission;
    }

    public boolean hasPermission() {
        return hasPermission;
    }
}
