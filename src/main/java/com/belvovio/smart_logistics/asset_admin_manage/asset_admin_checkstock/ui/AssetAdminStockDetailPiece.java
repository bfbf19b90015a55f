/*
 * Shows one stock-check record passed in as a DTO and lets the user finish it, delete it, open its
 * result list or reassign its participating users. onCreateView builds four use cases, looks up
 * the views, fills them from the DTO and wires the buttons, in that order. Each use case runs its
 * request on the network executor and reports through its own output port. Each port shows a
 * shared loading dialog in box 0 on start and removes it on success or failure. Finishing or
 * deleting closes the piece with Result.OK, while reassigning users only rewrites the participant
 * label. The editing actions are switched on only when the record's checkStatus is "1".
 */
package com.belvovio.smart_logistics.asset_admin_manage.asset_admin_checkstock.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syvotro.android.block.Result;
import com.syvotro.android.block.ResultCallback;
import com.syvotro.android.block.gui.GuiPiece;
import com.syvotro.android.block.gui.singleton.Boxes;
import com.belvovio.loading_dialog.LoadingDialog;
import com.belvovio.smart_logistics.AppContext;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.asset_admin_manage.asset_admin_checkstock.delete.DeleteStockGateway;
import com.belvovio.smart_logistics.asset_admin_manage.asset_admin_checkstock.delete.DeleteStockOutputPort;
import com.belvovio.smart_logistics.asset_admin_manage.asset_admin_checkstock.delete.DeleteStockUseCase;
import com.belvovio.smart_logistics.asset_admin_manage.asset_admin_checkstock.delete.HttpDeleteStockGateway;
import com.belvovio.smart_logistics.asset_admin_manage.asset_admin_checkstock.gateway.AssetAdminStockDto;
import com.belvovio.smart_logistics.asset_admin_manage.asset_admin_checkstock.select_sys_user.ui.SelectedSysUserPiece;
import com.belvovio.smart_logistics.asset_admin_manage.asset_admin_checkstock.select_sys_user.ui.SysUserInfoViewModel;
import com.belvovio.smart_logistics.asset_admin_manage.asset_admin_checkstock.submit.AddNewStockGateway;
import com.belvovio.smart_logistics.asset_admin_manage.asset_admin_checkstock.submit.AddNewStockOutputPort;
import com.belvovio.smart_logistics.asset_admin_manage.asset_admin_checkstock.submit.AddNewStockUseCase;
import com.belvovio.smart_logistics.asset_admin_manage.asset_admin_checkstock.submit.HttpAddNewStockGateway;
import com.belvovio.smart_logistics.get_employee.gateway.GetEmployeeListGateway;
import com.belvovio.smart_logistics.get_employee.gateway.HttpGetEmployeeListGateway;
import com.belvovio.smart_logistics.get_employee.gateway.dto.EmployeeDto;
import com.belvovio.smart_logistics.get_employee.interactor.GetEmployeeListOutputPort;
import com.belvovio.smart_logistics.get_employee.interactor.GetEmployeeListUseCase;
import com.belvovio.smart_logistics.util.ToastCompat;
import com.belvovio.smart_logistics.widget.ConfirmPiece;
import com.melvenex.canteen.executor.ExecutorProvider;
import com.melvenex.canteen.executor.singleton.Executors;
import com.melvenex.http.all.singleton.HttpTools;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

public class AssetAdminStockDetailPiece extends GuiPiece {

    /**
     * Shared by all four output ports: each start() stores a new dialog here, and the success and
     * failure handlers remove whichever dialog is current at that moment.
     */
    private LoadingDialog loadingDialog;
    /**
     * May be null; setData, stockReslut and the status check in initView each test it before
     * reading fields.
     */
    private AssetAdminStockDto stockDto;

    private RelativeLayout layout_header_back;
    private ImageView layout_header_home;
    private View stockDelete,stockReslut;
    private TextView layout_header_title;
    private TextView layout_header_textbtn;

