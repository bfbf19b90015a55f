/*
 * Shows the detail screen for one asset in-storage record. The constructor only stores the record;
 * onCreateView binds the views, fills the basic-info, maintenance and picture sections straight
 * from that record, and then starts a request for the asset's extended properties. The request
 * goes through a use case given the network and UI executors, and a presenter that reports back to
 * this piece through the GetAssetInfoDetailView callbacks (showLoading, hideLoading,
 * showErrorMessage, getAssetDetailSucceed). The loading dialog and the records screen are both
 * pushed onto box 0 of the Boxes singleton. The extended-property section is hidden when the
 * response carries no properties.
 */
package com.belvovio.smart_logistics.asset_admin_manage.asset_admin_instorage.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syvotro.android.block.gui.GuiPiece;
import com.syvotro.android.block.gui.singleton.Boxes;
import com.belvovio.loading_dialog.LoadingDialog;
import com.belvovio.smart_logistics.AppContext;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.asset_admin_manage.AssetSourceEnum;
import com.belvovio.smart_logistics.asset_admin_manage.asset_admin_instorage.adapter.AssetInstorageInDetailImgAdapter;
import com.belvovio.smart_logistics.asset_admin_manage.asset_admin_instorage.adapter.CommonDetailAdapter;
import com.belvovio.smart_logistics.asset_admin_manage.asset_admin_instorage.entity.CommonDetailItemEntity;
import com.belvovio.smart_logistics.asset_admin_manage.asset_admin_instorage.records.AssetInstorageInRecordsPiece;
import com.belvovio.smart_logistics.asset_manage.asset_info.gateway.dto.AssetInfoDto;
import com.belvovio.smart_logistics.asset_manage.asset_info_detail.gateway.HttpGetAssetInfoDetailGateway;
import com.belvovio.smart_logistics.asset_manage.asset_info_detail.gateway.dto.ExtPropListDto;
import com.belvovio.smart_logistics.asset_manage.asset_info_detail.interactor.GetAssetInfoDetailUseCase;
import com.belvovio.smart_logistics.asset_manage.asset_info_detail.ui.GetAssetInfoDetailPresenter;
import com.belvovio.smart_logistics.asset_manage.asset_info_detail.ui.GetAssetInfoDetailView;
import com.belvovio.smart_logistics.util.CommonUtil;
import com.belvovio.smart_logistics.util.DensityUtils;
import com.belvovio.smart_logistics.util.ToastCompat;
import com.melvenex.canteen.executor.ExecutorProvider;
import com.melvenex.canteen.log.singleton.Logs;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements GetAssetInfoDetailView so that the presenter built in onCreateView can call back into
 * this piece.
 */
public class AssetInstorageInDetailPiece extends GuiPiece implements GetAssetInfoDetailView {
    private RelativeLayout layout_header_back;
    private TextView layout_header_title;
    private ImageView layout_header_home;
    private EditText remark;
    private RecyclerView rv_asset_admin_instorage_indetail_info, rv_asset_admin_instorage_indetail_img, rv_asset_admin_instorage_indetail_service;
    private EditText et_asset_admin_instorage_indetail_serviceremark;
    private LinearLayout ll_asset_admin_instorage_indetail_record;

    private LinearLayout extendLayout;
    private RecyclerView extendRecycler;

    private LoadingDialog loadingDialog;
    /**
     * Year-month-day pattern, shared by the purchase-date row and the maintenance-expiry row.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Kept as a field and cleared at the start of each rebuild, so calling createAssetInfoItemList
     * again replaces the rows instead of appending duplicates; this same list instance is handed
     * to assetInfoAdapter.
     */
    private List<CommonDetailItemEntity> assetInfoItemList = new ArrayList<>();

    /**
     * Source of every static row. Its asset id keys both the detail request and the records
     * screen, so it must not be null when onCreateView runs.
     */
    private AssetInfoDto instorageDto;//入库单数据

    /**
     * All three adapters start with empty lists in initView and are filled later, the first two by
     * createAssetInfoItemList and the extended one only by getAssetDetailSucceed.
     */
    private CommonDetailAdapter assetInfoAdapter, assetServiceAdapter, assetExtendAdapter;
    private AssetInstorageInDetailImgAdapter assetInstorageInDetailImgAdapter;
    private GetAssetInfoDetailUseCase detailUseCase;//获取详情

    /**
     * Stores the record only; views and the use case are not created until onCreateView.
     */
    public AssetInstorageInDetailPiece(AssetInfoDto instorageDto) {
        this.instorageDto = instorageDto;
    }

    @Override
    public int layout() {
        return R.layout.asset_admin_instorage_indetail_piece;
    }

    @Override
    public boolean back() {
        return true;
    }

    @Override
    public void onCreateView(ViewGroup container, Context context) {
        // The order matters: initView creates the adapters that initData fills, and the use case
        // is built last so that its callbacks find extendLayout and assetExtendAdapter already
        // bound.
        super.onCreateView(container, context);
        initView();
        initData();

        detailUseCase = new GetAssetInfoDetailUseCase(
                new HttpGetAssetInfoDetailGateway(),
                ExecutorProvider.getInstance().networkExecutor(),
                ExecutorProvider.getInstance().uiExecutor(),
                new GetAssetInfoDetailPresenter(this));
        // Requested by asset id only; the extended rows arrive later through getAssetDetailSucceed
        // or showErrorMessage.
        detailUseCase.getAssetDetail(instorageDto.getAssetId());
    }

