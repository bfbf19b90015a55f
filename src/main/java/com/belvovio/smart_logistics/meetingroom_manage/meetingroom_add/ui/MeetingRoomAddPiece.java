/*
 * Builds the screen for creating a meeting room or editing one, and submits it through
 * AddMeetingRoomUseCase. When the view is created, the piece loads room types, office areas,
 * companies and facilities in parallel. Departments are fetched only after a company is known.
 * Each use case reports back through an output port, which shows and removes a LoadingDialog and
 * fills a list or a flat TreeNode list that the picker dialogs are later given. In edit mode, each
 * load callback also matches the incoming MeetingRoomDto against the loaded data to preselect the
 * current value. Photos arrive through the shared take-photo port, are uploaded one by one, and
 * the upload results are later sent as image URLs.
 */
package com.belvovio.smart_logistics.meetingroom_manage.meetingroom_add.ui;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.jalrovex.SelectMultilevelTreeDialog;
import com.jalrovex.treelist.TreeNode;
import com.syvotro.android.block.Result;
import com.syvotro.android.block.gui.GuiPiece;
import com.syvotro.android.block.gui.singleton.Boxes;
import com.belvovio.loading_dialog.LoadingDialog;
import com.belvovio.select_facility_dialog.SelectFacilityDialog;
import com.belvovio.select_facility_dialog.model.FacilityModel;
import com.belvovio.smart_logistics.AppContext;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.get_area.gateway.HttpGetAreasGateway;
import com.belvovio.smart_logistics.get_area.gateway.dto.AreaDto;
import com.belvovio.smart_logistics.get_area.interactor.GetAreasUseCase;
import com.belvovio.smart_logistics.get_area.ui.GetAreasPresenter;
import com.belvovio.smart_logistics.get_area.ui.GetAreasView;
import com.belvovio.smart_logistics.meeting_manage.meeting_reservation.gateway.HttpGetFacilityGateway;
import com.belvovio.smart_logistics.meeting_manage.meeting_reservation.gateway.dto.FacilityDto;
import com.belvovio.smart_logistics.meeting_manage.meeting_reservation.interactor.FacilityDtoToFacilityModelConvert;
import com.belvovio.smart_logistics.meeting_manage.meeting_reservation.interactor.GetFacilityOutputPort;
import com.belvovio.smart_logistics.meeting_manage.meeting_reservation.interactor.GetFacilityUseCase;
import com.belvovio.smart_logistics.meeting_manage.meeting_reservation_edit.model.SelectMemberModel;
import com.belvovio.smart_logistics.meeting_manage.meeting_reservation_edit.ui.MeetingOrganizationMemberPiece;
import com.belvovio.smart_logistics.meetingroom_manage.get_base_company.gateway.HttpGetBaseCompanyGateway;
import com.belvovio.smart_logistics.meetingroom_manage.get_base_company.gateway.dto.BaseCompanyDto;
import com.belvovio.smart_logistics.meetingroom_manage.get_base_company.interactor.GetBaseCompanyOutputPort;
import com.belvovio.smart_logistics.meetingroom_manage.get_base_company.interactor.GetBaseCompanyUseCase;
import com.belvovio.smart_logistics.meetingroom_manage.get_base_organization.dto.BaseOrganizationDto;
import com.belvovio.smart_logistics.meetingroom_manage.get_base_organization.gateway.HttpGetBaseOrganizationGateway;
import com.belvovio.smart_logistics.meetingroom_manage.get_base_organization.interactor.GetBaseOrganizationOutputPort;
import com.belvovio.smart_logistics.meetingroom_manage.get_base_organization.interactor.GetBaseOrganizationUseCase;
import com.belvovio.smart_logistics.meetingroom_manage.meetingroom_add.gateway.HttpAddMeetingRoomGateway;
import com.belvovio.smart_logistics.meetingroom_manage.meetingroom_add.interactor.AddMeetingRoomOutputPort;
import com.belvovio.smart_logistics.meetingroom_manage.meetingroom_add.interactor.AddMeetingRoomRequest;
import com.belvovio.smart_logistics.meetingroom_manage.meetingroom_add.interactor.AddMeetingRoomUseCase;
import com.belvovio.smart_logistics.meetingroom_manage.meetingroom_main.dto.MeetingRoomDto;
import com.belvovio.smart_logistics.meetingroom_manage.meetingroom_main.dto.RoomImgDto;
import com.belvovio.smart_logistics.meetingroom_manage.meetingroom_main.dto.RoomResourceDto;
import com.belvovio.smart_logistics.meetingroom_manage.meetingroom_main.dto.RoomUserDto;
import com.belvovio.smart_logistics.meetingroom_manage.meetingroom_roomtype.dto.MeetingRoomTypeDto;
import com.belvovio.smart_logistics.meetingroom_manage.meetingroom_roomtype.gateway.HttpGetMeetingRoomTypeGateway;
import com.belvovio.smart_logistics.meetingroom_manage.meetingroom_roomtype.interactor.GetMeetingRoomTypeOutputPort;
import com.belvovio.smart_logistics.meetingroom_manage.meetingroom_roomtype.interactor.GetMeetingRoomTypeUseCase;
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
import com.belvovio.smart_logistics.util.DensityUtils;
import com.belvovio.smart_logistics.util.ToastCompat;
import com.belvovio.smart_logistics.util.ToastUtil;
import com.belvovio.smart_logistics.widget.ConfirmPiece;
import com.melvenex.canteen.executor.ExecutorProvider;
import com.melvenex.canteen.log.singleton.Logs;
import com.melvenex.http.all.singleton.HttpTools;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Registers itself as a TakePhotoOutputPort for photos taken or picked elsewhere, and acts as the
 * GetAreasView that GetAreasPresenter drives for the office-area load.
 */
public class MeetingRoomAddPiece extends GuiPiece implements TakePhotoOutputPort, GetAreasView {
    private RelativeLayout layout_header_back;
    private TextView layout_header_title;
    private ImageView layout_header_home;

    private EditText et_meetingroom_add_roomname;
    private LinearLayout ll_meetingroom_add_roomtype;
    private TextView tv_meetingroom_add_roomtype;
    private LinearLayout ll_meetingroom_add_roomarea;
    private TextView tv_meetingroom_add_roomarea;
    private LinearLayout ll_meetingroom_add_comp;
    private TextView tv_meetingroom_add_comp;
    private LinearLayout ll_meetingroom_add_org;
    private TextView tv_meetingroom_add_org;
    private ImageView iv_meetingroom_add_usernum_sub;
    private EditText et_meetingroom_add_usernum;
    private ImageView iv_meetingroom_add_usernum_add;
    private RecyclerView rv_meetingroom_add_photos;
    private ImageView iv_meetingroom_add_addimg;
    private LinearLayout ll_meetingroom_add_roomadmin;
    private TextView tv_meetingroom_add_roomadmin;
    private LinearLayout ll_meetingroom_add_resource;
    private TextView tv_meetingroom_add_resource;
    private TextView tv_meetingroom_add_submit;

