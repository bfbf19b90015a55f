/*
 * Shows a full-screen member list. onCreateView sizes the top spacer to the status bar, wires up
 * back and home, sets up the adapter and then starts MeetingMemberUserCase with the user ids. The
 * use case receives the member gateway, the network and UI executors, and an output port. The port
 * shows a loading dialog, then either fills the adapter or shows the error in a toast. Tapping a
 * row's phone icon opens a ConfirmPiece in box 0, and the number is dialled only on Result.OK.
 */
package com.belvovio.smart_logistics.meeting_manage.meeting_details.ui;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belvovio.loading_dialog.LoadingDialog;
import com.belvovio.smart_logistics.AppContext;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.meeting_manage.meeting_details.adapter.MeetingMemberAdapter;
import com.belvovio.smart_logistics.meeting_manage.meeting_details.gateway.HttpGetMeetingMemberGateway;
import com.belvovio.smart_logistics.meeting_manage.meeting_details.interactor.MeetingMemberOutputPort;
import com.belvovio.smart_logistics.meeting_manage.meeting_details.interactor.MeetingMemberUserCase;
import com.belvovio.smart_logistics.meeting_manage.meeting_reservation_edit.gateway.dto.MemberDto;
import com.belvovio.smart_logistics.util.CallUtil;
import com.belvovio.smart_logistics.util.DensityUtils;
import com.belvovio.smart_logistics.util.ToastUtil;
import com.belvovio.smart_logistics.widget.ConfirmPiece;
import com.melvenex.canteen.executor.ExecutorProvider;
import com.syvotro.android.block.Result;
import com.syvotro.android.block.gui.GuiPiece;
import com.syvotro.android.block.gui.singleton.Boxes;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the members of a meeting (participants or those signed in) under the caller's title,
 * looked up by their comma-separated user ids. Tapping a phone icon asks, then calls.
 */
public class MeetingMemberPiece extends GuiPiece {

    private String title;
    /**
     * The ids are kept as the caller's comma-separated text and passed unchanged to the lookup.
     */
    private String userIds;
    private MeetingMemberAdapter adapter;
    private LoadingDialog loadingDialog;

    public MeetingMemberPiece(String title, String userIds) {
        this.title = title;
        this.userIds = userIds;
    }

    @Override
    public int layout() {
        return R.layout.meeting_member_piece;
    }

    @Override
    public boolean back() {
        return true;
    }

    @Override
    public void onCreateView(ViewGroup parent, Context context) {
        super.onCreateView(parent, context);
        // The spacer takes the status bar height so the header starts just below the bar.
        View view_main_top = findViewById(R.id.view_top);
        ViewGroup.LayoutParams params = view_main_top.getLayoutParams();
        params.height = DensityUtils.getStatusBarHeight(getContext());
        view_main_top.setLayoutParams(params);

        RelativeLayout layout_header_back = findViewById(R.id.layout_header_back);
        // Back removes only this piece; home goes through the app-wide goHome.
        layout_header_back.setOnClickListener(v -> remove());
        TextView layout_header_title = findViewById(R.id.layout_header_title);
        layout_header_title.setText(title);
        ImageView layout_header_home = findViewById(R.id.layout_header_home);
        layout_header_home.setOnClickListener(v -> AppContext.userTokenInvalidInputPort.goHome());

        RecyclerView recyclerView = findViewById(R.id.rv_meeting_member_piece);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter starts empty so the list renders before the reply arrives; succeed then
        // replaces its contents.
        adapter = new MeetingMemberAdapter(new ArrayList<>());
        recyclerView.setAdapter(adapter);

        // Only the phone icon is registered for child clicks, and no row click listener is set, so
        // taps elsewhere on a row trigger nothing.
        adapter.addChildClickViewIds(R.id.iv_meeting_member_item_phone);
        adapter.setOnItemChildClickListener((adapter1, view, position) -> {
            // The member is captured when tapped, so the confirm callback dials the number of the
            // row that was tapped.
            MemberDto memberDto = adapter.getItem(position);
            Boxes.getInstance().getBox(0).add(new ConfirmPiece("确定拨打该电话吗？", 2), (result, piece) -> {
                if (result == Result.OK) {
                    // The cast requires this piece to run with an Activity context; the member's
                    // mobile number is handed to CallUtil.
                    CallUtil.callPermission((Activity) getContext(), memberDto.getMobile());
                }
            });
        });

        MeetingMemberUserCase userCase = new MeetingMemberUserCase(new HttpGetMeetingMemberGateway(),
                ExecutorProvider.getInstance().networkExecutor(), ExecutorProvider.getInstance().uiExecutor(),
                new MeetingMemberOutputPort() {
                    @Override
                    public void startRequesting() {
                        // A new dialog is created for each request; succeed and failed remove the
                        // one stored here, so they rely on startRequesting having run first.
                        loadingDialog = new LoadingDialog("正在加载");
                        Boxes.getInstance().getBox(0).add(loadingDialog);
                    }

                    @Override
                    public void succeed(List<MemberDto> data) {
                        loadingDialog.remove();
                        // setList swaps in the reply list; for example, three members give three
                        // rows.
                        adapter.setList(data);
                    }

                    @Override
                    public void failed(String msg) {
                        loadingDialog.remove();
                        // Shows the failure message as a toast; the list keeps whatever rows it
                        // already had.
                        ToastUtil.showNormalToast(getContext(), msg);
                    }
                });
        // The lookup runs last, once the adapter and the port it fills are ready.
        userCase.getMeetingMemberDetailsByUserIds(userIds);
    }
}