    private TextView tvStockName,tvStockPartUser,
                     tvStockAllUser,tvStockContainAllotAsset,
                     tvStockUseHand,tvStockByInDate,
                     tvStockUseCompany,tvStockUseOrg,
                     tvStockOwnerCompany,tvStockAssetType,
                     tvStockArea,tvStockAdministrators,tvStockRemark;

    /**
     * Formats epoch-millisecond purchase dates as year-month-day in the device's default time
     * zone; only setData uses it.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private DeleteStockGateway deleteStockGateway;
    private DeleteStockUseCase deleteStockUseCase;

    /**
     * Use case whose output port closes this piece once the record is finished.
     */
    private AddNewStockGateway finishStockGateway;
    private AddNewStockUseCase finishStockUseCase;

    /**
     * A second AddNewStockUseCase with its own gateway, so that its output port can refresh the
     * participant label instead of closing the piece as the finish port does.
     */
    private AddNewStockGateway editStockPartUserGateway;
    private AddNewStockUseCase editStockPartUserUseCase;
    private GetEmployeeListGateway getEmployeeListGateway;
    private GetEmployeeListUseCase getEmployeeListUseCase;

    /**
     * The empty default makes finish, delete and result do nothing when no DTO was given;
     * TextUtils.isEmpty also treats a null recordId copied from the DTO as empty.
     */
    private String stockRecordId = "";
    private String stockName = "";
    /**
     * Refilled by each successful employee lookup before the selector opens; the selector itself
     * receives selectPartUserMap, not this list.
     */
    private List<EmployeeDto> employeeList = new ArrayList<>();

    /**
     * Current participant selection; LinkedHashMap keeps insertion order, so the joined ids and
     * names built from its values line up position by position.
     */
    private LinkedHashMap<String, SysUserInfoViewModel> selectPartUserMap = new LinkedHashMap<>();
    private List<SysUserInfoViewModel> selectedPartUserList = new ArrayList<>();
    /**
     * Comma-joined ids and names of the last confirmed selection; the edit success handler copies
     * the names into the participant label.
     */
    private String  selectPartUserIds  ="";
    private String  selectPartUserNames = "";

    /**
     * Record id and name are copied out once here, so later actions use these copies even if the
     * DTO object changes afterwards.
     */
    public AssetAdminStockDetailPiece(AssetAdminStockDto assetAdminStockDto) {
        this.stockDto = assetAdminStockDto;
        if(assetAdminStockDto != null){
            stockRecordId = assetAdminStockDto.recordId;
            stockName = assetAdminStockDto.checkName;
        }

    }
    @Override
    public void onCreateView(ViewGroup viewGroup, Context context) {
        // Order matters: initView must run before setData and listener, which dereference the view
        // fields it assigns, and the output ports built in init touch tvStockPartUser only later,
        // inside callbacks.
        super.onCreateView(viewGroup, context);
        init();
        initView();
        setData();
        listener();

    }

