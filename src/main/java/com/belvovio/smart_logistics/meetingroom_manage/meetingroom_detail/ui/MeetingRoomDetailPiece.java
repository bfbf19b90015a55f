/*
 * Shows one meeting room's details and hosts the actions on it: edit, enable or disable, settings,
 * and two screens opened through MeetingRoomLockPiece. The view binds the shared meetingRoomDto
 * field. The edit and settings results, and the enable/disable toggle, all go through the detail
 * use case, which fetches the room again and stores the fetched copy in that field. For a toggle,
 * the detail callback compares the fetched state with the desired one and calls the status use
 * case only when they differ. The changed flag makes the close paths hand Result.OK back to the
 * opener.
 */
package com.belvovio.smart_logistics.meetingroom_manage.meetingroom_detail.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syvotro.android.block.Result;
import com.syvotro.android.block.ResultCallback;
import com.syvotro.android.block.gui.GuiPiece;
import com.syvotro.android.block.gui.singleton.Boxes;
import com.belvovio.loading_dialog.LoadingDialog;
import com.belvovio.smart_logistics.AppContext;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.meetingroom_manage.meetingroom_add.ui.MeetingRoomAddPiece;
import com.belvovio.smart_logistics.meetingroom_manage.meetingroom_detail.adapter.MeetingRoomImgAdapter;
import com.belvovio.smart_logistics.meetingroom_manage.meetingroom_detail.gateway.HttpGetMeetingRoomDetailGateway;
import com.belvovio.smart_logistics.meetingroom_manage.meetingroom_detail.gateway.HttpMeetingRoomStatusGateway;
import com.belvovio.smart_logistics.meetingroom_manage.meetingroom_detail.interactor.GetMeetingRoomDetailOutputPort;
import com.belvovio.smart_logistics.meetingroom_manage.meetingroom_detail.interactor.GetMeetingRoomDetailUseCase;
import com.belvovio.smart_logistics.meetingroom_manage.meetingroom_detail.interactor.MeetingRoomStatusOutputPort;
import com.belvovio.smart_logistics.meetingroom_manage.meetingroom_detail.interactor.MeetingRoomStatusUseCase;
import com.belvovio.smart_logistics.meetingroom_manage.meetingroom_lock.ui.MeetingRoomLockPiece;
import com.belvovio.smart_logistics.meetingroom_manage.meetingroom_main.dto.MeetingRoomDto;
import com.belvovio.smart_logistics.meetingroom_manage.meetingroom_main.dto.RoomResourceDto;
import com.belvovio.smart_logistics.meetingroom_manage.meetingroom_main.dto.RoomUserDto;
import com.belvovio.smart_logistics.meetingroom_manage.meetingroom_setting.ui.MeetingRoomSettingPiece;
import com.belvovio.smart_logistics.repair_manage.repair_workorder_detail.ui.ShowRepairImgPiece;
import com.belvovio.smart_logistics.util.CommonUtil;
import com.belvovio.smart_logistics.util.DensityUtils;
import com.belvovio.smart_logistics.util.ToastUtil;
import com.belvovio.smart_logistics.widget.ConfirmPiece;
import com.melvenex.canteen.executor.ExecutorProvider;
import com.melvenex.canteen.log.singleton.Logs;
import com.melvenex.http.all.singleton.HttpTools;

import java.util.ArrayList;

/**
 * 会议室详情Piece
 */
public class MeetingRoomDetailPiece extends GuiPiece {

    /**
     * Room currently shown. The detail callback replaces it with each fetched copy, and the status
     * callback flips its roomStatus. Listeners read this field when clicked, not when they were
     * set up, so they always act on the latest copy.
     */
    MeetingRoomDto meetingRoomDto;

    private RelativeLayout layout_header_back;

    private TextView layout_header_title;

    private ImageView layout_header_home;

    private ImageView layout_header_imgbtn;

    private TextView tv_meetingroom_detail_roomname;

    private TextView tv_meetingroom_detail_typename;

    private TextView tv_meetingroom_detail_areaname;

    private TextView tv_meetingroom_detail_compname;

    private TextView tv_meetingroom_detail_orgname;

    private TextView tv_meetingroom_detail_capacitynum;

    private RecyclerView rv_meetingroom_detail_img;

    private TextView tv_meetingroom_detail_roomuser;

    private TextView tv_meetingroom_detail_resource;

    private TextView tv_meetingroom_detail_startorstop;

