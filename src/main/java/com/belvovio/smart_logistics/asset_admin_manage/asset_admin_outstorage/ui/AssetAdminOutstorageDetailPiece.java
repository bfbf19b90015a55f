/*
 * Builds a read-only detail screen for one out-of-storage record. The constructor turns the
 * AssetAdminOutstorageDto into an OutstorageDetailViewModel of display strings and wraps the
 * record's asset list in an AssetDataAdapter. When the view is created, initView looks up the
 * widgets and attaches the adapter, setDate copies the view-model strings into them and shows or
 * hides the asset list, and listener opens an AssetInfoDetailPiece for a tapped row. The view
 * model and adapter exist before any view does, so the view steps only read them.
 */
package com.belvovio.smart_logistics.asset_admin_manage.asset_admin_outstorage.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syvotro.android.block.gui.GuiPiece;
import com.syvotro.android.block.gui.singleton.Boxes;
import com.belvovio.smart_logistics.AppContext;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.asset_admin_manage.asset_admin_outstorage.gateway.AssetAdminOutstorageDto;
import com.belvovio.smart_logistics.asset_admin_manage.asset_admin_outstorage.gateway.AssetDataAdapter;
import com.belvovio.smart_logistics.asset_manage.asset_info.gateway.dto.AssetInfoDto;
import com.belvovio.smart_logistics.util.DensityUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class AssetAdminOutstorageDetailPiece extends GuiPiece {

    /**
     * The record passed to the constructor; it is read only while the view model is being filled.
     */
    private AssetAdminOutstorageDto outstorageDto;
    private OutstorageDetailViewModel viewModel;
    /**
     * Day-precision pattern for handlerTime, so hours and minutes are dropped from the shown date.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private AssetDataAdapter assetDataAdapter;

    private RelativeLayout layout_header_back;   //退回按钮
    private TextView layout_header_title;  //title
    private ImageView layout_header_home;   //go to home

    private TextView labelOrderId; //领用单号
    private TextView orderId;
    private TextView labelInitiator; //领用人
    private TextView initiator;
    private TextView labelDate; //领用日期
    private TextView date;
    private TextView labelUseCompany; //领用后使用公司
    private TextView useCompany;
    private TextView labelOrgName; //领用后使用部门
    private TextView orgName;
    private TextView labelArea; //领用后区域
    private TextView area;
    private TextView labelStorageAddress; //领用后存放地址
    private TextView storageAddress;
    private TextView labelHandleName; //领用处理人
    private TextView handleName;
    private TextView remarks; //备注
    private View assetsView; //是否隐藏领用资产列表
    private RecyclerView assetsRecyclerView; //领用资产列表

    /**
     * Conversion runs here, before onCreateView, so setDate and the click handler always find a
     * filled view model. The adapter receives the same asset list object that the view model
     * keeps.
     */
    public AssetAdminOutstorageDetailPiece(AssetAdminOutstorageDto assetAdminOutstorageDtoUnVerify) {
        this.outstorageDto = assetAdminOutstorageDtoUnVerify;
        dtoToOutstorageDetailViewModelConvert();
        assetDataAdapter = new AssetDataAdapter(assetAdminOutstorageDtoUnVerify.assetInfoList);
    }

    /**
     * Label texts depend on operType: "LY" selects one set of eight labels and "TK" the other. Any
     * other value, including null, leaves all eight labels unset, because equals is called on the
     * literal and cannot throw.
     */
    private void dtoToOutstorageDetailViewModelConvert() {
        viewModel = new OutstorageDetailViewModel();

        if ("LY".equals(outstorageDto.operType)) {
            viewModel.labelOrderId = "领用单号";
            viewModel.labelInitiator = "领用人";
            viewModel.labelDate = "领用日期";
            viewModel.labelUseCompany = "领用后使用公司";
            viewModel.labelOrgName = "领用后使用部门";
            viewModel.labelArea = "领用后区域";
            viewModel.labelStorageAddress = "领用后存放地址";
            viewModel.labelHandleName = "领用处理人";
        } else if ("TK".equals(outstorageDto.operType)) {
            viewModel.labelOrderId = "退库单号";
            viewModel.labelInitiator = "退库人";
            viewModel.labelDate = "退库日期";
            viewModel.labelUseCompany = "退库后使用公司";
            viewModel.labelOrgName = "退库后使用部门";
            viewModel.labelArea = "退库后区域";
            viewModel.labelStorageAddress = "退库后存放地址";
            viewModel.labelHandleName = "退库处理人";
        }
        // TextUtils.isEmpty is true for both null and "", so a recordId of null or "" is shown as
        // "--"; the same fallback applies to every text field below.
        viewModel.orderId = TextUtils.isEmpty(outstorageDto.recordId) ? "--" : outstorageDto.recordId;
        viewModel.initiator = TextUtils.isEmpty(outstorageDto.userName) ? "--" : outstorageDto.userName;
        // handlerTime goes to Date as epoch milliseconds with no empty fallback, so a zero value
        // renders as the first day of the epoch in the device time zone instead of "--".
        viewModel.date = dateFormat.format(new Date(outstorageDto.handlerTime));
        viewModel.useCompany = TextUtils.isEmpty(outstorageDto.userCompName) ? "--" : outstorageDto.userCompName;
        viewModel.orgName = TextUtils.isEmpty(outstorageDto.userDeptName) ? "--" : outstorageDto.userDeptName;
        viewModel.area = TextUtils.isEmpty(outstorageDto.userAreaName) ? "--" : outstorageDto.userAreaName;
        viewModel.storageAddress = TextUtils.isEmpty(outstorageDto.userAddress) ? "--" : outstorageDto.userAddress;
        viewModel.handleName = TextUtils.isEmpty(outstorageDto.handlerName) ? "--" : outstorageDto.handlerName;
        // Same "--" fallback as above, written with the condition inverted.
        viewModel.remarks = !TextUtils.isEmpty(outstorageDto.remark) ? outstorageDto.remark : "--";
        // Shared rather than copied, so a row position from the adapter indexes the same item in
        // this list.
        viewModel.assetInfoList = outstorageDto.assetInfoList;
    }

    @Override
    public int layout() {
        return R.layout.asset_admin_outstorage_detail_piece;
    }


    @Override
    public void onShown() {
        super.onShown();
    }


    @Override
    public void onCreateView(ViewGroup viewGroup, Context context) {
        super.onCreateView(viewGroup, context);
        initView();
        setDate();
        listener();
    }

    private void listener() {
        // A tapped row opens that asset's detail by adding a new AssetInfoDetailPiece to box 0 of
        // Boxes.
        assetDataAdapter.setOnItemClickListener((adapter, view, position) -> {
            // -1 is RecyclerView's no-position value, given when the row is no longer bound;
            // indexing the list with it would throw.
            if (position == -1) return;
            // The size check keeps get from running on an empty list; any other position is taken
            // as valid because the adapter displays this same list.
            if (viewModel.assetInfoList.size() > 0) {
                AssetInfoDto assetInfoDto = viewModel.assetInfoList.get(position);
                if (assetInfoDto != null) {
                    Boxes.getInstance().getBox(0).add(new AssetInfoDetailPiece(assetInfoDto));
                }
            }
        });
    }

    /**
     * Copies the prepared strings straight into the widgets; all fallbacks and label choices were
     * already made during conversion.
     */
    private void setDate() {
        labelOrderId.setText(viewModel.labelOrderId);
        orderId.setText(viewModel.orderId);
        labelInitiator.setText(viewModel.labelInitiator);
        initiator.setText(viewModel.initiator);
        labelDate.setText(viewModel.labelDate);
        date.setText(viewModel.date);
        labelUseCompany.setText(viewModel.labelUseCompany);
        useCompany.setText(viewModel.useCompany);
        labelOrgName.setText(viewModel.labelOrgName);
        orgName.setText(viewModel.orgName);
        labelArea.setText(viewModel.labelArea);
        area.setText(viewModel.area);
        labelStorageAddress.setText(viewModel.labelStorageAddress);
        storageAddress.setText(viewModel.storageAddress);
        labelHandleName.setText(viewModel.labelHandleName);
        handleName.setText(viewModel.handleName);
        remarks.setText(viewModel.remarks);
        // An empty asset list hides the whole list container instead of leaving an empty
        // RecyclerView on screen.
        if (viewModel.assetInfoList.size()<=0) {
            assetsView.setVisibility(View.GONE);
        } else {
            assetsView.setVisibility(View.VISIBLE);
        }
    }

    private void initView() {
        // Status-bar spacer: the top view is resized to the status bar height so the header below
        // it is not covered.
        View view_main_top = findViewById(R.id.view_top);
        ViewGroup.LayoutParams params = view_main_top.getLayoutParams();
        params.height = DensityUtils.getStatusBarHeight(getContext());
        view_main_top.setLayoutParams(params);
        layout_header_back = findViewById(R.id.layout_header_back);
        // The back button removes this piece.
        layout_header_back.setOnClickListener(view -> this.remove());
        layout_header_title = findViewById(R.id.layout_header_title);
        layout_header_title.setText("领用单详情");
        layout_header_home = findViewById(R.id.layout_header_home);
        // The home button leaves navigation to AppContext.userTokenInvalidInputPort.goHome().
        layout_header_home.setOnClickListener(view -> AppContext.userTokenInvalidInputPort.goHome());

        labelOrderId = findViewById(R.id.label_tv_asset_admin_outstorage_detail_orderid);
        orderId = findViewById(R.id.tv_asset_admin_outstorage_detail_orderid);
        labelInitiator = findViewById(R.id.label_tv_asset_admin_outstorage_detail_initiator);
        initiator = findViewById(R.id.tv_asset_admin_outstorage_detail_initiator);
        labelDate = findViewById(R.id.label_tv_asset_admin_outstorage_detail_date);
        date = findViewById(R.id.tv_asset_admin_outstorage_detail_date);
        labelUseCompany = findViewById(R.id.label_tv_asset_admin_outstorage_detail_use_company);
        useCompany = findViewById(R.id.tv_asset_admin_outstorage_detail_use_company);
        labelOrgName = findViewById(R.id.label_tv_asset_admin_outstorage_detail_org_name);
        orgName = findViewById(R.id.tv_asset_admin_outstorage_detail_org_name);
        labelArea = findViewById(R.id.label_tv_asset_admin_outstorage_detail_area);
        area = findViewById(R.id.tv_asset_admin_outstorage_detail_area);
        labelStorageAddress = findViewById(R.id.label_tv_asset_admin_outstorage_detail_storage_address);
        storageAddress = findViewById(R.id.tv_asset_admin_outstorage_detail_storage_address);
        labelHandleName = findViewById(R.id.label_tv_asset_admin_outstorage_detail_handle_name);
        handleName = findViewById(R.id.tv_asset_admin_outstorage_detail_handle_name);
        remarks = findViewById(R.id.tv_asset_admin_outstorage_detail_remarks);
        assetsView = findViewById(R.id.ll_asset_admin_outstorage_detail_orderfollow);
        assetsRecyclerView = findViewById(R.id.rv_asset_admin_outstorage_detail_orderfollow); //  资产列表
        LinearLayoutManager linearLayout = new LinearLayoutManager(getContext());
        linearLayout.setOrientation(LinearLayoutManager.VERTICAL);
        assetsRecyclerView.setLayoutManager(linearLayout);
        // Tells RecyclerView that changes in its items will not change its own size, so it can
        // skip relayout of its parent when items change.
        assetsRecyclerView.setHasFixedSize(true);
        assetsRecyclerView.setAdapter(assetDataAdapter);
        assetDataAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean back() {
        return true;
    }


}
