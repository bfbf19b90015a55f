/*
 * Paged, searchable list of dormitory areas, with swipe-to-delete and links to the detail and add
 * screens. onCreateView must call initView before initListener, because initListener attaches
 * handlers to the adapter that initView builds; initData in between starts the first fetch. Every
 * fetch goes through getCommuteHistorytravelList, which records the page in start and sends the
 * search text as a filter. The anonymous GetAreaConfigOutputPort then replaces the rows for page 1
 * or appends them for later pages. Deleting, returning from the detail or add screen, searching
 * and clearing the search all reload from page 1.
 */
package com.belvovio.smart_logistics.dormitory_manage.area_config.piece;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenu;
import com.yanzhenjie.recyclerview.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import com.syvotro.android.block.Result;
import com.syvotro.android.block.ResultCallback;
import com.syvotro.android.block.gui.GuiPiece;
import com.syvotro.android.block.gui.singleton.Boxes;
import com.belvovio.loading_dialog.LoadingDialog;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.dormitory_manage.area_config.AreaConfigAdapter;
import com.belvovio.smart_logistics.dormitory_manage.area_config.dto.AreaConfigDto;
import com.belvovio.smart_logistics.dormitory_manage.area_config.dto.AreaConfigDtos;
import com.belvovio.smart_logistics.dormitory_manage.area_config.gateway.AreaDeleteGateway;
import com.belvovio.smart_logistics.dormitory_manage.area_config.gateway.HttpGetAreaConfigGateway;
import com.belvovio.smart_logistics.dormitory_manage.area_config.interactor.AreaDeleteOutputPort;
import com.belvovio.smart_logistics.dormitory_manage.area_config.interactor.GetAreaConfigOutputPort;
import com.belvovio.smart_logistics.dormitory_manage.area_config.usecase.AreaDeleteUsecase;
import com.belvovio.smart_logistics.dormitory_manage.area_config.usecase.GetAreaConfigUseCase;
import com.belvovio.smart_logistics.repair_manage.repair_main.view.RepairCommonAdapterEmptyView;
import com.belvovio.smart_logistics.util.ToastCompat;
import com.belvovio.smart_logistics.util.ToastUtil;
import com.belvovio.smart_logistics.widget.ConfirmPiece;
import com.belvovio.smart_logistics.widget.SpaceItemDecoration;
import com.melvenex.canteen.log.singleton.Logs;

import java.util.ArrayList;
import java.util.List;

public class AreaConfigPiece extends GuiPiece implements AreaDeleteOutputPort {
    private SmartRefreshLayout srl_area_config_piece;
    private SwipeRecyclerView rv_area_config_piece;
    private EditText et_area_config_piece_search;
    private ImageView iv_area_config_piece_searchdel;
    private Button btn_area_config_piece_search;
    private ConstraintLayout cl_area_config_piece_scan;
    private HttpGetAreaConfigGateway httpGetCommuteTicketGateway;
    private GetAreaConfigUseCase getAreaConfigUseCase;
    private AreaConfigAdapter areaConfigAdapter;
    /**
     * Backing list handed to the adapter at construction; item clicks and the delete menu look up
     * entries in it by adapter position.
     */
    private List<AreaConfigDto> areaConfigDtoList = new ArrayList<>();
    private LoadingDialog loadingDialog;
    /**
     * start is the page last requested, counted from 1; limit is the page size sent with every
     * query.
     */
    private int start = 1;
    private int limit = 10;
    /**
     * Copied from hasNextPage on each successful response and cleared on pull-to-refresh, so
     * load-more sends nothing while a refresh is pending.
     */
    private boolean haveMoreData = false;//是否有更多数据进行加载更多回调
    private AreaDeleteUsecase areaDeleteUsecase;

    @Override
    public int layout() {
        return R.layout.area_config_piece;
    }

    @Override
    public boolean back() {
        return true;
    }

    @Override
    public void onCreateView(ViewGroup container, Context context) {
        super.onCreateView(container, context);
        initView();
        initData();
        initListener();
        areaDeleteUsecase = new AreaDeleteUsecase(new AreaDeleteGateway(), this);

    }

