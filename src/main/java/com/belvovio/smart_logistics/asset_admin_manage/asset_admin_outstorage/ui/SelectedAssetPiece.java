/*
 * Lets the user pick assets from a fetched list and hands the picked set back. onCreateView finds
 * the views, wires the listeners and starts getAssetData. That method fetches up to 9999 assets on
 * the network executor, then loads them into assetInfoList and the adapter on the ui executor.
 * Selections live in a LinkedHashMap keyed by asset code, which is copied from the caller and
 * passed to SelectedAssetAdapter. Item clicks, select-all and search change either that map or the
 * shown list, then refreshSelectAllNumber recounts. The 完成 button removes the piece with Result.OK
 * and the piece itself, and the caller reads the map through getSelectMemberList.
 */
package com.belvovio.smart_logistics.asset_admin_manage.asset_admin_outstorage.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syvotro.android.block.Result;
import com.syvotro.android.block.gui.GuiPiece;
import com.syvotro.android.block.gui.singleton.Boxes;
import com.belvovio.loading_dialog.LoadingDialog;
import com.belvovio.smart_logistics.AppContext;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.asset_admin_manage.AssetSourceEnum;
import com.belvovio.smart_logistics.asset_admin_manage.asset_admin_outstorage.gateway.SelectedAssetAdapter;
import com.belvovio.smart_logistics.asset_admin_manage.asset_admin_outstorage.viewmodel.AssetInfoViewModel;
import com.belvovio.smart_logistics.asset_manage.asset_info.gateway.AssetInfoRequest;
import com.belvovio.smart_logistics.asset_manage.asset_info.gateway.GetAssetInfoGateway;
import com.belvovio.smart_logistics.asset_manage.asset_info.gateway.HttpGetAssetInfoGateway;
import com.belvovio.smart_logistics.asset_manage.asset_info.gateway.dto.AssetInfoDto;
import com.belvovio.smart_logistics.asset_manage.asset_info.interactor.GetAssetInfoResponse;
import com.belvovio.smart_logistics.meeting_manage.meeting_reservation_edit.view.MeetingOrganizationMemberAdapterEmptyView;
import com.belvovio.smart_logistics.util.DensityUtils;
import com.belvovio.smart_logistics.util.ToastCompat;
import com.melvenex.canteen.executor.singleton.Executors;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class SelectedAssetPiece extends GuiPiece {
    private RelativeLayout layout_header_back; // 返回上一页
    private TextView layout_header_title; // 标题
    private ImageView layout_header_home; // 回到主页
    private TextView layout_header_textbtn;// 完成

    private RecyclerView assetRecyclerView;
    private CheckBox checkboxSelectAll;
    private EditText edSearch;
    private ImageView imgSearchClear;
    private LinearLayout llSelectAll; // 全选
    private TextView tvSelectAll; // 全选
    private TextView tvSelectAllNumber; // 已选数量（1/12）
    private Button btnSearch;

    public SelectedAssetAdapter assetAdapter;
    private MeetingOrganizationMemberAdapterEmptyView emptyView;

    private String search = "";
    /**
     * A reused buffer that is cleared on every search and handed to the adapter as the filtered
     * list.
     */
    private List<AssetInfoDto> searchData = new ArrayList<>(); //搜索用的数据

    /**
     * Insertion order is kept, so the returned map lists assets in the order they were picked.
     */
    public LinkedHashMap<String, AssetInfoViewModel> selectDataMap = new LinkedHashMap<>(); // 已选中的资产列表

    private LoadingDialog loadingDialog;
    private GetAssetInfoGateway getAssetInfoGateway;
    private GetAssetInfoResponse assetInfoListResponse;

    /**
     * The full, unfiltered result. The counter and select-all always work on this list, even while
     * the adapter shows a search result.
     */
    private List<AssetInfoDto> assetInfoList = new ArrayList<>(); // 所有资产列表
    private List<AssetInfoViewModel> assetInfoViewModelList = new ArrayList<>(); // 所有资产列表
    /**
     * Only one of request or type is set, depending on which constructor ran. getAssetData uses
     * request when it is non-null.
     */
    private AssetInfoRequest request;
    private String type;
    private String title;

    /**
     * Copies the caller's entries into this piece's own map, so adding or removing keys here does
     * not change the caller's map. The view-model values are the same objects in both maps. A null
     * map leaves the selection empty.
     */
    public SelectedAssetPiece(LinkedHashMap<String, AssetInfoViewModel> selectMapList, String title, AssetInfoRequest request) {
        this.request = request;
        this.title = title;
        if (selectDataMap != null && selectMapList != null) {
            selectDataMap.clear();
            selectDataMap.putAll(selectMapList);
        }
    }

    /**
     * Unlike the other constructor, this one leaves request null, so getAssetData takes the
     * type-based fetch.
     */
    public SelectedAssetPiece(LinkedHashMap<String, AssetInfoViewModel> selectMapList, String title, String type) {
        this.type = type;
        this.title = title;
        if (selectDataMap != null && selectMapList != null) {
            selectDataMap.clear();
            selectDataMap.putAll(selectMapList);
        }
    }

    @Override
    public int layout() {
        return R.layout.selected_asset_piece;
    }

    @Override
    public boolean back() {
        return true;
    }

    @Override
    public void onCreateView(ViewGroup root, Context context) {
        super.onCreateView(root, context);
        // The order matters: initListener and getAssetData use assetAdapter and views that
        // initView creates.
        initView();
        initData();
        initListener();
        getAssetData();
    }

    private void getAssetData() {
        Executors.getInstance().ui(new Runnable() {
            @Override
            public void run() {
                getAssetInfoGateway = new HttpGetAssetInfoGateway();
                // The fetch runs on the network executor. Its result is applied back on the ui
                // executor.
                Executors.getInstance().network(new Runnable() {
                    @Override
                    public void run() {
                        if (request != null) {
                            // Page 1 with a page size of 9999 loads the whole set in one call.
                            // There is no paging beyond that.
                            assetInfoListResponse = getAssetInfoGateway.getAssetInfoList(1, 9999, request);
                        } else {
                            assetInfoListResponse = getAssetInfoGateway.getAssetInfoList(1, 9999, null, type);
                        }
                        if (assetInfoListResponse.success) {
                            // This is captured in a final local so the ui runnable below can reach
                            // it.
                            final List<AssetInfoDto> loadedList = assetInfoListResponse.data;

                            for (AssetInfoDto assetInfoDto : assetInfoListResponse.data) {
                                AssetInfoViewModel assetVm = infoDtoToViewModelConvert(assetInfoDto);
                                assetInfoViewModelList.add(assetVm);
                            }

                            Executors.getInstance().ui(new Runnable() {
                                @Override
                                public void run() {
                                    // clear plus addAll keeps the same list instance the adapter
                                    // was built with, and only replaces its contents.
                                    assetInfoList.clear();
                                    assetInfoList.addAll(loadedList); // 资产信息列表
                                    assetAdapter.setList(assetInfoList);
                                    assetAdapter.notifyDataSetChanged();
                                    // Recounts against the new list. For example, if two
                                    // preselected assets are among 12 loaded, the label goes from
                                    // "（0/0）" to "（2/12）".
                                    refreshSelectAllNumber();
                                }
                            });

                        } else {
                            // Called from the network executor. initDataFailed moves its UI work
                            // to the ui executor itself.
                            initDataFailed(assetInfoListResponse.errorMessage);
                        }
                    }
                });
            }
        });
    }

    private void initView() {
        // 为了实现沉浸式，状态栏填充
        View view_main_top = findViewById(R.id.view_top);
        ViewGroup.LayoutParams layoutParams = view_main_top.getLayoutParams();
        // The spacer view is sized to the status bar height so the header sits below the status
        // bar.
        layoutParams.height = DensityUtils.getStatusBarHeight(getContext());
        view_main_top.setLayoutParams(layoutParams);

        layout_header_back = findViewById(R.id.layout_header_back);
        layout_header_back.setOnClickListener(v -> {
            remove();
        });

        layout_header_title = findViewById(R.id.layout_header_title);
        layout_header_title.setText(title);
        layout_header_home = findViewById(R.id.layout_header_home);
        layout_header_home.setOnClickListener(v -> {
            AppContext.userTokenInvalidInputPort.goHome();
        });
        // The home listener is attached, but the icon is hidden, so it cannot be tapped on this
        // page.
        layout_header_home.setVisibility(View.GONE);

        layout_header_textbtn = findViewById(R.id.layout_header_textbtn);
        layout_header_textbtn.setText("完成");
        layout_header_textbtn.setVisibility(View.VISIBLE);

        edSearch = findViewById(R.id.ed_selected_asset_piece_search);
        imgSearchClear = findViewById(R.id.iv_selected_asset_piece_search_clear);
        assetRecyclerView = findViewById(R.id.rv_selected_asset_piece);
        checkboxSelectAll = findViewById(R.id.checkbox_selected_asset_piece_select_all);
        llSelectAll = findViewById(R.id.ll_selected_asset_piece_select_all);
        tvSelectAll = findViewById(R.id.tv_selected_asset_piece_select_all);
        tvSelectAllNumber = findViewById(R.id.tv_selected_asset_piece_select_all_number);
        btnSearch = findViewById(R.id.btn_selected_asset_search);
        // Filtering happens only when this button is pressed, not as the user types.
        btnSearch.setOnClickListener(view -> {
            search(edSearch.getText().toString());
        });

        //设置RecycleView管理器
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        assetRecyclerView.setLayoutManager(linearLayoutManager);
        //通过setHasFixedSize()方法通知RecyclerView每个item的宽高一致,从而让系统不需要在每次item变化时重新计算RecyclerView的宽高
        assetRecyclerView.setHasFixedSize(true);

        // The adapter gets the same list and map objects. The list is still empty here and is
        // filled later by getAssetData.
        assetAdapter = new SelectedAssetAdapter(assetInfoList, selectDataMap);
        assetRecyclerView.setAdapter(assetAdapter);

        emptyView = new MeetingOrganizationMemberAdapterEmptyView(getContext());
        assetAdapter.setEmptyView(emptyView);
    }

    private void initData() {
    }

    private void initListener() {
        // Toggles the tapped asset: the entry is removed if its code is already in the map, and
        // otherwise a freshly converted view model is added.
        assetAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (assetAdapter != null && assetAdapter.getData().size() > position) {
                AssetInfoDto infoDto = assetAdapter.getData().get(position);
                if (infoDto != null) {
                    // The asset code is the map key. Items with an empty code cannot be selected.
                    String assetCode = infoDto.getAssetCode();
                    if (!TextUtils.isEmpty(assetCode)) {
                        LinkedHashMap<String, AssetInfoViewModel> selectedAssetMap = assetAdapter.getSelectedDataList();
                        if (selectedAssetMap != null) {
                            // 标记选中状态
                            AssetInfoViewModel selectedAsset = selectedAssetMap.get(assetCode);
                            if (selectedAsset != null) {
                                // 移除
                                selectedAssetMap.remove(assetCode);
                            } else {
                                // 添加
                                AssetInfoViewModel infoViewModel = infoDtoToViewModelConvert(infoDto);
                                selectedAssetMap.put(assetCode, infoViewModel);
                            }
                        }
                        // The count is refreshed before the map is handed back to the adapter so
                        // it can redraw the checkmarks.
                        refreshSelectAllNumber();
                        assetAdapter.setSelectedDatList(selectedAssetMap);
                    }
                }
            }
        });

        llSelectAll.setOnClickListener(v -> {
            // Flipping the checkbox first means selectAllOrCancleAll receives the new state. A
            // checked box becomes unchecked and clears every selection.
            checkboxSelectAll.setChecked(!checkboxSelectAll.isChecked());
            selectAllOrCancleAll(checkboxSelectAll.isChecked());
        });

        imgSearchClear.setOnClickListener(v -> {
            // This only empties the text. The list stays filtered until the search button is
            // pressed with the empty field.
            edSearch.setText("");
        });

        // Passes this piece as the result value, so the receiver can read getSelectMemberList.
        layout_header_textbtn.setOnClickListener(v -> remove(Result.OK, this));
    }

    /**
     * Selecting all puts an entry for every loaded asset that has a non-empty code, replacing any
     * existing entry with a new view model. Cancelling clears the whole map, including preselected
     * entries that are not in the loaded list.
     */
    private void selectAllOrCancleAll(boolean isSelect) {
        if (assetAdapter != null) {
            LinkedHashMap<String, AssetInfoViewModel> selectedAssetMap = assetAdapter.getSelectedDataList();
            if (selectedAssetMap != null) {
                if (isSelect) {
                    // 全选
                    for (AssetInfoDto infoDto : assetInfoList) {
                        if (infoDto != null) {
                            String assetCode = infoDto.getAssetCode();
                            if (!TextUtils.isEmpty(assetCode)) {
                                AssetInfoViewModel infoViewModel = infoDtoToViewModelConvert(infoDto);
                                selectedAssetMap.put(infoDto.getAssetCode(), infoViewModel);
                            }
                        }
                    }
                } else {
                    // 取消全选
                    selectedAssetMap.clear();
                }
            }
            assetAdapter.notifyDataSetChanged();
            refreshSelectAllNumber();
        }
    }

    /**
     * Builds a view model from the DTO field by field. The asset source code becomes a display
     * name through AssetSourceEnum.getName.
     */
    private AssetInfoViewModel infoDtoToViewModelConvert(AssetInfoDto infoDto) {
        AssetInfoViewModel infoViewModel = new AssetInfoViewModel();
        infoViewModel.assetId = infoDto.getAssetId(); // 资产id
        infoViewModel.assetCode = infoDto.getAssetCode(); // 资产编码
        infoViewModel.assetName = infoDto.getAssetName(); // 资产名称
        infoViewModel.assetTypeName = infoDto.getAssetTypeName(); // 资产类别
        infoViewModel.assetBrand = infoDto.getAssetBrand(); // 品牌
        infoViewModel.assetSpec = infoDto.getAssetSpec(); // 规格
        infoViewModel.assetUnit = infoDto.getAssetUnit(); // 计量单位
        infoViewModel.assetSn = infoDto.getAssetSn(); // 资产序列号
        String assetSource = AssetSourceEnum.getName(infoDto.getAssetSource());
        infoViewModel.assetFrom = assetSource; // 来源
        infoViewModel.assetAdmin = infoDto.getKeeperName(); // 保管人
        infoViewModel.assetState = infoDto.getAssetStatusString(); // 资产状态

        infoViewModel.assetOwnerCompName = infoDto.getOwnerCompName(); // 归属公司
        infoViewModel.assetUseCompName = infoDto.getUserCompName(); // 现使用公司
        infoViewModel.assetUseOrgName = infoDto.getUserDeptName(); // 现使用组织
        infoViewModel.assetUserName = infoDto.getUserName(); // 现使用人

        // The storage address comes from getDirectory, not from getUserAreaFullName, which
        // AssetInfoDetailPiece shows as the area.
        infoViewModel.assetStorageAddress = infoDto.getDirectory();
        return infoViewModel;
    }

    /**
     * Keeps assets whose name contains the query as a case-sensitive substring; assets with a null
     * or empty name never match. While a filter is active, select-all is disabled and its label
     * reads 已选择. An empty query restores the full list and 全选.
     */
    private void search(String searchContent) {
        if (assetInfoList != null && searchData != null) {
            searchData.clear();
            if (!TextUtils.isEmpty(searchContent)) {
                llSelectAll.setEnabled(false);
                checkboxSelectAll.setVisibility(View.GONE);
                tvSelectAll.setText("已选择");
                for (AssetInfoDto infoDto : assetInfoList) {
                    if (infoDto != null) {
                        String assetName = infoDto.getAssetName();
                        if (!TextUtils.isEmpty(assetName) && assetName.contains(searchContent)) {
                            searchData.add(infoDto);
                        }
                    }
                }
                assetAdapter.setNewInstance(searchData);
            } else {
                llSelectAll.setEnabled(true);
                checkboxSelectAll.setVisibility(View.VISIBLE);
                tvSelectAll.setText("全选");
                assetAdapter.setNewInstance(assetInfoList);
            }
            refreshSelectAllNumber();
        }
    }

    // 刷新已选资产的数量
    private void refreshSelectAllNumber() {
        if (selectDataMap != null) {
            int allSelectedQty = 0;
            for (AssetInfoDto infoDto : assetInfoList) {
                for (AssetInfoViewModel infoViewModel : selectDataMap.values()) {
                    if (infoViewModel != null) {
                        String infoId = infoViewModel.assetId;
                        if (infoId.equals(infoDto.getAssetId())) {
                            allSelectedQty = allSelectedQty + 1;
                            break;
                        }
                    }
                }
            }
            if (assetInfoList != null && assetInfoList.size() > 0 && allSelectedQty == assetInfoList.size()) {
                checkboxSelectAll.setChecked(true);
            } else {
                checkboxSelectAll.setChecked(false);
            }
            tvSelectAllNumber.setText("（" + allSelectedQty + "/" + assetInfoList.size() + "）");
        } else {
            tvSelectAllNumber.setText("（" + 0 + "/" + assetInfoList.size() + "）");
        }
    }

    /**
     * Returns this piece's live map, not a copy.
     */
    public LinkedHashMap<String, AssetInfoViewModel> getSelectMemberList() {
        return selectDataMap;
    }

    private void initDataFailed(String errorMessage) {
        // Posted to the ui executor because the network runnable calls this method. The loading
        // dialog is removed from box 0 only if one has been set, and then the error message is
        // shown as a long toast.
        Executors.getInstance().ui(new Runnable() {
            @Override
            public void run() {
                if (loadingDialog != null) {
                    Boxes.getInstance().getBox(0).remove(loadingDialog);
                }
                ToastCompat.makeText(getContext(), errorMessage, Toast.LENGTH_LONG).show();
            }
        });
    }
}