    /**
     * Each use case is created only if its field is still null, so a second onCreateView on the
     * same piece keeps the existing instances and their output ports.
     */
    private void init() {

        if(getEmployeeListGateway == null){
            getEmployeeListGateway = new HttpGetEmployeeListGateway();
        }

        if(getEmployeeListUseCase== null){
            getEmployeeListUseCase = new GetEmployeeListUseCase(getEmployeeListGateway,
                    ExecutorProvider.getInstance().networkExecutor(),
                    ExecutorProvider.getInstance().uiExecutor(),
                    new GetEmployeeListOutputPort() {
                        @Override
                        public void startRequesting() {
                            // Dialog creation is posted through the UI executor, and the field is
                            // assigned inside that runnable rather than at the time of the call.
                            Executors.getInstance().ui(new Runnable() {
                                @Override
                                public void run() {
                                    loadingDialog = new LoadingDialog("正在加载数据");
                                    Boxes.getInstance().getBox(0).add(loadingDialog);

                                }
                            });

                        }

                        @Override
                        public void succeed(List<EmployeeDto> infoExtList) {
                            if(loadingDialog != null){
                                Boxes.getInstance().getBox(0).remove(loadingDialog);
                            }
                            // Contents are replaced in place, so the list object held by the field
                            // stays the same.
                            employeeList.clear();
                            employeeList.addAll(infoExtList);
                            // The selector opens only after the employee list has loaded; a failed
                            // lookup shows a toast with the server message appended and never
                            // opens it.
                            Executors.getInstance().ui(new Runnable() {
                                @Override
                                public void run() {
                                    showEditStockPartUser();
                                }
                            });

                        }

                        @Override
                        public void failed(String msg) {
                            if(loadingDialog != null){
                                Boxes.getInstance().getBox(0).remove(loadingDialog);
                            }
                            ToastCompat.makeText(getContext(),"获取用户失败" + msg,Toast.LENGTH_SHORT).show();
                        }
                    });
        }

        if(deleteStockGateway == null){
            deleteStockGateway = new HttpDeleteStockGateway(HttpTools.getInstance().getHttpTool());
        }
        if(deleteStockUseCase == null){
            deleteStockUseCase = new DeleteStockUseCase(deleteStockGateway,
                    ExecutorProvider.getInstance().networkExecutor(),
                    ExecutorProvider.getInstance().uiExecutor(),
                    new DeleteStockOutputPort() {


                        @Override
                        public void start() {
                            Executors.getInstance().ui(new Runnable() {
                                @Override
                                public void run() {
                                    // Same dialog handling as the employee lookup, but for the
                                    // delete request.
                                    loadingDialog = new LoadingDialog("正在加载数据");
                                    Boxes.getInstance().getBox(0).add(loadingDialog);

                                }
                            });
                        }

                        @Override
                        public void succeed() {
                            if(loadingDialog != null){
                                Boxes.getInstance().getBox(0).remove(loadingDialog);
                            }
                            ToastCompat.makeText(getContext(),"删除盘点单成功",Toast.LENGTH_SHORT).show();
                            // Deletion succeeded, so the detail screen is closed with Result.OK
                            // rather than refreshed.
                            remove(Result.OK);
                        }

                        @Override
                        public void failed(String msg) {
                            if(loadingDialog != null){
                                Boxes.getInstance().getBox(0).remove(loadingDialog);
                            }
                            ToastCompat.makeText(getContext(),"删除盘点单失败"+ msg,Toast.LENGTH_SHORT).show();
                        }
                    });

        }

        if(finishStockGateway == null){
            finishStockGateway = new HttpAddNewStockGateway(HttpTools.getInstance().getHttpTool());
        }

        if(finishStockUseCase == null){
            finishStockUseCase = new AddNewStockUseCase(finishStockGateway,
                    ExecutorProvider.getInstance().networkExecutor(),
                    ExecutorProvider.getInstance().uiExecutor(),
                    new AddNewStockOutputPort() {


                        @Override
                        public void start() {
                            Executors.getInstance().ui(new Runnable() {
                                @Override
                                public void run() {
                                    // Same dialog handling as the delete request, here for the
                                    // finish request.
                                    loadingDialog = new LoadingDialog("正在加载数据");
                                    Boxes.getInstance().getBox(0).add(loadingDialog);
                                }
                            });
                        }

                        @Override
                        public void succeed() {
                            if(loadingDialog != null){
                                Boxes.getInstance().getBox(0).remove(loadingDialog);
                            }
                            ToastCompat.makeText(getContext(),"完成盘点单成功",Toast.LENGTH_SHORT).show();
                            // Like delete, a finished record closes the piece instead of updating
                            // the fields shown.
                            remove(Result.OK);
                        }

                        @Override
                        public void failed(String msg) {
                            if(loadingDialog != null){
                                Boxes.getInstance().getBox(0).remove(loadingDialog);
                            }
                            ToastCompat.makeText(getContext(),"完成盘点单失败" + msg,Toast.LENGTH_SHORT).show();

                        }
                    });
        }

        if(editStockPartUserGateway == null){
            editStockPartUserGateway = new HttpAddNewStockGateway(HttpTools.getInstance().getHttpTool());
        }

        if(editStockPartUserUseCase == null){
            editStockPartUserUseCase = new AddNewStockUseCase(editStockPartUserGateway,
                    ExecutorProvider.getInstance().networkExecutor(),
                    ExecutorProvider.getInstance().uiExecutor(),
                    new AddNewStockOutputPort() {


                        @Override
                        public void start() {
                            Executors.getInstance().ui(new Runnable() {
                                @Override
                                public void run() {
                                    // Uses its own dialog text to tell the participant update
                                    // apart from the other requests.
                                    loadingDialog = new LoadingDialog("更新分配用户中...");
                                    Boxes.getInstance().getBox(0).add(loadingDialog);

                                }
                            });
                        }

                        @Override
                        public void succeed() {
                            if(loadingDialog != null){
                                Boxes.getInstance().getBox(0).remove(loadingDialog);
                            }
                            ToastCompat.makeText(getContext(),"更新分配用户成功",Toast.LENGTH_SHORT).show();
                            // The label changes only after the server accepts the update; on
                            // failure it keeps its old text, while selectPartUserIds and
                            // selectPartUserNames already hold the new selection.
                            tvStockPartUser.setText(selectPartUserNames);
                        }

                        @Override
                        public void failed(String msg) {
                            if(loadingDialog != null){
                                Boxes.getInstance().getBox(0).remove(loadingDialog);
                            }
                            ToastCompat.makeText(getContext(),"更新分配用户失败" + msg,Toast.LENGTH_SHORT).show();
                        }
                    });
        }
    }



