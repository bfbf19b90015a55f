/*
 * Shows a paged, filterable list of dormitories for either a user's dormitory application
 * (UserApply) or a dormitory transfer (DormitoryTransferDto). onCreateView wires the header, the
 * refresh layout, the recycler and the filter listeners, then builds the use cases and starts
 * loading the option lists. Every list load goes through getCommuteHistorytravelList, which reads
 * the shared nextPageNum and the selected area, class, station and room-number fields. Each filter
 * change and each pull-to-refresh first resets nextPageNum to 1. The dormitory output port then
 * either replaces or appends the adapter data and switches between the recycler and the empty
 * view.
 */
package com.belvovio.smart_logistics.dormitory_approval.approval_dormitory.list.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import com.syvotro.android.block.Result;
import com.syvotro.android.block.ResultDataCallback;
import com.syvotro.android.block.gui.GuiPiece;
import com.syvotro.android.block.gui.singleton.Boxes;
import com.belvovio.loading_dialog.LoadingDialog;
import com.belvovio.smart_logistics.AppContext;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.dormitory_approval.approval_dormitory.list.adapter.DormitoryListAdapter;
import com.belvovio.smart_logistics.dormitory_approval.approval_main.entity.DormitoryTransferDto;
import com.belvovio.smart_logistics.dormitory_approval2.entity.StationDto;
import com.belvovio.smart_logistics.dormitory_approval2.http.GetApproval2StationListOutputPort;
import com.belvovio.smart_logistics.dormitory_approval2.http.GetApproval2StationListUseCase;
import com.belvovio.smart_logistics.dormitory_approval2.http.HttpGetApproval2StationListGateway;
import com.belvovio.smart_logistics.dormitory_manage.area_config.dto.AreaConfigDto;
import com.belvovio.smart_logistics.dormitory_manage.area_config.dto.AreaConfigDtos;
import com.belvovio.smart_logistics.dormitory_manage.area_config.gateway.HttpGetAreaConfigGateway;
import com.belvovio.smart_logistics.dormitory_manage.area_config.interactor.GetAreaConfigOutputPort;
import com.belvovio.smart_logistics.dormitory_manage.area_config.usecase.GetAreaConfigUseCase;
import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.dormitory_list.entity.DormitoryMaintainDtos;
import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.dormitory_list.gateway.HttpGetDormitoryMaintainGateway;
import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.dormitory_list.interactor.GetDormitoryMaintainOutputPort;
import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.dormitory_list.usecase.GetDormitoryMaintainUseCase;
import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.get_hostelclass_list.dto.HostelClassDto;
import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.get_hostelclass_list.dto.HostelClassDtos;
import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.get_hostelclass_list.gateway.HttpGetHostelClassListGateway;
import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.get_hostelclass_list.interactor.GetHostelClassListOutputPort;
import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.get_hostelclass_list.interactor.GetHostelClassListRequest;
import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.get_hostelclass_list.interactor.GetHostelClassListUseCase;
import com.belvovio.smart_logistics.dormitory_user.get_user_apply.gateway.dto.UserApply;
import com.belvovio.smart_logistics.util.CommonUtil;
import com.belvovio.smart_logistics.util.ToastUtil;
import com.belvovio.smart_logistics.vehicle_dossier.entity.OptionItemEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Only one of transferDto and userApply is set, depending on which constructor was used. Every
 * branch checks userApply first and falls back to transferDto when it is null.
 */
public class ApplyDormitoryListPiece extends GuiPiece {

    private View layout_header_back;
    private TextView layout_header_title;

    private SmartRefreshLayout apply_dormitory_list_smartRefreshLayout;
    private SwipeRecyclerView dormitory_recycler;
    private LinearLayout dormitory_empty;
    private DormitoryListAdapter dormitoryListAdapter;

    private GetDormitoryMaintainUseCase getDormitoryMaintainUseCase;
    /**
     * Page number sent with the next request. It is reset to 1 for fresh loads and set to pageNum
     * + 1 by a successful response that is not the last page. Load-more reuses it unchanged.
     */
    int nextPageNum = 1;

