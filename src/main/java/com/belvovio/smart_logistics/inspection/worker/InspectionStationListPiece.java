/*
 * Shows a list of inspection stations that can be filtered by an inspection entity and by an area,
 * and lets the user bind a station to a scanned QR code or unbind it. Creating the view builds the
 * widgets first, then wires the use cases and starts loading entities, areas and the first station
 * list. The chosen filters live in selectedEntityIndex and selectedArea. getStationList copies
 * them into the one shared request object, and every reload goes through it: filter changes,
 * reset, pull-to-refresh and bind results. List and bind requests share mLoadingDialog, which each
 * request start replaces and each succeed or failed callback removes.
 */
package com.belvovio.smart_logistics.inspection.worker;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.jalrovex.SelectMultilevelTreeDialog;
import com.jalrovex.treelist.TreeNode;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.syvotro.android.block.Result;
import com.syvotro.android.block.gui.GuiPiece;
import com.syvotro.android.block.gui.singleton.Boxes;
import com.belvovio.loading_dialog.LoadingDialog;
import com.belvovio.smart_logistics.AppContext;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.get_area.gateway.HttpGetAreasGateway;
import com.belvovio.smart_logistics.get_area.gateway.dto.AreaDto;
import com.belvovio.smart_logistics.get_area.interactor.GetAreasUseCase;
import com.belvovio.smart_logistics.get_area.ui.GetAreasPresenter;
import com.belvovio.smart_logistics.get_area.ui.GetAreasView;
import com.belvovio.smart_logistics.inspection.base.dto.InspectionEntityDto;
import com.belvovio.smart_logistics.inspection.base.gateway.HttpGetInspectionEntityGateway;
import com.belvovio.smart_logistics.inspection.base.interactor.GetInspectionEntityOutputPort;
import com.belvovio.smart_logistics.inspection.base.interactor.GetInspectionEntityUseCase;
import com.belvovio.smart_logistics.inspection.worker.adapter.InspectionStationListAdapter;
import com.belvovio.smart_logistics.inspection.worker.dto.InspectionStationDto;
import com.belvovio.smart_logistics.inspection.worker.gateway.HttpDealInspectionStationBindGateway;
import com.belvovio.smart_logistics.inspection.worker.gateway.HttpGetInspectionStationListGateway;
import com.belvovio.smart_logistics.inspection.worker.interactor.DealInspectionStationBindOutputPort;
import com.belvovio.smart_logistics.inspection.worker.interactor.DealInspectionStationBindUseCase;
import com.belvovio.smart_logistics.inspection.worker.interactor.GetInspectionStationListOutputPort;
import com.belvovio.smart_logistics.inspection.worker.interactor.GetInspectionStationListRequest;
import com.belvovio.smart_logistics.inspection.worker.interactor.GetInspectionStationListUseCase;
import com.belvovio.smart_logistics.qrcode_scan.entity.ScanResultEntity;
import com.belvovio.smart_logistics.qrcode_scan.ui.QrcodeScanPiece;
import com.belvovio.smart_logistics.repair_manage.repair_main.view.RepairCommonAdapterEmptyView;
import com.belvovio.smart_logistics.util.CommonUtil;
import com.belvovio.smart_logistics.util.DensityUtils;
import com.belvovio.smart_logistics.util.ToastUtil;
import com.belvovio.smart_logistics.vehicle_dossier.entity.OptionItemEntity;
import com.belvovio.smart_logistics.widget.ConfirmPiece;
import com.melvenex.canteen.executor.ExecutorProvider;

import java.util.ArrayList;
import java.util.List;

public class InspectionStationListPiece extends GuiPiece implements GetAreasView {
    //实体相关
    private GetInspectionEntityUseCase mEntityUseCase;
    /**
     * Parallel to entityOptionList, filled from the same response in the same order, so
     * selectedEntityIndex points to the same entity in both lists. A value of -1 means no entity
     * filter.
     */
    private List<InspectionEntityDto> mEntityList = new ArrayList<>();
    private List<OptionItemEntity> entityOptionList = new ArrayList<>();
    private int selectedEntityIndex = -1;

    private GetAreasUseCase mAreasUseCase;
    //区域，多级搜索相关
    private List<TreeNode> areaTreeNodeList = new ArrayList<>();
    /**
     * Null means no area filter. When it is set, its areaId is parsed to an int for the request's
     * orgId.
     */
    private AreaDto selectedArea;

