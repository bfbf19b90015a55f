/*
 * Builds the screen where a pending asset request (receive or borrow) is fulfilled by picking
 * concrete assets row by row, then submitting them. Each row is a SelectAssetEntity in
 * selectAssetEntityList, a list shared with AssetAllotAdapter; the adapter reports type and asset
 * picks, and the handlers here rewrite the rows' option lists. Choosing a type, or scanning a QR
 * code, triggers GetAssetInfoUseCase, whose succeed callback fills that row's options with assets
 * not already chosen elsewhere. The handlers keep one rule: an asset chosen in one row is dropped
 * from other rows' options and returned when unchosen. Submission checks the rows, asks for
 * confirmation, and then sends either a receive or a borrow request, depending on applyType.
 */
package com.belvovio.smart_logistics.asset_myallot.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.TimePickerView;
import com.google.gson.Gson;
import com.syvotro.android.block.Result;
import com.syvotro.android.block.gui.GuiPiece;
import com.syvotro.android.block.gui.singleton.Boxes;
import com.belvovio.loading_dialog.LoadingDialog;
import com.belvovio.smart_logistics.AppContext;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.asset_approval.entity.AssetApprovalApplyTypeEnum;
import com.belvovio.smart_logistics.asset_manage.asset_info.gateway.HttpGetAssetInfoGateway;
import com.belvovio.smart_logistics.asset_manage.asset_info.gateway.dto.AssetInfoDto;
import com.belvovio.smart_logistics.asset_manage.asset_info.interactor.GetAssetInfoForAllotOutputPort;
import com.belvovio.smart_logistics.asset_manage.asset_info.interactor.GetAssetInfoUseCase;
import com.belvovio.smart_logistics.asset_manage.asset_info_detail.interactor.GetAssetInfoDetailResponse;
import com.belvovio.smart_logistics.asset_manage.asset_main.entity.AssetStatusEnum;
import com.belvovio.smart_logistics.asset_manage.asset_receive_main.gateway.dto.MyAssetReceiveDto;
import com.belvovio.smart_logistics.asset_manage.asset_type.gateway.HttpGetAssetTypeGateway;
import com.belvovio.smart_logistics.asset_manage.asset_type.gateway.dto.AssetTypeDto;
import com.belvovio.smart_logistics.asset_manage.asset_type.interactor.GetAssetTypeOutputPort;
import com.belvovio.smart_logistics.asset_manage.asset_type.interactor.GetAssetTypeUseCase;
import com.belvovio.smart_logistics.asset_myallot.adapter.AssetAllotAdapter;
import com.belvovio.smart_logistics.asset_myallot.entity.SelectAssetEntity;
import com.belvovio.smart_logistics.asset_myallot.submit_borrow_allot.gateway.HttpSubmitBorrowAllotGateway;
import com.belvovio.smart_logistics.asset_myallot.submit_borrow_allot.interactor.SubmitBorrowAllotOutputPort;
import com.belvovio.smart_logistics.asset_myallot.submit_borrow_allot.interactor.SubmitBorrowAllotRequest;
import com.belvovio.smart_logistics.asset_myallot.submit_borrow_allot.interactor.SubmitBorrowAllotUseCase;
import com.belvovio.smart_logistics.asset_myallot.submit_receive_allot.gateway.HttpSubmitReceiveAllotGateway;
import com.belvovio.smart_logistics.asset_myallot.submit_receive_allot.interactor.SubmitReceiveAllotOutputPort;
import com.belvovio.smart_logistics.asset_myallot.submit_receive_allot.interactor.SubmitReceiveAllotRequest;
import com.belvovio.smart_logistics.asset_myallot.submit_receive_allot.interactor.SubmitReceiveAllotUseCase;
import com.belvovio.smart_logistics.listener.DataSelectListener;
import com.belvovio.smart_logistics.qrcode_scan.entity.ScanResultEntity;
import com.belvovio.smart_logistics.qrcode_scan.ui.QrcodeScanPiece;
import com.belvovio.smart_logistics.util.DensityUtils;
import com.belvovio.smart_logistics.util.TimeUtil;
import com.belvovio.smart_logistics.util.ToastCompat;
import com.belvovio.smart_logistics.util.ToastUtil;
import com.belvovio.smart_logistics.widget.ConfirmPiece;
import com.belvovio.smart_logistics.widget.CustomToastPiece;
import com.melvenex.canteen.executor.singleton.Executors;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;
import com.melvenex.http.all.singleton.HttpTools;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * A GuiPiece shown in box 0 that lets the user allocate assets to one MyAssetReceiveDto request;
 * it closes itself with Result.OK after a successful submit.
 */
