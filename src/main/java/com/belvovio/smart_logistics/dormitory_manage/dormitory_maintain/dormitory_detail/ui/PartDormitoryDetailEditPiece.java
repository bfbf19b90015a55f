/*
 * Drives a form screen that creates or edits one DormitoryMaintainDto, the working copy that every
 * picker, text watcher and network callback writes into. onCreateView runs initView, initData and
 * initEvent in that order: views are bound, use cases are created and the building, area, region
 * and class lists are requested, then click handlers are attached. The address and class pickers
 * open only after their source lists have loaded. updata redraws the form from the DTO on every
 * onShown and after a lock is picked. Submitting with the title 编辑合住 goes through editData,
 * possibly after lock unbind and bind calls; any other title goes through uploadData, which adds
 * the record and then opens RoomListPiece.
 */
package com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.dormitory_detail.ui;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.syvotro.android.block.Result;
import com.syvotro.android.block.ResultCallback;
import com.syvotro.android.block.ResultDataCallback;
import com.syvotro.android.block.gui.GuiPiece;
import com.syvotro.android.block.gui.singleton.Boxes;
import com.syvotro.android.image_loader.ImageLoader;
import com.belvovio.loading_dialog.LoadingDialog;
import com.belvovio.smart_logistics.AppContext;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.dormitory_manage.AreaRegionUtils;
import com.belvovio.smart_logistics.dormitory_manage.BannerItem;
import com.belvovio.smart_logistics.dormitory_manage.BannerViewFactory;
import com.belvovio.smart_logistics.dormitory_manage.PicEditPiece;
import com.belvovio.smart_logistics.dormitory_manage.area_config.dto.AreaConfigDto;
import com.belvovio.smart_logistics.dormitory_manage.area_config.dto.AreaConfigDtos;
import com.belvovio.smart_logistics.dormitory_manage.area_config.gateway.HttpGetAreaConfigGateway;
import com.belvovio.smart_logistics.dormitory_manage.area_config.interactor.GetAreaConfigOutputPort;
import com.belvovio.smart_logistics.dormitory_manage.area_config.usecase.GetAreaConfigUseCase;
import com.belvovio.smart_logistics.dormitory_manage.area_region.gateway.HttpGetAreaRegionGateway;
import com.belvovio.smart_logistics.dormitory_manage.area_region.interactor.GetAreaRegionOutputPort;
import com.belvovio.smart_logistics.dormitory_manage.area_region.interactor.GetAreaRegionUseCase;
import com.belvovio.smart_logistics.dormitory_manage.building_config.dto.BuildingConfigDto;
import com.belvovio.smart_logistics.dormitory_manage.building_config.dto.BuildingConfigDtos;
import com.belvovio.smart_logistics.dormitory_manage.building_config.dto.HostelHouseUserDto;
import com.belvovio.smart_logistics.dormitory_manage.building_config.gateway.HttpGetBuildingConfigGateway;
import com.belvovio.smart_logistics.dormitory_manage.building_config.interactor.GetBuildingConfigOutputPort;
import com.belvovio.smart_logistics.dormitory_manage.building_config.usecase.GetBuildingConfigUseCase;
import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.dormitory_detail.gateway.HttpAddDormitoryGateway;
import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.dormitory_detail.gateway.HttpEditDormitoryGateway;
import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.dormitory_detail.interactor.AddDormitoryOutputPort;
import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.dormitory_detail.interactor.EditDormitoryOutputPort;
import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.dormitory_detail.usecase.AddDormitoryUseCase;
import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.dormitory_detail.usecase.EditDormitoryUseCase;
import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.dormitory_list.dto.LockSetDto;
import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.dormitory_list.entity.DormitoryMaintainDto;
import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.get_hostelclass_list.dto.HostelClassDto;
import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.get_hostelclass_list.dto.HostelClassDtos;
import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.get_hostelclass_list.gateway.HttpGetHostelClassListGateway;
import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.get_hostelclass_list.interactor.GetHostelClassListOutputPort;
import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.get_hostelclass_list.interactor.GetHostelClassListRequest;
import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.get_hostelclass_list.interactor.GetHostelClassListUseCase;
import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.room_item_special.GetItemSpecialOutputPort;
import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.room_item_special.GetItemSpecialUseCase;
import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.room_item_special.HttpGetItemSpecialGateway;
import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.room_item_special.ItemSpecialDtos;
import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.room_item_special.RoomItemConfigPiece;
import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.rooms.entity.RoomDto;
import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.rooms.ui.RoomListPiece;
import com.belvovio.smart_logistics.dormitory_manage.entity.PickerEntity;
import com.belvovio.smart_logistics.dormitory_manage.houseparent_maintain.piece.ShowHouseUserListPiece;
import com.belvovio.smart_logistics.dormitory_manage.lock.SearchLockPiece;
import com.belvovio.smart_logistics.dormitory_manage.lock.bind_lock.BindLockGateway;
import com.belvovio.smart_logistics.dormitory_manage.lock.bind_lock.BindLockOutputPort;
import com.belvovio.smart_logistics.dormitory_manage.lock.bind_lock.BindLockUseCase;
import com.belvovio.smart_logistics.dormitory_manage.lock.unbind_lock.UnBindLockGateway;
import com.belvovio.smart_logistics.dormitory_manage.lock.unbind_lock.UnBindLockOutputPort;
import com.belvovio.smart_logistics.dormitory_manage.lock.unbind_lock.UnBindLockUseCase;
import com.belvovio.smart_logistics.util.BigDecimalUtil;
import com.belvovio.smart_logistics.util.CallUtil;
import com.belvovio.smart_logistics.util.CommonUtil;
import com.belvovio.smart_logistics.util.DensityUtils;
import com.belvovio.smart_logistics.util.InputFilterMinMax;
import com.belvovio.smart_logistics.util.Province;
import com.belvovio.smart_logistics.util.ToastCompat;
import com.belvovio.smart_logistics.util.ToastUtil;
import com.belvovio.smart_logistics.widget.ConfirmPiece;
import com.belvovio.smart_logistics.widget.LineBreakLayout;
import com.belvovio.smart_logistics.widget.LineBreakModel;
import com.belvovio.smart_logistics.widget.MyBattery;
import com.melvenex.canteen.executor.singleton.Executors;
import com.melvenex.canteen.log.singleton.Logs;

import ezy.ui.view.BannerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Extends GuiPiece, so it is shown by adding it to Boxes box 0 and is closed through remove; the
 * edit and add success paths close it with Result.OK and the DTO handed to their callbacks. The
 * fields hold three kinds of state: view references bound once in initView, source lists that the
 * use case callbacks fill, and the editable record dormitoryMaintainDto together with the lock
 * chosen during this session.
 */
public class PartDormitoryDetailEditPiece extends GuiPiece {


    private RelativeLayout layout_header_back;
    private TextView layout_header_title;
    private ImageView layout_header_home;
    private BannerView banner;
    /**
     * Shared by every use case port. The edit and add ports create a fresh dialog in
     * startRequesting, while the lock ports reuse whatever instance is stored here and create one
     * only when the field is still null. Every success and failure path removes it if it is
     * non-null, including the ports that never add it.
     */
    private LoadingDialog loadingDialog;
    private GetHostelClassListUseCase getHostelClassListUseCase;
    private GetAreaConfigUseCase getAreaConfigUseCase;
    private GetBuildingConfigUseCase getBuildingConfigUseCase;
    private EditDormitoryUseCase editDormitoryUseCase;
    private AddDormitoryUseCase addDormitoryUseCase;
    private GetItemSpecialUseCase getItemSpecialUseCase;
    private GetAreaRegionUseCase getAreaRegionUseCase;
    /**
     * Package-private, unlike the neighbouring view fields. The address and area texts also act as
     * preconditions: chooseArea checks the address text and chooseBuilding checks the area text
     * before they open.
     */
    TextView address_textview, area_textview, building_textview;
    private LineBreakLayout line_break_layout;
    /**
     * Holds the checked public goods from the last RoomItemConfigPiece result, copied with checked
     * set to false for display. It is cleared and refilled on every result, and an empty list
     * hides line_break_layout.
     */
    private List<LineBreakModel> lineBreakModelList1 = new ArrayList<>();
    private String title;
    private ConstraintLayout cl_add_building_piece_scan;
    private RelativeLayout room_items_lable;
    private RelativeLayout huxing_lable;
    private RelativeLayout louceng_lable;
    private TextView huxing_textview;
    private TextView louceng_textview;
    private TextView type_textview;
    private TextView confirm_bt;
    private EditText infoUnitNo_textview;
    private EditText infoRoomNo_textview;
    private EditText infoArea_textview;
    private TextView infoOtherLive_textview;
    private TextView class_textview;
    private ImageView wifi;
    private MyBattery dianliang;
    private ImageView icon;
    private TextView wangguan;
    private TextView name;
    private TextView phone;
    private ImageView call;
    private View user_container;
    private TextView tv_showmore;
    private View user_title;
    /**
     * Picker option lists, each created the first time its picker opens and reused after that. The
     * huxing and louceng lists are rebuilt when found empty, while options1Items and
     * options1ItemsFamily are rebuilt only when null.
     */
    private List<PickerEntity> options1Items;
    private List<PickerEntity> huxing1;
    private List<PickerEntity> huxing2;
    private List<PickerEntity> huxing3;
    private List<PickerEntity> loucengList1;
    private List<PickerEntity> loucengList2;
    private List<PickerEntity> loucengList3;
    private List<PickerEntity> options1ItemsFamily;
    private List<PickerEntity> listSex;
    /**
     * Null until the building config request succeeds, and replaced by each response.
     * chooseBuilding refuses to open while it is null or empty, and the picked index reads
     * straight from it.
     */
    private List<BuildingConfigDto> buildingConfigDtoList;
    private View icon_container;
    private TextView get_lock_pw_bt;
    private TextView des_lock_pw_bt;
    private TextView unbind_lock_bt;
    private TextView open_lock_bt;
    private TextView change_bind_lock_bt;
    private TextView ruzhuren;
    private List<HostelClassDto> hostelClassDtoList;
    private View pic_click;
    private View pic_click2;
    /**
     * Dormitory areas that match the chosen address, replaced by each area config response;
     * chooseArea reads the picked position straight from it.
     */
    private List<AreaConfigDto> list;
    private List<DormitoryMaintainDto.HqHostelImgInfoVo> hqHostelImgInfoVoList;
    /**
     * First level of the address picker. The region response replaces it, while dataList2 and
     * dataList3 are appended to in the same loop, so entry i of all three lists describes the same
     * province.
     */
    List<Province> dataList1 = new ArrayList<>();

