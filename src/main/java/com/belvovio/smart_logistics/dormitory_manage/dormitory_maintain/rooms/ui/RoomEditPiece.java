/*
 * Edits an existing dormitory room or creates a new one. All input goes into one working RoomDto:
 * text watchers, the orientation picker, the photo editor and the goods and feature selectors each
 * write into it, and the save button sends it through the add or edit use case. The mode depends
 * only on whether the title equals the add-room string, which also sets the save button's text.
 * onCreateView must run before updata, because updata writes into the views it looks up. The piece
 * serves as the output port for all three use cases, so they share one loading dialog and one
 * failure handler.
 */
package com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.rooms.ui;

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

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.syvotro.android.block.Result;
import com.syvotro.android.block.ResultCallback;
import com.syvotro.android.block.ResultDataCallback;
import com.syvotro.android.block.gui.GuiPiece;
import com.syvotro.android.block.gui.singleton.Boxes;
import com.belvovio.loading_dialog.LoadingDialog;
import com.belvovio.smart_logistics.AppContext;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.dormitory_manage.BannerItem;
import com.belvovio.smart_logistics.dormitory_manage.BannerViewFactory;
import com.belvovio.smart_logistics.dormitory_manage.PicEditPiece;
import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.beds.entity.BedDto;
import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.beds.ui.BedsListPiece;
import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.dormitory_list.entity.DormitoryMaintainDto;
import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.room_item_special.GetItemSpecialOutputPort;
import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.room_item_special.GetItemSpecialUseCase;
import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.room_item_special.HttpGetItemSpecialGateway;
import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.room_item_special.ItemSpecialDtos;
import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.room_item_special.RoomItemConfigPiece;
import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.rooms.entity.RoomDto;
import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.rooms.gateway.HttpAddRoomGateway;
import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.rooms.gateway.HttpEditRoomGateway;
import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.rooms.interactor.AddRoomOutputPort;
import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.rooms.interactor.EditRoomOutputPort;
import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.rooms.usecase.AddRoomUseCase;
import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.rooms.usecase.EditRoomUseCase;
import com.belvovio.smart_logistics.dormitory_manage.entity.PickerEntity;
import com.belvovio.smart_logistics.util.BigDecimalUtil;
import com.belvovio.smart_logistics.util.CommonUtil;
import com.belvovio.smart_logistics.util.DensityUtils;
import com.belvovio.smart_logistics.util.InputFilterMinMax;
import com.belvovio.smart_logistics.util.ToastCompat;
import com.belvovio.smart_logistics.util.ToastUtil;
import com.belvovio.smart_logistics.widget.LineBreakLayout;
import com.belvovio.smart_logistics.widget.LineBreakModel;

import ezy.ui.view.BannerView;

import java.util.ArrayList;
import java.util.List;

public class RoomEditPiece extends GuiPiece implements AddRoomOutputPort,EditRoomOutputPort, GetItemSpecialOutputPort {

