/*
 * Shows a paged list of meeting rooms with pull-to-refresh, load-more, swipe-to-delete,
 * tap-to-open-detail and an add button in the header. getMeetingRoomList stores the requested page
 * in the shared start field and runs GetMeetingRoomUseCase, whose output port either replaces the
 * adapter's data (page 1) or appends to it, and shows an empty-state footer when nothing is left.
 * A successful delete, and an OK result from the detail or add screen, reload page 1. onCreateView
 * must run initView first, because initData and initListener use the views and adapter it builds.
 * The single loadingDialog field is shared by both use cases' ports and is removed again in
 * onDestroy.
 */
package com.belvovio.smart_logistics.meetingroom_manage.meetingroom_main.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.yanzhenjie.recyclerview.OnItemClickListener;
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
import com.belvovio.smart_logistics.AppContext;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.meetingroom_manage.meetingroom_add.ui.MeetingRoomAddPiece;
import com.belvovio.smart_logistics.meetingroom_manage.meetingroom_del.gateway.HttpMeetingRoomDelGateway;
import com.belvovio.smart_logistics.meetingroom_manage.meetingroom_del.interactor.MeetingRoomDelOutputPort;
import com.belvovio.smart_logistics.meetingroom_manage.meetingroom_del.interactor.MeetingRoomDelUseCase;
import com.belvovio.smart_logistics.meetingroom_manage.meetingroom_detail.ui.MeetingRoomDetailPiece;
import com.belvovio.smart_logistics.meetingroom_manage.meetingroom_main.adapter.MeetingRoomAdapter;
import com.belvovio.smart_logistics.meetingroom_manage.meetingroom_main.dto.MeetingRoomDto;
import com.belvovio.smart_logistics.meetingroom_manage.meetingroom_main.dto.MeetingRoomDtos;
import com.belvovio.smart_logistics.meetingroom_manage.meetingroom_main.gateway.HttpGetMeetingRoomGateway;
import com.belvovio.smart_logistics.meetingroom_manage.meetingroom_main.interactor.GetMeetingRoomOutputPort;
import com.belvovio.smart_logistics.meetingroom_manage.meetingroom_main.interactor.GetMeetingRoomRequest;
import com.belvovio.smart_logistics.meetingroom_manage.meetingroom_main.interactor.GetMeetingRoomUseCase;
import com.belvovio.smart_logistics.meetingroom_manage.meetingroom_main.view.MeetingRoomAdapterEmptyView;
import com.belvovio.smart_logistics.util.DensityUtils;
import com.belvovio.smart_logistics.util.ToastCompat;
import com.belvovio.smart_logistics.widget.ConfirmPiece;
import com.belvovio.smart_logistics.widget.SpaceItemDecoration;
import com.melvenex.canteen.executor.ExecutorProvider;
import com.melvenex.canteen.log.singleton.Logs;
import com.melvenex.http.all.singleton.HttpTools;

import java.util.ArrayList;
import java.util.List;

/**
 * 会议室管理模块
 */
public class MeetingRoomMainPiece extends GuiPiece {

    private RelativeLayout layout_header_back;
    private TextView layout_header_title;
    private ImageView layout_header_home;
    private ImageView layout_header_imgbtn;

    private SmartRefreshLayout srl_meetingroom_main_piece;
    private SwipeRecyclerView rv_meetingroom_main_piece;

    private LoadingDialog loadingDialog;
    private HttpGetMeetingRoomGateway httpGetMeetingRoomGateway;
    private GetMeetingRoomUseCase getMeetingRoomUseCase;
    private MeetingRoomDelUseCase meetingRoomDelUseCase;
    private HttpMeetingRoomDelGateway httpMeetingRoomDelGateway;

    private MeetingRoomAdapter meetingRoomAdapter;
    /**
     * The same list instance is handed to the adapter's constructor, and both click handlers read
     * the tapped room from it by adapter position.
     */
    private List<MeetingRoomDto> meetingRoomDtoList = new ArrayList<>();
    private MeetingRoomAdapterEmptyView emptyAdapter;