    private SmartRefreshLayout srl_inspection_station;
    private RecyclerView mRecyclerView;
    private InspectionStationListAdapter mListAdapter;

    /**
     * One request object is reused for every list load. Filter handlers overwrite its fields and
     * set start back to 1 before reloading.
     */
    private GetInspectionStationListRequest mStationListRequest;
    private GetInspectionStationListUseCase mStationListUseCase;
    private DealInspectionStationBindUseCase mBindUseCase;

    private LoadingDialog mLoadingDialog;

    private TextView tv_entity,tv_area;

    @Override
    public int layout() {
        return R.layout.inspection_station_list_piece;
    }

    @Override
    public void onCreateView(ViewGroup parent, Context context) {
        super.onCreateView(parent, context);
        // The widgets are created first so the adapter and refresh layout already exist when the
        // first list request in initControl reports back.
        initView();
        initControl();
        initListener();
    }

    private void initListener() {
        findViewById(R.id.cl_entity).setOnClickListener(v->{
            // With no entity options loaded yet, the tap shows a toast and asks for the entity
            // list again, so a later tap can offer choices.
            if (entityOptionList.size() == 0) {
                ToastUtil.showNormalToast(getContext(), "暂无巡检实体");
                mEntityUseCase.getInspectionEntityList();
                return;
            }

            CommonUtil.showOptionsPicker(getContext(), index -> {
                // Picking the entry that is already selected does nothing, which avoids an extra
                // reload.
                if (selectedEntityIndex == index) {
                    return;
                }

                selectedEntityIndex = index;
                // getStationList sets destinEntityId again from mEntityList at the same index.
                // Both lists are built from one response, so the two values match.
                mStationListRequest.destinEntityId = entityOptionList.get(index).itemId;
                mStationListRequest.start = 1;
                tv_entity.setText(entityOptionList.get(index).itemName);
                getStationList();
            }, selectedEntityIndex, entityOptionList, "选择巡检实体");
        });

        findViewById(R.id.cl_area).setOnClickListener(v->{
            // Opens a multilevel tree picker over the flattened area nodes. On OK only the first
            // selected node is used, and its bean is the AreaDto attached in buildAreaTree.
            Boxes.getInstance().getBox(0).add(new SelectMultilevelTreeDialog("选择巡检区域", areaTreeNodeList, false, false, 10, true), (result, piece) -> {
                if (result == Result.OK) {
                    List<TreeNode> sel = ((SelectMultilevelTreeDialog) piece).getSelectedDatas();
                    tv_area.setText(sel.get(0).getName());
                    selectedArea= (AreaDto) sel.get(0).getBean();
                    mStationListRequest.start = 1;
                    getStationList();
                }
            });
        });

        // Clears both filters, so the next request sends -1 for both the entity and the
        // organisation.
        findViewById(R.id.tv_reset).setOnClickListener(v->{
            tv_entity.setText("");
            tv_area.setText("");
            selectedEntityIndex=-1;
            selectedArea=null;
            getStationList();
        });
    }

