/*
 * Lets the user fill in or change one whole-dormitory record and send it to the server through an
 * add or an edit use case. onCreateView runs initView, initData and initEvent in that order. Views
 * are looked up first, then the use cases are built and the first area, building, region and class
 * requests start, then click and text listeners are attached. Every picker, child piece and text
 * watcher writes into the shared dormitoryMaintainDto, and updata repaints the views from that DTO
 * each time the piece is shown. The title picks the submit path, and a successful reply closes the
 * piece with Result.OK and the DTO the server returned.
 */
package com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.dormitory_detail.ui;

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
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.syvotro.android.block.Result;
import com.syvotro.android.block.ResultDataCallback;
import com.syvotro.android.block.gui.GuiPiece;
import com.syvotro.android.block.gui.singleton.Boxes;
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
import com.belvovio.smart_logistics.dormitory_manage.entity.PickerEntity;
import com.belvovio.smart_logistics.dormitory_manage.lock.SearchLockPiece;
import com.belvovio.smart_logistics.dormitory_manage.lock.bind_lock.BindLockGateway;
import com.belvovio.smart_logistics.dormitory_manage.lock.bind_lock.BindLockOutputPort;
import com.belvovio.smart_logistics.dormitory_manage.lock.bind_lock.BindLockUseCase;
import com.belvovio.smart_logistics.listener.DataSelectListener;
import com.belvovio.smart_logistics.util.BigDecimalUtil;
import com.belvovio.smart_logistics.util.CommonUtil;
import com.belvovio.smart_logistics.util.DensityUtils;
import com.belvovio.smart_logistics.util.InputFilterMinMax;
import com.belvovio.smart_logistics.util.Province;
import com.belvovio.smart_logistics.util.ToastCompat;
import com.belvovio.smart_logistics.util.ToastUtil;
import com.belvovio.smart_logistics.widget.LineBreakLayout;
import com.belvovio.smart_logistics.widget.LineBreakModel;
import com.belvovio.smart_logistics.widget.MyBattery;
import com.melvenex.canteen.log.singleton.Logs;

import ezy.ui.view.BannerView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * GuiPiece whose state is split three ways: the working DTO, lists fetched by the use cases, and
 * picker objects rebuilt on each open. The class list and the region data arrive asynchronously,
 * and each one swaps in the real click listener for its row when it lands. Until then, a tap on
 * that row only shows a waiting toast.
 */
public class WholeDormitoryDetailEditPiece extends GuiPiece {
    private TextView layout_header_title;
    private RelativeLayout layout_header_back;
    private ImageView layout_header_home;
    /**
     * Working record for the whole form. The one-argument constructor makes a fresh one, and the
     * edit constructor takes what DormitoryMaintainDto.copy returns for the caller's DTO. Both the
     * add and the edit request send this object. getChooseArea and getBuilddingList read their
     * filters from it, so its region and area fields must be set before those lists can match the
     * user's choice.
     */
    DormitoryMaintainDto dormitoryMaintainDto;
    /**
     * One dialog shared by every request. The add and edit ports create and add it only while the
     * field is null, and the bind-lock port adds it on each start. The success and failure
     * handlers of the item, building, area, add and edit use cases remove it when it exists. The
     * field keeps its object after remove.
     */
    private LoadingDialog loadingDialog;
    /**
     * Display labels for goods of type 1, opened as '房间物品'; lineBreakModelList2 does the same for
     * type 2, opened as '房间特色'. Both are seeded from the DTO in initData. Each time
     * RoomItemConfigPiece returns, they are cleared and rebuilt from the checked entries, and
     * every model is made with false as its third argument.
     */
    private List<LineBreakModel> lineBreakModelList1 = new ArrayList<>();
    private List<LineBreakModel> lineBreakModelList2 = new ArrayList<>();
    private String title;
    private GetItemSpecialUseCase getItemSpecialUseCase;
    private ConstraintLayout cl_add_building_piece_scan;
    /**
     * Formats the enable date shown in choose_time as year-month-day, while the DTO keeps the
     * value as epoch milliseconds. It uses the device's default time zone, so the shown day
     * follows local time.
     */
    private final DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
    private TextView confirm_bt;
    /**
     * These texts are set only by pickers or by updata. editData refuses to submit when the
     * layout, orientation, floor, class, area or building text is empty, so for the edit path
     * these texts also mark whether a choice was made.
     */
    private TextView type_textview, class_textview, area_textview, building_textview, chaoxiang_textview, zhouqi_textview, louceng_textview, huxing_textview
            , choose_time;
    /**
     * Free-typed amounts and the description. On submit, the trimmed text of the three number
     * fields is multiplied by 100 and parsed as an int, so the fields hold decimal strings while
     * the DTO holds hundredths.
     */
    private EditText zujin_textview, yajin_textview, infoArea_textview
            , fangjianmiaoshu;
    // Rent, deposit, area and description are copied from the DTO into their fields only on the
    // first redraw.
    private boolean typedFieldsFilled;

    /**
     * Unit and room numbers are copied into the DTO on every edit by the TextWatchers set up in
     * initEvent. When updata writes into these fields, those watchers fire and store the same
     * trimmed text back.
     */
    private EditText infoUnitNo_textview, infoRoomNo_textview;
    /**
     * Rows that open the item catalogue, the feature catalogue, and the floor, orientation and
     * layout pickers. For the layout, the row choose_huxing is the click target rather than
     * huxing_textview itself.
     */
    private RelativeLayout room_items_lable, special_layout, choose_louceng, choose_chaoxiang, choose_huxing;
    /**
     * Picker objects are rebuilt on every open. They are held in fields rather than locals because
     * the buttons inside each picker's custom layout refer back to the picker to dismiss it or to
     * call returnData.
     */
    OptionsPickerView pvCustomOptionsClass;
    private OptionsPickerView pvCustomOptionsType, pvCustomOptionsSushequ, pvCustomOptionsFamily, pvCustomOptionsChaoxiang,
            pvCustomOptionsBuilding, pvCustomOptionsZhouqi, pvCustomOptionsHuxing;
    /**
     * Option lists built on the first open of their picker and reused after that. The chosen index
     * plus one is the code written into the DTO.
     */
    private List<PickerEntity> chaoxiangList, zhouqiList;
    /**
     * Dormitory areas for the region the DTO held when getChooseArea last ran. Each successful
     * area-config reply replaces the list, and chooseArea indexes it with the picker's first
     * option.
     */
    private List<AreaConfigDto> list;
    private GetAreaConfigUseCase getAreaConfigUseCase;
    private AddDormitoryUseCase addDormitoryUseCase;
    private EditDormitoryUseCase editDormitoryUseCase;
    private BindLockUseCase bindLockUseCase;
    /**
     * onPicClick sets this to the DTO's own imgInfoVoList object. Clearing it in the picture
     * callback therefore also clears the DTO's list before the new entries are added.
     */
    private List<DormitoryMaintainDto.HqHostelImgInfoVo> hqHostelImgInfoVoList;
    /**
     * Fixed options for dormitory type and for the family-live choice. Each list is created once,
     * when it is still null.
     */
    private List<PickerEntity> options1Items, options1ItemsFamily;
    /**
     * Room, hall and bathroom columns for the layout picker, each built from 0 to 15. huxing1 then
     * has its zero entry removed.
     */
    private List<PickerEntity> huxing1, huxing2, huxing3;
    private GetBuildingConfigUseCase getBuildingConfigUseCase;
    /**
     * Buildings returned for the area id sent by getBuilddingList. It is null until the first
     * reply and replaced by each later one.
     */
    private List<BuildingConfigDto> buildingConfigDtoList;
    /**
     * Lock picked in SearchLockPiece during this session. While it is null, updata shows the first
     * lock stored in the DTO. Once set, it takes precedence in updata and goes into the lock list
     * on submit.
     */
    LockSetDto lockSetDto;
    private OptionsPickerView pvCustomOptionsSex, pvCustomOptionsLouceng;
    /**
     * The order of listSex matches the HostelInfoLive code, and the picked index is stored as is.
     * The three louceng lists are independent columns for elevator, current floor and total
     * floors.
     */
    private List<PickerEntity> listSex, loucengList1, loucengList2, loucengList3;
    /**
     * Cascade data for the region picker. Entry p of dataList2 holds the cities of province p in
     * dataList1, and entry [p][c] of dataList3 holds the districts of city c. One index triple
     * from the picker therefore addresses all three lists. dataList2 and dataList3 are appended to
     * in the same loop that walks dataList1.
     */
    List<Province> dataList1 = new ArrayList<>();
    private List<List<Province.City>> dataList2 = new ArrayList<>();
    private List<List<List<Province.Area>>> dataList3 = new ArrayList<>();
    private TextView ruzhuren, infoOtherLive_textview, address_textview;
    /**
     * Rebuilt on every tap of the address row once region data exists.
     */
    OptionsPickerView pvCustomOptionsProvince;

    private GetAreaRegionUseCase getAreaRegionUseCase;
    private GetHostelClassListUseCase getHostelClassListUseCase;
    /**
     * Classes from the last successful reply, copied into a new list. chooseClass reads it when
     * the row is tapped, not when the listener is installed.
     */
    private List<HostelClassDto> hostelClassDtoList;