    private LinearLayout ll_meetingroom_detail_occupy;

    private LinearLayout ll_meetingroom_detail_lock;

    private LinearLayout ll_meetingroom_detail_setting;

    /**
     * Created with an empty list in initView and refilled from roomImgList on every bindData call.
     */
    private MeetingRoomImgAdapter meetingRoomImgAdapter;

    private HttpGetMeetingRoomDetailGateway httpGetMeetingRoomDetailGateway;
    /**
     * Its second argument is either -1 for a plain refresh or the desired status, 1 or 0, for an
     * enable/disable toggle.
     */
    GetMeetingRoomDetailUseCase getMeetingRoomDetailUseCase;
    private HttpMeetingRoomStatusGateway httpMeetingRoomStatusGateway;
    private MeetingRoomStatusUseCase meetingRoomStatusUseCase;
    /**
     * A new dialog is made for each status request and removed when that request succeeds or
     * fails.
     */
    private LoadingDialog loadingDialog;

    public MeetingRoomDetailPiece(MeetingRoomDto meetingRoomDto) {
        this.meetingRoomDto = meetingRoomDto;
    }

    @Override
    public int layout() {
        return R.layout.meetingroom_detail_piece;
    }

    /**
     * Set only when the edit or settings screen returns OK. It is not set by the status toggle.
     */
    boolean changed = false;
    @Override
    public boolean back() {
        if(changed){
            remove(Result.OK);
        }
        return true;
    }

    @Override
    public void onCreateView(ViewGroup parent, Context context) {
        // The order matters: bindData needs the views and adapter made in initView, and
        // initListener needs the use cases made in initData.
        super.onCreateView(parent, context);
        initView();
        initData();
        bindData();
        initListener();
    }

    private void initView() {
        // Sizes the top spacer to the status bar height so the header sits below it.
        View view_main_top = findViewById(R.id.view_top);
        ViewGroup.LayoutParams params = view_main_top.getLayoutParams();
        params.height = DensityUtils.getStatusBarHeight(getContext());
        view_main_top.setLayoutParams(params);
        layout_header_back = (RelativeLayout) findViewById(R.id.layout_header_back);
        // Takes the same close path as back(), except it removes the piece without a result when
        // nothing changed.
        layout_header_back.setOnClickListener(v -> {
            if(changed){
                remove(Result.OK);
            }else {
                remove();
            }
        });
        layout_header_title = (TextView) findViewById(R.id.layout_header_title);
        layout_header_title.setText("会议室详情");
        layout_header_home = (ImageView) findViewById(R.id.layout_header_home);
        layout_header_home.setOnClickListener(v -> AppContext.userTokenInvalidInputPort.goHome());
        // The home listener is still attached, but the button is hidden and cannot be tapped.
        layout_header_home.setVisibility(View.GONE);

        layout_header_imgbtn = (ImageView) findViewById(R.id.layout_header_imgbtn);
        layout_header_imgbtn.setImageResource(R.mipmap.ic_edit);
        layout_header_imgbtn.setVisibility(View.VISIBLE);

        tv_meetingroom_detail_roomname = (TextView) findViewById(R.id.tv_meetingroom_detail_roomname);
        tv_meetingroom_detail_typename = (TextView) findViewById(R.id.tv_meetingroom_detail_typename);
        tv_meetingroom_detail_areaname = (TextView) findViewById(R.id.tv_meetingroom_detail_areaname);
        tv_meetingroom_detail_compname = (TextView) findViewById(R.id.tv_meetingroom_detail_compname);
        tv_meetingroom_detail_orgname = (TextView) findViewById(R.id.tv_meetingroom_detail_orgname);
        tv_meetingroom_detail_capacitynum = (TextView) findViewById(R.id.tv_meetingroom_detail_capacitynum);
        rv_meetingroom_detail_img = (RecyclerView) findViewById(R.id.rv_meetingroom_detail_img);
        tv_meetingroom_detail_roomuser = (TextView) findViewById(R.id.tv_meetingroom_detail_roomuser);
        tv_meetingroom_detail_resource = (TextView) findViewById(R.id.tv_meetingroom_detail_resource);
        ll_meetingroom_detail_occupy = (LinearLayout) findViewById(R.id.ll_meetingroom_detail_occupy);
        ll_meetingroom_detail_lock = (LinearLayout) findViewById(R.id.ll_meetingroom_detail_lock);
        ll_meetingroom_detail_setting = (LinearLayout) findViewById(R.id.ll_meetingroom_detail_setting);
        tv_meetingroom_detail_startorstop = (TextView) findViewById(R.id.tv_meetingroom_detail_startorstop);

        // Three image columns with vertical scrolling turned off, so the grid does not scroll
        // inside the page.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        rv_meetingroom_detail_img.setLayoutManager(gridLayoutManager);
        // Right-to-left direction makes the images fill each row from the right.
        rv_meetingroom_detail_img.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        meetingRoomImgAdapter = new MeetingRoomImgAdapter(new ArrayList<>());
        rv_meetingroom_detail_img.setAdapter(meetingRoomImgAdapter);
    }

