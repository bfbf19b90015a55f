/*
 * Shows a paged, searchable list of lock records (type 0) or occupancy records (any other type)
 * for one meeting room, and lets the user add, edit, multi-select and delete them. onCreateView
 * looks up and labels the views, builds the fetch and delete use cases, starts the first page
 * load, and then attaches listeners. Every query goes through getMeetingRoomLockData, which stores
 * the requested page in the shared start field. The fetch callbacks read that field to decide
 * between replacing and appending rows. A successful delete, and an OK result from the add or edit
 * pieces, both reload page 1 with whatever filters are currently shown.
 */
package com.belvovio.smart_logistics.meetingroom_manage.meetingroom_lock.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.TimePickerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.syvotro.android.block.Result;
import com.syvotro.android.block.gui.GuiPiece;
import com.syvotro.android.block.gui.singleton.Boxes;
import com.belvovio.loading_dialog.LoadingDialog;
import com.belvovio.smart_logistics.AppContext;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.listener.DataSelectListener;
import com.belvovio.smart_logistics.meetingroom_manage.meetingroom_lock.adapter.MeetingRoomLockAdapter;
import com.belvovio.smart_logistics.meetingroom_manage.meetingroom_lock.dto.MeetingRoomLockDto;
import com.belvovio.smart_logistics.meetingroom_manage.meetingroom_lock.dto.MeetingRoomLockDtos;
import com.belvovio.smart_logistics.meetingroom_manage.meetingroom_lock.gateway.HttpDelMeetingRoomLockGateway;
import com.belvovio.smart_logistics.meetingroom_manage.meetingroom_lock.gateway.HttpGetMeetingRoomLockGateway;
import com.belvovio.smart_logistics.meetingroom_manage.meetingroom_lock.interactor.DelMeetingRoomLockOutputPort;
import com.belvovio.smart_logistics.meetingroom_manage.meetingroom_lock.interactor.DelMeetingRoomLockUseCase;
import com.belvovio.smart_logistics.meetingroom_manage.meetingroom_lock.interactor.GetMeetingRoomLockOutputPort;
import com.belvovio.smart_logistics.meetingroom_manage.meetingroom_lock.interactor.GetMeetingRoomLockRequest;
import com.belvovio.smart_logistics.meetingroom_manage.meetingroom_lock.interactor.GetMeetingRoomLockUseCase;
import com.belvovio.smart_logistics.meetingroom_manage.meetingroom_main.dto.MeetingRoomDto;
import com.belvovio.smart_logistics.meetingroom_manage.meetingroom_main.view.MeetingRoomAdapterEmptyView;
import com.belvovio.smart_logistics.util.DensityUtils;
import com.belvovio.smart_logistics.util.ToastCompat;
import com.belvovio.smart_logistics.util.ToastUtil;
import com.belvovio.smart_logistics.widget.ConfirmPiece;
import com.melvenex.canteen.executor.ExecutorProvider;
import com.melvenex.canteen.log.singleton.Logs;
import com.melvenex.http.all.singleton.HttpTools;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class MeetingRoomLockPiece extends GuiPiece {
    /**
     * Supplies roomId to every fetch, delete and add or edit piece; its roomStatus decides whether
     * adding is allowed.
     */
    private MeetingRoomDto mMeetingRoom;

    private RelativeLayout layout_header_back;
    private TextView layout_header_title;
    private ImageView layout_header_home;
    // 重置搜索按钮
    private TextView layout_header_textbtn;
    private EditText et_meetingroom_lock_search_content;
    /**
     * The text shown in these two labels is sent as the date filter, either a yyyy-MM-dd date from
     * the picker or whatever the reset button left there.
     */
    private TextView tv_meetingroom_lock_search_startdate;
    private TextView tv_meetingroom_lock_search_enddate;
    private Button btn_meetingroom_lock_search;
    private SmartRefreshLayout srl_meetingroom_lock_piece;
    private RecyclerView rv_meetingroom_lock_piece;
    private TextView tv_meetingroom_lock_del;
    private TextView tv_meetingroom_lock_add;
    private TextView tv_meetingroom_lock_header_title;

    private HttpGetMeetingRoomLockGateway httpGetMeetingRoomLockGateway;
    private GetMeetingRoomLockUseCase getMeetingRoomLockUseCase;
    /**
     * Page index of the latest request, starting at 1. getMeetingRoomLockData sets it, load-more
     * increments it and a failed later page steps it back; at 1 or below a response replaces the
     * list instead of appending to it.
     */
    private int start = 1;
    /**
     * Page size sent with every request.
     */
    private int limit = 10;
    /**
     * Copied from hasNextPage of the last successful response; load-more only requests another
     * page while it is true.
     */
    private boolean haveMoreData = false;
    private MeetingRoomLockAdapter meetingRoomLockAdapter;
    /**
     * Shared by the fetch and delete use cases: each startRequesting replaces the reference, and
     * each callback removes whichever dialog it currently points to.
     */
    private LoadingDialog loadingDialog;
    /**
     * Never set as the adapter itself; it is only attached as a footer when the loaded list is
     * empty.
     */
    private MeetingRoomAdapterEmptyView emptyAdapter;
    /**
     * Only seeds where the date picker opens, starting at today; the request reads the label text
     * instead.
     */
    private Date searchStartDate = new Date();
    private Date searchEndDate = new Date();

    private HttpDelMeetingRoomLockGateway httpDelMeetingRoomLockGateway;
    private DelMeetingRoomLockUseCase delMeetingRoomLockUseCase;

    // type 0 会议室锁定  1会议室占用
    private int type;
    // 构造方法
    public MeetingRoomLockPiece(MeetingRoomDto meetingRoom, int type) {
        this.mMeetingRoom = meetingRoom;
        this.type = type;
    }

    @Override
    public int layout() {
        return R.layout.meetingroom_lock_piece;
    }

    @Override
    public boolean back() {
        return true;
    }

    @Override
    public void onCreateView(ViewGroup parent, Context context) {
        super.onCreateView(parent, context);
        // initView must run before initData, because the first fetch in initData reads the search
        // views and the adapter that initView creates.
        initView();
        initData();
        initListener();
    }

    private void initView() {
        // The top spacer is resized to the status bar height so the header sits below the status
        // bar.
        View view_main_top = findViewById(R.id.view_top);
        ViewGroup.LayoutParams params = view_main_top.getLayoutParams();
        params.height = DensityUtils.getStatusBarHeight(getContext());
        view_main_top.setLayoutParams(params);

        layout_header_back =  findViewById(R.id.layout_header_back);
        layout_header_back.setOnClickListener((v)->{
            remove();
        });
        layout_header_title =  findViewById(R.id.layout_header_title);

        layout_header_home =  findViewById(R.id.layout_header_home);
        layout_header_home.setOnClickListener((v -> {
            AppContext.userTokenInvalidInputPort.goHome();
        }));
        // The home button keeps its listener but is hidden, so it cannot be tapped.
        layout_header_home.setVisibility(View.GONE);

        layout_header_textbtn =  findViewById(R.id.layout_header_textbtn);
        layout_header_textbtn.setText("重置搜索");
        layout_header_textbtn.setVisibility(View.VISIBLE);

        et_meetingroom_lock_search_content =  findViewById(R.id.et_meetingroom_lock_search_content);

        tv_meetingroom_lock_search_startdate =  findViewById(R.id.tv_meetingroom_lock_search_startdate);
        tv_meetingroom_lock_search_enddate =  findViewById(R.id.tv_meetingroom_lock_search_enddate);

        btn_meetingroom_lock_search =  findViewById(R.id.btn_meetingroom_lock_search);

        srl_meetingroom_lock_piece =  findViewById(R.id.srl_meetingroom_lock_piece);

        rv_meetingroom_lock_piece =  findViewById(R.id.rv_meetingroom_lock_piece);

        tv_meetingroom_lock_del =  findViewById(R.id.tv_meetingroom_lock_del);
        tv_meetingroom_lock_add =  findViewById(R.id.tv_meetingroom_lock_add);
        tv_meetingroom_lock_header_title =  findViewById(R.id.tv_meetingroom_lock_header_title);

        // type 0 gets lock wording; every other value gets occupancy wording, including the column
        // title above the list.
        if(type == 0){
            layout_header_title.setText("会议室锁定");
            et_meetingroom_lock_search_content.setHint("请输入锁定缘由");
            tv_meetingroom_lock_del.setText("删除锁定");
            tv_meetingroom_lock_add.setText("添加锁定");

            tv_meetingroom_lock_header_title.setText("锁定缘由");
        } else {
            layout_header_title.setText("会议室占用");
            et_meetingroom_lock_search_content.setHint("请输入会议主题");
            tv_meetingroom_lock_del.setText("删除占用");
            tv_meetingroom_lock_add.setText("添加占用");

            tv_meetingroom_lock_header_title.setText("会议主题");
        }

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_meetingroom_lock_piece.setLayoutManager(linearLayoutManager);
        rv_meetingroom_lock_piece.setHasFixedSize(true);

        // The adapter starts with an empty list, and the same type is passed in so its rows match
        // the wording chosen above.
        meetingRoomLockAdapter = new MeetingRoomLockAdapter(new ArrayList<MeetingRoomLockDto>(), type);
        emptyAdapter = new MeetingRoomAdapterEmptyView(getContext(), "暂无数据");
        rv_meetingroom_lock_piece.setAdapter(this.meetingRoomLockAdapter);
    }

    private void initData() {
        this.httpGetMeetingRoomLockGateway = new HttpGetMeetingRoomLockGateway(HttpTools.getInstance().getHttpTool());
        // The use case gets the network executor and the UI executor along with this output port,
        // whose callbacks update the dialog, adapter and refresh layout.
        this.getMeetingRoomLockUseCase = new GetMeetingRoomLockUseCase(this.httpGetMeetingRoomLockGateway, ExecutorProvider.getInstance().networkExecutor(), ExecutorProvider.getInstance().uiExecutor(), new GetMeetingRoomLockOutputPort() {
            @Override
            public void startRequesting() {
                loadingDialog = new LoadingDialog("正在加载数据");
                Boxes.getInstance().getBox(0).add(loadingDialog);
            }

            @Override
            public void succeed(MeetingRoomLockDtos meetingRoomLockDtos) {
                if(loadingDialog != null){
                    loadingDialog.remove();
                }
                // The current start picks the branch: for a page 1 response the list is replaced
                // and the no-more-data state is cleared, while for page 3 the rows are appended
                // and only the load-more spinner is finished.
                if(meetingRoomLockAdapter != null && meetingRoomLockDtos != null){
                    haveMoreData = meetingRoomLockDtos.hasNextPage;
                    if(start <= 1){
                        meetingRoomLockAdapter.setList(meetingRoomLockDtos.list);
                        srl_meetingroom_lock_piece.finishRefresh(true);
                        srl_meetingroom_lock_piece.setNoMoreData(false);
                    } else {
                        meetingRoomLockAdapter.addData(meetingRoomLockDtos.list);
                        srl_meetingroom_lock_piece.finishLoadMore(true);
                    }
                    // When the server reports no next page, the refresh layout switches to its
                    // no-more-data footer state.
                    if(!haveMoreData){
                        srl_meetingroom_lock_piece.finishLoadMoreWithNoMoreData();
                    }
                    // Footers are cleared on every response, so the empty-view footer appears at
                    // most once and only while the combined list has no rows.
                    meetingRoomLockAdapter.removeAllFooterView();
                    if(meetingRoomLockAdapter.getData().size() == 0){
                        meetingRoomLockAdapter.addFooterView(emptyAdapter);
                    }
                }
            }

            @Override
            public void failed(String message) {
                Logs.get().e("请求会议室" + (type == 0 ? "锁定" : "占用") + "数据失败：" + message);
                if(loadingDialog != null){
                    loadingDialog.remove();
                }
                // On failure, the spinner matching the current page is stopped, and a failed later
                // page is stepped back so the next load-more asks for it again. The list and
                // haveMoreData are left unchanged.
                if(start <= 1){
                    srl_meetingroom_lock_piece.finishRefresh();
                } else {
                    start--;
                    srl_meetingroom_lock_piece.finishLoadMore();
                }
                ToastCompat.makeText(getContext(), "请求会议室" + (type == 0 ? "锁定" : "占用") + "数据失败：" + message, Toast.LENGTH_LONG).show();
            }
        });
        // The first load asks for page 1 with empty search text and whatever the date labels hold
        // at creation time.
        getMeetingRoomLockData(1);

        this.httpDelMeetingRoomLockGateway = new HttpDelMeetingRoomLockGateway(HttpTools.getInstance().getHttpTool());
        this.delMeetingRoomLockUseCase = new DelMeetingRoomLockUseCase(this.httpDelMeetingRoomLockGateway, ExecutorProvider.getInstance().networkExecutor(), ExecutorProvider.getInstance().uiExecutor(), new DelMeetingRoomLockOutputPort() {
            @Override
            public void startRequesting() {
                loadingDialog = new LoadingDialog("正在加载数据");
                Boxes.getInstance().getBox(0).add(loadingDialog);
            }

            @Override
            public void succeed() {
                if(loadingDialog != null){
                    loadingDialog.remove();
                }
                ToastUtil.showNormalToast(getContext(), "删除成功！");
                // A reload from page 1 drops the deleted rows, along with any checked flags on the
                // rows that remain.
                getMeetingRoomLockData(1);
            }

            @Override
            public void failed(String message) {
                if(loadingDialog != null){
                    loadingDialog.remove();
                }
                Logs.get().e("删除会议室" + (type == 0 ? "锁定" : "占用") + "记录失败：" + message);
                ToastUtil.showNormalToast(getContext(), "删除会议室" + (type == 0 ? "锁定" : "占用") + "记录失败：" + message);
            }
        });
    }

    private void initListener() {
        srl_meetingroom_lock_piece.setOnRefreshListener(refreshLayout -> {
            // Clearing the flag first means a load-more pulled during the refresh only shows the
            // no-more-data toast until page 1 answers.
            haveMoreData = false;
            getMeetingRoomLockData(1);
        });

        srl_meetingroom_lock_piece.setOnLoadMoreListener(refreshLayout -> {
            // For example, with start 1 and hasNextPage true, start becomes 2 and page 2 is
            // requested; if that request fails, the failure callback puts start back to 1.
            if (haveMoreData) {
                start++;
                getMeetingRoomLockData(start);
            } else {
                ToastCompat.makeText(getContext(), "没有更多数据了", Toast.LENGTH_SHORT).show();
                srl_meetingroom_lock_piece.finishLoadMore();
            }
        });

        meetingRoomLockAdapter.setOnRecordItemClickListener(new MeetingRoomLockAdapter.OnRecordItemClickListener() {
            @Override
            public void onCheck(int position) {
                // Flips the checked flag on the row's dto and redraws only that row; the delete
                // button later collects these flags.
                meetingRoomLockAdapter.getData().get(position).checked = !meetingRoomLockAdapter.getData().get(position).checked;
                meetingRoomLockAdapter.notifyItemChanged(position);
            }

            @Override
            public void onClick(int position) {
                // Tapping a row opens the matching piece in edit mode, with false and the tapped
                // record; an OK result reloads page 1.
                if(type == 0){
                    Boxes.getInstance().getBox(0).add(new MeetingRoomLockAddPiece(mMeetingRoom.roomId, false, meetingRoomLockAdapter.getData().get(position)), (result, piece) -> {
                        if(result == Result.OK){
                            getMeetingRoomLockData(1);
                        }
                    });
                } else {
                    Boxes.getInstance().getBox(0).add(new MeetingRoomOccupyAddPiece(mMeetingRoom.roomId, false, meetingRoomLockAdapter.getData().get(position)), (result, piece) -> {
                        if(result == Result.OK){
                            getMeetingRoomLockData(1);
                        }
                    });
                }
            }
        });

        tv_meetingroom_lock_search_startdate.setOnClickListener((v) -> {
            showDatePicker(date -> {
                searchStartDate = date;
                // The formatted yyyy-MM-dd text becomes the start-date filter on the next request.
                tv_meetingroom_lock_search_startdate.setText(new SimpleDateFormat("yyyy-MM-dd").format(date));
            }, "选择开始时间", searchStartDate);
        });
        tv_meetingroom_lock_search_enddate.setOnClickListener((v) -> {
            showDatePicker(date -> {
                searchEndDate = date;
                tv_meetingroom_lock_search_enddate.setText(new SimpleDateFormat("yyyy-MM-dd").format(date));
            }, "选择结束时间", searchEndDate);
        });

        btn_meetingroom_lock_search.setOnClickListener((v) -> {
            // A search always restarts from page 1, using the current text and date labels.
            getMeetingRoomLockData(1);
        });

        tv_meetingroom_lock_del.setOnClickListener((v) -> {
            // Checked rows are collected across every page loaded so far, since appended pages
            // share one adapter list.
            List<String> delList = new ArrayList<>();
            List<MeetingRoomLockDto> list = meetingRoomLockAdapter.getData();
            for(MeetingRoomLockDto boxDto : list){
                if(boxDto.checked){
                    delList.add(boxDto.roomRecordId + "");
                }
            }
            // With nothing checked, no confirmation is shown and no request is made.
            if(delList.size() == 0){
                ToastUtil.showNormalToast(getContext(), "请选择要删除的记录");
                return;
            }

            // The delete only runs after the confirmation piece returns OK.
            Boxes.getInstance().getBox(0).add(new ConfirmPiece("确定要删除所选记录吗？"), (result, piece) -> {
                if(result == Result.OK){
                    String ids = "";
                    for(String id : delList){
                        ids += (id + ",");
                    }
                    // Ids are joined with commas and the trailing comma is cut off, so ids 12 and
                    // 15 become "12,15,", then "12,15"; delList is non-empty here, so the cut
                    // always has a comma to remove.
                    ids = ids.substring(0, ids.length() - 1);

                    delMeetingRoomLockUseCase.delMeetingRoomLock(mMeetingRoom.roomId, ids);
                }
            });
        });

        tv_meetingroom_lock_add.setOnClickListener((v -> {
            // Only adding is blocked for a room whose roomStatus is false; tapping an existing row
            // still opens it for editing.
            if(!mMeetingRoom.roomStatus){
                ToastUtil.showAlertToast(getContext(), "当前会议室已停用，不允许" + (type == 0 ? "锁定" : "占用") + "操作");
                return;
            }
            if(type == 0){
                // Add mode passes true and no record; an OK result reloads page 1 so the new entry
                // shows up.
                Boxes.getInstance().getBox(0).add(new MeetingRoomLockAddPiece(mMeetingRoom.roomId, true, null), (result, piece) -> {
                    if(result == Result.OK){
                        getMeetingRoomLockData(1);
                    }
                });
            } else {
                Boxes.getInstance().getBox(0).add(new MeetingRoomOccupyAddPiece(mMeetingRoom.roomId, true, null), (result, piece) -> {
                    if(result == Result.OK){
                        getMeetingRoomLockData(1);
                    }
                });
            }

        }));

        layout_header_textbtn.setOnClickListener((v -> {
            // Reset clears the search text and both date labels, but searchStartDate and
            // searchEndDate keep their last picks, so the picker reopens at the previously chosen
            // dates.
            et_meetingroom_lock_search_content.setText("");
            tv_meetingroom_lock_search_startdate.setText("");
            tv_meetingroom_lock_search_enddate.setText("");
            getMeetingRoomLockData(1);
        }));
    }

    private void getMeetingRoomLockData(int start) {
        // The field is written before the request goes out, so the callbacks see the page that was
        // asked for.
        this.start = start;
        GetMeetingRoomLockRequest request = new GetMeetingRoomLockRequest();
        request.start = start;
        request.limit = limit;
        request.roomId = mMeetingRoom.roomId;
        // Date filters are sent exactly as displayed, so they are either a picked yyyy-MM-dd date
        // or the label's current text.
        request.startDate = tv_meetingroom_lock_search_startdate.getText().toString();
        request.endDate = tv_meetingroom_lock_search_enddate.getText().toString();
        request.type = type;
        String searchStr = et_meetingroom_lock_search_content.getText().toString();
        // The search text fills recordRemark for locks and meetingTitle otherwise; the other field
        // is left unset on the new request.
        if(type == 0){
            request.recordRemark = searchStr;
        } else {
            request.meetingTitle = searchStr;
        }
        this.getMeetingRoomLockUseCase.getMeetingRoomLock(request);
    }

    private void showDatePicker(DataSelectListener dataSelectListener, String title, Date selectedDate) {
        // The picker range runs from ten years before today to ten years after it.
        Calendar startDate = Calendar.getInstance();
        startDate.setTime(new Date());
        startDate.add(Calendar.YEAR, -10);
        Calendar endDate = Calendar.getInstance();
        endDate.setTime(new Date());
        endDate.add(Calendar.YEAR, 10);

        // The chosen date is passed to the listener only when the user confirms, and a null
        // listener makes confirming do nothing.
        TimePickerView pvTime = new TimePickerBuilder(getContext(), (date, v) -> {
            if(dataSelectListener != null){
                dataSelectListener.onSelect(date);
            }
        }).setRangDate(startDate,endDate)
                .setType(new boolean[]{true,true,true,false,false,false})
                .setCancelColor(getContext().getResources().getColor(R.color.textNormalColor))
                .setSubmitColor(getContext().getResources().getColor(R.color.colorPrimary))
                .setTextColorCenter(getContext().getResources().getColor(R.color.colorPrimary))
                .build();
        // The wheels open on the given date rather than today, so reopening the picker shows the
        // last choice.
        Calendar c = Calendar.getInstance();
        c.setTime(selectedDate);
        pvTime.setDate(c);
        pvTime.setTitleText(title);
        pvTime.show();
    }
}
