/*
 * Shows one asset stock-check result as a detail screen and lets the user mark it as a loss or a
 * surplus, or delete it. onCreateView builds a ChangeCheckStatusUseCase that runs the request on
 * the network executor and reports back on the UI executor, through a presenter that calls this
 * class's ChangeCheckStatusView methods. setDate fills the text views from the AssetStockResultDto
 * and attaches the button handlers. initView chooses which buttons are visible from the record's
 * checkStatus and the isComplete flag. A successful change shows a toast and closes this piece
 * with Result.OK.
 */
package com.belvovio.smart_logistics.asset_admin_manage.asset_admin_checkstock.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syvotro.android.block.Result;
import com.syvotro.android.block.ResultCallback;
import com.syvotro.android.block.gui.GuiPiece;
import com.syvotro.android.block.gui.singleton.Boxes;
import com.belvovio.loading_dialog.LoadingDialog;
import com.belvovio.smart_logistics.AppContext;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.asset_admin_manage.asset_admin_checkstock.change_check_status.gateway.HttpChangeCheckStatusGateway;
import com.belvovio.smart_logistics.asset_admin_manage.asset_admin_checkstock.change_check_status.interactor.ChangeCheckStatusUseCase;
import com.belvovio.smart_logistics.asset_admin_manage.asset_admin_checkstock.change_check_status.ui.ChangeCheckStatusPresenter;
import com.belvovio.smart_logistics.asset_admin_manage.asset_admin_checkstock.change_check_status.ui.ChangeCheckStatusView;
import com.belvovio.smart_logistics.asset_admin_manage.asset_admin_checkstock.result.AssetStockResultDto;
import com.belvovio.smart_logistics.util.ToastCompat;
import com.melvenex.canteen.executor.ExecutorProvider;

public class AssetStockResultDetailPiece extends GuiPiece implements ChangeCheckStatusView {
    // result assetInfoDto
    private AssetStockResultDto assetInfoDto;

    /**
     * Null until onCreateView runs, so the click handlers attached in setDate depend on
     * onCreateView having run first.
     */
    private ChangeCheckStatusUseCase changeStatusUseCase;

    // 头部
    private RelativeLayout layout_header_back;
    private TextView layout_header_title;
    private ImageView layout_header_home;
    private ImageView layout_header_imgbtn;

    // 资产编号
    private TextView assetCode;
    // 资产名称
    private TextView assetName;
    // 资产规格
    private TextView assetSpc;
    // 类型
    private TextView assetType;
    // SN
    private TextView assetSn;
    // 计量单位
    private TextView assetUnit;
    // 区域
    private TextView assetArea;
    // 楼层地址
    private TextView assetStorageAddress;
    // 资产所属公司
    private TextView assetOwnerCompany;

    // 使用公司
    private TextView assetUseCompany;
    // 使用机构
    private TextView assetUseOrg;
    // 使用人
    private TextView assetUseUserName;

    // 存放地点(变更之后)
    private TextView assetChangeAfterStorageAddress;
    // 使用公司(变更之后)
    private TextView assetChangeAfterUseCompany;
    // 使用机构(变更之后)
    private TextView assetChangeAfterUseOrg;
    // 使用人(变更之后)
    private TextView assetChangeAfterUser;
    // 盘点人
    private TextView inventoryChecker;
    // 盘亏
    private TextView losses;
    // 盘盈
    private TextView surplus;
    // 资产完整  完整 -> 删除
    private TextView delete;

    /**
     * When true, initView hides all three action buttons and the edit button and shows the home
     * button, overriding whatever the checkStatus branch chose.
     */
    private boolean isComplete = false;  // 是否是 完整盘点结果发起的

    /**
     * Only stores the arguments; the views do not exist until onCreateView.
     */
    public AssetStockResultDetailPiece(AssetStockResultDto data, boolean isComplete) {
        this.assetInfoDto = data;
        this.isComplete = isComplete;
    }

    @Override
    public void onShown() {
        super.onShown();
    }

    @Override
    public void onCreateView(ViewGroup parent, Context context) {
        super.onCreateView(parent, context);
        // The presenter gets this piece, so results from the network call come back through
        // showLoading, hideLoading, changeStatusFailed and changeStatusSucceed.
        changeStatusUseCase = new ChangeCheckStatusUseCase(
                new HttpChangeCheckStatusGateway(),
                ExecutorProvider.getInstance().networkExecutor(),
                ExecutorProvider.getInstance().uiExecutor(),
                new ChangeCheckStatusPresenter(this)
        );
        // initView must run before setDate, because setDate writes to the views and listeners that
        // initView looks up; in the other order the view fields would still be null.
        initView();
        setDate();
    }

