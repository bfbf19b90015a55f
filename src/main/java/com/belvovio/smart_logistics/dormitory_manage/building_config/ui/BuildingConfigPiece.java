/*
 * Shows a paged, searchable list of dormitory buildings with swipe-to-delete, and opens pieces to
 * add a building or view one. List loads go through GetBuildingConfigUseCase, which answers
 * through the output-port callbacks startRequesting, succeed(BuildingConfigDtos) and failed. The
 * delete use case answers through succeed(), which reloads the first page. The start field records
 * the page of the latest request, so the callbacks know whether to replace or append and which
 * refresh animation to finish. Searching, clearing the search, pull-to-refresh and returning from
 * the add or detail pieces all reload page 1 with the current search text.
 */
package com.belvovio.smart_logistics.dormitory_manage.building_config.ui;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import com.syvotro.android.block.Result;
import com.syvotro.android.block.ResultCallback;
import com.syvotro.android.block.gui.GuiPiece;
import com.syvotro.android.block.gui.singleton.Boxes;
import com.belvovio.loading_dialog.LoadingDialog;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.dormitory_manage.building_config.adapter.BuildingConfigAdapter;
import com.belvovio.smart_logistics.dormitory_manage.building_config.dto.BuildingConfigDto;
import com.belvovio.smart_logistics.dormitory_manage.building_config.dto.BuildingConfigDtos;
import com.belvovio.smart_logistics.dormitory_manage.building_config.gateway.BuildingDeleteGateway;
import com.belvovio.smart_logistics.dormitory_manage.building_config.gateway.HttpGetBuildingConfigGateway;
import com.belvovio.smart_logistics.dormitory_manage.building_config.interactor.BuildingDeleteOutputPort;
import com.belvovio.smart_logistics.dormitory_manage.building_config.interactor.GetBuildingConfigOutputPort;
import com.belvovio.smart_logistics.dormitory_manage.building_config.usecase.BuildingDeleteUsecase;
import com.belvovio.smart_logistics.dormitory_manage.building_config.usecase.GetBuildingConfigUseCase;
import com.belvovio.smart_logistics.repair_manage.repair_main.view.RepairCommonAdapterEmptyView;
import com.belvovio.smart_logistics.util.ToastUtil;
import com.belvovio.smart_logistics.widget.CommonEmptyView;
import com.belvovio.smart_logistics.widget.ConfirmPiece;
import com.belvovio.smart_logistics.widget.SpaceItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class BuildingConfigPiece extends GuiPiece implements GetBuildingConfigOutputPort , BuildingDeleteOutputPort {

    //宿舍楼数据dto
    private List<BuildingConfigDto> buildingConfigDtoList = new ArrayList<>();
    //宿舍楼列表适配器
    private BuildingConfigAdapter buildingConfigAdapter;
    //分页
    private int start = 1;
    /**
     * Page size sent with every request; start holds the page number of the most recent request
     * and is overwritten before each call.
     */
    private int limit = 10;
    //最近一次成功加载的页数
    private int loadedPage = 1;

    //控件声明
    private SmartRefreshLayout srl_building_config_piece;
    private SwipeRecyclerView rv_building_config_piece;

    private EditText et_building_config_piece_search;
    private ImageView iv_building_config_piece_searchdel;
    private Button btn_building_config_piece_search;

    private ConstraintLayout cl_building_config_piece_scan;
    private CommonEmptyView commonEmptyView;

    //是否有下一页数据
    private boolean haveMoreData = false;

    /**
     * Both use cases are built in initData with this piece as their output port, so they exist
     * before any listener can fire.
     */
    private GetBuildingConfigUseCase getBuildingConfigUseCase;

    private BuildingDeleteUsecase buildingDeleteUsecase;
    @Override
    public int layout() {
        return R.layout.building_config_piece;
    }

    @Override
    public boolean back() {
        return true;
    }

    @Override
    public void onCreateView(ViewGroup parent, Context context) {
        super.onCreateView(parent, context);

        // initView must run first: initData issues the first request, which reads the search
        // EditText and needs the adapter that the callbacks fill.
        initView();
        initData();
        initListener();

    }

    private void initView() {
        srl_building_config_piece = findViewById(R.id.srl_building_config_piece);
        rv_building_config_piece = findViewById(R.id.rv_building_config_piece);
        et_building_config_piece_search = findViewById(R.id.et_building_config_piece_search);
        iv_building_config_piece_searchdel = findViewById(R.id.iv_building_config_piece_searchdel);
        btn_building_config_piece_search = findViewById(R.id.btn_building_config_piece_search);
        cl_building_config_piece_scan = findViewById(R.id.cl_building_config_piece_scan);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_building_config_piece.setLayoutManager(layoutManager);
        rv_building_config_piece.setHasFixedSize(true);
        int spacesInPixels = getContext().getResources().getDimensionPixelSize(R.dimen.dp_8);
        rv_building_config_piece.addItemDecoration(new SpaceItemDecoration(spacesInPixels));

        // Every row gets a single right-side delete item, 60dp wide and full row height.
        SwipeMenuCreator swipeMenuCreator =(leftMenu, rightMenu, position) -> {
            int width = getContext().getResources().getDimensionPixelSize(R.dimen.dp_60);
            int height = ViewGroup.LayoutParams.MATCH_PARENT;

            SwipeMenuItem deleteItem = new SwipeMenuItem(getContext())
                    .setBackground(R.color.occupyTime)
                    .setImage(R.mipmap.ic_delete)
                    .setWidth(width)
                    .setHeight(height);
            rightMenu.addMenuItem(deleteItem);
        };
        rv_building_config_piece.setSwipeMenuCreator(swipeMenuCreator);
        // A swipe-menu tap asks for confirmation first; only on Result.OK is the menu closed and
        // the row's DTO passed to the delete use case; cancelling leaves the menu open.
        rv_building_config_piece.setOnItemMenuClickListener((menuBridge, adapterPosition)->{
            Boxes.getInstance().getBox(0).add(new ConfirmPiece("确定删除该宿舍楼吗?"), (result, piece) -> {
                if (result == Result.OK) {
                    menuBridge.closeMenu();
                    buildingDeleteUsecase.deleteBuilding(buildingConfigDtoList.get(adapterPosition));
                }
            });
        });
        buildingConfigAdapter = new BuildingConfigAdapter(buildingConfigDtoList);
        rv_building_config_piece.setAdapter(buildingConfigAdapter);

        // Shown by the adapter when the list is empty.
        buildingConfigAdapter.setEmptyView(new RepairCommonAdapterEmptyView(getContext(),"暂无数据"));



    }

    private void initData() {
        getBuildingConfigUseCase = new GetBuildingConfigUseCase(new HttpGetBuildingConfigGateway(),this);

        buildingDeleteUsecase = new BuildingDeleteUsecase(new BuildingDeleteGateway(),this);

        // The first load always asks for page 1 with whatever the search box holds (empty at
        // creation).
        getCommuteHistorytravelList(1);

    }

    @Override
    public void onShown() {
        super.onShown();

    }

    private void initListener() {
        srl_building_config_piece.setOnRefreshListener(refreshLayout -> {
            // Refreshing clears haveMoreData before the request; succeed sets it again from the
            // server's hasNextPage.
            haveMoreData = false;
            getCommuteHistorytravelList(1);
        });
        srl_building_config_piece.setOnLoadMoreListener(refreshLayout -> {
            // More pages are requested only if the last successful load reported a next page;
            // after pages 1 and 2 succeed, loadedPage is 2, so page 3 is asked for.
            if (haveMoreData) {
                getCommuteHistorytravelList(loadedPage + 1);
            }
        });

        buildingConfigAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Whatever result the detail piece returns, page 1 is reloaded so edits made there
            // show up.
            Boxes.getInstance().getBox(0).add(new BuildingDetailPiece(buildingConfigDtoList.get(position)), new ResultCallback<GuiPiece>() {
                @Override
                public void onResult(Result result, GuiPiece piece) {
                    getCommuteHistorytravelList(1);
                }
            });
        });

        cl_building_config_piece_scan.setOnClickListener(v -> {
            // After the add piece closes, with any result, page 1 is reloaded to pick up a new
            // building.
            Boxes.getInstance().getBox(0).add(new BuildingAddPiece("新增宿舍楼"), new ResultCallback<GuiPiece>() {
                @Override
                public void onResult(Result result, GuiPiece piece) {
                    getCommuteHistorytravelList(1);
                }
            });
        });
        // The text is cleared before the reload, so the request goes out unfiltered.
        iv_building_config_piece_searchdel.setOnClickListener(v -> {
            et_building_config_piece_search.setText("");
            getCommuteHistorytravelList(1);
        });

        btn_building_config_piece_search.setOnClickListener(v -> {
            getCommuteHistorytravelList(1);
        });

    }

    /**
     * 获取宿舍楼列表
     * @param start 页数
     *
     */
    public void getCommuteHistorytravelList(int start) {
        // Storing the page here lets succeed and failed tell a refresh (page 1) from a load-more;
        // the filter is the building name typed in the search box.
        this.start = start;
        BuildingConfigDto buildingConfigDto = new BuildingConfigDto();
        buildingConfigDto.setHostelHouseName(et_building_config_piece_search.getText().toString());
        getBuildingConfigUseCase.getCommuteTicketList(start, limit,buildingConfigDto,false);
    }

    /**
     * Created lazily on the first request and reused for later ones.
     */
    private LoadingDialog loadingDialog;
    @Override
    public void startRequesting() {
        if(loadingDialog == null){
            loadingDialog = new LoadingDialog("正在加载数据");
        }
        Boxes.getInstance().getBox(0).add(loadingDialog);
    }

    @Override
    public void succeed() {
        // Delete succeeded: reload the first page so the removed building disappears and paging
        // restarts.
        getCommuteHistorytravelList(1);
    }

    @Override
    public void succeed(BuildingConfigDtos buildingConfigDtos) {
        if(loadingDialog != null){
            loadingDialog.remove();
        }
        // Null guards: with no adapter or no response body, nothing in the list or the refresh
        // layout changes.
        if (buildingConfigAdapter != null && buildingConfigDtos != null) {
            haveMoreData = buildingConfigDtos.hasNextPage;
            // Only a successful load advances loadedPage; if page 3 was requested and succeeds,
            // the next load-more asks for page 4.
            loadedPage = start;
            // Page 1 (or lower) replaces the whole list and clears the no-more-data state; any
            // later page is appended.
            if (start <= 1) {
                buildingConfigAdapter.setList(buildingConfigDtos.list);
                srl_building_config_piece.finishRefresh(true);
                srl_building_config_piece.setNoMoreData(false);
            } else {
                buildingConfigAdapter.addData(buildingConfigDtos.list);
                srl_building_config_piece.finishLoadMore(true);
            }
            // When the server reports no next page, the footer switches to its no-more-data state,
            // which also stops further load-more gestures.
            if (!haveMoreData) {
                srl_building_config_piece.finishLoadMoreWithNoMoreData();
            }
            buildingConfigAdapter.removeAllFooterView();
        }
    }

    @Override
    public void failed(String message) {
        if(loadingDialog != null){
            loadingDialog.remove();
        }
        // The animation finished matches the failed request's page; loadedPage is left unchanged,
        // so the next load-more retries the same page.
        if (start <= 1) {
            srl_building_config_piece.finishRefresh();
        } else {
            srl_building_config_piece.finishLoadMore();
        }
        ToastUtil.showNormalToast(getContext(), "请求失败：" + message);
    }
}
