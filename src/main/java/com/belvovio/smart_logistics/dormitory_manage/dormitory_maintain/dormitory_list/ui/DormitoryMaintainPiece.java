/*
 * Shows the dormitory list screen and routes its actions through two use cases, which report back
 * to this object through the output-port callbacks. Every load goes through getDormitoryList,
 * which records the page number first. succeed and failed use that number to choose between
 * replacing the list after a refresh and appending after a load-more, and to pick which indicator
 * to close. Each delete, and each closed detail or add screen, reloads page 1.
 */
package com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.dormitory_list.ui;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.belvovio.loading_dialog.LoadingDialog;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.dormitory_detail.ui.PartDormitoryDetailEditPiece;
import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.dormitory_detail.ui.PartDormitoryDetailPiece;
import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.dormitory_detail.ui.WholeDormitoryDetailEditPiece;
import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.dormitory_detail.ui.WholeDormitoryDetailPiece;
import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.dormitory_list.DormitoryMaintainAdapter;
import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.dormitory_list.entity.DormitoryMaintainDto;
import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.dormitory_list.entity.DormitoryMaintainDtos;
import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.dormitory_list.gateway.HttpDeleteDormitoryMaintainGateway;
import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.dormitory_list.gateway.HttpGetDormitoryMaintainGateway;
import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.dormitory_list.interactor.DeleteDormitoryMaintainOutputPort;
import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.dormitory_list.interactor.GetDormitoryMaintainOutputPort;
import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.dormitory_list.usecase.DeleteDormitoryMaintainUseCase;
import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.dormitory_list.usecase.GetDormitoryMaintainUseCase;
import com.belvovio.smart_logistics.repair_manage.repair_main.view.RepairCommonAdapterEmptyView;
import com.belvovio.smart_logistics.util.CommonUtil;
import com.belvovio.smart_logistics.util.ToastUtil;
import com.belvovio.smart_logistics.vehicle_dossier.entity.OptionItemEntity;
import com.belvovio.smart_logistics.widget.ConfirmPiece;
import com.belvovio.smart_logistics.widget.SpaceItemDecoration;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.syvotro.android.block.Result;
import com.syvotro.android.block.gui.GuiPiece;
import com.syvotro.android.block.gui.singleton.Boxes;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The dormitory tab of dormitory management: a paged list of dormitories searched by room number,
 * swipe to delete, tap for the detail (whole-room or shared by hostelInfoMode), and an add button
 * that asks which of the two to add. The list reloads from page 1 when a pushed screen closes.
 */
public class DormitoryMaintainPiece extends GuiPiece implements GetDormitoryMaintainOutputPort, DeleteDormitoryMaintainOutputPort {

    /**
     * The hostelInfoMode value of a whole-room dormitory; the add picker's second option uses 2
     * for a shared room.
     */
    private static final int MODE_WHOLE = 1;
    /**
     * Rows per request: a list of 23 rows arrives as pages of 10, 10 and 3.
     */
    private static final int PAGE_SIZE = 10;

    /**
     * Handed to the adapter as its starting data; row clicks and swipe deletes look rows up here
     * by position.
     */
    private List<DormitoryMaintainDto> dormitoryList = new ArrayList<>();
    private DormitoryMaintainAdapter adapter;
    private SmartRefreshLayout srl_dormitory_maintain_piece;
    private EditText et_dormitory_maintain_piece_search;
    private GetDormitoryMaintainUseCase getDormitoryMaintainUseCase;
    private DeleteDormitoryMaintainUseCase deleteDormitoryMaintainUseCase;
    /**
     * Created on the first request and added again for each later one.
     */
    private LoadingDialog loadingDialog;

    /**
     * 1-based page most recently requested.
     */
    private int pageNum = 1;
    /** Page of the last successful load; a failed load-more asks for the same page again. */
    private int loadedPage = 1;
    /**
     * Copied from hasNextPage of the last successful reply. It is false until then, so a load-more
     * before any reply shows the end of data instead of fetching.
     */
    private boolean haveMoreData = false;

