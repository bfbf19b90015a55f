/*
 * Form for creating or editing a dormitory building. On creation it requests the house-parent list
 * and the region tree. The region picker is wired only once the tree arrives, and each confirmed
 * region requests the hostel areas of that region. Every pick is written straight into
 * buildingConfigDto, which onShown reads back to fill the labels when editing; the confirm button
 * validates it and sends it to the add or edit use case. One set of startRequesting, succeed and
 * failed methods answers several output ports, showing and hiding one shared loading dialog.
 */
package com.belvovio.smart_logistics.dormitory_manage.building_config.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.syvotro.android.block.Result;
import com.syvotro.android.block.ResultDataCallback;
import com.syvotro.android.block.gui.GuiPiece;
import com.syvotro.android.block.gui.singleton.Boxes;
import com.belvovio.loading_dialog.LoadingDialog;
import com.belvovio.smart_logistics.AppContext;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.dormitory_manage.AreaRegionUtils;
import com.belvovio.smart_logistics.dormitory_manage.area_config.dto.AreaConfigDto;
import com.belvovio.smart_logistics.dormitory_manage.area_config.dto.AreaConfigDtos;
import com.belvovio.smart_logistics.dormitory_manage.area_config.gateway.HttpGetAreaConfigGateway;
import com.belvovio.smart_logistics.dormitory_manage.area_config.interactor.GetAreaConfigOutputPort;
import com.belvovio.smart_logistics.dormitory_manage.area_config.usecase.GetAreaConfigUseCase;
import com.belvovio.smart_logistics.dormitory_manage.area_region.gateway.HttpGetAreaRegionGateway;
import com.belvovio.smart_logistics.dormitory_manage.area_region.interactor.GetAreaRegionOutputPort;
import com.belvovio.smart_logistics.dormitory_manage.area_region.interactor.GetAreaRegionUseCase;
import com.belvovio.smart_logistics.dormitory_manage.building_config.dto.BuildingConfigDto;
import com.belvovio.smart_logistics.dormitory_manage.building_config.dto.HostelHouseUserDto;
import com.belvovio.smart_logistics.dormitory_manage.building_config.gateway.BuildingAddGateway;
import com.belvovio.smart_logistics.dormitory_manage.building_config.gateway.BuildingEditGateway;
import com.belvovio.smart_logistics.dormitory_manage.building_config.interactor.BuildingAddOutputPort;
import com.belvovio.smart_logistics.dormitory_manage.building_config.interactor.BuildingEditOutputPort;
import com.belvovio.smart_logistics.dormitory_manage.building_config.usecase.BuildingAddUsecase;
import com.belvovio.smart_logistics.dormitory_manage.building_config.usecase.BuildingEditUsecase;
import com.belvovio.smart_logistics.dormitory_manage.houseparent_maintain.dto.HouseParentMaintainDto;
import com.belvovio.smart_logistics.dormitory_manage.houseparent_maintain.gateway.HttpGetHouseParentMaintainGateway;
import com.belvovio.smart_logistics.dormitory_manage.houseparent_maintain.interactor.GetHouseParentMaintainOutputPort;
import com.belvovio.smart_logistics.dormitory_manage.houseparent_maintain.usecase.GetHouseParentMaintainUseCase;
import com.belvovio.smart_logistics.util.DensityUtils;
import com.belvovio.smart_logistics.util.Province;
import com.belvovio.smart_logistics.util.ToastCompat;
import com.belvovio.smart_logistics.util.ToastUtil;
import com.melvenex.canteen.log.singleton.Logs;

import java.util.ArrayList;
import java.util.List;

/**
 * 新增楼界面
 */
public class BuildingAddPiece extends GuiPiece implements BuildingAddOutputPort, GetAreaConfigOutputPort, GetHouseParentMaintainOutputPort, BuildingEditOutputPort {

    /**
     * Confirm button; its click validates the form and then submits it.
     */
    private View cl_add_building_piece_scan;
    private TextView choose_area;
    private TextView choose_sushe;
    TextView choose_houseparent;
    private EditText building_name;

    private LoadingDialog loadingDialog;