    private void initData() {
        httpGetMeetingRoomDetailGateway = new HttpGetMeetingRoomDetailGateway(HttpTools.getInstance().getHttpTool());
        getMeetingRoomDetailUseCase = new GetMeetingRoomDetailUseCase(
                httpGetMeetingRoomDetailGateway,
                ExecutorProvider.getInstance().networkExecutor(),
                ExecutorProvider.getInstance().uiExecutor(),
                new GetMeetingRoomDetailOutputPort() {
                    @Override
                    public void startRequesting() {

                    }

                    @Override
                    public void succeed(MeetingRoomDto meetingRoomDto, int desiredRoomStatus) {
                        // A null result is ignored: the old copy stays and nothing is rebound.
                        if(meetingRoomDto != null){

                            MeetingRoomDetailPiece.this.meetingRoomDto = meetingRoomDto;
                            if(desiredRoomStatus != -1){
                                if(desiredRoomStatus != (meetingRoomDto.roomStatus ? 1 : 0)){
                                    // Only the room id is sent, so the request does not carry a
                                    // target state. The status callback then flips the local flag
                                    // to match.
                                    meetingRoomStatusUseCase.editMeetingRoomStatus(meetingRoomDto.roomId+"");
                                }else{
                                    ToastUtil.showNormalToast(getContext(),"修改会议室状态成功");
                                    bindData();
                                }
                            }else{
                                bindData();
                            }

                        }
                    }

                    @Override
                    public void failed(String message) {
                        Logs.get().e("请求会议室详情失败：" + message);
                        ToastUtil.showNormalToast(getContext(), "请求会议室详情失败：" + message);
                    }
                });

        httpMeetingRoomStatusGateway = new HttpMeetingRoomStatusGateway(HttpTools.getInstance().getHttpTool());
        meetingRoomStatusUseCase = new MeetingRoomStatusUseCase(
                httpMeetingRoomStatusGateway,
                ExecutorProvider.getInstance().networkExecutor(),
                ExecutorProvider.getInstance().uiExecutor(),
                new MeetingRoomStatusOutputPort() {
                    @Override
                    public void startRequesting() {
                        // Loading dialogs and all the screens opened from here are added to box 0.
                        loadingDialog = new LoadingDialog("正在提交数据");
                        Boxes.getInstance().getBox(0).add(loadingDialog);
                    }

                    @Override
                    public void succeed() {
                        if(loadingDialog != null){
                            loadingDialog.remove();
                        }
                        ToastUtil.showNormalToast(getContext(),"修改会议室状态成功");
                        // Flips the local flag instead of fetching again, then rebinds so the
                        // label shows the next action.
                        MeetingRoomDetailPiece.this.meetingRoomDto.roomStatus = !meetingRoomDto.roomStatus;
                        bindData();
                    }

                    @Override
                    public void failed(String message) {
                        if(loadingDialog != null){
                            loadingDialog.remove();
                        }
                        Logs.get().e("修改会议室状态失败：" + message);
                        ToastUtil.showNormalToast(getContext(),"修改会议室状态失败：" + message);
                    }
                });
    }

