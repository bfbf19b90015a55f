/*
 * Shows one room: name, area, direction, description, an image banner, goods labels split into two
 * groups by type, and a grid of its beds. With edit rights it can also lock or unlock the room,
 * open the room editor, and open bed management. onCreateView wires the views and handlers, builds
 * GetBedUseCase and RoomStateUsecase with this piece as their output port, and starts the bed
 * fetch; onShown and a successful edit call refresh, which redraws everything from the shared
 * roomDto. Both use cases report through the same startRequesting and failed methods, and they
 * share one loadingDialog that startRequesting shows and each success or failure callback removes.
 */
package com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.rooms.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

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
import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.beds.BedAdapter;
import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.beds.entity.BedDto;
import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.beds.entity.BedDtos;
import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.beds.gateway.HttpGetBedGateway;
import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.beds.interactor.GetBedOutputPort;
import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.beds.ui.BedsListPiece;
import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.beds.usecase.GetBedUseCase;
import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.dormitory_detail.MyLayoutManager;
import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.dormitory_list.entity.DormitoryMaintainDto;
import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.rooms.entity.RoomDto;
import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.rooms.gateway.RoomStateGateway;
import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.rooms.interactor.RoomStateOutputPort;
import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.rooms.usecase.RoomStateUsecase;
import com.belvovio.smart_logistics.util.CommonUtil;
import com.belvovio.smart_logistics.util.DensityUtils;
import com.belvovio.smart_logistics.util.ToastCompat;
import com.belvovio.smart_logistics.widget.ConfirmPiece;
import com.belvovio.smart_logistics.widget.LineBreakLayout;
import com.belvovio.smart_logistics.widget.LineBreakModel;

import ezy.ui.view.BannerView;

import java.util.ArrayList;
import java.util.List;

public class RoomDetailPiece extends GuiPiece implements GetBedOutputPort, RoomStateOutputPort {
    private View edit;
    /**
     * Text views that refresh fills from roomDto on every redraw.
     */
    private TextView room_name, room_area,chaoxiang_textview,fangjianmiaoshu;
    private LineBreakLayout line_break_layout1, line_break_layout2;
    private BedAdapter bedAdapter;
    /**
     * Goods labels of type 1 and type 2, kept as fields and cleared at the start of each refresh
     * so labels are not duplicated.
     */
    private List<LineBreakModel> lineBreakModelList1 = new ArrayList<>();
    private List<LineBreakModel> lineBreakModelList2 = new ArrayList<>();
    /**
     * The room on display; the edit callback and a successful lock change mutate this object in
     * place, so the caller's reference sees those changes too.
     */
    private RoomDto roomDto;
    private RecyclerView room_recyclerview;

    private int hostelInfoId;
    private GetBedUseCase getBedUseCase;

    private LoadingDialog loadingDialog;
    /**
     * Last bed list delivered by getBedListSucceed; null until the first fetch succeeds, and
     * handed as is to the room editor and bed management.
     */
    private List<BedDto> bedDtoList;


    private RelativeLayout layout_header_back;
    private TextView layout_header_title;
    private ImageView layout_header_home;
    private ImageView layout_header_imgbtn;
    private TextView cl_add_building_piece_scan ;
    private RoomStateUsecase roomStateUsecase;

    /**
     * Decides whether the lock button, the bed edit button and the header edit icon are shown;
     * without it the header shows the home button instead.
     */
    private boolean canEdit;


    private BannerView banner;


    public RoomDetailPiece(RoomDto roomDto, int hostelInfoId,boolean canEdit) {
        this.roomDto = roomDto;
        this.hostelInfoId = hostelInfoId;
        this.canEdit=canEdit;
    }

    @Override
    public int layout() {
        return R.layout.room_detail_piece;
    }