    private void initView() {
        // Sizes the top spacer to the status-bar height so the header is drawn below the status
        // bar.
        View view_main_top = findViewById(R.id.view_top);
        ViewGroup.LayoutParams layoutParams = view_main_top.getLayoutParams();
        layoutParams.height = DensityUtils.getStatusBarHeight(getContext());
        view_main_top.setLayoutParams(layoutParams);

        layout_header_back = findViewById(R.id.layout_header_back);
        // Back closes this piece, while home is delegated to the app-wide handler.
        layout_header_back.setOnClickListener(v -> remove());
        layout_header_title = findViewById(R.id.layout_header_title);
        layout_header_title.setText("入库单详情");
        layout_header_home = findViewById(R.id.layout_header_home);
        layout_header_home.setOnClickListener(v -> AppContext.userTokenInvalidInputPort.goHome());

        rv_asset_admin_instorage_indetail_info = findViewById(R.id.rv_asset_admin_instorage_indetail_info);
        remark = findViewById(R.id.et_asset_admin_instorage_indetail_remark);
        rv_asset_admin_instorage_indetail_img = findViewById(R.id.rv_asset_admin_instorage_indetail_img);
        rv_asset_admin_instorage_indetail_service = findViewById(R.id.rv_asset_admin_instorage_indetail_service);
        et_asset_admin_instorage_indetail_serviceremark = findViewById(R.id.et_asset_admin_instorage_indetail_serviceremark);
        ll_asset_admin_instorage_indetail_record = findViewById(R.id.ll_asset_admin_instorage_indetail_record);

        extendLayout = findViewById(R.id.ll_asset_admin_instorage_indetail_extend);
        extendRecycler = findViewById(R.id.rv_asset_admin_instorage_indetail_extend);
        extendRecycler.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        assetExtendAdapter = new CommonDetailAdapter(new ArrayList<>());
        extendRecycler.setAdapter(assetExtendAdapter);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        rv_asset_admin_instorage_indetail_info.setLayoutManager(linearLayoutManager);
        assetInfoAdapter = new CommonDetailAdapter(new ArrayList<>());
        rv_asset_admin_instorage_indetail_info.setAdapter(assetInfoAdapter);

        rv_asset_admin_instorage_indetail_service.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        assetServiceAdapter = new CommonDetailAdapter(new ArrayList<>());
        rv_asset_admin_instorage_indetail_service.setAdapter(assetServiceAdapter);

        // Three columns, with vertical scrolling turned off so the picture grid does not scroll on
        // its own.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        rv_asset_admin_instorage_indetail_img.setLayoutManager(gridLayoutManager);
        // RTL direction makes the grid fill each row from the right edge, so a single picture
        // lands in the rightmost cell.
        rv_asset_admin_instorage_indetail_img.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        assetInstorageInDetailImgAdapter = new AssetInstorageInDetailImgAdapter(new ArrayList<>());
        rv_asset_admin_instorage_indetail_img.setAdapter(assetInstorageInDetailImgAdapter);

        // Opens the in-storage records screen for the same asset id on box 0, on top of this
        // piece.
        ll_asset_admin_instorage_indetail_record.setOnClickListener(v -> Boxes.getInstance().getBox(0).add(new AssetInstorageInRecordsPiece(instorageDto.getAssetId())));

    }

    private void initData() {
        createAssetInfoItemList();
    }