    /**
     * TextUtils.isEmpty is true for both null and "", so either case shows "--". Each call also
     * reattaches the listeners, replacing the earlier ones rather than adding more, so calling it
     * again after an edit is harmless.
     */
    void setDate() {
        assetCode.setText(TextUtils.isEmpty(assetInfoDto.assetCode) ? "--" : assetInfoDto.assetCode);
        assetName.setText(TextUtils.isEmpty(assetInfoDto.assetName) ? "--" : assetInfoDto.assetName);
        assetSpc.setText(TextUtils.isEmpty(assetInfoDto.assetSpec) ? "--" : assetInfoDto.assetSpec);
        // The field labelled as type shows the asset's brand value.
        assetType.setText(TextUtils.isEmpty(assetInfoDto.assetBrand) ? "--" : assetInfoDto.assetBrand);
        assetSn.setText(TextUtils.isEmpty(assetInfoDto.assetSn) ? "--" : assetInfoDto.assetSn);
        assetUnit.setText(TextUtils.isEmpty(assetInfoDto.assetUnit) ? "--" : assetInfoDto.assetUnit);
        assetArea.setText(TextUtils.isEmpty(assetInfoDto.userAreaName) ? "--" : assetInfoDto.userAreaName);
        assetStorageAddress.setText(TextUtils.isEmpty(assetInfoDto.userAddress) ? "--" : assetInfoDto.userAddress);
        assetOwnerCompany.setText(TextUtils.isEmpty(assetInfoDto.ownerCompName) ? "--" : assetInfoDto.ownerCompName);
        assetUseCompany.setText(TextUtils.isEmpty(assetInfoDto.userCompName) ? "--" : assetInfoDto.userCompName);
        assetUseOrg.setText(TextUtils.isEmpty(assetInfoDto.userDeptName) ? "--" : assetInfoDto.userDeptName);
        assetUseUserName.setText(TextUtils.isEmpty(assetInfoDto.userName) ? "--" : assetInfoDto.userName);
        assetChangeAfterStorageAddress.setText(TextUtils.isEmpty(assetInfoDto.modifyUserAddress) ? "--" : assetInfoDto.modifyUserAddress);
        assetChangeAfterUseCompany.setText(TextUtils.isEmpty(assetInfoDto.modifyUserCompName) ? "--" : assetInfoDto.modifyUserCompName);
        assetChangeAfterUseOrg.setText(TextUtils.isEmpty(assetInfoDto.modifyUserDeptName) ? "--" : assetInfoDto.modifyUserDeptName);
        assetChangeAfterUser.setText(TextUtils.isEmpty(assetInfoDto.modifyUserName) ? "--" : assetInfoDto.modifyUserName);
        // The test is written the other way round but has the same effect as the lines above: "--"
        // for a null or empty name.
        inventoryChecker.setText(!TextUtils.isEmpty(assetInfoDto.checkUserName) ? assetInfoDto.checkUserName : "--");
        // The loss button sends status "4". initView hides this button when checkStatus is already
        // "4", so a record is not marked as a loss twice.
        losses.setOnClickListener(v -> changeStatusUseCase.changeStatus(assetInfoDto.recordId, assetInfoDto.resultId, "4"));
        // Delete sends no status code, only the two ids. In the checkStatus branches it is made
        // visible only for status "3".
        delete.setOnClickListener(v -> changeStatusUseCase.delete(assetInfoDto.recordId, assetInfoDto.resultId));
        // The surplus button sends status "2", matching the checkStatus value for which initView
        // hides it. For example, a record with status "2" shows only the loss button, which would
        // send "4".
        surplus.setOnClickListener(v -> changeStatusUseCase.changeStatus(assetInfoDto.recordId, assetInfoDto.resultId, "2"));

        layout_header_imgbtn.setOnClickListener(v -> {
            // The edit piece opens on top of this one in box 0. Only a Result.OK reply triggers
            // setDate again; any other result leaves the shown fields unchanged.
            Boxes.getInstance().getBox(0).add(new AssetEditStockResultPiece(assetInfoDto), new ResultCallback<GuiPiece>() {
                @Override
                public void onResult(Result result, GuiPiece piece) {
                    if (result == Result.OK) {
                        setDate();
                    }
                }
            });
        });
    }

