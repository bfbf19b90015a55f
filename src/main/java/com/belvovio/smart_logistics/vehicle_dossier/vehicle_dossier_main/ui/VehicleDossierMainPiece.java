/*
 * Shows a paged, pull-to-refresh list of vehicle dossiers, with a car-type picker and an advanced
 * filter screen that both edit one shared request. initView binds the header and list, initData
 * builds the list use case with its output port and loads page 1, and initAction wires refresh,
 * load-more, item clicks and both filters. onCreateView calls them in that order because the
 * listeners use the adapter, refresh layout and request made earlier. Every load goes through
 * getVehicleDossierList, which records the page in start; the output port reads start later to
 * decide whether results replace the list or are appended.
 */
package com.belvovio.smart_logistics.vehicle_dossier.vehicle_dossier_main.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.syvotro.android.block.ResultDataCallback;
import com.syvotro.android.block.gui.GuiPiece;
import com.syvotro.android.block.gui.singleton.Boxes;
import com.belvovio.loading_dialog.LoadingDialog;
import com.belvovio.smart_logistics.AppContext;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.util.CommonUtil;
import com.belvovio.smart_logistics.util.DensityUtils;
import com.belvovio.smart_logistics.util.ToastUtil;
import com.belvovio.smart_logistics.vehicle_dossier.entity.DossierCarTypeEnum;
import com.belvovio.smart_logistics.vehicle_dossier.entity.OptionItemEntity;
import com.belvovio.smart_logistics.vehicle_dossier.vehicle_dossier_main.adapter.VehicleDossierListAdapter;
import com.belvovio.smart_logistics.vehicle_dossier.vehicle_dossier_main.dto.VehicleDossierDto;
import com.belvovio.smart_logistics.vehicle_dossier.vehicle_dossier_main.dto.VehicleDossierDtos;
import com.belvovio.smart_logistics.vehicle_dossier.vehicle_dossier_main.gateway.HttpGetDossierListGateway;
import com.belvovio.smart_logistics.vehicle_dossier.vehicle_dossier_main.interactor.GetDossierListOutputPort;
import com.belvovio.smart_logistics.vehicle_dossier.vehicle_dossier_main.interactor.GetDossierListRequest;
import com.belvovio.smart_logistics.vehicle_dossier.vehicle_dossier_main.interactor.GetDossierListUseCase;
import com.belvovio.smart_logistics.vehicle_dossier.view.VehicleDossierEmptyView;
import com.melvenex.canteen.executor.ExecutorProvider;
import com.melvenex.canteen.log.singleton.Logs;

import java.util.ArrayList;
import java.util.List;

public class VehicleDossierMainPiece extends GuiPiece {

    private String title;

    /**
     * Shared query sent by every load: getVehicleDossierList overwrites its paging fields, the
     * picker sets carType, and the filter screen's result replaces the whole object.
     */
    GetDossierListRequest request;
    //声明RelativeLayout，是返回按钮
    private RelativeLayout layout_header_back;

    //声明TextView，是标题
    private TextView layout_header_title;

    //声明ImageView，是返回首页
    private ImageView layout_header_home;

    private SmartRefreshLayout srl_vehicle_dossier;

    private RecyclerView rv_vehicle_dossier;

    private TextView tv_vehicle_dossier_filter;

    TextView tv_vehicle_dossier_cartype;

    private VehicleDossierEmptyView emptyView;
    private VehicleDossierListAdapter adapter;
    /**
     * One-based page number of the latest request. A value up to 1 means a refresh that replaces
     * the list, and a higher value means a load-more that appends; failed() steps it back after a
     * failed load-more.
     */
    private int start = 1;
    /**
     * Page size copied into every request.
     */
    private int limit = 10;
    /**
     * Set from the server's hasNextPage after each non-null result and cleared on pull-to-refresh;
     * load-more sends a request only while it is true.
     */
    private boolean haveMoreData = false;
    private List<VehicleDossierDto> dossierDtoList = new ArrayList<>();
    /**
     * Picker options. Position 0 is the all-types entry with id -1, so a picker position maps to a
     * carType value through itemId.
     */
    List<OptionItemEntity> carTypeList = new ArrayList<>();
    /**
     * Position in carTypeList currently chosen, or -1 before any choice; it is passed to the
     * picker as the initial selection.
     */
    int selCarTypeIndex = -1;

    private GetDossierListUseCase getDossierListUseCase;
    private LoadingDialog loadingDialog;

    public VehicleDossierMainPiece(String title) {
        this.title = title;
    }

    @Override
    public int layout() {
        return R.layout.vehicle_dossier_main_piece;
    }

