/*
 * Screen actions the repulse presenter drives; failure carries the message from the server reply
 * or the exception.
 */
package com.belvovio.smart_logistics.asset_admin_manage.asset_admin_allot.allot_confirm.repulse.ui;

public interface RepulseAssetView {
    void showLoading(String message);
    void hideLoading();
    void repulseFailed(String message);
    void repulseAssetSucceed();
}