    /**
     * Room-number filter, taken from the first string the filter piece returns. It stays null
     * until that piece succeeds once.
     */
    String hostelInfoRoomNo;
    /**
     * Index into stationOptionList. Index 0 is the "all" entry and means no station filter.
     */
    int selectStationIndex;
    String stationId;
    String stationName;

    private DormitoryTransferDto transferDto;
    private UserApply userApply;

    private TextView tv_station;
    private TextView tv_class;

    private List<StationDto> stationList = new ArrayList<>();
    /**
     * Built from stationList with a leading "all" entry of id -1, so option index i above 0
     * matches stationList element i - 1.
     */
    List<OptionItemEntity> stationOptionList = new ArrayList<>();

    /**
     * Index into areaOptionList. Index 0 means the request's own hostelAreaId is sent instead of
     * areaId.
     */
    private int selectAreaIndex;
    private String areaId;
    private String areaName;

    private List<AreaConfigDto> areaList = new ArrayList<>();
    private List<OptionItemEntity> areaOptionList = new ArrayList<>();

    private GetAreaConfigUseCase areaUseCase;

    private LoadingDialog loadingDialog;

    private int selectClassIndex;
    private String classId;
    private String className;

    private List<HostelClassDto> classList = new ArrayList<>();
    private List<OptionItemEntity> classOptionList = new ArrayList<>();

    private GetHostelClassListUseCase classUseCase;

    private GetApproval2StationListUseCase stationUseCase;

    /**
     * Builds the list for a dormitory transfer. userApply stays null, so transferDto's mode and
     * area are used.
     */
    public ApplyDormitoryListPiece(DormitoryTransferDto transferDto) {
        this.transferDto = transferDto;
    }

    /**
     * Builds the list for a user's application. transferDto stays null.
     */
    public ApplyDormitoryListPiece(UserApply userApply) {
        this.userApply = userApply;
    }

    @Override
    public int layout() {
        return R.layout.approval_dormitory_list_piece;
    }

    @Override
    public void onCreateView(ViewGroup parent, Context context) {
        super.onCreateView(parent, context);
        initHeader();
        initRefreshLayout();
        initRecycler();
        initListener();
        initUscase();
    }