    @Override
    public boolean back() {
        return true;
    }

    @Override
    public void onCreateView(ViewGroup group, Context context) {
        super.onCreateView(group, context);
        initView();
        initData();
        initAction();
    }

    private void initView() {
        View view_main_top = findViewById(R.id.view_top);
        ViewGroup.LayoutParams lp = view_main_top.getLayoutParams();
        // Sizes the top spacer to the status bar height so the header sits below the status bar.
        lp.height = DensityUtils.getStatusBarHeight(getContext());
        view_main_top.setLayoutParams(lp);
        //返回按钮
        layout_header_back =  findViewById(R.id.layout_header_back);
        //返回按钮点击事件
        layout_header_back.setOnClickListener(v -> {
            //返回
            remove();
        });
        //标题显示
        layout_header_title =  findViewById(R.id.layout_header_title);
        //初始化顶部
        layout_header_title.setText(title);

        //返回首页
        layout_header_home =  findViewById(R.id.layout_header_home);
        //返回首页点击事件
        layout_header_home.setOnClickListener(v -> {
            AppContext.userTokenInvalidInputPort.goHome();
        });
        tv_vehicle_dossier_cartype = findViewById(R.id.tv_vehicle_dossier_cartype);
        tv_vehicle_dossier_filter = findViewById(R.id.tv_vehicle_dossier_filter);
        srl_vehicle_dossier = findViewById(R.id.srl_vehicle_dossier);
        rv_vehicle_dossier = findViewById(R.id.rv_vehicle_dossier);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        rv_vehicle_dossier.setLayoutManager(layoutManager);
        rv_vehicle_dossier.setHasFixedSize(true);
        // The adapter is built on the shared list; later pages reach it through setList and
        // addData.
        adapter = new VehicleDossierListAdapter(dossierDtoList);
        rv_vehicle_dossier.setAdapter(adapter);
        // Built once and reused as the footer whenever a load leaves the adapter with no rows.
        emptyView = new VehicleDossierEmptyView(getContext(), "您还没开始使用车辆档案管理！", "可前往后台“车辆档案管理”模块设置");
    }

    private void initData() {
        request = new GetDossierListRequest();
        getDossierListUseCase = new GetDossierListUseCase(
                new HttpGetDossierListGateway(),
                ExecutorProvider.getInstance().networkExecutor(),
                ExecutorProvider.getInstance().uiExecutor(),
                new GetDossierListOutputPort() {
                    @Override
                    public void startRequesting() {
                        // A new dialog is created for each request, and only the reference to the
                        // latest one is kept for removal.
                        loadingDialog = new LoadingDialog("正在获取车辆档案");
                        Boxes.getInstance().getBox(0).add(loadingDialog);
                    }

                    @Override
                    public void succeed(VehicleDossierDtos dtos) {
                        if (loadingDialog != null) {
                            loadingDialog.remove();
                        }
                        // A null result leaves the list and the refresh indicators as they were.
                        if (null != dtos) {
                            haveMoreData = dtos.hasNextPage;
                            // Page 1 replaces the list and turns load-more back on; later pages
                            // append. For example, after getVehicleDossierList(3) succeeds, start
                            // is 3 and up to ten rows are added below the first twenty.
                            if (start <= 1) {
                                adapter.setList(dtos.list);
                                srl_vehicle_dossier.finishRefresh(true);
                                srl_vehicle_dossier.setNoMoreData(false);
                            } else {
                                adapter.addData(dtos.list);
                                srl_vehicle_dossier.finishLoadMore(true);
                            }
                            // Puts the layout into its no-more-data state, so further pulls do not
                            // keep the load-more indicator spinning.
                            if (!haveMoreData) {
                                srl_vehicle_dossier.finishLoadMoreWithNoMoreData();
                            }
                            // Clearing footers first keeps at most one empty view and removes it
                            // once rows exist.
                            adapter.removeAllFooterView();
                            if (adapter.getData().size() == 0) {
                                adapter.addFooterView(emptyView);
                            }
                        }
                    }

                    @Override
                    public void failed(String message) {
                        if (loadingDialog != null) {
                            loadingDialog.remove();
                        }
                        ToastUtil.showNormalToast(getContext(), "获取车辆档案失败：" + message);
                        Logs.get().e("获取车辆档案失败：" + message);
                        // Start decides which indicator to stop, the one for a refresh or the one
                        // for a load-more.
                        if (start <= 1) {
                            srl_vehicle_dossier.finishRefresh();
                        } else {
                            srl_vehicle_dossier.finishLoadMore();
                            // The failed page is requested again on the next load-more.
                            start--;
                        }
                    }
                }
        );
        // The first load is sent before the car-type options are filled. This order works because
        // the options are read only from the click handlers.
        getVehicleDossierList(1);
        carTypeList.clear();
        // The id -1 here matches the filter result's value for no car type, which the filter
        // callback checks.
        carTypeList.add(new OptionItemEntity(-1, "全部种类"));
        carTypeList.add(new OptionItemEntity(DossierCarTypeEnum.CAR1.getIndex(), DossierCarTypeEnum.CAR1.toString()));
        carTypeList.add(new OptionItemEntity(DossierCarTypeEnum.CAR2.getIndex(), DossierCarTypeEnum.CAR2.toString()));
        carTypeList.add(new OptionItemEntity(DossierCarTypeEnum.CAR3.getIndex(), DossierCarTypeEnum.CAR3.toString()));
        carTypeList.add(new OptionItemEntity(DossierCarTypeEnum.CAR4.getIndex(), DossierCarTypeEnum.CAR4.toString()));
        carTypeList.add(new OptionItemEntity(DossierCarTypeEnum.CAR5.getIndex(), DossierCarTypeEnum.CAR5.toString()));
    }