    private void initView() {
        layout_header_back = (RelativeLayout) findViewById(R.id.layout_header_back);
        // The back arrow closes the piece without a result, so the opener's callback does not
        // receive OK.
        layout_header_back.setOnClickListener(v -> remove());
        layout_header_title = (TextView) findViewById(R.id.layout_header_title);
        layout_header_title.setText("资产盘点详情");
        layout_header_home = (ImageView) findViewById(R.id.layout_header_home);
        // Reachable only when isComplete is true; otherwise the block at the end of initView hides
        // this button.
        layout_header_home.setOnClickListener(v -> {
            AppContext.userTokenInvalidInputPort.goHome();
        });
        layout_header_home.setVisibility(View.GONE);
        layout_header_imgbtn = (ImageView) findViewById(R.id.layout_header_imgbtn);
        // The edit button starts out visible and is hidden again in the isComplete branch below.
        layout_header_imgbtn.setImageResource(R.mipmap.ic_edit);
        layout_header_imgbtn.setVisibility(View.VISIBLE);

        assetCode = (TextView) findViewById(R.id.tv_asset_stock_detail_code);
        assetName = (TextView) findViewById(R.id.tv_asset_stock_detail_name);
        assetSpc = (TextView) findViewById(R.id.tv_asset_stock_detail_spc);
        assetType = (TextView) findViewById(R.id.tv_asset_stock_detail_type);
        assetSn = (TextView) findViewById(R.id.tv_asset_stock_detail_sn);
        assetUnit = (TextView) findViewById(R.id.tv_asset_stock_detail_unit);
        assetArea = (TextView) findViewById(R.id.tv_asset_stock_detail_area);
        assetStorageAddress = (TextView) findViewById(R.id.tv_asset_stock_detail_storange_address);
        assetOwnerCompany = (TextView) findViewById(R.id.tv_asset_stock_detail_owner_company);

        assetUseCompany = (TextView) findViewById(R.id.tv_asset_stock_detail_use_company);
        assetUseOrg = (TextView) findViewById(R.id.tv_asset_stock_detail_use_org_name);
        assetUseUserName = (TextView) findViewById(R.id.tv_asset_stock_detail_use_name);

        assetChangeAfterStorageAddress = (TextView) findViewById(R.id.tv_asset_stock_detail_change_after_storage_address);
        assetChangeAfterUseCompany = (TextView) findViewById(R.id.tv_asset_stock_detail_chage_after_use_company);
        assetChangeAfterUseOrg = (TextView) findViewById(R.id.tv_asset_stock_detail_chage_after_use_org_name);
        assetChangeAfterUser = (TextView) findViewById(R.id.tv_asset_stock_detail_change_after_use_name);
        inventoryChecker = (TextView) findViewById(R.id.piece_asset_stock_detail_inventory_checker);

        losses = (TextView) findViewById(R.id.piece_asset_stock_detail_losses);
        delete = (TextView) findViewById(R.id.piece_asset_stock_detail_delete);
        surplus = (TextView) findViewById(R.id.piece_asset_stock_detail_surplus);

        // Status "2" hides surplus, "4" hides losses, and "3" shows only delete. For any other
        // value the three buttons keep the visibility set in the layout file.
        if ("2".equals(assetInfoDto.checkStatus)) {
            surplus.setVisibility(View.GONE);
        } else if ("3".equals(assetInfoDto.checkStatus)) {
            delete.setVisibility(View.VISIBLE);
            surplus.setVisibility(View.GONE);
            losses.setVisibility(View.GONE);
        } else if ("4".equals(assetInfoDto.checkStatus)) {
            losses.setVisibility(View.GONE);
        }

        // This runs after the status branches, so in complete mode no action button stays visible
        // whatever the status is.
        if (isComplete) {
            layout_header_imgbtn.setVisibility(View.GONE);
            layout_header_home.setVisibility(View.VISIBLE);
            delete.setVisibility(View.GONE);
            surplus.setVisibility(View.GONE);
            losses.setVisibility(View.GONE);
        } else {
            layout_header_imgbtn.setVisibility(View.VISIBLE);
            layout_header_home.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean back() {
        return true;
    }

    @Override
    public int layout() {
        return R.layout.asset_stock_detail_piece;
    }

    /**
     * Holds the dialog opened by the most recent showLoading, so hideLoading can find it again.
     */
    private LoadingDialog loadingDialog;

    @Override
    public void showLoading(String msg) {
        // A new dialog is created on every call and replaces the reference held here.
        loadingDialog = new LoadingDialog(msg);
        Boxes.getInstance().getBox(0).add(loadingDialog);
    }

    @Override
    public void hideLoading() {
        // Removes only the dialog from the latest showLoading, and does nothing if no dialog has
        // been shown yet.
        if (loadingDialog != null)
            Boxes.getInstance().getBox(0).remove(loadingDialog);
    }

    @Override
    public void changeStatusFailed(String msg) {
        // On failure the piece stays open with its buttons active, so the user can try the action
        // again.
        ToastCompat.makeText(getContext(), msg, Toast.LENGTH_LONG).show();
    }

    @Override
    public void changeStatusSucceed() {
        ToastCompat.makeText(getContext(), "操作成功", Toast.LENGTH_LONG).show();
        // Passes Result.OK to whoever opened this piece, in the same way that this piece refreshes
        // itself when AssetEditStockResultPiece returns OK.
        remove(Result.OK);
    }
}