    private void initListener() {

        // transferDto.hostelAreaId is numeric, so it is turned into a string. An empty id, or one
        // equal to "0", is treated as having no fixed area.
        String hostelAreaId = userApply != null ? userApply.hostelAreaId : transferDto.hostelAreaId + "";
        String hostelAreaName = userApply != null ? userApply.hostelAreaName : transferDto.hostelAreaName;
        // With no fixed area, tapping the area row opens a picker. Otherwise the fixed area name
        // is shown in grey and the arrow icon is hidden, so the area cannot be changed.
        if (TextUtils.isEmpty(hostelAreaId) || hostelAreaId.equals("0")) {
            findViewById(R.id.cl_status).setOnClickListener(v -> {

                // 只有“全部”选项时，重新加载数据
                if (1 == areaOptionList.size()) {
                    areaUseCase.getCommuteTicketList(1, 0, new AreaConfigDto(), true);
                }

                // The picker opens with whatever areaOptionList holds at this moment. A reload
                // started just above does not change the entries shown here.
                CommonUtil.showOptionsPicker(getContext(), index -> {

                    // Picking the entry that is already selected does nothing, which avoids a
                    // redundant reload.
                    if (selectAreaIndex == index) return;

                    selectAreaIndex = index;
                    // For index 0 this stores "-1". getCommuteHistorytravelList ignores areaId in
                    // that case because selectAreaIndex is 0.
                    areaId = areaOptionList.get(index).itemId + "";
                    areaName = areaOptionList.get(index).itemName;
                    tv_station.setText(areaName);

                    // Restarting at page 1 lets the first-page response clear the old rows instead
                    // of appending to them.
                    nextPageNum = 1;
                    getCommuteHistorytravelList();
                }, selectAreaIndex, areaOptionList, "选择宿舍区");
            });
        } else {
            tv_station.setText(hostelAreaName);
            tv_station.setTextColor(Color.parseColor("#999999"));
            findViewById(R.id.iv_status).setVisibility(View.GONE);
        }

        // Unlike the area row, the class picker is always enabled. It follows the same reload,
        // pick and reset-to-page-1 steps using the class fields.
        findViewById(R.id.cl_category).setOnClickListener(v -> {

            // 只有“全部”选项时，重新加载数据
            if (1 == classOptionList.size()) {
                classUseCase.getHostelClassList(new GetHostelClassListRequest(1, 0));
            }

            CommonUtil.showOptionsPicker(getContext(), index -> {

                if (selectClassIndex == index) return;

                selectClassIndex = index;
                classId = classOptionList.get(index).itemId + "";
                className = classOptionList.get(index).itemName;
                tv_class.setText(className);

                nextPageNum = 1;
                getCommuteHistorytravelList();
            }, selectClassIndex, classOptionList, "选择宿舍分类");
        });

        findViewById(R.id.tv_filter).setOnClickListener(v -> {
            // 只有“全部”选项时，重新加载数据
            if (1 == stationOptionList.size()) {
                stationUseCase.getStationList();
            }

            // Opens the filter piece in box 0, passing the current room number, station index and
            // station options. On success it returns two strings: the room number, then the chosen
            // station index as a decimal string.
            Boxes.getInstance().getBox(0).add(
                    new ApplyDormitoryListFilterPiece(hostelInfoRoomNo, selectStationIndex, stationOptionList),
                    new ResultDataCallback<List<String>>() {
                        @Override
                        public void onSucceed(List<String> data) {

                            hostelInfoRoomNo = data.get(0);
                            // For example, "2" selects stationOptionList element 2, which is the
                            // second station from the server.
                            selectStationIndex = Integer.parseInt(data.get(1));
                            stationId = stationOptionList.get(selectStationIndex).itemId + "";
                            // stationName is stored even for index 0, where it holds the "all"
                            // label. It is passed to the request as is, while stationId is
                            // replaced by an empty string.
                            stationName = stationOptionList.get(selectStationIndex).itemName;
                            nextPageNum = 1;
                            getCommuteHistorytravelList();
                        }

                        @Override
                        public void onFailed(Object data) {

                        }

                        @Override
                        public void onCanceled() {

                        }

                        @Override
                        public void onDeleted(List<String> data) {

                        }
                    });
        });
    }

    private void initRecycler() {
        dormitory_recycler = findViewById(R.id.dormitory_recycler);
        // The adapter's callback closes this piece with Result.OK, which hands that result back to
        // whoever opened it.
        dormitoryListAdapter = new DormitoryListAdapter(() -> remove(Result.OK));

        // 按申请或调换信息设置适配器
        if (userApply != null) {
            dormitoryListAdapter.setUserApply(userApply);
        } else {
            dormitoryListAdapter.setTransferDto(transferDto);
        }

        dormitory_recycler.setLayoutManager(new LinearLayoutManager(getContext()));
        dormitory_recycler.setAdapter(dormitoryListAdapter);

        // Kept hidden or shown by the dormitory output port according to whether the latest
        // response has items.
        dormitory_empty = findViewById(R.id.dormitory_empty);
    }