    private HttpGetMeetingRoomTypeGateway httpGetMeetingRoomTypeGateway;
    private GetMeetingRoomTypeUseCase getMeetingRoomTypeUseCase;
    /**
     * Filled once by the room-type callback and given to the options picker; selectedRoomTypeIndex
     * indexes into this list, so the two must stay in step.
     */
    private List<MeetingRoomTypeDto> meetingRoomTypeDtoList = new ArrayList<>();
    private LoadingDialog roomTypeLodingDialog;
    /**
     * -1 means no type chosen yet; the submit handler refuses to continue while it is -1, and
     * submitMeetingRoom reads the type id and name at this index.
     */
    private int selectedRoomTypeIndex = -1;

    private GetAreasUseCase getAreasUseCase;
    private LoadingDialog officeAreaLoadingDialog;
    /**
     * Replaced, not refilled, by buildOfficeAreaTree, so a dialog opened before the areas load
     * keeps the earlier empty list it was handed.
     */
    private List<TreeNode> officeAreaTreeNodeList = new ArrayList<>();

    private HttpGetBaseCompanyGateway httpGetBaseCompanyGateway;
    private GetBaseCompanyUseCase getBaseCompanyUseCase;
    private LoadingDialog baseCompanyLoadingDialog;
    /**
     * Set from the area dialog or from the edit-mode match; it is a required field, and the submit
     * handler blocks while it is null.
     */
    private AreaDto selectedOfficeArea;
    /**
     * Despite its name, this holds TreeNode wrappers around BaseCompanyDto beans in depth-first
     * order, not the DTOs themselves.
     */
    private List<TreeNode> baseCompanyDtoList = new ArrayList<>();
    private BaseCompanyDto selectedBaseCompany;

    private HttpGetBaseOrganizationGateway httpGetBaseOrganizationGateway;
    private GetBaseOrganizationUseCase getBaseOrganizationUseCase;
    /**
     * Flat department nodes for the currently selected company; they are rebuilt on each
     * department load, which happens after each company choice.
     */
    private List<TreeNode> organizationTreeNodeList = new ArrayList<>();
    private BaseOrganizationDto selectedBaseOrganization;
    private LoadingDialog baseOrgLoadingDialog;
    /**
     * Chosen room administrators keyed by user id, in insertion order. It is passed to the member
     * picker as the current selection and copied into roomUserList on submit. It is cleared
     * whenever the company or department changes.
     */
    private LinkedHashMap<String, SelectMemberModel> select_member_data = new LinkedHashMap<>();

    private HttpGetFacilityGateway httpGetFacilityGateway;
    private GetFacilityUseCase getFacilityUseCase;
    private LoadingDialog facilityLoadingDialog;
    /**
     * The same FacilityModel objects are given to SelectFacilityDialog, and their selected flags
     * are read back for display and for submit, so the selection state lives on these models.
     */
    private List<FacilityModel> facilityModelList = new ArrayList<>();

    private HttpRepairImgUploadGateway httpRepairImgUploadGateway;
    private RepairImgUploadUseCase repairImgUploadUseCase;
    private LoadingDialog imgUploadDialog;

    private RepairWorkOrderAddImgAdapter repairWorkOrderAddImgAdapter;
    /**
     * Uploaded or pre-existing images in display order; its size drives the three-image limit on
     * the add button.
     */
    private List<RepairImgUploadDto> imgUploadDtoList = new ArrayList<>();

    private HttpAddMeetingRoomGateway httpAddMeetingRoomGateway;
    private AddMeetingRoomUseCase addMeetingRoomUseCase;
    private LoadingDialog submitLoadingDialog;
    /**
     * The room being edited; it is read only when isAddRoom is false, and in add mode it is never
     * dereferenced.
     */
    private MeetingRoomDto meetingRoomDto;

    /**
     * Chooses between add and edit behaviour: the header title, the edit-mode preselection in
     * every load callback, bindData, the roomId in the request and the flag passed to
     * addMeetingRoom.
     */
    private boolean isAddRoom;
    /**
     * Upper bound enforced by the capacity field's TextWatcher; for example, typing 12000 is
     * rewritten to 9999.
     */
    private static final int maxMember = 9999;

    /**
     * Only stores the arguments; all views and use cases are created later in onCreateView, so
     * nothing here touches the UI.
     */
    public MeetingRoomAddPiece(MeetingRoomDto meetingRoomDto, boolean isAddRoom) {
        this.meetingRoomDto = meetingRoomDto;
        this.isAddRoom = isAddRoom;
    }

    @Override
    public int layout() {
        return R.layout.meetingroom_add_piece;
    }

    @Override
    public boolean back() {
        return true;
    }

    /**
     * initView must run first, because initData's callbacks, initListener and bindData all use the
     * views and the adapter it looks up. bindData runs only in edit mode and fills the fields that
     * need no server data, while the remote-dependent fields are preselected when their loads
     * finish.
     */
    @Override
    public void onCreateView(ViewGroup parent, Context context) {
        super.onCreateView(parent, context);
        initView();
        initData();
        initListener();
        if(!isAddRoom) {
            bindData();
        }
    }

