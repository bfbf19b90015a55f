/*
 * Shows a read-only detail page for one asset, filled once from the AssetInfoDto given to the
 * constructor. onCreateView first finds the views in initView and then fills them in setDate, so
 * the text fields exist before any text is written. Every field shows "--" when its value is null
 * or empty. The header's back area closes the page, and its home icon calls goHome on
 * AppContext.userTokenInvalidInputPort.
 */
package com.belvovio.smart_logistics.asset_admin_manage.asset_admin_outstorage.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvotro.android.block.gui.GuiPiece;
import com.belvovio.smart_logistics.AppContext;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.asset_manage.asset_info.gateway.dto.AssetInfoDto;

/**
 * 资产信息详情页面
 */
public class AssetInfoDetailPiece extends GuiPiece {
    private RelativeLayout layout_header_back;
    private TextView layout_header_title;
    private ImageView layout_header_home;

    private TextView assetCode;
    private TextView assetName;
    private TextView assetCompany;
    private TextView assetNowCompany;
    private TextView assetNowOrgName;
    private TextView assetNowUseUserName;
    private TextView assetStorageAddress;

    private AssetInfoDto assetInfoDto;

    /**
     * The DTO must not be null, because setDate reads it without a check. It is read only once,
     * when the view is created, so later changes to the DTO do not reach the screen.
     */
    public AssetInfoDetailPiece(AssetInfoDto assetInfoDto) {
        this.assetInfoDto = assetInfoDto;
    }

    @Override
    public boolean back() {
        return true;
    }

    @Override
    public int layout() {
        return R.layout.asset_info_detail_piece;
    }

    @Override
    public void onShown() {
        super.onShown();
    }

    @Override
    public void onCreateView(ViewGroup root, Context context) {
        super.onCreateView(root, context);
        // initView must run before setDate, because setDate writes into the TextView fields that
        // initView assigns.
        initView();
        setDate();
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so either one becomes "--". For example, a
     * missing user name shows "--" under 现使用人.
     */
    private void setDate() {
        assetCode.setText(TextUtils.isEmpty(assetInfoDto.getAssetCode()) ? "--" : assetInfoDto.getAssetCode()); // 资产编号
        assetName.setText(TextUtils.isEmpty(assetInfoDto.getAssetName()) ? "--" : assetInfoDto.getAssetName()); // 资产名称
        assetCompany.setText(TextUtils.isEmpty(assetInfoDto.getOwnerCompName()) ? "--" : assetInfoDto.getOwnerCompName()); // 归属公司
        assetNowCompany.setText(TextUtils.isEmpty(assetInfoDto.getUserCompName()) ? "--" : assetInfoDto.getUserCompName()); // 现使用公司
        assetNowOrgName.setText(TextUtils.isEmpty(assetInfoDto.getUserDeptName()) ? "--" : assetInfoDto.getUserDeptName()); // 现使用组织
        assetNowUseUserName.setText(TextUtils.isEmpty(assetInfoDto.getUserName()) ? "--" : assetInfoDto.getUserName()); // 现使用人
        // The test is inverted here, but the result is the same as on the lines above: the area's
        // full name, or "--".
        assetStorageAddress.setText(!TextUtils.isEmpty(assetInfoDto.getUserAreaFullName()) ? assetInfoDto.getUserAreaFullName() : "--"); // 所在区域
    }

    private void initView() {
        layout_header_back = findViewById(R.id.layout_header_back);
        // remove() closes this page and returns to whatever piece opened it.
        layout_header_back.setOnClickListener(v -> {
            remove();
        });

        layout_header_title = findViewById(R.id.layout_header_title);
        layout_header_title.setText("资产详情");
        layout_header_home = findViewById(R.id.layout_header_home);
        layout_header_home.setOnClickListener(v -> {
            AppContext.userTokenInvalidInputPort.goHome();
        });

        assetCode = findViewById(R.id.tv_asset_info_detail_code);
        assetName = findViewById(R.id.tv_asset_info_detail_name);
        assetCompany = findViewById(R.id.tv_asset_info_detail_company);
        assetNowCompany = findViewById(R.id.tv_asset_info_detail_now_company);
        assetNowOrgName = findViewById(R.id.tv_asset_info_detail_org_name);
        assetNowUseUserName = findViewById(R.id.tv_asset_info_detail_now_use_name);
        assetStorageAddress = findViewById(R.id.tv_asset_info_detail_storage_address);
    }
}
