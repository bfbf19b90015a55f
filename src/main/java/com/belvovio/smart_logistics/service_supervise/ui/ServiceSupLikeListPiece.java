/*
 * Shows the service supervision entries of one configuration type as a paged list with
 * pull-to-refresh and load-more, and lets the user like, dislike, publish or revoke entries.
 * onCreateView first finds the views, then builds the four use cases with their output ports and
 * loads page 1, then attaches the listeners. Every list load goes through getServiceSupLikeList,
 * whose requesting flag keeps only one list request outstanding. The list output port reads
 * request.start to decide whether to replace or append rows. Like and dislike taps change the
 * row's counts locally before the server is called, and the loadingDialog field holds whichever
 * dialog was opened last.
 */
package com.belvovio.smart_logistics.service_supervise.ui;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.syvotro.android.block.Result;
import com.syvotro.android.block.gui.GuiPiece;
import com.syvotro.android.block.gui.singleton.Boxes;
import com.belvovio.loading_dialog.LoadingDialog;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.repair_manage.repair_main.view.RepairCommonAdapterEmptyView;
import com.belvovio.smart_logistics.service_supervise.adapter.ServiceSupLikeListAdapter;
import com.belvovio.smart_logistics.service_supervise.cancel_click_like.gateway.HttpCancelClickLikeGateway;
import com.belvovio.smart_logistics.service_supervise.cancel_click_like.interactor.CancelClickLikeOutputPort;
import com.belvovio.smart_logistics.service_supervise.cancel_click_like.interactor.CancelClickLikeUseCase;
import com.belvovio.smart_logistics.service_supervise.click_like.gateway.HttpClickLikeGateway;
import com.belvovio.smart_logistics.service_supervise.click_like.interactor.ClickLikeOutputPort;
import com.belvovio.smart_logistics.service_supervise.click_like.interactor.ClickLikeUseCase;
import com.belvovio.smart_logistics.service_supervise.get_servicesup_list.dto.ServiceSuperviseDto;
import com.belvovio.smart_logistics.service_supervise.get_servicesup_list.dto.ServiceSuperviseDtos;
import com.belvovio.smart_logistics.service_supervise.get_servicesup_list.gateway.HttpGetServiceSupListGateway;
import com.belvovio.smart_logistics.service_supervise.get_servicesup_list.interactor.GetServiceSupListOutputPort;
import com.belvovio.smart_logistics.service_supervise.get_servicesup_list.interactor.GetServiceSupListRequest;
import com.belvovio.smart_logistics.service_supervise.get_servicesup_list.interactor.GetServiceSupListUseCase;
import com.belvovio.smart_logistics.service_supervise.operate_servicesup.gateway.HttpOperateServiceSupGateway;
import com.belvovio.smart_logistics.service_supervise.operate_servicesup.interactor.OperateServiceSupOutputPort;
import com.belvovio.smart_logistics.service_supervise.operate_servicesup.interactor.OperateServiceSupUseCase;
import com.belvovio.smart_logistics.util.ToastUtil;
import com.belvovio.smart_logistics.util.UserInfoUtil;
import com.belvovio.smart_logistics.widget.CommonEmptyView;
import com.belvovio.smart_logistics.widget.ConfirmPiece;

import java.util.ArrayList;

public class ServiceSupLikeListPiece extends GuiPiece {

    /**
     * Sent as configType in every list request and passed to ServiceSupAddPiece, so new entries
     * are made under the same type this list shows.
     */
    private int typeFlag;  //配置类型
    private SmartRefreshLayout srl_servicesup_like_list;
    private RecyclerView rv_servicesup_like_list;
    private TextView tv_servicesup_like_list_add;
    /**
     * Shared by the list port and the publish/revoke port: each startRequesting overwrites it, and
     * the success or failure callback removes whatever dialog it holds at that moment.
     */
    private LoadingDialog loadingDialog;
    /**
     * Set from each successful page's hasNextPage and cleared on pull-to-refresh; load-more asks
     * for the next page only while it is true.
     */
    private boolean haveMoreData;  //是否有下一页
    /**
     * Set just before each list request is sent and cleared in both list callbacks; while it is
     * true, getServiceSupLikeList refuses new loads.
     */
    private boolean requesting;  //是否有请求未返回