    /**
     * Looks up every view, sizes the top spacer to the status bar height, wires the header buttons
     * and sets up the horizontal photo list.
     */
    private void initView() {
        View view_main_top = findViewById(R.id.view_top);
        ViewGroup.LayoutParams params = view_main_top.getLayoutParams();
        params.height = DensityUtils.getStatusBarHeight(getContext());
        view_main_top.setLayoutParams(params);
        // Subscribes this piece to takePhoto callbacks; onDestroy removes it again, so the pairing
        // must be kept if either side changes.
        AppContext.takePhotoInputPort.addOutput(this);
        layout_header_back = findViewById(R.id.layout_header_back);
        // The back button simply removes this piece without a result, so the caller's handler sees
        // no OK.
        layout_header_back.setOnClickListener(v -> remove());
        layout_header_title = findViewById(R.id.layout_header_title);
        layout_header_home = findViewById(R.id.layout_header_home);
        // The home button delegates to AppContext.userTokenInvalidInputPort.goHome rather than
        // removing this piece.
        layout_header_home.setOnClickListener(v -> {
            AppContext.userTokenInvalidInputPort.goHome();
        });
        // The header title is the only visible difference between add and edit mode that is set
        // here: the first string is shown when adding, the second when editing.
        if(isAddRoom) {
            layout_header_title.setText("新增会议室");
        } else {
            layout_header_title.setText("编辑会议室");
        }

        et_meetingroom_add_roomname = findViewById(R.id.et_meetingroom_add_roomname);
        ll_meetingroom_add_roomtype = findViewById(R.id.ll_meetingroom_add_roomtype);
        tv_meetingroom_add_roomtype = findViewById(R.id.tv_meetingroom_add_roomtype);
        ll_meetingroom_add_roomarea = findViewById(R.id.ll_meetingroom_add_roomarea);
        tv_meetingroom_add_roomarea = findViewById(R.id.tv_meetingroom_add_roomarea);
        ll_meetingroom_add_comp = findViewById(R.id.ll_meetingroom_add_comp);
        tv_meetingroom_add_comp = findViewById(R.id.tv_meetingroom_add_comp);
        ll_meetingroom_add_org = findViewById(R.id.ll_meetingroom_add_org);
        tv_meetingroom_add_org = findViewById(R.id.tv_meetingroom_add_org);
        iv_meetingroom_add_usernum_sub = findViewById(R.id.iv_meetingroom_add_usernum_sub);
        et_meetingroom_add_usernum = findViewById(R.id.et_meetingroom_add_usernum);
        iv_meetingroom_add_usernum_add = findViewById(R.id.iv_meetingroom_add_usernum_add);
        rv_meetingroom_add_photos = findViewById(R.id.rv_meetingroom_add_photos);
        iv_meetingroom_add_addimg = findViewById(R.id.iv_meetingroom_add_addimg);
        ll_meetingroom_add_roomadmin = findViewById(R.id.ll_meetingroom_add_roomadmin);
        tv_meetingroom_add_roomadmin = findViewById(R.id.tv_meetingroom_add_roomadmin);
        ll_meetingroom_add_resource = findViewById(R.id.ll_meetingroom_add_resource);
        tv_meetingroom_add_resource = findViewById(R.id.tv_meetingroom_add_resource);
        tv_meetingroom_add_submit = findViewById(R.id.tv_meetingroom_add_submit);

        // A horizontal LinearLayoutManager with horizontal scrolling switched off, so the image
        // row is laid out side by side without scrolling; the add button disappears at three
        // images.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext()) {
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        };
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_meetingroom_add_photos.setLayoutManager(linearLayoutManager);

