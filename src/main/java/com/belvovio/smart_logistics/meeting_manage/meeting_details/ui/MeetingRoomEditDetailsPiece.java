/*
 * Displays the details of one meeting room: name, type, area, company, department, capacity, up to
 * three photos, responsible users and resources. The values come from whichever of the two DTO
 * shapes the constructor received. onCreateView runs initView, initData and initListener in that
 * order: initView binds the header and content views into fields, initData copies DTO values into
 * them, and initListener wires the responsible-user row. The two DTO fields are the only shared
 * state, and both initData and the row listener check the available-room DTO before the
 * reservation bean. Tapping a photo or the responsible-user row adds a new piece to box 0 of the
 * Boxes singleton.
 */
package com.belvovio.smart_logistics.meeting_manage.meeting_details.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvotro.android.block.gui.GuiPiece;
import com.syvotro.android.block.gui.singleton.Boxes;
import com.syvotro.android.image_loader.ImageLoader;
import com.belvovio.smart_logistics.AppContext;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.attendance_user.my_apply.dto.ApplyRecordPartnerDto;
import com.belvovio.smart_logistics.attendance_user.my_apply.ui.BusinesstripPartnerListPiece;
import com.belvovio.smart_logistics.meeting_manage.meeting_main.child_piece.reservation.gateway.dto.MyReservationDto;
import com.belvovio.smart_logistics.meeting_manage.meeting_reservation.gateway.dto.AvailableMeetingRoomDto;
import com.belvovio.smart_logistics.repair_manage.repair_workorder_detail.ui.ShowRepairImgPiece;
import com.belvovio.smart_logistics.util.DensityUtils;
import com.belvovio.smart_logistics.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class MeetingRoomEditDetailsPiece extends GuiPiece {

    private RelativeLayout layout_header_back;
    private TextView layout_header_title;
    private ImageView layout_header_home;

    private TextView tvMeetingRoomEditDetailsRoomName;

    private TextView tvMeetingRoomDetailsType;

    private TextView tvMeetingRoomDetailsArea;

    private TextView tvMeetingRoomDetailsCompany;

    private TextView tvMeetingRoomDetailsDepartment;

    private ImageView ivMeetingRoomDetailsPictureFirtst;
    private ImageView ivMeetingRoomDetailsPictureSecond;
    private ImageView ivMeetingRoomDetailsPictureThird;

    private TextView tvMeetingRoomDetailsFuzeren;

    private TextView tvMeetingRoomDetailsResources;

    private TextView tvMeetingRoomDetailsCapacity;

    /**
     * Set only by the first constructor; initData and the row listener read it before
     * hqMeetingRoomVoBean, so a non-null value here decides which branch fills the screen.
     */
    private AvailableMeetingRoomDto availableMeetingRoomDto;

    /**
     * Set only by the second constructor, so in a piece built from one DTO the other field stays
     * null and initData and the row listener fall through to this branch.
     */
    private MyReservationDto.ListBean.HqMeetingRoomVoBean hqMeetingRoomVoBean;
    /**
     * Row wrapping the responsible-user text; the click listener sits on this row, not on the text
     * view, and opens the full list of users.
     */
    private LinearLayout ll_meeting_room_edit_details_fuzeren;

    public MeetingRoomEditDetailsPiece(AvailableMeetingRoomDto availableMeetingRoomDto) {
        this.availableMeetingRoomDto = availableMeetingRoomDto;
    }

    public MeetingRoomEditDetailsPiece(MyReservationDto.ListBean.HqMeetingRoomVoBean hqMeetingRoomVoBean) {
        this.hqMeetingRoomVoBean = hqMeetingRoomVoBean;
    }

    @Override
    public boolean back() {
        return true;
    }

    @Override
    public int layout() {
        return R.layout.meeting_room_edit_details;
    }

    @Override
    public void onCreateView(ViewGroup parent, Context context) {
        super.onCreateView(parent, context);
        // initView must run before initData and initListener, because both dereference view fields
        // that stay null until initView assigns them; calling them earlier would throw
        // NullPointerException on the first setText or setOnClickListener.
        initView();
        initData();
        initListener();
    }

    private void initView() {
        // The top spacer view is resized to the status bar height, so the header below it starts
        // after a strip as tall as the status bar.
        View view_main_top = findViewById(R.id.view_top);
        ViewGroup.LayoutParams params = view_main_top.getLayoutParams();
        params.height = DensityUtils.getStatusBarHeight(getContext());
        view_main_top.setLayoutParams(params);
        layout_header_back = (RelativeLayout) findViewById(R.id.layout_header_back);
        layout_header_back.setOnClickListener(v -> {
            // The back arrow removes this piece itself, while the home button hands off to
            // AppContext's port and does not call remove.
            remove();
        });
        layout_header_title = (TextView)findViewById(R.id.layout_header_title);
        layout_header_title.setText("会议室详情");
        layout_header_home = (ImageView) findViewById(R.id.layout_header_home);
        layout_header_home.setOnClickListener(v -> {
            AppContext.userTokenInvalidInputPort.goHome();
        });
        tvMeetingRoomEditDetailsRoomName =(TextView)findViewById(R.id.tv_meeting_room_edit_details_room_name);
        tvMeetingRoomDetailsType = (TextView)findViewById(R.id.tv_meeting_room_edit_details_type);
        tvMeetingRoomDetailsArea = (TextView)findViewById(R.id.tv_meeting_room_edit_details_area);
        tvMeetingRoomDetailsCompany = (TextView)findViewById(R.id.tv_meeting_room_edit_details_company);
        tvMeetingRoomDetailsDepartment = (TextView)findViewById(R.id.tv_meeting_room_edit_details_department);
        tvMeetingRoomDetailsCapacity = (TextView)findViewById(R.id.tv_meeting_room_edit_details_capacity);
        ivMeetingRoomDetailsPictureFirtst = (ImageView) findViewById(R.id.iv_meeting_room_edit_details_picture_first);
        ivMeetingRoomDetailsPictureSecond = (ImageView) findViewById(R.id.iv_meeting_room_edit_details_picture_second);
        ivMeetingRoomDetailsPictureThird = (ImageView) findViewById(R.id.iv_meeting_room_edit_details_picture_third);
        tvMeetingRoomDetailsFuzeren = (TextView) findViewById(R.id.tv_meeting_room_edit_details_fuzeren);
        tvMeetingRoomDetailsResources = (TextView)findViewById(R.id.tv_meeting_room_edit_details_resources);
        ll_meeting_room_edit_details_fuzeren = (LinearLayout) findViewById(R.id.ll_meeting_room_edit_details_fuzeren);
    }

    private void initData() {
        // All three photo slots start hidden and are shown only for list entries that exist. A
        // room with one photo shows one image, and a room with five still shows only the first
        // three.
        ivMeetingRoomDetailsPictureFirtst.setVisibility(View.GONE);
        ivMeetingRoomDetailsPictureSecond.setVisibility(View.GONE);
        ivMeetingRoomDetailsPictureThird.setVisibility(View.GONE);
        if(availableMeetingRoomDto !=null){
            // Concatenating with "" turns each getter result into a String, so a null value shows
            // as the text "null" rather than leaving the view empty.
            tvMeetingRoomEditDetailsRoomName.setText("" + availableMeetingRoomDto.getRoomName());
            tvMeetingRoomDetailsType.setText(""+availableMeetingRoomDto.getTypeName());
            tvMeetingRoomDetailsArea.setText(""+availableMeetingRoomDto.getAreaName());
            tvMeetingRoomDetailsCompany.setText(""+availableMeetingRoomDto.getFromCompName());
            tvMeetingRoomDetailsDepartment.setText(""+availableMeetingRoomDto.getOrgName());
            // Capacity is followed by the unit 人; for example, a capacity of 12 displays as "12人".
            tvMeetingRoomDetailsCapacity.setText(availableMeetingRoomDto.getCapacityNum()+"人");
            List<AvailableMeetingRoomDto.RoomImgListBean> roomImgList = availableMeetingRoomDto.getRoomImgList();
            if(roomImgList!=null&&roomImgList.size()>0) {
                //第一个图片
                AvailableMeetingRoomDto.RoomImgListBean roomImgListBeanFirst = roomImgList.get(0);
                ivMeetingRoomDetailsPictureFirtst.setVisibility(View.VISIBLE);
                // The photo address is directory plus file name with no separator added; for
                // example, directory "rooms/" and imgUrl "a.jpg" give "rooms/a.jpg". The same
                // string is loaded into the slot and passed to ShowRepairImgPiece on tap.
                ImageLoader.load(ivMeetingRoomDetailsPictureFirtst, roomImgListBeanFirst.getDirectory() + roomImgListBeanFirst.getImgUrl());
                ivMeetingRoomDetailsPictureFirtst.setOnClickListener(v -> {
                    // The lambda captures this particular list element rather than an index, so
                    // each slot opens the photo that was bound to it during setup.
                    Boxes.getInstance().getBox(0).add(new ShowRepairImgPiece(roomImgListBeanFirst.getDirectory() + roomImgListBeanFirst.getImgUrl()));
                });
                //第二个图片
                if (roomImgList.size() > 1) {
                    AvailableMeetingRoomDto.RoomImgListBean roomImgListBeanSecond = roomImgList.get(1);
                    ivMeetingRoomDetailsPictureSecond.setVisibility(View.VISIBLE);
                    ImageLoader.load(ivMeetingRoomDetailsPictureSecond, roomImgListBeanSecond.getDirectory() + roomImgListBeanSecond.getImgUrl());
                    ivMeetingRoomDetailsPictureSecond.setOnClickListener(v -> {
                        Boxes.getInstance().getBox(0).add(new ShowRepairImgPiece(roomImgListBeanSecond.getDirectory() + roomImgListBeanSecond.getImgUrl()));
                    });
                }
                //第三个图片
                if (roomImgList.size() > 2) {
                    AvailableMeetingRoomDto.RoomImgListBean roomImgListBeanThird = roomImgList.get(2);
                    ivMeetingRoomDetailsPictureThird.setVisibility(View.VISIBLE);
                    ImageLoader.load(ivMeetingRoomDetailsPictureThird, roomImgListBeanThird.getDirectory() + roomImgListBeanThird.getImgUrl());
                    ivMeetingRoomDetailsPictureThird.setOnClickListener(v -> {
                        Boxes.getInstance().getBox(0).add(new ShowRepairImgPiece(roomImgListBeanThird.getDirectory() + roomImgListBeanThird.getImgUrl()));
                    });
                }
            }
            List<AvailableMeetingRoomDto.RoomUserListBean> roomUserList = availableMeetingRoomDto.getRoomUserList();
            if(roomUserList!=null&&roomUserList.size()>0){
                // Each user name is followed by an ASCII comma, and the last character is then cut
                // off. For example, users A and B build "A,B," and display "A,B". Because the list
                // is non-empty here, the string always ends with a comma before the cut.
                String fuzeren = "";
                for(AvailableMeetingRoomDto.RoomUserListBean roomUserListBean : roomUserList){
                    fuzeren = fuzeren + roomUserListBean.getUserName()+",";
                }
                if (!TextUtils.isEmpty(fuzeren)){
                    fuzeren = fuzeren.substring(0,fuzeren.length()-1);
                }
                // When a user or resource list is null or empty, its text view is never set and
                // keeps whatever the layout defines.
                tvMeetingRoomDetailsFuzeren.setText(fuzeren);
            }
            List<AvailableMeetingRoomDto.RoomResourceListBean> roomResourceList = availableMeetingRoomDto.getRoomResourceList();
            if(roomResourceList!=null&&roomResourceList.size()>0){
                String resources ="";
                for(AvailableMeetingRoomDto.RoomResourceListBean roomResourceListBean : roomResourceList){
                    // Resources use a full-width comma as a leading separator, and the first
                    // character is dropped afterwards. For example, Projector and Screen build
                    // "，Projector，Screen" and display "Projector，Screen". This differs from the
                    // ASCII comma used for users above.
                    resources = resources + "，" +roomResourceListBean.getResourceName();
                }
                if(resources.length() > 0 && resources.startsWith("，")) {
                    resources = resources.substring(1);
                }
                tvMeetingRoomDetailsResources.setText(resources);

            }
        }else if(hqMeetingRoomVoBean!=null){
            // Same field mapping as the available-room branch, read from the room bean nested in a
            // reservation; the "" prefix again renders null as "null".
            tvMeetingRoomEditDetailsRoomName.setText("" + hqMeetingRoomVoBean.getRoomName());
            tvMeetingRoomDetailsType.setText(""+hqMeetingRoomVoBean.getTypeName());
            tvMeetingRoomDetailsArea.setText(""+hqMeetingRoomVoBean.getAreaName());
            tvMeetingRoomDetailsCompany.setText(""+hqMeetingRoomVoBean.getFromCompName());
            tvMeetingRoomDetailsDepartment.setText(""+hqMeetingRoomVoBean.getOrgName());
            tvMeetingRoomDetailsCapacity.setText(hqMeetingRoomVoBean.getCapacityNum()+"人");
            List<MyReservationDto.ListBean.HqMeetingRoomVoBean.RoomImgListBean> roomImgList = hqMeetingRoomVoBean.getRoomImgList();
            // Photo handling repeats the three-slot logic above, using the same directory plus
            // imgUrl address for loading and for the viewer.
            if(roomImgList!=null&&roomImgList.size()>0) {
                //第一个图片
                MyReservationDto.ListBean.HqMeetingRoomVoBean.RoomImgListBean roomImgListBeanFirst = roomImgList.get(0);
                ivMeetingRoomDetailsPictureFirtst.setVisibility(View.VISIBLE);
                ImageLoader.load(ivMeetingRoomDetailsPictureFirtst, roomImgListBeanFirst.getDirectory() + roomImgListBeanFirst.getImgUrl());
                ivMeetingRoomDetailsPictureFirtst.setOnClickListener(v -> {
                    Boxes.getInstance().getBox(0).add(new ShowRepairImgPiece(roomImgListBeanFirst.getDirectory() + roomImgListBeanFirst.getImgUrl()));
                });
                //第二个图片
                if (roomImgList.size() > 1) {
                    MyReservationDto.ListBean.HqMeetingRoomVoBean.RoomImgListBean roomImgListBeanSecond = roomImgList.get(1);
                    ivMeetingRoomDetailsPictureSecond.setVisibility(View.VISIBLE);
                    ImageLoader.load(ivMeetingRoomDetailsPictureSecond, roomImgListBeanSecond.getDirectory() + roomImgListBeanSecond.getImgUrl());
                    ivMeetingRoomDetailsPictureSecond.setOnClickListener(v -> {
                        Boxes.getInstance().getBox(0).add(new ShowRepairImgPiece(roomImgListBeanSecond.getDirectory() + roomImgListBeanSecond.getImgUrl()));
                    });
                }
                //第三个图片
                if (roomImgList.size() > 2) {
                    MyReservationDto.ListBean.HqMeetingRoomVoBean.RoomImgListBean roomImgListBeanThird = roomImgList.get(2);
                    ivMeetingRoomDetailsPictureThird.setVisibility(View.VISIBLE);
                    ImageLoader.load(ivMeetingRoomDetailsPictureThird, roomImgListBeanThird.getDirectory() + roomImgListBeanThird.getImgUrl());
                    ivMeetingRoomDetailsPictureThird.setOnClickListener(v -> {
                        Boxes.getInstance().getBox(0).add(new ShowRepairImgPiece(roomImgListBeanThird.getDirectory() + roomImgListBeanThird.getImgUrl()));
                    });
                }
            }
            List<MyReservationDto.ListBean.HqMeetingRoomVoBean.RoomUserListBean> roomUserList = hqMeetingRoomVoBean.getRoomUserList();
            if(roomUserList!=null&&roomUserList.size()>0){
                // Unlike the available-room branch, only the first user's name is shown here, even
                // though tapping the row lists every user.
                MyReservationDto.ListBean.HqMeetingRoomVoBean.RoomUserListBean roomUserListBean = roomUserList.get(0);
                tvMeetingRoomDetailsFuzeren.setText(""+roomUserListBean.getUserName());
            }
            List<MyReservationDto.ListBean.HqMeetingRoomVoBean.RoomResourceListBean> roomResourceList = hqMeetingRoomVoBean.getRoomResourceList();
            if(roomResourceList!=null&&roomResourceList.size()>0){
                String resources ="";
                for(MyReservationDto.ListBean.HqMeetingRoomVoBean.RoomResourceListBean roomResourceListBean : roomResourceList){
                    // Same full-width comma join and first-character strip as the available-room
                    // resources.
                    resources = resources + "，" +roomResourceListBean.getResourceName();
                }
                if(resources.length() > 0 && resources.startsWith("，")) {
                    resources = resources.substring(1);
                }
                tvMeetingRoomDetailsResources.setText(resources);
            }
        }
    }

    private void initListener() {
        // The listener reads the DTO when tapped, not when registered, so it uses the user list as
        // it is at click time. If neither DTO is set, a tap does nothing.
        ll_meeting_room_edit_details_fuzeren.setOnClickListener(v -> {
            if(availableMeetingRoomDto!=null){
                List<AvailableMeetingRoomDto.RoomUserListBean> roomUserList = availableMeetingRoomDto.getRoomUserList();
                if (roomUserList == null || roomUserList.size() == 0){
                    // A null or empty user list shows a toast instead of opening an empty list
                    // piece.
                    ToastUtil.showNormalToast(getContext(),"暂无会议室负责人");
                }else {
                    // Each room user is converted to an ApplyRecordPartnerDto so the partner list
                    // piece can show it. Only name and phone carry over, and the organisation name
                    // is set to an empty string.
                    List<ApplyRecordPartnerDto> applyRecordPartnerDtos = new ArrayList<>();
                    for (AvailableMeetingRoomDto.RoomUserListBean roomUserListBean : roomUserList){
                        ApplyRecordPartnerDto applyRecordPartnerDto = new ApplyRecordPartnerDto();
                        applyRecordPartnerDto.togetherUserName = roomUserListBean.getUserName();
                        applyRecordPartnerDto.togetherUserOrgName = "";
                        applyRecordPartnerDto.togetherUserMobile=roomUserListBean.getUserPhone();
                        applyRecordPartnerDtos.add(applyRecordPartnerDto);
                    }
                    // The list piece is added to box 0 with a fixed title string; this is the same
                    // box that the photo viewer uses.
                    Boxes.getInstance().getBox(0).add(new BusinesstripPartnerListPiece(applyRecordPartnerDtos,"会议室负责人"));
                }

            }else {
                // Mirrors the available-room path for the reservation bean: toast on a missing or
                // empty list, otherwise the full user list is converted and shown.
                if(hqMeetingRoomVoBean!=null){
                    List<MyReservationDto.ListBean.HqMeetingRoomVoBean.RoomUserListBean> roomUserList = hqMeetingRoomVoBean.getRoomUserList();
                    if (roomUserList == null || roomUserList.size() == 0){
                        ToastUtil.showNormalToast(getContext(),"暂无会议室负责人");
                    }else {
                        List<ApplyRecordPartnerDto> applyRecordPartnerDtos = new ArrayList<>();
                        for (MyReservationDto.ListBean.HqMeetingRoomVoBean.RoomUserListBean roomUserListBean : roomUserList){
                            ApplyRecordPartnerDto applyRecordPartnerDto = new ApplyRecordPartnerDto();
                            applyRecordPartnerDto.togetherUserName = roomUserListBean.getUserName();
                            applyRecordPartnerDto.togetherUserOrgName = "";
                            applyRecordPartnerDto.togetherUserMobile=roomUserListBean.getUserPhone();
                            applyRecordPartnerDtos.add(applyRecordPartnerDto);
                        }
                        Boxes.getInstance().getBox(0).add(new BusinesstripPartnerListPiece(applyRecordPartnerDtos,"会议室负责人"));
                    }
                }
            }

        });
    }
}
