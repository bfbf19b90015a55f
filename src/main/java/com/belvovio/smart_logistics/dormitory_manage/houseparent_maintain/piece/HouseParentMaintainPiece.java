/*
 * Shows the house parent list with search, pull-to-refresh, swipe-to-delete, tap-to-open detail
 * and an add button. The piece is the output port for both the list and delete use cases built in
 * initData. Because those ports share startRequesting and failed, one implementation handles both
 * flows; the no-argument succeed is the delete result, and the list succeed fills the adapter. No
 * page value reaches the use case, and start only records which page was requested so the
 * callbacks can choose between replacing and appending rows.
 */
package com.belvovio.smart_logistics.dormitory_manage.houseparent_maintain.piece;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.belvovio.smart_logistics.dormitory_manage.houseparent_maintain.HouseParentMaintainAdapter;
import com.belvovio.smart_logistics.dormitory_manage.houseparent_maintain.dto.HouseParentMaintainDto;
import com.belvovio.smart_logistics.dormitory_manage.houseparent_maintain.gateway.HttpDeleteHouseparentGateway;
import com.belvovio.smart_logistics.dormitory_manage.houseparent_maintain.gateway.HttpGetHouseParentMaintainGateway;
import com.belvovio.smart_logistics.dormitory_manage.houseparent_maintain.interactor.DeleteHouseparentOutputPort;
import com.belvovio.smart_logistics.dormitory_manage.houseparent_maintain.interactor.GetHouseParentMaintainOutputPort;
import com.belvovio.smart_logistics.dormitory_manage.houseparent_maintain.usecase.DeleteHouseparentUsecase;
import com.belvovio.smart_logistics.dormitory_manage.houseparent_maintain.usecase.GetHouseParentMaintainUseCase;
import com.belvovio.smart_logistics.repair_manage.repair_main.view.RepairCommonAdapterEmptyView;
import com.belvovio.smart_logistics.util.ToastUtil;
import com.belvovio.smart_logistics.widget.CommonEmptyView;
import com.belvovio.smart_logistics.widget.SpaceItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class HouseParentMaintainPiece extends GuiPiece implements GetHouseParentMaintainOutputPort, DeleteHouseparentOutputPort {
    /**
     * Handed to the adapter in initView; the swipe-menu and item-click handlers read rows from
     * this list by position.
     */
    private List<HouseParentMaintainDto> houseParentMaintainDtoList = new ArrayList<>();

    /**
     * Holds the dialog made by the latest startRequesting call; each callback removes it if one
     * was set.
     */
    private LoadingDialog loadingDialog;

    private SmartRefreshLayout srl_house_parent_piece;
    private SwipeRecyclerView rv_house_parent_piece;
    private EditText et_house_parent_piece_search;
    private ImageView iv_house_parent_piece_searchdel;
    private Button btn_house_parent_piece_search;
    private ConstraintLayout cl_house_parent_piece_scan;

    private HouseParentMaintainAdapter houseParentMaintainAdapter;

    private DeleteHouseparentUsecase deleteHouseparentUsecase;
    private GetHouseParentMaintainUseCase getHouseParentMaintainUseCase;

    /**
     * 分页信息
     */
    private int start = 1;
    private int limit = 10;
    /**
     * Starts false, and this class only ever assigns false to it, so load-more ends at once and
     * every successful list load marks the footer as having no more data.
     */
    private boolean haveMoreData = false;

    @Override
    public int layout() {
        return R.layout.house_parent_maintain_piece;
    }

    @Override
    public boolean back() {
        return true;
    }

    @Override
    public void onCreateView(ViewGroup parent, Context c) {
        super.onCreateView(parent, c);
        // initView must run first: initData starts a fetch whose callbacks use the adapter and
        // refresh layout, and initListener registers on views and the adapter that initView
        // creates.
        initView();
        initData();
        initListener();
    }

    private void initView() {
        srl_house_parent_piece = (SmartRefreshLayout) findViewById(R.id.srl_house_parent_piece);
        rv_house_parent_piece = (SwipeRecyclerView) findViewById(R.id.rv_house_parent_piece);
        et_house_parent_piece_search = (EditText) findViewById(R.id.et_house_parent_piece_search);
        iv_house_parent_piece_searchdel = (ImageView) findViewById(R.id.iv_house_parent_piece_searchdel);
        btn_house_parent_piece_search = (Button) findViewById(R.id.btn_house_parent_piece_search);
        cl_house_parent_piece_scan = (ConstraintLayout) findViewById(R.id.cl_house_parent_piece_scan);

        //设置LayoutManager
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        rv_house_parent_piece.setLayoutManager(linearLayoutManager);
        // 设置固定大小
        rv_house_parent_piece.setHasFixedSize(true);
        int space = getContext().getResources().getDimensionPixelSize(R.dimen.dp_8);

        rv_house_parent_piece.addItemDecoration(new SpaceItemDecoration(space));
        // 创建侧滑菜单
        rv_house_parent_piece.setSwipeMenuCreator(new SwipeMenuCreator() {
            @Override
            public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int position) {
                //创建删除菜单
                int width = getContext().getResources().getDimensionPixelSize(R.dimen.dp_60);
                int height = ViewGroup.LayoutParams.MATCH_PARENT;

                SwipeMenuItem deleteItem = new SwipeMenuItem(getContext())
                        .setBackground(R.color.occupyTime)
                        .setImage(R.mipmap.ic_delete)
                        .setWidth(width)
                        .setHeight(height);

                // Every row gets the same single delete item on its right side; the position
                // argument is not consulted.
                rightMenu.addMenuItem(deleteItem);
            }
        });
        rv_house_parent_piece.setOnItemMenuClickListener(new OnItemMenuClickListener() {
            @Override
            public void onItemClick(SwipeMenuBridge menuBridge, int adapterPosition) {
                // The menu closes before the delete starts. The row's DTO is passed whole, though
                // the HTTP gateway reads only its id. On success the list is reloaded rather than
                // the row being removed locally.
                menuBridge.closeMenu();
                deleteHouseparentUsecase.deleteHouseparent(houseParentMaintainDtoList.get(adapterPosition));

            }
        });

        /*HouseParentMaintainAdapter并设置*/
        houseParentMaintainAdapter = new HouseParentMaintainAdapter(houseParentMaintainDtoList);
        houseParentMaintainAdapter.addFooterView(new CommonEmptyView(getContext()));
        rv_house_parent_piece.setAdapter(houseParentMaintainAdapter);
        houseParentMaintainAdapter.setEmptyView(new RepairCommonAdapterEmptyView(getContext(), "暂无数据"));

    }

    private void initData() {
        // Both use cases receive this piece as their output port, so their start, success and
        // failure calls land on the methods below.
        deleteHouseparentUsecase = new DeleteHouseparentUsecase(new HttpDeleteHouseparentGateway(), this);
        getHouseParentMaintainUseCase = new GetHouseParentMaintainUseCase(new HttpGetHouseParentMaintainGateway(), this);
        /*请求数据*/
        getCommuteHistorytravelList(1);
    }

    @Override
    public void onShown() {
        super.onShown();
    }

    private void initListener() {
        srl_house_parent_piece.setOnRefreshListener(refreshLayout -> {
            // Pull-to-refresh clears the more-data flag and reloads from page 1, which makes the
            // list callback replace the rows.
            haveMoreData = false;
            getCommuteHistorytravelList(1);
        });
        srl_house_parent_piece.setOnLoadMoreListener(refreshLayout -> {
            // Load-more asks for start + 1 only when the flag is set; for example, after a page-1
            // load it requests 2 and the result is appended.
            if (haveMoreData) {
                getCommuteHistorytravelList(start + 1);
            } else {
                refreshLayout.finishLoadMore();
            }
        });
        /*  点击事件 管家 详情 */
        houseParentMaintainAdapter.setOnItemClickListener(((adapter, view, position) -> {
            /*查询详情*/
            Boxes.getInstance().getBox(0).add(new HouseparentDetailPiece(houseParentMaintainDtoList.get(position)), new ResultCallback<GuiPiece>() {
                @Override
                public void onResult(Result result, GuiPiece guiPiece) {
                    getCommuteHistorytravelList(1);
                }
            });
        }));
        cl_house_parent_piece_scan.setOnClickListener(v -> {
            /*添加管家*/
            Boxes.getInstance().getBox(0).add(new HouseparentAddPiece("添加宿管员"), new ResultCallback<GuiPiece>() {
                @Override
                public void onResult(Result result, GuiPiece guiPiece) {
                    getCommuteHistorytravelList(1);
                }
            });
        });


    /*搜索*/
        iv_house_parent_piece_searchdel.setOnClickListener(v -> {
            // Clearing the box and then reloading means the next request sends an empty name.
            et_house_parent_piece_search.setText("");
            getCommuteHistorytravelList(1);
        });
        btn_house_parent_piece_search.setOnClickListener(v -> {
            // Search always restarts at page 1 so the filtered results replace the current rows.
            getCommuteHistorytravelList(1);
        });
    }

    /**
     * 获取列表
     */
    public void getCommuteHistorytravelList(int start) {
        // Stored so the callbacks can choose between replacing the list (start <= 1) and
        // appending. The use case itself receives no page, only the search box's name.
        this.start = start;
        getHouseParentMaintainUseCase.getParentMaintainList(et_house_parent_piece_search.getText().toString());
    }



    @Override
    public void startRequesting() {
        // A new dialog is made for every request and shown on box 0; the field keeps only the
        // latest one.
        loadingDialog = new LoadingDialog("正在加载数据");
        Boxes.getInstance().getBox(0).add(this.loadingDialog);
    }

    @Override
    public void succeed() {
        if (loadingDialog != null) {
            loadingDialog.remove();
        }
        // After a successful delete, the whole list is fetched again from page 1 with the current
        // search text instead of the row being removed locally.
        getCommuteHistorytravelList(1);


    }

    @Override
    public void succeed(List<HouseParentMaintainDto> houseParentMaintainDtos) {
        if (loadingDialog != null) {
            loadingDialog.remove();
        }

        // A null list leaves the adapter and both the refresh and load-more states untouched.
        if (houseParentMaintainAdapter != null && houseParentMaintainDtos != null) {
            // start decides the mode: 1 (from refresh, search or reload) replaces the rows and
            // ends the refresh animation, while 2 or more appends the rows and ends the load-more
            // animation.
            if (start <= 1) {
                houseParentMaintainAdapter.setList(houseParentMaintainDtos);
                srl_house_parent_piece.finishRefresh(true);
                srl_house_parent_piece.setNoMoreData(false);
            } else {
                houseParentMaintainAdapter.addData(houseParentMaintainDtos);
                srl_house_parent_piece.finishLoadMore(true);
            }
            // With haveMoreData false this runs after every load, so on a page-1 load the
            // no-more-data reset just above is immediately followed by marking no more data.
            if (!haveMoreData) {
                srl_house_parent_piece.finishLoadMoreWithNoMoreData();
            }
        }
    }

    @Override
    public void failed(String errorMessage) {
        if (loadingDialog != null) {
            loadingDialog.remove();
        }

        // This method also handles delete failures, so start here holds whatever the last list
        // request set, and the matching animation is ended.
        if (start <= 1) {
            srl_house_parent_piece.finishRefresh();
        } else {
            srl_house_parent_piece.finishLoadMore();
        }
        // The server's message is shown after a fixed prefix, and a null message appears as the
        // text null.
        ToastUtil.showNormalToast(getContext(), "请求失败：" + errorMessage);
    }
}