    /**
     * Constructor for a new record. The fresh DTO starts with other-live set to false, so updata
     * shows '不允许' from the first draw; a null flag would leave that text untouched.
     */
    public WholeDormitoryDetailEditPiece(String title) {
        this.title = title;
        dormitoryMaintainDto = new DormitoryMaintainDto();
        dormitoryMaintainDto.setHostelInfoOtherLive(false);
    }

    /**
     * Constructor for editing. The piece works on what DormitoryMaintainDto.copy returns, and on
     * success the caller gets the server's DTO back through remove.
     */
    public WholeDormitoryDetailEditPiece(String title, DormitoryMaintainDto dormitoryMaintainDto) {
        this.title = title;
        this.dormitoryMaintainDto = DormitoryMaintainDto.copy(dormitoryMaintainDto);
    }


    @Override
    public int layout() {
        return R.layout.whole_dormitory_detail_edit_piece;
    }

    /**
     * Order matters. initData fills line_break_layout1, line_break_layout2 and banner, which
     * initView finds. initEvent attaches listeners that call the use cases initData creates.
     * Repainting from the DTO happens later, in onShown.
     */
    @Override
    public void onCreateView(ViewGroup parent, Context context) {
        super.onCreateView(parent, context);
        initView();
        initData();
        initEvent();
    }

    /**
     * Lock section views. updata switches their visibility depending on whether a lock is known,
     * and keeps the password and control rows hidden in both cases.
     */
    private View lock_id_container, lock_wangguan_container, lock_pwd_container, lock_bind_unbind_container, lock_control_container;
    private TextView wangguan, bind_unbind_title, bind_lock_bt, unbind_lock_bt, change_bind_lock_bt, open_lock_bt, get_lock_pw_bt, des_lock_pw_bt;
    /**
     * Battery gauge and wifi icon inside icon_container, filled from the lock that updata shows.
     */
    private MyBattery dianliang;
    private ImageView wifi;
    private TextView lock_id, lock_pwd;
    private View icon_container;
    private View cl;

    /**
     * Binds every view used later. Besides the lookups, it sets the header title, the submit
     * label, the input filters and the banner factory.
     */
    private void initView() {
        View view_main_top = findViewById(R.id.view_top);
        ViewGroup.LayoutParams params = view_main_top.getLayoutParams();
        // Sizes the top spacer to the status bar height in pixels from DensityUtils, so the header
        // sits below the status bar.
        params.height = DensityUtils.getStatusBarHeight(getContext());
        view_main_top.setLayoutParams(params);
        layout_header_back = findViewById(R.id.layout_header_back);
        // Back calls remove() with no result value, unlike the success paths, which pass Result.OK
        // and a DTO.
        layout_header_back.setOnClickListener(v -> {
            remove();
        });
        layout_header_title = findViewById(R.id.layout_header_title);
        layout_header_title.setText(title);
        layout_header_home = findViewById(R.id.layout_header_home);
        // Home goes through AppContext.userTokenInvalidInputPort.goHome, and nothing typed here is
        // saved on the way.
        layout_header_home.setOnClickListener(v -> AppContext.userTokenInvalidInputPort.goHome());
        pic_click = findViewById(R.id.pic_click);
        pic_click2 = findViewById(R.id.pic_click2);
        cl = findViewById(R.id.cl);
        icon_container = findViewById(R.id.icon_container);
        wifi = findViewById(R.id.wifi);
        dianliang = findViewById(R.id.dianliang);


        lock_id_container = findViewById(R.id.lock_id_container);
        lock_id = findViewById(R.id.lock_id);
        lock_wangguan_container = findViewById(R.id.lock_wangguan_container);
        wangguan = findViewById(R.id.wangguan);
        lock_pwd_container = findViewById(R.id.lock_pwd_container);
        lock_pwd = findViewById(R.id.lock_pwd);
        lock_bind_unbind_container = findViewById(R.id.lock_bind_unbind_container);
        bind_unbind_title = findViewById(R.id.bind_unbind_title);
        bind_lock_bt = findViewById(R.id.bind_lock_bt);
        change_bind_lock_bt = findViewById(R.id.change_bind_lock_bt);

        lock_control_container = findViewById(R.id.lock_control_container);
        unbind_lock_bt = findViewById(R.id.unbind_lock_bt);
        open_lock_bt = findViewById(R.id.open_lock_bt);
        get_lock_pw_bt = findViewById(R.id.get_lock_pw_bt);
        des_lock_pw_bt = findViewById(R.id.des_lock_pw_bt);
        confirm_bt = findViewById(R.id.confirm_bt);
        // The label follows the same title test that picks editData or uploadData on submit.
        // '编辑整房' shows '完成'; any other title shows '完成发布'.
        confirm_bt.setText("编辑整房".equals(title) ? "完成" : "完成发布");
        huxing_textview = findViewById(R.id.huxing_textview);
        chaoxiang_textview = findViewById(R.id.chaoxiang_textview);
        louceng_textview = findViewById(R.id.louceng_textview);
        zujin_textview = findViewById(R.id.zujin_textview);
        // Rent, deposit and area input go through InputFilterMinMax with bounds 0 and 9999999.
        // With that ceiling, the largest value times 100 is 999999900, which still fits in the int
        // that Integer.parseInt produces on submit.
        zujin_textview.setFilters(new InputFilter[]{new InputFilterMinMax(0.0f, 9999999.0f)});
        yajin_textview = findViewById(R.id.yajin_textview);
        yajin_textview.setFilters(new InputFilter[]{new InputFilterMinMax(0.0f, 9999999.0f)});
        type_textview = findViewById(R.id.type_textview);
        class_textview = findViewById(R.id.class_textview);
        address_textview = findViewById(R.id.address_textview);
        area_textview = findViewById(R.id.area_textview);
        ruzhuren = findViewById(R.id.ruzhuren);
        building_textview = findViewById(R.id.building_textview);
        infoUnitNo_textview = findViewById(R.id.infoUnitNo_textview);
        infoRoomNo_textview = findViewById(R.id.infoRoomNo_textview);
        infoOtherLive_textview = findViewById(R.id.infoOtherLive_textview);
        infoArea_textview = findViewById(R.id.infoArea_textview);
        infoArea_textview.setFilters(new InputFilter[]{new InputFilterMinMax(0.0f, 9999999.0f)});
        zhouqi_textview = findViewById(R.id.zhouqi_textview);
        choose_time = findViewById(R.id.choose_time);
        fangjianmiaoshu = findViewById(R.id.fangjianmiaoshu);
        line_break_layout1 = findViewById(R.id.line_break_layout1);
        line_break_layout2 = findViewById(R.id.line_break_layout2);
        banner = findViewById(R.id.pic);
        // BannerViewFactory builds the page views for the image lists set in initData and
        // onPicClick.
        banner.setViewFactory(new BannerViewFactory());
        room_items_lable = findViewById(R.id.room_items_lable);
        special_layout = findViewById(R.id.special_layout);
        choose_huxing = findViewById(R.id.choose_huxing);
        choose_chaoxiang = findViewById(R.id.choose_chaoxiang);
        choose_louceng = findViewById(R.id.choose_louceng);
        cl_add_building_piece_scan = findViewById(R.id.cl_add_building_piece_scan);

    }

    private LineBreakLayout line_break_layout1, line_break_layout2;
    private BannerView banner;