    @Override
    public int layout() {
        return R.layout.dormitory_maintain_piece;
    }

    @Override
    public boolean back() {
        return true;
    }

    @Override
    public void onCreateView(ViewGroup parent, Context context) {
        super.onCreateView(parent, context);
        srl_dormitory_maintain_piece = findViewById(R.id.srl_dormitory_maintain_piece);
        et_dormitory_maintain_piece_search = findViewById(R.id.et_dormitory_maintain_piece_search);
        SwipeRecyclerView recyclerView = findViewById(R.id.rv_dormitory_maintain_piece);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new SpaceItemDecoration(getContext().getResources().getDimensionPixelSize(R.dimen.dp_8)));
        // Every row gets the same single delete item on its right side, with its width taken from
        // the dp_60 dimension and its height matching the row.
        SwipeMenuCreator swipeMenuCreator = (leftMenu, rightMenu, position) -> rightMenu.addMenuItem(
                new SwipeMenuItem(getContext())
                        .setBackground(R.color.occupyTime)
                        .setImage(R.mipmap.ic_delete)
                        .setWidth(getContext().getResources().getDimensionPixelSize(R.dimen.dp_60))
                        .setHeight(ViewGroup.LayoutParams.MATCH_PARENT));
        recyclerView.setSwipeMenuCreator(swipeMenuCreator);
        // The delete runs only after the confirmation piece, which asks whether to delete this
        // dormitory, returns OK. The row deleted is the one whose menu was tapped.
        recyclerView.setOnItemMenuClickListener((menuBridge, adapterPosition) ->
                Boxes.getInstance().getBox(0).add(new ConfirmPiece("确定删除该宿舍吗?"), (result, piece) -> {
                    if (result == Result.OK) {
                        // The swipe menu closes before the delete request is sent; deleteSucceed
                        // then reloads page 1.
                        menuBridge.closeMenu();
                        deleteDormitoryMaintainUseCase.delete(dormitoryList.get(adapterPosition));
                    }
                }));
        adapter = new DormitoryMaintainAdapter(dormitoryList);
        recyclerView.setAdapter(adapter);
        adapter.setEmptyView(new RepairCommonAdapterEmptyView(getContext(), "暂无数据"));

        // Both use cases report to this object, which is why it implements both output ports.
        getDormitoryMaintainUseCase = new GetDormitoryMaintainUseCase(new HttpGetDormitoryMaintainGateway(), this);
        deleteDormitoryMaintainUseCase = new DeleteDormitoryMaintainUseCase(new HttpDeleteDormitoryMaintainGateway(), this);