    private void listener() {
        // The header text button is the finish action; initView hides it unless the status is "1",
        // so a hidden button never receives taps.
        layout_header_textbtn.setOnClickListener(view -> { stockFinish(); });
        stockDelete.setOnClickListener(view -> {stockDelete(); });
        stockReslut.setOnClickListener(view -> {stockReslut(); });

    }

    /**
     * Starting point for reassigning participants: it only fetches employees, and
     * showEditStockPartUser runs later from the lookup's succeed callback.
     */
    private void editStockPartUser() {
        //获取人员
        getEmployeeListUseCase.getEmployee();

    }

    private void stockFinish() {
        // Asks for confirmation first; only an OK result sends the finish request with status "2"
        // for this record id.
        if(!TextUtils.isEmpty(stockRecordId))
          Boxes.getInstance().getBox(0).add(new ConfirmPiece("您确定完成该盘点单吗？"),
                (result, piece) -> { if(result == Result.OK){
                                            finishStockUseCase.finishStock(stockRecordId,"2");
                                    }
                                });
    }

    private void stockReslut() {
        if(!TextUtils.isEmpty(stockRecordId))
            Boxes.getInstance().getBox(0).add(
                    new AssetStockResultListPiece(stockRecordId,stockName, stockDto != null && !TextUtils.isEmpty(stockDto.checkStatus) && "2".equals(stockDto.checkStatus) ),
                          (result, piece) -> {

                                });

    }

    private void stockDelete() {
        // Like stockFinish, the request is sent only after the confirmation piece returns
        // Result.OK.
        if(!TextUtils.isEmpty(stockRecordId))
            Boxes.getInstance().getBox(0).add(new ConfirmPiece("您确定删除该盘点单吗？"),
                    (result, piece) -> { if(result == Result.OK){
                        deleteStockUseCase.deleteStock(stockRecordId); }});
    }