    private List<RoomDto> roomDtoList;
    private BindLockUseCase bindLockUseCase;
    private List<List<Province.City>> dataList2 = new ArrayList<>();
    private UnBindLockUseCase unBindLockUseCase;

    private View cl;
    private View lock_id_container;
    private TextView lock_id;
    private View lock_wangguan_container;
    private View lock_pwd_container;
    private TextView lock_pwd;
    private View lock_bind_unbind_container;
    private TextView bind_unbind_title;
    private View lock_control_container;

    private TextView bind_lock_bt;

    /**
     * Lock chosen through SearchLockPiece during this session. When set, updata shows it instead
     * of the DTO's own first lock, and in edit mode the submit button calls bindLock or changeBind
     * before saving.
     */
    LockSetDto lockSetDto;
    DormitoryMaintainDto dormitoryMaintainDto;
    // Room number and area are copied from the DTO into their fields only on the first redraw.
    private boolean roomFieldsFilled;


    /**
     * Add-mode constructor. The DTO starts with hostelInfoOtherLive set to false, so updata shows
     * 不允许 from the start. The empty room list is handed to RoomListPiece once the add succeeds.
     */
    public PartDormitoryDetailEditPiece(String title) {
        this.title = title;
        this.dormitoryMaintainDto = new DormitoryMaintainDto();
        dormitoryMaintainDto.setHostelInfoOtherLive(false);
        roomDtoList = new ArrayList<>();
    }

    /**
     * Edit-mode constructor. The form works on the object returned by DormitoryMaintainDto.copy,
     * not on the argument. roomDtoList is stored as passed and is read only by the add success
     * path.
     */
    public PartDormitoryDetailEditPiece(String title, DormitoryMaintainDto dormitoryMaintainDto, List<RoomDto> roomDtoList) {
        this.title = title;
        this.dormitoryMaintainDto = DormitoryMaintainDto.copy(dormitoryMaintainDto);
        this.roomDtoList = roomDtoList;
    }

    @Override
    public int layout() {
        return R.layout.part_dormitory_detail_edit_piece;
    }

    @Override
    public boolean back() {
        return true;
    }

    @Override
    public void onCreateView(ViewGroup parent, Context context) {
        // The order matters. initData needs line_break_layout and banner, which initView binds,
        // and initEvent attaches handlers that call use cases created in initData. initEvent also
        // sets placeholder toasts on the address and class fields; chooseProvince and chooseClass
        // replace them when their responses arrive, so the real pickers take effect only when
        // those responses come in after initEvent has run.
        super.onCreateView(parent, context);
        initView();
        initData();
        initEvent();
    }

    private void initView() {
        // Sizes the top spacer to the status bar height so the header sits below the status bar.
        View view_main_top = findViewById(R.id.view_top);
        ViewGroup.LayoutParams params = view_main_top.getLayoutParams();
        params.height = DensityUtils.getStatusBarHeight(getContext());
        view_main_top.setLayoutParams(params);

        layout_header_back = (RelativeLayout) findViewById(R.id.layout_header_back);
        layout_header_back.setOnClickListener(v -> {
            // The back button closes the piece without a result; nothing in the working DTO is
            // sent.
            remove();
        });
        layout_header_title = (TextView) findViewById(R.id.layout_header_title);
        layout_header_title.setText(title);
        layout_header_home = (ImageView) findViewById(R.id.layout_header_home);
        // Home goes through AppContext.userTokenInvalidInputPort.goHome instead of closing only
        // this piece.
        layout_header_home.setOnClickListener(v -> AppContext.userTokenInvalidInputPort.goHome());
        pic_click = findViewById(R.id.pic_click);
        pic_click2 = findViewById(R.id.pic_click2);


        cl = findViewById(R.id.cl);
        icon_container = findViewById(R.id.icon_container);
        wifi = (ImageView) findViewById(R.id.wifi);
        dianliang = (MyBattery) findViewById(R.id.dianliang);
        lock_id_container = findViewById(R.id.lock_id_container);
        lock_id = (TextView) findViewById(R.id.lock_id);
        lock_wangguan_container = findViewById(R.id.lock_wangguan_container);
        wangguan = (TextView) findViewById(R.id.wangguan);
        lock_pwd_container = findViewById(R.id.lock_pwd_container);
        lock_pwd = (TextView) findViewById(R.id.lock_pwd);
        lock_bind_unbind_container = findViewById(R.id.lock_bind_unbind_container);
        bind_unbind_title = (TextView) findViewById(R.id.bind_unbind_title);
        bind_lock_bt = (TextView) findViewById(R.id.bind_lock_bt);
        change_bind_lock_bt = (TextView) findViewById(R.id.change_bind_lock_bt);
        lock_control_container = findViewById(R.id.lock_control_container);
        unbind_lock_bt = (TextView) findViewById(R.id.unbind_lock_bt);
        open_lock_bt = (TextView) findViewById(R.id.open_lock_bt);
        get_lock_pw_bt = (TextView) findViewById(R.id.get_lock_pw_bt);
        des_lock_pw_bt = (TextView) findViewById(R.id.des_lock_pw_bt);
        confirm_bt = (TextView) findViewById(R.id.confirm_bt);
        // Edit mode finishes on this screen, while add mode goes on into RoomListPiece after the
        // record is created, which is why there are two button labels.
        confirm_bt.setText("编辑合住".equals(title) ? "完成" : "下一步,完善房间信息");

        icon = (ImageView) findViewById(R.id.icon);
        name = (TextView) findViewById(R.id.name);
        phone = (TextView) findViewById(R.id.phone);
        call = (ImageView) findViewById(R.id.call);
        user_title = findViewById(R.id.user_title);
        user_container = findViewById(R.id.user_container);
        huxing_textview = (TextView) findViewById(R.id.huxing_textview);
        louceng_textview = (TextView) findViewById(R.id.louceng_textview);
        type_textview = (TextView) findViewById(R.id.type_textview);
        class_textview = (TextView) findViewById(R.id.class_textview);
        address_textview = (TextView) findViewById(R.id.address_textview);
        area_textview = (TextView) findViewById(R.id.area_textview);
        building_textview = (TextView) findViewById(R.id.building_textview);
        louceng_lable = (RelativeLayout) findViewById(R.id.louceng_lable);
        huxing_lable = (RelativeLayout) findViewById(R.id.huxing_lable);
        infoUnitNo_textview = (EditText) findViewById(R.id.infoUnitNo_textview);
        // Unit number, room number and area each get their own InputFilterMinMax, built with
        // bounds 0 and 9999999. setFilters replaces any filters that the layout set on these
        // fields.
        InputFilterMinMax withMinMax = new InputFilterMinMax(0.0F, 9999999.0F);
        infoUnitNo_textview.setFilters(new InputFilter[]{withMinMax});
        infoRoomNo_textview = (EditText) findViewById(R.id.infoRoomNo_textview);
        InputFilterMinMax withMinMax2 = new InputFilterMinMax(0.0F, 9999999.0F);
        infoRoomNo_textview.setFilters(new InputFilter[]{withMinMax2});
        infoOtherLive_textview = (TextView) findViewById(R.id.infoOtherLive_textview);
        infoArea_textview = (EditText) findViewById(R.id.infoArea_textview);
        InputFilterMinMax withMinMax3 = new InputFilterMinMax(0.0F, 9999999.0F);
        infoArea_textview.setFilters(new InputFilter[]{withMinMax3});
        ruzhuren = (TextView) findViewById(R.id.ruzhuren);
        cl_add_building_piece_scan = (ConstraintLayout) findViewById(R.id.cl_add_building_piece_scan);
        tv_showmore = (TextView) findViewById(R.id.tv_showmore);
        room_items_lable = (RelativeLayout) findViewById(R.id.room_items_lable);
        line_break_layout = (LineBreakLayout) findViewById(R.id.line_break_layout);
        banner = (BannerView) findViewById(R.id.pic);
        // BannerViewFactory builds the banner page views; the data comes later through setDataList
        // in initData and onPicClick.
        banner.setViewFactory(new BannerViewFactory());
    }