    private void initAction() {
        srl_vehicle_dossier.setOnRefreshListener(refreshLayout -> {
            // Cleared before the page-1 request, so load-more stays off until the new first page
            // reports hasNextPage.
            haveMoreData = false;
            getVehicleDossierList(1);
        });

        srl_vehicle_dossier.setOnLoadMoreListener(refreshLayout -> {
            if (haveMoreData) {
                // Asks for the page after the last one loaded. While haveMoreData is false,
                // a toast is shown, load-more ends and no request is sent.
                getVehicleDossierList(start+1);
            } else {
                ToastUtil.showNormalToast(getContext(), "没有更多数据了");
                srl_vehicle_dossier.finishLoadMore();
            }
        });

        // Position indexes the adapter data, which includes appended pages. The dossier's id opens
        // the detail piece in box 0.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            //进入档案详情
            Boxes.getInstance().getBox(0).add(new
                    VehicleDossierDetailPiece(((VehicleDossierDto)adapter.getData().get(position)).dossierCarId.intValue()));
        });
        tv_vehicle_dossier_cartype.setOnClickListener(view -> {
            // The callback's index is a position in carTypeList. Each choice, including the
            // all-types entry, reloads from page 1 with the new carType.
            CommonUtil.showOptionsPicker(getContext(), index -> {
                selCarTypeIndex = index;
                request.carType = carTypeList.get(index).itemId;
                tv_vehicle_dossier_cartype.setText(carTypeList.get(index).itemName);
                getVehicleDossierList(1);
            }, selCarTypeIndex, carTypeList, "选择车辆种类");
        });
        tv_vehicle_dossier_filter.setOnClickListener(view -> {
            //高级筛选
            Boxes.getInstance().getBox(0).add(new DossierFilterPiece(request), new ResultDataCallback<GetDossierListRequest>() {
                @Override
                public void onSucceed(GetDossierListRequest data) {
                    request = data;
                    // Syncs the car-type label with the filter's choice. If no entry matches
                    // carType, the loop ends without changing the index or the label.
                    if (request.carType != -1) {
                        //设置车辆种类
                        for (int i = 0; i < carTypeList.size(); i++) {
                            if (request.carType == carTypeList.get(i).itemId) {
                                selCarTypeIndex = i;
                                tv_vehicle_dossier_cartype.setText(carTypeList.get(i).itemName);
                                break;
                            }
                        }
                    } else {
                        // A value of -1 clears both the selection and the label. Choosing the
                        // all-types entry in the picker shows its name instead.
                        selCarTypeIndex = -1;
                        tv_vehicle_dossier_cartype.setText("");
                    }
                    // Any applied filter restarts paging at page 1.
                    getVehicleDossierList(1);
                }

                // Failure, cancel and delete results leave the request and the list unchanged.
                @Override
                public void onFailed(Object failReason) {

                }

                @Override
                public void onCanceled() {

                }

                @Override
                public void onDeleted(GetDossierListRequest data) {

                }
            });
        });
    }

    /**
     * Every load goes through here. It sets start before sending, so the output port, which
     * reports later, can tell a refresh from a load-more. For example, a load-more at start 2
     * calls this with 3, and the request carries start 3 and limit 10.
     */
    final void getVehicleDossierList(int start) {
        this.start = start;
        request.start = start;
        request.limit = limit;
        getDossierListUseCase.getDossierList(request);
    }
}