    private void initControl() {
        mEntityUseCase=new GetInspectionEntityUseCase(new HttpGetInspectionEntityGateway(), new GetInspectionEntityOutputPort() {
            @Override
            public void startRequesting() {

            }

            @Override
            public void succeed(List<InspectionEntityDto> list) {
                // Both lists are cleared and refilled together, keeping their indexes aligned for
                // the picker and getStationList.
                mEntityList.clear();
                mEntityList.addAll(list);
                entityOptionList.clear();
                for (InspectionEntityDto entityDto:list){
                    entityOptionList.add(new OptionItemEntity(entityDto.entityId,entityDto.entityName));
                }
            }

            @Override
            public void failed(String message) {
                ToastUtil.showNormalToast(getContext(), message);
            }
        });

        // Loads the entities once at startup. The entity click handler retries when this came back
        // empty.
        mEntityUseCase.getInspectionEntityList();

        // Area loading runs on the network executor and reports through GetAreasPresenter back to
        // this piece's GetAreasView methods: getAreasSucceed builds the tree and showErrorMessage
        // shows a toast.
        mAreasUseCase = new GetAreasUseCase(
                new HttpGetAreasGateway(),
                ExecutorProvider.getInstance().networkExecutor(),
                ExecutorProvider.getInstance().uiExecutor(),
                new GetAreasPresenter(this));
        mAreasUseCase.getAreas();

        mStationListRequest = new GetInspectionStationListRequest();
        mStationListUseCase = new GetInspectionStationListUseCase(new HttpGetInspectionStationListGateway(), new GetInspectionStationListOutputPort() {
            @Override
            public void startRequesting() {
                // Each request start makes a new dialog and overwrites mLoadingDialog, so remove()
                // in succeed or failed closes only the latest one.
                mLoadingDialog=new LoadingDialog("正在请求数据");
                Boxes.getInstance().getBox(0).add(mLoadingDialog);
            }

            @Override
            public void succeed(List<InspectionStationDto> data) {
                mLoadingDialog.remove();
                // When the data is null, the list keeps its old rows and this branch does not call
                // finishRefresh.
                if (data != null) {
                    mListAdapter.setList(data);
                    srl_inspection_station.finishRefresh(true);
                }
            }

            @Override
            public void failed(String message) {
                mLoadingDialog.remove();
                ToastUtil.showNormalToast(getContext(), "获取列表数据失败，原因：" + message);
                srl_inspection_station.finishRefresh();
            }
        });
        
        // The first load runs with no filters selected, so both ids go out as -1.
        getStationList();

        mBindUseCase=new DealInspectionStationBindUseCase(new HttpDealInspectionStationBindGateway(), new DealInspectionStationBindOutputPort() {
            @Override
            public void startBindRequesting() {
                mLoadingDialog=new LoadingDialog("正在绑定");
                Boxes.getInstance().getBox(0).add(mLoadingDialog);
            }

            @Override
            public void startUnbindRequesting() {
                mLoadingDialog=new LoadingDialog("正在解绑");
                Boxes.getInstance().getBox(0).add(mLoadingDialog);
            }

            @Override
            public void succeed(int type) {
                mLoadingDialog.remove();
                // Type 1 reports a successful bind, and any other value a successful unbind.
                if(1==type){
                    ToastUtil.showNormalToast(getContext(),"绑定成功");
                }else{
                    ToastUtil.showNormalToast(getContext(),"解绑成功");
                }
                // Reloads with the current filters and start value so the row shows its new
                // binding state.
                getStationList();

            }

            @Override
            public void failed(String message) {
                mLoadingDialog.remove();
                ToastUtil.showNormalToast(getContext(),message);
            }
        });
    }