    private RelativeLayout layout_header_back;
    private TextView layout_header_title;
    private ImageView layout_header_home;
    private String title;
    /**
     * Working copy of the room that every input handler writes into and that is submitted
     * unchanged by addRoom or editRoom; its name and area are re-read from the fields just before
     * submission.
     */
    private RoomDto roomDto;
    private EditRoomUseCase editRoomUseCase;
    private AddRoomUseCase addRoomUseCase;
    private EditText room_name, room_area,fangjianmiaoshu;
    /**
     * Used only when adding, to attach the new room to its hostel and to open the bed list
     * afterwards.
     */
    private int hostelInfoId;
    private View pic_click ,  pic_click2;
    private BannerView banner;
    private LoadingDialog loadingDialog;
    private LineBreakLayout line_break_layout1, line_break_layout2;
    /**
     * Chips shown for goods of type 1 (room items); they mirror the checked type-1 entries in
     * roomDto's goods list.
     */
    private List<LineBreakModel> lineBreakModelList1 = new ArrayList<>();
    /**
     * Chips shown for goods of type 2 (room features); they are kept in step with type-2 goods in
     * the same way as the list above.
     */
    private List<LineBreakModel> lineBreakModelList2 = new ArrayList<>();
    //获取物品特色usecase
    private GetItemSpecialUseCase getItemSpecialUseCase;
    private TextView chaoxiang_textview , room_edit_tv;
    /**
     * Orientation options built lazily on first use; the picked index plus one is stored as the
     * room's direction.
     */
    private List<PickerEntity> chaoxiangList;
    private OptionsPickerView pvCustomOptionsChaoxiang, pvCustomOptionsRoomType;
    private List<DormitoryMaintainDto.HqHostelImgInfoVo> hqHostelImgInfoVoList;
    /**
     * Handed to BedsListPiece after a successful add; the add-mode constructor starts it empty.
     */
    private List<BedDto> bedDtoList;
    private List<PickerEntity> roomTypeList;
    /**
     * Add mode: starts from a blank RoomDto and an empty bed list, so updata shows the empty-photo
     * state.
     */
    public RoomEditPiece(String title, int hostelInfoId) {
        this.title = title;
        roomDto = new RoomDto();
        this.hostelInfoId = hostelInfoId;
        bedDtoList = new ArrayList<>();
    }

    /**
     * Edit mode: works on RoomDto.copy of the given room and keeps the caller's bed list
     * reference.
     */
    public RoomEditPiece(String title, RoomDto roomDto, int hostelInfoId,List<BedDto> bedDtoList) {
        this.title = title;
        this.roomDto = RoomDto.copy(roomDto);
        this.hostelInfoId = hostelInfoId;
        this.bedDtoList = bedDtoList;
    }

    @Override
    public int layout() {
        return R.layout.room_edit_piece;
    }

