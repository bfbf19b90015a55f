/*
 * Shows an organization tree and lets the user open any organization, or a text search, in a
 * MeetingOrganizationMemberPiece to pick meeting members. The tree list is filled through
 * setNewData, and optional pre-chosen and filter member lists come in through their setters. The
 * selection map given to the constructor, the chosen list and the filter list are all passed to
 * every child piece the user opens. When a child closes with Result.OK, the chosen list is dropped
 * and the selection map becomes the source of truth. The "完成" header button then returns
 * Result.OK, and the count label shows the size of that map.
 */
package com.belvovio.smart_logistics.meeting_manage.meeting_reservation_edit.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalrovex.treelist.TreeNode;
import com.syvotro.android.block.Result;
import com.syvotro.android.block.gui.GuiPiece;
import com.syvotro.android.block.gui.singleton.Boxes;
import com.belvovio.smart_logistics.AppContext;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.get_area.adapter.SelectAreaAdapter;
import com.belvovio.smart_logistics.meeting_manage.meeting_reservation_edit.model.SelectMemberModel;
import com.belvovio.smart_logistics.meeting_manage.meeting_reservation_edit.view.RecycleviewCustomDecoration;
import com.belvovio.smart_logistics.meetingroom_manage.get_base_organization.dto.BaseOrganizationDto;
import com.belvovio.smart_logistics.util.DensityUtils;
import com.belvovio.smart_logistics.util.ToastCompat;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class MeetingSelectOrganizationPiece extends GuiPiece {
    private Button btnMeetingRoomSelectOrganizationPieceSearch;
    private EditText etMeetingRoomSelectOrganizationPieceSearchContent;
    private ImageView ivMeetingRoomSelectOrganizationPieceSearchClear;
    private RecyclerView rvMeetingRoomSelectOrganizationPiece;
    private TextView tvMeetingRoomSelectOrganizationPieceSelectAllNumber;
    private SelectAreaAdapter selectOrganizationAdapter;
    private String title;

    /**
     * Tree rows for the adapter. This is the same list object given to the adapter in initData, so
     * setNewData refills it in place.
     */
    private List<TreeNode> data;

    /**
     * Only forwarded unchanged to each child piece.
     */
    private boolean isMultipleChoice;
    /**
     * Keyed selection shared with every child piece. Its size feeds the count label whenever no
     * chosen list is set.
     */
    private LinkedHashMap<String, SelectMemberModel> select_member_data;
    /**
     * Non-null only after setChosenMemberData gets a non-empty list. While it is set, the label
     * counts it and "完成" closes without a result. refreshData sets it back to null.
     */
    private List<SelectMemberModel> select_normal_member_data;
    /**
     * Forwarded to child pieces. It stays null unless setFilterMemberData received a non-empty
     * list.
     */
    private List<SelectMemberModel> filter_member_data;
    private RelativeLayout layout_header_back;
    private TextView layout_header_title;
    private ImageView layout_header_home;
    private TextView layout_header_textbtn;

    @Override
    public int layout() {
        return R.layout.meeting_select_organization_piece;
    }

    /**
     * A null map argument keeps the fresh empty map, so select_member_data is never null and the
     * size() call in refreshSelectAllNumber cannot fail on it.
     */
    public MeetingSelectOrganizationPiece(String title, LinkedHashMap<String, SelectMemberModel> select_member_data,boolean isMultipleChoice) {
        this.data = new ArrayList<>();
        this.select_member_data = new LinkedHashMap<>();
        this.title = title;
        if (this.select_member_data != null && select_member_data != null) {
            this.select_member_data = select_member_data;
        }
        this.isMultipleChoice=isMultipleChoice;

    }


    @Override
    public boolean back() {
        return true;
    }

    @Override
    public void onCreateView(ViewGroup parent, Context context) {
        super.onCreateView(parent, context);
        // Order matters: initView looks up the views that initData and initListener use, and
        // initListener attaches to the adapter that initData creates.
        initView();
        initData();
        initListener();
    }

    private void initView() {
        //状态栏占位
        View view_main_top = findViewById(R.id.view_top);
        ViewGroup.LayoutParams params = view_main_top.getLayoutParams();
        // Sizes the top placeholder to the status bar height so the header sits below the status
        // bar.
        params.height = DensityUtils.getStatusBarHeight(getContext());
        view_main_top.setLayoutParams(params);
        layout_header_back = (RelativeLayout) findViewById(R.id.layout_header_back);
        // Back closes this piece with no result.
        layout_header_back.setOnClickListener((view) -> {
            remove();
        });
        layout_header_title = (TextView) findViewById(R.id.layout_header_title);
        layout_header_title.setText(title);
        layout_header_home = (ImageView) findViewById(R.id.layout_header_home);
        layout_header_home.setOnClickListener((view) -> {
            AppContext.userTokenInvalidInputPort.goHome();
        });
        layout_header_home.setVisibility(View.GONE);
        layout_header_textbtn = (TextView) findViewById(R.id.layout_header_textbtn);
        layout_header_textbtn.setText("完成");
        layout_header_textbtn.setVisibility(View.VISIBLE);

        etMeetingRoomSelectOrganizationPieceSearchContent = (EditText) findViewById(R.id.et_meeting_select_organization_piece_search_content);
        ivMeetingRoomSelectOrganizationPieceSearchClear = (ImageView) findViewById(R.id.iv_meeting_select_organization_piece_search_clear);
        btnMeetingRoomSelectOrganizationPieceSearch = (Button) findViewById(R.id.btn_meeting_select_organization_piece_search);
        tvMeetingRoomSelectOrganizationPieceSelectAllNumber = (TextView) findViewById(R.id.tv_meeting_select_organization_piece_select_all_number);
        rvMeetingRoomSelectOrganizationPiece = (RecyclerView) findViewById(R.id.rv_meeting_select_organization_piece);
    }

    private void initData() {
        rvMeetingRoomSelectOrganizationPiece.setLayoutManager(new LinearLayoutManager(getContext()));
        rvMeetingRoomSelectOrganizationPiece.setHasFixedSize(true);
        rvMeetingRoomSelectOrganizationPiece.addItemDecoration(new RecycleviewCustomDecoration(getContext(), DividerItemDecoration.VERTICAL, R.drawable.recycleview_custom_decoration, 30));
        selectOrganizationAdapter = new SelectAreaAdapter(getContext(), data, 0,false);
        rvMeetingRoomSelectOrganizationPiece.setAdapter(selectOrganizationAdapter);

        // Done button: which close is used depends on whether a chosen list is still set.
        layout_header_textbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: setChosenMemberData(list of 3) and no child returning OK gives a plain
                // remove(). After any child returns OK this field is null, so the close carries
                // Result.OK and this piece.
                if(select_normal_member_data!=null){
                    remove();
                }else {
                    remove(Result.OK, MeetingSelectOrganizationPiece.this);
                }


            }
        });
    }

    private void initListener() {
        ivMeetingRoomSelectOrganizationPieceSearchClear.setOnClickListener(view -> etMeetingRoomSelectOrganizationPieceSearchContent.setText(""));
        btnMeetingRoomSelectOrganizationPieceSearch.setOnClickListener(view -> {
            String search_content = etMeetingRoomSelectOrganizationPieceSearchContent.getText().toString();
            // Blank input only shows a prompt and opens nothing.
            if (TextUtils.isEmpty(search_content)) {
                ToastCompat.makeText(getContext(), "请输入搜索内容", Toast.LENGTH_LONG).show();
            } else {
                // The field is cleared before the child opens, so returning shows an empty search
                // box.
                etMeetingRoomSelectOrganizationPieceSearchContent.setText("");
                // Opens the member piece for the search text. Only a Result.OK from a
                // MeetingOrganizationMemberPiece updates this screen.
                Boxes.getInstance().getBox(0)
                        .add(new MeetingOrganizationMemberPiece(search_content, select_member_data, isMultipleChoice,-1,title,select_normal_member_data,filter_member_data), (result, piece) -> {
                            if (result != null && result == Result.OK) {
                                if (piece != null && piece instanceof MeetingOrganizationMemberPiece) {
                                    refreshData(piece);
                                }
                            }
                        });
            }
        });
        // Nodes must hold a BaseOrganizationDto bean, since its orgId is read through a cast.
        selectOrganizationAdapter.setOnItemClickListener(node -> {
            int orgId = ((BaseOrganizationDto) node.getBean()).getOrgId();
            Boxes.getInstance().getBox(0)
                    .add(new MeetingOrganizationMemberPiece(orgId, select_member_data, isMultipleChoice,-1,title,select_normal_member_data,filter_member_data), (result, piece) -> {
                        if (result != null && result == Result.OK) {
                            if (piece != null && piece instanceof MeetingOrganizationMemberPiece) {
                                refreshData(piece);
                            }
                        }
                    });
        });
    }

    private void refreshData(GuiPiece piece) {
        // After a child confirms, the shared map holds the selection, so the chosen list is
        // dropped and the label and done button switch to the map.
        select_normal_member_data=null;
        refreshSelectAllNumber();
    }

    private void refreshSelectAllNumber() {
        // The view is null until onCreateView runs, so calls made before that do nothing.
        if (tvMeetingRoomSelectOrganizationPieceSelectAllNumber != null) {
            if(select_normal_member_data!=null){
                // Example: a chosen list of 3 members shows "已选择（3人）".
                tvMeetingRoomSelectOrganizationPieceSelectAllNumber.setText("已选择（" + select_normal_member_data.size() + "人）");
            }else {
                tvMeetingRoomSelectOrganizationPieceSelectAllNumber.setText("已选择（" + select_member_data.size() + "人）");
            }

        }
    }

    public void setNewData(List<TreeNode> data) {
        // Refills the list instead of replacing the field, so the adapter keeps seeing the same
        // list. Before onCreateView the data is only stored and is shown once the adapter is
        // built.
        this.data.clear();
        this.data.addAll(data);
        if (selectOrganizationAdapter != null) {
            selectOrganizationAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onShown() {
        super.onShown();
        // Runs every time this piece becomes visible, including when a child piece closes, so the
        // count stays current.
        refreshSelectAllNumber();
    }

    public void setFilterMemberData(List<SelectMemberModel> member_data){
        // Null or empty input is ignored and any earlier filter list is kept.
        if(member_data!=null&&member_data.size()>0){
            filter_member_data=member_data;
        }

    }
    /**
     * 设置已选人员数据
     * @param member_data
     */
    public void setChosenMemberData(List<SelectMemberModel> member_data){
        // Null or empty input is ignored, so an empty list cannot switch the label and done button
        // into chosen-list mode.
        if(member_data!=null&&member_data.size()>0){
            select_normal_member_data=member_data;
        }
    }

}