    @Override
    public void onCreateView(ViewGroup parent, Context context) {
        super.onCreateView(parent, context);
        // The top spacer is sized to the status bar height so the header is drawn below the status
        // bar.
        View view_header = findViewById(R.id.view_top);
        ViewGroup.LayoutParams layoutParams = view_header.getLayoutParams();
        layoutParams.height = DensityUtils.getStatusBarHeight(getContext());
        view_header.setLayoutParams(layoutParams);
        layout_header_back = (RelativeLayout) findViewById(R.id.layout_header_back);
        layout_header_back.setOnClickListener(v -> remove());
        layout_header_title = (TextView) findViewById(R.id.layout_header_title);
        layout_header_title.setText("房间详情");
        layout_header_home = (ImageView) findViewById(R.id.layout_header_home);
        layout_header_home.setOnClickListener(v -> {
            AppContext.userTokenInvalidInputPort.goHome();
        });
        layout_header_imgbtn = (ImageView) findViewById(R.id.layout_header_imgbtn);
        layout_header_imgbtn.setImageResource(R.mipmap.ic_edit);

        // The header's right slot shows either the edit icon or the home button, never both.
        if(canEdit){
            layout_header_home.setVisibility(View.GONE);
            layout_header_imgbtn.setVisibility(View.VISIBLE);

        }else {
            layout_header_home.setVisibility(View.VISIBLE);
            layout_header_imgbtn.setVisibility(View.GONE);

        }


        room_name = findViewById(R.id.room_name);
        room_area = findViewById(R.id.room_area);

        chaoxiang_textview = findViewById(R.id.chaoxiang_textview);
        fangjianmiaoshu = findViewById(R.id.fangjianmiaoshu);

        line_break_layout1 = findViewById(R.id.line_break_layout1);
        line_break_layout2 = findViewById(R.id.line_break_layout2);

        room_recyclerview = findViewById(R.id.room_recyclerview);
        cl_add_building_piece_scan = (TextView) findViewById(R.id.cl_add_building_piece_scan);
        if(!canEdit){
            cl_add_building_piece_scan.setVisibility(View.GONE);
        }

        // The label and the confirm prompt follow roomDto's current lock flag; after OK, lockRoom
        // is sent 0 to unlock a locked room or 1 to lock an unlocked one, and the flag itself is
        // only flipped in changeStateSucceed.
        cl_add_building_piece_scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (roomDto.isRoomInfoLock()) {
                    Boxes.getInstance().getBox(0).add(new ConfirmPiece("确定解锁该房间?"), new ResultCallback<GuiPiece>() {
                        @Override
                        public void onResult(Result result, GuiPiece data) {
                            if (result == Result.OK) {
                                roomStateUsecase.lockRoom(roomDto.getRoomInfoId(), 0);

                            }
                        }
                    });
                } else {
                    Boxes.getInstance().getBox(0).add(new ConfirmPiece("确定锁定该房间?"), new ResultCallback<GuiPiece>() {
                        @Override
                        public void onResult(Result result, GuiPiece data) {
                            if (result == Result.OK) {
                                roomStateUsecase.lockRoom(roomDto.getRoomInfoId(), 1);

                            }
                        }
                    });
                }
            }
        });




        // A successful edit copies the returned values into roomDto and redraws; failure, cancel
        // and delete results leave the screen unchanged.
        layout_header_imgbtn.setOnClickListener(new View.OnClickListener() {// 编辑房间信息
            @Override
            public void onClick(View v) {
                Boxes.getInstance().getBox(0).add(new RoomEditPiece("编辑房间", roomDto, hostelInfoId, bedDtoList), new ResultDataCallback<RoomDto>() {
                    @Override
                    public void onSucceed(RoomDto roomDto1) {
                        roomDto.fuzhi(roomDto1);
                        refresh();
                    }

                    @Override
                    public void onFailed(Object err) {

                    }

                    @Override
                    public void onCanceled() {

                    }

                    @Override
                    public void onDeleted(RoomDto roomDto1) {

                    }
                });

            }
        });


        edit = findViewById(R.id.edit);
        if(!canEdit){
            edit.setVisibility(View.GONE);
        }
        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On return the bed list is fetched again, so added or removed beds appear.
                Boxes.getInstance().getBox(0).add(new BedsListPiece(bedDtoList, hostelInfoId, roomDto.getRoomInfoId(), roomDto.getRoomInfoName()), new ResultCallback<GuiPiece>() {
                    @Override
                    public void onResult(Result result, GuiPiece data) {
                        getBedUseCase.getBedList(roomDto.getRoomInfoId(), hostelInfoId,false,false, false);
                    }
                });

            }
        });

        // The adapter owns the list it displays; getBedListSucceed replaces that list's contents
        // rather than handing it a new one.
        bedAdapter = new BedAdapter(false, false, hostelInfoId, roomDto.getRoomInfoId(),canEdit);

        // Beds are laid out two per row.
        room_recyclerview.setLayoutManager(new MyLayoutManager(getContext(), 2));
        room_recyclerview.setAdapter(bedAdapter);
        room_recyclerview.setFocusable(false);
        getBedUseCase = new GetBedUseCase(new HttpGetBedGateway(), this);
        // Beds load on view creation and again after bed management; the result arrives in
        // getBedListSucceed.
        getBedUseCase.getBedList(roomDto.getRoomInfoId(), hostelInfoId,false,false, false);
        // This is created after the first bed fetch starts, but before any lock click can reach
        // it.
        roomStateUsecase = new RoomStateUsecase(new RoomStateGateway(), this);
        banner = findViewById(R.id.pic);
        banner.setViewFactory(new BannerViewFactory());

    }

    /**
     * Each time the piece becomes visible, the room fields are redrawn from roomDto.
     */
    @Override
    public void onShown() {
        super.onShown();

        refresh();
    }

    /**
     * Redraws every room field from roomDto and does nothing if it is null. The lock label reads
     * "解除锁定" when the room is locked and "锁定" when it is not.
     */
    private void refresh() {
        if (roomDto != null) {
            room_name.setText(roomDto.getRoomInfoName());
            room_area.setText(CommonUtil.moneyFormat(roomDto.getRoomInfoArea()) + "m²");
            chaoxiang_textview.setText(roomDto.getRoomInfoDirectionString());
            fangjianmiaoshu.setText(roomDto.getRoomInfoDesc());

            cl_add_building_piece_scan.setText(roomDto.isRoomInfoLock() ? "解除锁定" : "锁定");
            List<BannerItem> dataList = new ArrayList<>();
            // With no images, one placeholder item using default_pic is shown so the banner is
            // never empty. Otherwise there is one item per image, and its URL is
            // AppContext.directory followed by the image's stored path; for example, three images
            // give three banner items.
            if (roomDto.getImgInfoVoList() == null || roomDto.getImgInfoVoList().size() == 0) {
                BannerItem bannerItem = new BannerItem();
                bannerItem.imageResouce= R.mipmap.default_pic;
                bannerItem.title = "";
                dataList.add(bannerItem);
            } else {
                for (int i = 0; i < roomDto.getImgInfoVoList().size(); i++) {
                    BannerItem bannerItem = new BannerItem();
                    bannerItem.image= AppContext.directory + roomDto.getImgInfoVoList().get(i).getImgInfoUrl();
                    bannerItem.title = "";
                    dataList.add(bannerItem);
                }

            }

            banner.setDataList(dataList);
            banner.start();

            lineBreakModelList1.clear();
            lineBreakModelList2.clear();
            // Expects a non-null goods list. Type 1 goods go to the first label row and type 2
            // goods to the second; any other type is not shown.
            for (DormitoryMaintainDto.HqHostelGoodsInfoVo hqHostelGoodsInfoVo : roomDto.getGoodsInfoVoList()) {
                if (hqHostelGoodsInfoVo.getGoodsType() == 1) {
                    lineBreakModelList1.add(new LineBreakModel(hqHostelGoodsInfoVo.getGoodsId(), hqHostelGoodsInfoVo.getGoodsName(), false));
                } else if (hqHostelGoodsInfoVo.getGoodsType() == 2) {
                    lineBreakModelList2.add(new LineBreakModel(hqHostelGoodsInfoVo.getGoodsId(), hqHostelGoodsInfoVo.getGoodsName(), false));

                }
            }
            // An empty group hides its label row entirely instead of leaving a blank area.
            if (lineBreakModelList1.size() > 0) {
                line_break_layout1.setLables(lineBreakModelList1,false,false);
                line_break_layout1.setVisibility(View.VISIBLE);
            } else {
                line_break_layout1.setVisibility(View.GONE);
            }
            if (lineBreakModelList2.size() > 0) {
                line_break_layout2.setLables(lineBreakModelList2,false,false);
                line_break_layout2.setVisibility(View.VISIBLE);
            } else {
                line_break_layout2.setVisibility(View.GONE);

            }

        }
    }

    /**
     * Shared by the bed fetch and the lock change. The dialog is created once and reused for every
     * request.
     */
    @Override
    public void startRequesting() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog("正在加载数据");
        }
        Boxes.getInstance().getBox(0).add(loadingDialog);
    }

    /**
     * Clears the adapter's list and fills it with the new beds, keeping a reference in bedDtoList
     * for the editors, then dismisses the loading dialog.
     */
    @Override
    public void getBedListSucceed(BedDtos bedDtos) {
        bedAdapter.list.clear();
        bedDtoList = bedDtos.list;
        bedAdapter.list.addAll(bedDtoList);
        bedAdapter.notifyDataSetChanged();
        if (loadingDialog != null) {
            Boxes.getInstance().getBox(0).remove(loadingDialog);
        }
    }

    @Override
    public void getBedSucceed(BedDto bedDto) {

    }

    @Override
    public void getTwoBedSucceed(BedDto bedDto, BedDto bedDto2) {

    }

    /**
     * The button text is read before the flag is flipped so the toast names the action that just
     * succeeded. For example, the label "锁定" gives the toast "锁定成功"; the flag then becomes locked
     * and the label switches to "解除锁定". Reversing that order would report the opposite action.
     */
    @Override
    public void changeStateSucceed() {
        if (loadingDialog != null) {
            Boxes.getInstance().getBox(0).remove(loadingDialog);
        }
        String str = cl_add_building_piece_scan.getText().toString();
        ToastCompat.makeText(getContext(), str + "成功", 0).show();
        roomDto.setRoomInfoLock(!roomDto.isRoomInfoLock());
        cl_add_building_piece_scan.setText(roomDto.isRoomInfoLock() ? "解除锁定" : "锁定");

    }

    /**
     * Shared by both use cases; dismisses the dialog and shows the server message, and leaves
     * roomDto and the lock label unchanged.
     */
    @Override
    public void failed(String err) {
        if (loadingDialog != null) {
            Boxes.getInstance().getBox(0).remove(loadingDialog);
        }

        ToastCompat.makeText(getContext(), "请求失败：" + err, 0).show();
    }

    @Override
    public boolean back() {
        return true;
    }
}
