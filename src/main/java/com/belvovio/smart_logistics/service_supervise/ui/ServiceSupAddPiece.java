/*
 * Collects one praise or one suggestion about an employee, an area or a third category, with a
 * reason picked from a server-supplied list, a written description, images that upload one at a
 * time, and an anonymity checkbox. onCreateView runs initView, initData and initAction in that
 * order, so views and adapters exist before any use-case callback or click listener touches them.
 * The target comes from the scanning constructor, from a QR scan inside the screen, or from the
 * employee and area pickers, and every path ends by filling selectedUser or selectedArea and
 * requesting that target's counts. Photo paths arrive through takePhoto while this piece is
 * registered on the shared take-photo port, from initView until onDestroy. submitServiceSup checks
 * the collected state and sends a single request.
 */
package com.belvovio.smart_logistics.service_supervise.ui;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.jalrovex.treelist.TreeNode;
import com.syvotro.android.block.Result;
import com.syvotro.android.block.gui.GuiPiece;
import com.syvotro.android.block.gui.singleton.Boxes;
import com.syvotro.android.image_loader.ImageLoader;
import com.belvovio.loading_dialog.LoadingDialog;
import com.belvovio.smart_logistics.AppContext;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.attendance_approve.get_supplieruser.gateway.HttpGetSupplierUserGateway;
import com.belvovio.smart_logistics.attendance_approve.get_supplieruser.interactor.GetSupplierUserOutputPort;
import com.belvovio.smart_logistics.attendance_approve.get_supplieruser.interactor.GetSupplierUserUseCase;
import com.belvovio.smart_logistics.get_area.gateway.HttpGetAreaGateway;
import com.belvovio.smart_logistics.get_area.gateway.HttpGetAreasGateway;
import com.belvovio.smart_logistics.get_area.gateway.dto.AreaDto;
import com.belvovio.smart_logistics.get_area.interactor.GetAreaOutputPort;
import com.belvovio.smart_logistics.get_area.interactor.GetAreaUseCase;
import com.belvovio.smart_logistics.get_area.interactor.GetAreasOutputPort;
import com.belvovio.smart_logistics.get_area.interactor.GetAreasUseCase;
import com.belvovio.smart_logistics.get_area.piece.SelectAreaPiece;
import com.belvovio.smart_logistics.login.gateway.dto.UserInfoDto;
import com.belvovio.smart_logistics.meeting_manage.meeting_reservation_edit.model.SelectMemberModel;
import com.belvovio.smart_logistics.meeting_manage.meeting_reservation_edit.ui.MeetingOrganizationMemberPiece;
import com.belvovio.smart_logistics.qrcode_scan.entity.ScanResultEntity;
import com.belvovio.smart_logistics.qrcode_scan.ui.QrcodeScanPiece;
import com.belvovio.smart_logistics.repair_manage.repair_img_upload.dto.RepairImgUploadDto;
import com.belvovio.smart_logistics.repair_manage.repair_img_upload.gateway.HttpRepairImgUploadGateway;
import com.belvovio.smart_logistics.repair_manage.repair_img_upload.interactor.RepairImgUploadOutputPort;
import com.belvovio.smart_logistics.repair_manage.repair_img_upload.interactor.RepairImgUploadRequest;
import com.belvovio.smart_logistics.repair_manage.repair_img_upload.interactor.RepairImgUploadUseCase;
import com.belvovio.smart_logistics.repair_manage.repair_workorder_add.adapter.RepairWorkOrderAddImgAdapter;
import com.belvovio.smart_logistics.repair_manage.repair_workorder_add.interactor.TakePhotoOutputPort;
import com.belvovio.smart_logistics.repair_manage.repair_workorder_add.ui.ChooseTakePhotoTypePiece;
import com.belvovio.smart_logistics.repair_manage.repair_workorder_add.ui.MyTakePhotoActivity;
import com.belvovio.smart_logistics.repair_manage.repair_workorder_detail.ui.ShowRepairImgPiece;
import com.belvovio.smart_logistics.service_supervise.adapter.ServiceSupConfigAdapter;
import com.belvovio.smart_logistics.service_supervise.get_servicesup_config.dto.ServiceSupConfigDto;
import com.belvovio.smart_logistics.service_supervise.get_servicesup_config.gateway.HttpGetServiceSupConfigGateway;
import com.belvovio.smart_logistics.service_supervise.get_servicesup_config.interactor.GetServiceSupConfigOutputPort;
import com.belvovio.smart_logistics.service_supervise.get_servicesup_config.interactor.GetServiceSupConfigUseCase;
import com.belvovio.smart_logistics.service_supervise.get_servicesup_count.dto.ServiceSupCountDto;
import com.belvovio.smart_logistics.service_supervise.get_servicesup_count.gateway.HttpGetServiceSupCountGateway;
import com.belvovio.smart_logistics.service_supervise.get_servicesup_count.interactor.GetServiceSupCountOutputPort;
import com.belvovio.smart_logistics.service_supervise.get_servicesup_count.interactor.GetServiceSupCountUseCase;
import com.belvovio.smart_logistics.service_supervise.get_serviceuser_list.gateway.HttpGetServiceUserListGateway;
import com.belvovio.smart_logistics.service_supervise.get_serviceuser_list.interactor.GetServiceUserListOutputPort;
import com.belvovio.smart_logistics.service_supervise.get_serviceuser_list.interactor.GetServiceUserListUseCase;
import com.belvovio.smart_logistics.service_supervise.submit_servicesup.gateway.HttpSubmitServiceSupGateway;
import com.belvovio.smart_logistics.service_supervise.submit_servicesup.interactor.SubmitServiceSupOutputPort;
import com.belvovio.smart_logistics.service_supervise.submit_servicesup.interactor.SubmitServiceSupRequest;
import com.belvovio.smart_logistics.service_supervise.submit_servicesup.interactor.SubmitServiceSupUseCase;
import com.belvovio.smart_logistics.util.CommonUtil;
import com.belvovio.smart_logistics.util.DensityUtils;
import com.belvovio.smart_logistics.util.ToastCompat;
import com.belvovio.smart_logistics.util.ToastUtil;
import com.belvovio.smart_logistics.vehicle_dossier.entity.OptionItemEntity;
import com.belvovio.smart_logistics.widget.ConfirmPiece;
import com.belvovio.smart_logistics.widget.CustomEditView;
import com.belvovio.smart_logistics.widget.CustomToastPiece;
import com.melvenex.canteen.executor.ExecutorProvider;
import com.melvenex.canteen.log.singleton.Logs;
import com.melvenex.http.all.singleton.HttpTools;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ServiceSupAddPiece extends GuiPiece implements TakePhotoOutputPort {
    /**
     * The type picker changes this, and so do a resolved scanned employee (which sets 1) and a
     * resolved scanned area (which sets 2). submitServiceSup requires selectedUser for 1 and
     * selectedArea for 2. For 3 it sets no business id or name.
     */
    private int businessType = 1; // 监督类型 1：员工 2：区域 3：后勤服务
    /**
     * Set by the two tabs before showLike or showSuggest runs, because those pass it to the reason
     * request. The missing-reason message in submitServiceSup also reads it.
     */
    private int configType = 1;//1：点赞  2：建议
    /**
     * Only the two-argument constructor sets this to true. initData reads it to decide between
     * resolving businessId and showing a tab, and the service-user callback checks it before the
     * membership test.
     */
    private boolean isScan = false; // 是否扫码进来

    private RelativeLayout layout_header_back;
    private TextView layout_header_title;
    private ImageView layout_header_home;
    private ImageView layout_header_imgbtn;

    private LinearLayout ll_servicesup_add_type;
    private TextView tv_servicesup_add_type;

    private TextView tv_servicesup_add_tab_like;
    private TextView tv_servicesup_add_tab_suggest;

    private LinearLayout ll_servicesup_add_selecttype;
    private TextView tv_servicesup_add_selecttitle;
    private TextView tv_servicesup_add_selecthint;

    private TextView tv_servicesup_add_reasontitle;
    private RecyclerView rv_servicesup_add_reason;

    private TextView tv_servicesup_add_destitle;
    private CustomEditView et_servicesup_add_des;//描述

    private RecyclerView rv_servicesup_add_photo;//已经选中的图片logo
    private ImageView iv_servicesup_add_photo;//添加图片logo

    private CheckBox cb_servicesup_add_miming;

    private TextView tv_servicesup_add_submit;

    private ConstraintLayout cl_servicesup_add_userinfo;
    private CircleImageView civ_servicesup_add_userheader;
    private TextView tv_servicesup_add_username;
    private TextView tv_servicesup_add_userlikenum;
    private TextView tv_servicesup_add_usersuggestnum;
    private TextView tv_servicesup_add_userorgname;
    private TextView tv_servicesup_add_userphone;
    private TextView tv_servicesup_add_userchange;

    private ConstraintLayout cl_servicesup_add_areainfo;
    private TextView tv_servicesup_add_areaname;
    private TextView tv_servicesup_add_arealikenum;
    private TextView tv_servicesup_add_areasuggestnum;
    private TextView tv_servicesup_add_areaorgname;
    private TextView tv_servicesup_add_zerenuser;
    private TextView tv_servicesup_add_areachange;

    /**
     * Filled in initData with item ids 1, 2 and 3, which must match the businessType values used
     * everywhere else. selectedBusinessTypeIndex is the position in this list: index 0 goes with
     * type 1 and index 1 with type 2, and the scan callbacks set both together.
     */
    private List<OptionItemEntity> businessTypeList = new ArrayList<>();
    private int selectedBusinessTypeIndex = 0;

    /**
     * Keyed by user id. It seeds the member picker with the previous choice and is rebuilt from
     * the picker's result each time the user confirms.
     */
    private LinkedHashMap<String, SelectMemberModel> select_member_data = new LinkedHashMap<>();
    /**
     * Stays null until the area list request succeeds. selectArea passes it to the picker as it is
     * at that moment.
     */
    private List<TreeNode> areaTreeNodeList; // 区域树形数据
    private GetServiceSupConfigUseCase getServiceSupConfigUseCase;
    private GetServiceSupCountUseCase getServiceSupCountUseCase;
    private GetAreasUseCase getAreasUseCase;
    private GetAreaUseCase getAreaUseCase;
    private GetSupplierUserUseCase getSupplierUserUseCase;
    private RepairWorkOrderAddImgAdapter imgUploadAdapter; // 图片列表的Adapter
    private HttpRepairImgUploadGateway httpRepairImgUploadGateway;
    private RepairImgUploadUseCase repairImgUploadUseCase;
    /**
     * Holds the images whose upload succeeded, in upload order. The image adapter is given this
     * same list, so adapter positions index into it, and submit takes the url of each entry.
     */
    private List<RepairImgUploadDto> imgUploadDtoList = new ArrayList<>(); // 选中的图片集合
    private SubmitServiceSupUseCase submitServiceSupUseCase;
    private LoadingDialog loadingDialog;
    private ServiceSupConfigAdapter serviceSupConfigAdapter;
    /**
     * Set by the area picker or a scanned area, and reset to null when the user switches type.
     */
    private AreaDto selectedArea; // 选中的区域
    /**
     * Set by the employee picker or a scanned employee, and reset to null when the user switches
     * type.
     */
    private SelectMemberModel selectedUser;
    private GetServiceUserListUseCase getServiceUserListUseCase;
    /**
     * Replaced in full on each successful fetch. An empty list is read as "not loaded yet" by the
     * in-screen QR handler.
     */
    private List<UserInfoDto.ZysSupplierUserVoBean> serviceUserList = new ArrayList<>(); // 服务人员集合
    /**
     * For type 1 this is compared with service-user ids. For type 2 it is parsed as an int area
     * id.
     */
    private String businessId;//扫码传回来的业务id

    /**
     * Used when the screen opens from a scan. configType keeps its default of 1, so the reason
     * list starts with praise reasons.
     */
    public ServiceSupAddPiece(int businessType, String businessId) {
        // 扫二维码调用这个方法
        this.businessType = businessType;
        this.businessId = businessId;
        isScan = true;
    }

    /**
     * Used for manual entry. The screen starts on the employee type with no target chosen and
     * opens the tab that matches configType.
     */
    public ServiceSupAddPiece(int configType) {
        this.configType = configType;
        businessType = 1;
        businessId = "";
        isScan = false;
    }

    @Override
    public int layout() {
        return R.layout.servicesup_add_piece;
    }

    @Override
    public boolean back() {
        return true;
    }

    @Override
    public void onCreateView(ViewGroup pieceLayout, Context context) {
        super.onCreateView(pieceLayout, context);
        initView();
        initData();
        initAction();
    }

    private void initView() {
        // The top spacer is given the height of the status bar so the header starts just below it.
        View view_main_top = findViewById(R.id.view_top);
        ViewGroup.LayoutParams params = view_main_top.getLayoutParams();
        params.height = DensityUtils.getStatusBarHeight(getContext());
        view_main_top.setLayoutParams(params);

        // Registers this piece so that takePhoto receives image paths. onDestroy removes it again.
        AppContext.takePhotoInputPort.addOutput(this);
        layout_header_back = findViewById(R.id.layout_header_back);
        layout_header_back.setOnClickListener(v -> remove());
        layout_header_title = findViewById(R.id.layout_header_title);
        layout_header_title.setText("服务监督");
        layout_header_home = findViewById(R.id.layout_header_home);
        // The home button gets a click handler but is then hidden, so it cannot be tapped on this
        // screen.
        layout_header_home.setOnClickListener(v -> AppContext.userTokenInvalidInputPort.goHome());
        layout_header_home.setVisibility(View.GONE);
        layout_header_imgbtn = findViewById(R.id.layout_header_imgbtn);
        layout_header_imgbtn.setVisibility(View.VISIBLE);
        // The header image button is reused as the scan entry. Its click handler is set in
        // initAction.
        layout_header_imgbtn.setImageResource(R.mipmap.saoma_icon);

        ll_servicesup_add_type = findViewById(R.id.ll_servicesup_add_type);
        tv_servicesup_add_type = findViewById(R.id.tv_servicesup_add_type);

        tv_servicesup_add_tab_like = findViewById(R.id.tv_servicesup_add_tab_like);
        tv_servicesup_add_tab_suggest = findViewById(R.id.tv_servicesup_add_tab_suggest);

        ll_servicesup_add_selecttype = findViewById(R.id.ll_servicesup_add_selecttype);
        tv_servicesup_add_selecttitle = findViewById(R.id.tv_servicesup_add_selecttitle);
        tv_servicesup_add_selecthint = findViewById(R.id.tv_servicesup_add_selecthint);

        tv_servicesup_add_reasontitle = findViewById(R.id.tv_servicesup_add_reasontitle);
        rv_servicesup_add_reason = findViewById(R.id.rv_servicesup_add_reason);

        tv_servicesup_add_destitle = findViewById(R.id.tv_servicesup_add_destitle);
        et_servicesup_add_des = findViewById(R.id.et_servicesup_add_des);

        rv_servicesup_add_photo = findViewById(R.id.rv_servicesup_add_photo);
        iv_servicesup_add_photo = findViewById(R.id.iv_servicesup_add_photo);

        cb_servicesup_add_miming = findViewById(R.id.cb_servicesup_add_miming);

        tv_servicesup_add_submit = findViewById(R.id.tv_servicesup_add_submit);

        cl_servicesup_add_userinfo = findViewById(R.id.cl_servicesup_add_userinfo);
        civ_servicesup_add_userheader = findViewById(R.id.civ_servicesup_add_userheader);
        tv_servicesup_add_username = findViewById(R.id.tv_servicesup_add_username);
        tv_servicesup_add_userlikenum = findViewById(R.id.tv_servicesup_add_userlikenum);
        tv_servicesup_add_usersuggestnum = findViewById(R.id.tv_servicesup_add_usersuggestnum);
        tv_servicesup_add_userorgname = findViewById(R.id.tv_servicesup_add_userorgname);
        tv_servicesup_add_userphone = findViewById(R.id.tv_servicesup_add_userphone);
        tv_servicesup_add_userchange = findViewById(R.id.tv_servicesup_add_userchange);

        cl_servicesup_add_areainfo = findViewById(R.id.cl_servicesup_add_areainfo);
        tv_servicesup_add_areaname = findViewById(R.id.tv_servicesup_add_areaname);
        tv_servicesup_add_arealikenum = findViewById(R.id.tv_servicesup_add_arealikenum);
        tv_servicesup_add_areasuggestnum = findViewById(R.id.tv_servicesup_add_areasuggestnum);
        tv_servicesup_add_areaorgname = findViewById(R.id.tv_servicesup_add_areaorgname);
        tv_servicesup_add_zerenuser = findViewById(R.id.tv_servicesup_add_zerenuser);
        tv_servicesup_add_areachange = findViewById(R.id.tv_servicesup_add_areachange);

        // The reason row starts with an empty adapter. The first successful config reply replaces
        // its contents.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        rv_servicesup_add_reason.setLayoutManager(linearLayoutManager);
        rv_servicesup_add_reason.setHasFixedSize(true);
        serviceSupConfigAdapter = new ServiceSupConfigAdapter(new ArrayList<>());
        rv_servicesup_add_reason.setAdapter(serviceSupConfigAdapter);

        // Horizontal scrolling is switched off for the photo row, so it shows only the thumbnails
        // that fit across its width.
        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(getContext()) {
            @Override
            public boolean canScrollHorizontally() {
                //不能横向滑动
                return false;
            }
        };
        linearLayoutManager1.setOrientation(RecyclerView.HORIZONTAL);
        rv_servicesup_add_photo.setLayoutManager(linearLayoutManager1);
        imgUploadAdapter = new RepairWorkOrderAddImgAdapter(new ArrayList<>());
        rv_servicesup_add_photo.setAdapter(imgUploadAdapter);
    }

    private void initData() {
        // Each item's id is the businessType value it stands for, and the picker writes that id
        // straight into businessType.
        businessTypeList.add(new OptionItemEntity(1, "员工"));
        businessTypeList.add(new OptionItemEntity(2, "区域"));
        businessTypeList.add(new OptionItemEntity(3, "后勤服务"));

        // Runs on the network executor and reports on the UI executor. It starts at once so that
        // the area tree is ready before the user opens the area picker.
        getAreasUseCase = new GetAreasUseCase(new HttpGetAreasGateway(), ExecutorProvider.getInstance().networkExecutor(), ExecutorProvider.getInstance().uiExecutor(), new GetAreasOutputPort() {
            @Override
            public void startRequesting() {
            }

            @Override
            public void succeed(List<AreaDto> areaDtoList) {
                // 成功
                buildAreaTreeList(areaDtoList);
            }

            @Override
            public void failed(String message) {
                ToastUtil.showNormalToast(getContext(), "请求区域数据失败：" + message);
                Logs.get().e("请求区域数据失败：" + message);
            }
        });
        getAreasUseCase.getAreas();

        // Its reply fills the count labels of the panel that matches businessType at the moment
        // the reply arrives. For type 3 it writes nothing, and a null reply is ignored.
        getServiceSupCountUseCase = new GetServiceSupCountUseCase(new HttpGetServiceSupCountGateway(), new GetServiceSupCountOutputPort() {
            @Override
            public void startRequesting() {
            }

            @Override
            public void succeed(ServiceSupCountDto data) {
                if (data == null) {
                    return;
                }

                if (businessType == 1) {
                    // 员工
                    tv_servicesup_add_userlikenum.setText(data.upNum + "");
                    tv_servicesup_add_usersuggestnum.setText(data.downNum + "");
                } else if (businessType == 2) {
                    // 区域
                    tv_servicesup_add_arealikenum.setText(data.upNum + "");
                    tv_servicesup_add_areasuggestnum.setText(data.downNum + "");
                }
            }

            @Override
            public void failed(String message) {
            }
        });

        getServiceSupConfigUseCase = new GetServiceSupConfigUseCase(new HttpGetServiceSupConfigGateway(), new GetServiceSupConfigOutputPort() {
            @Override
            public void startRequesting() {
            }

            @Override
            public void succeed(List<ServiceSupConfigDto> data) {
                // The first reason is preselected, so submit finds a configId without a tap. A
                // null or empty reply leaves the previous reason list in the adapter.
                if (data != null && data.size() > 0) {
                    // 成功
                    data.get(0).selected = true;
                    serviceSupConfigAdapter.setList(data);
                }
            }

            @Override
            public void failed(String message) {
            }
        });
        // In the manual path, showLike or showSuggest below asks for the same list a second time.
        getServiceSupConfigUseCase.getServiceSupConfig(configType);

        httpRepairImgUploadGateway = new HttpRepairImgUploadGateway(HttpTools.getInstance().getHttpTool(), 7);
        repairImgUploadUseCase = new RepairImgUploadUseCase(httpRepairImgUploadGateway, ExecutorProvider.getInstance().networkExecutor(), ExecutorProvider.getInstance().uiExecutor(), new RepairImgUploadOutputPort() {
            @Override
            public void startRequesting() {
                // loadingDialog is one field shared by the requests on this screen other than the
                // service-user list. Each of their startRequesting calls overwrites it, and each
                // succeed or failed removes whatever dialog the field holds at that moment.
                loadingDialog = new LoadingDialog("正在上传图片");
                Boxes.getInstance().getBox(0).add(loadingDialog);
            }

            @Override
            public void succeed(RepairImgUploadDto repairImgUploadDto) {
                if (loadingDialog != null) Boxes.getInstance().getBox(0).remove(loadingDialog);
                // 成功，添加到图片列表
                imgUploadDtoList.add(repairImgUploadDto);
                imgUploadAdapter.setList(imgUploadDtoList);

                if (imgUploadDtoList.size() >= 3) {
                    // 不再显示上传图片按钮
                    iv_servicesup_add_photo.setVisibility(View.GONE);
                } else {
                    iv_servicesup_add_photo.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void failed(String message) {
                if (loadingDialog != null) Boxes.getInstance().getBox(0).remove(loadingDialog);
                Logs.get().e("上传图片失败：" + message);
                ToastCompat.makeText(getContext(), "上传图片失败：" + message, Toast.LENGTH_SHORT).show();
            }
        });

        submitServiceSupUseCase = new SubmitServiceSupUseCase(new HttpSubmitServiceSupGateway(), new SubmitServiceSupOutputPort() {
            // Shows its loading dialog through the shared loadingDialog field. This callback and
            // the next two close it with loadingDialog.remove() rather than removing it from the
            // box.
            @Override
            public void startRequesting() {
                loadingDialog = new LoadingDialog("正在提交数据");
                Boxes.getInstance().getBox(0).add(loadingDialog);
            }

            @Override
            public void succeed() {
                if (loadingDialog != null) loadingDialog.remove();
                Boxes.getInstance().getBox(0).add(new CustomToastPiece("提交成功"), (result, piece) -> remove(Result.OK));
            }

            @Override
            public void failed(String message) {
                if (loadingDialog != null) loadingDialog.remove();
                Logs.get().e("提交数据失败：" + message);
                ToastCompat.makeText(getContext(), "提交数据失败：" + message, Toast.LENGTH_SHORT).show();
            }
        });

        getSupplierUserUseCase = new GetSupplierUserUseCase(new HttpGetSupplierUserGateway(), new GetSupplierUserOutputPort() {
            @Override
            public void startRequesting() {
                loadingDialog = new LoadingDialog("正在请求数据");
                Boxes.getInstance().getBox(0).add(loadingDialog);
            }

            // A null reply only closes the dialog. Otherwise the form switches to the employee
            // type (type 1, picker index 0), hides the selection row and the area panel, then
            // fills the employee panel and asks for that employee's counts.
            @Override
            public void succeed(UserInfoDto.ZysSupplierUserVoBean data) {
                if (loadingDialog != null) loadingDialog.remove();
                // 成功
                if (data == null) {
                    return;
                }
                businessType = 1;
                selectedBusinessTypeIndex = 0;
                tv_servicesup_add_type.setText(businessTypeList.get(selectedBusinessTypeIndex).itemName);
                ll_servicesup_add_selecttype.setVisibility(View.GONE);
                cl_servicesup_add_areainfo.setVisibility(View.GONE);

                // 员工
                SelectMemberModel selectModel = new SelectMemberModel();
                selectModel.setUserId(data.getUserId());
                selectModel.setUserName(data.getUserName());
                selectModel.setFaceImageUrl(data.getFaceImageUrl());
                selectModel.setUserOrgName(data.getOrgName());
                selectModel.setUserPhone(data.getMobile());
                selectedUser = selectModel;

                // Falls back to a bundled head image when there is no face URL. Otherwise the URL
                // is loaded with AppContext.directory in front of it.
                if (TextUtils.isEmpty(selectModel.getFaceImageUrl())) {
                    civ_servicesup_add_userheader.setImageResource(R.mipmap.ic_headphone);
                } else {
                    ImageLoader.load(civ_servicesup_add_userheader, AppContext.directory + selectModel.getFaceImageUrl());
                }
                tv_servicesup_add_username.setText(selectModel.getUserName());
                tv_servicesup_add_userorgname.setText("部门：" + selectModel.getUserOrgName());
                tv_servicesup_add_userphone.setText("联系电话：" + CommonUtil.hidePhone(selectModel.getUserPhone()));
                // 请求获取员工的点赞数量与建议数量
                getServiceSupCountUseCase.getServiceSupCount(1, selectModel.getUserId());

                cl_servicesup_add_userinfo.setVisibility(View.VISIBLE);
            }

            @Override
            public void failed(String message) {
                if (loadingDialog != null) {
                    loadingDialog.remove();
                }
                ToastCompat.makeText(getContext(), "请求数据失败：" + message, Toast.LENGTH_SHORT).show();
            }
        });

        getAreaUseCase = new GetAreaUseCase(new HttpGetAreaGateway(), new GetAreaOutputPort() {
            @Override
            public void startRequesting() {
                loadingDialog = new LoadingDialog("正在请求数据");
                Boxes.getInstance().getBox(0).add(loadingDialog);
            }

            // Does the same as the employee reply, but for an area: type 2, picker index 1. It
            // hides the employee panel, fills the area panel from the returned AreaDto and asks
            // for the area's counts.
            @Override
            public void succeed(AreaDto area) {
                if (loadingDialog != null) {
                    loadingDialog.remove();
                }
                if (area == null) {
                    return;
                }
                businessType = 2;
                selectedBusinessTypeIndex = 1;
                tv_servicesup_add_type.setText(businessTypeList.get(selectedBusinessTypeIndex).itemName);
                ll_servicesup_add_selecttype.setVisibility(View.GONE);
                cl_servicesup_add_userinfo.setVisibility(View.GONE);

                // 区域
                selectedArea = area;
                tv_servicesup_add_areaname.setText(selectedArea.areaName);
                tv_servicesup_add_areaorgname.setText("责任部门：" + selectedArea.dutyOrgName);
                tv_servicesup_add_zerenuser.setText("责任人：" + selectedArea.dutyUserName);
                // 请求获取区域的点赞数量与建议数量
                getServiceSupCountUseCase.getServiceSupCount(2, selectedArea.areaId);
                cl_servicesup_add_areainfo.setVisibility(View.VISIBLE);
            }

            @Override
            public void failed(String message) {
                if (loadingDialog != null) {
                    loadingDialog.remove();
                }
                ToastCompat.makeText(getContext(), "请求数据失败：" + message, Toast.LENGTH_SHORT).show();
            }
        });

        getServiceUserListUseCase = new GetServiceUserListUseCase(new HttpGetServiceUserListGateway(), new GetServiceUserListOutputPort() {
            // This callback keeps a dialog of its own, so a supplier-user request that it starts
            // while its dialog is open cannot overwrite that dialog's reference.
            private LoadingDialog listLoadingDialog;

            @Override
            public void startRequesting() {
                listLoadingDialog = new LoadingDialog("正在请求数据");
                Boxes.getInstance().getBox(0).add(listLoadingDialog);
            }

            @Override
            public void succeed(List<UserInfoDto.ZysSupplierUserVoBean> list) {
                if (listLoadingDialog != null) {
                    listLoadingDialog.remove();
                }
                if (list != null) {
                    serviceUserList.clear();
                    serviceUserList.addAll(list);

                    // 扫码进来
                    if (isScan) {
                        switch (businessType) {
                            case 1:
                                // 判断是否是服务人员
                                for (UserInfoDto.ZysSupplierUserVoBean userVoBean : serviceUserList) {
                                    if (userVoBean.getUserId().equals(businessId)) {
                                        // 可以评价，请求数据
                                        getSupplierUserUseCase.getSupplierUser(businessId);
                                        return;
                                    }
                                }
                                ToastUtil.showNormalToast(getContext(), "该员工不是服务人员");
                                remove();
                                break;
                            case 2:
                                break;
                            case 3:
                                break;
                        }
                    }
                }
            }

            @Override
            public void failed(String message) {
                if (listLoadingDialog != null) {
                    listLoadingDialog.remove();
                }
                ToastUtil.showNormalToast(getContext(), "请求服务人员失败：" + message);
            }
        });
        // Runs in both the scan path and the manual path, so serviceUserList can later check
        // employees scanned inside the screen.
        getServiceUserListUseCase.getServiceUserList();

        if (isScan) {
            // 扫码进来
            switch (businessType) {
                case 1:
                    // 员工
                    // 判断是否是服务人员再请求数据，在请求完服务人员返回处理
                    break;
                case 2:
                    // 区域
                    getAreaUseCase.getArea(Integer.parseInt(businessId));
                    break;
                case 3:
                    break;
            }
        } else {
            // 手动点击进来
            if (configType == 1) {
                showLike();
            } else {
                showSuggest();
            }
        }
    }

    private void initAction() {
        // 选择评价人员类型
        ll_servicesup_add_type.setOnClickListener(v -> CommonUtil.showOptionsPicker(
                getContext(),
                index -> {
                    selectedBusinessTypeIndex = index;
                    if (businessType == businessTypeList.get(index).itemId) {
                        return;
                    }
                    businessType = businessTypeList.get(index).itemId;
                    tv_servicesup_add_type.setText(businessTypeList.get(index).itemName);
                    ll_servicesup_add_selecttype.setVisibility(View.VISIBLE);
                    cl_servicesup_add_userinfo.setVisibility(View.GONE);
                    cl_servicesup_add_areainfo.setVisibility(View.GONE);
                    selectedUser = null;
                    selectedArea = null;

                    switch (businessType) {
                        case 1: // 员工
                            tv_servicesup_add_selecttitle.setText("选择员工");
                            tv_servicesup_add_selecthint.setText("请选择员工");
                            break;
                        case 2: // 区域
                            tv_servicesup_add_selecttitle.setText("选择区域");
                            tv_servicesup_add_selecthint.setText("请选择区域");
                            break;
                        case 3: // 后勤服务
                            ll_servicesup_add_selecttype.setVisibility(View.GONE);
                            break;
                    }
                }, selectedBusinessTypeIndex, businessTypeList, "选择监督类型")
        );

        // 点赞
        tv_servicesup_add_tab_like.setOnClickListener(v -> {
            configType = 1;
            showLike();
        });

        // 建议
        tv_servicesup_add_tab_suggest.setOnClickListener(v -> {
            configType = 2;
            showSuggest();
        });

        // 选择用户
        ll_servicesup_add_selecttype.setOnClickListener(v -> {
            switch (businessType) {
                case 1: // 员工
                    selectUser();
                    break;
                case 2: // 区域
                    selectArea();
                    break;
                case 3: // 后勤服务
                    break;
            }
        });

        // 更换员工
        tv_servicesup_add_userchange.setOnClickListener(v -> selectUser());

        // 更换区域
        tv_servicesup_add_areachange.setOnClickListener(v -> selectArea());

        // 选择点赞原因/建议原因
        serviceSupConfigAdapter.setOnConfigClickListener(position -> {
            for (ServiceSupConfigDto dto : serviceSupConfigAdapter.getData()) {
                dto.selected = false;
            }
            serviceSupConfigAdapter.getItem(position).selected = true;
            serviceSupConfigAdapter.notifyDataSetChanged();
        });

        // 添加图片
        iv_servicesup_add_photo.setOnClickListener(v -> showChooseTakePhotoType());
        // 点击图片大图展示、删除图片
        imgUploadAdapter.setOnImgClickListener(new RepairWorkOrderAddImgAdapter.OnImgClickListener() {
            @Override
            public void onClickImg(int position) {
                Boxes.getInstance().getBox(0).add(new ShowRepairImgPiece(imgUploadDtoList.get(position).path));
            }

            @Override
            public void onClickDel(int position) {
                deleteSelectedPhoto(position);
            }
        });

        tv_servicesup_add_submit.setOnClickListener(v -> submitServiceSup());

        // 点击扫码
        layout_header_imgbtn.setOnClickListener(v -> Boxes.getInstance().getBox(0).add(new QrcodeScanPiece(), (result, piece) -> {
            if (result == Result.OK) {
                String resultStr = ((QrcodeScanPiece) piece).result;
                if (!TextUtils.isEmpty(resultStr)) {
                    ScanResultEntity scanResultEntity = null;
                    try {
                        scanResultEntity = new Gson().fromJson(resultStr, ScanResultEntity.class);
                    } catch (Exception e) {
                        ToastUtil.showNormalToast(getContext(), "二维码格式不正确");
                        return;
                    }

                    if (scanResultEntity == null || TextUtils.isEmpty(scanResultEntity.type) || TextUtils.isEmpty(scanResultEntity.value)) {
                        ToastUtil.showNormalToast(getContext(), "解析失败");
                        return;
                    }

                    switch (scanResultEntity.type) {
                        case "supervise_user":
                            // 判断是否是服务人员
                            if (serviceUserList.size() == 0) {
                                ToastUtil.showNormalToast(getContext(), "数据未拉取，请稍后再试");
                                return;
                            }
                            for (UserInfoDto.ZysSupplierUserVoBean userVoBean : serviceUserList) {
                                if (userVoBean.getUserId().equals(scanResultEntity.value)) {
                                    // 可以评价，请求数据
                                    getSupplierUserUseCase.getSupplierUser(scanResultEntity.value);
                                    return;
                                }
                            }
                            ToastUtil.showNormalToast(getContext(), "该员工不是服务人员");
                            break;
                        case "supervise_area":
                            getAreaUseCase.getArea(Integer.parseInt(scanResultEntity.value));
                            break;
                        default:
                            ToastUtil.showNormalToast(getContext(), "类型：" + scanResultEntity.type + " 暂无处理");
                            break;
                    }
                }
            }
        }));
    }

    /**
     * Both tab methods restyle the two tabs, rename the reason and description titles, and fetch
     * the reasons for the current configType. A non-empty reply replaces the list with its first
     * item selected.
     */
    private void showSuggest() {
        tv_servicesup_add_tab_like.setBackground(null);
        tv_servicesup_add_tab_like.setTextColor(getContext().getResources().getColor(R.color.textColor));

        tv_servicesup_add_tab_suggest.setBackgroundResource(R.drawable.bg_white_rectangular_rounded_corners);
        tv_servicesup_add_tab_suggest.setTextColor(getContext().getResources().getColor(R.color.colorPrimary));

        tv_servicesup_add_reasontitle.setText("建议原因");
        tv_servicesup_add_destitle.setText("建议描述");
        getServiceSupConfigUseCase.getServiceSupConfig(configType);
    }

    private void showLike() {
        tv_servicesup_add_tab_like.setBackgroundResource(R.drawable.bg_white_rectangular_rounded_corners);
        tv_servicesup_add_tab_like.setTextColor(getContext().getResources().getColor(R.color.colorPrimary));

        tv_servicesup_add_tab_suggest.setBackground(null);
        tv_servicesup_add_tab_suggest.setTextColor(getContext().getResources().getColor(R.color.textColor));

        tv_servicesup_add_reasontitle.setText("点赞原因");
        tv_servicesup_add_destitle.setText("点赞描述");
        getServiceSupConfigUseCase.getServiceSupConfig(configType);
    }

    /**
     * Opens the member picker seeded with the current selection. On OK, the map is rebuilt from
     * copies of the picked members, and selectedUser becomes the last entry in the picker's
     * iteration order. An empty result clears the map but leaves selectedUser and the employee
     * panel unchanged.
     */
    private void selectUser() {
        Boxes.getInstance().getBox(0).add(new MeetingOrganizationMemberPiece(
                -2,
                select_member_data,
                false,
                -2,
                "选择员工"
        ), (result, piece) -> {
            MeetingOrganizationMemberPiece rePiece = (MeetingOrganizationMemberPiece) piece;
            if (result == Result.OK) {
                if (rePiece.meetingOrganizationMemberAdapter != null) {
                    LinkedHashMap<String, SelectMemberModel> selectMemberDataList = rePiece.getSelectMemberList();
                    select_member_data.clear();
                    if (selectMemberDataList != null && selectMemberDataList.size() > 0) {
                        Iterator<Map.Entry<String, SelectMemberModel>> iterator = selectMemberDataList.entrySet().iterator();
                        while (iterator.hasNext()) {
                            Map.Entry<String, SelectMemberModel> entry = iterator.next();
                            SelectMemberModel model = entry.getValue();
                            SelectMemberModel selectMember = new SelectMemberModel();
                            selectMember.setUserId(model.getUserId());
                            selectMember.setUserName(model.getUserName());
                            selectMember.setUserPhone(model.getUserPhone());
                            selectMember.setUserOrgName(model.getUserOrgName());
                            selectMember.setFaceImageUrl(model.getFaceImageUrl());
                            select_member_data.put(model.getUserId(), selectMember);
                            selectedUser = selectMember;
                        }
                        ll_servicesup_add_selecttype.setVisibility(View.GONE);
                        // selectedUser is not null here because the loop above ran at least once.
                        if (TextUtils.isEmpty(selectedUser.getFaceImageUrl())) {
                            civ_servicesup_add_userheader.setImageResource(R.mipmap.ic_headphone);
                        } else {
                            ImageLoader.load(civ_servicesup_add_userheader, AppContext.directory + selectedUser.getFaceImageUrl());
                        }
                        tv_servicesup_add_username.setText(selectedUser.getUserName());
                        tv_servicesup_add_userorgname.setText("部门：" + selectedUser.getUserOrgName());
                        tv_servicesup_add_userphone.setText("联系电话：" + CommonUtil.hidePhone(selectedUser.getUserPhone()));
                        // 请求获取员工的点赞数量与建议数量
                        getServiceSupCountUseCase.getServiceSupCount(1, selectedUser.getUserId());
                        cl_servicesup_add_userinfo.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    /**
     * Opens the area picker over the flattened tree. On OK, the first selected node's bean is read
     * back as the AreaDto stored in buildAreaTreeList. The area panel is then filled and the
     * area's counts are requested.
     */
    private void selectArea() {
        Boxes.getInstance().getBox(0).add(new SelectAreaPiece("选择区域", areaTreeNodeList, false, 1), (result, piece) -> {
            if (result == Result.OK) {
                List<TreeNode> sel = ((SelectAreaPiece) piece).getSelectedDatas();
                ll_servicesup_add_selecttype.setVisibility(View.GONE);
                selectedArea = (AreaDto) sel.get(0).getBean();
                tv_servicesup_add_areaname.setText(selectedArea.areaName);
                tv_servicesup_add_areaorgname.setText("责任部门：" + selectedArea.dutyOrgName);
                tv_servicesup_add_zerenuser.setText("责任人：" + selectedArea.dutyUserName);

                // 请求获取区域的点赞数量与建议数量
                getServiceSupCountUseCase.getServiceSupCount(2, selectedArea.areaId);
                cl_servicesup_add_areainfo.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Flattens the nested area hierarchy depth-first into one list of TreeNodes. Each node carries
     * its own id, its parent id, its name and the AreaDto itself. For example, a root A with child
     * B, which has child C, gives the list A, B, C. Each call starts a new list, so a repeated
     * reply replaces the tree instead of adding to it.
     */
    private void buildAreaTreeList(List<AreaDto> list) {
        areaTreeNodeList = new ArrayList<>();
        for (AreaDto dto : list) {
            areaTreeNodeList.add(new TreeNode(dto.areaId, dto.parentId, dto.areaName, dto));
            buildAreaChildTree(dto);
        }
    }

    /**
     * Recurses through areaVos and stops at areas whose child list is empty.
     */
    private void buildAreaChildTree(AreaDto pDto) {
        for (AreaDto dto : pDto.areaVos) {
            areaTreeNodeList.add(new TreeNode(dto.areaId, dto.parentId, dto.areaName, dto));
            buildAreaChildTree(dto);
        }
    }

    @Override
    public void takePhoto(String path) {
        RepairImgUploadRequest request = new RepairImgUploadRequest();
        request.file = new File(path);
        repairImgUploadUseCase.repairImgUpload(request);
    }

    @Override
    public void onDestroy() {
        AppContext.takePhotoInputPort.removeOutput(this);
        super.onDestroy();
    }

    /**
     * Both choices open the same activity, and they differ only in the "flag" extra.
     */
    private void showChooseTakePhotoType() {
        Boxes.getInstance().getBox(0).add(new ChooseTakePhotoTypePiece(new ChooseTakePhotoTypePiece.OnChooseTypeListener() {
            @Override
            public void chooseTakePhoto() {
                Intent intent = new Intent(getContext(), MyTakePhotoActivity.class);
                intent.putExtra("flag", 0);
                getContext().startActivity(intent);
            }

            @Override
            public void chooseSelectPhoto() {
                Intent intent = new Intent(getContext(), MyTakePhotoActivity.class);
                intent.putExtra("flag", 1);
                getContext().startActivity(intent);
            }
        }));
    }

    /**
     * Removal happens only after confirmation, at the position captured when the delete was
     * tapped. For example, deleting one of three images leaves 2, which is below 3, so the
     * add-image button shows again.
     */
    private void deleteSelectedPhoto(int position) {
        Boxes.getInstance().getBox(0).add(new ConfirmPiece("确定删除该图片吗？"), (result, piece) -> {
            if (result == Result.OK) {
                // 确定删除
                imgUploadDtoList.remove(position);
                if (imgUploadDtoList.size() < 3) {
                    iv_servicesup_add_photo.setVisibility(View.VISIBLE);
                }
                imgUploadAdapter.setList(imgUploadDtoList);
            }
        });
    }

    /**
     * Checks run in this order: the target for types 1 and 2, then a non-empty description, then a
     * selected reason. The first failure shows a message and nothing is sent. configId keeps the
     * -1 sentinel when no reason is marked. Because the loop does not stop early, the last marked
     * reason would win if several were marked. The request adds the checkbox's anonymity state,
     * the description text and the url of each uploaded image, in order.
     */
    private void submitServiceSup() {
        if (businessType == 1 && selectedUser == null) {
            ToastUtil.showNormalToast(getContext(), "请选择员工");
            return;
        }
        if (businessType == 2 && selectedArea == null) {
            ToastUtil.showNormalToast(getContext(), "请选择区域");
            return;
        }
        if (TextUtils.isEmpty(et_servicesup_add_des.getContentText())) {
            ToastUtil.showNormalToast(getContext(), "请输入描述");
            return;
        }
        SubmitServiceSupRequest request = new SubmitServiceSupRequest();
        int configId = -1;
        for (ServiceSupConfigDto dto : serviceSupConfigAdapter.getData()) {
            if (dto.selected) {
                configId = dto.configId;
            }
        }
        if (configId == -1) {
            ToastUtil.showNormalToast(getContext(), "未选择" + (configType == 1 ? "点赞原因" : "建议原因"));
            return;
        }
        request.configId = configId;
        request.businessType = businessType;
        if (businessType == 1) {

            // 员工
            request.businessId = selectedUser.getUserId();
            request.businessName = selectedUser.getUserName();
            request.faceImageUrl = selectedUser.getFaceImageUrl();
        } else if (businessType == 2) {
            // 区域
            request.businessId = selectedArea.areaId;
            request.businessName = selectedArea.areaName;
            request.dutyUserId = selectedArea.dutyUserId;
            request.dutyUserName = selectedArea.dutyUserName;
            request.dutyOrgId = selectedArea.dutyOrgId;
            request.dutyOrgName = selectedArea.dutyOrgName;
        }
        request.anonymityEnable = cb_servicesup_add_miming.isChecked();
        request.superviseContent = et_servicesup_add_des.getContentText();
        if (imgUploadDtoList != null && imgUploadDtoList.size() > 0) {
            for (RepairImgUploadDto dto : imgUploadDtoList) {
                request.imgVoList.add(dto.url);
            }
        }
        submitServiceSupUseCase.submitServiceSup(request);
    }
}