        // Pull-to-refresh always starts again from page 1.
        srl_dormitory_maintain_piece.setOnRefreshListener(refreshLayout -> getDormitoryList(1));
        srl_dormitory_maintain_piece.setOnLoadMoreListener(refreshLayout -> {
            if (haveMoreData) {
                // Builds on the last page that loaded, not the last one asked for. After page 2
                // loads and a request for page 3 fails, pageNum is 3 but loadedPage is still 2, so
                // the next pull asks for page 3 again.
                getDormitoryList(loadedPage + 1);
            } else {
                // There is nothing left to fetch, so the footer shows the end of data and no
                // request is sent.
                srl_dormitory_maintain_piece.finishLoadMoreWithNoMoreData();
            }
        });
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            DormitoryMaintainDto dto = dormitoryList.get(position);
            // hostelInfoMode 1 opens the whole-room detail, and any other value opens the
            // shared-room detail. Closing it with any result reloads page 1.
            GuiPiece detail = dto.hostelInfoMode == MODE_WHOLE ? new WholeDormitoryDetailPiece(dto) : new PartDormitoryDetailPiece(dto);
            Boxes.getInstance().getBox(0).add(detail, (result, piece) -> getDormitoryList(1));
        });
        findViewById(R.id.iv_dormitory_maintain_piece_searchdel).setOnClickListener(v -> {
            // Clearing the box and reloading at once brings back the unfiltered list.
            et_dormitory_maintain_piece_search.setText("");
            getDormitoryList(1);
        });
        findViewById(R.id.btn_dormitory_maintain_piece_search).setOnClickListener(v -> getDormitoryList(1));
        findViewById(R.id.cl_dormitory_maintain_piece_add).setOnClickListener(v -> {
            // The options are whole room (1) and shared room (2); the picker callback's index
            // selects from this list.
            List<OptionItemEntity> modes = Arrays.asList(new OptionItemEntity(MODE_WHOLE, "整房"), new OptionItemEntity(2, "合住"));
            CommonUtil.showOptionsPicker(getContext(), index -> {
                // Whole room opens the whole-room editor and anything else the shared one, each
                // titled as a new entry of its kind. Closing either reloads page 1.
                GuiPiece add = modes.get(index).itemId == MODE_WHOLE ? new WholeDormitoryDetailEditPiece("新增整房") : new PartDormitoryDetailEditPiece("新增合住");
                Boxes.getInstance().getBox(0).add(add, (result, piece) -> getDormitoryList(1));
            }, 0, modes, "选择住宿模式");
        });

        getDormitoryList(1);
    }

    /**
     * Requests one page, filtered by the room number in the search box.
     */
    private void getDormitoryList(int pageNum) {
        // Stored before the request because the reply callbacks receive no page number and must
        // know which page they answer.
        this.pageNum = pageNum;
        // The search text is trimmed, so a box holding only spaces searches with an empty room
        // number.
        getDormitoryMaintainUseCase.getCommuteTicketList(pageNum, PAGE_SIZE, et_dormitory_maintain_piece_search.getText().toString().trim(), "", false);
    }

    @Override
    public void startRequesting() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog("正在加载数据");
        }
        Boxes.getInstance().getBox(0).add(loadingDialog);
    }

    @Override
    public void succeed(DormitoryMaintainDtos dormitoryMaintainDtos) {
        if (loadingDialog != null) {
            loadingDialog.remove();
        }
        // A null reply leaves the rows, the paging state and the indicators as they were.
        if (dormitoryMaintainDtos == null) {
            return;
        }
        haveMoreData = dormitoryMaintainDtos.hasNextPage;
        loadedPage = pageNum;
        // Page 1 replaces the rows and turns load-more back on, which an earlier end of data may
        // have switched off; later pages are appended.
        if (pageNum <= 1) {
            adapter.setList(dormitoryMaintainDtos.list);
            srl_dormitory_maintain_piece.finishRefresh(true);
            srl_dormitory_maintain_piece.setNoMoreData(false);
        } else {
            adapter.addData(dormitoryMaintainDtos.list);
            srl_dormitory_maintain_piece.finishLoadMore(true);
        }
        // Example: with 23 rows, the page 3 reply has 3 rows and hasNextPage false, so the footer
        // switches to end of data and further pulls send no request.
        if (!haveMoreData) {
            srl_dormitory_maintain_piece.finishLoadMoreWithNoMoreData();
        }
    }

    @Override
    public void deleteSucceed() {
        if (loadingDialog != null) {
            loadingDialog.remove();
        }
        // Reloads from page 1 so the deleted row disappears and paging starts over.
        getDormitoryList(1);
    }

    @Override
    public void failed(String reason) {
        if (loadingDialog != null) {
            loadingDialog.remove();
        }
        // Closes the indicator that matches the request: the refresh header for page 1, the
        // load-more footer otherwise. loadedPage is left unchanged.
        if (pageNum <= 1) {
            srl_dormitory_maintain_piece.finishRefresh();
        } else {
            srl_dormitory_maintain_piece.finishLoadMore();
        }
        // The toast puts a "request failed" label before the reason.
        ToastUtil.showNormalToast(getContext(), "请求失败：" + reason);
    }
}