    private GetAreaConfigUseCase getAreaConfigUseCase;
    private GetHouseParentMaintainUseCase getHouseParentMaintainUseCase;

    /**
     * Hostel areas returned for the chosen region. It is null until loaded and is set back to null
     * on every region change, which makes the hostel-area picker refuse to open.
     */
    private List<AreaConfigDto> list;
    /**
     * All house parents that can be assigned, loaded once in onCreateView; the selector piece
     * chooses from this list.
     */
    private List<HouseParentMaintainDto> houseParentMaintainDtoList;
    //一级索引：省级
    private int selArea1Index = 0;
    //二级索引：市级
    private int selArea2Index = 0;
    //三级索引：等同于区县级
    private int selArea3Index = 0;
    /**
     * Index of the chosen hostel area in list, or -1 when none is chosen; every region change
     * resets it to -1.
     */
    private int selHostelAreaIndex = - 1;
    /**
     * House parents currently assigned. It is passed to the selector as the preselection and must
     * be non-empty before saving. When editing, it is filled once the house-parent list arrives.
     */
    List<HouseParentMaintainDto> selMaintainList = new ArrayList<>();

    private ImageView layout_header_home;
    private BuildingAddUsecase buildingAddUsecase;
    private BuildingEditUsecase buildingEditUsecase;
    private GetAreaRegionUseCase getAreaRegionUseCase;

    /**
     * The three picker columns are kept index-aligned: dataList2.get(i) holds the cities of
     * dataList1.get(i), and dataList3.get(i).get(j) holds the districts of city j in that
     * province.
     */
    private List<Province> dataList1 = new ArrayList<>();//一级
    private List<List<Province.City>> dataList2 = new ArrayList<>();//二级
    private List<List<List<Province.Area>>> dataList3 = new ArrayList<>();//三级

    /**
     * Form state shared by every picker callback and sent as is to the add or edit use case.
     */
    BuildingConfigDto buildingConfigDto;
    private String title;//新增楼只有新增的时候，用在了编辑页面当中了，毕竟公共页面
    /**
     * Edit constructor: the given object is stored by reference, so every selection made here is
     * written into the caller's object too.
     */
    public BuildingAddPiece (BuildingConfigDto buildingConfigDto, String title) {
        this.buildingConfigDto = buildingConfigDto;
        this.title = title;
    }
    /**
     * Create constructor: starts from a fresh BuildingConfigDto that the pickers fill in.
     */
    public BuildingAddPiece (String title) {
        this.buildingConfigDto = new BuildingConfigDto();
        this.title = title;
    }

