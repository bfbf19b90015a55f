/*
 * Shows the read-only details of one asset, which is handed in through the constructor and read
 * only when onCreateView runs. onCreateView sizes the top spacer, wires the header's back button
 * to close this piece and its home button to the app-wide home action, then fills seven text
 * fields from the stored AssetInfoDto. Every displayed value goes through
 * CommonUtil.formatEmptyString, so that helper alone decides how missing values appear.
 */
package com.belvovio.smart_logistics.asset_admin_manage.asset_admin_borrow_and_return.detail;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvotro.android.block.gui.GuiPiece;
import com.belvovio.smart_logistics.AppContext;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.asset_manage.asset_info.gateway.dto.AssetInfoDto;
import com.belvovio.smart_logistics.util.CommonUtil;
import com.belvovio.smart_logistics.util.DensityUtils;

public class AssetBorrowAndReturnAssetDetailPiece extends GuiPiece {


    private RelativeLayout layout_header_back;
    private ImageView layout_header_home;
    private TextView layout_header_title;

    private TextView code;
    private TextView name;
    private TextView belongCompany;
    private TextView currentCompany;
    private TextView currentDep;
    private TextView currentUser;
    private TextView place;

    /**
     * Set once by the constructor and read only in onCreateView; a null value makes onCreateView
     * throw at the first getter call, after the header has already been wired.
     */
    private AssetInfoDto assetInfo;

    public AssetBorrowAndReturnAssetDetailPiece(AssetInfoDto assetInfo) {
        this.assetInfo = assetInfo;
    }

    @Override
    public int layout() {
        // Reuses the archives asset-detail layout, so every id looked up in onCreateView must
        // exist in that layout or findViewById returns null and the following call throws.
        return R.layout.asset_admin_archives_asset_detail_piece;
    }

    @Override
    public boolean back() {
        return true;
    }

    @Override
    public void onCreateView(ViewGroup parent, Context context) {
        super.onCreateView(parent, context);

        // Sets the spacer's height to the value from DensityUtils.getStatusBarHeight, so the
        // header below starts under that space.
        View view_main_top = findViewById(R.id.view_top);
        ViewGroup.LayoutParams layoutParams = view_main_top.getLayoutParams();
        layoutParams.height = DensityUtils.getStatusBarHeight(getContext());
        view_main_top.setLayoutParams(layoutParams);

        layout_header_back = findViewById(R.id.layout_header_back);
        // Back closes this piece by removing it, rather than handing control to any other screen.
        layout_header_back.setOnClickListener(v -> remove());

        layout_header_title = findViewById(R.id.layout_header_title);
        layout_header_title.setText("资产详情");

        layout_header_home = findViewById(R.id.layout_header_home);
        // Home goes through AppContext.userTokenInvalidInputPort.goHome(), the same route the
        // borrow-record screen uses.
        layout_header_home.setOnClickListener(v -> AppContext.userTokenInvalidInputPort.goHome());

        code = findViewById(R.id.piece_borrow_and_return_asset_detail_code);
        name = findViewById(R.id.piece_borrow_and_return_asset_detail_name);
        belongCompany = findViewById(R.id.piece_borrow_and_return_asset_detail_belong_company);
        currentCompany = findViewById(R.id.piece_borrow_and_return_asset_detail_current_company);
        currentDep = findViewById(R.id.piece_borrow_and_return_asset_detail_current_dep);
        currentUser = findViewById(R.id.piece_borrow_and_return_asset_detail_current_user);
        place = findViewById(R.id.piece_borrow_and_return_asset_detail_place);

        // The fields are filled in the same order they were looked up; each maps one DTO getter to
        // one view.
        code.setText(CommonUtil.formatEmptyString(assetInfo.getAssetCode()));
        name.setText(CommonUtil.formatEmptyString(assetInfo.getAssetName()));
        belongCompany.setText(CommonUtil.formatEmptyString(assetInfo.getOwnerCompName()));
        currentCompany.setText(CommonUtil.formatEmptyString(assetInfo.getUserCompName()));
        currentDep.setText(CommonUtil.formatEmptyString(assetInfo.getUserDeptName()));
        currentUser.setText(CommonUtil.formatEmptyString(assetInfo.getUserName()));
        place.setText(CommonUtil.formatEmptyString(assetInfo.getUserAddress()));

    }
}