public class AssetAllotPiece extends GuiPiece {
    private RelativeLayout layout_header_back;
    private TextView layout_header_title;
    private ImageView layout_header_home;
    private TextView tv_asset_allot_applycontent_title, tv_asset_allot_applycontent, tv_asset_allot_returndate, tv_asset_allot_addasset, tv_asset_allot_scanaddasset, tv_asset_allot_submit;
    private LinearLayout ll_asset_allot_returndate;
    private RecyclerView rv_asset_allot;
    /**
     * Row model shared by reference with the adapter, so every add, remove or field change here
     * must be followed by adapter.notifyDataSetChanged() to show up on screen.
     */
    private List<SelectAssetEntity> selectAssetEntityList = new ArrayList<>();
    private AssetAllotAdapter adapter;
    private GetAssetTypeUseCase getAssetTypeUseCase;
    private GetAssetInfoUseCase getAssetInfoUseCase;
    private SubmitReceiveAllotUseCase submitReceiveAllotUseCase;//提交领用分配
    private SubmitBorrowAllotUseCase submitBorrowAllotUseCase;//提交借用分配

    /**
     * The request being fulfilled; its applyType picks the title, whether the return-date row
     * shows, and which submit use case runs.
     */
    private MyAssetReceiveDto mMyAssetReceiveDto;
    private LoadingDialog loadingDialog;
    /**
     * Stays null until the user confirms a date in the picker; a borrow submit is refused while it
     * is null.
     */
    private Date selectedDate;//归还日期

    /**
     * Only stores the request; views and use cases are built later in onCreateView.
     */
    public AssetAllotPiece(MyAssetReceiveDto myAssetReceiveDto) {
        this.mMyAssetReceiveDto = myAssetReceiveDto;
    }

    @Override
    public int layout() {
        return R.layout.asset_allot_piece;
    }

    @Override
    public boolean back() {
        return true;
    }

    @Override
    public void onCreateView(ViewGroup parent, Context context) {
        super.onCreateView(parent, context);
        initView();
        initData();
        initAction();
    }

    private void initView() {
        // Sizes the top spacer view to the status bar height so the header sits below it.
        View view_main_top = findViewById(R.id.view_top);
        ViewGroup.LayoutParams params = view_main_top.getLayoutParams();
        params.height = DensityUtils.getStatusBarHeight(getContext());
        view_main_top.setLayoutParams(params);
        layout_header_back = (RelativeLayout) findViewById(R.id.layout_header_back);
        layout_header_back.setOnClickListener(v -> {
            remove();
        });

        layout_header_title = (TextView) findViewById(R.id.layout_header_title);
        layout_header_title.setText("资产分配");

        layout_header_home = (ImageView) findViewById(R.id.layout_header_home);
        layout_header_home.setOnClickListener(v -> {
            AppContext.userTokenInvalidInputPort.goHome();
        });

        tv_asset_allot_applycontent_title = (TextView) findViewById(R.id.tv_asset_allot_applycontent_title);
        tv_asset_allot_applycontent = (TextView) findViewById(R.id.tv_asset_allot_applycontent);
        ll_asset_allot_returndate = (LinearLayout) findViewById(R.id.ll_asset_allot_returndate);
        tv_asset_allot_returndate = (TextView) findViewById(R.id.tv_asset_allot_returndate);
        rv_asset_allot = (RecyclerView) findViewById(R.id.rv_asset_allot);
        tv_asset_allot_addasset = (TextView) findViewById(R.id.tv_asset_allot_addasset);
        tv_asset_allot_scanaddasset = (TextView) findViewById(R.id.tv_asset_allot_scanaddasset);
        tv_asset_allot_submit = (TextView) findViewById(R.id.tv_asset_allot_submit);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_asset_allot.setLayoutManager(linearLayoutManager);
        rv_asset_allot.setHasFixedSize(true);
        // The adapter gets the same list instance, not a copy, which is why the handlers below
        // mutate selectAssetEntityList directly.
        adapter = new AssetAllotAdapter(selectAssetEntityList);
        rv_asset_allot.setAdapter(adapter);
    }