    /**
     * Builds the static sections from instorageDto alone; it needs no network data, so it can run
     * before the detail request.
     */
    private void createAssetInfoItemList() {
        assetInfoItemList.clear();
        assetInfoItemList.add(new CommonDetailItemEntity("资产分类", CommonUtil.formatEmptyString(instorageDto.getAssetTypeName())));
        assetInfoItemList.add(new CommonDetailItemEntity("资产名称", CommonUtil.formatEmptyString(instorageDto.getAssetName())));
        assetInfoItemList.add(new CommonDetailItemEntity("资产编码", CommonUtil.formatEmptyString(instorageDto.getAssetCode())));
        assetInfoItemList.add(new CommonDetailItemEntity("计量单位", CommonUtil.formatEmptyString(instorageDto.getAssetUnit())));
        assetInfoItemList.add(new CommonDetailItemEntity("品牌", CommonUtil.formatEmptyString(instorageDto.getAssetBrand())));
        assetInfoItemList.add(new CommonDetailItemEntity("规格型号", CommonUtil.formatEmptyString(instorageDto.getAssetSpec())));
        assetInfoItemList.add(new CommonDetailItemEntity("SN号", CommonUtil.formatEmptyString(instorageDto.getAssetSn())));
        assetInfoItemList.add(new CommonDetailItemEntity("所属公司", CommonUtil.formatEmptyString(instorageDto.getOwnerCompName())));
        assetInfoItemList.add(new CommonDetailItemEntity("存放位置", CommonUtil.formatEmptyString(instorageDto.getUserAddress())));
        assetInfoItemList.add(new CommonDetailItemEntity("管理员", CommonUtil.formatEmptyString(instorageDto.getKeeperName())));
        assetInfoItemList.add(new CommonDetailItemEntity("来源", CommonUtil.formatEmptyString(AssetSourceEnum.getName(instorageDto.getAssetSource()))));
        // The record's creation time is what is shown as the purchase date.
        assetInfoItemList.add(new CommonDetailItemEntity("购入日期", CommonUtil.formatEmptyString(dateFormat.format(instorageDto.getCreateTime()))));
        assetInfoItemList.add(new CommonDetailItemEntity("使用年限（月）", CommonUtil.formatEmptyString(String.valueOf(instorageDto.getAssetServiceLife()))));
        // The price is divided by 100, so the stored value is in hundredths; for example, 12345
        // becomes the double 123.45 and prints as "123.45", while 10000 prints as "100.0".
        assetInfoItemList.add(new CommonDetailItemEntity("金额", CommonUtil.formatEmptyString(String.valueOf(instorageDto.getAssetPrice()/100D))));
        assetInfoItemList.add(new CommonDetailItemEntity("使用公司", CommonUtil.formatEmptyString(instorageDto.getUserCompName())));
        assetInfoItemList.add(new CommonDetailItemEntity("使用部门", CommonUtil.formatEmptyString(instorageDto.getUserDeptName())));
        assetInfoItemList.add(new CommonDetailItemEntity("使用人", CommonUtil.formatEmptyString(instorageDto.getUserName())));
        assetInfoAdapter.setList(assetInfoItemList);

        remark.setText(instorageDto.getAssetRemark());

        List<CommonDetailItemEntity> assetServiceItemList = new ArrayList<>();
        assetServiceItemList.add(new CommonDetailItemEntity("供应商", CommonUtil.formatEmptyString(instorageDto.getRepSupplierName())));
        assetServiceItemList.add(new CommonDetailItemEntity("联系人", CommonUtil.formatEmptyString(instorageDto.getRepContacts())));
        assetServiceItemList.add(new CommonDetailItemEntity("联系方式", CommonUtil.formatEmptyString(instorageDto.getRepContactsTel())));
        assetServiceItemList.add(new CommonDetailItemEntity("负责人", CommonUtil.formatEmptyString(instorageDto.getRepKeeperName())));
        // Only a positive expiry timestamp is formatted; zero or a negative value shows "--"
        // instead.
        assetServiceItemList.add(new CommonDetailItemEntity("维保到期", instorageDto.getRepExpireDate() > 0 ? dateFormat.format(instorageDto.getRepExpireDate()) : "--"));
        assetServiceItemList.add(new CommonDetailItemEntity("维保说明", instorageDto.getRepRemark()));
        assetServiceAdapter.setList(assetServiceItemList);
        et_asset_admin_instorage_indetail_serviceremark.setText(CommonUtil.formatEmptyString(instorageDto.getRepRemark()));

        // Only one picture URL is shown. When the URL is empty, the adapter keeps the empty list
        // it was created with.
        if (!TextUtils.isEmpty(instorageDto.getAssetPicUrl())){
            List<String> list = new ArrayList<>();
            list.add(instorageDto.getAssetPicUrl());
            assetInstorageInDetailImgAdapter.setList(list);
        }
    }

    @Override
    public void showLoading(String message) {
        // Each call creates a new dialog and overwrites the reference, so hideLoading removes only
        // the most recently shown one.
        loadingDialog = new LoadingDialog(message);
        Boxes.getInstance().getBox(0).add(loadingDialog);
    }

    @Override
    public void hideLoading() {
        // The null check lets hideLoading run safely when showLoading has not been called yet.
        if (loadingDialog != null) {
            Boxes.getInstance().getBox(0).remove(loadingDialog);
        }
    }

    @Override
    public void showErrorMessage(String msg) {
        // The message is shown as a long toast and also logged with a fixed prefix; the extended
        // section is left as it was.
        ToastCompat.makeText(getContext(), msg, Toast.LENGTH_LONG).show();
        Logs.get().e("资产详情获取失败：" + msg);
    }

    /**
     * 获取详情成功
     * @param infoExtList 扩展属性列表
     */
    @Override
    public void getAssetDetailSucceed(List<ExtPropListDto> infoExtList) {
        // A null or empty list hides the whole extended section. Otherwise, each property becomes
        // one row labelled by its name, with its value passed through formatEmptyString, and the
        // section keeps the visibility set in the layout.
        if(infoExtList != null && infoExtList.size() > 0){
            List<CommonDetailItemEntity> assetExtendItemList = new ArrayList<>();
            for(ExtPropListDto extPropDto : infoExtList){
                assetExtendItemList.add(new CommonDetailItemEntity(extPropDto.extPropName, CommonUtil.formatEmptyString(extPropDto.extPropValue)));
            }
            assetExtendAdapter.setList(assetExtendItemList);
        }else {
            extendLayout.setVisibility(View.GONE);
        }
    }
}
