/*
 * Screen for confirming or sending back an incoming asset allotment. It shows the outgoing and
 * incoming parties and the allotment's asset list, and lets the user select assets. After a
 * confirm dialog, the selection goes to AllotConfirmUseCase or RepulseAssetUseCase. onCreateView
 * builds the use cases and views, wires the buttons, loads the allotment into the adapter and
 * starts fetching the area tree. Results come back through the anonymous confirm output port and
 * through the GetAreasView and RepulseAssetView callbacks. These share one loading dialog field,
 * and on success they close the piece with Result.OK.
 */
package com.belvovio.smart_logistics.asset_admin_manage.asset_admin_allot.allot_confirm;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.jalrovex.SelectMultilevelTreeDialog;
import com.jalrovex.treelist.TreeNode;
import com.syvotro.android.block.Result;
import com.syvotro.android.block.gui.GuiPiece;
import com.syvotro.android.block.gui.singleton.Boxes;
import com.belvovio.loading_dialog.LoadingDialog;
import com.belvovio.smart_logistics.AppContext;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.asset_admin_manage.asset_admin_allot.allot_confirm.asset.AllotAssetConfirmPiece;
import com.belvovio.smart_logistics.asset_admin_manage.asset_admin_allot.allot_confirm.asset.AllotConfirmAssetAdapter;
import com.belvovio.smart_logistics.asset_admin_manage.asset_admin_allot.allot_confirm.confirm.AllotConfirmOutputPort;
import com.belvovio.smart_logistics.asset_admin_manage.asset_admin_allot.allot_confirm.confirm.AllotConfirmRequest;
import com.belvovio.smart_logistics.asset_admin_manage.asset_admin_allot.allot_confirm.confirm.AllotConfirmUseCase;
import com.belvovio.smart_logistics.asset_admin_manage.asset_admin_allot.allot_confirm.confirm.HttpAllotConfirmlGateway;
import com.belvovio.smart_logistics.asset_admin_manage.asset_admin_allot.allot_confirm.repulse.gateway.HttpRepulseAssetGateway;
import com.belvovio.smart_logistics.asset_admin_manage.asset_admin_allot.allot_confirm.repulse.interactor.RepulseAssetUseCase;
import com.belvovio.smart_logistics.asset_admin_manage.asset_admin_allot.allot_confirm.repulse.ui.RepulseAssetPresenter;
import com.belvovio.smart_logistics.asset_admin_manage.asset_admin_allot.allot_confirm.repulse.ui.RepulseAssetView;
import com.belvovio.smart_logistics.asset_admin_manage.asset_admin_allot.detail.gateway.AdminAllotDetailDto;
import com.belvovio.smart_logistics.asset_admin_manage.asset_admin_allot.dto.AdminAllotDto;
import com.belvovio.smart_logistics.get_area.gateway.HttpGetAreasGateway;
import com.belvovio.smart_logistics.get_area.gateway.dto.AreaDto;
import com.belvovio.smart_logistics.get_area.interactor.GetAreasUseCase;
import com.belvovio.smart_logistics.get_area.ui.GetAreasPresenter;
import com.belvovio.smart_logistics.get_area.ui.GetAreasView;
import com.belvovio.smart_logistics.util.ToastCompat;
import com.belvovio.smart_logistics.widget.ConfirmPiece;
import com.melvenex.canteen.executor.ExecutorProvider;
import com.melvenex.http.all.singleton.HttpTools;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class AllotConfirmPiece extends GuiPiece implements GetAreasView, RepulseAssetView {
    private RepulseAssetUseCase repulseAssetUseCase;
    private GetAreasUseCase getAreasUseCase;
    private AllotConfirmUseCase confirmUseCase;
    private RelativeLayout layout_header_back;
    private TextView layout_header_title;
    private ImageView layout_header_home;
    private TextView tvOutAdminName;
    private TextView tvOutCompanyName;
    private EditText allotInPlace;
    //调入单位
    private TextView tvInCompanyName;
    //调拨备注(调入)
    private EditText tvInRemarks;
    private RecyclerView recycler;
    private AllotConfirmAssetAdapter adapter;
    private CheckBox selectAll;
    private TextView repulse;
    private TextView confirm;

    private LinearLayout allotInAreaLayout;
    private TextView allotInArea;
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Flattened area tree filled by getAreasSucceed. getAreasSucceed uses clear and addAll, so
     * this same list object is the one handed to the area dialog and to each
     * AllotAssetConfirmPiece.
     */
    private List<TreeNode> areaList = new ArrayList<>();
    // 已选中的区域
    private List<AreaDto> selectAreaList = new ArrayList<>();
    /**
     * Comma-joined ids and names of the areas picked in the area dialog. For example, ids 3 and 7
     * give "3,7". An empty string means nothing was picked.
     */
    private String selectAreaId = "";
    private String selectAreaName = "";

    /**
     * The allotment shown on this screen. Its detailList becomes the adapter data, and its record
     * id and incoming company go into the confirm and repulse requests.
     */
    private AdminAllotDto allotDto;

    public AllotConfirmPiece(AdminAllotDto allotDto) {
        this.allotDto = allotDto;
    }

    /**
     * initView must run first, because listener, setData and the area fetch all use the views,
     * adapter and use cases it creates.
     */
    @Override
    public void onCreateView(ViewGroup parent, Context context) {
        super.onCreateView(parent, context);
        initView();
        listener();
        setData();
        getAreasUseCase.getAreas();
    }

    private void listener() {
        repulse.setOnClickListener(v->{
            allotRepulse();
        });
        confirm.setOnClickListener(v->{
            allotConfirm();
        });
    }

    /**
     * Stops at the first selected asset that has no incoming area and shows a toast. For example,
     * selecting A (area set) and B (no area) confirms nothing. Unselected assets are never
     * checked. With nothing selected, it asks the user to pick assets.
     */
    private void allotConfirm() {
        List<AdminAllotDetailDto> data = new ArrayList<>();
        for (AdminAllotDetailDto datum : adapter.getData()) {
            if (datum.selected){
                if(TextUtils.isEmpty(datum.userAreaId)){
                    ToastCompat.makeText(getContext(),"请选择资产调入区域 ",Toast.LENGTH_SHORT).show();
                    return;
                }
                data.add(datum);
            }
        }

        if (data.size() == 0) {
            ToastCompat.makeText(getContext(), "请选择资产 ", Toast.LENGTH_SHORT).show();
            return;
        }

        Boxes.getInstance().getBox(0).add(new ConfirmPiece("确认要确认该调拨单吗？"), (result, piece) -> {
            if (result == Result.OK) {
                AllotConfirmRequest confirmRequest = new AllotConfirmRequest();
                confirmRequest.recordId = allotDto.recordId;
                confirmRequest.transInCompId = allotDto.transInCompId;
                confirmRequest.transInCompName = allotDto.transInCompName;
                // The remark is read when the dialog is accepted, not when the button was pressed,
                // so edits made while the dialog is open are included.
                confirmRequest.transInRemark = tvInRemarks.getText().toString().trim();
                confirmRequest.transferDetailList = data;
                confirmUseCase.allotConfirm(confirmRequest);
            }
        });
    }

    /**
     * Joins the ids of the selected assets with commas. An empty buffer means nothing was
     * selected, and no dialog is shown.
     */
    private void allotRepulse() {
        StringBuffer sb = new StringBuffer();
        for (AdminAllotDetailDto datum : adapter.getData()) {
            if (datum.selected) {
                sb.append(datum.assetId + ",");
            }
        }

        if (sb.length() == 0) {
            ToastCompat.makeText(getContext(), "请选择资产", Toast.LENGTH_SHORT).show();
            return;
        }

        Boxes.getInstance().getBox(0).add(new ConfirmPiece("确认要打回该调拨单吗？"), (result, piece) -> {
            if (result == Result.OK) {
                // The trailing comma is cut before sending. For example, ids 12 and 15 build
                // "12,15," and "12,15" is sent with the record id.
                repulseAssetUseCase.repulse(allotDto.recordId, sb.substring(0, sb.length() - 1));
            }
        });
    }

    /**
     * Shared by the local confirm flow and the RepulseAssetView callbacks. Hiding removes
     * whichever dialog the field holds at that moment.
     */
    private LoadingDialog loadingDialog;
    private void hideLoadingView() {
        if (loadingDialog != null) {
            Boxes.getInstance().getBox(0).remove(loadingDialog);
        }
    }

    /**
     * Reuses one dialog across confirm attempts, creating it on first use.
     */
    private void showLoadingView(){
        if(loadingDialog == null){
            loadingDialog = new LoadingDialog("正在加载数据");
        }
        Boxes.getInstance().getBox(0).add(loadingDialog);
    }

    private void initView() {
        // The repulse and confirm use cases are built only once per piece, while the area use case
        // below is rebuilt on every call. Each one is given the network executor and the UI
        // executor from ExecutorProvider.
        if(repulseAssetUseCase == null){
            repulseAssetUseCase = new RepulseAssetUseCase(
                    new HttpRepulseAssetGateway(),
                    ExecutorProvider.getInstance().networkExecutor(),
                    ExecutorProvider.getInstance().uiExecutor(),
                    new RepulseAssetPresenter(this)
            );
        }

        if(confirmUseCase == null){
            confirmUseCase = new AllotConfirmUseCase(
                    new HttpAllotConfirmlGateway(HttpTools.getInstance().getHttpTool()),
                    ExecutorProvider.getInstance().networkExecutor(),
                    ExecutorProvider.getInstance().uiExecutor(),
                    new AllotConfirmOutputPort() {
                        @Override
                        public void startConfirm() {
                            showLoadingView();
                        }

                        @Override
                        public void confirmSucceed() {
                            hideLoadingView();
                            ToastCompat.makeText(getContext(),"确认调拨成功",Toast.LENGTH_LONG).show();
                            remove(Result.OK);
                        }

                        @Override
                        public void confirmFailed(String message) {
                            hideLoadingView();
                            ToastCompat.makeText(getContext(),"确认调拨失败:"+message,Toast.LENGTH_LONG).show();
                        }
                    }
            );
        }
        getAreasUseCase = new GetAreasUseCase(new HttpGetAreasGateway(),ExecutorProvider.getInstance().networkExecutor(), ExecutorProvider.getInstance().uiExecutor(), new GetAreasPresenter(this));

        layout_header_back = findViewById(R.id.layout_header_back);
        // Back closes the piece without passing a result, unlike the success paths.
        layout_header_back.setOnClickListener(v -> {
            remove();
        });
        layout_header_title = findViewById(R.id.layout_header_title);
        layout_header_title.setText("调入确认");
        layout_header_home = findViewById(R.id.layout_header_home);
        layout_header_home.setOnClickListener(v -> {
            AppContext.userTokenInvalidInputPort.goHome();
        });

        tvOutAdminName = findViewById(R.id.piece_allot_confirm_allot_out_admin_name);
        tvOutCompanyName = findViewById(R.id.piece_allot_confirm_allot_out_company);
        allotInAreaLayout = findViewById(R.id.piece_allot_confirm_allot_area_layout);
        allotInArea = findViewById(R.id.piece_allot_confirm_allot_area);
        allotInPlace = findViewById(R.id.tv_add_new_asset_addmin_allot_place);
        tvInCompanyName = findViewById(R.id.piece_allot_confirm_allot_in_company_name);
        tvInRemarks = findViewById(R.id.piece_allot_confirm_allot_remarks);
        selectAll = findViewById(R.id.checkbox_selected_asset_piece_select_all);
        recycler = findViewById(R.id.piece_allot_confirm_confirm_asset_recycler);
        repulse = findViewById(R.id.piece_allot_confirm_repulse);
        confirm = findViewById(R.id.piece_allot_confirm_confirm);
        recycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        recycler.setHasFixedSize(true);
        adapter = new AllotConfirmAssetAdapter(new ArrayList<>());
        recycler.setAdapter(adapter);

        // Each checkbox tap redraws that row and re-derives the select-all box from every row.
        adapter.setOnCheckListener(new AllotConfirmAssetAdapter.OnCheckListener() {
            @Override
            public void onButtonClick(int position) {
                adapter.notifyItemChanged(position);
                selectAll.setChecked(isAllSelected());
            }
        });

        // Rows in any other state keep their current flag, and the whole list is redrawn
        // afterwards.
        selectAll.setOnClickListener(v -> {
            for (AdminAllotDetailDto allotAsset : adapter.getData()) {
                //只有待确认的才可以全选取消
                if (allotAsset.assetTransStatus==1) {
                    allotAsset.selected = selectAll.isChecked();
                }
            }
            adapter.notifyDataSetChanged();
        });

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // The position indexes allotDto.detailList, which is the list handed to the
                // adapter in setData. Positions beyond its size are ignored.
                if (position < allotDto.detailList.size()) {
                    AdminAllotDetailDto allotAssetDto = allotDto.detailList.get(position);
                    // Opens the per-asset piece with the shared area list, so areas can be chosen
                    // for that one asset.
                    Boxes.getInstance().getBox(0).add(new AllotAssetConfirmPiece(allotAssetDto,areaList));
                }
            }
        });

        allotInAreaLayout.setOnClickListener(v -> {
            Boxes.getInstance().getBox(0).add(new SelectMultilevelTreeDialog("选择区域", areaList, false, false, 5, true), (result, piece) -> {
                if (result == Result.OK) {
                    // Each accepted dialog replaces the previous choice instead of adding to it.
                    selectAreaId = "";
                    selectAreaName = "";
                    if (selectAreaList.size() > 0)
                        selectAreaList.clear();
                    SelectMultilevelTreeDialog treeDialog = (SelectMultilevelTreeDialog) piece;
                    List<TreeNode> sel = treeDialog.getSelectedDatas();
                    for (TreeNode treeNode : sel) {
                        AreaDto areaDto = (AreaDto) treeNode.getBean();
                        selectAreaList.add(areaDto);
                        // Trace: picking areas 3 and 7 builds "3," and then "3,7,", and the
                        // trailing comma is cut below to give "3,7". Names are joined the same
                        // way.
                        selectAreaId = selectAreaId + areaDto.areaId + ",";
                        selectAreaName = selectAreaName + areaDto.areaName + ",";
                    }
                    if (!TextUtils.isEmpty(selectAreaId)) {
                        selectAreaId = selectAreaId.substring(0, selectAreaId.length() - 1);
                    } else
                        selectAreaId = "";
                    if (!TextUtils.isEmpty(selectAreaName)) {
                        selectAreaName = selectAreaName.substring(0, selectAreaName.length() - 1);
                        allotInArea.setText(selectAreaName);
                    } else {
                        selectAreaName = "";
                        // With nothing picked, the field gets a hint saying that empty means all
                        // areas.
                        allotInArea.setHint("如果为空，代表全部");
                    }
                }
            });
        });

    }

    /**
     * Checks every row, including rows whose status excludes them from select-all. An empty list
     * returns true.
     */
    private boolean isAllSelected() {
        for (AdminAllotDetailDto allotAsset : adapter.getData()) {
            if (!allotAsset.selected) {
                return false;
            }
        }
        return true;
    }

    /**
     * Fills the header fields and clears userAreaId and userAreaName on each asset. As a result,
     * allotConfirm rejects any selected asset until an area is set for it again.
     */
    private void setData() {
        tvOutAdminName.setText(allotDto.transOutHandlerName);
        tvOutCompanyName.setText(allotDto.transOutCompName);
        tvInCompanyName.setText(allotDto.transInCompName);
        //只有待确认的才需要
        if(allotDto.transStatus == 1){
            confirm.setVisibility(View.VISIBLE);
        }else{
            confirm.setVisibility(View.GONE);
        }

        for (AdminAllotDetailDto dto : allotDto.detailList) {
            dto.userAreaId = null;
            dto.userAreaName = null;
        }
        adapter.setList(allotDto.detailList);
    }

    @Override
    public int layout() {
        return R.layout.piece_allot_confirm;
    }

    @Override
    public boolean back() {
        return true;
    }

    /**
     * Each call replaces loadingDialog with a new dialog. hideLoading then removes only the dialog
     * the field holds at that time.
     */
    @Override
    public void showLoading(String text) {
        loadingDialog = new LoadingDialog(text);
        Boxes.getInstance().getBox(0).add(loadingDialog);
    }

    @Override
    public void hideLoading() {
        if (loadingDialog != null) {
            Boxes.getInstance().getBox(0).remove(loadingDialog);
        }
    }

    @Override
    public void repulseFailed(String message) {

    }

    /**
     * Shows a toast and then closes the piece with Result.OK, the same way confirm success does.
     */
    @Override
    public void repulseAssetSucceed() {
        ToastCompat.makeText(getContext(),"打回资产成功",Toast.LENGTH_LONG).show();
        remove(Result.OK);
    }

    @Override
    public void showErrorMessage(String errorMessage) {
        ToastCompat.makeText(getContext(), errorMessage, Toast.LENGTH_LONG).show();
    }

    @Override
    public void getAreasSucceed(List<AreaDto> infoExtList) {
        areaList.clear();
        areaList.addAll(buildAreaTreeList(infoExtList));
    }

    /**
     * Flattens the area tree depth-first, with each parent before its children. For example, A
     * with child B, whose child is C, gives [A, B, C]. Each TreeNode carries its area id, parent
     * id, name and the AreaDto, which the area dialog callback reads back through getBean.
     */
    private List<TreeNode> buildAreaTreeList(List<AreaDto> list) {
        List<TreeNode> assetTypeTreeNodeList = new ArrayList<>();
        for (AreaDto dto : list) {
            assetTypeTreeNodeList.add(new TreeNode(dto.areaId, dto.parentId, dto.areaName, dto));
            buildAreaChildTree(dto, assetTypeTreeNodeList);
        }
        return assetTypeTreeNodeList;
    }

    /**
     * Recurses through areaVos, and a null list ends that branch. The recursion depth equals the
     * tree's depth.
     */
    private void buildAreaChildTree(AreaDto pDto, List<TreeNode> list) {
        if (pDto.areaVos != null) {
            for (AreaDto dto : pDto.areaVos) {
                list.add(new TreeNode(dto.areaId, dto.parentId, dto.areaName, dto));
                buildAreaChildTree(dto, list);
            }
        }
    }

}