    /**
     * One request object is reused for every page: start holds the current page number, while
     * businessId and businessType stay as they are until refreshList replaces them.
     */
    private GetServiceSupListRequest request;  //列表请求参数
    private ServiceSupLikeListAdapter adapter;
    private GetServiceSupListUseCase getServiceSupListUseCase;
    private ClickLikeUseCase clickLikeUseCase;  //点赞
    private CancelClickLikeUseCase cancelClickLikeUseCase;  //取消点赞
    private OperateServiceSupUseCase operateServiceSupUseCase;  //发布和撤销


    public ServiceSupLikeListPiece(int typeFlag) {
        this.typeFlag = typeFlag;
    }

    @Override
    public int layout() {
        return R.layout.servicesup_like_list_piece;
    }

    @Override
    public boolean back() {
        return true;
    }

    @Override
    public void onCreateView(ViewGroup parent, Context context) {
        super.onCreateView(parent, context);

        // The order matters: initData's callbacks and its first load use the adapter and refresh
        // layout made in initView, and initAction attaches its listeners to that same adapter.
        initView();  //初始化视图
        initData();  //请求入口方法
        initAction();  //事件处理
    }

    private void initView() {
        srl_servicesup_like_list = (SmartRefreshLayout)findViewById(R.id.srl_servicesup_like_list);
        rv_servicesup_like_list = (RecyclerView)findViewById(R.id.rv_servicesup_like_list);
        tv_servicesup_like_list_add = (TextView)findViewById(R.id.tv_servicesup_like_list_add);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());  //管理器
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_servicesup_like_list.setLayoutManager(linearLayoutManager);
        rv_servicesup_like_list.setHasFixedSize(true);  //提高性能。因为true表示已设固定宽高，所以RecyclerView不需要从Adapter那里重新获得容器尺寸
        // The second argument tells the adapter whether the user's permission list contains 127;
        // the adapter starts with an empty list that the first successful load fills.
        adapter = new ServiceSupLikeListAdapter(new ArrayList<>(), UserInfoUtil.getUserInfo(getContext()).getPermissionList().contains(127));
        adapter.addFooterView(new CommonEmptyView(getContext()));
        rv_servicesup_like_list.setAdapter(adapter);
        adapter.setEmptyView(new RepairCommonAdapterEmptyView(getContext(), "暂无数据"));
    }

    private void initData() {
        //服务监督数据
        request = new GetServiceSupListRequest();
        request.businessId = "";
        // businessType -1 is the same value refreshList sets for type 0, so the first load is
        // unfiltered in the same way a type 0 switch is.
        request.businessType = -1;
        request.configType = typeFlag;
        getServiceSupListUseCase = new GetServiceSupListUseCase(new HttpGetServiceSupListGateway(), new GetServiceSupListOutputPort() {
            @Override
            public void startRequesting() {
                loadingDialog = new LoadingDialog("正在请求数据");
                Boxes.getInstance().getBox(0).add(loadingDialog);
            }

            @Override
            public void succeed(ServiceSuperviseDtos data) {
                // Cleared before anything else, so the next refresh or load-more gets past the
                // guard even if the data turns out to be null.
                requesting = false;
                if (loadingDialog != null) {
                    loadingDialog.remove();
                }

                if (data != null) {
                    //判断是否有下一页
                    haveMoreData = data.hasNextPage;
                    //判断是否是刷新操作
                    if (request.start <= 1) {
                        // Page 1 replaces all rows and turns load-more back on after an earlier
                        // no-more-data state; any later page, e.g. start 3, is appended below the
                        // rows already shown.
                        adapter.setList(data.list);
                        srl_servicesup_like_list.finishRefresh(true);
                        srl_servicesup_like_list.setNoMoreData(false);
                    } else {
                        adapter.addData(data.list);
                        srl_servicesup_like_list.finishLoadMore(true);
                    }
                    //判断是否还有下一页数据，设置srl的状态
                    if (!haveMoreData) {
                        // Runs after both branches, so the last page ends in the no-more-data
                        // state whether it is the first page or a later one.
                        srl_servicesup_like_list.finishLoadMoreWithNoMoreData();
                    }
                }
            }

            @Override
            public void failed(String message) {
                requesting = false;
                if (loadingDialog != null) {
                    loadingDialog.remove();
                }
                ToastUtil.showNormalToast(getContext(), "请求服务监督数据失败：" + message);
                if (request.start <= 1) {
                    srl_servicesup_like_list.finishRefresh();
                } else {
                    // A failed load-more rolls start back, so the next load-more asks for the same
                    // page again: a failed page 3 leaves start at 2, and the next attempt sends 3.
                    request.start = request.start - 1;
                    srl_servicesup_like_list.finishLoadMore();
                }
            }
        });
        // The first load of the screen goes through the same in-flight guard as every later load.
        getServiceSupLikeList(1);

        //点赞
        clickLikeUseCase = new ClickLikeUseCase(new HttpClickLikeGateway(), new ClickLikeOutputPort() {
            @Override
            public void startRequesting() {

            }

            @Override
            public void succeed() {

            }

            @Override
            public void failed(String message) {
                ToastUtil.showNormalToast(getContext(), message);
            }
        });

        //取消点赞
        cancelClickLikeUseCase = new CancelClickLikeUseCase(new HttpCancelClickLikeGateway(), new CancelClickLikeOutputPort() {
            @Override
            public void startRequesting() {

            }

            @Override
            public void succeed() {

            }

            @Override
            public void failed(String message) {
                ToastUtil.showNormalToast(getContext(), message);
            }
        });

        //发布撤销服务监督内容
        operateServiceSupUseCase = new OperateServiceSupUseCase(new HttpOperateServiceSupGateway(), new OperateServiceSupOutputPort() {
            @Override
            public void startRequesting() {
                loadingDialog = new LoadingDialog("正在提交数据");
                Boxes.getInstance().getBox(0).add(loadingDialog);
            }

            // Unlike the list port, this port never touches requesting, so a publish or revoke
            // does not block list loads.
            @Override
            public void succeed(int status) {
                if (loadingDialog != null) {
                    loadingDialog.remove();
                }
                ToastUtil.showNormalToast(getContext(), status == 1 ? "撤销成功" : "发布成功");
            }

            @Override
            public void failed(String message) {
                if (loadingDialog != null) {
                    loadingDialog.remove();
                }
                ToastUtil.showNormalToast(getContext(), "操作失败：" + message);
            }
        });
    }

    private void initAction() {
        //刷新监听
        srl_servicesup_like_list.setOnRefreshListener(refreshLayout -> {
            // Cleared so that a load-more made during the refresh is refused until the new first
            // page reports hasNextPage.
            haveMoreData = false;
            getServiceSupLikeList(1);
        });

        //加载监听
        srl_servicesup_like_list.setOnLoadMoreListener(refreshLayout -> {
            if (haveMoreData) {
                // Asks for the page after the last one requested; request.start itself only moves
                // once the guard lets the request through.
                getServiceSupLikeList(request.start + 1);
            } else {
                srl_servicesup_like_list.finishLoadMore();
                ToastUtil.showNormalToast(getContext(), "没有更多数据了");
            }
        });

        //列表上各button点击
        adapter.setOnButtonClickListener(new ServiceSupLikeListAdapter.OnButtonClickListener() {
            //点赞
            @Override
            public void onLikeClick(int position) {
                // upOrDownType is 0 for neither, 1 for liked and 2 for disliked; each tap moves
                // the row to a new state and adjusts both counts to match before the server calls.
                ServiceSuperviseDto dto = adapter.getItem(position);
                // Example: a disliked row with upNum 5 and downNum 2 becomes liked with upNum 6
                // and downNum 1, and the server gets a cancel followed by a like sent as 1.
                if (dto.upOrDownType == 1) {
                    //从喜欢变成正常
                    dto.upNum = dto.upNum - 1;  //喜欢数减一
                    dto.upOrDownType = 0;
                    //调用取消点赞接口
                    cancelClickLikeUseCase.cancelClickLike(dto.superviseId);
                } else if (dto.upOrDownType == 2) {
                    //从不喜欢变成喜欢
                    dto.downNum = dto.downNum - 1;  //不喜欢数减一
                    dto.upNum = dto.upNum + 1;  //喜欢数加一
                    dto.upOrDownType = 1;
                    //先调用取消点赞接口，再调用点赞接口
                    cancelClickLikeUseCase.cancelClickLike(dto.superviseId);
                    clickLikeUseCase.clickLike(dto.superviseId, 1);  //点赞
                } else {
                    //从正常变成喜欢
                    dto.upNum = dto.upNum + 1;
                    dto.upOrDownType = 1;
                    //调用点赞接口
                    clickLikeUseCase.clickLike(dto.superviseId, 1);
                }
                // Only this row is redrawn from the changed DTO; no list reload follows.
                adapter.notifyItemChanged(position);  //刷新列表
            }

            @Override
            public void onUnLikeClick(int position) {
                ServiceSuperviseDto dto = adapter.getItem(position);
                // Mirrors onLikeClick with 2 as the target state: a liked row with upNum 6 and
                // downNum 1 becomes disliked with 5 and 2, after a cancel and then a click sent as
                // 2.
                if (dto.upOrDownType == 1) {
                    //从喜欢变成不喜欢
                    dto.upNum = dto.upNum - 1;  //喜欢数减一
                    dto.downNum = dto.downNum + 1;  //不喜欢数加一
                    dto.upOrDownType = 2;
                    //先调用取消点赞接口，再调用点赞接口
                    cancelClickLikeUseCase.cancelClickLike(dto.superviseId);
                    clickLikeUseCase.clickLike(dto.superviseId, 2);  //不喜欢
                } else if (dto.upOrDownType == 2) {
                    //从不喜欢变成正常
                    dto.downNum = dto.downNum - 1;
                    dto.upOrDownType = 0;
                    //调用取消点赞接口
                    cancelClickLikeUseCase.cancelClickLike(dto.superviseId);
                } else {
                    //从正常变成不喜欢
                    dto.downNum = dto.downNum + 1;
                    dto.upOrDownType = 2;
                    //调用点赞接口
                    clickLikeUseCase.clickLike(dto.superviseId, 2);
                }
                adapter.notifyItemChanged(position);  //刷新列表
            }

            @Override
            public void onOperateClick(int position) {
                ServiceSuperviseDto dto = adapter.getItem(position);
                // superviseStatus 1 asks to publish and moves the row to 2; any other value asks
                // to revoke and moves it to 1.
                ConfirmPiece confirmPiece = new ConfirmPiece(
                        "确定" + (dto.superviseStatus == 1 ? "发布" : "撤销") + "该服务监督吗？"
                );
                Boxes.getInstance().getBox(0).add(confirmPiece, (result, piece) -> {
                    if (result == Result.OK) {
                        if (dto.superviseStatus == 1) {
                            //发布
                            dto.superviseStatus = 2;
                            operateServiceSupUseCase.operateServiceSup(dto.superviseId, 2);
                        } else {
                            //撤销
                            dto.superviseStatus = 1;
                            operateServiceSupUseCase.operateServiceSup(dto.superviseId, 1);
                        }
                        // The row shows its new status at once; a non-OK result from the dialog
                        // changes nothing.
                        adapter.notifyItemChanged(position);
                    }
                });
            }
        });

        //列表项点击
        adapter.setOnItemClickListener((adapter, view, position) -> {
            // this.adapter is needed because the lambda parameter named adapter hides the field.
            ServiceSupDetailPiece detailPiece = new ServiceSupDetailPiece(this.adapter.getItem(position).superviseId);
            Boxes.getInstance().getBox(0).add(detailPiece, (result, piece) -> {
                if (result == Result.OK) {
                    // An OK result from the detail screen reloads from page 1, so any change made
                    // there shows up in the list.
                    getServiceSupLikeList(1);
                }
            });
        });

        //发布内容
        tv_servicesup_like_list_add.setOnClickListener(v -> {
            // The new entry is made under this list's typeFlag, and an OK result reloads page 1.
            ServiceSupAddPiece addPiece = new ServiceSupAddPiece(typeFlag);
            Boxes.getInstance().getBox(0).add(addPiece, (result, piece) -> {
                if (result == Result.OK) {
                    getServiceSupLikeList(1);
                }
            });
        });
    }

    //请求数据，刷新或加载
    private void getServiceSupLikeList(int start) {
        // While a request is in flight the page number is kept, so its result is handled as sent.
        if (requesting) {
            if (start <= 1) {
                // Closes the spinner that the refused call started (refresh for page 1, load-more
                // otherwise), so it does not keep spinning.
                srl_servicesup_like_list.finishRefresh(false);
            } else {
                srl_servicesup_like_list.finishLoadMore(false);
            }
            return;
        }
        requesting = true;
        // Set only after the guard, so the output port compares against the page that is actually
        // in flight.
        request.start = start;
        getServiceSupListUseCase.getServiceSupList(request);
    }

    //切换对象时刷新列表
    public void refreshList(int type, String id) {
        //设置对应的参数
        request.businessId = id;
        // Maps the caller's type to businessType: 0 gives -1, 1 and 3 give 1, 2 and 4 give 2, and
        // 5 gives 3; any other type keeps the previous businessType, while businessId still
        // changes.
        if (type == 0) {
            request.businessType = -1;
        } else if (type == 1 || type == 3) {
            request.businessType = 1;
        } else if (type == 2 || type == 4) {
            request.businessType = 2;
        } else if (type == 5) {
            request.businessType = 3;
        }
        //请求数据
        getServiceSupLikeList(1);
    }

}