    //请求的起始页
    private int start = 1;
    //每页请求的数量
    private int limit = 10;
    //用来标识是否有更多数据
    private boolean haveMoreData = false;

    /**
     * Header text, supplied by the caller and set in initView.
     */
    private String title;

    public MeetingRoomMainPiece(String title) {
        this.title = title;
    }

    @Override
    public int layout() {
        return R.layout.meetingroom_main_piece;
    }

    @Override
    public boolean back() {
        return true;
    }

    @Override
    public void onCreateView(ViewGroup container, Context context) {
        // The call order matters: initData issues the first request, and its output port writes
        // into the adapter and refresh layout that initView creates.
        super.onCreateView(container, context);

        initView();
        initData();
        initListener();
    }

    private void initView() {
        //顶部占位视图高度设为状态栏高度
        View view_main_top = findViewById(R.id.view_top);
        ViewGroup.LayoutParams mParam = view_main_top.getLayoutParams();
        mParam.height = DensityUtils.getStatusBarHeight(getContext());
        view_main_top.setLayoutParams(mParam);

        layout_header_back = findViewById(R.id.layout_header_back);
        // Back closes this piece without any result handling.
        layout_header_back.setOnClickListener(v -> remove());

        layout_header_title = findViewById(R.id.layout_header_title);
        layout_header_title.setText(title);

        layout_header_home = findViewById(R.id.layout_header_home);
        layout_header_home.setOnClickListener(v -> AppContext.userTokenInvalidInputPort.goHome());
        // A click handler is attached, but the home button stays hidden, so the handler cannot
        // fire unless visibility changes elsewhere.
        layout_header_home.setVisibility(View.GONE);

        layout_header_imgbtn = findViewById(R.id.layout_header_imgbtn);
        layout_header_imgbtn.setImageResource(R.mipmap.ic_add);
        layout_header_imgbtn.setVisibility(View.VISIBLE);

        srl_meetingroom_main_piece = findViewById(R.id.srl_meetingroom_main_piece);

        rv_meetingroom_main_piece = findViewById(R.id.rv_meetingroom_main_piece);
        //设置 线性布局
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_meetingroom_main_piece.setLayoutManager(layoutManager);
        // Rows are added and removed through the adapter without changing the RecyclerView's own
        // size, which is what this flag assumes.
        rv_meetingroom_main_piece.setHasFixedSize(true);
        int spacingInPixels = getContext().getResources().getDimensionPixelSize(R.dimen.dp_8);
        rv_meetingroom_main_piece.addItemDecoration(new SpaceItemDecoration(spacingInPixels));
        //设置 侧滑菜单
        SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
            @Override
            public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int position) {
                // Every row gets the same menu whatever its position: one right-side delete item,
                // 60dp wide and as tall as the row.
                int width = getContext().getResources().getDimensionPixelSize(R.dimen.dp_60);
                int height = ViewGroup.LayoutParams.MATCH_PARENT;
                SwipeMenuItem deleteItem = new SwipeMenuItem(getContext())
                        .setBackground(R.color.occupyTime)
                        .setImage(R.mipmap.ic_delete)
                        .setWidth(width)
                        .setHeight(height);
                rightMenu.addMenuItem(deleteItem);
            }
        };
        rv_meetingroom_main_piece.setSwipeMenuCreator(swipeMenuCreator);
        rv_meetingroom_main_piece.setOnItemMenuClickListener(new OnItemMenuClickListener() {
            @Override
            public void onItemClick(SwipeMenuBridge menuBridge, int adapterPosition) {
                //先关闭菜单
                menuBridge.closeMenu();

                int direction = menuBridge.getDirection(); //左侧还是右侧菜单
                int id = menuBridge.getPosition();
                // Only the right-side menu exists, so only that direction leads to a delete.
                if (direction == SwipeRecyclerView.RIGHT_DIRECTION) {
                    // The delete runs only after the confirm piece on box 0 returns OK. The room
                    // id is turned into a string by appending "" and is read from the list at the
                    // swiped position.
                    Boxes.getInstance().getBox(0).add(new ConfirmPiece("确定删除该会议室吗？"), (result, piece) -> {
                        if (result == Result.OK) {
                            meetingRoomDelUseCase.meetingRoomDel(meetingRoomDtoList.get(adapterPosition).roomId + "");
                        }
                    });
                }
            }
        });
        //设置 Item 点击监听
        rv_meetingroom_main_piece.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int adapterPosition) {
                // Opens the tapped room's detail. An OK result reloads from page 1 so that changes
                // made there show up.
                Boxes.getInstance().getBox(0).add(new MeetingRoomDetailPiece(meetingRoomDtoList.get(adapterPosition)), new ResultCallback<GuiPiece>() {
                    @Override
                    public void onResult(Result result, GuiPiece piece) {
                        if (result == Result.OK) {
                            getMeetingRoomList(1);
                        }
                    }
                });
            }
        });

        meetingRoomAdapter = new MeetingRoomAdapter(meetingRoomDtoList);
        emptyAdapter = new MeetingRoomAdapterEmptyView(getContext(), "暂无会议室");

        // The empty view is not set as the adapter. The success handler adds it as a footer when
        // the data is empty.
        rv_meetingroom_main_piece.setAdapter(meetingRoomAdapter);
    }

    private void initData() {
        httpGetMeetingRoomGateway = new HttpGetMeetingRoomGateway(HttpTools.getInstance().getHttpTool());
        getMeetingRoomUseCase = new GetMeetingRoomUseCase(httpGetMeetingRoomGateway, ExecutorProvider.getInstance().networkExecutor(), ExecutorProvider.getInstance().uiExecutor(), new GetMeetingRoomOutputPort() {
            @Override
            public void startRequesting() {
                // Each request creates a new dialog and overwrites the field, so later removals
                // target the most recent dialog.
                loadingDialog = new LoadingDialog("正在加载数据");
                Boxes.getInstance().getBox(0).add(loadingDialog);
            }

            @Override
            public void succeed(MeetingRoomDtos meetingRoomDtos) {
                if (loadingDialog != null) {
                    Boxes.getInstance().getBox(0).remove(loadingDialog);
                }

                if (meetingRoomAdapter != null && meetingRoomDtos != null) {
                    // hasNextPage is the only thing that decides whether the load-more listener
                    // requests another page.
                    haveMoreData = meetingRoomDtos.hasNextPage;

                    //设置数据
                    if (start <= 1) {
                        // A page-1 response replaces the whole list and clears any earlier
                        // no-more-data state. For example, 10 rooms with hasNextPage true fill the
                        // list, and the next load-more asks for page 2. Its 10 rooms are appended
                        // in the else branch.
                        meetingRoomAdapter.setList(meetingRoomDtos.list);
                        srl_meetingroom_main_piece.finishRefresh(true);
                        srl_meetingroom_main_piece.setNoMoreData(false);
                    } else {
                        meetingRoomAdapter.addData(meetingRoomDtos.list);
                        srl_meetingroom_main_piece.finishLoadMore(true);
                    }
                    // On the last page the refresh layout switches its footer to no-more-data,
                    // whether the page was a refresh or an append.
                    if (!haveMoreData) {
                        srl_meetingroom_main_piece.finishLoadMoreWithNoMoreData();
                    }

                    // Footers are cleared before the check, so the empty view appears at most once
                    // and only while the adapter holds no rooms.
                    meetingRoomAdapter.removeAllFooterView();
                    if (meetingRoomAdapter.getData().size() == 0) {
                        meetingRoomAdapter.addFooterView(emptyAdapter);
                    }
                }
            }

            @Override
            public void failed(String message) {
                Logs.get().e("请求会议室数据失败：" + message);
                if (loadingDialog != null) {
                    Boxes.getInstance().getBox(0).remove(loadingDialog);
                }

                // A failed refresh only stops the spinner. A failed later page also steps start
                // back: if page 3 fails, start returns to 2, so the next load-more asks for page 3
                // again.
                if (start <= 1) {
                    srl_meetingroom_main_piece.finishRefresh();
                } else {
                    srl_meetingroom_main_piece.finishLoadMore();
                    start--;
                }
                ToastCompat.makeText(getContext(), "请求会议室数据失败：" + message, Toast.LENGTH_LONG).show();
            }
        });
        //请求第一页的数据
        getMeetingRoomList(1);

        //删除会议室
        httpMeetingRoomDelGateway = new HttpMeetingRoomDelGateway(HttpTools.getInstance().getHttpTool());
        // This use case is built after the first list request has been issued. It is only invoked
        // from the swipe menu, by user action.
        meetingRoomDelUseCase = new MeetingRoomDelUseCase(httpMeetingRoomDelGateway, ExecutorProvider.getInstance().networkExecutor(), ExecutorProvider.getInstance().uiExecutor(), new MeetingRoomDelOutputPort() {
            @Override
            public void startRequesting() {
                loadingDialog = new LoadingDialog("正在提交数据");
                Boxes.getInstance().getBox(0).add(loadingDialog);
            }

            @Override
            public void succeed() {
                if (loadingDialog != null) {
                    Boxes.getInstance().getBox(0).remove(loadingDialog);
                }
                // After a delete, the list is fetched again from page 1 rather than having the row
                // removed locally.
                getMeetingRoomList(1);
            }

            @Override
            public void failed(String message) {
                if (loadingDialog != null) {
                    Boxes.getInstance().getBox(0).remove(loadingDialog);
                }
                ToastCompat.makeText(getContext(), "提交删除会议室失败：" + message, Toast.LENGTH_LONG).show();
            }
        });
    }

    private void initListener() {
        //刷新监听
        srl_meetingroom_main_piece.setOnRefreshListener(refreshLayout -> {
            // haveMoreData is cleared before the reload and set again from the response in
            // succeed.
            haveMoreData = false;
            getMeetingRoomList(1);
        });
        //加载监听
        srl_meetingroom_main_piece.setOnLoadMoreListener(refreshLayout -> {
            // Load-more asks for start + 1 only if the last response reported a next page.
            // Otherwise it shows a toast and stops the loading indicator, because no request will
            // finish it.
            if (haveMoreData) {
                getMeetingRoomList(start + 1);
            } else {
                ToastCompat.makeText(getContext(), "没有更多数据了", Toast.LENGTH_SHORT).show();
                srl_meetingroom_main_piece.finishLoadMore();
            }
        });

        //添加会议室
        layout_header_imgbtn.setOnClickListener(v -> {
            // Opens the add screen with a new, empty room DTO. An OK result reloads the list from
            // page 1.
            Boxes.getInstance().getBox(0).add(new MeetingRoomAddPiece(new MeetingRoomDto(), true), new ResultCallback<GuiPiece>() {
                @Override
                public void onResult(Result result, GuiPiece piece) {
                    if (result == Result.OK) {
                        getMeetingRoomList(1);
                    }
                }
            });
        });
    }

    /**
     * 请求会议室列表
     */
    final void getMeetingRoomList(int start) {
        // Storing the page before the request matters: the output port reads start to choose
        // between replace and append, and to roll it back on failure.
        this.start = start;
        GetMeetingRoomRequest meetingRoomRequest = new GetMeetingRoomRequest();
        // No name filter is applied, and each page asks for limit (10) rooms.
        meetingRoomRequest.roomName = "";
        meetingRoomRequest.limit = limit;
        meetingRoomRequest.start = start;
        getMeetingRoomUseCase.getRepairWorkOrderList(meetingRoomRequest);
    }

    @Override
    public void onDestroy() {
        // Removes any loading dialog still on box 0 so it does not outlive the piece, then removes
        // the piece itself before the superclass teardown.
        if (loadingDialog != null) {
            Boxes.getInstance().getBox(0).remove(loadingDialog);
        }
        remove();

        super.onDestroy();
    }
}