    /**
     * Expects roomUserList and roomResourceList to be non-null, because looping over a null list
     * throws. It can be called again at any time to redraw from the current meetingRoomDto.
     */
    private void bindData() {
        tv_meetingroom_detail_roomname.setText(CommonUtil.formatEmptyString(meetingRoomDto.roomName));
        tv_meetingroom_detail_typename.setText(CommonUtil.formatEmptyString(meetingRoomDto.typeName));
        tv_meetingroom_detail_areaname.setText(CommonUtil.formatEmptyString(meetingRoomDto.areaName));
        tv_meetingroom_detail_compname.setText(CommonUtil.formatEmptyString(meetingRoomDto.fromCompName));
        tv_meetingroom_detail_orgname.setText(CommonUtil.formatEmptyString(meetingRoomDto.orgName));
        tv_meetingroom_detail_capacitynum.setText(meetingRoomDto.capacityNum + "人");
        String roomuser = "";
        // Joins the names with commas. For example, users A and B give "A,B,", and the trailing
        // comma is cut to give "A,B". An empty list leaves "", which is then passed to
        // formatEmptyString.
        for (RoomUserDto roomUserDto : meetingRoomDto.roomUserList) {
            roomuser = roomuser + roomUserDto.userName + ",";
        }
        if(!TextUtils.isEmpty(roomuser)){
            roomuser = roomuser.substring(0,roomuser.length()-1);
        }
        tv_meetingroom_detail_roomuser.setText(CommonUtil.formatEmptyString(roomuser));
        String resource = "";
        for (RoomResourceDto resourceDto : meetingRoomDto.roomResourceList) {
            resource = resource + resourceDto.resourceName + ",";
        }
        if(!TextUtils.isEmpty(resource)){
            resource = resource.substring(0,resource.length()-1);
        }
        tv_meetingroom_detail_resource.setText(CommonUtil.formatEmptyString(resource));
        // The label names the action, not the state: true (enabled) shows the stop text, and false
        // shows the start text.
        tv_meetingroom_detail_startorstop.setText(meetingRoomDto.roomStatus ? "停用":"启用");
        meetingRoomImgAdapter.setList(meetingRoomDto.roomImgList);
    }

    private void initListener() {
        // Opens the edit screen for the current room. On OK, the detail is fetched again with -1,
        // a plain refresh, and changed is set.
        layout_header_imgbtn.setOnClickListener(v -> Boxes.getInstance().getBox(0).add(new MeetingRoomAddPiece(meetingRoomDto,false), new ResultCallback<GuiPiece>() {
            @Override
            public void onResult(Result result, GuiPiece guiPiece) {
                if(result == Result.OK){
                    getMeetingRoomDetailUseCase.getMeetingRoomDetail(meetingRoomDto.roomId+"",-1);
                    changed = true;
                }
            }
        }));
        // The full image address is the item's directory joined with its imgUrl.
        meetingRoomImgAdapter.setOnItemClickListener((adapter, view, position) -> Boxes.getInstance().getBox(0).add(new ShowRepairImgPiece(meetingRoomDto.roomImgList.get(position).directory + meetingRoomDto.roomImgList.get(position).imgUrl)));
        // The confirm text is built from the status when tapped, so it asks to stop an enabled
        // room and to start a disabled one.
        tv_meetingroom_detail_startorstop.setOnClickListener(v -> Boxes.getInstance().getBox(0).add(new ConfirmPiece("确定要" + (meetingRoomDto.roomStatus?"停用":"启用") + "该会议室吗？"), new ResultCallback<GuiPiece>() {
            @Override
            public void onResult(Result result, GuiPiece guiPiece) {
                if(result == Result.OK){
                    // Asks for the opposite of the current state. It goes through the detail fetch
                    // first, so the decision is made on fresh server data (see succeed above).
                    getMeetingRoomDetailUseCase.getMeetingRoomDetail(meetingRoomDto.roomId+"", !meetingRoomDto.roomStatus ? 1:0);
                }
            }
        }));
        // On OK from the settings screen, the room is refreshed the same way as after an edit.
        ll_meetingroom_detail_setting.setOnClickListener(v -> Boxes.getInstance().getBox(0).add(new MeetingRoomSettingPiece(meetingRoomDto), new ResultCallback<GuiPiece>() {
            @Override
            public void onResult(Result result, GuiPiece guiPiece) {
                if(result == Result.OK){
                    getMeetingRoomDetailUseCase.getMeetingRoomDetail(meetingRoomDto.roomId+"",-1);
                    changed = true;
                }
            }
        }));
        // Both this handler and the next open MeetingRoomLockPiece, with 0 here and 1 on the next
        // line, and register no result callback, so this view is not refreshed when they close.
        ll_meetingroom_detail_lock.setOnClickListener(v -> Boxes.getInstance().getBox(0).add(new MeetingRoomLockPiece(meetingRoomDto,0)));
        ll_meetingroom_detail_occupy.setOnClickListener(v -> Boxes.getInstance().getBox(0).add(new MeetingRoomLockPiece(meetingRoomDto,1)));
    }

}