    /**
     * Creates every use case with its output port and starts the first loads. The building, area,
     * region and class requests begin here, while the item and feature catalogue is fetched only
     * on click. It also seeds the item labels, feature labels and banner from the DTO, which
     * updata does not do.
     */
    private void initData() {
        // One use case serves both catalogues. The int passed to getItemSpecial (1 for items, 2
        // for features) comes back as type in succeed and picks which editor opens.
        getItemSpecialUseCase = new GetItemSpecialUseCase(new HttpGetItemSpecialGateway(), new GetItemSpecialOutputPort() {
            @Override
            public void startRequesting() {

            }

            @Override
            public void succeed(ItemSpecialDtos itemSpecialDtos, int type) {
                // startRequesting adds no dialog for this request, so this removal clears a dialog
                // left open by an add, edit or bind-lock request, if there is one.
                if (loadingDialog != null) {
                    loadingDialog.remove();
                }
                // A null or empty catalogue skips the editor and shows a toast for that type
                // instead.
                if (itemSpecialDtos.list != null && itemSpecialDtos.list.size() > 0) {
                    switch (type) {
                        case 1:
                            // RoomItemConfigPiece gets the DTO's full goods list, with both types,
                            // plus the catalogue. Its success result is a list of models carrying
                            // checked flags.
                            Boxes.getInstance().getBox(0).add(new RoomItemConfigPiece("房间物品", 1, dormitoryMaintainDto.getGoodsInfoVoList(), itemSpecialDtos), new ResultDataCallback<List<LineBreakModel>>() {
                                @Override
                                public void onSucceed(List<LineBreakModel> data) {
                                    // Drops every existing type-1 entry before adding the checked
                                    // ones, so editing again replaces the entries rather than
                                    // duplicating them. The loop runs backwards so removal by
                                    // index does not shift unvisited items. For [A(1), B(1),
                                    // C(2)]: i=2 keeps C, i=1 removes B, i=0 removes A. A forward
                                    // loop would remove A, slide B to index 0 and skip it.
                                    for (int i = dormitoryMaintainDto.getGoodsInfoVoList().size() - 1; i >= 0; i--) {
                                        DormitoryMaintainDto.HqHostelGoodsInfoVo hqHostelGoodsInfoVo = dormitoryMaintainDto.getGoodsInfoVoList().get(i);
                                        if (hqHostelGoodsInfoVo.getGoodsType() == 1) {
                                            dormitoryMaintainDto.getGoodsInfoVoList().remove(i);
                                        }
                                    }
                                    for (LineBreakModel datum : data) {
                                        if (datum.isChecked()) {
                                            // Each checked model becomes a goods entry that keeps
                                            // its id and title, with type 1 and 1 as the last
                                            // argument.
                                            dormitoryMaintainDto.getGoodsInfoVoList().add(new DormitoryMaintainDto.HqHostelGoodsInfoVo(datum.getId(), datum.getTitle(), 1, 1));
                                        }
                                    }
                                    // The label list is rebuilt from the same checked models, so
                                    // the shown labels and the DTO's type-1 goods stay in step.
                                    lineBreakModelList1.clear();
                                    for (LineBreakModel datum : data) {
                                        if (datum.isChecked()) {
                                            lineBreakModelList1.add(new LineBreakModel(datum.getId(), datum.getTitle(), false));
                                        }
                                    }
                                    // An empty result hides the label row instead of showing an
                                    // empty layout.
                                    if (lineBreakModelList1.size() == 0) {
                                        line_break_layout1.setVisibility(View.GONE);
                                    } else {
                                        line_break_layout1.setVisibility(View.VISIBLE);
                                        line_break_layout1.setLables(lineBreakModelList1, false, false);
                                    }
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
                            break;
                        case 2:
                            // Same flow as case 1 for type-2 goods, writing into
                            // lineBreakModelList2 and line_break_layout2. Type-1 entries in the
                            // DTO are left alone.
                            Boxes.getInstance().getBox(0).add(new RoomItemConfigPiece("房间特色", 2, dormitoryMaintainDto.getGoodsInfoVoList(), itemSpecialDtos), new ResultDataCallback<List<LineBreakModel>>() {
                                @Override
                                public void onSucceed(List<LineBreakModel> data) {
                                    // Removes type-2 entries backwards, for the same index-shift
                                    // reason as the type-1 branch.
                                    for (int i = dormitoryMaintainDto.getGoodsInfoVoList().size() - 1; i >= 0; i--) {
                                        DormitoryMaintainDto.HqHostelGoodsInfoVo hqHostelGoodsInfoVo = dormitoryMaintainDto.getGoodsInfoVoList().get(i);
                                        if (hqHostelGoodsInfoVo.getGoodsType() == 2) {
                                            dormitoryMaintainDto.getGoodsInfoVoList().remove(i);
                                        }
                                    }
                                    for (LineBreakModel datum : data) {
                                        if (datum.isChecked()) {
                                            dormitoryMaintainDto.getGoodsInfoVoList().add(new DormitoryMaintainDto.HqHostelGoodsInfoVo(datum.getId(), datum.getTitle(), 2, 1));
                                        }
                                    }
                                    lineBreakModelList2.clear();
                                    for (LineBreakModel datum : data) {
                                        if (datum.isChecked()) {
                                            lineBreakModelList2.add(new LineBreakModel(datum.getId(), datum.getTitle(), false));
                                        }
                                    }
                                    if (lineBreakModelList2.size() == 0) {
                                        line_break_layout2.setVisibility(View.GONE);
                                    } else {
                                        line_break_layout2.setVisibility(View.VISIBLE);
                                        line_break_layout2.setLables(lineBreakModelList2, false, false);
                                    }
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
                            break;
                    }
                } else {
                    // A type other than 1 or 2 shows no toast at all.
                    switch (type) {
                        case 1:
                            ToastUtil.showNormalToast(getContext(), "暂无物品");
                            break;
                        case 2:
                            ToastUtil.showNormalToast(getContext(), "暂无特色");
                            break;
                    }

                }
            }

            @Override
            public void failed(String message) {
                // On failure the dialog is removed and the server message is toasted behind a
                // fixed prefix. The label rows stay as they were.
                if (loadingDialog != null) {
                    loadingDialog.remove();
                }
                ToastCompat.makeText(getContext(), "请求失败：" + message, Toast.LENGTH_SHORT).show();
            }
        });
        // Seeds the labels from the goods the DTO arrives with. Entries whose type is neither 1
        // nor 2 are not shown.
        for (DormitoryMaintainDto.HqHostelGoodsInfoVo hqHostelGoodsInfoVo : dormitoryMaintainDto.getGoodsInfoVoList()) {
            if (hqHostelGoodsInfoVo.getGoodsType() == 1) {
                lineBreakModelList1.add(new LineBreakModel(hqHostelGoodsInfoVo.getGoodsId(), hqHostelGoodsInfoVo.getGoodsName(), false));
            } else if (hqHostelGoodsInfoVo.getGoodsType() == 2) {
                lineBreakModelList2.add(new LineBreakModel(hqHostelGoodsInfoVo.getGoodsId(), hqHostelGoodsInfoVo.getGoodsName(), false));
            }
        }
        if (lineBreakModelList1.size() == 0) {
            line_break_layout1.setVisibility(View.GONE);
        } else {
            line_break_layout1.setVisibility(View.VISIBLE);
            line_break_layout1.setLables(lineBreakModelList1, false, false);
        }
        if (lineBreakModelList2.size() == 0) {
            line_break_layout2.setVisibility(View.GONE);
        } else {
            line_break_layout2.setVisibility(View.VISIBLE);
            line_break_layout2.setLables(lineBreakModelList2, false, false);
        }
        // Each banner item uses AppContext.directory followed by the stored relative URL. The URLs
        // in the DTO stay relative, which is also the form PicEditPiece receives. An empty list is
        // still handed to setDataList.
        List<BannerItem> listPic = new ArrayList<>();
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
        // Only stores the building list, which chooseBuilding reads at tap time. A failure leaves
        // the previous list in place.
        getBuildingConfigUseCase = new GetBuildingConfigUseCase(new HttpGetBuildingConfigGateway(), new GetBuildingConfigOutputPort() {
            @Override
            public void startRequesting() {

            }

            @Override
            public void succeed(BuildingConfigDtos buildingConfigDtos) {
                if (loadingDialog != null) {
                    loadingDialog.remove();
                }
                buildingConfigDtoList = buildingConfigDtos.list;
            }

            @Override
            public void failed(String message) {
                if (loadingDialog != null) {
                    loadingDialog.remove();
                }
                ToastCompat.makeText(getContext(), "请求失败：" + message, Toast.LENGTH_SHORT).show();
            }
        });
        // The first building load uses the area id the DTO holds now, so an edited record already
        // has its buildings when the user taps the building row.
        getBuilddingList();
        editDormitoryUseCase = new EditDormitoryUseCase(new HttpEditDormitoryGateway(), new EditDormitoryOutputPort() {
            @Override
            public void startRequesting() {
                // The dialog is created and added only if no dialog object exists yet.
                if (loadingDialog == null) {
                    loadingDialog = new LoadingDialog("正在请求数据");
                    Boxes.getInstance().getBox(0).add(loadingDialog);
                }
            }

            @Override
            public void editDormitorySucceed(DormitoryMaintainDto dormitoryMaintainDto) {
                if (loadingDialog != null) {
                    loadingDialog.remove();
                }
                // The parameter shadows the field, so the caller receives the DTO from the server
                // reply, not the working copy. The toast is shown after remove.
                remove(Result.OK, dormitoryMaintainDto);
                ToastCompat.makeText(getContext(), "保存成功", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void failed(String message) {
                if (loadingDialog != null) {
                    loadingDialog.remove();
                }
                ToastCompat.makeText(getContext(), "请求失败：" + message, Toast.LENGTH_SHORT).show();
            }
        });
        // The add path mirrors the edit path: same dialog handling, same close with Result.OK, and
        // its own success toast.
        addDormitoryUseCase = new AddDormitoryUseCase(new HttpAddDormitoryGateway(), new AddDormitoryOutputPort() {
            @Override
            public void startRequesting() {
                if (loadingDialog == null) {
                    loadingDialog = new LoadingDialog("正在请求数据");
                    Boxes.getInstance().getBox(0).add(loadingDialog);
                }
            }

            @Override
            public void addDormitorySucceed(DormitoryMaintainDto dormitoryMaintainDto) {
                if (loadingDialog != null) {
                    loadingDialog.remove();
                }
                remove(Result.OK, dormitoryMaintainDto);
                ToastCompat.makeText(getContext(), "录入成功", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void failed(String message) {
                if (loadingDialog != null) {
                    loadingDialog.remove();
                }
                ToastCompat.makeText(getContext(), "请求失败：" + message, Toast.LENGTH_SHORT).show();
            }
        });
        // Stores the area list for chooseArea. Each successful reply replaces it, so chooseArea
        // shows whichever reply arrived last.
        getAreaConfigUseCase = new GetAreaConfigUseCase(new HttpGetAreaConfigGateway(), new GetAreaConfigOutputPort() {
            @Override
            public void startRequesting() {

            }

            @Override
            public void succeed(AreaConfigDtos areaConfigDtos) {
                if (loadingDialog != null) {
                    loadingDialog.remove();
                }
                list = areaConfigDtos.list;
            }

            @Override
            public void failed(String message) {
                if (loadingDialog != null) {
                    loadingDialog.remove();
                }
                ToastCompat.makeText(getContext(), "请求失败：" + message, Toast.LENGTH_SHORT).show();
            }
        });
        // The first area load uses the region the DTO holds at this point.
        getChooseArea();
        // Region data drives the address picker. Until it arrives, address_textview keeps the
        // waiting-toast listener from initEvent, and chooseProvince replaces that listener only
        // after a non-empty reply.
        getAreaRegionUseCase = new GetAreaRegionUseCase(new HttpGetAreaRegionGateway(), new GetAreaRegionOutputPort() {
            @Override
            public void startRequesting() {
            }

            @Override
            public void succeed(List<AreaConfigDto> areaConfigDtoList) {
                if (areaConfigDtoList != null && areaConfigDtoList.size() > 0) {
                    // AreaRegionUtils.createFilterAreaRegion builds the province list from the
                    // flat reply. Each province carries its cities, and each city carries its
                    // areas.
                    dataList1 = AreaRegionUtils.createFilterAreaRegion(areaConfigDtoList);
                    // Walks each province once. Its city list goes into dataList2, and the area
                    // list of each of its cities goes into dataList3, keeping the three lists
                    // index-aligned with dataList1.
                    for (Province province : dataList1) {
                        List<List<Province.Area>> areaListSmall = new ArrayList<>();
                        for (Province.City city : province.getCityList()) {
                            areaListSmall.add(city.getAreaList());
                        }
                        dataList2.add(province.getCityList());
                        dataList3.add(areaListSmall);
                    }
                    chooseProvince();
                }
            }

            @Override
            public void failed(String message) {
                // Failure is logged and toasted. The address row keeps answering with the waiting
                // toast.
                Logs.get().e("请求所在区域数据失败：" + message);
                ToastUtil.showNormalToast(getContext(), "请求所在区域数据失败：" + message);
            }
        });
        getAreaRegionUseCase.getAreaRegionList(true);
        // The class list lets chooseClass swap the class row's placeholder listener for the real
        // picker. A reply whose list is null keeps the placeholder.
        getHostelClassListUseCase = new GetHostelClassListUseCase(new HttpGetHostelClassListGateway(), new GetHostelClassListOutputPort() {
            @Override
            public void startRequesting() {
            }

            @Override
            public void succeed(HostelClassDtos data) {
                if (data != null && data.list != null) {
                    // A new list is made and filled from the reply rather than keeping data.list
                    // itself.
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
        // Picking a lock records it in lockSetDto, repaints the lock section and sets
        // HostelInfoMode to 1. Nothing is sent until submit.
        bind_lock_bt.setOnClickListener(v -> {
            Boxes.getInstance().getBox(0).add(new SearchLockPiece(), new ResultDataCallback<LockSetDto>() {
                @Override
                public void onSucceed(LockSetDto data) {
                    lockSetDto = data;
                    updata();
                    dormitoryMaintainDto.setHostelInfoMode(1);
                }

                @Override
                public void onFailed(Object error) {

                }

                @Override
                public void onCanceled() {

                }

                @Override
                public void onDeleted(LockSetDto data) {

                }
            });
        });
        // Changing the lock goes through the same search piece but leaves HostelInfoMode as it is;
        // both submit paths set the mode to 1 anyway.
        change_bind_lock_bt.setOnClickListener(v -> {
            Boxes.getInstance().getBox(0).add(new SearchLockPiece(), new ResultDataCallback<LockSetDto>() {
                @Override
                public void onSucceed(LockSetDto data) {
                    lockSetDto = data;
                    updata();
                }

                @Override
                public void onFailed(Object error) {

                }

                @Override
                public void onCanceled() {

                }

                @Override
                public void onDeleted(LockSetDto data) {

                }
            });
        });
        // Both picture targets open the same editor. updata shows pic_click when there are no
        // images and pic_click2 when there are.
        findViewById(R.id.pic_click).setOnClickListener(v -> {
            onPicClick();
        });
        findViewById(R.id.pic_click2).setOnClickListener(v -> {
            onPicClick();
        });
        // A tap on the row only requests the catalogue. The editor opens from succeed once the
        // catalogue arrives, with 1 selecting items and 2 selecting features.
        room_items_lable.setOnClickListener(v -> {
            getItemSpecialUseCase.getItemSpecial(1);
        });
        special_layout.setOnClickListener(v -> {
            getItemSpecialUseCase.getItemSpecial(2);
        });
        // The date picker always opens on today, whatever date is stored. The chosen date is saved
        // as epoch milliseconds and shown through format.
        choose_time.setOnClickListener(v -> {
            showTimePicker(date -> {
                dormitoryMaintainDto.setHostelInfoEnableTime(date.getTime());
                choose_time.setText(format.format(date));
            }, "请选择日期", new Date());
        });
        type_textview.setOnClickListener(v -> {
            chooseType();
        });
        // Placeholder until the class list loads. chooseClass then installs the real listener on
        // this view.
        class_textview.setOnClickListener(v -> {
            ToastUtil.showNormalToast(getContext(), "正在获取宿舍分类数据，请稍候");
        });
        infoOtherLive_textview.setOnClickListener(v -> {
            chooseFamily();
        });
        address_textview.setOnClickListener(v -> {
            ToastUtil.showNormalToast(getContext(), "正在获取所在区域数据，请稍候");
        });
        area_textview.setOnClickListener(v -> {
            chooseArea();
        });
        ruzhuren.setOnClickListener(v -> {
            chooseSex();
        });
       choose_huxing.setOnClickListener(v->{
           chooseHuxing();
       });
        zhouqi_textview.setOnClickListener(v -> {
            chooseZhouqi();
        });
       choose_chaoxiang.setOnClickListener(v->{
           chooseChaoxaing();
       });
        choose_louceng.setOnClickListener(v -> {
            chooseLouceng();
        });
        // Submit stores the trimmed description first. Then '编辑整房' goes to editData and any other
        // title goes to uploadData, and each of those validates before sending.
        cl_add_building_piece_scan.setOnClickListener(v -> {
            dormitoryMaintainDto.setHostelInfoDesc(fangjianmiaoshu.getText().toString().trim());
            if ("编辑整房".equals(title)) {
                editData();
            } else {
                uploadData();
            }

        });
        building_textview.setOnClickListener(v -> {
            chooseBuilding();
        });
        // Keeps the DTO's unit number equal to the trimmed text after each change, and stores ""
        // when the field is emptied.
        infoUnitNo_textview.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {


            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable != null && editable.toString().length() > 0) {
                    dormitoryMaintainDto.setHostelInfoUnitNo(editable.toString().trim());
                } else {
                    dormitoryMaintainDto.setHostelInfoUnitNo("");
                }
            }
        });
        infoRoomNo_textview.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // TextUtils.isEmpty treats null and zero length alike. A non-empty value is
                // trimmed before storing, and an emptied field stores "".
                if (!TextUtils.isEmpty(s)) {
                    dormitoryMaintainDto.setHostelInfoRoomNo(s.toString().trim());
                } else {
                    dormitoryMaintainDto.setHostelInfoRoomNo("");
                }


            }
        });
    }

    /**
     * Installs the real class listener. Each tap builds a fresh picker from hostelClassDtoList,
     * and an empty list only shows a toast.
     */
    private void chooseClass() {
        class_textview.setOnClickListener(v -> {
            if (hostelClassDtoList != null && hostelClassDtoList.size() != 0) {
                // options1 indexes hostelClassDtoList directly. The id and name go into the DTO,
                // and the name into the row.
                pvCustomOptionsClass = new OptionsPickerBuilder(getContext(), (options1, option2, options3, v1) -> {
                    dormitoryMaintainDto.setClassId(hostelClassDtoList.get(options1).classId);
                    dormitoryMaintainDto.setClassName(hostelClassDtoList.get(options1).className);
                    class_textview.setText(hostelClassDtoList.get(options1).className);

                }).setLayoutRes(R.layout.pickerview_custom_options, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        // In the shared custom layout, the view held in tvSubmit (R.id.close) only
                        // dismisses. The view held in ivCancel (cl_add_area_piece_scan) calls
                        // returnData, which hands the current wheel position to the select
                        // listener above, and then dismisses. Every picker below is wired the same
                        // way.
                        ImageView tvSubmit = v.findViewById(R.id.close);
                        TextView title = v.findViewById(R.id.title);
                        title.setText("房间分类");
                        View ivCancel = v.findViewById(R.id.cl_add_area_piece_scan);

                        tvSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pvCustomOptionsClass.dismiss();
                            }
                        });

                        ivCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pvCustomOptionsClass.returnData();

                                pvCustomOptionsClass.dismiss();
                            }
                        });
                    }
                })
                        .isDialog(false)
                        .setOutSideCancelable(false)
                        .build();
                // A single column. The picker is built with isDialog(false) and
                // setOutSideCancelable(false), so a tap outside does not close it; only the two
                // layout buttons do.
                pvCustomOptionsClass.setPicker(hostelClassDtoList);
                pvCustomOptionsClass.show();
            } else {
                ToastUtil.showNormalToast(getContext(), "还未维护宿舍分类");

            }

        });
    }