    private void initData() {
        //初始化标签(默认选中不选择)
        List<LineBreakModel> lineBreakModelList = new ArrayList<>();
        // Only goods of type 3 become labels here, all unchecked at first; goods of other types
        // stay in the DTO untouched.
        for (DormitoryMaintainDto.HqHostelGoodsInfoVo hqHostelGoodsInfoVo : dormitoryMaintainDto.getGoodsInfoVoList()) {
            if (hqHostelGoodsInfoVo.getGoodsType() == 3) {
                lineBreakModelList.add(new LineBreakModel(hqHostelGoodsInfoVo.getGoodsId(), hqHostelGoodsInfoVo.getGoodsName(), false));
            }
        }
        line_break_layout.setLables(lineBreakModelList, false, false);
        //初始化banner
        List<BannerItem> listPic = new ArrayList<>();
        // Image URLs are stored relative, so each banner item is prefixed with
        // AppContext.directory. With no images the banner gets an empty list, and updata hides it.
        if (dormitoryMaintainDto.getImgInfoVoList() != null && dormitoryMaintainDto.getImgInfoVoList().size() > 0) {
            for (int i = 0; i < dormitoryMaintainDto.getImgInfoVoList().size(); i++) {
                BannerItem item = new BannerItem();
                item.image = AppContext.directory + dormitoryMaintainDto.getImgInfoVoList().get(i).getImgInfoUrl();
                item.title = "";
                listPic.add(item);
            }
        }
        banner.setDataList(listPic);
        banner.start();
        //初始化物品
        getItemSpecialUseCase = new GetItemSpecialUseCase(new HttpGetItemSpecialGateway(), new GetItemSpecialOutputPort() {
            @Override
            public void startRequesting() {

            }

            @Override
            public void succeed(ItemSpecialDtos itemSpecialDtos, int type) {
                if (loadingDialog != null) loadingDialog.remove();
                if (itemSpecialDtos.list != null && itemSpecialDtos.list.size() > 0) {
                    if (type == 1) {
                        // The configuration piece receives a title, goods type 3, the DTO's
                        // current goods list and the fetched options; its onSucceed result is
                        // merged back into the DTO below.
                        Boxes.getInstance().getBox(0).add(new RoomItemConfigPiece("公共物品", 3, dormitoryMaintainDto.getGoodsInfoVoList(), itemSpecialDtos), new ResultDataCallback<List<LineBreakModel>>() {
                            @Override
                            public void onSucceed(List<LineBreakModel> data) {
                                // Walks backwards so that each removal shifts only entries that
                                // have already been visited. Example with types [3, 1, 3]: index 2
                                // is removed, index 1 is kept and index 0 is removed, leaving the
                                // single type 1 item.
                                for (int i = dormitoryMaintainDto.getGoodsInfoVoList().size() - 1; i >= 0; i--) {
                                    DormitoryMaintainDto.HqHostelGoodsInfoVo hqHostelGoodsInfoVo = dormitoryMaintainDto.getGoodsInfoVoList().get(i);
                                    if (hqHostelGoodsInfoVo.getGoodsType() == 3) {
                                        dormitoryMaintainDto.getGoodsInfoVoList().remove(i);
                                    }
                                }
                                // Checked labels are added back as type 3 goods with the label's
                                // id and title and a final constructor argument of 1. The DTO then
                                // holds exactly the checked public goods plus every good of
                                // another type.
                                for (LineBreakModel datum : data) {
                                    if (datum.isChecked()) {
                                        dormitoryMaintainDto.getGoodsInfoVoList().add(new DormitoryMaintainDto.HqHostelGoodsInfoVo(datum.getId(), datum.getTitle(), 3, 1));
                                    }
                                }
                                // The display list is rebuilt from the checked labels only and
                                // shown with checked set to false, the same way initData builds
                                // its unchecked labels.
                                lineBreakModelList1.clear();
                                for (LineBreakModel datum : data) {
                                    if (datum.isChecked()) {
                                        lineBreakModelList1.add(new LineBreakModel(datum.getId(), datum.getTitle(), false));
                                    }
                                }
                                // Visibility and labels change inside Executors.ui, so this view
                                // work runs through the UI executor whatever thread delivers the
                                // callback.
                                Executors.getInstance().ui(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (lineBreakModelList1.size() == 0) {
                                            line_break_layout.setVisibility(View.GONE);
                                        } else {
                                            line_break_layout.setVisibility(View.VISIBLE);
                                            line_break_layout.setLables(lineBreakModelList1, false, false);
                                        }
                                    }
                                });
                            }

                            @Override
                            public void onFailed(Object error) {

                            }

                            @Override
                            public void onCanceled() {

                            }

                            @Override
                            public void onDeleted(List<LineBreakModel> data) {

                            }
                        });
                    }
                } else {
                    // Empty or null results show a toast chosen by the request type: 1 for goods,
                    // 2 for special features.
                    if (type == 1)
                        ToastUtil.showNormalToast(getContext(), "暂无物品");
                    else if (type == 2)
                        ToastUtil.showNormalToast(getContext(), "暂无特色");
                }
            }

            @Override
            public void failed(String message) {
                if (loadingDialog != null) loadingDialog.remove();
                ToastCompat.makeText(getContext(), "请求失败：" + message, Toast.LENGTH_SHORT).show();
            }
        });
        //保存信息
        editDormitoryUseCase = new EditDormitoryUseCase(new HttpEditDormitoryGateway(), new EditDormitoryOutputPort() {
            @Override
            public void startRequesting() {
                loadingDialog = new LoadingDialog("请稍候");
                Boxes.getInstance().getBox(0).add(loadingDialog);
            }

            @Override
            public void editDormitorySucceed(DormitoryMaintainDto dormitoryMaintainDto) {
                if (loadingDialog != null) loadingDialog.remove();
                // The callback parameter shadows the field, so the piece closes with the DTO
                // passed to this callback and not with the working copy.
                PartDormitoryDetailEditPiece.this.remove(Result.OK, dormitoryMaintainDto);
                ToastCompat.makeText(getContext(), "保存成功", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void failed(String message) {
                if (loadingDialog != null) loadingDialog.remove();
                ToastCompat.makeText(getContext(), "请求失败：" + message, Toast.LENGTH_SHORT).show();
            }
        });
        //保存信息
        addDormitoryUseCase = new AddDormitoryUseCase(new HttpAddDormitoryGateway(), new AddDormitoryOutputPort() {
            @Override
            public void startRequesting() {
                loadingDialog = new LoadingDialog("请稍候");
                Boxes.getInstance().getBox(0).add(loadingDialog);
            }

            @Override
            public void addDormitorySucceed(DormitoryMaintainDto dormitoryMaintainDto) {
                if (loadingDialog != null) loadingDialog.remove();
                // After the record is created, RoomListPiece gets roomDtoList, the new
                // hostelInfoId and a layout label; shi 2, ting 1 and wei 1 give "2 室 1 厅 1 卫 ".
                // Whatever result RoomListPiece closes with, this piece then closes with Result.OK
                // and the added DTO.
                Boxes.getInstance().getBox(0).add(new RoomListPiece(roomDtoList, dormitoryMaintainDto.getHostelInfoId(), dormitoryMaintainDto.getHostelInfoShi() + " 室 " + dormitoryMaintainDto.getHostelInfoTing() + " 厅 " + dormitoryMaintainDto.getHostelInfoWei() + " 卫 "), new ResultCallback<GuiPiece>() {
                    @Override
                    public void onResult(Result result, GuiPiece piece) {
                        PartDormitoryDetailEditPiece.this.remove(Result.OK, dormitoryMaintainDto);
                    }
                });
            }

            @Override
            public void failed(String message) {
                if (loadingDialog != null) loadingDialog.remove();
                ToastCompat.makeText(getContext(), "请求失败：" + message, Toast.LENGTH_SHORT).show();
            }
        });
        //获取配置楼
        getBuildingConfigUseCase = new GetBuildingConfigUseCase(new HttpGetBuildingConfigGateway(), new GetBuildingConfigOutputPort() {
            @Override
            public void startRequesting() {

            }

            @Override
            public void succeed(BuildingConfigDtos data) {


                if (loadingDialog != null) loadingDialog.remove();
                buildingConfigDtoList = data.list;
            }

            @Override
            public void failed(String message) {
                if (loadingDialog != null) loadingDialog.remove();
                ToastCompat.makeText(getContext(), "请求失败：" + message, Toast.LENGTH_SHORT).show();
            }
        });
        getBuilddingList();
        //获取配置宿舍区域
        getAreaConfigUseCase = new GetAreaConfigUseCase(new HttpGetAreaConfigGateway(), new GetAreaConfigOutputPort() {
            @Override
            public void startRequesting() {

            }

            @Override
            public void succeed(AreaConfigDtos data) {
                if (loadingDialog != null) loadingDialog.remove();
                list = data.list;
            }

            @Override
            public void failed(String message) {
                if (loadingDialog != null) loadingDialog.remove();
                ToastCompat.makeText(getContext(), "请求失败：" + message, Toast.LENGTH_SHORT).show();
            }
        });
        getChooseArea();
        // On a non-empty response the address picker data is built: dataList1 comes from
        // AreaRegionUtils.createFilterAreaRegion, dataList2 gets each province's city list, and
        // dataList3 gets, for each province, the list of each city's area list. Only then does
        // chooseProvince set the real click handler; a null or empty response leaves the
        // placeholder toast in place.
        getAreaRegionUseCase = new GetAreaRegionUseCase(new HttpGetAreaRegionGateway(), new GetAreaRegionOutputPort() {
            @Override
            public void startRequesting() {

            }

            @Override
            public void succeed(List<AreaConfigDto> areaConfigDtoList) {
                if (areaConfigDtoList != null && areaConfigDtoList.size() > 0) {
                    dataList1 = AreaRegionUtils.createFilterAreaRegion(areaConfigDtoList);
                    for (Province p : dataList1) {
                        List<List<Province.Area>> areaListSmall = new ArrayList<>();
                        for (Province.City city : p.getCityList()) {
                            areaListSmall.add(city.getAreaList());
                        }
                        dataList2.add(p.getCityList());
                        dataList3.add(areaListSmall);
                    }
                    chooseProvince();
                }
            }

            @Override
            public void failed(String message) {
                Logs.get().e("请求所在区域数据失败：" + message);
                ToastUtil.showNormalToast(getContext(), "请求所在区域数据失败：" + message);
            }
        });
        getAreaRegionUseCase.getAreaRegionList(true);
        //分类
        getHostelClassListUseCase = new GetHostelClassListUseCase(new HttpGetHostelClassListGateway(), new GetHostelClassListOutputPort() {
            @Override
            public void startRequesting() {

            }

            @Override
            public void succeed(HostelClassDtos data) {
                if (data != null && data.list != null) {
                    hostelClassDtoList = new ArrayList<>();
                    hostelClassDtoList.addAll(data.list);
                    chooseClass();
                }
            }

            @Override
            public void failed(String message) {
                Logs.get().e("请求宿舍分类数据失败：" + message);
                ToastUtil.showNormalToast(getContext(), "请求宿舍分类数据失败：" + message);
            }
        });
        getHostelClassListUseCase.getHostelClassList(new GetHostelClassListRequest(1, 0));
    }


    private void initEvent() {
        // The search piece returns its matches in doorlockVoList, and only the first one is used.
        // An OK result with no matches sets lockSetDto back to null without a redraw; a match
        // calls updata so the lock rows appear at once.
        bind_lock_bt.setOnClickListener(v -> {
            Boxes.getInstance().getBox(0).add(new SearchLockPiece(), new ResultCallback<GuiPiece>() {
                @Override
                public void onResult(Result result, GuiPiece piece) {
                    if (result == Result.OK && piece instanceof SearchLockPiece) {
                        SearchLockPiece searchLockPiece = (SearchLockPiece) piece;
                        LockSetDto lockSetDto = null;
                        if (searchLockPiece.doorlockVoList != null && searchLockPiece.doorlockVoList.size() > 0) {
                            lockSetDto = searchLockPiece.doorlockVoList.get(0);
                        }
                        PartDormitoryDetailEditPiece.this.lockSetDto = lockSetDto;
                        if (PartDormitoryDetailEditPiece.this.lockSetDto != null) {
                            updata();
                        }
                    }

                }
            });
        });
        // Same flow as bind_lock_bt. The old lock is unbound only when the form is submitted, in
        // changeBind.
        change_bind_lock_bt.setOnClickListener(v -> {
            Boxes.getInstance().getBox(0).add(new SearchLockPiece(), new ResultCallback<GuiPiece>() {
                @Override
                public void onResult(Result result, GuiPiece piece) {
                    if (result == Result.OK && piece instanceof SearchLockPiece) {
                        SearchLockPiece searchLockPiece = (SearchLockPiece) piece;
                        LockSetDto lockSetDto = null;
                        if (searchLockPiece.doorlockVoList != null && searchLockPiece.doorlockVoList.size() > 0) {
                            lockSetDto = searchLockPiece.doorlockVoList.get(0);
                        }
                        PartDormitoryDetailEditPiece.this.lockSetDto = lockSetDto;
                        if (PartDormitoryDetailEditPiece.this.lockSetDto != null) {
                            updata();
                        }
                    }
                }
            });
        });
        call.setOnClickListener(v -> {
            // Dialling waits for an OK result from ConfirmPiece, then uses the mobile number of
            // the first house user, the same user that updata displays. The context is cast to
            // Activity for CallUtil.callPermission.
            Boxes.getInstance().getBox(0).add(new ConfirmPiece("确定拨打该电话吗？", 2), (result, piece) -> {
                if (result == Result.OK) {
                    //执行拨号
                    String userPhone = dormitoryMaintainDto.getHouseUserList().get(0).getHostelUserMobile();
                    CallUtil.callPermission((Activity) getContext(), userPhone);
                }
            });
        });
        // Submit routing. In edit mode with a newly picked lock: if the DTO holds no lock,
        // bindLock runs directly; otherwise changeBind unbinds the DTO's first lock and then binds
        // the new one. A successful bind then calls editData. Edit mode without a picked lock
        // saves at once, and any other title goes straight to uploadData with no lock calls.
        cl_add_building_piece_scan.setOnClickListener(v -> {
            if ("编辑合住".equals(title)) {
                if (lockSetDto != null) {
                    if (dormitoryMaintainDto.doorlockVoList == null || dormitoryMaintainDto.doorlockVoList.size() == 0) {
                        bindLock();
                    } else {
                        changeBind(dormitoryMaintainDto.doorlockVoList.get(0).lockId);
                    }
                } else {
                    editData();
                }
            } else {
                uploadData();
            }
        });
        pic_click.setOnClickListener(v -> {
            onPicClick();
        });
        pic_click2.setOnClickListener(v -> {
            onPicClick();
        });
        room_items_lable.setOnClickListener(v -> {
            // Requests the public goods options; the item-special port opens the configuration
            // piece when a non-empty result arrives.
            getItemSpecialUseCase.getItemSpecial(1);
        });
        // The unit number is written to the DTO on every change, and an empty field becomes an
        // empty string. Room number and area, by contrast, are read from their fields only at
        // submit time.
        infoUnitNo_textview.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable != null && editable.toString().length() > 0) {
                    dormitoryMaintainDto.setHostelInfoUnitNo(editable.toString());
                } else {
                    dormitoryMaintainDto.setHostelInfoUnitNo("");
                }
            }
        });
        building_textview.setOnClickListener(v -> {
            chooseBuilding();
        });
        louceng_lable.setOnClickListener(v -> {
            chooseLouceng();
        });
        huxing_lable.setOnClickListener(v -> {
            chooseHuxing();
        });
        // Placeholder until the region response arrives; chooseProvince then replaces this
        // listener.
        address_textview.setOnClickListener(v -> {
            ToastUtil.showNormalToast(getContext(), "正在获取所在区域数据，请稍候");
        });
        area_textview.setOnClickListener(v -> {
            chooseArea();
        });
        type_textview.setOnClickListener(v -> {
            chooseType();
        });
        // Placeholder until the class list arrives; chooseClass then replaces this listener.
        class_textview.setOnClickListener(v -> {
            ToastUtil.showNormalToast(getContext(), "正在获取宿舍分类数据，请稍候");
        });
        infoOtherLive_textview.setOnClickListener(v -> {
            chooseFamily();
        });
        ruzhuren.setOnClickListener(v -> {
            chooseSex();
        });
    }

    /**
     * Redraws the whole form from the DTO every time the piece is reported as shown.
     */
    @Override
    public void onShown() {
        super.onShown();
        updata();
    }

    /**
     * Sets the real class picker handler. The picker is rebuilt on every click from
     * hostelClassDtoList, and choosing an entry writes classId and className to the DTO and to the
     * field. Its custom layout wires only the close icon, which dismisses without applying, and
     * tapping outside does not cancel it.
     */
    private void chooseClass() {
        class_textview.setOnClickListener(v -> {
            if (hostelClassDtoList == null || hostelClassDtoList.size() == 0) {
                ToastUtil.showNormalToast(getContext(), "还未维护宿舍分类");
            } else {
                //条件选择器
                pvCustomOptionsClass = new OptionsPickerBuilder(getContext(), (options1, option2, options3, v1) -> {
                    dormitoryMaintainDto.setClassId(hostelClassDtoList.get(options1).classId);
                    dormitoryMaintainDto.setClassName(hostelClassDtoList.get(options1).className);
                    class_textview.setText(hostelClassDtoList.get(options1).className);
                }).setLayoutRes(R.layout.pickerview_custom_options, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        ImageView tvSubmit = (ImageView) v.findViewById(R.id.close);
                        TextView tvTitle = (TextView) v.findViewById(R.id.title);
                        tvTitle.setText("宿舍分类类型选择");
                        tvSubmit.setOnClickListener(v13 -> {
                            pvCustomOptionsClass.dismiss();
                        });
                    }
                })
                        .isDialog(false)
                        .setOutSideCancelable(false)
                        .build();
                pvCustomOptionsClass.setPicker(hostelClassDtoList);
                pvCustomOptionsClass.show();
            }
        });
    }

    /**
     * Unbinds the DTO's current lock before the newly picked lock is bound. The use case is
     * created on first use and reused after that. A successful unbind chains into bindLock, while
     * a failure shows the message and stops, so nothing is saved.
     */
    private void changeBind(String lockId) {
        if (unBindLockUseCase == null)
            unBindLockUseCase = new UnBindLockUseCase(new UnBindLockGateway(), new UnBindLockOutputPort() {
                @Override
                public void startRequesting() {
                    // Reuses the shared dialog instance when one exists instead of creating a new
                    // one, then adds it to box 0.
                    if (loadingDialog == null) loadingDialog = new LoadingDialog("请稍候");
                    Boxes.getInstance().getBox(0).add(loadingDialog);
                }

                @Override
                public void succeed() {
                    if (loadingDialog != null) loadingDialog.remove();
                    bindLock();
                }

                @Override
                public void failed(String message) {
                    if (loadingDialog != null) loadingDialog.remove();
                    ToastUtil.showNormalToast(getContext(), message);
                }
            });
        unBindLockUseCase.unbind(lockId);
    }

    /**
     * Binds the picked lock to this record, using hostelInfoId plus the lock code, gateway code
     * and gateway name from lockSetDto, so lockSetDto must be non-null; the submit handler calls
     * this only when it is. On success the save continues by title: editData for 编辑合住 and
     * uploadData otherwise.
     */
    private void bindLock() {
        if (bindLockUseCase == null)
            bindLockUseCase = new BindLockUseCase(new BindLockGateway(), new BindLockOutputPort() {
                @Override
                public void startRequesting() {
                    if (loadingDialog == null) loadingDialog = new LoadingDialog("请稍候");
                    Boxes.getInstance().getBox(0).add(loadingDialog);
                }

                @Override
                public void succeed(LockSetDto dto) {
                    if (loadingDialog != null) loadingDialog.remove();
                    if ("编辑合住".equals(title)) {
                        editData();
                    } else {
                        uploadData();
                    }
                }

                @Override
                public void failed(String message) {
                    if (loadingDialog != null) loadingDialog.remove();
                    ToastUtil.showNormalToast(getContext(), message);
                }
            });
        bindLockUseCase.bindLock(dormitoryMaintainDto.hostelInfoId, lockSetDto.lockCode, lockSetDto.gatewayCode, lockSetDto.gatewayName);
    }

    /**
     * Redraws the form from dormitoryMaintainDto and the lock state. Several fields are
     * overwritten only when the DTO holds a non-zero or non-empty value, so earlier text stays
     * through a redraw. Type, class, dormitory area, building and occupant group are always set.
     */
    final void updata() {
        if (dormitoryMaintainDto == null) return;
        // With no images the tap area pic_click is shown and the banner is hidden; with images the
        // banner is shown and pic_click2 becomes the tap area.
        if (dormitoryMaintainDto.imgInfoVoList == null || dormitoryMaintainDto.imgInfoVoList.size() == 0) {
            pic_click.setVisibility(View.VISIBLE);
            pic_click2.setVisibility(View.GONE);
            banner.setVisibility(View.GONE);
        } else {
            pic_click.setVisibility(View.GONE);
            pic_click2.setVisibility(View.VISIBLE);
            banner.setVisibility(View.VISIBLE);
        }
        // Layout text is drawn only when shi is non-zero; shi 3, ting 2 and wei 1 give "3 室 2 厅 1
        // 卫 ".
        if (dormitoryMaintainDto.getHostelInfoShi() != 0)
            huxing_textview.setText(dormitoryMaintainDto.getHostelInfoShi() + " 室 " + dormitoryMaintainDto.getHostelInfoTing() + " 厅 " + dormitoryMaintainDto.getHostelInfoWei() + " 卫 ");
        // Floor text needs a non-zero floor: elevator true, floor 5 and total 18 give "有电梯  5/18",
        // and the no-elevator prefix uses a single trailing space.
        if (dormitoryMaintainDto.getHostelInfoPlaceTotal() != 0)
            louceng_textview.setText((dormitoryMaintainDto.isHostelInfoElevator() ? ("有电梯  ") : ("无电梯 "))
                    + dormitoryMaintainDto.getHostelInfoPlaceTotal()
                    + "/" + dormitoryMaintainDto.getHostelInfoStoreyTotal());
        type_textview.setText(dormitoryMaintainDto.getHostelInfoTypeString());
        class_textview.setText(dormitoryMaintainDto.getClassName());

        // The address text is set only when a province name exists, and it joins province, city
        // and district names with "-".
        if (!TextUtils.isEmpty(dormitoryMaintainDto.getProvinceName())) {
            address_textview.setText(dormitoryMaintainDto.getProvinceName() + "-" + dormitoryMaintainDto.getCityName() + "-" + dormitoryMaintainDto.getDistrictName());
        }
        area_textview.setText(dormitoryMaintainDto.getHostelAreaName());
        building_textview.setText(dormitoryMaintainDto.getHostelHouseName());
        // Setting the unit number fires the initEvent text watcher, which writes the same value
        // back to the DTO.
        if (!TextUtils.isEmpty(dormitoryMaintainDto.getHostelInfoUnitNo()))
            infoUnitNo_textview.setText(dormitoryMaintainDto.getHostelInfoUnitNo());
        if (!roomFieldsFilled && !TextUtils.isEmpty(dormitoryMaintainDto.getHostelInfoRoomNo()))
            infoRoomNo_textview.setText(dormitoryMaintainDto.getHostelInfoRoomNo());
        if (dormitoryMaintainDto.isHostelInfoOtherLive() != null)
            infoOtherLive_textview.setText(dormitoryMaintainDto.isHostelInfoOtherLive() ? "允许" : "不允许");
        // Area is stored as the entered text times 100, as editData and uploadData compute it, and
        // is shown through CommonUtil.moneyFormat. Room number and area are filled only on the
        // first redraw, so later redraws keep what the user typed.
        if (!roomFieldsFilled && dormitoryMaintainDto.getHostelInfoArea() != 0)
            infoArea_textview.setText("" + CommonUtil.moneyFormat(dormitoryMaintainDto.getHostelInfoArea()));
        roomFieldsFilled = true;
        // Occupant group codes follow the indices from chooseSex: 0 shows 不限, 1 shows 男性, and
        // every other value shows 女性.
        if (dormitoryMaintainDto.getHostelInfoLive() == 0) ruzhuren.setText("不限");
        else if (dormitoryMaintainDto.getHostelInfoLive() == 1) ruzhuren.setText("男性");
        else ruzhuren.setText("女性");
        tv_showmore.setVisibility(View.GONE);
        // House user block: with no users it is hidden and the title click is dropped; with one
        // user it is shown with no title click; with two or more the more-hint also appears and
        // the title opens ShowHouseUserListPiece with the full list. Only the first user is drawn,
        // and an empty avatar URL leaves the previous image in place.
        if (dormitoryMaintainDto.getHouseUserList().size() == 0) {
            user_container.setVisibility(View.GONE);
            user_title.setOnClickListener(null);
        } else {
            user_container.setVisibility(View.VISIBLE);
            if (dormitoryMaintainDto.getHouseUserList().size() == 1) {
                user_title.setOnClickListener(null);
            } else {
                tv_showmore.setVisibility(View.VISIBLE);
                user_title.setOnClickListener(v -> Boxes.getInstance().getBox(0).add(new ShowHouseUserListPiece(dormitoryMaintainDto.getHouseUserList())));
            }
            HostelHouseUserDto houseUserDto = dormitoryMaintainDto.getHouseUserList().get(0);
            if (!TextUtils.isEmpty(houseUserDto.getHostelUserImgUrl()))
                ImageLoader.load(icon, AppContext.directory + houseUserDto.getHostelUserImgUrl());
            name.setText(houseUserDto.getHostelUserName());
            phone.setText(CommonUtil.hidePhone(houseUserDto.getHostelUserMobile()));
        }
        // A lock picked in this session takes precedence over the first lock saved in the DTO.
        LockSetDto dto = null;
        if (lockSetDto != null) {
            dto = lockSetDto;
        } else if (dormitoryMaintainDto.doorlockVoList != null && dormitoryMaintainDto.doorlockVoList.size() > 0) {
            dto = dormitoryMaintainDto.doorlockVoList.get(0);
        }
        // With a lock, the id and gateway rows are shown and the bind row offers only the change
        // button. The status icons appear only when battery is non-zero, with the Wi-Fi icon
        // following onlineStatus. The password and control rows stay hidden in both branches.
        if (dto != null) {
            lock_id_container.setVisibility(View.VISIBLE);
            lock_wangguan_container.setVisibility(View.VISIBLE);
            lock_pwd_container.setVisibility(View.GONE);
            lock_bind_unbind_container.setVisibility(View.VISIBLE);
            lock_control_container.setVisibility(View.GONE);
            if (dto.battery != 0) {
                icon_container.setVisibility(View.VISIBLE);
                wifi.setImageResource(dto.onlineStatus ? R.mipmap.ic_wifi_usable : R.mipmap.ic_wifi_unusable);
                dianliang.setBatteryValue(dto.battery);
            } else {
                icon_container.setVisibility(View.GONE);
            }
            bind_lock_bt.setVisibility(View.GONE);
            change_bind_lock_bt.setVisibility(View.VISIBLE);
            bind_unbind_title.setVisibility(View.GONE);

            lock_id.setText(dto.lockCode);
            wangguan.setText(dto.gatewayName);
        } else {
            // Without any lock, only the bind row remains, showing the bind button and its title.
            icon_container.setVisibility(View.GONE);
            lock_id_container.setVisibility(View.GONE);
            lock_wangguan_container.setVisibility(View.GONE);
            lock_pwd_container.setVisibility(View.GONE);
            lock_control_container.setVisibility(View.GONE);
            lock_bind_unbind_container.setVisibility(View.VISIBLE);

            bind_lock_bt.setVisibility(View.VISIBLE);
            change_bind_lock_bt.setVisibility(View.GONE);
            bind_unbind_title.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The image editor is seeded from hqHostelImgInfoVoList, which starts null, is filled from the
     * DTO's imgInfoVoList when the editor first opens, and then holds the edits in this piece.
     */
    private void onPicClick() {
        // The editor gets the stored relative URLs as they are, while the banner below prefixes
        // them with AppContext.directory.
        List<String> picList = new ArrayList<>();
        if (hqHostelImgInfoVoList == null) {
            hqHostelImgInfoVoList = new ArrayList<>();
            if (dormitoryMaintainDto.getImgInfoVoList() != null)
                hqHostelImgInfoVoList.addAll(dormitoryMaintainDto.getImgInfoVoList());
        }
        if (hqHostelImgInfoVoList.size() > 0) {
            for (DormitoryMaintainDto.HqHostelImgInfoVo hqHostelImgInfoVo : hqHostelImgInfoVoList) {
                picList.add(hqHostelImgInfoVo.getImgInfoUrl());
            }
        }
        // The editor's result replaces every image: each returned string becomes a new
        // HqHostelImgInfoVo for this hostelInfoId. The DTO is then set to the same list object, so
        // later edits here reach the DTO directly. The visibility of the image tap areas is not
        // refreshed here; it catches up on the next updata.
        Boxes.getInstance().getBox(0).add(new PicEditPiece(picList), new ResultDataCallback<List<String>>() {
            @Override
            public void onSucceed(List<String> data) {
                if (hqHostelImgInfoVoList == null) hqHostelImgInfoVoList = new ArrayList<>();
                hqHostelImgInfoVoList.clear();
                for (String datum : data) {
                    hqHostelImgInfoVoList.add(new DormitoryMaintainDto.HqHostelImgInfoVo(dormitoryMaintainDto.getHostelInfoId(), 0, 0, 1, datum, ""));
                }
                dormitoryMaintainDto.setImgInfoVoList(hqHostelImgInfoVoList);
                List<BannerItem> list = new ArrayList<>();
                if (dormitoryMaintainDto.getImgInfoVoList() != null && dormitoryMaintainDto.getImgInfoVoList().size() != 0) {
                    for (int i = 0; i < dormitoryMaintainDto.getImgInfoVoList().size(); i++) {
                        BannerItem item1 = new BannerItem();
                        item1.image = AppContext.directory + dormitoryMaintainDto.getImgInfoVoList().get(i).getImgInfoUrl();
                        item1.title = "";
                        list.add(item1);
                    }
                }
                banner.setDataList(list);
                banner.start();

            }

            @Override
            public void onFailed(Object error) {

            }

            @Override
            public void onCanceled() {

            }

            @Override
            public void onDeleted(List<String> data) {

            }
        });
    }

    /**
     * Saves in edit mode. Eight fields must be non-blank after trimming: area size, room number,
     * unit number, dormitory area, building, layout, floor and class. Otherwise a toast asks for
     * the required information and nothing is sent. Address, type and occupant group are not
     * checked here.
     */
    private void editData() {
        if (TextUtils.isEmpty(infoArea_textview.getText().toString().trim())
                || TextUtils.isEmpty(infoRoomNo_textview.getText().toString().trim())
                || TextUtils.isEmpty(infoUnitNo_textview.getText().toString().trim())
                || TextUtils.isEmpty(area_textview.getText().toString().trim())
                || TextUtils.isEmpty(building_textview.getText().toString().trim())
                || TextUtils.isEmpty(huxing_textview.getText().toString().trim())
                || TextUtils.isEmpty(louceng_textview.getText().toString().trim())
                || TextUtils.isEmpty(class_textview.getText().toString().trim())) {
            ToastCompat.makeText(getContext(), "请填写必要信息", Toast.LENGTH_LONG).show();
            return;
        }
        // When a lock was picked, the lock list is rebuilt as a single entry holding it.
        if (lockSetDto != null) {
            dormitoryMaintainDto.doorlockVoList = new ArrayList<>();
            dormitoryMaintainDto.doorlockVoList.add(lockSetDto);
        }
        // Mode 2 is set on both the edit path and the add path before sending.
        dormitoryMaintainDto.setHostelInfoMode(2);
        // The area text is multiplied by "100" through BigDecimalUtil.mul with a last argument of
        // 0, and the result is parsed with Integer.parseInt, which throws NumberFormatException if
        // the returned string is not a whole int.
        dormitoryMaintainDto.setHostelInfoArea(Integer.parseInt(BigDecimalUtil.mul(infoArea_textview.getText().toString().trim(), "100", 0)));
        // Room number is read from its field here because, unlike the unit number, that field has
        // no text watcher.
        dormitoryMaintainDto.setHostelInfoRoomNo(infoRoomNo_textview.getText().toString().trim());

        editDormitoryUseCase.editDormitory(dormitoryMaintainDto);
    }

    /**
     * Saves in add mode with a lighter check: only area size and room number must be non-blank.
     * Unlike editData, this always replaces doorlockVoList with a one-element list that holds the
     * current lockSetDto.
     */
    private void uploadData() {
        if (TextUtils.isEmpty(infoArea_textview.getText().toString().trim())
                || TextUtils.isEmpty(infoRoomNo_textview.getText().toString().trim())) {
            ToastCompat.makeText(getContext(), "请填写必要信息", Toast.LENGTH_LONG).show();
            return;
        }
        dormitoryMaintainDto.doorlockVoList = new ArrayList<>();
        dormitoryMaintainDto.doorlockVoList.add(lockSetDto);
        dormitoryMaintainDto.setHostelInfoMode(2);
        dormitoryMaintainDto.setHostelInfoArea(Integer.parseInt(BigDecimalUtil.mul(infoArea_textview.getText().toString().trim(), "100", 0)));
        dormitoryMaintainDto.setHostelInfoRoomNo(infoRoomNo_textview.getText().toString().trim());

        // On success the add port opens RoomListPiece instead of closing this piece directly.
        addDormitoryUseCase.addDormitory(dormitoryMaintainDto);
    }

    /**
     * Needs a chosen dormitory area and a loaded, non-empty building list. Picking a building
     * stores its id and name and takes over its house user list. It then redraws the user block
     * the way updata does and also toggles user_title visibility, which updata never changes.
     */
    public void chooseBuilding() {
        if (TextUtils.isEmpty(area_textview.getText().toString().trim())) {
            ToastCompat.makeText(getContext(), "请先选择宿舍区", Toast.LENGTH_LONG).show();
            return;
        }
        if (buildingConfigDtoList == null || buildingConfigDtoList.size() == 0) {
            ToastCompat.makeText(getContext(), "无可用宿舍楼", Toast.LENGTH_LONG).show();
            return;
        }
        //条件选择器
        pvCustomOptionsBuilding = new OptionsPickerBuilder(getContext(), new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                dormitoryMaintainDto.setHostelHouseId(buildingConfigDtoList.get(options1).getHostelHouseId());
                dormitoryMaintainDto.setHostelHouseName(buildingConfigDtoList.get(options1).getHostelHouseName());
                building_textview.setText(buildingConfigDtoList.get(options1).getHostelHouseName());
                dormitoryMaintainDto.setHouseUserList(buildingConfigDtoList.get(options1).getHouseUserList());
                tv_showmore.setVisibility(View.GONE);
                if (dormitoryMaintainDto.getHouseUserList().size() == 0) {
                    user_container.setVisibility(View.GONE);
                    user_title.setVisibility(View.GONE);
                } else {
                    user_container.setVisibility(View.VISIBLE);
                    user_title.setVisibility(View.VISIBLE);
                    if (dormitoryMaintainDto.getHouseUserList().size() == 1) {
                        user_title.setOnClickListener(null);
                    } else {
                        tv_showmore.setVisibility(View.VISIBLE);
                        user_title.setOnClickListener(v1 -> Boxes.getInstance().getBox(0).add(new ShowHouseUserListPiece(dormitoryMaintainDto.getHouseUserList())));
                    }
                    HostelHouseUserDto houseUserDto = dormitoryMaintainDto.getHouseUserList().get(0);
                    if (!TextUtils.isEmpty(houseUserDto.getHostelUserImgUrl()))
                        ImageLoader.load(icon, AppContext.directory + houseUserDto.getHostelUserImgUrl());
                    name.setText(houseUserDto.getHostelUserName());
                    phone.setText(CommonUtil.hidePhone(houseUserDto.getHostelUserMobile()));
                }
            }
        }).setLayoutRes(R.layout.pickerview_custom_options, new CustomListener() {
            @Override
            public void customLayout(View v) {
                ImageView tvSubmit = (ImageView) v.findViewById(R.id.close);
                TextView tvTitle = (TextView) v.findViewById(R.id.title);
                tvTitle.setText("朝向选择");
                // The confirm button calls returnData, which makes the picker pass the current
                // selection to the select listener before it is dismissed; the close icon only
                // dismisses.
                View ivCancel = v.findViewById(R.id.cl_add_area_piece_scan);
                tvSubmit.setOnClickListener(v12 -> {
                    pvCustomOptionsBuilding.dismiss();
                });
                ivCancel.setOnClickListener(v1 -> {
                    pvCustomOptionsBuilding.returnData();
                    pvCustomOptionsBuilding.dismiss();
                });
            }
        })
                .isDialog(false)
                .setOutSideCancelable(false)
                .build();
        pvCustomOptionsBuilding.setPicker(buildingConfigDtoList);
        pvCustomOptionsBuilding.show();
    }

    /**
     * The three lists are separate columns set with setNPicker: elevator (index 0 means no, 1
     * means yes) and two ranges of 99 floors each, starting at 1.
     */
    public void chooseLouceng() {
        if (loucengList1 == null || loucengList1.size() == 0) {
            loucengList1 = new ArrayList<>();
            loucengList1.add(new PickerEntity("无电梯"));
            loucengList1.add(new PickerEntity("有电梯"));
        }
        if (loucengList2 == null || loucengList2.size() == 0) {
            loucengList2 = new ArrayList<>();
            for (int i = 1; i < 100; i++) {
                loucengList2.add(new PickerEntity("在" + i + "层"));
            }
        }
        if (loucengList3 == null || loucengList3.size() == 0) {
            loucengList3 = new ArrayList<>();
            for (int i = 1; i < 100; i++) {
                loucengList3.add(new PickerEntity("共" + i + "层"));
            }
        }
        //条件选择器
        pvCustomOptionsLouceng = new OptionsPickerBuilder(getContext(), new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // Indices map to stored values: (1, 4, 17) gives elevator true, floor 5 and total
                // 18. The columns are not linked, so a floor above the total can be picked.
                dormitoryMaintainDto.setHostelInfoElevator(options1 != 0);
                dormitoryMaintainDto.setHostelInfoPlaceTotal(option2 + 1);
                dormitoryMaintainDto.setHostelInfoStoreyTotal(options3 + 1);
                louceng_textview.setText((dormitoryMaintainDto.isHostelInfoElevator() ? ("有电梯  ") : ("无电梯 "))
                        + dormitoryMaintainDto.getHostelInfoPlaceTotal()
                        + "/" + dormitoryMaintainDto.getHostelInfoStoreyTotal());
            }
        }).setLayoutRes(R.layout.pickerview_custom_options, new CustomListener() {
            @Override
            public void customLayout(View v) {
                ImageView tvSubmit = (ImageView) v.findViewById(R.id.close);
                TextView tvTitle = (TextView) v.findViewById(R.id.title);
                tvTitle.setText("楼层选择");
                View ivCancel = v.findViewById(R.id.cl_add_area_piece_scan);
                tvSubmit.setOnClickListener(v12 -> {
                    pvCustomOptionsLouceng.dismiss();
                });
                ivCancel.setOnClickListener(v1 -> {
                    pvCustomOptionsLouceng.returnData();
                    pvCustomOptionsLouceng.dismiss();
                });
            }
        })
                .isDialog(false)
                .setOutSideCancelable(false)
                .build();
        pvCustomOptionsLouceng.setNPicker(loucengList1, loucengList2, loucengList3);
        pvCustomOptionsLouceng.show();
    }

    /**
     * Pickers are rebuilt on every open and kept in fields because the custom-layout listeners
     * call dismiss and returnData through the field at click time, after build has assigned it.
     */
    private OptionsPickerView pvCustomOptionsHuxing, pvCustomOptionsLouceng,
            pvCustomOptionsSushequ, pvCustomOptionsSex,
            pvCustomOptionsBuilding, pvCustomOptionsType, pvCustomOptionsFamily;
    /**
     * These two are package-private, unlike the other pickers; both are built inside click
     * handlers that are set only after their data loads.
     */
    OptionsPickerView pvCustomOptionsProvince, pvCustomOptionsClass;

    /**
     * Each column lists 0 to 15, then 0室 is removed so that rooms start at 1. Rooms therefore
     * store the index plus 1, while halls and bathrooms store the index: (1, 1, 2) gives 2 室 1 厅 2
     * 卫. The guard checks only huxing1 because all three lists are built together.
     */
    public void chooseHuxing() {
        if (huxing1 == null || huxing1.size() == 0) {
            huxing1 = new ArrayList<>();
            huxing2 = new ArrayList<>();
            huxing3 = new ArrayList<>();
            for (int i = 0; i < 16; i++) {
                huxing1.add(new PickerEntity(i + "室"));
                huxing2.add(new PickerEntity(i + "厅"));
                huxing3.add(new PickerEntity(i + "卫"));
            }
            huxing1.remove(0);
        }
        //条件选择器
        pvCustomOptionsHuxing = new OptionsPickerBuilder(getContext(), new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                dormitoryMaintainDto.setHostelInfoShi(options1 + 1);
                dormitoryMaintainDto.setHostelInfoTing(option2);
                dormitoryMaintainDto.setHostelInfoWei(options3);
                huxing_textview.setText(((options1 + 1) + " 室 " + option2 + " 厅 " + options3 + " 卫 "));
            }
        }).setLayoutRes(R.layout.pickerview_custom_options, new CustomListener() {
            @Override
            public void customLayout(View v) {
                ImageView tvSubmit = (ImageView) v.findViewById(R.id.close);
                TextView tvTitle = (TextView) v.findViewById(R.id.title);
                tvTitle.setText("户型选择");
                View ivCancel = v.findViewById(R.id.cl_add_area_piece_scan);
                tvSubmit.setOnClickListener(v12 -> {
                    pvCustomOptionsHuxing.dismiss();
                });
                ivCancel.setOnClickListener(v1 -> {
                    pvCustomOptionsHuxing.returnData();
                    pvCustomOptionsHuxing.dismiss();
                });
            }
        })
                .isDialog(false)
                .setOutSideCancelable(false)
                .build();
        pvCustomOptionsHuxing.setNPicker(huxing1, huxing2, huxing3);
        pvCustomOptionsHuxing.show();
    }


    /**
     * Third level of the address picker: for each province, the list of each city's area list,
     * aligned index by index with dataList1 and dataList2.
     */
    private List<List<List<Province.Area>>> dataList3 = new ArrayList<>();

    /**
     * Sets the real address handler once region data is ready. The picker is rebuilt on each click
     * and links its three levels, so dataList2 and dataList3 must line up with dataList1.
     */
    public void chooseProvince() {
        address_textview.setOnClickListener(v -> {
            if (dataList1 == null || dataList1.size() == 0) {
                ToastUtil.showNormalToast(getContext(), "还未维护所在区域");
            } else {
                //条件选择器
                pvCustomOptionsProvince = new OptionsPickerBuilder(getContext(), new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        // A city-level pick, meaning a city name containing 全市 or 市市辖区 or a city
                        // with no areas, stores an empty district and shows a two-part text.
                        // Otherwise the district name is stored as well. In both branches all
                        // three codes are set to empty strings, and only names are kept.
                        if (dataList1.get(options1).getCityList().get(option2).getName().contains("全市") || dataList1.get(options1).getCityList().get(option2).getName().contains("市市辖区") || dataList1.get(options1).getCityList().get(option2).getAreaList() == null || dataList1.get(options1).getCityList().get(option2).getAreaList().size() == 0) {
                            dormitoryMaintainDto.setProvinceCode("");
                            dormitoryMaintainDto.setProvinceName(dataList1.get(options1).getName());
                            dormitoryMaintainDto.setCityCode("");
                            dormitoryMaintainDto.setCityName(dataList1.get(options1).getCityList().get(option2).getName());
                            dormitoryMaintainDto.setDistrictCode("");
                            dormitoryMaintainDto.setDistrictName("");
                            address_textview.setText(dataList1.get(options1).getName() + "-" + dataList1.get(options1).getCityList().get(option2).getName());
                        } else {
                            dormitoryMaintainDto.setProvinceCode("");
                            dormitoryMaintainDto.setProvinceName(dataList1.get(options1).getName());
                            dormitoryMaintainDto.setCityCode("");
                            dormitoryMaintainDto.setCityName(dataList1.get(options1).getCityList().get(option2).getName());
                            dormitoryMaintainDto.setDistrictCode("");
                            dormitoryMaintainDto.setDistrictName(dataList1.get(options1).getCityList().get(option2).getAreaList().get(options3).getName());
                            address_textview.setText(dataList1.get(options1).getName() + "-" + dataList1.get(options1).getCityList().get(option2).getName() + "-" + dataList1.get(options1).getCityList().get(option2).getAreaList().get(options3).getName());
                        }
                        // The dormitory area list is fetched again for the new address; the area
                        // and building already chosen in the DTO are left unchanged.
                        getChooseArea();
                    }
                }).setLayoutRes(R.layout.pickerview_custom_options, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        ImageView tvSubmit = (ImageView) v.findViewById(R.id.close);
                        TextView tvTitle = (TextView) v.findViewById(R.id.title);
                        tvTitle.setText("所在区域");
                        View ivCancel = v.findViewById(R.id.cl_add_area_piece_scan);
                        tvSubmit.setOnClickListener(v12 -> {
                            pvCustomOptionsProvince.dismiss();
                        });
                        ivCancel.setOnClickListener(v1 -> {
                            pvCustomOptionsProvince.returnData();
                            pvCustomOptionsProvince.dismiss();
                        });
                    }
                })
                        .isDialog(false)
                        .setOutSideCancelable(false)
                        .build();
                pvCustomOptionsProvince.setPicker(dataList1, dataList2, dataList3);
                pvCustomOptionsProvince.show();
            }
        });
    }


    /**
     * Needs a non-blank address and a non-empty area list. Picking an area resets the building id
     * to 0 and clears its name and text, then fetches buildings for the new area. The house user
     * list from an earlier building is kept.
     */
    public void chooseArea() {
        if (TextUtils.isEmpty(address_textview.getText().toString().trim())) {
            ToastCompat.makeText(getContext(), "请先选择所在区域", Toast.LENGTH_LONG).show();
            return;
        }
        if (list == null || list.size() == 0) {
            ToastCompat.makeText(getContext(), "无符合宿舍区域", Toast.LENGTH_LONG).show();
            return;
        }
        //条件选择器
        pvCustomOptionsSushequ = new OptionsPickerBuilder(getContext(), new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                dormitoryMaintainDto.setHostelAreaId(list.get(options1).getHostelAreaId());
                dormitoryMaintainDto.setHostelAreaName(list.get(options1).getHostelAreaName());
                area_textview.setText(list.get(options1).getHostelAreaName());
                dormitoryMaintainDto.setHostelHouseId(0);
                dormitoryMaintainDto.setHostelHouseName("");
                building_textview.setText("");
                getBuilddingList();
            }
        }).setLayoutRes(R.layout.pickerview_custom_options, new CustomListener() {
            @Override
            public void customLayout(View v) {
                ImageView tvSubmit = (ImageView) v.findViewById(R.id.close);
                TextView tvTitle = (TextView) v.findViewById(R.id.title);
                tvTitle.setText("宿舍区选择");
                View ivCancel = v.findViewById(R.id.cl_add_area_piece_scan);
                tvSubmit.setOnClickListener(v12 -> {
                    pvCustomOptionsSushequ.dismiss();
                });
                ivCancel.setOnClickListener(v1 -> {
                    pvCustomOptionsSushequ.returnData();
                    pvCustomOptionsSushequ.dismiss();
                });
            }
        })
                .isDialog(false)
                .setOutSideCancelable(false)
                .build();
        pvCustomOptionsSushequ.setPicker(list);
        pvCustomOptionsSushequ.show();
    }

    /**
     * Type is stored as the index plus 1: 宿舍 is 1, 公寓 is 2 and 值班房 is 3. updata later shows it
     * through getHostelInfoTypeString.
     */
    public void chooseType() {
        if (options1Items == null) {
            options1Items = new ArrayList<>();
            options1Items.add(new PickerEntity("宿舍"));
            options1Items.add(new PickerEntity("公寓"));
            options1Items.add(new PickerEntity("值班房"));
        }
        //条件选择器
        pvCustomOptionsType = new OptionsPickerBuilder(getContext(), new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                dormitoryMaintainDto.setHostelInfoType(options1 + 1);
                type_textview.setText((options1Items.get(options1).getPickerViewText()));
            }
        }).setLayoutRes(R.layout.pickerview_custom_options, new CustomListener() {
            @Override
            public void customLayout(View v) {
                ImageView tvSubmit = (ImageView) v.findViewById(R.id.close);
                TextView tvTitle = (TextView) v.findViewById(R.id.title);
                tvTitle.setText("宿舍类型选择");
                View ivCancel = v.findViewById(R.id.cl_add_area_piece_scan);
                tvSubmit.setOnClickListener(v12 -> {
                    pvCustomOptionsType.dismiss();
                });
                ivCancel.setOnClickListener(v1 -> {
                    pvCustomOptionsType.returnData();
                    pvCustomOptionsType.dismiss();
                });
            }
        })
                .isDialog(false)
                .setOutSideCancelable(false)
                .build();
        pvCustomOptionsType.setPicker(options1Items);
        pvCustomOptionsType.show();
    }

    /**
     * Index 1, 允许, stores true and index 0 stores false, matching the text that updata shows.
     */
    public void chooseFamily() {
        if (options1ItemsFamily == null) {
            options1ItemsFamily = new ArrayList<>();
            options1ItemsFamily.add(new PickerEntity("不允许"));
            options1ItemsFamily.add(new PickerEntity("允许"));
        }
        //条件选择器
        pvCustomOptionsFamily = new OptionsPickerBuilder(getContext(), new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                dormitoryMaintainDto.setHostelInfoOtherLive(options1 == 1);
                infoOtherLive_textview.setText(options1ItemsFamily.get(options1).getPickerViewText());
            }
        }).setLayoutRes(R.layout.pickerview_custom_options, new CustomListener() {
            @Override
            public void customLayout(View v) {
                ImageView tvSubmit = (ImageView) v.findViewById(R.id.close);
                TextView tvTitle = (TextView) v.findViewById(R.id.title);
                tvTitle.setText("是否家属同住");
                View ivCancel = v.findViewById(R.id.cl_add_area_piece_scan);
                tvSubmit.setOnClickListener(v12 -> {
                    pvCustomOptionsFamily.dismiss();
                });
                ivCancel.setOnClickListener(v1 -> {
                    pvCustomOptionsFamily.returnData();
                    pvCustomOptionsFamily.dismiss();
                });
            }
        })
                .isDialog(false)
                .setOutSideCancelable(false)
                .build();
        pvCustomOptionsFamily.setPicker(options1ItemsFamily);
        pvCustomOptionsFamily.show();
    }

    /**
     * The picked index is stored as it is, so 0, 1 and 2 line up with updata's mapping for
     * hostelInfoLive.
     */
    public void chooseSex() {
        if (listSex == null) listSex = new ArrayList<>();
        if (listSex.size() == 0) {
            listSex.add(new PickerEntity("不限"));
            listSex.add(new PickerEntity("男性"));
            listSex.add(new PickerEntity("女性"));
        }
        //条件选择器
        pvCustomOptionsSex = new OptionsPickerBuilder(getContext(), new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                dormitoryMaintainDto.setHostelInfoLive(options1);
                ruzhuren.setText(listSex.get(options1).getPickerViewText());
            }
        }).setLayoutRes(R.layout.pickerview_custom_options, new CustomListener() {
            @Override
            public void customLayout(View v) {
                ImageView tvSubmit = (ImageView) v.findViewById(R.id.close);
                TextView tvTitle = (TextView) v.findViewById(R.id.title);
                tvTitle.setText("入住人群选择");
                View ivCancel = v.findViewById(R.id.cl_add_area_piece_scan);
                tvSubmit.setOnClickListener(v12 -> {
                    pvCustomOptionsSex.dismiss();
                });
                ivCancel.setOnClickListener(v1 -> {
                    pvCustomOptionsSex.returnData();
                    pvCustomOptionsSex.dismiss();
                });
            }
        })
                .isDialog(false)
                .setOutSideCancelable(false)
                .build();
        pvCustomOptionsSex.setPicker(listSex);
        pvCustomOptionsSex.show();
    }

    /**
     * Builds the query from the address codes and names currently in the DTO and sends it with
     * leading arguments 0, 0 and a trailing true; the response handler in initData replaces list
     * with the result.
     */
    final void getChooseArea() {
        AreaConfigDto areaConfigDto = new AreaConfigDto();
        areaConfigDto.setProvinceCode(dormitoryMaintainDto.getProvinceCode());
        areaConfigDto.setProvinceName(dormitoryMaintainDto.getProvinceName());
        areaConfigDto.setCityCode(dormitoryMaintainDto.getCityCode());
        areaConfigDto.setCityName(dormitoryMaintainDto.getCityName());
        areaConfigDto.setDistrictCode(dormitoryMaintainDto.getDistrictCode());
        areaConfigDto.setDistrictName(dormitoryMaintainDto.getDistrictName());
        getAreaConfigUseCase.getCommuteTicketList(0, 0, areaConfigDto, true);
    }

    /**
     * Filters by dormitory area only, turning the numeric id into a string by concatenation, so 12
     * becomes "12". The response replaces buildingConfigDtoList.
     */
    private void getBuilddingList() {
        BuildingConfigDto buildingConfigDto = new BuildingConfigDto();
        buildingConfigDto.setHostelAreaId("" + dormitoryMaintainDto.getHostelAreaId());
        getBuildingConfigUseCase.getCommuteTicketList(0, 0, buildingConfigDto, true);
    }

}