    /**
     * Yes/no flags compare against "1": for example, fullStaffAllowed "1" shows "是", while "0", ""
     * or null all show "否".
     */
    private void setData() {
        if(stockDto != null){

            // Null and empty values both become "", which never equals "1", so a missing flag is
            // shown as "否".
            String  fullStaff = TextUtils.isEmpty(stockDto.fullStaffAllowed)? "" : stockDto.fullStaffAllowed;
            String transAllowed = TextUtils.isEmpty(stockDto.transAllowed)? "" : stockDto.transAllowed;
            String useHand = TextUtils.isEmpty(stockDto.manualAllowed)? "" : stockDto.manualAllowed;

            // Name, participants and remark fall back to "--" when empty.
            tvStockName.setText(TextUtils.isEmpty(stockDto.checkName) ? "--" : stockDto.checkName);
            tvStockPartUser.setText(TextUtils.isEmpty(stockDto.checkUserNames) ? "--" : stockDto.checkUserNames);
            tvStockAllUser.setText("1".equals(fullStaff)? "是":"否");
            tvStockContainAllotAsset.setText("1".equals(transAllowed)? "是":"否");
            tvStockUseHand.setText("1".equals(useHand)? "是":"否");
            // Both bounds must be positive: a start date with an end of 0 shows "--" rather than
            // half a range.
            if(stockDto.purchaseDateStart > 0 && stockDto.purchaseDateEnd > 0){
                tvStockByInDate.setText(dateFormat.format(new Date(stockDto.purchaseDateStart)) + " - " + dateFormat.format(new Date(stockDto.purchaseDateEnd)));
            }else{
                tvStockByInDate.setText("--");
            }
            // The scope fields fall back to "全部" instead of "--" when their name lists are empty.
            tvStockUseCompany.setText(TextUtils.isEmpty(stockDto.userCompNames) ? "全部" : stockDto.userCompNames);
            tvStockUseOrg.setText(TextUtils.isEmpty(stockDto.userDeptNames) ? "全部" : stockDto.userDeptNames);
            tvStockOwnerCompany.setText(TextUtils.isEmpty(stockDto.ownerCompNames) ? "全部" : stockDto.ownerCompNames);
            tvStockAssetType.setText(TextUtils.isEmpty(stockDto.assetTypeNames) ? "全部" : stockDto.assetTypeNames);
            tvStockArea.setText(TextUtils.isEmpty(stockDto.areaNames) ? "全部" : stockDto.areaNames);
            tvStockAdministrators.setText(TextUtils.isEmpty(stockDto.keeperNames) ? "全部" : stockDto.keeperNames);
            tvStockRemark.setText(TextUtils.isEmpty(stockDto.remark) ? "--" : stockDto.remark);





        }
    }

    @Override
    public int layout() {
        return R.layout.asset_admin_check_stock_detail_piece;
    }

    @Override
    public boolean back() {
        return true;
    }