    @Override
    public void onCreateView (ViewGroup parent, Context inflateContext) {
        super.onCreateView(parent, inflateContext);

        // Sizes the top spacer to the status bar height so the header is drawn below the status
        // bar.
        View view_main_top = findViewById(R.id.view_top);
        ViewGroup.LayoutParams layoutParamsTransmit = view_main_top.getLayoutParams();
        layoutParamsTransmit.height = DensityUtils.getStatusBarHeight(getContext());
        view_main_top.setLayoutParams(layoutParamsTransmit);

        layout_header_back = (RelativeLayout) findViewById(R.id.layout_header_back);
        layout_header_back.setOnClickListener(v -> {
            remove();
        });
        layout_header_title = (TextView) findViewById(R.id.layout_header_title);
        layout_header_title.setText(title);
        layout_header_home = (ImageView) findViewById(R.id.layout_header_home);
        layout_header_home.setOnClickListener(v -> {
            AppContext.userTokenInvalidInputPort.goHome();
        });
        building_name = (EditText) findViewById(R.id.building_name);

        cl_add_building_piece_scan = findViewById(R.id.cl_add_building_piece_scan);
        cl_add_building_piece_scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View v) {
                // Checks run in form order and stop at the first missing value: region, hostel
                // area, trimmed name, then at least one house parent.
                if (TextUtils.isEmpty(buildingConfigDto.getProvinceCode())) {
                    ToastUtil.showNormalToast(getContext(), "请选择所在区域");
                    return;
                }
                if (TextUtils.isEmpty(buildingConfigDto.getHostelAreaId())) {
                    ToastUtil.showNormalToast(getContext(), "请选择宿舍区");
                    return;
                }
                if (TextUtils.isEmpty(building_name.getText().toString().trim())) {
                    ToastUtil.showNormalToast(getContext(), "请输入宿舍楼名称");
                    return;
                }
                if(selMaintainList.size() == 0) {
                    ToastUtil.showNormalToast(getContext(), "请选择宿舍管理员");
                    return;
                }

                // Only the name is copied here; every other field was already written by the
                // pickers and the selector.
                buildingConfigDto.setHostelHouseName(building_name.getText().toString().trim());
                // The mode comes from the title text, not from the dto: only the exact title 新增宿舍楼
                // adds a building, and any other title edits.
                if("新增宿舍楼".equals(title)){
                    buildingAddUsecase.addBuilding(buildingConfigDto);
                }else {
                    buildingEditUsecase.editBuilding(buildingConfigDto);
                }
            }
        });
        choose_area = (TextView) findViewById(R.id.choose_area);
        choose_sushe = (TextView) findViewById(R.id.choose_sushe);
        choose_sushe.setOnClickListener(v -> {
            // Hostel areas depend on the region, so the region label text serves as the check that
            // a region was chosen; when editing, onShown fills it from the dto.
            if (TextUtils.isEmpty(choose_area.getText().toString().trim())) {
                ToastCompat.makeText(getContext(), "请先选择所在区域", Toast.LENGTH_LONG).show();
                return;
            }
            // list is null before the first response and between a region change and the
            // hostel-area response, so tapping too early shows this toast.
            if (this.list == null || this.list.size() == 0) {
                ToastCompat.makeText(getContext(), "无符合宿舍区域", Toast.LENGTH_LONG).show();
                return;
            }

            // options1 indexes list directly because the picker is given this.list as its only
            // column.
            OptionsPickerBuilder optionsPickerBuilder = new OptionsPickerBuilder(getContext(), (int options1, int options2, int option3, View v1) -> {
                selHostelAreaIndex = options1;
                // Appending an empty string turns the id into text, which the save check then
                // tests with isEmpty.
                buildingConfigDto.setHostelAreaId(list.get(options1).getHostelAreaId() + "");
                buildingConfigDto.setHostelAreaAddr(list.get(options1).getHostelAreaAddr());
                buildingConfigDto.setHostelAreaName(list.get(options1).getHostelAreaName());
                choose_sushe.setText(list.get(options1).getHostelAreaName());
            });
            // Reopens on the last chosen hostel area; the value is -1 while none has been chosen.
            optionsPickerBuilder.setSelectOptions(selHostelAreaIndex);
            optionsPickerBuilder.setTitleText("选择宿舍区");
            optionsPickerBuilder.setSubmitText("确定");
            optionsPickerBuilder.setCancelText("取消");
            optionsPickerBuilder.setTitleColor(getContext().getResources().getColor(R.color.textColor));
            optionsPickerBuilder.setCancelColor(getContext().getResources().getColor(R.color.textNormalColor));
            optionsPickerBuilder.setSubmitColor(getContext().getResources().getColor(R.color.colorPrimary));
            optionsPickerBuilder.setTextColorCenter(getContext().getResources().getColor(R.color.colorPrimary));
            optionsPickerBuilder.setContentTextSize(20);
            optionsPickerBuilder.setOutSideCancelable(true);
            OptionsPickerView pvOptions = optionsPickerBuilder.build();
            pvOptions.setPicker(this.list);
            pvOptions.show();
        });
        choose_houseparent = (TextView) findViewById(R.id.choose_houseparent);
        choose_houseparent.setOnClickListener(v -> {
            if (houseParentMaintainDtoList == null || houseParentMaintainDtoList.size() == 0) {
                ToastCompat.makeText(getContext(), "无符合宿舍管理员", Toast.LENGTH_LONG).show();
                return;
            }
            // The selector gets the full list and the current selection; its result arrives in
            // onSucceed below.
            SelectMaintainPiece piece = new SelectMaintainPiece(houseParentMaintainDtoList, selMaintainList);
            Boxes.getInstance().getBox(0).add(piece, new ResultDataCallback<List<HouseParentMaintainDto>>() {
                @Override
                public void onSucceed (List<HouseParentMaintainDto> result) {
                    // The returned list replaces the selection, and houseUserList is rebuilt from
                    // scratch so that removed house parents do not linger in the dto.
                    selMaintainList = result;
                    buildingConfigDto.setHouseUserList(new ArrayList<>());
                    for(HouseParentMaintainDto dto : selMaintainList){
                        HostelHouseUserDto hostelHouseUserDto = new HostelHouseUserDto();
                        hostelHouseUserDto.setHostelUserId(dto.getHostelUserId());
                        hostelHouseUserDto.setHostelUserImgUrl(dto.getHostelUserImgUrl());
                        hostelHouseUserDto.setHostelUserMobile(dto.getHostelUserMobile());
                        hostelHouseUserDto.setHostelUserName(dto.getHostelUserName());
                        hostelHouseUserDto.setHostelUserSex(dto.getHostelUserSex());
                        buildingConfigDto.getHouseUserList().add(hostelHouseUserDto);
                    }
                    if(buildingConfigDto.getHouseUserList() != null) {
                        // Joins names with commas and drops the trailing one: users A and B give
                        // A,B, and an empty selection clears the label.
                        String houseUserName = "";
                        for(HostelHouseUserDto hostelHouseUserDto : buildingConfigDto.getHouseUserList()){
                            houseUserName += hostelHouseUserDto.getHostelUserName() + ",";
                        }
                        if(!TextUtils.isEmpty(houseUserName)){
                            houseUserName = houseUserName.substring(0,houseUserName.length()-1);
                        }
                        choose_houseparent.setText(houseUserName);
                    }
                }

                // Failure, delete and cancel leave the current selection unchanged.
                @Override
                public void onFailed (Object error) {
                }

                @Override
                public void onDeleted (List<HouseParentMaintainDto> result) {
                }

                @Override
                public void onCanceled () {
                }
            });
        });

        // The use cases are built with this piece as their output port, so their results come back
        // through the startRequesting, succeed and failed overloads below.
        buildingAddUsecase = new BuildingAddUsecase(new BuildingAddGateway(), this);
        buildingEditUsecase = new BuildingEditUsecase(new BuildingEditGateway(), this);
        getHouseParentMaintainUseCase = new GetHouseParentMaintainUseCase(new HttpGetHouseParentMaintainGateway(), this);
        // Loads all assignable house parents at once; the result lands in
        // succeed(List<HouseParentMaintainDto>).
        getHouseParentMaintainUseCase.getParentMaintainList(null);
        //请求所在区域的接口
        getAreaRegionUseCase = new GetAreaRegionUseCase(new HttpGetAreaRegionGateway(), new GetAreaRegionOutputPort() {
            // This anonymous port keeps region loading apart from the shared callbacks: it shows
            // no loading dialog and reports failures with its own message.
            @Override
            public void startRequesting () {

            }

            @Override
            public void succeed (List<AreaConfigDto> result) {
                // A null or empty result leaves the region label without a click listener, so no
                // region can be picked.
                if (result != null && result.size() > 0) {
                    // The flat result is turned into a province tree, and the loop then splits
                    // that tree into the three aligned picker columns.
                    dataList1 = AreaRegionUtils.createFilterAreaRegion(result);
                    for (Province province : dataList1) {
                        List<List<Province.Area>> area3 = new ArrayList<>();
                        List<Province.City> area2 = province.getCityList();
                        for (Province.City city : area2) {
                            area3.add(city.getAreaList());
                        }
                        dataList2.add(province.getCityList());
                        dataList3.add(area3);
                    }
                    // Because the listener is attached only here, tapping the region label before
                    // the tree arrives does nothing.
                    bindAreaChoose();
                }
            }

            @Override
            public void failed (String message) {
                Logs.get().e("请求所在区域数据失败：" + message);
                ToastUtil.showNormalToast(getContext(), "请求所在区域数据失败：" + message);
            }
        });
        getAreaRegionUseCase.getAreaRegionList(false);
    }
    /**
     * Attaches the three-column region picker to the region label; it is called from the region
     * callback once data exists.
     */
    private void bindAreaChoose(){
        choose_area.setOnClickListener(v -> {
            // dataList1 can still be empty if the filter step returned no provinces.
            if(dataList1 == null || dataList1.size() == 0){
                ToastUtil.showNormalToast(getContext(), "还未维护宿舍区域，无法维护宿舍楼");
                return;
            }
            // Example: confirming indices (1, 0, 2) takes province 1, its city 0 and that city's
            // district 2. It stores their codes and names in the dto and shows the label
            // Province-City-District.
            OptionsPickerBuilder optionsPickerBuilder = new OptionsPickerBuilder(getContext(), (int options1, int options2, int option3, View v1) -> {
                selArea1Index = options1;
                selArea2Index = options2;
                selArea3Index = option3;

                Province province = dataList1.get(options1);
                Province.City city = province.getCityList().get(options2);
                Province.Area area = city.getAreaList().get(option3);
                buildingConfigDto.setProvinceCode(province.getCode());
                buildingConfigDto.setProvinceName(province.getName());
                buildingConfigDto.setCityCode(city.getCode());
                buildingConfigDto.setCityName(city.getName());
                buildingConfigDto.setDistrictCode(area.getCode());
                buildingConfigDto.setDistrictName(area.getName());
                choose_area.setText(buildingConfigDto.getProvinceName() + "-" +
                        buildingConfigDto.getCityName() + "-" +
                        buildingConfigDto.getDistrictName());
                // A region change drops the previously chosen hostel area and its list.
                selHostelAreaIndex = -1;
                buildingConfigDto.setHostelAreaId("");
                buildingConfigDto.setHostelAreaName("");
                choose_sushe.setText("");
                // Clearing list before the new request keeps the hostel picker closed until the
                // answer for the new region arrives, so an area of the old region cannot be
                // picked.
                list = null;
                getChooseArea();
            });
            // Reopens on the last confirmed province, city and district.
            optionsPickerBuilder.setSelectOptions(selArea1Index, selArea2Index, selArea3Index);
            optionsPickerBuilder.setTitleText("选择所在区域");
            optionsPickerBuilder.setSubmitText("确定");
            optionsPickerBuilder.setCancelText("取消");
            optionsPickerBuilder.setTitleColor(getContext().getResources().getColor(R.color.textColor));
            optionsPickerBuilder.setCancelColor(getContext().getResources().getColor(R.color.textNormalColor));
            optionsPickerBuilder.setSubmitColor(getContext().getResources().getColor(R.color.colorPrimary));
            optionsPickerBuilder.setTextColorCenter(getContext().getResources().getColor(R.color.colorPrimary));
            optionsPickerBuilder.setContentTextSize(20);
            optionsPickerBuilder.setOutSideCancelable(true);
            OptionsPickerView pvOptions = optionsPickerBuilder.build();
            pvOptions.setPicker(dataList1, dataList2, dataList3);
            pvOptions.show();
        });

    }
    /**
     * Requests the hostel areas of the region held in buildingConfigDto; succeed(AreaConfigDtos)
     * stores the answer.
     */
    private void getChooseArea () {
        //请求所选区域下的宿舍区
        if (getAreaConfigUseCase == null) {
            // The use case is created on first use and reused for later region changes.
            getAreaConfigUseCase = new GetAreaConfigUseCase(new HttpGetAreaConfigGateway(), BuildingAddPiece.this);
        }
        // The query carries only the region codes and names copied from the dto.
        AreaConfigDto areaConfigDto = new AreaConfigDto();
        areaConfigDto.setProvinceCode(buildingConfigDto.getProvinceCode());
        areaConfigDto.setProvinceName(buildingConfigDto.getProvinceName());
        areaConfigDto.setCityCode(buildingConfigDto.getCityCode());
        areaConfigDto.setCityName(buildingConfigDto.getCityName());
        areaConfigDto.setDistrictCode(buildingConfigDto.getDistrictCode());
        areaConfigDto.setDistrictName(buildingConfigDto.getDistrictName());
        getAreaConfigUseCase.getCommuteTicketList(0, 100, areaConfigDto, false);
    }

    /**
     * A non-zero hostelHouseId marks an existing building. Its labels are refilled from the dto
     * each time the piece is shown, which also picks up changes that the pickers and the selector
     * wrote into it.
     */
    @Override
    public void onShown () {
        super.onShown();
        if(buildingConfigDto.getHostelHouseId() != 0){//若是编辑，就需要赋值
            choose_area.setText(buildingConfigDto.getProvinceName() + "-" +
                    buildingConfigDto.getCityName() + "-" +
                    buildingConfigDto.getDistrictName());
            choose_sushe.setText(buildingConfigDto.getHostelAreaName());
            // The name is filled only when the field is empty, so showing the piece again keeps
            // what the user typed.
            if (building_name.getText().length() == 0) {
                building_name.setText(buildingConfigDto.getHostelHouseName());
            }
            if(buildingConfigDto.getHouseUserList() != null) {
                String houseUserName = "";
                for(HostelHouseUserDto hostelHouseUserDto : buildingConfigDto.getHouseUserList()){
                    houseUserName += hostelHouseUserDto.getHostelUserName() + ",";
                }
                if(!TextUtils.isEmpty(houseUserName)){
                    houseUserName = houseUserName.substring(0,houseUserName.length()-1);
                }
                choose_houseparent.setText(houseUserName);
            }
        }
        // Whenever a region is shown, its hostel areas are fetched again; when editing, this lets
        // the hostel picker work without choosing the region anew.
        if (!TextUtils.isEmpty(choose_area.getText().toString().trim())) {
            getChooseArea();
        }
    }

    @Override
    public int layout () {
        return R.layout.building_add_piece;
    }

    private TextView layout_header_title;
    private RelativeLayout layout_header_back;

    /**
     * Shared by every use case that takes this piece as its port. One dialog instance is created
     * on first use and added to the first box on each request.
     */
    @Override
    public void startRequesting () {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog("请稍候");
        }
        Boxes.getInstance().getBox(0).add(loadingDialog);
    }

    /**
     * House parents loaded: the list is stored and, when hostelHouseId is non-zero, every entry
     * whose hostelUserId equals that of a user already on the building is preselected, once per
     * matching user.
     */
    @Override
    public void succeed (List<HouseParentMaintainDto> result) {
        if (loadingDialog != null) {
            Boxes.getInstance().getBox(0).remove(loadingDialog);
        }
        houseParentMaintainDtoList = result;
        if(buildingConfigDto.getHostelHouseId() != 0){//若是编辑，就需要赋值了
            for(HouseParentMaintainDto houseParentMaintainDto : houseParentMaintainDtoList){
                for(HostelHouseUserDto hostelHouseUserDto : buildingConfigDto.getHouseUserList()){
                    if(hostelHouseUserDto.getHostelUserId().equals(houseParentMaintainDto.getHostelUserId())){
                        selMaintainList.add(houseParentMaintainDto);
                    }
                }
            }
        }
    }

    /**
     * Hostel areas for the chosen region arrive here; only the list is kept.
     */
    @Override
    public void succeed (AreaConfigDtos dtos) {
        if (loadingDialog != null) {
            Boxes.getInstance().getBox(0).remove(loadingDialog);
        }
        this.list = dtos.list;
    }

    /**
     * Add or edit finished: the dialog is hidden and the piece closes with Result.OK.
     */
    @Override
    public void succeed () {
        if (loadingDialog != null) {
            Boxes.getInstance().getBox(0).remove(loadingDialog);
        }
        remove(Result.OK);
    }

    /**
     * Add and edit failures both land here, so the toast does not say which request failed; the
     * form stays open with its values for another try.
     */
    @Override
    public void failed (String message) {
        if (loadingDialog != null) {
            Boxes.getInstance().getBox(0).remove(loadingDialog);
        }
        ToastCompat.makeText(getContext(), "请求失败：" + message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean back () {
        return true;
    }

}