    private void initView() {
        srl_area_config_piece = (SmartRefreshLayout) findViewById(R.id.srl_area_config_piece);
        rv_area_config_piece = (SwipeRecyclerView) findViewById(R.id.rv_area_config_piece);
        et_area_config_piece_search = (EditText) findViewById(R.id.et_area_config_piece_search);
        iv_area_config_piece_searchdel = (ImageView) findViewById(R.id.iv_area_config_piece_searchdel);
        btn_area_config_piece_search = (Button) findViewById(R.id.btn_area_config_piece_search);
        cl_area_config_piece_scan = (ConstraintLayout) findViewById(R.id.cl_area_config_piece_scan);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_area_config_piece.setLayoutManager(linearLayoutManager);
        rv_area_config_piece.setHasFixedSize(true);
        int spacingInPixels = getContext().getResources().getDimensionPixelSize(R.dimen.dp_8);
        rv_area_config_piece.addItemDecoration(new SpaceItemDecoration(spacingInPixels));
//        设置菜单
        rv_area_config_piece.setSwipeMenuCreator(new SwipeMenuCreator() {
            @Override
            public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int position) {
                int width = getContext().getResources().getDimensionPixelSize(R.dimen.dp_60);

                // 1. MATCH_PARENT 自适应高度，保持和Item一样高;
                // 2. 指定具体的高，比如80;
                // 3. WRAP_CONTENT，自身高度，不推荐;
                int height = ViewGroup.LayoutParams.MATCH_PARENT;
                SwipeMenuItem deleteItem = new SwipeMenuItem(getContext())
                        .setBackground(R.color.occupyTime)
                        .setImage(R.mipmap.ic_delete)
                        .setWidth(width)
                        .setHeight(height);
                rightMenu.addMenuItem(deleteItem);
            }
        });
        rv_area_config_piece.setOnItemMenuClickListener(new OnItemMenuClickListener() {
            @Override
            public void onItemClick(SwipeMenuBridge menuBridge, int adapterPosition) {
                // Deletion waits for the ConfirmPiece to return Result.OK; any other result leaves
                // the row and its open menu as they are.
                Boxes.getInstance().getBox(0).add(new ConfirmPiece("确定删除该宿舍区吗?"), (result, piece)->{
                    if(result == Result.OK){
                        areaDeleteUsecase.delete(areaConfigDtoList.get(adapterPosition));
                        menuBridge.closeMenu();
                    }
                });
            }
        });
        areaConfigAdapter = new AreaConfigAdapter(areaConfigDtoList);
        rv_area_config_piece.setAdapter(areaConfigAdapter);
        // The empty view shows the placeholder text whenever the adapter holds no rows.
        areaConfigAdapter.setEmptyView(new RepairCommonAdapterEmptyView(getContext(), "暂无数据"));
    }

    private void initData() {
        httpGetCommuteTicketGateway = new HttpGetAreaConfigGateway();
        getAreaConfigUseCase = new GetAreaConfigUseCase(httpGetCommuteTicketGateway, new GetAreaConfigOutputPort() {
            @Override
            public void startRequesting() {
                // Each fetch creates a fresh dialog and stores it in the same field that the
                // delete callbacks use.
                loadingDialog = new LoadingDialog("请稍候");
                Boxes.getInstance().getBox(0).add(loadingDialog);
            }

            @Override
            public void succeed(AreaConfigDtos data) {
                if (loadingDialog != null) {
                    loadingDialog.remove();
                }
                if (null == areaConfigAdapter) {
                    return;
                }
                if (null == data) {
                    return;
                }
                haveMoreData = data.hasNextPage;
                // start <= 1 marks a first-page load. Its rows replace the adapter contents, and
                // any earlier no-more-data state is reset; later pages are appended instead.
                // Example with limit 10 and 25 rows: page 1 shows 10, pages 2 and 3 append 10 and
                // 5, and if page 3 reports no next page, the end-of-list state is shown.
                if (start <= 1) {
                    areaConfigAdapter.setList(data.list);
                    srl_area_config_piece.finishRefresh(true);
                    srl_area_config_piece.setNoMoreData(false);
                } else {
                    areaConfigAdapter.addData(data.list);
                    srl_area_config_piece.finishLoadMore(true);
                }

                if (!haveMoreData) {
                    srl_area_config_piece.finishLoadMoreWithNoMoreData();
                }
            }

            @Override
            public void failed(String errMsg) {
                Logs.get().e("请求宿舍数据失败：" + errMsg);
                if (loadingDialog != null) {
                    loadingDialog.remove();
                }
                // A failed later page rolls start back, so the next load-more asks for the same
                // page again. For example, if page 2 fails, start drops from 2 to 1, and the next
                // pull requests page 2 once more.
                if (start <= 1) {
                    srl_area_config_piece.finishRefresh();
                } else {
                    srl_area_config_piece.finishLoadMore();
                    start--;
                }
                ToastUtil.showNormalToast(getContext(), "请求宿舍数据失败：" + errMsg);
            }
        });
        // The first load asks for page 1 with whatever search text is present.
        getCommuteHistorytravelList(1);
    }

    @Override
    public void onShown() {
        super.onShown();

    }

    private void initListener() {
        srl_area_config_piece.setOnRefreshListener(refreshLayout -> {
            haveMoreData = false;
            getCommuteHistorytravelList(1);
        });
        srl_area_config_piece.setOnLoadMoreListener(refreshLayout -> {
            // Load-more requests the page after start only while the last response reported a next
            // page.
            if (haveMoreData) {
                getCommuteHistorytravelList(start + 1);
            }
        });
        areaConfigAdapter.setOnItemClickListener((adapter, view, position) -> {
            // The detail screen opens for the tapped entry, and the list reloads from page 1
            // whatever result the detail screen closes with.
            Boxes.getInstance().getBox(0).add(new AreaDetailPiece(areaConfigDtoList.get(position)), new ResultCallback<GuiPiece>() {
                @Override
                public void onResult(Result result, GuiPiece piece) {
                    getCommuteHistorytravelList(1);
                }
            });
        });
        cl_area_config_piece_scan.setOnClickListener(v -> {
            // Any result from the add screen, including backing out, triggers a page-1 reload.
            Boxes.getInstance().getBox(0).add(new AreaAddPiece("新增宿舍区"), new ResultCallback<GuiPiece>() {
                @Override
                public void onResult(Result result, GuiPiece piece) {
                    getCommuteHistorytravelList(1);
                }
            });
        });
        iv_area_config_piece_searchdel.setOnClickListener(v -> {
            et_area_config_piece_search.setText("");
            getCommuteHistorytravelList(1);
        });
        btn_area_config_piece_search.setOnClickListener(v -> {
            getCommuteHistorytravelList(1);
        });
    }

    /**
     * Sets start before the request so the output port can tell a first-page load from a later
     * page. The search text, untrimmed, goes into a new AreaConfigDto as the area-name filter.
     */
    public void getCommuteHistorytravelList(int start) {
        this.start = start;
        AreaConfigDto areaConfigDto = new AreaConfigDto();
        areaConfigDto.setHostelAreaName(et_area_config_piece_search.getText().toString());
        getAreaConfigUseCase.getCommuteTicketList(start, limit, areaConfigDto, false);
    }

    @Override
    public void startRequesting() {
        loadingDialog = new LoadingDialog("请稍候");
        Boxes.getInstance().getBox(0).add(loadingDialog);
    }

    @Override
    public void succeed() {
        // After a delete, the dialog is removed and the list reloads from page 1, so the deleted
        // row disappears only when that response arrives.
        if (loadingDialog != null) {
            Boxes.getInstance().getBox(0).remove(loadingDialog);
        }
        getCommuteHistorytravelList(1);
    }

    @Override
    public void failed(String errMsg) {
        // On failure the list stays as it was, and only a toast reports the error.
        if (loadingDialog != null) {
            Boxes.getInstance().getBox(0).remove(loadingDialog);
        }
        ToastCompat.makeText(getContext(), "请求失败：" + errMsg, Toast.LENGTH_SHORT).show();
    }
}