    /**
     * Besides looking up views, this decides from checkStatus which actions are shown, so it must
     * run before listener attaches the click handlers.
     */
    private void initView() {
        //头部返回按钮
        layout_header_back = (RelativeLayout) findViewById(R.id.layout_header_back);
        // Closes the piece with remove() and no result, unlike the finish and delete success
        // paths, which pass Result.OK.
        layout_header_back.setOnClickListener(v -> remove() );
        //头部标题
        layout_header_title = (TextView) findViewById(R.id.layout_header_title);
        layout_header_title.setText("盘点单详情");
        //头部 首页
        layout_header_home = (ImageView) findViewById(R.id.layout_header_home);
        // Hidden by default here; the status branch below sets its final visibility either way.
        layout_header_home.setVisibility(View.GONE);
        layout_header_home.setOnClickListener(view -> {   AppContext.userTokenInvalidInputPort.goHome(); });

        //头部标题右侧按钮
        layout_header_textbtn = (TextView) findViewById(R.id.layout_header_textbtn);
        layout_header_textbtn.setText("完成");
        // Made visible here, then the status branch below overrides this either way.
        layout_header_textbtn.setVisibility(View.VISIBLE);

        stockDelete = findViewById(R.id.stock_delete);
        stockReslut = findViewById(R.id.stock_result);

        tvStockName = (TextView) findViewById(R.id.tv_asset_admin_stock_order_detail_order_name);
        tvStockPartUser = (TextView) findViewById(R.id.tv_asset_admin_stock_order_detail_part_user);
        tvStockAllUser = (TextView) findViewById(R.id.tv_asset_admin_stock_order_detail_all_user);
        tvStockContainAllotAsset = (TextView) findViewById(R.id.tv_asset_admin_stock_order_detail_contain_allot_asset);
        tvStockUseHand = (TextView) findViewById(R.id.tv_asset_admin_stock_order_detail_use_hand);
        tvStockByInDate= (TextView) findViewById(R.id.tv_asset_admin_stock_order_detail_buy_in_date);
        tvStockUseCompany= (TextView) findViewById(R.id.tv_asset_admin_stock_order_detail_use_company);
        tvStockUseOrg= (TextView) findViewById(R.id.tv_asset_admin_stock_order_detail_use_org);

        tvStockOwnerCompany= (TextView) findViewById(R.id.tv_asset_admin_stock_order_detail_owner_company);
        tvStockAssetType= (TextView) findViewById(R.id.tv_asset_admin_stock_order_detail_asset_type);
        tvStockArea= (TextView) findViewById(R.id.tv_asset_admin_stock_order_detail_area);
        tvStockAdministrators= (TextView) findViewById(R.id.tv_asset_admin_stock_order_detail_administrators);
        tvStockRemark= (TextView) findViewById(R.id.tv_asset_admin_stock_order_detail_remarks);

        // Only status "1" shows finish and delete and makes the participant label tappable; any
        // other status, or a null DTO, hides both buttons, shows the home button and leaves the
        // label read-only.
        if(stockDto != null
                && !TextUtils.isEmpty(stockDto.checkStatus)
                && "1".equals(stockDto.checkStatus) ){
            layout_header_textbtn.setVisibility(View.VISIBLE);
            stockDelete.setVisibility(View.VISIBLE);
            layout_header_home.setVisibility(View.GONE);
            tvStockPartUser.setOnClickListener(view -> editStockPartUser());
        }else{
            layout_header_textbtn.setVisibility(View.GONE);
            stockDelete.setVisibility(View.GONE);
            layout_header_home.setVisibility(View.VISIBLE);
        }

    }
    //展示人员选择界面
    private void showEditStockPartUser(){
        // The current selection map is handed to the selector, and on OK the selector's map
        // replaces it before the joined strings are rebuilt.
        Boxes.getInstance().getBox(0).add(
                new SelectedSysUserPiece(selectPartUserMap,"选择分配用户"), new ResultCallback<GuiPiece>() {
                    @Override
                    public void onResult(Result result, GuiPiece boxPiece) {
                        // A result other than OK leaves the previous selection, the joined strings
                        // and the label untouched.
                        if(Result.OK == result){
                            // Reset first so the loop below rebuilds both strings from scratch
                            // instead of appending to the previous selection.
                            selectPartUserIds = "";
                            selectPartUserNames = "";

                            // Adopts the selector's own map object, so that map is the one handed
                            // back to the selector next time.
                            selectPartUserMap = ((SelectedSysUserPiece)boxPiece).selectDataMap;
                            selectedPartUserList = new ArrayList<>(selectPartUserMap.values());
                            for(SysUserInfoViewModel data : selectedPartUserList){
                                // Example: users (id 7, "A") and (id 9, "B") produce "7,9," and
                                // "A,B,", and the trims below turn them into "7,9" and "A,B".
                                selectPartUserIds  = selectPartUserIds + data.userId+",";
                                selectPartUserNames  = selectPartUserNames + data.userName+",";

                            }
                            // Drops the trailing comma; an empty selection leaves the string
                            // empty, so there is nothing to trim.
                            if(!TextUtils.isEmpty(selectPartUserIds)){
                                selectPartUserIds = selectPartUserIds.substring(0,selectPartUserIds.length()-1);
                            }
                            if(!TextUtils.isEmpty(selectPartUserNames)){
                                selectPartUserNames = selectPartUserNames.substring(0,selectPartUserNames.length()-1);
                                // Each user appends a comma to both strings, so non-empty names
                                // imply non-empty ids, and the request always carries both lists
                                // together.
                                editStockPartUserUseCase.changeStockPartUserStock(stockRecordId,selectPartUserIds,selectPartUserNames);
                            }else{
                                // An empty selection clears the label locally and sends no
                                // request, so the participants stored on the server stay as they
                                // were.
                                tvStockPartUser.setText("");
                                ToastCompat.makeText(getContext(),"未选择用户",Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }
        );
    }


}