        // The adapter starts with an empty list; later calls to setList pass imgUploadDtoList
        // itself, so the adapter and this piece share the same list object after the first update.
        repairWorkOrderAddImgAdapter = new RepairWorkOrderAddImgAdapter(new ArrayList<RepairImgUploadDto>());
        rv_meetingroom_add_photos.setAdapter(repairWorkOrderAddImgAdapter);
    }

    /**
     * Creates every use case with the network executor for work and the UI executor for callbacks,
     * then starts the room-type, area, company and facility loads. The department and upload use
     * cases are only built here and are triggered later by a company choice or a photo.
     */
    private void initData() {
        // 获取会议室类型列表
        httpGetMeetingRoomTypeGateway = new HttpGetMeetingRoomTypeGateway(HttpTools.getInstance().getHttpTool());
        // Each output port follows one pattern: startRequesting shows a LoadingDialog, and succeed
        // or failed removes it. Failures are logged and shown in a toast without retrying.
        getMeetingRoomTypeUseCase = new GetMeetingRoomTypeUseCase(
                httpGetMeetingRoomTypeGateway,
                ExecutorProvider.getInstance().networkExecutor(),
                ExecutorProvider.getInstance().uiExecutor(),
                new GetMeetingRoomTypeOutputPort() {
                    @Override
                    public void startRequesting() {
                        roomTypeLodingDialog = new LoadingDialog("正在加载会议室类型");
                        Boxes.getInstance().getBox(0).add(roomTypeLodingDialog);
                    }

                    @Override
                    public void succeed(List<MeetingRoomTypeDto> list) {
                        // The null check covers a result that arrives without a preceding
                        // startRequesting call, since the dialog field is only set there.
                        if(roomTypeLodingDialog != null) {
                            Boxes.getInstance().getBox(0).remove(roomTypeLodingDialog);
                        }
                        // addAll appends, so a second successful load in the same piece would
                        // duplicate the entries.
                        meetingRoomTypeDtoList.addAll(list);
                        // In edit mode, finds the first type whose id equals the room's typeId and
                        // records its index, so the picker opens on it and submit can send it
                        // unchanged.
                        if(!isAddRoom) {
                            for(int i = 0; i < meetingRoomTypeDtoList.size(); i++) {
                                MeetingRoomTypeDto dto = meetingRoomTypeDtoList.get(i);
                                // Uses equals, so both ids must be of the same boxed type with
                                // equal values; if no type matches, the index stays -1 and the
                                // user must pick a type before submitting.
                                if (dto.roomTypeId.equals(meetingRoomDto.typeId)) {
                                    selectedRoomTypeIndex = i;
                                    tv_meetingroom_add_roomtype.setText(dto.typeName);
                                    break;
                                }
                            }
                        }
                    }

                    @Override
                    public void failed(String message) {
                        if(roomTypeLodingDialog != null) {
                            Boxes.getInstance().getBox(0).remove(roomTypeLodingDialog);
                        }
                        Logs.get().e("获取会议室类型数据失败：" + message);
                        ToastCompat.makeText(getContext(),"获取会议室类型数据失败：" + message, Toast.LENGTH_SHORT).show();
                    }
                });
        // Starts the request immediately; the ports above handle the outcome on the UI executor.
        getMeetingRoomTypeUseCase.getMeetingRoomTypeList();

        // 获取办公区树形列表
        getAreasUseCase = new GetAreasUseCase(
                new HttpGetAreasGateway(),
                ExecutorProvider.getInstance().networkExecutor(),
                ExecutorProvider.getInstance().uiExecutor(),
                new GetAreasPresenter(this));
        // The area load reports through GetAreasPresenter to this piece's GetAreasView methods
        // (showLoading, hideLoading, showErrorMessage, getAreasSucceed) instead of an inline port.
        getAreasUseCase.getAreas();
        // 获取公司树形列表
        httpGetBaseCompanyGateway = new HttpGetBaseCompanyGateway();
        // The company callback calls getBaseOrganizationUseCase, which is assigned further down in
        // this method, so it relies on succeed being delivered after initData has finished.
        getBaseCompanyUseCase = new GetBaseCompanyUseCase(
                httpGetBaseCompanyGateway,
                ExecutorProvider.getInstance().networkExecutor(),
                ExecutorProvider.getInstance().uiExecutor(),
                new GetBaseCompanyOutputPort() {
                    @Override
                    public void startRequesting() {
                        baseCompanyLoadingDialog = new LoadingDialog("正在加载公司数据");
                        Boxes.getInstance().getBox(0).add(baseCompanyLoadingDialog);
                    }

                    @Override
                    public void succeed(List<BaseCompanyDto> list) {
                        if(baseCompanyLoadingDialog != null) {
                            Boxes.getInstance().getBox(0).remove(baseCompanyLoadingDialog);
                        }
                        // Flattens the company tree into baseCompanyDtoList before the edit-mode
                        // search, which walks that flat list.
                        buildBaseCompanyTree(list);
                        if(!isAddRoom) {
                            for (TreeNode node : baseCompanyDtoList) {
                                // The node id is turned into an Integer through its string form
                                // and compared with fromCompId using equals; for example, an id of
                                // 12 matches only when fromCompId is the Integer 12.
                                if (Integer.valueOf(node.getId().toString()).equals(meetingRoomDto.fromCompId)) {
                                    node.setChecked(true);
                                    selectedBaseCompany = (BaseCompanyDto)node.getBean();
                                    tv_meetingroom_add_comp.setText(selectedBaseCompany.getOrgName());
                                    // In edit mode the department list can only be loaded once the
                                    // company is known, so this call chains the department load
                                    // behind the company load; its callback then preselects the
                                    // room's orgId.
                                    getBaseOrganizationUseCase.getBaseOrganizationList(false,
                                            selectedBaseCompany.getOrgId());
                                    break;
                                }
                            }
                        }
                    }

                    @Override
                    public void failed(String message) {
                        if(baseCompanyLoadingDialog != null) {
                            Boxes.getInstance().getBox(0).remove(baseCompanyLoadingDialog);
                        }
                        Logs.get().e("获取公司数据失败：" + message);
                        ToastCompat.makeText(getContext(),"获取公司数据失败：" + message, Toast.LENGTH_SHORT).show();
                    }
                });
        // The department use case below is only constructed, not started; departments are
        // requested per company, either here in edit mode or from the company picker.
        getBaseCompanyUseCase.getBaseCompanyList();
        // 获取部门树形列表
        httpGetBaseOrganizationGateway = new HttpGetBaseOrganizationGateway();
        // Each successful load rebuilds organizationTreeNodeList for the company just requested,
        // so the department dialog always shows the last company's departments.
        getBaseOrganizationUseCase = new GetBaseOrganizationUseCase(
                httpGetBaseOrganizationGateway,
                ExecutorProvider.getInstance().networkExecutor(),
                ExecutorProvider.getInstance().uiExecutor(),
                new GetBaseOrganizationOutputPort() {
                    @Override
                    public void startRequesting() {
                        baseOrgLoadingDialog = new LoadingDialog("正在加载部门数据");
                        Boxes.getInstance().getBox(0).add(baseOrgLoadingDialog);
                    }

                    @Override
                    public void succeed(List<BaseOrganizationDto> baseOrganizationDtoList) {
                        if(baseOrgLoadingDialog != null) {
                            Boxes.getInstance().getBox(0).remove(baseOrgLoadingDialog);
                        }
                        // The tree is rebuilt before the edit-mode search, so any earlier checked
                        // state on older nodes is discarded.
                        buildBaseOrgTree(baseOrganizationDtoList);
                        if(!isAddRoom) {
                            for (TreeNode node : organizationTreeNodeList) {
                                if (Integer.valueOf(node.getId().toString()).equals(meetingRoomDto.orgId)) {
                                    node.setChecked(true);
                                    selectedBaseOrganization = (BaseOrganizationDto)node.getBean();
                                    tv_meetingroom_add_org.setText(selectedBaseOrganization.getOrgName());
                                    break;
                                }
                            }
                        }
                    }

                    @Override
                    public void failed(String message) {
                        if(baseOrgLoadingDialog != null) {
                            Boxes.getInstance().getBox(0).remove(baseOrgLoadingDialog);
                        }
                        Logs.get().e("获取部门数据失败：" + message);
                        ToastCompat.makeText(getContext(),"获取部门数据失败：" + message, Toast.LENGTH_SHORT).show();
                    }
                });
        // 获取会议室资源列表
        httpGetFacilityGateway = new HttpGetFacilityGateway(HttpTools.getInstance().getHttpTool());
        // The facility loading dialog is removed with its own remove call rather than through the
        // box, unlike the other ports.
        getFacilityUseCase = new GetFacilityUseCase(
                httpGetFacilityGateway,
                ExecutorProvider.getInstance().networkExecutor(),
                ExecutorProvider.getInstance().uiExecutor(),
                new GetFacilityOutputPort() {
                    @Override
                    public void startRequesting() {
                        facilityLoadingDialog = new LoadingDialog("正在获取会议室资源");
                        Boxes.getInstance().getBox(0).add(facilityLoadingDialog);
                    }

                    @Override
                    public void succeed(List<FacilityDto> list) {
                        if(facilityLoadingDialog != null) {
                            facilityLoadingDialog.remove();
                        }
                        FacilityDtoToFacilityModelConvert facilityDtoToFacilityModelConvert = new
                                FacilityDtoToFacilityModelConvert();
                        // Replaces facilityModelList with freshly converted models, so any
                        // selection made on the previous models is lost.
                        facilityModelList = facilityDtoToFacilityModelConvert.convert(list);
                        if(!isAddRoom) {
                            // Only runs when the room already has resources; otherwise the
                            // resource text is left untouched.
                            if(meetingRoomDto.roomResourceList != null &&
                                    meetingRoomDto.roomResourceList.size() > 0) {
                                List<RoomResourceDto> resourceDtoList = meetingRoomDto.roomResourceList;
                                String names = "";
                                for (RoomResourceDto dto: resourceDtoList) {
                                    for (FacilityModel model: facilityModelList) {
                                        // A nested scan marks every facility whose id equals one
                                        // of the room's resource ids and appends its name with a
                                        // trailing comma. For example, ids 3 and 7 give
                                        // "Projector,Screen," before trimming.
                                        if (dto.resourceId.intValue() == model.getResourceId()) {
                                            model.setSelected(true);
                                            names += model.getResourceName() + ",";
                                        }
                                    }
                                }
                                // Drops the final comma, giving "Projector,Screen"; when nothing
                                // matched, names stays empty and an empty text is shown.
                                if (!TextUtils.isEmpty(names)) {
                                    names = names.substring(0, names.length() - 1);
                                }
                                tv_meetingroom_add_resource.setText(names);
                            }
                        }
                    }

                    @Override
                    public void failed(String message) {
                        if(facilityLoadingDialog != null) {
                            facilityLoadingDialog.remove();
                        }
                        Logs.get().e("获取会议室资源失败：" + message);
                        ToastCompat.makeText(getContext(), "获取会议室资源失败：" + message, Toast.LENGTH_SHORT).show();
                    }
                });
        getFacilityUseCase.getFacilityList();

        // 会议室图片上传
        httpRepairImgUploadGateway = new HttpRepairImgUploadGateway(HttpTools.getInstance().getHttpTool(), 1);
        // The upload gateway is built with the extra argument 1; each succeed call handles exactly
        // one image result.
        repairImgUploadUseCase = new RepairImgUploadUseCase(
                httpRepairImgUploadGateway,
                ExecutorProvider.getInstance().networkExecutor(),
                ExecutorProvider.getInstance().uiExecutor(),
                new RepairImgUploadOutputPort() {
                    @Override
                    public void startRequesting() {
                        imgUploadDialog = new LoadingDialog("正在上传会议室图片");
                        Boxes.getInstance().getBox(0).add(imgUploadDialog);
                    }

                    @Override
                    public void succeed(RepairImgUploadDto repairImgUploadDto) {
                        if(imgUploadDialog != null) {
                            Boxes.getInstance().getBox(0).remove(imgUploadDialog);
                        }
                        // Appends the uploaded image and pushes the whole list to the adapter, so
                        // order follows upload completion.
                        imgUploadDtoList.add(repairImgUploadDto);
                        repairWorkOrderAddImgAdapter.setList(imgUploadDtoList);
                        // At three or more images the add button is hidden, so no further picks
                        // can start; for example, the third successful upload hides it, and
                        // deleting one shows it again.
                        if (imgUploadDtoList.size() >= 3) {// 上传了三张图片后，隐藏添加图片的加号
                            iv_meetingroom_add_addimg.setVisibility(View.GONE);
                        } else {
                            iv_meetingroom_add_addimg.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void failed(String message) {
                        if(imgUploadDialog != null) {
                            Boxes.getInstance().getBox(0).remove(imgUploadDialog);
                        }
                        Logs.get().e("上传会议室图片失败：" + message);
                        ToastCompat.makeText(getContext(),"上传会议室图片失败：" + message, Toast.LENGTH_SHORT).show();
                    }
                });

        // 提交会议室数据
        httpAddMeetingRoomGateway = new HttpAddMeetingRoomGateway(HttpTools.getInstance().getHttpTool());
        // The submit port removes this piece with Result.OK on success, letting the caller
        // refresh. On failure the form stays open with its data, so the user can retry.
        addMeetingRoomUseCase = new AddMeetingRoomUseCase(
                httpAddMeetingRoomGateway,
                ExecutorProvider.getInstance().networkExecutor(),
                ExecutorProvider.getInstance().uiExecutor(),
                new AddMeetingRoomOutputPort() {
                    @Override
                    public void startRequesting() {
                        submitLoadingDialog = new LoadingDialog("正在提交会议室数据");
                        Boxes.getInstance().getBox(0).add(submitLoadingDialog);
                    }

                    @Override
                    public void succeed() {
                        if(submitLoadingDialog != null) {
                            Boxes.getInstance().getBox(0).remove(submitLoadingDialog);
                        }
                        // The piece closes only after the server accepts the request; the OK
                        // result is the signal to whoever added this piece.
                        remove(Result.OK);
                    }

                    @Override
                    public void failed(String message) {
                        if(submitLoadingDialog != null) {
                            Boxes.getInstance().getBox(0).remove(submitLoadingDialog);
                        }
                        Logs.get().e("提交会议室数据失败：" + message);
                        ToastCompat.makeText(getContext(),"提交会议室数据失败：" + message, Toast.LENGTH_SHORT).show();
                    }
        });
    }

    /**
     * Attaches every click and text handler; the pickers write their choice back into the
     * selection fields that submitMeetingRoom reads.
     */
    private void initListener() {
        // A new picker is built on each click so it reflects the current type list and selected
        // index.
        ll_meetingroom_add_roomtype.setOnClickListener(v -> {
            OptionsPickerBuilder builder = new OptionsPickerBuilder(getContext(),
                    new OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int options1, int option2, int options3, View v) {
                            // options1 is the row index within meetingRoomTypeDtoList, so it can
                            // be stored directly as selectedRoomTypeIndex.
                            selectedRoomTypeIndex = options1;
                            String tx = meetingRoomTypeDtoList.get(options1).typeName;
                            tv_meetingroom_add_roomtype.setText(tx);
                        }
                    });
            // When no type has been chosen, -1 is passed here; after a choice or an edit-mode
            // match, the picker opens on that row.
            builder.setSelectOptions(selectedRoomTypeIndex);
            builder.setTitleText("选择会议室类型");
            builder.setSubmitText("确定");
            builder.setCancelText("取消");
            builder.setTitleColor(getContext().getResources().getColor(R.color.textColor));
            builder.setCancelColor(getContext().getResources().getColor(R.color.textNormalColor));
            builder.setSubmitColor(getContext().getResources().getColor(R.color.colorPrimary));
            builder.setTextColorCenter(getContext().getResources().getColor(R.color.colorPrimary));
            builder.setContentTextSize(20);
            builder.setOutSideCancelable(true);//点击外部dismiss control
            OptionsPickerView pvOptions = builder.build();
            // The picker receives the DTO list itself; how each row is labelled is decided inside
            // the picker library.
            pvOptions.setPicker(meetingRoomTypeDtoList);
            pvOptions.show();
        });
        // The tree dialog is given the current flat area list; on OK, the first selected node
        // becomes the room's area.
        ll_meetingroom_add_roomarea.setOnClickListener(v -> {
            Boxes.getInstance().getBox(0).add(new SelectMultilevelTreeDialog(
                    "选择所在办公区",
                    officeAreaTreeNodeList, false, false,
                    10, true), (result, piece) -> {
                // Only an OK result changes the area, so cancelling keeps the previous value.
                if(result == Result.OK) {
                    SelectMultilevelTreeDialog selectMultilevelTreeDialog = (SelectMultilevelTreeDialog)piece;
                    List<TreeNode> nodeList = selectMultilevelTreeDialog.getSelectedDatas();
                    // Reads element 0 of the selection, so the OK path expects the dialog to
                    // return at least one node.
                    tv_meetingroom_add_roomarea.setText(nodeList.get(0).getName());
                    selectedOfficeArea = (AreaDto) nodeList.get(0).getBean();
                }
            });
        });
        // Choosing a company invalidates everything that depends on it: the department list is
        // reloaded, and the department and room administrators are cleared.
        ll_meetingroom_add_comp.setOnClickListener(v -> {
            Boxes.getInstance().getBox(0).add(new SelectMultilevelTreeDialog(
                            "选择所属公司",
                            baseCompanyDtoList, false, false,
                            10, true),
                    (result, piece) -> {
                        if(result == Result.OK) {
                            SelectMultilevelTreeDialog selectMultilevelTreeDialog =
                                    (SelectMultilevelTreeDialog)piece;
                            List<TreeNode> nodeList = selectMultilevelTreeDialog.getSelectedDatas();
                            tv_meetingroom_add_comp.setText(nodeList.get(0).getName());
                            selectedBaseCompany = (BaseCompanyDto) nodeList.get(0).getBean();
                            // Requests the departments of the newly chosen company; the department
                            // dialog only has that company's nodes after this load succeeds.
                            getBaseOrganizationUseCase.getBaseOrganizationList(false,
                                    selectedBaseCompany.getOrgId());
                            // Department and administrator are reset because the old choices may
                            // belong to another company; the member picker is scoped by the org
                            // and company ids.
                            tv_meetingroom_add_org.setText("");
                            selectedBaseOrganization = null;
                            // 清空会议室负责人数据
                            select_member_data.clear();
                            tv_meetingroom_add_roomadmin.setText("");
                        }
                    });
        });
        // Choosing a department also clears the administrators, since the member picker is opened
        // with this department's id.
        ll_meetingroom_add_org.setOnClickListener(v -> {
            Boxes.getInstance().getBox(0).add(new SelectMultilevelTreeDialog(
                            "选择所属部门",
                            organizationTreeNodeList, false,
                            false, 10, true),
                    (result, piece) -> {
                        if(result == Result.OK) {
                            SelectMultilevelTreeDialog selectMultilevelTreeDialog =
                                    (SelectMultilevelTreeDialog)piece;
                            List<TreeNode> nodeList = selectMultilevelTreeDialog.getSelectedDatas();
                            tv_meetingroom_add_org.setText(nodeList.get(0).getName());
                            selectedBaseOrganization = (BaseOrganizationDto) nodeList.get(0).getBean();
                            // 清空会议室负责人数据
                            select_member_data.clear();
                            tv_meetingroom_add_roomadmin.setText("");
                        }
                    });
        });
        // Opens the member picker, scoped by department and company and pre-filled with the
        // current selection, and copies its result back into select_member_data.
        ll_meetingroom_add_roomadmin.setOnClickListener(v -> {
            // -1 is passed for a department or company that has not been chosen.
            int orgId = selectedBaseOrganization == null ? -1: selectedBaseOrganization.getOrgId();
            int compId = selectedBaseCompany == null ? -1: selectedBaseCompany.getOrgId();
            // select_member_data is passed as the starting selection; the handler clears and
            // refills it only on OK, so cancelling keeps the previous administrators.
            Boxes.getInstance().getBox(0).add(new MeetingOrganizationMemberPiece(orgId, select_member_data,
                    true, compId, "会议室负责人"), (result, piece) -> {
                MeetingOrganizationMemberPiece rePiece = (MeetingOrganizationMemberPiece) piece;
                // The adapter check guards against reading a selection from a picker whose list
                // was never set up.
                if (result == Result.OK && rePiece.meetingOrganizationMemberAdapter != null) {
                    LinkedHashMap<String, SelectMemberModel> selectMemberDataList = rePiece.getSelectMemberList();
                    // The map is emptied before copying, so administrators deselected in the
                    // picker drop out.
                    select_member_data.clear();
                    String fuzeren = "";
                    if (selectMemberDataList != null && select_member_data != null) {
                        Iterator<Map.Entry<String, SelectMemberModel>> it = selectMemberDataList.entrySet().iterator();
                        while (it.hasNext()) {
                            Map.Entry<String, SelectMemberModel> entry = it.next();
                            SelectMemberModel model = entry.getValue();
                            // Each chosen member is copied into a new model with only id, name and
                            // phone, so later changes inside the picker do not reach this map.
                            SelectMemberModel selectedMember = new SelectMemberModel();
                            selectedMember.setUserId(model.getUserId());
                            selectedMember.setUserName(model.getUserName());
                            selectedMember.setUserPhone(model.getUserPhone());
                            select_member_data.put(model.getUserId(), selectedMember);
                            fuzeren += model.getUserName() + ",";
                        }
                        // Joins the names with commas and trims the last one; for example, two
                        // members give "A,B", and zero members give an empty text.
                        if (!TextUtils.isEmpty(fuzeren)) {
                            fuzeren = fuzeren.substring(0, fuzeren.length() - 1);
                        }
                        tv_meetingroom_add_roomadmin.setText(fuzeren);
                    }
                }
            });
        });
        // SelectFacilityDialog edits the selected flags of the shared models; on OK, the label is
        // rebuilt from those flags.
        ll_meetingroom_add_resource.setOnClickListener(v -> {
            Boxes.getInstance().getBox(0).add(new SelectFacilityDialog("选择会议室资源",
                            facilityModelList), (result, piece) -> {
                if(result == Result.OK) {
                    String names = "";
                    // Collects the names of the selected facilities in list order with trailing
                    // commas, then trims the final comma or clears the label when none are
                    // selected.
                    for(FacilityModel model: facilityModelList) {
                        if (model.isSelected()) {
                            names += model.getResourceName() + ",";
                        }
                    }
                    if(!TextUtils.isEmpty(names)) {
                        names = names.substring(0, names.length() - 1);
                        tv_meetingroom_add_resource.setText(names);
                    } else {
                        tv_meetingroom_add_resource.setText("");
                    }
                }
            });
        });
        // The minus and plus buttons parse the current text and write back one less or one more;
        // the TextWatcher then clamps the result, so pressing minus at 1 gives 0, which is reset
        // to 1.
        iv_meetingroom_add_usernum_sub.setOnClickListener(v -> {
            String numStr = et_meetingroom_add_usernum.getText().toString();
            int number = Integer.parseInt(numStr);
            et_meetingroom_add_usernum.setText((number - 1) + "");
        });
        iv_meetingroom_add_usernum_add.setOnClickListener(v -> {
            String numStr = et_meetingroom_add_usernum.getText().toString();
            int number = Integer.parseInt(numStr);
            et_meetingroom_add_usernum.setText((number + 1) + "");
        });
        // Keeps the capacity within 1 to maxMember after every edit; only afterTextChanged has
        // logic.
        et_meetingroom_add_usernum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty or non-positive input becomes "1". setText fires this watcher again, but
                // "1" passes both checks, so the re-entry stops there.
                if(TextUtils.isEmpty(s.toString()) || Integer.parseInt(s.toString()) <= 0) {
                    et_meetingroom_add_usernum.setText("1");
                } else {
                    // Values above the limit are replaced by 9999, which then passes on the
                    // re-entry.
                    if(Integer.parseInt(s.toString()) > maxMember) {
                        et_meetingroom_add_usernum.setText(maxMember + "");
                    }
                }
            }
        });
        // Opens the camera or gallery chooser; the chosen photo comes back later through
        // takePhoto.
        iv_meetingroom_add_addimg.setOnClickListener(v -> {
            showChooseTakePhotoType();
        });
        // Tapping an image opens a preview of its path, and the delete icon asks for confirmation
        // before removing it.
        repairWorkOrderAddImgAdapter.setOnImgClickListener(new RepairWorkOrderAddImgAdapter.OnImgClickListener() {
            @Override
            public void onClickImg(int position) {
                // Shows the local or directory-based path, not the uploaded URL, which bindData
                // and the upload result both set.
                Boxes.getInstance().getBox(0).add(new ShowRepairImgPiece(imgUploadDtoList.get(position).path));
            }

            @Override
            public void onClickDel(int position) {
                deleteSelectedPhoto(position);
            }
        });
        // Only the name, type and office area are required; company, department, administrators,
        // images and resources are optional in the request.
        tv_meetingroom_add_submit.setOnClickListener(v -> {
            if(TextUtils.isEmpty(et_meetingroom_add_roomname.getText().toString())) {
                ToastUtil.showNormalToast(getContext(), "请输入会议室名称");
                return;
            }
            // -1 means that neither the picker nor the edit-mode match has set a type.
            if(selectedRoomTypeIndex == -1) {
                ToastUtil.showNormalToast(getContext(), "请选择会议室类型");
                return;
            }
            if(selectedOfficeArea == null) {
                ToastUtil.showNormalToast(getContext(), "请选择所在办公区");
                return;
            }
            submitMeetingRoom();
        });
    }

    /**
     * Called through the take-photo port with a file path; it uploads that file right away, and
     * the upload port adds the result to the image list.
     */
    @Override
    public void takePhoto(String path) {
        RepairImgUploadRequest request = new RepairImgUploadRequest();
        request.file = new File(path);
        repairImgUploadUseCase.repairImgUpload(request);
    }

    /**
     * Unsubscribes from the take-photo port before normal teardown, so photos taken after this
     * piece closes are not delivered to it.
     */
    @Override
    public void onDestroy() {
        AppContext.takePhotoInputPort.removeOutput(this);
        super.onDestroy();
    }

    /**
     * Rebuilds the flat area list in depth-first pre-order; for example, A with children B (which
     * has child C) and D gives A, B, C, D. Each node keeps its parentId and the DTO as its bean.
     */
    private void buildOfficeAreaTree(List<AreaDto> list) {
        officeAreaTreeNodeList = new ArrayList<>();
        for (AreaDto dto : list) {
            officeAreaTreeNodeList.add(new TreeNode(dto.areaId, dto.parentId, dto.areaName, dto));
            buildOfficeAreaChildTree(dto);
        }
    }
    /**
     * Recurses through areaVos, appending each child right after its parent's subtree position.
     */
    private void buildOfficeAreaChildTree(AreaDto pDto) {
        for (AreaDto area : pDto.areaVos) {
            officeAreaTreeNodeList.add(new TreeNode(area.areaId, area.parentId, area.areaName, area));
            buildOfficeAreaChildTree(area);
        }
    }

    /**
     * Same pre-order flattening for companies, with children taken from getOrgList; the result
     * replaces baseCompanyDtoList.
     */
    private void buildBaseCompanyTree(List<BaseCompanyDto> list) {
        baseCompanyDtoList = new ArrayList<>();
        for (BaseCompanyDto dto : list) {
            baseCompanyDtoList.add(new TreeNode(dto.getOrgId(), dto.getParentId(), dto.getOrgName(), dto));
            buildBaseCompanyChildTree(dto);
        }
    }
    private void buildBaseCompanyChildTree(BaseCompanyDto pDto) {
        for (BaseCompanyDto area : pDto.getOrgList()) {
            baseCompanyDtoList.add(new TreeNode(area.getOrgId(), area.getParentId(), area.getOrgName(), area));
            buildBaseCompanyChildTree(area);
        }
    }

    /**
     * Same pre-order flattening for departments, replacing organizationTreeNodeList with the nodes
     * of the company just loaded.
     */
    private void buildBaseOrgTree(List<BaseOrganizationDto> list) {
        organizationTreeNodeList = new ArrayList<>();
        for (BaseOrganizationDto dto : list) {
            organizationTreeNodeList.add(new TreeNode(dto.getOrgId(), dto.getParentId(), dto.getOrgName(), dto));
            buildBaseOrgChildTree(dto);
        }
    }
    private void buildBaseOrgChildTree(BaseOrganizationDto pDto) {
        for (BaseOrganizationDto area : pDto.getOrgList()) {
            organizationTreeNodeList.add(new TreeNode(area.getOrgId(), area.getParentId(), area.getOrgName(), area));
            buildBaseOrgChildTree(area);
        }
    }

    /**
     * Returns the first non-null value in the map's iteration order, or null when the map is empty
     * or holds only null values.
     */
    private static SelectMemberModel getFirstOrNullValue(Map<String, SelectMemberModel> map) {
        for (Map.Entry<String, SelectMemberModel> entry : map.entrySet()) {
            SelectMemberModel obj = entry.getValue();
            if (obj != null) {
                return obj;
            }
        }
        return null;
    }

    /**
     * Both choices start MyTakePhotoActivity and differ only in the "flag" extra: 0 for the
     * camera, 1 for the gallery. The result returns through the take-photo port, not through this
     * piece.
     */
    private void showChooseTakePhotoType() {
        Boxes.getInstance().getBox(0).add(new ChooseTakePhotoTypePiece(new ChooseTakePhotoTypePiece.OnChooseTypeListener() {
            @Override
            public void chooseTakePhoto() {
                // 拍照
                Intent intent = new Intent(getContext(), MyTakePhotoActivity.class);
                intent.putExtra("flag", 0);
                getContext().startActivity(intent);
            }

            @Override
            public void chooseSelectPhoto() {
                // 从图片选择
                Intent intent = new Intent(getContext(), MyTakePhotoActivity.class);
                intent.putExtra("flag", 1);
                getContext().startActivity(intent);
            }
        }));
    }

    /**
     * Removes the image at the given position only after confirmation, shows the add button again
     * once fewer than three remain, and refreshes the adapter.
     */
    private void deleteSelectedPhoto(final int position) {
        Boxes.getInstance().getBox(0).add(new ConfirmPiece("确定删除该图片吗？"), (result, piece) -> {
            if(result == Result.OK) {
                // position is captured when the delete is tapped, so it refers to the list as it
                // was at that moment.
                imgUploadDtoList.remove(position);
                if (imgUploadDtoList.size() < 3) {
                    iv_meetingroom_add_addimg.setVisibility(View.VISIBLE);
                }
                repairWorkOrderAddImgAdapter.setList(imgUploadDtoList);
            }
        });
    }

    /**
     * Builds the request from the current selections and starts the add or update call. The submit
     * handler has already checked the name, the type index and the office area, which this method
     * dereferences without further checks.
     */
    private void submitMeetingRoom() {
        AddMeetingRoomRequest request = new AddMeetingRoomRequest();
        // The room id is sent only when editing, so the same request type serves both add and
        // update.
        if(!isAddRoom) {
            request.roomId = meetingRoomDto.roomId;
        }
        request.roomName = et_meetingroom_add_roomname.getText().toString();
        // Reads the type through selectedRoomTypeIndex, which the submit handler has ensured is
        // not -1.
        request.typeId = meetingRoomTypeDtoList.get(selectedRoomTypeIndex).roomTypeId;
        request.typeName = meetingRoomTypeDtoList.get(selectedRoomTypeIndex).typeName;
        // Company and department fields are left unset when nothing was chosen.
        if(selectedBaseCompany != null) {
            request.fromCompId = selectedBaseCompany.getOrgId();
            request.fromCompName = selectedBaseCompany.getOrgName();
        }
        if(selectedBaseOrganization != null) {
            request.orgId = selectedBaseOrganization.getOrgId();
            request.orgName = selectedBaseOrganization.getOrgName();
        }
        // The capacity text is kept as a positive number of at most 9999 by the TextWatcher.
        request.capacityNum = Integer.parseInt(et_meetingroom_add_usernum.getText().toString());
        // The area id is boxed with Integer.valueOf before assignment.
        request.areaId = Integer.valueOf(selectedOfficeArea.areaId);
        request.areaName = selectedOfficeArea.areaName;

        // 添加会议室图片数据
        if(imgUploadDtoList != null && imgUploadDtoList.size() > 0) {
            // The image list is created only when at least one image exists; otherwise roomImgList
            // stays at its default. Only each upload's URL is sent.
            request.roomImgList = new ArrayList<>();
            for(RepairImgUploadDto dto: imgUploadDtoList) {
                RoomImgDto roomImgDto = new RoomImgDto();
                roomImgDto.imgUrl = dto.url;
                request.roomImgList.add(roomImgDto);
            }
        }

        // Administrators are copied in insertion order into RoomUserDto entries; with no
        // administrators, roomUserList stays at its default.
        if (select_member_data.size() != 0) {
            request.roomUserList = new ArrayList<>();
            Iterator<Map.Entry<String, SelectMemberModel>> it = select_member_data.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, SelectMemberModel> entry = it.next();
                SelectMemberModel model = entry.getValue();
                RoomUserDto roomUserDto = new RoomUserDto();
                roomUserDto.userId = model.getUserId();
                roomUserDto.userName = model.getUserName();
                roomUserDto.userPhone = model.getUserPhone();
                request.roomUserList.add(roomUserDto);
            }
        }

        // Unlike the images and users, the resource list is always created, so it is sent empty
        // when no facility is selected.
        request.roomResourceList = new ArrayList<>();
        for (FacilityModel model : facilityModelList) {
            if (model.isSelected()) {
                RoomResourceDto dto = new RoomResourceDto();
                dto.resourceId = model.getResourceId();
                request.roomResourceList.add(dto);
            }
        }
        // isAddRoom tells the use case whether this is an add or an update.
        addMeetingRoomUseCase.addMeetingRoom(request, isAddRoom);
    }

    /**
     * Fills the edit-mode fields that need no server data: name, capacity, images and
     * administrators. The room type, area, company, department and resources are preselected by
     * their load callbacks instead.
     */
    private void bindData() {
        et_meetingroom_add_roomname.setText(meetingRoomDto.roomName);
        et_meetingroom_add_usernum.setText(meetingRoomDto.capacityNum + "");

        // Existing images are turned into upload results so that they display and resubmit like
        // new uploads.
        if (meetingRoomDto.roomImgList != null && meetingRoomDto.roomImgList.size() > 0) {
            imgUploadDtoList.clear();
            for (RoomImgDto dto : meetingRoomDto.roomImgList) {
                RepairImgUploadDto repairImgUploadDto = new RepairImgUploadDto();
                // path joins the directory and the image URL for preview, while url keeps only
                // imgUrl, which is what submitMeetingRoom sends back.
                repairImgUploadDto.path = dto.directory + dto.imgUrl;
                repairImgUploadDto.url = dto.imgUrl;
                imgUploadDtoList.add(repairImgUploadDto);
            }
            repairWorkOrderAddImgAdapter.setList(imgUploadDtoList);

            // Editing a room that already has three images starts with the add button hidden.
            if (imgUploadDtoList.size() >= 3) {// 上传了三张图片后，隐藏添加图片的加号
                iv_meetingroom_add_addimg.setVisibility(View.GONE);
            }
        }
        // Rebuilds the administrator map from the room's users, keyed by userId, and shows their
        // names joined by commas with the last comma trimmed.
        String fuzeren = "";
        if (meetingRoomDto.roomUserList != null && meetingRoomDto.roomUserList.size() > 0) {
            for (RoomUserDto roomUserDto : meetingRoomDto.roomUserList) {
                SelectMemberModel selectedMember = new SelectMemberModel();
                selectedMember.setUserId(roomUserDto.userId);
                selectedMember.setUserName(roomUserDto.userName);
                selectedMember.setUserPhone(roomUserDto.userPhone);
                select_member_data.put(roomUserDto.userId, selectedMember);
                fuzeren += roomUserDto.userName + ",";
            }
            if (!TextUtils.isEmpty(fuzeren)) {
                fuzeren = fuzeren.substring(0, fuzeren.length() - 1);
            }
            tv_meetingroom_add_roomadmin.setText(fuzeren);
        }
    }

    /**
     * Called by GetAreasPresenter when the area load starts; the dialog is kept so hideLoading can
     * remove it.
     */
    @Override
    public void showLoading(String text) {
        officeAreaLoadingDialog = new LoadingDialog(text);
        Boxes.getInstance().getBox(0).add(officeAreaLoadingDialog);
    }

    /**
     * Removes the area loading dialog if one was shown.
     */
    @Override
    public void hideLoading() {
        if (officeAreaLoadingDialog != null) {
            officeAreaLoadingDialog.remove();
        }
    }

    /**
     * Area load failures are only logged and shown in a toast; the area list stays empty.
     */
    @Override
    public void showErrorMessage(String message) {
        Logs.get().e("获取所在办公区数据失败：" + message);
        ToastCompat.makeText(getContext(),"获取所在办公区数据失败：" + message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Flattens the areas and, in edit mode, checks and selects the node whose id equals the room's
     * areaId, which fills the required area field.
     */
    @Override
    public void getAreasSucceed(List<AreaDto> areaDtoList) {
        buildOfficeAreaTree(areaDtoList);
        if(!isAddRoom) {
            for (TreeNode node : officeAreaTreeNodeList) {
                // Uses the same string-to-Integer comparison as the company and department
                // matches; without a match, selectedOfficeArea stays null and the user must choose
                // an area before submitting.
                if (Integer.valueOf(node.getId().toString()).equals(meetingRoomDto.areaId)) {
                    node.setChecked(true);
                    selectedOfficeArea = (AreaDto)node.getBean();
                    tv_meetingroom_add_roomarea.setText(selectedOfficeArea.areaName);
                    break;
                }
            }
        }
    }
}