    private void initData() {
        // The title is the enum's display name for applyType followed by a fixed suffix.
        tv_asset_allot_applycontent_title.setText(AssetApprovalApplyTypeEnum.getName(mMyAssetReceiveDto.applyType) + "资产");
        // A receive request has no return date, so the date row is hidden; every other apply type,
        // including borrow, shows it.
        if (mMyAssetReceiveDto.applyType == AssetApprovalApplyTypeEnum.RECEIVE.getIndex()) {
            ll_asset_allot_returndate.setVisibility(View.GONE);
        } else {
            ll_asset_allot_returndate.setVisibility(View.VISIBLE);
        }
        tv_asset_allot_applycontent.setText(mMyAssetReceiveDto.applyContent);

        // Loads the asset types into the adapter for its type pickers; the loading dialog is shown
        // on start and hidden on both success and failure.
        getAssetTypeUseCase = new GetAssetTypeUseCase(new HttpGetAssetTypeGateway(), new GetAssetTypeOutputPort() {
            @Override
            public void startRequesting() {
                showLoadingDialog("正在请求数据");
            }

            @Override
            public void succeed(List<AssetTypeDto> assetTypeDtoList) {
                hideLoadingDialog();
                adapter.setAssetTypeList(assetTypeDtoList);
            }

            @Override
            public void failed(String message) {
                hideLoadingDialog();
                ToastUtil.showNormalToast(getContext(), "请求资产分类失败：" + message);
            }
        });
        getAssetTypeUseCase.getAssetTypeList(1);

        // Its succeed callback receives the fetched asset list, the row position and a scanAdd
        // flag, which mirror the last two arguments passed to getAssetInfoList below.
        getAssetInfoUseCase = new GetAssetInfoUseCase(new HttpGetAssetInfoGateway(), new GetAssetInfoForAllotOutputPort() {
            @Override
            public void startRequesting() {

            }

            @Override
            public void succeed(List<AssetInfoDto> assetInfoDtoList, int position, boolean scanAdd) {
                // Scan path: the row at position was just appended with its assetInfoDto already
                // set to the scanned asset, so only its option list needs building.
                if (scanAdd) {
                    SelectAssetEntity selectAssetEntity = selectAssetEntityList.get(position);

                    // Drops from the fetched list every asset chosen in any row, the scanned one
                    // included, so it can be put back once at the front later.
                    for (SelectAssetEntity selEntity : selectAssetEntityList) {
                        if (selEntity.assetInfoDto != null) {
                            for (AssetInfoDto dto : assetInfoDtoList) {
                                if (selEntity.assetInfoDto.getAssetId().equals(dto.getAssetId())) {
                                    // Removing inside the for-each is followed at once by break,
                                    // which leaves the iteration before the list is touched again;
                                    // only the first asset with that id is removed.
                                    assetInfoDtoList.remove(dto);
                                    break;
                                }
                            }
                        }
                    }

                    // The scanned asset may still be offered in other rows of the same type, so it
                    // is removed from their option lists to keep one asset in one row.
                    for (SelectAssetEntity selEntity : selectAssetEntityList) {
                        if (!selEntity.equals(selectAssetEntity)) {
                            if (selEntity.assetInfoDtoList != null) {
                                for (AssetInfoDto dto : selEntity.assetInfoDtoList) {
                                    if (dto.getAssetId().equals(selectAssetEntity.assetInfoDto.getAssetId())) {
                                        selEntity.assetInfoDtoList.remove(dto);
                                        break;
                                    }
                                }
                            }
                        }
                    }

                    // Puts the scanned asset at index 0 of this row's options so the row's chosen
                    // value is also in its own list. Example: fetched ids 3,5,7 with 5 scanned and
                    // 7 chosen in another row gives 5,3.
                    assetInfoDtoList.add(0, selectAssetEntityList.get(position).assetInfoDto);
                    selectAssetEntity.assetInfoDtoList = assetInfoDtoList;

                    adapter.notifyDataSetChanged();
                } else {
                    // Type-pick path: the user changed this row's type, so any asset it held must
                    // go back to the pool and the row starts with no asset.
                    SelectAssetEntity selectAssetEntity = selectAssetEntityList.get(position);
                    AssetInfoDto selAssetInfoDto = selectAssetEntity.assetInfoDto;
                    // The previous asset is prepended to every row whose type id matches its type
                    // and that does not already hold it; this can include this row, whose list is
                    // replaced below anyway.
                    if (selAssetInfoDto != null) {
                        for (SelectAssetEntity selEntity : selectAssetEntityList) {
                            if (selEntity.assetInfoDtoList != null && selEntity.assetTypeDto != null) {
                                if (selAssetInfoDto.getAssetTypeId() == selEntity.assetTypeDto.getTypeId()) {
                                    if (!selEntity.assetInfoDtoList.contains(selAssetInfoDto)) {
                                        selEntity.assetInfoDtoList.add(0, selAssetInfoDto);
                                    }
                                }
                            }
                        }
                    }
                    // Clears the choice because the row now shows a new type, and the old asset
                    // may not belong to it.
                    selectAssetEntity.assetInfoDto = null;

                    // Filters the fresh list the same way as the scan path, so assets chosen in
                    // other rows are not offered again here.
                    for (SelectAssetEntity selEntity : selectAssetEntityList) {
                        if (selEntity.assetInfoDto != null) {
                            for (AssetInfoDto dto : assetInfoDtoList) {
                                if (selEntity.assetInfoDto.getAssetId().equals(dto.getAssetId())) {
                                    assetInfoDtoList.remove(dto);
                                    break;
                                }
                            }
                        }
                    }

                    selectAssetEntity.assetInfoDtoList = assetInfoDtoList;

                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void failed(String message) {

            }
        });

        // Receive submit: on success it queues a toast piece in box 0 and closes with Result.OK;
        // on failure the piece stays open with the server message shown.
        submitReceiveAllotUseCase = new SubmitReceiveAllotUseCase(new HttpSubmitReceiveAllotGateway(), new SubmitReceiveAllotOutputPort() {
            @Override
            public void startRequesting() {
                showLoadingDialog("正在提交数据");
            }

            @Override
            public void succeed() {
                hideLoadingDialog();
                Boxes.getInstance().getBox(0).add(new CustomToastPiece("提交成功"));
                remove(Result.OK);
            }

            @Override
            public void failed(String message) {
                hideLoadingDialog();
                ToastUtil.showNormalToast(getContext(), "提交分配数据失败：" + message);
            }
        });

        // Borrow submit mirrors the receive flow and differs only in the request it sends.
        submitBorrowAllotUseCase = new SubmitBorrowAllotUseCase(new HttpSubmitBorrowAllotGateway(), new SubmitBorrowAllotOutputPort() {
            @Override
            public void startRequesting() {
                showLoadingDialog("正在提交数据");
            }

            @Override
            public void succeed() {
                hideLoadingDialog();
                Boxes.getInstance().getBox(0).add(new CustomToastPiece("提交成功"));
                remove(Result.OK);
            }

            @Override
            public void failed(String message) {
                hideLoadingDialog();
                ToastUtil.showNormalToast(getContext(), "提交分配数据失败：" + message);
            }
        });
    }

    private void initAction() {
        // Adds an empty row with no type, asset or options; the user fills it in through the
        // adapter's pickers.
        tv_asset_allot_addasset.setOnClickListener(v -> {
            SelectAssetEntity selectAssetEntity = new SelectAssetEntity();
            selectAssetEntityList.add(selectAssetEntity);
            adapter.notifyDataSetChanged();
        });

        adapter.setOnSelectAssetListener(new AssetAllotAdapter.OnSelectAssetListener() {
            @Override
            public void onAssetTypeSelected(AssetTypeDto assetTypeDto, int position) {
                // The type is stored before the request so the succeed callback and the other
                // handlers can match rows by type id.
                selectAssetEntityList.get(position).assetTypeDto = assetTypeDto;

                // scanAdd is false, so succeed takes the type-pick path for this row.
                getAssetInfoUseCase.getAssetInfoList(1, 99999, assetTypeDto.getTypeId(), "0", position, false);
            }

            @Override
            public void onAssetInfoSelected(AssetInfoDto assetInfoDto, int position) {
                // A row can switch from one asset to another, so the old choice is kept to return
                // it to the pool.
                SelectAssetEntity selectAssetEntity = selectAssetEntityList.get(position);
                //修改前的资产
                AssetInfoDto oldAssetInfoDto = selectAssetEntity.assetInfoDto;

                selectAssetEntity.assetInfoDto = assetInfoDto;

                // The old asset is offered again only in other rows of the same type that already
                // have an option list; rows without a type or list are skipped.
                if (oldAssetInfoDto != null) {
                    for (SelectAssetEntity selEntity : selectAssetEntityList) {
                        if (selEntity.assetInfoDtoList != null && selEntity.assetTypeDto != null && !selEntity.equals(selectAssetEntity)) {
                            if (oldAssetInfoDto.getAssetTypeId() == selEntity.assetTypeDto.getTypeId()) {
                                boolean exist = false;
                                // only the first entry of the list is compared
                                for (AssetInfoDto dto : selEntity.assetInfoDtoList) {
                                    if (dto.getAssetId().equals(oldAssetInfoDto.getAssetId())) {
                                        exist = true;
                                    }
                                    break;
                                }
                                if (!exist) {
                                    selEntity.assetInfoDtoList.add(0, oldAssetInfoDto);
                                }
                            }
                        }
                    }
                }

                // The newly chosen asset is removed from every other row's options; the break
                // after remove stops the iteration before it continues over the changed list.
                for (SelectAssetEntity selEntity : selectAssetEntityList) {
                    if (!selEntity.equals(selectAssetEntity)) {
                        if (selEntity.assetInfoDtoList != null) {
                            for (AssetInfoDto dto : selEntity.assetInfoDtoList) {
                                if (dto.getAssetId().equals(assetInfoDto.getAssetId())) {
                                    selEntity.assetInfoDtoList.remove(dto);
                                    break;
                                }
                            }
                        }
                    }
                }

                adapter.notifyDataSetChanged();
            }

            @Override
            public void onAssetDeleted(int position) {
                //删除时需要将已选择的资产加入到可分配资产中，以便后续选择
                SelectAssetEntity selectAssetEntity = selectAssetEntityList.get(position);
                // Unlike the other handlers, this loop does not check selEntity.assetTypeDto for
                // null before reading its type id.
                AssetInfoDto selAssetInfoDto = selectAssetEntity.assetInfoDto;
                if (selAssetInfoDto != null) {
                    for (SelectAssetEntity selEntity : selectAssetEntityList) {
                        if (selEntity.assetInfoDtoList != null) {
                            if (selAssetInfoDto.getAssetTypeId() == selEntity.assetTypeDto.getTypeId()) {
                                boolean exist = false;
                                // only the first entry of the list is compared
                                for (AssetInfoDto dto : selEntity.assetInfoDtoList) {
                                    if (dto.getAssetId().equals(selAssetInfoDto.getAssetId())) {
                                        exist = true;
                                    }
                                    break;
                                }
                                if (!exist) {
                                    selEntity.assetInfoDtoList.add(0, selAssetInfoDto);
                                }
                            }
                        }
                    }
                }

                // The row is removed only after its asset went back to the option lists, since
                // those loops read it from the list by position.
                selectAssetEntityList.remove(position);
                adapter.notifyDataSetChanged();
            }
        });

        tv_asset_allot_submit.setOnClickListener(v -> {
            // Rows without a chosen asset are allowed and are simply left out of the request; at
            // least one chosen asset is required.
            int selAssetCount = 0;
            for (SelectAssetEntity selAsset : selectAssetEntityList) {
                if (selAsset.assetInfoDto != null) {
                    selAssetCount++;
                }
            }
            if (selAssetCount == 0) {
                ToastCompat.makeText(getContext(), "请至少选择一个资产", Toast.LENGTH_SHORT).show();
                return;
            }

            // A borrow needs a return date, while a receive needs none.
            if (mMyAssetReceiveDto.applyType == AssetApprovalApplyTypeEnum.BORROW.getIndex()) {
                if (selectedDate == null) {
                    ToastCompat.makeText(getContext(), "请选择借用归还日期", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            // Nothing is sent until the confirm piece returns Result.OK; an applyType that is
            // neither receive nor borrow does nothing after confirming.
            Boxes.getInstance().getBox(0).add(new ConfirmPiece("您确定提交分配吗？"), (result, piece) -> {
                if (result == Result.OK) {
                    if (mMyAssetReceiveDto.applyType == AssetApprovalApplyTypeEnum.RECEIVE.getIndex()) {
                        submitReceiveAllot();
                    } else if (mMyAssetReceiveDto.applyType == AssetApprovalApplyTypeEnum.BORROW.getIndex()) {
                        submitBorrowAllot();
                    }
                }
            });
        });

        tv_asset_allot_returndate.setOnClickListener(v -> {
            // The listener stores the picked date and shows it through TimeUtil as a formatted
            // string built from its millisecond timestamp.
            DataSelectListener dataSelectListener = (date) -> {
                selectedDate = date;
                tv_asset_allot_returndate.setText(TimeUtil.stampToDateStr(selectedDate.getTime()));
            };
            // The picker opens on the date picked before, or on today the first time.
            showTimePicker(dataSelectListener, "选择借用归还日期", selectedDate == null ? new Date() : selectedDate);
        });

        tv_asset_allot_scanaddasset.setOnClickListener(v -> {
            // Opens the QR scanner in box 0; its result string is read from the piece only when it
            // closes with Result.OK, and an empty result is ignored.
            Boxes.getInstance().getBox(0).add(new QrcodeScanPiece(), (result, piece) -> {
                if (result == Result.OK) {
                    String resultStr = ((QrcodeScanPiece) piece).result;
                    if (!TextUtils.isEmpty(resultStr)) {
                        ScanResultEntity scanResultEntity = null;
                        // Malformed JSON ends the flow with a format toast instead of throwing out
                        // of the result callback.
                        try {
                            scanResultEntity = new Gson().fromJson(resultStr, ScanResultEntity.class);
                        } catch (Exception e) {
                            ToastUtil.showNormalToast(getContext(), "二维码格式不正确");
                            return;
                        }
                        // Both type and value must be non-empty; otherwise a parse-failure toast
                        // is shown.
                        if (scanResultEntity != null && !TextUtils.isEmpty(scanResultEntity.type) && !TextUtils.isEmpty(scanResultEntity.value)) {
                            // Only the "data" type is handled; any other type gets a toast naming
                            // it.
                            if ("data".equals(scanResultEntity.type)) {
                                final ScanResultEntity finalScanResultEntity = scanResultEntity;
                                // The value is posted only when it contains the asset detail API
                                // path; any other data value gives no feedback at all.
                                if (scanResultEntity.value.contains("asset/api/v1/hqAssetInfo/detail")) {
                                    showLoadingDialog("正在请求数据");
                                    // The HTTP post runs on the network executor, and the scanned
                                    // value itself is used as the request URL.
                                    Executors.getInstance().network(() -> {
                                        StringResponse stringResponse = HttpTools.getInstance().post(finalScanResultEntity.value);
                                        ZysHttpResponse<AssetInfoDto> httpResponse = ZysApiUtil.parseResponse(stringResponse, AssetInfoDto.class);
                                        GetAssetInfoDetailResponse response = new GetAssetInfoDetailResponse();
                                        // Success requires a non-null data field, so the UI block
                                        // below can read httpResponse.data without a null check.
                                        response.success = httpResponse.success && httpResponse.data != null;
                                        // Switches back to the UI executor before touching the
                                        // dialog, the row list or the adapter.
                                        Executors.getInstance().ui(() -> {
                                            hideLoadingDialog();
                                            if (response.success) {
                                                AssetInfoDto assetInfo = httpResponse.data;

                                                // Only assets whose status matches the idle index
                                                // may be allocated; any other status shows a
                                                // blocking toast piece and adds nothing.
                                                if (assetInfo.getAssetStatus() != AssetStatusEnum.IDLE.getIndex()) {
                                                    Boxes.getInstance().getBox(0).add(new CustomToastPiece("该资产为非闲置资产\n不允许添加", false));
                                                    return;
                                                }

                                                // A scanned asset already chosen in some row is
                                                // refused, so the same asset id is never chosen
                                                // twice.
                                                for (SelectAssetEntity selectAssetEntity : selectAssetEntityList) {
                                                    if (selectAssetEntity.assetInfoDto != null && selectAssetEntity.assetInfoDto.getAssetId().equals(assetInfo.getAssetId())) {
                                                        ToastUtil.showNormalToast(getContext(), "该资产已选择");
                                                        return;
                                                    }
                                                }

                                                // The row's type is built from the asset's own type
                                                // id and name, since the scan path never goes
                                                // through the type picker.
                                                SelectAssetEntity selectAssetEntity = new SelectAssetEntity();
                                                selectAssetEntity.assetInfoDto = assetInfo;
                                                AssetTypeDto assetTypeDto = new AssetTypeDto();
                                                assetTypeDto.setTypeId(assetInfo.getAssetTypeId());
                                                assetTypeDto.setTypeName(assetInfo.getAssetTypeName());
                                                selectAssetEntity.assetTypeDto = assetTypeDto;
                                                selectAssetEntityList.add(selectAssetEntity);

                                                // Uses the index of the row just appended and
                                                // scanAdd true, so succeed builds that row's options
                                                // around the scanned asset.
                                                getAssetInfoUseCase.getAssetInfoList(1, 99999, assetTypeDto.getTypeId(), "0", selectAssetEntityList.size() - 1, true);
                                            } else {
                                                // On failure the server's error message is shown and
                                                // no row is added.
                                                ToastCompat.makeText(getContext(), httpResponse.errorMessage, Toast.LENGTH_SHORT).show();
                                            }
                                        });
                                    });
                                }
                            } else {
                                ToastUtil.showNormalToast(getContext(), "类型：" + scanResultEntity.type + " 暂无处理");
                            }
                        } else {
                            ToastUtil.showNormalToast(getContext(), "解析失败");
                        }
                    }
                }
            });
        });
    }

    /**
     * Each call creates a new dialog and overwrites the field, so hideLoadingDialog removes only
     * the most recently shown one.
     */
    private void showLoadingDialog(String msg) {
        loadingDialog = new LoadingDialog(msg);
        Boxes.getInstance().getBox(0).add(loadingDialog);
    }

    /**
     * Safe to call before any dialog was shown, because a null field is skipped.
     */
    private void hideLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.remove();
        }
    }

    /**
     * Builds the receive request from the applicant's user, company and department fields, with
     * the numeric ids turned into strings by concatenation.
     */
    private void submitReceiveAllot() {
        SubmitReceiveAllotRequest request = new SubmitReceiveAllotRequest();
        request.operType = "LY";
        request.userId = mMyAssetReceiveDto.userId;
        request.userName = mMyAssetReceiveDto.userName;
        request.userCompId = mMyAssetReceiveDto.userCompId + "";
        request.userCompName = mMyAssetReceiveDto.userCompName;
        request.userDeptId = mMyAssetReceiveDto.userDeptId + "";
        request.userDeptName = mMyAssetReceiveDto.userDeptName;
        request.applyInfoId = mMyAssetReceiveDto.id + "";
        // Collects the ids of rows that have a chosen asset, each followed by a comma; rows
        // without an asset are skipped.
        String assetIds = "";
        for (SelectAssetEntity entity : selectAssetEntityList) {
            if (entity.assetInfoDto != null) {
                assetIds += entity.assetInfoDto.getAssetId() + ",";
            }
        }
        // Cuts the trailing comma; the submit handler guarantees at least one id, so the string is
        // never empty here. Example: ids 12 and 15 give "12,15," and then "12,15".
        assetIds = assetIds.substring(0, assetIds.length() - 1);
        request.assetIds = assetIds;
        submitReceiveAllotUseCase.submitReceiveAllot(request);
    }

    /**
     * Called only after the submit handler checked selectedDate, so the getTime() call below
     * always has a date.
     */
    private void submitBorrowAllot() {
        SubmitBorrowAllotRequest request = new SubmitBorrowAllotRequest();
        // The estimated return time is sent as epoch milliseconds from the chosen Date.
        request.esReturnTime = selectedDate.getTime();
        request.userId = mMyAssetReceiveDto.userId;
        request.userName = mMyAssetReceiveDto.userName;
        request.userCompId = mMyAssetReceiveDto.userCompId + "";
        request.userDeptId = mMyAssetReceiveDto.userDeptId + "";
        request.applyInfoId = mMyAssetReceiveDto.id + "";
        String assetIds = "";
        for (SelectAssetEntity entity : selectAssetEntityList) {
            if (entity.assetInfoDto != null) {
                assetIds += entity.assetInfoDto.getAssetId() + ",";
            }
        }
        assetIds = assetIds.substring(0, assetIds.length() - 1);
        request.assetIds = assetIds;
        submitBorrowAllotUseCase.submitBorrowAllot(request);
    }

    /**
     * The parameter selectedDate hides the field of the same name; here it is only the picker's
     * starting date.
     */
    private void showTimePicker(DataSelectListener dataSelectListener, String title, Date selectedDate) {
        // The selectable range runs from now to one year from now, so past dates cannot be picked.
        Calendar startDate = Calendar.getInstance();
        startDate.setTime(new Date());
        Calendar endDate = Calendar.getInstance();
        endDate.setTime(new Date());
        endDate.add(Calendar.YEAR, 1);
        // The boolean array shows the year, month and day columns only, with no time-of-day
        // columns; the confirmed date is passed to the listener if one was given.
        TimePickerView pvTime = new TimePickerBuilder(getContext(), (date, v) -> {
            if (dataSelectListener != null) {
                dataSelectListener.onSelect(date);
            }
        }).setRangDate(startDate, endDate).setType(new boolean[]{true, true, true, false, false, false})
                .setCancelColor(getContext().getResources().getColor(R.color.textNormalColor))
                .setSubmitColor(getContext().getResources().getColor(R.color.colorPrimary))
                .setTextColorCenter(getContext().getResources().getColor(R.color.colorPrimary))
                .build();

        // Sets the picker's starting date to the given date before it is shown.
        Calendar selectCal = Calendar.getInstance();
        selectCal.setTime(selectedDate);
        pvTime.setDate(selectCal);

        pvTime.setTitleText(title);
        pvTime.show(true);
    }
}
