/*
 * Tears down the signed-in session when the token is rejected, and separately trims the page stack
 * back to the main page. loginInvalid does all its work in one task on the UI executor: it clears
 * the function configs and the authorization header, asks the push helper to delete the user's
 * alias, wipes stored user data and saved values, and then replaces every page in box 0 with a
 * fresh LoginPiece.
 */
package com.belvovio.smart_logistics.login.interactor;

import com.syvotro.android.block.gui.GuiPiece;
import com.syvotro.android.block.gui.singleton.Boxes;
import com.belvovio.smart_logistics.AppContext;
import com.belvovio.smart_logistics.inspection.base.InspectionSPUtil;
import com.belvovio.smart_logistics.jpush.TagAliasOperatorHelper;
import com.belvovio.smart_logistics.login.ui.LoginPiece;
import com.belvovio.smart_logistics.main.MainPiece;
import com.belvovio.smart_logistics.util.SpUtil;
import com.belvovio.smart_logistics.util.UserInfoUtil;
import com.melvenex.canteen.executor.ExecutorProvider;
import com.melvenex.http.all.singleton.HttpTools;

public class UserTokenInvalidInteractor implements UserTokenInvalidInputPort {
    @Override
    public void loginInvalid() {
        // The whole teardown runs as one task on the UI executor, so the pages are replaced after
        // the stored state is cleared, whichever thread called this.
        ExecutorProvider.getInstance().uiExecutor().execute(new Runnable() {
            @Override
            public void run() {
                AppContext.functionConfig.clear();
                AppContext.quickFunctionConfig.clear();
                HttpTools.getInstance().getHttpTool().addHeader("Authorization", "");

                TagAliasOperatorHelper.TagAliasBean tagAliasBean = new TagAliasOperatorHelper.TagAliasBean();
                tagAliasBean.action = TagAliasOperatorHelper.ACTION_DELETE;

                // The mobile number is read before the user info is cleared further down; if no
                // user info is stored, the alias is never set.
                if (UserInfoUtil.getUserInfo(AppContext.context) != null) {
                    tagAliasBean.alias = UserInfoUtil.getUserInfo(AppContext.context).getZysSupplierUserVo().getMobile();
                }

                tagAliasBean.isAliasAction = true;
                TagAliasOperatorHelper.getInstance().handleAction(AppContext.context, 0, tagAliasBean);

                // Must follow the alias lookup above, which reads the user info this call wipes.
                UserInfoUtil.clearUserInfo(AppContext.context);
                InspectionSPUtil.clearConfig();
                InspectionSPUtil.clearUserInfo();

                SpUtil.getInstace().save("Authorization", "");
                SpUtil.getInstace().save("faceUploadEnable", false);

                // Removing all pages first leaves the new LoginPiece as the only page in box 0.
                Boxes.getInstance().getBox(0).removeAllPieces();
                Boxes.getInstance().getBox(0).add(new LoginPiece());
            }
        });
    }

    @Override
    public void goHome() {
        // Remove every page except the main page
        for (GuiPiece piece : Boxes.getInstance().getBox(0).getPieces()) {
            // Every MainPiece is kept, so if box 0 holds more than one, all of them stay.
            if (piece instanceof MainPiece) {
                continue;
            }
            piece.remove();
        }
    }
}