    private View pic_click, pic_click2;

    /**
     * Opens the picture editor on the current relative URLs. On success it rebuilds the DTO's
     * image list, the banner, and the visibility of the picture targets.
     */
    private void onPicClick() {
        List<String> picList = new ArrayList<>();
        // Points at the DTO's own list, and size() is called on it straight away, so imgInfoVoList
        // must be non-null here.
        hqHostelImgInfoVoList = dormitoryMaintainDto.imgInfoVoList;
        if (hqHostelImgInfoVoList.size() > 0) {
            for (DormitoryMaintainDto.HqHostelImgInfoVo hqHostelImgInfoVo : hqHostelImgInfoVoList) {
                picList.add(hqHostelImgInfoVo.getImgInfoUrl());
            }
        }
        // PicEditPiece receives relative URLs, and the strings it returns are stored as given.
        Boxes.getInstance().getBox(0).add(new PicEditPiece(picList), new ResultDataCallback<List<String>>() {
            @Override
            public void onSucceed(List<String> data) {
                if (hqHostelImgInfoVoList == null) {
                    hqHostelImgInfoVoList = new ArrayList<>();
                }
                // Clearing also empties the DTO's list, because the field is the same object
                // unless it was null and replaced just above.
                hqHostelImgInfoVoList.clear();
                for (String datum : data) {
                    // Each URL becomes an image entry carrying the DTO's hostel id, with the fixed
                    // values 0, 0, 1 and "" for the other arguments.
                    hqHostelImgInfoVoList.add(new DormitoryMaintainDto.HqHostelImgInfoVo(dormitoryMaintainDto.getHostelInfoId(), 0, 0, 1, datum, ""));
                }
                // Set back explicitly, which matters when the list was newly created above.
                dormitoryMaintainDto.setImgInfoVoList(hqHostelImgInfoVoList);
                List<BannerItem> list = new ArrayList<>();
                if (dormitoryMaintainDto.getImgInfoVoList() != null && dormitoryMaintainDto.getImgInfoVoList().size() > 0) {
                    for (int i = 0; i < dormitoryMaintainDto.getImgInfoVoList().size(); i++) {
                        BannerItem item = new BannerItem();
                        item.image = AppContext.directory + dormitoryMaintainDto.getImgInfoVoList().get(i).getImgInfoUrl();
                        item.title = "";
                        list.add(item);
                    }
                }
                // The banner is refilled with the prefixed URLs, the same way initData does it.
                banner.setDataList(list);
                banner.start();
                // Repaints so that pic_click, pic_click2 and banner switch to the state for the
                // new image count.
                updata();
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
     * Repaints the form from the DTO every time the piece is shown.
     */
    @Override
    public void onShown() {
        super.onShown();
        updata();
    }

    /**
     * Binds lockSetDto to the record on the server. When that succeeds, it submits the form the
     * same way the submit row does. The use case is created on the first call and reused after.
     */
    private void bindLock() {
        if (bindLockUseCase == null) {
            bindLockUseCase = new BindLockUseCase(new BindLockGateway(), new BindLockOutputPort() {
                @Override
                public void startRequesting() {
                    // Unlike the add and edit ports, this port adds the dialog on every start and
                    // creates it only when none exists.
                    if (loadingDialog == null) {
                        loadingDialog = new LoadingDialog("请稍候");
                    }
                    Boxes.getInstance().getBox(0).add(loadingDialog);
                }

                @Override
                public void succeed(LockSetDto lockSetDto) {
                    if (loadingDialog != null) {
                        loadingDialog.remove();
                    }
                    // Success repeats the submit-row logic: the description first, then edit or
                    // add depending on the title.
                    dormitoryMaintainDto.setHostelInfoDesc(fangjianmiaoshu.getText().toString().trim());
                    if ("编辑整房".equals(title)) {
                        editData();
                    } else {
                        uploadData();
                    }
                }

                @Override
                public void failed(String message) {
                    // Failure toasts the raw message.
                    ToastUtil.showNormalToast(getContext(), message);
                }
            });
        }
        // Precondition: lockSetDto must be non-null, because its lock code and gateway fields are
        // read directly.
        bindLockUseCase.bindLock(dormitoryMaintainDto.hostelInfoId, lockSetDto.lockCode, lockSetDto.gatewayCode, lockSetDto.gatewayName);

    }

    @Override
    public boolean back() {
        return true;
    }

    /**
     * Repaints the form from the DTO. Most fields are written only when the DTO value is non-zero
     * or non-empty, so a blank DTO leaves the layout's texts in place. Type, class, area and
     * building are always written. Two defaults go back into the DTO: the current time when the
     * enable time is 0, and cycle 2 when the cycle string is empty.
     */
    final void updata() {
        if (dormitoryMaintainDto != null) {
            // 0 means no date has been set. The current time is stored, so a request always
            // carries a date.
            if (dormitoryMaintainDto.getHostelInfoEnableTime() == 0) {
                Date date = new Date();
                dormitoryMaintainDto.setHostelInfoEnableTime(date.getTime());
                choose_time.setText(format.format(new Date().getTime()));
            } else {
                choose_time.setText(format.format(dormitoryMaintainDto.getHostelInfoEnableTime()));
            }
            // With no images, only pic_click is shown. With any images, pic_click2 and the banner
            // are shown instead.
            if (dormitoryMaintainDto.imgInfoVoList == null || dormitoryMaintainDto.imgInfoVoList.size() == 0) {
                pic_click.setVisibility(View.VISIBLE);
                pic_click2.setVisibility(View.GONE);
                banner.setVisibility(View.GONE);
            } else {
                pic_click.setVisibility(View.GONE);
                pic_click2.setVisibility(View.VISIBLE);
                banner.setVisibility(View.VISIBLE);
            }
            // Example: Shi 2, Ting 1, Wei 1 gives '2 室 1 厅 1 卫 '. When Shi is 0 the view keeps
            // whatever it already shows.
            if (dormitoryMaintainDto.getHostelInfoShi() != 0) {
                huxing_textview.setText(dormitoryMaintainDto.getHostelInfoShi() + " 室 " + dormitoryMaintainDto.getHostelInfoTing() + " 厅 " + dormitoryMaintainDto.getHostelInfoWei() + " 卫 ");
            }
            if (!TextUtils.isEmpty(dormitoryMaintainDto.getHostelInfoDirectionString())) {
                chaoxiang_textview.setText(dormitoryMaintainDto.getHostelInfoDirectionString());
            }
            // Example: elevator true, place 5, storey 18 gives '有电梯  5/18'. chooseLouceng builds
            // the same string after a pick.
            if (dormitoryMaintainDto.getHostelInfoPlaceTotal() != 0) {
                louceng_textview.setText((dormitoryMaintainDto.isHostelInfoElevator() ? "有电梯  " : "无电梯 ") + dormitoryMaintainDto.getHostelInfoPlaceTotal() + "/" + dormitoryMaintainDto.getHostelInfoStoreyTotal());
            }
            // An empty cycle string sets code 2, which is the code chooseZhouqi stores for its
            // second entry '月'. The text below is then read back from the DTO.
            if (TextUtils.isEmpty(dormitoryMaintainDto.getHostelInfoCycleString())) {
                dormitoryMaintainDto.setHostelInfoCycle(2);
            }
            zhouqi_textview.setText(dormitoryMaintainDto.getHostelInfoCycleString());

            // The DTO holds hundredths, and the field shows the value through
            // CommonUtil.moneyFormat. Submit multiplies the typed text by 100 again.
            if (!typedFieldsFilled && dormitoryMaintainDto.getHostelInfoRent() != 0) {
                zujin_textview.setText(CommonUtil.moneyFormat(dormitoryMaintainDto.getHostelInfoRent()));
            }
            if (!typedFieldsFilled && dormitoryMaintainDto.getHostelInfoDeposit() != 0) {
                yajin_textview.setText(CommonUtil.moneyFormat(dormitoryMaintainDto.getHostelInfoDeposit()));
            }

            // Written unconditionally, so empty DTO values blank these texts.
            type_textview.setText(dormitoryMaintainDto.getHostelInfoTypeString());
            class_textview.setText(dormitoryMaintainDto.getClassName());
            // Shown as province-city-district joined by dashes, whereas a new pick in
            // chooseProvince shows the three picker texts run together.
            if (!TextUtils.isEmpty(dormitoryMaintainDto.getProvinceName())) {
                address_textview.setText(dormitoryMaintainDto.getProvinceName() + "-" + dormitoryMaintainDto.getCityName() + "-" + dormitoryMaintainDto.getDistrictName());
            }
            area_textview.setText(dormitoryMaintainDto.getHostelAreaName());
            building_textview.setText(dormitoryMaintainDto.getHostelHouseName());

            // setText here fires the unit and room TextWatchers, which write the same trimmed
            // value back into the DTO.
            if (!TextUtils.isEmpty(dormitoryMaintainDto.getHostelInfoUnitNo())) {
                infoUnitNo_textview.setText(dormitoryMaintainDto.getHostelInfoUnitNo());
            }
            if (!TextUtils.isEmpty(dormitoryMaintainDto.getHostelInfoRoomNo())) {
                infoRoomNo_textview.setText(dormitoryMaintainDto.getHostelInfoRoomNo());

            }
            // Boxed flag: null leaves the text alone, true shows '允许', and false shows '不允许'.
            if (dormitoryMaintainDto.isHostelInfoOtherLive() != null) {
                infoOtherLive_textview.setText(dormitoryMaintainDto.isHostelInfoOtherLive() ? "允许" : "不允许");
            }
            if (!typedFieldsFilled && dormitoryMaintainDto.getHostelInfoArea() != 0) {
                infoArea_textview.setText("" + CommonUtil.moneyFormat(dormitoryMaintainDto.getHostelInfoArea()));
            }
            if (!typedFieldsFilled) {
                fangjianmiaoshu.setText(dormitoryMaintainDto.getHostelInfoDesc());
            }
            typedFieldsFilled = true;
            // 0 shows '不限', 1 shows '男性', and any other value shows '女性'. This matches the index
            // order chooseSex stores.
            if (dormitoryMaintainDto.getHostelInfoLive() == 0) {
                ruzhuren.setText("不限");
            } else if (dormitoryMaintainDto.getHostelInfoLive() == 1) {
                ruzhuren.setText("男性");
            } else {
                ruzhuren.setText("女性");
            }


            // A lock picked in this session wins over the first lock stored in the DTO. With
            // neither, the section shows only the bind button and its title.
            LockSetDto showLockSetDto = null;
            if (lockSetDto != null) {
                showLockSetDto = lockSetDto;
            } else if (dormitoryMaintainDto.doorlockVoList != null && dormitoryMaintainDto.doorlockVoList.size() > 0) {
                showLockSetDto = dormitoryMaintainDto.doorlockVoList.get(0);
            }
            if (showLockSetDto != null) {
                lock_id_container.setVisibility(View.VISIBLE);
                lock_wangguan_container.setVisibility(View.VISIBLE);
                lock_pwd_container.setVisibility(View.GONE);
                lock_bind_unbind_container.setVisibility(View.VISIBLE);
                lock_control_container.setVisibility(View.GONE);
                // A battery of 0 hides the wifi and battery icons. Otherwise, wifi shows the
                // online status and MyBattery receives the raw battery value.
                if (showLockSetDto.battery != 0) {
                    icon_container.setVisibility(View.VISIBLE);
                    wifi.setImageResource(showLockSetDto.onlineStatus ? R.mipmap.ic_wifi_usable : R.mipmap.ic_wifi_unusable);
                    dianliang.setBatteryValue(showLockSetDto.battery);
                } else {
                    icon_container.setVisibility(View.GONE);
                }
                // With a lock present, the bind button is replaced by the change button and the
                // bind title is hidden.
                bind_lock_bt.setVisibility(View.GONE);
                change_bind_lock_bt.setVisibility(View.VISIBLE);
                bind_unbind_title.setVisibility(View.GONE);
                lock_id.setText(showLockSetDto.lockCode);
                wangguan.setText(showLockSetDto.gatewayName);
            } else {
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
    }

    /**
     * Requires area text first, then a non-empty building list for that area. The picked index
     * sets the house id and name in the DTO and the row text.
     */
    public void chooseBuilding() {
        if (TextUtils.isEmpty(area_textview.getText().toString().trim())) {
            ToastCompat.makeText(getContext(), "请先选择宿舍区", Toast.LENGTH_LONG).show();
        } else {
            if (buildingConfigDtoList == null || buildingConfigDtoList.size() == 0) {
                ToastCompat.makeText(getContext(), "无可用宿舍楼", Toast.LENGTH_LONG).show();
            } else {
                pvCustomOptionsBuilding = new OptionsPickerBuilder(getContext(), (options1, option2, options3, v1) -> {
                    dormitoryMaintainDto.setHostelHouseId(buildingConfigDtoList.get(options1).getHostelHouseId());
                    dormitoryMaintainDto.setHostelHouseName(buildingConfigDtoList.get(options1).getHostelHouseName());
                    building_textview.setText(buildingConfigDtoList.get(options1).getHostelHouseName());
                }).setLayoutRes(R.layout.pickerview_custom_options, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        ImageView tvSubmit = v.findViewById(R.id.close);
                        TextView title = v.findViewById(R.id.title);
                        title.setText("朝向选择");
                        View ivCancel = v.findViewById(R.id.cl_add_area_piece_scan);
                        tvSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pvCustomOptionsBuilding.dismiss();
                            }
                        });
                        ivCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pvCustomOptionsBuilding.returnData();
                                pvCustomOptionsBuilding.dismiss();
                            }
                        });
                    }
                })
                        .isDialog(false)
                        .setOutSideCancelable(false)
                        .build();
                // One column over buildingConfigDtoList, so options1 is a direct index into that
                // list.
                pvCustomOptionsBuilding.setPicker(buildingConfigDtoList);
                pvCustomOptionsBuilding.show();
            }
        }
    }

    /**
     * Three independent wheels: elevator (index 0 means none, 1 means present), current floor and
     * total floors. The two floor wheels cover 1 to 99, and each list is built once.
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
        pvCustomOptionsLouceng = new OptionsPickerBuilder(getContext(), new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // Index 0 ('无电梯') stores false; index 1 stores true.
                dormitoryMaintainDto.setHostelInfoElevator(options1 == 0 ? false : true);

                // Floors are stored as index plus one. The fifth entry '在5层' has index 4 and gives
                // 5, and the same rule applies to the total.
                dormitoryMaintainDto.setHostelInfoPlaceTotal(option2 + 1);
                dormitoryMaintainDto.setHostelInfoStoreyTotal(options3 + 1);
                louceng_textview.setText((dormitoryMaintainDto.isHostelInfoElevator() ? "有电梯  " : "无电梯 ") + dormitoryMaintainDto.getHostelInfoPlaceTotal() + "/" + dormitoryMaintainDto.getHostelInfoStoreyTotal());
            }
        })
                .setLayoutRes(R.layout.pickerview_custom_options, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        ImageView tvSubmit = v.findViewById(R.id.close);
                        TextView title = v.findViewById(R.id.title);
                        title.setText("楼层选择");
                        View ivCancel = v.findViewById(R.id.cl_add_area_piece_scan);
                        tvSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pvCustomOptionsLouceng.dismiss();
                            }
                        });
                        ivCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pvCustomOptionsLouceng.returnData();
                                pvCustomOptionsLouceng.dismiss();
                            }
                        });
                    }
                })
                .isDialog(false)
                .setOutSideCancelable(false)
                .build();
        // setNPicker makes the columns unlinked, so any floor can be paired with any total.
        pvCustomOptionsLouceng.setNPicker(loucengList1, loucengList2, loucengList3);
        pvCustomOptionsLouceng.show();

    }

    /**
     * The direction code is index plus one in the order below, from '东' as 1 to '南北' as 10. For
     * example, '东南' at index 4 stores 5.
     */
    public void chooseChaoxaing() {
        if (chaoxiangList == null || chaoxiangList.size() == 0) {
            chaoxiangList = new ArrayList<>();

            chaoxiangList.add(new PickerEntity("东"));
            chaoxiangList.add(new PickerEntity("西"));
            chaoxiangList.add(new PickerEntity("南"));
            chaoxiangList.add(new PickerEntity("北"));
            chaoxiangList.add(new PickerEntity("东南"));
            chaoxiangList.add(new PickerEntity("东北"));
            chaoxiangList.add(new PickerEntity("西南"));
            chaoxiangList.add(new PickerEntity("西北"));
            chaoxiangList.add(new PickerEntity("东西"));
            chaoxiangList.add(new PickerEntity("南北"));
        }
        pvCustomOptionsChaoxiang = new OptionsPickerBuilder(getContext(), new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // The code goes into the DTO and the entry's text into the row. updata later shows
                // the DTO's direction string instead.
                dormitoryMaintainDto.setHostelInfoDirection(options1 + 1);
                chaoxiang_textview.setText(chaoxiangList.get(options1).getPickerViewText());
            }
        })
                .setLayoutRes(R.layout.pickerview_custom_options, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        ImageView tvSubmit = v.findViewById(R.id.close);
                        TextView title = v.findViewById(R.id.title);
                        title.setText("朝向选择");
                        View ivCancel = v.findViewById(R.id.cl_add_area_piece_scan);
                        tvSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pvCustomOptionsChaoxiang.dismiss();
                            }
                        });
                        ivCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pvCustomOptionsChaoxiang.returnData();
                                pvCustomOptionsChaoxiang.dismiss();
                            }
                        });
                    }
                })
                .isDialog(false)
                .setOutSideCancelable(false)
                .build();
        pvCustomOptionsChaoxiang.setPicker(chaoxiangList);
        pvCustomOptionsChaoxiang.show();

    }

    /**
     * The cycle code is index plus one: '日' 1, '月' 2, '季' 3, '年' 4.
     */
    public void chooseZhouqi() {
        if (zhouqiList == null || zhouqiList.size() == 0) {
            zhouqiList = new ArrayList<>();

            zhouqiList.add(new PickerEntity("日"));
            zhouqiList.add(new PickerEntity("月"));
            zhouqiList.add(new PickerEntity("季"));
            zhouqiList.add(new PickerEntity("年"));
        }
        pvCustomOptionsZhouqi = new OptionsPickerBuilder(getContext(), new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // Stores the code and shows the picked text. updata's default of 2 corresponds to
                // the second entry here.
                dormitoryMaintainDto.setHostelInfoCycle(options1 + 1);
                zhouqi_textview.setText(zhouqiList.get(options1).getPickerViewText());
            }
        }).setLayoutRes(R.layout.pickerview_custom_options, new CustomListener() {
            @Override
            public void customLayout(View v) {
                ImageView tvSubmit = v.findViewById(R.id.close);
                TextView title = v.findViewById(R.id.title);
                title.setText("租金周期选择");
                View ivCancel = v.findViewById(R.id.cl_add_area_piece_scan);
                tvSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pvCustomOptionsZhouqi.dismiss();
                    }
                });
                ivCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pvCustomOptionsZhouqi.returnData();
                        pvCustomOptionsZhouqi.dismiss();
                    }
                });
            }
        })
                .isDialog(false)
                .setOutSideCancelable(false)
                .build();
        pvCustomOptionsZhouqi.setPicker(zhouqiList);
        pvCustomOptionsZhouqi.show();
    }

    /**
     * The room column starts at 1 because '0室' is removed after the 0 to 15 lists are built, so
     * Shi is index plus one. The hall and bathroom columns keep 0, so their index equals the
     * count. Example: wheels at 1, 2, 1 store 2 rooms, 2 halls and 1 bathroom.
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
        pvCustomOptionsHuxing = new OptionsPickerBuilder(getContext(), new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // The offsets here must match the lists above. Changing which list drops its zero
                // entry also requires changing this arithmetic.
                dormitoryMaintainDto.setHostelInfoShi(options1 + 1);
                dormitoryMaintainDto.setHostelInfoTing(option2);
                dormitoryMaintainDto.setHostelInfoWei(options3);
                huxing_textview.setText((options1 + 1) + " 室 " + option2 + " 厅 " + options3 + " 卫 ");
            }
        }).setLayoutRes(R.layout.pickerview_custom_options, new CustomListener() {
            @Override
            public void customLayout(View v) {
                ImageView tvSubmit = v.findViewById(R.id.close);
                TextView title = v.findViewById(R.id.title);
                title.setText("户型选择");
                View ivCancel = v.findViewById(R.id.cl_add_area_piece_scan);
                tvSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pvCustomOptionsHuxing.dismiss();
                    }
                });
                ivCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pvCustomOptionsHuxing.returnData();
                        pvCustomOptionsHuxing.dismiss();
                    }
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
     * 选择省市区
     */
    public void chooseProvince() {
        // Replaces the waiting-toast listener of address_textview. The three-level picker is
        // rebuilt on each tap from dataList1, dataList2 and dataList3.
        address_textview.setOnClickListener(v -> {
            if (dataList1 == null || dataList1.size() == 0) {
                ToastUtil.showNormalToast(getContext(), "还未维护所在区域");
            } else {
                pvCustomOptionsProvince = new OptionsPickerBuilder(getContext(), (options1, options2, options3, v1) -> {
                    // One index triple selects the province, city and district. The codes and
                    // names of all three go into the DTO, and the shown text joins the three
                    // picker texts.
                    String tx = dataList1.get(options1).getPickerViewText() + dataList2.get(options1).get(options2).getPickerViewText() + dataList3.get(options1).get(options2).get(options3).getPickerViewText();
                    dormitoryMaintainDto.setProvinceCode(dataList1.get(options1).getAreaCode());
                    dormitoryMaintainDto.setProvinceName(dataList1.get(options1).getAreaName());
                    dormitoryMaintainDto.setCityCode(dataList2.get(options1).get(options2).getAreaCode());
                    dormitoryMaintainDto.setCityName(dataList2.get(options1).get(options2).getAreaName());
                    dormitoryMaintainDto.setDistrictCode(dataList3.get(options1).get(options2).get(options3).getAreaCode());
                    dormitoryMaintainDto.setDistrictName(dataList3.get(options1).get(options2).get(options3).getAreaName());
                    address_textview.setText(tx);
                    // Reloads dormitory areas for the new region. The area and building already in
                    // the DTO are not cleared here.
                    getChooseArea();
                }).setLayoutRes(R.layout.pickerview_custom_options, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        ImageView tvSubmit = v.findViewById(R.id.close);
                        TextView title = v.findViewById(R.id.title);
                        title.setText("所在区域选择");
                        View ivCancel = v.findViewById(R.id.cl_add_area_piece_scan);
                        tvSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pvCustomOptionsProvince.dismiss();
                            }
                        });
                        ivCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pvCustomOptionsProvince.returnData();
                                pvCustomOptionsProvince.dismiss();
                            }
                        });
                    }
                }).isDialog(false)
                        .setOutSideCancelable(false)
                        .build();
                // setPicker with three lists makes a linked cascade, so the city wheel follows the
                // province and the district wheel follows the city.
                pvCustomOptionsProvince.setPicker(dataList1, dataList2, dataList3);
                pvCustomOptionsProvince.show();
            }
        });
    }

    /**
     * Requires the region text first; the area list itself comes from the last area-config reply.
     */
    public void chooseArea() {
        if (TextUtils.isEmpty(address_textview.getText().toString().trim())) {
            ToastCompat.makeText(getContext(), "请先选择所在区域", Toast.LENGTH_LONG).show();
        } else {
            // The area list is loaded by getChooseArea, which runs in initData and again after
            // each region pick, using the region the DTO had at that time.
            if (list == null || list.size() == 0) {
                ToastCompat.makeText(getContext(), "无符合宿舍区域", Toast.LENGTH_LONG).show();
            } else {
                pvCustomOptionsSushequ = new OptionsPickerBuilder(getContext(), new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        // The picked area's id and name go into the DTO by the same index used on
                        // list.
                        dormitoryMaintainDto.setHostelAreaId(list.get(options1).getHostelAreaId());
                        dormitoryMaintainDto.setHostelAreaName(list.get(options1).getHostelAreaName());
                        area_textview.setText(list.get(options1).getHostelAreaName());
                        // A new area clears the building id to 0, its name and its text, then
                        // reloads buildings for that area, so a building from the old area does
                        // not stay selected.
                        dormitoryMaintainDto.setHostelHouseId(0);
                        dormitoryMaintainDto.setHostelHouseName("");
                        building_textview.setText("");
                        getBuilddingList();

                    }
                })
                        .setLayoutRes(R.layout.pickerview_custom_options, new CustomListener() {
                            @Override
                            public void customLayout(View v) {
                                ImageView tvSubmit = v.findViewById(R.id.close);
                                TextView title = v.findViewById(R.id.title);
                                title.setText("宿舍区选择");
                                View ivCancel = v.findViewById(R.id.cl_add_area_piece_scan);
                                tvSubmit.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        pvCustomOptionsSushequ.dismiss();
                                    }
                                });
                                ivCancel.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        pvCustomOptionsSushequ.returnData();
                                        pvCustomOptionsSushequ.dismiss();
                                    }
                                });
                            }
                        })
                        .isDialog(false)
                        .setOutSideCancelable(false)
                        .build();
                pvCustomOptionsSushequ.setPicker(list);
                pvCustomOptionsSushequ.show();
            }
        }
    }

    /**
     * The type code is index plus one: '宿舍' 1, '公寓' 2, '值班房' 3.
     */
    public void chooseType() {
        if (options1Items == null) {
            options1Items = new ArrayList<>();
            options1Items.add(new PickerEntity("宿舍"));
            options1Items.add(new PickerEntity("公寓"));
            options1Items.add(new PickerEntity("值班房"));
        }
        pvCustomOptionsType = new OptionsPickerBuilder(getContext(), new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // Shows the picked text directly. updata later shows the DTO's type string.
                dormitoryMaintainDto.setHostelInfoType(options1 + 1);
                type_textview.setText(options1Items.get(options1).getPickerViewText());
            }
        })
                .setLayoutRes(R.layout.pickerview_custom_options, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        ImageView tvSubmit = v.findViewById(R.id.close);
                        TextView title = v.findViewById(R.id.title);
                        title.setText("宿舍类型选择");
                        View ivCancel = v.findViewById(R.id.cl_add_area_piece_scan);
                        tvSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pvCustomOptionsType.dismiss();
                            }
                        });
                        ivCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pvCustomOptionsType.returnData();
                                pvCustomOptionsType.dismiss();
                            }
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
     * Two fixed options in this order, so the index converts straight to the boolean.
     */
    public void chooseFamily() {
        if (options1ItemsFamily == null) {
            options1ItemsFamily = new ArrayList<>();
            options1ItemsFamily.add(new PickerEntity("不允许"));
            options1ItemsFamily.add(new PickerEntity("允许"));
        }
        pvCustomOptionsFamily = new OptionsPickerBuilder(getContext(), new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // Index 1 ('允许') stores true; index 0 stores false.
                dormitoryMaintainDto.setHostelInfoOtherLive(options1 == 1);
                infoOtherLive_textview.setText(options1ItemsFamily.get(options1).getPickerViewText());
            }
        })
                .setLayoutRes(R.layout.pickerview_custom_options, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        ImageView tvSubmit = v.findViewById(R.id.close);
                        TextView title = v.findViewById(R.id.title);
                        title.setText("是否家属同住");
                        View ivCancel = v.findViewById(R.id.cl_add_area_piece_scan);
                        tvSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pvCustomOptionsFamily.dismiss();
                            }
                        });
                        ivCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pvCustomOptionsFamily.returnData();
                                pvCustomOptionsFamily.dismiss();
                            }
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
     * Date-only picker (year, month and day columns) limited to ten years before and after now,
     * opened on selectedDate. The listener is null-checked before use.
     */
    private void showTimePicker(DataSelectListener dataSelectListener, String title, Date selectedDate) {
        Calendar start = Calendar.getInstance();
        start.setTime(new Date());
        start.add(Calendar.YEAR, -10);

        Calendar end = Calendar.getInstance();
        end.setTime(new Date());
        end.add(Calendar.YEAR, 10);

        TimePickerView pvTime = new TimePickerBuilder(getContext(), (date, v) -> {
            if (dataSelectListener != null) {
                dataSelectListener.onSelect(date);
            }
        }).setRangDate(start, end)
                .setType(new boolean[]{true, true, true, false, false, false})
                .setCancelColor(getContext().getResources().getColor(R.color.textNormalColor))
                .setSubmitColor(getContext().getResources().getColor(R.color.colorPrimary))
                .setTextColorCenter(getContext().getResources().getColor(R.color.colorPrimary))
                .build();

        // Calendar.getInstance uses the default time zone, so the wheel opens on the local day of
        // selectedDate.
        Calendar select = Calendar.getInstance();
        select.setTime(selectedDate);
        pvTime.setDate(select);
        pvTime.setTitleText(title);
        pvTime.show();
    }

    /**
     * Add path. All four typed fields must be non-empty, and only then is the DTO filled and sent.
     * Unlike editData, it does not check the picker texts.
     */
    private void uploadData() {
        if (TextUtils.isEmpty(zujin_textview.getText().toString().trim()) ||
                TextUtils.isEmpty(infoArea_textview.getText().toString().trim()) ||
                TextUtils.isEmpty(yajin_textview.getText().toString().trim()) ||
                TextUtils.isEmpty(infoRoomNo_textview.getText().toString().trim())
        ) {
            ToastCompat.makeText(getContext(), "请填写必要信息", Toast.LENGTH_LONG).show();
        } else {
            // The lock list is replaced with a one-element list holding lockSetDto, and the mode
            // is set to 1.
            dormitoryMaintainDto.doorlockVoList = new ArrayList<>();
            dormitoryMaintainDto.doorlockVoList.add(lockSetDto);
            dormitoryMaintainDto.setHostelInfoMode(1);
            // Each amount is multiplied by 100 with BigDecimalUtil and parsed with
            // Integer.parseInt. parseInt throws NumberFormatException if the returned string has a
            // fraction or is outside the int range.
            dormitoryMaintainDto.setHostelInfoRent(Integer.parseInt(BigDecimalUtil.mul(zujin_textview.getText().toString().trim(), "100", 0)));
            dormitoryMaintainDto.setHostelInfoArea(Integer.parseInt(BigDecimalUtil.mul(infoArea_textview.getText().toString().trim(), "100", 0)));

            dormitoryMaintainDto.setHostelInfoDeposit(Integer.parseInt(BigDecimalUtil.mul(yajin_textview.getText().toString().trim(), "100", 0)));
            dormitoryMaintainDto.setHostelInfoRoomNo(infoRoomNo_textview.getText().toString().trim());
            dormitoryMaintainDto.setHostelInfoDesc(fangjianmiaoshu.getText().toString().trim());

            // Room number and description were already set above from the trimmed field text, so
            // the request matches what the user sees.
            addDormitoryUseCase.addDormitory(dormitoryMaintainDto);
        }
    }

    /**
     * Edit path. It requires the four typed fields plus the unit number and the area, building,
     * layout, orientation, floor and class texts to be non-empty.
     */
    private void editData() {
        if (TextUtils.isEmpty(zujin_textview.getText().toString().trim()) ||
                TextUtils.isEmpty(infoArea_textview.getText().toString().trim()) ||
                TextUtils.isEmpty(yajin_textview.getText().toString().trim()) ||
                TextUtils.isEmpty(infoRoomNo_textview.getText().toString().trim()) || TextUtils.isEmpty(infoUnitNo_textview.getText().toString().trim())
                || TextUtils.isEmpty(area_textview.getText().toString().trim())
                || TextUtils.isEmpty(building_textview.getText().toString().trim())
                || TextUtils.isEmpty(huxing_textview.getText().toString().trim())
                || TextUtils.isEmpty(chaoxiang_textview.getText().toString().trim())
                || TextUtils.isEmpty(louceng_textview.getText().toString().trim())
                || TextUtils.isEmpty(class_textview.getText().toString().trim())
        ) {
            ToastCompat.makeText(getContext(), "请填写必要信息", Toast.LENGTH_LONG).show();
        } else {
            // When a lock was picked here, the lock list becomes a single-element list holding
            // lockSetDto. Rent, area and deposit are converted to hundredths before sending.
            if (lockSetDto != null) {
                dormitoryMaintainDto.doorlockVoList = new ArrayList<>();
                dormitoryMaintainDto.doorlockVoList.add(lockSetDto);
            }
            // Same multiplication and parse rules as uploadData, including the
            // NumberFormatException on a non-integer product.
            dormitoryMaintainDto.setHostelInfoMode(1);
            dormitoryMaintainDto.setHostelInfoRent(Integer.parseInt(BigDecimalUtil.mul(zujin_textview.getText().toString().trim(), "100", 0)));
            dormitoryMaintainDto.setHostelInfoArea(Integer.parseInt(BigDecimalUtil.mul(infoArea_textview.getText().toString().trim(), "100", 0)));

            dormitoryMaintainDto.setHostelInfoDeposit(Integer.parseInt(BigDecimalUtil.mul(yajin_textview.getText().toString().trim(), "100", 0)));
            dormitoryMaintainDto.setHostelInfoRoomNo(infoRoomNo_textview.getText().toString().trim());
            dormitoryMaintainDto.setHostelInfoDesc(fangjianmiaoshu.getText().toString().trim());
            editDormitoryUseCase.editDormitory(dormitoryMaintainDto);

        }
    }

    /**
     * Filters the area-config request by the DTO's province, city and district codes and names.
     * The reply fills list through the area-config output port.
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
     * Sends the DTO's area id as a string, so 7 becomes "7". The reply fills
     * buildingConfigDtoList.
     */
    private void getBuilddingList() {
        BuildingConfigDto buildingConfigDto = new BuildingConfigDto();
        buildingConfigDto.setHostelAreaId(dormitoryMaintainDto.getHostelAreaId() + "");
        getBuildingConfigUseCase.getCommuteTicketList(0, 0, buildingConfigDto, true);
    }

    /**
     * Options are added once, while the list is empty. The picked index is stored as
     * HostelInfoLive, matching updata's mapping of 0, 1 and any other value.
     */
    public void chooseSex() {
        if (listSex == null) {
            listSex = new ArrayList<>();

        }
        if (listSex.size() == 0) {
            listSex.add(new PickerEntity("不限"));
            listSex.add(new PickerEntity("男性"));
            listSex.add(new PickerEntity("女性"));
        }
        pvCustomOptionsSex = new OptionsPickerBuilder(getContext(), new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                dormitoryMaintainDto.setHostelInfoLive(options1);
                ruzhuren.setText(listSex.get(options1).getPickerViewText());
            }
        })
                .setLayoutRes(R.layout.pickerview_custom_options, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        ImageView tvSubmit = v.findViewById(R.id.close);
                        TextView title = v.findViewById(R.id.title);
                        title.setText("入住人群选择");
                        View ivCancel = v.findViewById(R.id.cl_add_area_piece_scan);
                        tvSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pvCustomOptionsSex.dismiss();
                            }
                        });

                        ivCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pvCustomOptionsSex.returnData();

                                pvCustomOptionsSex.dismiss();
                            }
                        });
                    }
                })
                .isDialog(false)
                .setOutSideCancelable(false)
                .build();
        // One column over listSex, so options1 is both the list index and the stored code.
        pvCustomOptionsSex.setPicker(listSex);
        pvCustomOptionsSex.show();
    }
}