    private void initHeader() {
        findViewById(R.id.layout_header_home).setOnClickListener(v -> {
            // The home button leaves through the app-wide token port's goHome, not through this
            // piece's remove.
            AppContext.userTokenInvalidInputPort.goHome();
        });
        layout_header_back = findViewById(R.id.layout_header_back);
        layout_header_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back closes the piece without a result, unlike the adapter callback, which
                // passes Result.OK.
                remove();
            }
        });
        layout_header_title = findViewById(R.id.layout_header_title);
        layout_header_title.setText("宿舍列表");
        // The area name is written into tv_station, which is bound to the tv_status view.
        tv_station = findViewById(R.id.tv_status);

        tv_class = findViewById(R.id.tv_category);
    }

    private void initRefreshLayout() {
        apply_dormitory_list_smartRefreshLayout = findViewById(R.id.apply_dormitory_list_smartRefreshLayout);
        // A pull-to-refresh always reloads from page 1.
        apply_dormitory_list_smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                nextPageNum = 1;
                getCommuteHistorytravelList();
            }
        });
        apply_dormitory_list_smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Continues from the nextPageNum left by the last success. After a last page,
                // setNoMoreData(true) stops further load-more gestures.
                getCommuteHistorytravelList();
            }
        });
    }

    private void initUscase() {

        // Seeding the "all" entry gives the picker a valid index 0 before the network answers.
        areaOptionList.add(new OptionItemEntity(-1, "全部"));
        areaUseCase = new GetAreaConfigUseCase(new HttpGetAreaConfigGateway(), new GetAreaConfigOutputPort() {
            @Override
            public void startRequesting() {

            }

            @Override
            public void succeed(AreaConfigDtos areaConfigDtos) {
                // On success both the raw list and the options are rebuilt, and the "all" entry is
                // put back at index 0. A failure leaves the current options unchanged.
                areaList.clear();
                areaList.addAll(areaConfigDtos.list);

                areaOptionList.clear();
                areaOptionList.add(new OptionItemEntity(-1, "全部"));

                for (AreaConfigDto areaConfigDto : areaConfigDtos.list) {
                    areaOptionList.add(new OptionItemEntity(areaConfigDto.getHostelAreaId(), areaConfigDto.getHostelAreaName()));
                }
            }

            @Override
            public void failed(String message) {

            }
        });
        // Because && binds tighter than ||, this reads as: the user application has no fixed area,
        // or the transfer has none. This matches the check in initListener, so areas are only
        // fetched when the picker can be used.
        if (userApply != null && (TextUtils.isEmpty(userApply.hostelAreaId) || userApply.hostelAreaId.equals("0"))
                || transferDto != null && (TextUtils.isEmpty(transferDto.hostelAreaId + "")|| transferDto.hostelAreaId == 0)) {
            areaUseCase.getCommuteTicketList(1, 0, new AreaConfigDto(), true);
        }


        stationOptionList.add(new OptionItemEntity(-1, "全部"));
        stationUseCase = new GetApproval2StationListUseCase(new HttpGetApproval2StationListGateway(), new GetApproval2StationListOutputPort() {
            @Override
            public void success(List<StationDto> list) {
                // A null list keeps the previous options. A failure shows the server message as a
                // toast.
                if (null != list) {

                    stationList.clear();
                    stationList.addAll(list);

                    stationOptionList.clear();
                    stationOptionList.add(new OptionItemEntity(-1, "全部"));
                    for (StationDto dto : list) {
                        stationOptionList.add(new OptionItemEntity(dto.stationId, dto.stationName));
                    }
                }
            }

            @Override
            public void failed(String message) {
                ToastUtil.showNormalToast(getContext(), message);
            }

            @Override
            public void startRequesting() {

            }
        });
        // Station and class options are fetched once at creation. The click handlers fetch them
        // again only if only the "all" entry is still present.
        stationUseCase.getStationList();

        classOptionList.add(new OptionItemEntity(-1, "全部"));
        classUseCase = new GetHostelClassListUseCase(new HttpGetHostelClassListGateway(), new GetHostelClassListOutputPort() {
            @Override
            public void startRequesting() {

            }

            @Override
            public void succeed(HostelClassDtos data) {
                // Data, or its list, being null leaves classOptionList as it was, so it keeps at
                // least its "all" entry.
                if (data != null && data.list != null) {
                    classList.clear();
                    classList.addAll(data.list);

                    classOptionList.clear();
                    classOptionList.add(new OptionItemEntity(-1, "全部"));

                    for (HostelClassDto hostelClassDto : data.list) {
                        classOptionList.add(new OptionItemEntity(hostelClassDto.classId, hostelClassDto.className));
                    }
                }
            }

            @Override
            public void failed(String message) {
                ToastUtil.showNormalToast(getContext(), message);
            }
        });
        classUseCase.getHostelClassList(new GetHostelClassListRequest(1, 0));

        getDormitoryMaintainUseCase = new GetDormitoryMaintainUseCase(new HttpGetDormitoryMaintainGateway(), new GetDormitoryMaintainOutputPort() {
            @Override
            public void startRequesting() {
                // A new loading dialog is put in box 0 for each request. Both succeed and failed
                // remove it.
                loadingDialog = new LoadingDialog("正在加载宿舍数据");
                Boxes.getInstance().getBox(0).add(loadingDialog);
            }

            @Override
            public void succeed(DormitoryMaintainDtos dormitoryMaintainDtos) {
                if (loadingDialog != null) loadingDialog.remove();

                // Both are finished because either gesture, or onShown or a filter change, may
                // have started the request.
                apply_dormitory_list_smartRefreshLayout.finishLoadMore();
                apply_dormitory_list_smartRefreshLayout.finishRefresh();
                // Example: a response with pageNum 3 that is not the last page sets nextPageNum to
                // 4. For the last page nextPageNum is left as it was, and load-more is turned off.
                if (dormitoryMaintainDtos.isLastPage) {
                    apply_dormitory_list_smartRefreshLayout.setNoMoreData(true);
                } else {
                    nextPageNum = dormitoryMaintainDtos.pageNum + 1;
                    apply_dormitory_list_smartRefreshLayout.setNoMoreData(false);
                }
                // The response's isFirstPage flag decides whether the rows are replaced or
                // appended.
                if (dormitoryMaintainDtos.isFirstPage) {
                    dormitoryListAdapter.datas.clear();
                }
                // Visibility depends only on this response. A page with no items hides the
                // recycler and shows the empty view, even if earlier pages filled the adapter.
                if (dormitoryMaintainDtos.list != null && dormitoryMaintainDtos.list.size() > 0) {
                    dormitoryListAdapter.datas.addAll(dormitoryMaintainDtos.list);
                    dormitory_recycler.setVisibility(View.VISIBLE);
                    dormitory_empty.setVisibility(View.GONE);
                } else {
                    dormitory_recycler.setVisibility(View.GONE);
                    dormitory_empty.setVisibility(View.VISIBLE);
                }

                dormitoryListAdapter.notifyDataSetChanged();
            }

            @Override
            public void failed(String message) {
                if (loadingDialog != null) loadingDialog.remove();

                apply_dormitory_list_smartRefreshLayout.finishLoadMore();
                apply_dormitory_list_smartRefreshLayout.finishRefresh();

                // On failure the existing rows and nextPageNum are left untouched, so a retry asks
                // for the same page.
                ToastUtil.showNormalToast(getContext(), "获取宿舍列表失败，原因：" + message);
            }
        });
    }

    @Override
    public void onShown() {
        super.onShown();
        nextPageNum = 1;
        getCommuteHistorytravelList();
    }

    @Override
    public boolean back() {
        return true;
    }

    /**
     * Sends the request's own mode and the shared filter state. The area falls back to the
     * request's hostelAreaId when index 0 is selected, and station and class ids are sent as empty
     * strings at index 0. Names and the room number are passed as stored and may be null before
     * any selection. The fourth argument is always true.
     */
    public void getCommuteHistorytravelList() {
        if (userApply != null) {
            getDormitoryMaintainUseCase.getCommuteTicketList(
                    nextPageNum,
                    userApply.hostelApplyInfoMode,
                    selectAreaIndex > 0 ? areaId : userApply.hostelAreaId,
                    true,
                    selectStationIndex > 0 ? stationId : "",
                    stationName,
                    selectClassIndex > 0 ? classId : "",
                    className,
                    hostelInfoRoomNo);
        } else {
            getDormitoryMaintainUseCase.getCommuteTicketList(
                    nextPageNum,
                    transferDto.hostelApplyExchangeInfoMode,
                    selectAreaIndex > 0 ? areaId : transferDto.hostelAreaId + "",
                    true,
                    selectStationIndex > 0 ? stationId : "",
                    stationName,
                    selectClassIndex > 0 ? classId : "",
                    className,
                    hostelInfoRoomNo);
        }


    }
}
