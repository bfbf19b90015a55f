/*
 * Shows a list of trip partners under a header text chosen by the caller, using the meeting member
 * layout. onCreateView binds the header and the list, gives the adapter the partner list passed to
 * the constructor, then registers the phone icon in each row as a click target. Tapping that icon
 * opens a confirmation piece in box 0; only an OK result places a call through CallUtil to that
 * partner's mobile number.
 */
package com.belvovio.smart_logistics.attendance_user.my_apply.ui;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syvotro.android.block.Result;
import com.syvotro.android.block.gui.GuiPiece;
import com.syvotro.android.block.gui.singleton.Boxes;
import com.belvovio.smart_logistics.AppContext;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.attendance_user.my_apply.adapter.BusinesstripPartnerAdapter;
import com.belvovio.smart_logistics.attendance_user.my_apply.dto.ApplyRecordPartnerDto;
import com.belvovio.smart_logistics.util.CallUtil;
import com.belvovio.smart_logistics.util.DensityUtils;
import com.belvovio.smart_logistics.widget.ConfirmPiece;

import java.util.ArrayList;
import java.util.List;

public class BusinesstripPartnerListPiece extends GuiPiece {

    private RelativeLayout layout_header_back;
    private TextView layout_header_title;
    private ImageView layout_header_home;

    private RecyclerView recycleview;
    private BusinesstripPartnerAdapter adapter;

    private List<ApplyRecordPartnerDto> partnerDtoList;
    /**
     * Shown as the header title text in initView.
     */
    private String title;

    public BusinesstripPartnerListPiece(List<ApplyRecordPartnerDto> partnerDtoList, String title) {
        this.partnerDtoList = partnerDtoList;
        this.title = title;
    }

    @Override
    public int layout() {
        // Reuses the meeting member layout, which is why the list is looked up by
        // rv_meeting_member_piece.
        return R.layout.meeting_member_piece;
    }

    @Override
    public boolean back() {
        return true;
    }

    @Override
    public void onCreateView(ViewGroup parent, Context context) {
        super.onCreateView(parent, context);

        initView();

        initData();

        initAction();
    }

    private void initView() {
        View view_main_top = findViewById(R.id.view_top);
        // 顶部占位视图高度设为状态栏高度
        ViewGroup.LayoutParams params = view_main_top.getLayoutParams();
        params.height = DensityUtils.getStatusBarHeight(getContext());
        view_main_top.setLayoutParams(params);

        //返回键
        layout_header_back = findViewById(R.id.layout_header_back);
        layout_header_back.setOnClickListener(v -> {
            remove();
        });
        //标题
        layout_header_title = findViewById(R.id.layout_header_title);
        layout_header_title.setText(title);
        //首页
        layout_header_home = findViewById(R.id.layout_header_home);
        layout_header_home.setOnClickListener(v -> {
            AppContext.userTokenInvalidInputPort.goHome();
        });

        // No orientation is set, so the manager uses its default vertical layout.
        recycleview = findViewById(R.id.rv_meeting_member_piece);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recycleview.setLayoutManager(linearLayoutManager);
        recycleview.setHasFixedSize(true);
        adapter = new BusinesstripPartnerAdapter(new ArrayList<>());
        recycleview.setAdapter(adapter);
    }

    private void initData() {
        adapter.setList(partnerDtoList);
    }

    private void initAction() {
        // Only the phone icon is registered, so taps elsewhere in a row do not reach the child
        // click listener below.
        adapter.addChildClickViewIds(R.id.iv_businesstrip_partner_item_phone);
        adapter.setOnItemChildClickListener((adapter1, view, position) -> {
            // Reads the adapter's current data rather than the partnerDtoList field, with an
            // unchecked cast to the partner type.
            List<ApplyRecordPartnerDto> partners = (List<ApplyRecordPartnerDto>) adapter1.getData();
            if (partners != null && partners.size() > 0) {
                // The position must be inside the list, e.g. with 2 partners a position of 2 is
                // ignored.
                if (partners.size() > position) {
                    // 确认后拨打同行人电话
                    ApplyRecordPartnerDto memberDto = partners.get(position);
                    // The partner was chosen at tap time; its number is read only after the user
                    // confirms.
                    Boxes.getInstance().getBox(0).add(new ConfirmPiece("确定拨打该电话吗？", 2), (result, piece) -> {
                        if(result == Result.OK) {
                            String userPhone = memberDto.togetherUserMobile;
                            // The cast requires this piece's context to be an Activity and throws
                            // ClassCastException otherwise.
                            CallUtil.callPermission((Activity) getContext(), userPhone);
                        }
                    });
                }
            }
        });
    }
}
