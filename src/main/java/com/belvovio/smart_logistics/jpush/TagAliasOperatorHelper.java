/*
 * Records the alias handed to a set action and forgets it on delete. A delete calls
 * DeleteAliaseGateway with the alias named in the request, or else with the one last set. Beans
 * that are missing or not marked as alias actions are ignored, and so is any action code other
 * than set or delete.
 */
package com.belvovio.smart_logistics.jpush;

import android.content.Context;
import android.text.TextUtils;

import com.melvenex.canteen.log.singleton.Logs;

/**
 * Keeps the push alias (the user's mobile) that routes notifications to this device. Setting it
 * at login records it; deleting it at logout asks the server to drop it, so no more pushes for
 * that user reach this device.
 */
public class TagAliasOperatorHelper {
    public static final int ACTION_SET = 2;
    public static final int ACTION_DELETE = 3;

    private static final TagAliasOperatorHelper INSTANCE = new TagAliasOperatorHelper();

    private final DeleteAliaseGateway deleteAliaseGateway = new DeleteAliaseGateway();
    /**
     * Read and written from whatever threads call handleAction; volatile makes an alias set on one
     * thread visible to a later delete on another.
     */
    private volatile String currentAlias;

    public static TagAliasOperatorHelper getInstance() {
        return INSTANCE;
    }

    /**
     * The alias operation to perform: action ACTION_SET or ACTION_DELETE, on alias.
     */
    public static class TagAliasBean {
        public int action;
        public String alias;
        public boolean isAliasAction;
    }

    /**
     * sequence numbers a request in the log. Beans that are not alias actions are ignored.
     */
    public void handleAction(Context context, int sequence, TagAliasBean tagAliasBean) {
        // A null bean, or one whose isAliasAction is false, leaves the stored alias and the server
        // untouched.
        if (tagAliasBean == null || !tagAliasBean.isAliasAction) {
            return;
        }
        if (tagAliasBean.action == ACTION_SET) {
            currentAlias = tagAliasBean.alias;
            Logs.get().i("[JIGUANG] alias #" + sequence + " set: " + currentAlias);
        } else if (tagAliasBean.action == ACTION_DELETE) {
            // A delete that names no alias falls back to the one stored by the last set.
            String alias = TextUtils.isEmpty(tagAliasBean.alias) ? currentAlias : tagAliasBean.alias;
            // Cleared before the gateway call, so a second delete with no alias finds nothing and
            // sends no request.
            currentAlias = null;
            // With no alias to hand, no delete request is sent at all.
            if (!TextUtils.isEmpty(alias)) {
                deleteAliaseGateway.deleteAliase(alias);
            }
        }
    }
}
