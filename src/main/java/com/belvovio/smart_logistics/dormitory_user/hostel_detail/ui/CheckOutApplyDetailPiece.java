/*
 * Shows one submitted check-out application as a read-only detail screen: its departure date, its
 * remark, and its workflow history. onCreateView sets up the header and a non-scrolling list, then
 * fills them from the application passed to the constructor. The workflow steps are copied and
 * sorted newest first before they reach the adapter. The header back button removes the piece, and
 * the home button calls goHome on the app-wide port.
 */
package com.belvovio.smart_logistics.dormitory_user.hostel_detail.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syvotro.android.block.gui.GuiPiece;
import com.belvovio.smart_logistics.AppContext;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.dormitory_user.get_user_apply.gateway.dto.OutFlow;
import com.belvovio.smart_logistics.dormitory_user.get_user_apply.gateway.dto.UserApply;
import com.belvovio.smart_logistics.dormitory_user.hostel_detail.adapter.ApplyOutWorkflowAdapter;
import com.belvovio.smart_logistics.util.DensityUtils;
import com.belvovio.smart_logistics.util.TimeUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CheckOutApplyDetailPiece extends GuiPiece {
    /**
     * initData reads applyOutVo and its step list without checking them, so both must be present
     * when the view is created.
     */
    private UserApply mUserApply;

    public CheckOutApplyDetailPiece(UserApply userApply) {
        this.mUserApply = userApply;
    }

    private RelativeLayout layout_header_back;
    private TextView layout_header_title;
    private ImageView layout_header_home;

    private TextView tv_checkout_apply_detail_datetime;
    private EditText et_checkout_apply_detail_reason;
    private RecyclerView rv_checkout_apply_detail_workflow;


    private ApplyOutWorkflowAdapter workflowAdapter;

    @Override
    public int layout() {
        return R.layout.piece_checkout_apply_detail;
    }

    @Override
    public boolean back() {
        return true;
    }

    @Override
    public void onCreateView(ViewGroup parent, Context context) {
        // The order matters here, because initData writes into the views and the adapter that
        // initView creates.
        super.onCreateView(parent, context);
        initView();
        initData();
        initAction();
    }

    private void initView() {
        View view_main_top = findViewById(R.id.view_top);
        ViewGroup.LayoutParams lp = view_main_top.getLayoutParams();
        lp.height = DensityUtils.getStatusBarHeight(getContext());
        view_main_top.setLayoutParams(lp);

        layout_header_back = (RelativeLayout) findViewById(R.id.layout_header_back);
        layout_header_back.setOnClickListener(v -> remove());
        layout_header_title = (TextView) findViewById(R.id.layout_header_title);
        layout_header_title.setText("退宿申请详情");
        layout_header_home = (ImageView) findViewById(R.id.layout_header_home);
        layout_header_home.setOnClickListener((view) -> AppContext.userTokenInvalidInputPort.goHome());

        tv_checkout_apply_detail_datetime = (TextView) findViewById(R.id.tv_checkout_apply_detail_datetime);
        et_checkout_apply_detail_reason = (EditText) findViewById(R.id.et_checkout_apply_detail_reason);
        rv_checkout_apply_detail_workflow = (RecyclerView) findViewById(R.id.rv_checkout_apply_detail_workflow);

        // This manager disables vertical scrolling, so the workflow list does not scroll on its
        // own.
        LinearLayoutManager flowLayoutManager = new LinearLayoutManager(getContext()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }//禁止滑动
        };
        flowLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        rv_checkout_apply_detail_workflow.setLayoutManager(flowLayoutManager);
        // This tells RecyclerView that changes to the adapter do not change the list's own size,
        // so it can skip a full relayout when items change.
        rv_checkout_apply_detail_workflow.setHasFixedSize(true);

        // The list starts empty; initData replaces it once the application has been read.
        workflowAdapter = new ApplyOutWorkflowAdapter(new ArrayList<>());
        rv_checkout_apply_detail_workflow.setAdapter(workflowAdapter);
    }

    private void initData() {
        // The departure timestamp is formatted by TimeUtil.stampToDateStr, and the remark is
        // placed into the EditText unchanged.
        tv_checkout_apply_detail_datetime.setText(TimeUtil.stampToDateStr(mUserApply.applyOutVo.hostelApplyDepartureTime));
        et_checkout_apply_detail_reason.setText(mUserApply.applyOutVo.hostelApplyRemark);

        // The steps are copied into a new list so that sorting does not reorder the application's
        // own list. The comparator takes two before one, so businessTime sorts in descending
        // order: times 300, 100 and 200 come out as 300, 200, 100, and the latest step becomes the
        // first row.
        List<OutFlow> outflowList = new ArrayList<>();
        outflowList.addAll(mUserApply.applyOutVo.outFlowVoList);
        //最后一条在最上面
        Collections.sort(outflowList, (Comparator<OutFlow>) (one, two) ->
                Long.compare(two.businessTime, one.businessTime));

        workflowAdapter.setList(outflowList);

    }

    /**
     * Nothing is wired here; all listeners on this screen are attached in initView.
     */
    private void initAction() {

    }
}