    private void initView() {
        // Sizes the top spacer to the status bar height so the header sits below the status bar.
        View view_main_top = findViewById(R.id.view_top);
        ViewGroup.LayoutParams params = view_main_top.getLayoutParams();
        params.height = DensityUtils.getStatusBarHeight(getContext());
        view_main_top.setLayoutParams(params);

        findViewById(R.id.layout_header_back).setOnClickListener(v->{
            remove();
        });

        ((TextView)findViewById(R.id.layout_header_title)).setText("巡检点绑定");
        findViewById(R.id.layout_header_home).setOnClickListener(v->{
            AppContext.userTokenInvalidInputPort.goHome();
        });
        tv_entity=findViewById(R.id.textView1);
        tv_area=findViewById(R.id.textView2);
        srl_inspection_station = findViewById(R.id.srl_inspection_station);
        srl_inspection_station.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Pull-to-refresh keeps the current filters but starts again from 1.
                mStationListRequest.start = 1;
                getStationList();
            }
        });

        mRecyclerView = (RecyclerView) findViewById(R.id.rv_inspection_station);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setHasFixedSize(true);
        mListAdapter = new InspectionStationListAdapter(new ArrayList<>());
        mListAdapter.setEmptyView(new RepairCommonAdapterEmptyView(getContext(), "暂无数据"));
        mListAdapter.setOnItemClickListener(new InspectionStationListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Opens the detail piece for the tapped item and redraws that row when it closes,
                // whatever the result.
                Boxes.getInstance().getBox(0).add(new InspectionStationDetailPiece(mListAdapter.getItem(position)), (result, piece) -> {
                    mListAdapter.notifyItemChanged(position);
                });
            }

            @Override
            public void onOperateClick(int position) {
                InspectionStationDto stationDto=mListAdapter.getData().get(position);
                // A station with no QR code gets the scan-and-bind flow. A station that already
                // has one gets a confirmation and then an unbind.
                if(TextUtils.isEmpty(stationDto.destinRqCode)){
                    Boxes.getInstance().getBox(0).add(new QrcodeScanPiece(), (result, piece) -> {
                        if (result == Result.OK) {
                            String resultStr=((QrcodeScanPiece) piece).result;
                            if(!TextUtils.isEmpty(resultStr)){
                                ScanResultEntity scanResultEntity;
                                try{
                                    // Any parse exception from malformed scan text is reported as
                                    // a bad QR format, and nothing is sent.
                                    scanResultEntity=new Gson().fromJson(resultStr,ScanResultEntity.class);
                                }catch (Exception e){
                                    ToastUtil.showNormalToast(getContext(), "二维码格式不正确");
                                    return;
                                }
                                // The scan must parse to an object with both type and value
                                // non-empty. Only the type "patrolDestin" leads to a bind, and the
                                // whole raw scan string is sent, not just the value.
                                if(scanResultEntity==null
                                        || TextUtils.isEmpty(scanResultEntity.type)
                                        || TextUtils.isEmpty(scanResultEntity.value)){
                                    ToastUtil.showNormalToast(getContext(), "解析失败");
                                    return;
                                }else if("patrolDestin".equals(scanResultEntity.type)){
                                    mBindUseCase.bindStation(stationDto.destinId,resultStr);
                                }else{
                                    ToastUtil.showNormalToast(getContext(), "请扫描巡检点二维码");
                                }
                            }
                        }
                    });
                }else{
                    // The confirmation text includes the station name. The unbind request is sent
                    // only when the user confirms with OK.
                    Boxes.getInstance().getBox(0).add(new ConfirmPiece("确定取消绑定"+stationDto.destinName+"吗?"),(result,piece) -> {
                        if (result == Result.OK) {
                            mBindUseCase.unbindStation(stationDto.destinId);
                        }
                    } );
                }
            }
        });
        mRecyclerView.setAdapter(mListAdapter);
    }

    private void getStationList() {
        // -1 is the "no filter" value for both the entity id and the organisation id.
        if(-1==selectedEntityIndex){
            mStationListRequest.destinEntityId=-1;
        }else{
            mStationListRequest.destinEntityId=mEntityList.get(selectedEntityIndex).entityId;
        }
        if(null==selectedArea){
            mStationListRequest.orgId=-1;
        }else{
            // areaId is text, so it has to hold a valid integer or Integer.parseInt throws
            // NumberFormatException.
            mStationListRequest.orgId= Integer.parseInt(selectedArea.areaId);
        }


        mStationListUseCase.getInspectionStationList(mStationListRequest);
    }

    @Override
    public boolean back() {
        return true;
    }


    /**
     * Area loading shows no indicator because both loading hooks are left empty. Only errors reach
     * the user.
     */
    @Override
    public void showLoading(String loadingMessage) {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showErrorMessage(String message) {
        ToastUtil.showNormalToast(getContext(),message);
    }

    @Override
    public void getAreasSucceed(List<AreaDto> areaDtoList) {
        buildAreaTree(areaDtoList);
    }

    /**
     * Flattens the area hierarchy into one list in depth-first order. Each node carries its id,
     * parent id, name and the AreaDto itself. For example, root A with child B, which has child C,
     * gives [A, B, C]. A new list is created so a repeated result replaces the old nodes instead
     * of adding to them.
     */
    private void buildAreaTree(List<AreaDto> list){
        areaTreeNodeList=new ArrayList<>();
        for(AreaDto dto:list){
            areaTreeNodeList.add(new TreeNode(dto.areaId, dto.parentId, dto.areaName, dto));
            buildAreaChildTree(dto);
        }
    }

    private void buildAreaChildTree(AreaDto pDto){
        // Recurses through each area's areaVos children, adding each child before its own
        // descendants.
        for(AreaDto dto:pDto.areaVos){
            areaTreeNodeList.add(new TreeNode(dto.areaId, dto.parentId, dto.areaName, dto));
            buildAreaChildTree(dto);
        }
    }
}
