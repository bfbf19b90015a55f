/*
 * Shows a form for applying for a business trip, or adjusting an existing one when built in edit
 * mode. It first loads the organization hierarchy and flattens it into a tree-node list. Only then
 * does it create the route adapter and seed it with either the existing record's routes or one
 * blank route. The adapter reports edits through item callbacks, and these write straight into the
 * route DTOs held in tripList, which this class and the adapter share. The submit button validates
 * every route and the reason, joins each route's partner ids into a string, and sends the reused
 * request through the submit use case, which shows a loading dialog until the server answers.
 */
package com.belvovio.smart_logistics.attendance_user.businesstrip_apply.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.TimePickerView;
import com.jalrovex.treelist.TreeNode;
import com.syvotro.android.block.Result;
import com.syvotro.android.block.gui.GuiPiece;
import com.syvotro.android.block.gui.singleton.Boxes;
import com.belvovio.loading_dialog.LoadingDialog;
import com.belvovio.smart_logistics.AppContext;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.attendance_user.businesstrip_apply.adapter.BusinesstripApplyAdapter;
import com.belvovio.smart_logistics.attendance_user.businesstrip_apply.gateway.HttpSubmitBusinesstripApplyGateway;
import com.belvovio.smart_logistics.attendance_user.businesstrip_apply.interactor.SubmitBusinesstripApplyOutputPort;
import com.belvovio.smart_logistics.attendance_user.businesstrip_apply.interactor.SubmitBusinesstripApplyRequest;
import com.belvovio.smart_logistics.attendance_user.businesstrip_apply.interactor.SubmitBusinesstripApplyUseCase;
import com.belvovio.smart_logistics.attendance_user.my_apply.dto.ApplyRecordDto;
import com.belvovio.smart_logistics.attendance_user.my_apply.dto.ApplyRecordPartnerDto;
import com.belvovio.smart_logistics.attendance_user.my_apply.dto.ApplyRecordRouteDto;
import com.belvovio.smart_logistics.listener.DataSelectListener;
import com.belvovio.smart_logistics.meetingroom_manage.get_base_organization.dto.BaseOrganizationDto;
import com.belvovio.smart_logistics.meetingroom_manage.get_base_organization.gateway.HttpGetBaseOrganizationGateway;
import com.belvovio.smart_logistics.meetingroom_manage.get_base_organization.interactor.GetBaseOrganizationOutputPort;
import com.belvovio.smart_logistics.meetingroom_manage.get_base_organization.interactor.GetBaseOrganizationUseCase;
import com.belvovio.smart_logistics.util.DensityUtils;
import com.belvovio.smart_logistics.util.ToastUtil;
import com.belvovio.smart_logistics.widget.ConfirmPiece;
import com.belvovio.smart_logistics.widget.CustomEditView;
import com.belvovio.smart_logistics.widget.CustomToastPiece;
import com.melvenex.canteen.executor.ExecutorProvider;
import com.melvenex.canteen.log.singleton.Logs;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class BusinesstripApplyPiece extends GuiPiece {
    /**
     * Chosen at construction: decides the request type and whether the form is seeded from
     * mApplyRecordDto and carries its record id.
     */
    private boolean isEdit;
    private RelativeLayout layout_header_back;
    private TextView layout_header_title;
    private ImageView layout_header_home;

    private RecyclerView rv_businesstrip_apply;
    private TextView tv_businesstrip_apply_addtrip;
    private TextView tv_businesstrip_apply_submit;
    private CustomEditView et_businesstrip_apply_reason;
    private TextView tv_businesstrip_apply_flag;

    private BusinesstripApplyAdapter adapter;

    private SubmitBusinesstripApplyRequest request;
    /**
     * Working list of routes; adapter callbacks use their position argument as an index here, so
     * this list and the adapter's rows must stay in the same order.
     */
    private List<ApplyRecordRouteDto> tripList = new ArrayList<>();
    private GetBaseOrganizationUseCase getBaseOrganizationUseCase;
    private SubmitBusinesstripApplyUseCase submitBusinesstripApplyUseCase;
    private LoadingDialog loadingDialog;

    /**
     * Filled by buildOrgTreeList and passed to the adapter once, when it is created.
     */
    private List<TreeNode> orgTreeList = new ArrayList<>();
    /**
     * Read only in edit mode, for seeding routes and the reason and for the record id; in create
     * mode it is not touched.
     */
    private ApplyRecordDto mApplyRecordDto;
    /**
     * Nothing else happens here; views and use cases are set up later, in onCreateView.
     */
    public BusinesstripApplyPiece(boolean isEdit, ApplyRecordDto applyRecordDto){
        this.isEdit = isEdit;
        this.mApplyRecordDto = applyRecordDto;
    }

    @Override
    public int layout() {
        return R.layout.attendance_businesstrip_apply_piece;
    }

    @Override
    public boolean back() {
        return true;
    }

    @Override
    public void onCreateView(ViewGroup parent, Context context) {
        // The base call must come first, since the init methods below look up views with
        // findViewById.
        super.onCreateView(parent, context);

        // The order matters: initData's callbacks use the recycler view and the reason field, so
        // initView must have run first. initAction only attaches listeners, and those listeners
        // check that the adapter exists before using it.
        initView();
        initData();
        initAction();
    }

    private void initView(){
        // Sizes the top spacer to the status bar height so the header sits below the status bar.
        View view_main_top = findViewById(R.id.view_top);
        ViewGroup.LayoutParams params = view_main_top.getLayoutParams();
        params.height = DensityUtils.getStatusBarHeight(getContext());
        view_main_top.setLayoutParams(params);

        layout_header_back = findViewById(R.id.layout_header_back);
        layout_header_back.setOnClickListener(v -> {
            // Closes this piece without passing a result.
            remove();
        });

        layout_header_title = findViewById(R.id.layout_header_title);
        layout_header_title.setText("出差");

        layout_header_home = findViewById(R.id.layout_header_home);
        layout_header_home.setOnClickListener(v -> {
            AppContext.userTokenInvalidInputPort.goHome();
        });

        et_businesstrip_apply_reason = findViewById(R.id.et_businesstrip_apply_reason);
        rv_businesstrip_apply = findViewById(R.id.rv_businesstrip_apply);
        tv_businesstrip_apply_addtrip = findViewById(R.id.tv_businesstrip_apply_addtrip);
        tv_businesstrip_apply_submit = findViewById(R.id.tv_businesstrip_apply_submit);
        tv_businesstrip_apply_flag = findViewById(R.id.tv_businesstrip_apply_flag);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        rv_businesstrip_apply.setLayoutManager(linearLayoutManager);
        rv_businesstrip_apply.setHasFixedSize(true);
    }


    private void initData(){
        // One request object is built here and reused for every submit attempt; each submit
        // overwrites its reason and replaces its route list.
        request = new SubmitBusinesstripApplyRequest();
        //业务类型（0：出差，1：出差调整
        request.type = isEdit ? 1 : 0;

        // Fetches the organization list on the network executor and delivers the result on the UI
        // executor, so the callbacks below can touch views.
        getBaseOrganizationUseCase = new GetBaseOrganizationUseCase(new HttpGetBaseOrganizationGateway(),
                ExecutorProvider.getInstance().networkExecutor(),
                ExecutorProvider.getInstance().uiExecutor(),new GetBaseOrganizationOutputPort() {
            @Override
            public void startRequesting() {

            }

            @Override
            public void succeed(List<BaseOrganizationDto> organizationDtoList) {
                // The adapter is only created inside this branch. The submit and add-route
                // handlers in initAction read it, so they do nothing until this path has run.
                if(organizationDtoList != null){
                    buildOrgTreeList(organizationDtoList);
                    // The list is built before the executor hop, and the adapter is only created
                    // in the UI task posted from the background executor. Until that task runs,
                    // both buttons do nothing.
                    ExecutorProvider.getInstance().backgroundExecutor().execute(()->{
                        ExecutorProvider.getInstance().uiExecutor().execute(()->{
                            // The adapter starts empty and receives tripList through setList a few
                            // lines below.
                            adapter = new BusinesstripApplyAdapter(new ArrayList<>(), orgTreeList);
                            rv_businesstrip_apply.setAdapter(adapter);
                            if(isEdit){
                                // Edit mode seeds the form with the saved routes and reason;
                                // create mode starts with a single blank route, so the submit loop
                                // always has at least one route to check.
                                tripList.addAll(mApplyRecordDto.recordDetailList);
                                et_businesstrip_apply_reason.setContentText(mApplyRecordDto.applyRecordReason);
                            }else{
                                tripList.add(new ApplyRecordRouteDto());
                            }
                            adapter.setList(tripList);
                            // Item callbacks are attached only after the adapter exists and holds
                            // its routes.
                            initAdapter();
                        });

                    });

                }
            }

            @Override
            public void failed(String failReason) {
                ToastUtil.showNormalToast(getContext(),"请求数据出错，原因：" + failReason);
                Logs.get().e("请求数据出错，原因：" + failReason);
                // A failed organization load closes the screen, because the form cannot be built
                // without the adapter.
                remove();
            }
        });
        getBaseOrganizationUseCase.getBaseOrganizationAllList();

        submitBusinesstripApplyUseCase = new SubmitBusinesstripApplyUseCase(new HttpSubmitBusinesstripApplyGateway(), new SubmitBusinesstripApplyOutputPort() {
            @Override
            public void startRequesting() {
                // A new dialog is created for each submit and kept in the field so the success or
                // failure callback can dismiss it.
                loadingDialog = new LoadingDialog("正在提交出差申请");
                Boxes.getInstance().getBox(0).add(loadingDialog);
            }

            @Override
            public void succeed() {
                if(loadingDialog != null){
                    loadingDialog.remove();
                }
                // The piece closes with Result.OK only after the success toast piece reports back,
                // so the toast is shown before the screen goes away.
                Boxes.getInstance().getBox(0).add(new CustomToastPiece("提交成功"), (result, piece) -> {
                    remove(Result.OK);
                });
            }

            @Override
            public void failed(String failReason) {
                if(loadingDialog != null){
                    loadingDialog.remove();
                }
                // On failure the dialog is dismissed but the screen stays open, and the same
                // request can be submitted again.
                ToastUtil.showNormalToast(getContext(),"提交出差申请失败，原因：" + failReason);
                Logs.get().e("提交出差申请失败，原因：" + failReason);
            }
        });
    }

    private void initAction(){
        tv_businesstrip_apply_submit.setOnClickListener(v -> {
            if(adapter == null){
                return;
            }
            List<ApplyRecordRouteDto> routeDtoList = adapter.getData();
            // Checks run route by route and stop at the first problem. The message names the route
            // by i + 1: for example, if the second route has no end date, the user is asked to
            // pick the end time for route 2.
            for(int i  = 0;i < routeDtoList.size();i ++){
                ApplyRecordRouteDto applyRecordRouteDto = routeDtoList.get(i);
                // A date of 0 means it was never picked; the date callbacks below store real epoch
                // milliseconds.
                if(applyRecordRouteDto.applyRecordDetailStartDate == 0){
                    showToast("行程明细" + (i + 1) + "请选择开始时间");
                    return;
                }

                if(applyRecordRouteDto.applyRecordDetailEndDate == 0){
                    showToast("行程明细" + (i + 1) + "请选择结束时间");
                    return;
                }

                // A zero applyRecordDetailCount is reported with the start-after-end message, so
                // this check depends on whatever fills that count.
                if(applyRecordRouteDto.applyRecordDetailCount == 0){
                    showToast("行程明细" + (i + 1) + "开始时间不能大于结束时间");
                    return;
                }

                if(TextUtils.isEmpty(applyRecordRouteDto.applyRecordDetailDepart)){
                    showToast("行程明细" + (i + 1) + "请填写出发城市");
                    return;
                }

                if(TextUtils.isEmpty(applyRecordRouteDto.applyRecordDetailDestn)){
                    showToast("行程明细" + (i + 1) + "请填写目的城市");
                    return;
                }

                if(TextUtils.isEmpty(applyRecordRouteDto.applyRecordDetailTool)){
                    showToast("行程明细" + (i + 1) + "请填写交通工具名称");
                    return;
                }
            }
            // The record id is set before the reason check, so a failed reason check can leave it
            // set on the reused request. It is only ever set in edit mode.
            if(isEdit){
                request.applyRecordId = mApplyRecordDto.applyRecordId;
            }

            if(TextUtils.isEmpty(et_businesstrip_apply_reason.getContentText())){
                showToast("请填写出差事由");
                return;
            }

            request.applyRecordReason = et_businesstrip_apply_reason.getContentText();
            //将用户id转成字符串
            List<ApplyRecordRouteDto> data = adapter.getData();
            // Builds a comma-separated id string for each route. For example, partners with ids 5
            // and 9 give "5,9," and then "5,9" once the trailing comma is cut. A route with no
            // partners keeps an empty string.
            for(ApplyRecordRouteDto dto : data){
                String userIds = "";
                for(ApplyRecordPartnerDto partnerDto : dto.recordTogetherList){
                    userIds += partnerDto.togetherUserId + ",";
                }
                if(!TextUtils.isEmpty(userIds)){
                    userIds = userIds.substring(0, userIds.length() - 1);
                }
                dto.userIds = userIds;
            }
            // A fresh list each submit keeps routes from an earlier attempt from piling up in the
            // reused request.
            request.recordDetailList = new ArrayList<>();
            request.recordDetailList.addAll(adapter.getData());

            submitBusinesstripApplyUseCase.submitBusinesstripApply(request);
        });

        tv_businesstrip_apply_addtrip.setOnClickListener(v -> {
                if(adapter == null){
                    return;
                }
                // The cap counts the adapter's rows: with 10 routes the button only shows a toast,
                // and with 9 an eleventh tap would be refused.
                if(adapter.getData().size() >= 10){
                    ToastUtil.showNormalToast(getContext(),"最多增加10个行程");
                    return;
                }
                // New routes go into tripList, and the whole list is handed back to the adapter so
                // the rows and tripList stay in step.
                tripList.add(new ApplyRecordRouteDto());
                adapter.setList(tripList);
        });
    }

    private void initAdapter(){
        adapter.setOnItemButtonClickListener(new BusinesstripApplyAdapter.OnItemButtonClickListener() {
            @Override
            public void onDeleteTripClick(int position) {
                // The position is captured when the delete button is clicked and used as-is after
                // the user confirms, with the message naming it 1-based.
                Boxes.getInstance().getBox(0).add(new ConfirmPiece("确定删除该行程" + (position + 1) + "吗？"), (result, piece) -> {
                    if(result == Result.OK){
                        // The route is removed from tripList by that captured position, and the
                        // full list is then pushed back to the adapter.
                        tripList.remove(position);
                        adapter.setList(tripList);
                    }
                });
            }

            @Override
            public void onStartDateClick(int position) {
                // The DTO is fetched before the picker opens, so the chosen date goes to the route
                // that was clicked.
                ApplyRecordRouteDto applyRecordRouteDto = tripList.get(position);
                showTimePicker(date -> {
                    // Stores the date as epoch milliseconds, so the zero checks in submit treat it
                    // as chosen; only this row is redrawn.
                    applyRecordRouteDto.applyRecordDetailStartDate = date.getTime();
                    adapter.notifyItemChanged(position);
                }, "请选择开始时间",
                        applyRecordRouteDto.applyRecordDetailStartDate == 0 ? new Date() : new Date(applyRecordRouteDto.applyRecordDetailStartDate));
            }

            @Override
            public void onEndDateClick(int position) {
                // Works like onStartDateClick, but for the end date.
                ApplyRecordRouteDto applyRecordRouteDto = tripList.get(position);
                showTimePicker(date -> {
                    applyRecordRouteDto.applyRecordDetailEndDate = date.getTime();
                    adapter.notifyItemChanged(position);
                }, "请选择结束时间",
                        applyRecordRouteDto.applyRecordDetailEndDate == 0 ? new Date() : new Date(applyRecordRouteDto.applyRecordDetailEndDate));

            }

            @Override
            public void onStartCityInput(int position, String cityName) {
                ApplyRecordRouteDto applyRecordRouteDto = tripList.get(position);
                // Typed text is stored straight into the DTO without a redraw; submit reads it
                // back through the adapter's data.
                applyRecordRouteDto.applyRecordDetailDepart = cityName;
            }

            @Override
            public void onEndCityInput(int position, String cityName) {
                ApplyRecordRouteDto applyRecordRouteDto = tripList.get(position);
                applyRecordRouteDto.applyRecordDetailDestn = cityName;

            }

            @Override
            public void onToolsOtherInput(int position, String toolsName) {
                ApplyRecordRouteDto applyRecordRouteDto = tripList.get(position);
                // The typed "other" tool name and the selected tool name go to the same field, so
                // whichever comes last wins.
                applyRecordRouteDto.applyRecordDetailTool = toolsName;
            }

            @Override
            public void onToolsSelected(int position, String toolsName) {
                ApplyRecordRouteDto applyRecordRouteDto = tripList.get(position);
                applyRecordRouteDto.applyRecordDetailTool = toolsName;
            }
        });
    }


    /**
     * Builds a new date-only picker each time and reports the picked date to dataSelectListener.
     */
    private void showTimePicker(DataSelectListener dataSelectListener, String titleText, Date date){
        // The allowed range runs from one year before now to one year after now. A stored date
        // outside that range is still passed to setDate below.
        Calendar startDate = Calendar.getInstance();
        startDate.setTime(new Date());
        startDate.add(Calendar.YEAR, -1);
        Calendar endDate = Calendar.getInstance();
        endDate.setTime(new Date());
        endDate.add(Calendar.YEAR, 1);
        TimePickerView pvTime= new TimePickerBuilder(getContext(), (date1, v1) -> {//选中事件回调
            if(dataSelectListener != null){
                dataSelectListener.onSelect(date1);
            }
        })
                .setRangDate(startDate,endDate)
                .setType(new boolean[]{true, true, true, false, false, false})
                .setCancelColor(getContext().getResources().getColor(R.color.textNormalColor))
                .setSubmitColor(getContext().getResources().getColor(R.color.colorPrimary))
                .setTextColorCenter(getContext().getResources().getColor(R.color.colorPrimary))
                .build();
        // Pre-selects the given date, which callers default to now when the field is 0.
        Calendar selectDate = Calendar.getInstance();
        selectDate.setTime(date);
        pvTime.setDate(selectDate);
        pvTime.setTitleText(titleText);
        pvTime.show();
    }

    private void showToast(String message){
        ToastUtil.showNormalToast(getContext(), message);
    }

    private void buildOrgTreeList(List<BaseOrganizationDto> organizationDtoList){
        // Replaces the list instead of clearing it, so the adapter only sees this list if it is
        // built before the adapter is created.
        orgTreeList = new ArrayList<>();
        // Flattens each top-level organization depth-first, parent before children. For example,
        // root A with children B (which has child C) and D becomes A, B, C, D. Each node carries
        // its id, parent id, name and DTO, so the tree can be rebuilt from the parent ids.
        for(int i = 0;i < organizationDtoList.size();i ++){
            BaseOrganizationDto baseOrganizationDto = organizationDtoList.get(i);
            orgTreeList.add(new TreeNode(baseOrganizationDto.getOrgId(), baseOrganizationDto.getParentId(), baseOrganizationDto.getOrgName(), baseOrganizationDto));
            buildOrgChildTree(baseOrganizationDto);
        }
    }

    /**
     * Recurses through getOrgList, appending each child right after its parent's earlier entries.
     */
    private void buildOrgChildTree(BaseOrganizationDto pDto){
        for(int j = 0;j < pDto.getOrgList().size();j ++){
            BaseOrganizationDto nodeDto = pDto.getOrgList().get(j);
            orgTreeList.add(new TreeNode(nodeDto.getOrgId(), nodeDto.getParentId(), nodeDto.getOrgName(), nodeDto));
            buildOrgChildTree(nodeDto);
        }
    }
}