    @Override
    public void onCreateView(ViewGroup parent, Context context) {
        super.onCreateView(parent, context);
        // Pads the top spacer to the status bar height so the header is drawn below it.
        View view_main_top = findViewById(R.id.view_top);
        ViewGroup.LayoutParams params = view_main_top.getLayoutParams();
        params.height = DensityUtils.getStatusBarHeight(getContext());
        view_main_top.setLayoutParams(params);
        pic_click = findViewById(R.id.pic_click);
        pic_click2 = findViewById(R.id.pic_click2);
        layout_header_back = (RelativeLayout) findViewById(R.id.layout_header_back);
        layout_header_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                remove();
            }
        });
        layout_header_title = (TextView) findViewById(R.id.layout_header_title);
        layout_header_title.setText(title);
        layout_header_home = (ImageView) findViewById(R.id.layout_header_home);
        layout_header_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppContext.userTokenInvalidInputPort.goHome();
            }
        });
        room_edit_tv = (TextView) findViewById(R.id.room_edit_tv);
        // Title comparison selects the mode; any other title, including an empty one, is treated
        // as edit and gets the save label.
        if ("新增房间".equals(title)) {
            room_edit_tv.setText("下一步,完善床位信息");
        } else {
            room_edit_tv.setText("保存");
        }
        room_area =(EditText)findViewById(R.id.room_area);
        // InputFilterMinMax limits typed area values to the range 0 to 9999999.
        room_area.setFilters(new InputFilter[]{new InputFilterMinMax(0.0F, 9999999.0F)});
        room_area.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Area is kept as an int scaled by 100 (mul with factor "100" and scale 0), so
                // typing 12.5 stores 1250; clearing the field stores 0.
                if (roomDto != null) {
                    if (TextUtils.isEmpty(s)) {
                        roomDto.setRoomInfoArea(0);
                    } else {
                        roomDto.setRoomInfoArea(Integer.parseInt(BigDecimalUtil.mul(room_area.getText().toString().trim(), "100", 0)));
                    }
                }
            }
        });
        room_name = (EditText) findViewById(R.id.room_name);
        room_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (roomDto != null) {
                    // Stores the untrimmed name on each keystroke; addRoom and editRoom later
                    // overwrite it with the trimmed text.
                    roomDto.setRoomInfoName(room_name.getText().toString());
                }
            }
        });
        fangjianmiaoshu = (EditText)findViewById(R.id.fangjianmiaoshu);
        fangjianmiaoshu.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (roomDto != null) {
                    // Description is saved only through this watcher; neither submit method
                    // re-reads it.
                    roomDto.setRoomInfoDesc(fangjianmiaoshu.getText().toString());
                }
            }
        });

        line_break_layout1 = (LineBreakLayout) findViewById(R.id.line_break_layout1);
        line_break_layout2 = (LineBreakLayout) findViewById(R.id.line_break_layout2);
        // One use case fetches both categories; the type argument (1 items, 2 features) is passed
        // back to succeed to choose which selector opens.
        getItemSpecialUseCase = new GetItemSpecialUseCase(new HttpGetItemSpecialGateway(), this);
        chaoxiang_textview = (TextView) findViewById(R.id.chaoxiang_textview);
        findViewById(R.id.chaoxiang_textview).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseChaoxaing();
            }
        });
        // The submit control routes by the same title check that set the button label.
        findViewById(R.id.cl_add_building_piece_scan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("新增房间".equals(title)) {
                    addRoom();
                } else {
                    editRoom();
                }
            }
        });

        // Both photo entry points share this handler: pic_click shows when there are no photos,
        // pic_click2 when there are some.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<String> picList = new ArrayList<>();
                // Collects the current image URLs so PicEditPiece opens with the existing photos.
                hqHostelImgInfoVoList = roomDto.getImgInfoVoList();
                if (hqHostelImgInfoVoList.size() > 0) {
                    for (DormitoryMaintainDto.HqHostelImgInfoVo hqHostelImgInfoVo : hqHostelImgInfoVoList) {
                        picList.add(hqHostelImgInfoVo.getImgInfoUrl());
                    }
                }
                Boxes.getInstance().getBox(0).add(new PicEditPiece(picList), new ResultDataCallback<List<String>>() {
                    @Override
                    public void onSucceed(List<String> data) {
                        if (hqHostelImgInfoVoList == null) {
                            hqHostelImgInfoVoList = new ArrayList<>();
                        }
                        // On success the whole image list is replaced, not merged: each returned
                        // URL becomes a new image entry tied to this room's hostel and room ids.
                        hqHostelImgInfoVoList.clear();
                        for (String datum : data) {
                            hqHostelImgInfoVoList.add(new DormitoryMaintainDto.HqHostelImgInfoVo(roomDto.getHostelInfoId(), roomDto.getRoomInfoId(),
                                    0, 2, datum, ""));
                        }
                        roomDto.setImgInfoVoList(hqHostelImgInfoVoList);
                        List<BannerItem> list = new ArrayList<>();
                        // Banner items prefix each stored URL with AppContext.directory, as updata
                        // does.
                        if(roomDto.getImgInfoVoList() != null && roomDto.getImgInfoVoList().size() != 0){
                            for (int i = 0; i < roomDto.getImgInfoVoList().size(); i++){
                                BannerItem item=new BannerItem();
                                item.image= AppContext.directory + roomDto.getImgInfoVoList().get(i).getImgInfoUrl();
                                item.title="";
                                list.add(item);
                            }
                        }
                        banner.setDataList(list);
                        banner.start();
                        // Refreshes the form, which toggles pic_click, pic_click2 and the banner
                        // for the new photo count.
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
        };
        findViewById(R.id.pic_click).setOnClickListener(onClickListener);
        findViewById(R.id.pic_click2).setOnClickListener(onClickListener);
        findViewById(R.id.room_items_lable).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getItemSpecialUseCase.getItemSpecial(1);
            }
        });
        findViewById(R.id.special_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getItemSpecialUseCase.getItemSpecial(2);
            }
        });
        // Splits the room's existing goods by type into the two chip lists; entries of any other
        // type are not shown.
        for (DormitoryMaintainDto.HqHostelGoodsInfoVo hqHostelGoodsInfoVo : roomDto.getGoodsInfoVoList()){
            if (hqHostelGoodsInfoVo.getGoodsType() == 1){
                lineBreakModelList1.add(new LineBreakModel(hqHostelGoodsInfoVo.getGoodsId(),hqHostelGoodsInfoVo.getGoodsName(),false));
            }else if (hqHostelGoodsInfoVo.getGoodsType() == 2){
                lineBreakModelList2.add(new LineBreakModel(hqHostelGoodsInfoVo.getGoodsId(),hqHostelGoodsInfoVo.getGoodsName(),false));
            }
        }
        // Initial labels are set without changing visibility; visibility is only toggled after a
        // selector returns.
        line_break_layout1.setLables(lineBreakModelList1,false,false);
        line_break_layout2.setLables(lineBreakModelList2,false,false);

        // The banner is looked up last, so listeners created earlier reach it only through the
        // field at click time.
        banner = (BannerView)findViewById(R.id.pic);
        banner.setViewFactory(new BannerViewFactory());
    }

    @Override
    public void onShown() {
        super.onShown();
        // Runs each time the piece is shown, so the form is refilled from roomDto, including after
        // returning from child pieces.
        updata();
    }

    /**
     * Pushes roomDto into the views. Calling setText fires the text watchers, which write the same
     * values back into roomDto.
     */
    private void updata(){
        if (roomDto != null){
            // Photo state: with no images only the add-photo prompt shows; with any images the
            // banner and the second photo button show.
            if (roomDto.getImgInfoVoList() == null ||roomDto.getImgInfoVoList().size() == 0  ){
                pic_click.setVisibility(View.VISIBLE);
                pic_click2.setVisibility(View.GONE);
                banner.setVisibility(View.GONE);
            }else {
                pic_click.setVisibility(View.GONE);
                pic_click2.setVisibility(View.VISIBLE);
                banner.setVisibility(View.VISIBLE);
            }
            room_name.setText(roomDto.getRoomInfoName());
            // A zero area counts as unset, so a new room keeps an empty field rather than showing
            // 0; non-zero values go through CommonUtil.moneyFormat to turn the scaled int back
            // into text.
            if(roomDto.getRoomInfoArea() != 0){
                room_area.setText(""+ CommonUtil.moneyFormat(roomDto.getRoomInfoArea()));
            }

            // Orientation and description overwrite the views only when present, so text already
            // on screen is kept when the DTO has none.
            if (!TextUtils.isEmpty(roomDto.getRoomInfoDirectionString())) {
                chaoxiang_textview.setText(roomDto.getRoomInfoDirectionString());
            }

            if(!TextUtils.isEmpty(roomDto.getRoomInfoDesc())){
                fangjianmiaoshu.setText(roomDto.getRoomInfoDesc());
            }



            List<BannerItem> list = new ArrayList<>();
            if(roomDto.getImgInfoVoList() != null && roomDto.getImgInfoVoList().size() != 0){
                for (int i = 0; i < roomDto.getImgInfoVoList().size(); i++){
                    BannerItem item=new BannerItem();
                    item.image= AppContext.directory + roomDto.getImgInfoVoList().get(i).getImgInfoUrl();
                    item.title="";
                    list.add(item);
                }
            }
            // The banner is reset even for an empty list, which clears old slides after all photos
            // are removed.
            banner.setDataList(list);
            banner.start();
        }
    }

    /**
     * Name and area are both required; blank or whitespace-only input shows a toast and sends
     * nothing.
     */
    private void editRoom() {
        if (TextUtils.isEmpty(room_area.getText().toString().trim()) || TextUtils.isEmpty(room_name.getText().toString().trim())) {
            ToastCompat.makeText(getContext(), "请填写必要信息", Toast.LENGTH_LONG).show();
            return;
        }
        // The use case is created on first save and reused for later attempts.
        if (editRoomUseCase == null) {
            editRoomUseCase = new EditRoomUseCase(new HttpEditRoomGateway(), this);
        }
        roomDto.setRoomInfoName(room_name.getText().toString().trim());
        // Re-derives area from the field so the submitted value matches what is shown, e.g. "30"
        // becomes 3000.
        roomDto.setRoomInfoArea(Integer.parseInt(BigDecimalUtil.mul(room_area.getText().toString().trim(), "100", 0)));
        editRoomUseCase.editRoom(roomDto);
    }

    /**
     * Same validation as editRoom; adding also stamps the hostel id, which edit leaves as it was
     * in roomDto.
     */
    private void addRoom() {
        if (TextUtils.isEmpty(room_area.getText().toString().trim()) || TextUtils.isEmpty(room_name.getText().toString().trim())) {
            ToastCompat.makeText(getContext(), "请填写必要信息", Toast.LENGTH_LONG).show();
            return;
        }

        if (addRoomUseCase == null) {
            addRoomUseCase = new AddRoomUseCase(new HttpAddRoomGateway(), this);
        }
        roomDto.setHostelInfoId(hostelInfoId);
        roomDto.setRoomInfoName(room_name.getText().toString().trim());
        roomDto.setRoomInfoArea(Integer.parseInt(BigDecimalUtil.mul(room_area.getText().toString().trim(), "100", 0)));
        // Result arrives in addRoomSucceed or failed.
        addRoomUseCase.addRoom(roomDto);
    }

    /**
     * 选择朝向
     */
    public void chooseChaoxaing() {
        // The list is rebuilt only when missing or empty; the order matters because the stored
        // direction is the position plus one.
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
        //条件选择器
        pvCustomOptionsChaoxiang = new OptionsPickerBuilder(getContext(), new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // Direction is 1-based: picking index 4 (the fifth entry) stores 5, and the label
                // is taken from that entry.
                roomDto.setRoomInfoDirection(options1+1);
                chaoxiang_textview.setText(chaoxiangList.get(options1).getPickerViewText());
            }
        })
                .setLayoutRes(R.layout.pickerview_custom_options, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        // The custom layout's close icon dismisses without returning data, so
                        // nothing changes; the confirm view calls returnData, which triggers
                        // onOptionsSelect, and then dismisses.
                        final ImageView tvSubmit = (ImageView) v.findViewById(R.id.close);
                        final TextView tv = (TextView) v.findViewById(R.id.title);
                        tv.setText("朝向选择");
                        final View ivCancel = v.findViewById(R.id.cl_add_area_piece_scan);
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
        pvCustomOptionsChaoxiang.setPicker(chaoxiangList);//条件选择器
        pvCustomOptionsChaoxiang.show();
    }

    @Override
    public void startRequesting() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog("请稍候");
        }
        Boxes.getInstance().getBox(0).add(loadingDialog);
    }

    @Override
    public void succeed(ItemSpecialDtos itemSpecialDtos,int type) {
        // Every success and failure callback removes the dialog before doing anything else.
        if (loadingDialog != null) {
            Boxes.getInstance().getBox(0).remove(loadingDialog);
        }
        // An empty or missing list opens no selector and shows a type-specific toast instead.
        if (itemSpecialDtos.list != null && itemSpecialDtos.list.size() > 0) {
            if (type == 1){
                // Opens the room-item selector with the current goods so it can pre-check them; on
                // success type-1 goods are rebuilt from the checked models.
                Boxes.getInstance().getBox(0).add(new RoomItemConfigPiece("房间物品", 1,roomDto.getGoodsInfoVoList(), itemSpecialDtos), new ResultDataCallback<List<LineBreakModel>>() {
                    @Override
                    public void onSucceed(List<LineBreakModel> data) {
                        // Goes through the list from the end so that removing index i does not
                        // shift entries still to be visited; only type-1 entries are removed, so
                        // features survive.
                        for (int i = roomDto.getGoodsInfoVoList().size()-1; i >= 0; i--){
                            DormitoryMaintainDto.HqHostelGoodsInfoVo hqHostelGoodsInfoVo = roomDto.getGoodsInfoVoList().get(i);
                            if (hqHostelGoodsInfoVo.getGoodsType() == 1){
                                roomDto.getGoodsInfoVoList().remove(i);
                            }
                        }
                        for (LineBreakModel datum : data){
                            if (datum.isChecked()){
                                // Each checked model becomes a new type-1 goods entry; unchecked
                                // models are dropped.
                                roomDto.getGoodsInfoVoList().add(new DormitoryMaintainDto.HqHostelGoodsInfoVo(datum.getId(),datum.getTitle(),1,1));
                            }
                        }

                        // Chip list is rebuilt from the same checked models so the display matches
                        // roomDto.
                        lineBreakModelList1.clear();
                        for (LineBreakModel datum : data){
                            if (datum.isChecked()){
                                lineBreakModelList1.add(new LineBreakModel(datum.getId(),datum.getTitle(),false));
                            }
                        }

                        // With nothing checked the chip row is hidden; otherwise it is shown and
                        // given the new labels.
                        if(lineBreakModelList1.size() == 0){
                            line_break_layout1.setVisibility(View.GONE);
                        }else {
                            line_break_layout1.setVisibility(View.VISIBLE);
                            line_break_layout1.setLables(lineBreakModelList1,false,false);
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
            }else if (type == 2){
                // Same flow as type 1 but for features: only type-2 goods are replaced, and the
                // result goes to the second chip row.
                Boxes.getInstance().getBox(0).add(new RoomItemConfigPiece("房间特色", 2,roomDto.getGoodsInfoVoList(), itemSpecialDtos), new ResultDataCallback<List<LineBreakModel>>() {
                    @Override
                    public void onSucceed(List<LineBreakModel> data) {
                        for (int i = roomDto.getGoodsInfoVoList().size()-1; i >= 0; i--){
                            DormitoryMaintainDto.HqHostelGoodsInfoVo hqHostelGoodsInfoVo = roomDto.getGoodsInfoVoList().get(i);
                            if (hqHostelGoodsInfoVo.getGoodsType() == 2){
                                roomDto.getGoodsInfoVoList().remove(i);
                            }
                        }
                        for (LineBreakModel datum : data){
                            if (datum.isChecked()){
                                roomDto.getGoodsInfoVoList().add(new DormitoryMaintainDto.HqHostelGoodsInfoVo(datum.getId(),datum.getTitle(),2,1));
                            }
                        }

                        lineBreakModelList2.clear();
                        for (LineBreakModel datum : data){
                            if (datum.isChecked()){
                                lineBreakModelList2.add(new LineBreakModel(datum.getId(),datum.getTitle(),false));
                            }
                        }

                        if(lineBreakModelList2.size() == 0){
                            line_break_layout2.setVisibility(View.GONE);
                        }else {
                            line_break_layout2.setVisibility(View.VISIBLE);
                            line_break_layout2.setLables(lineBreakModelList2,false,false);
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
            }
        } else {
            // Any type other than 1 or 2 shows no toast.
            if (type == 1){
                ToastUtil.showNormalToast(getContext(), "暂无物品");
            }else if (type == 2){
                ToastUtil.showNormalToast(getContext(), "暂无特色");
            }
        }
    }

    @Override
    public void editRoomSucceed(RoomDto roomDtoEntity) {
        if (loadingDialog != null) {
            Boxes.getInstance().getBox(0).remove(loadingDialog);
        }
        remove(Result.OK, roomDtoEntity);
        ToastCompat.makeText(getContext(), "保存成功", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void addRoomSucceed(RoomDto roomDtoEntity) {
        if (loadingDialog != null) {
            Boxes.getInstance().getBox(0).remove(loadingDialog);
        }
        Boxes.getInstance().getBox(0).add(new BedsListPiece(bedDtoList, hostelInfoId, roomDtoEntity.getRoomInfoId(),roomDtoEntity.getRoomInfoName()), new ResultCallback<GuiPiece>() {
            @Override
            public void onResult(Result result, GuiPiece data) {
                RoomEditPiece.this.remove(Result.OK, roomDtoEntity);
            }
        });
    }

    @Override
    public void failed(String message) {
        if (loadingDialog != null) {
            Boxes.getInstance().getBox(0).remove(loadingDialog);
        }
        ToastCompat.makeText(getContext(), "请求失败：" + message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean back() {
        return true;
    }

}
