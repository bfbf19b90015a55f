/*
 * Shows a titled screen listing the approval modules the current user may open, as a two-column
 * grid. onCreateView runs initView, then initData, then initAction. initView wires the header and
 * builds an empty adapter. initData reads the user's permission codes, adds one HomeItemModel per
 * granted module to approvalModules and hands that list to the adapter. Tapping a cell pushes that
 * module's main piece onto box 0 of the Boxes singleton. The header back button removes this
 * piece, and the home button goes home.
 */
package com.belvovio.smart_logistics.approval_main.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syvotro.android.block.gui.GuiPiece;
import com.syvotro.android.block.gui.singleton.Boxes;
import com.belvovio.smart_logistics.AppContext;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.approval_main.adapter.ApprovalMainModuleAdapter;
import com.belvovio.smart_logistics.asset_approval.ui.AssetApprovalMainPiece;
import com.belvovio.smart_logistics.attendance_approve.main.ui.AttendanceApproveMainPiece;
import com.belvovio.smart_logistics.consumable_approval.ui.ConsumableApprovalMainPiece;
import com.belvovio.smart_logistics.dormitory_approval2.main.DormitoryApproval2MainPiece;
import com.belvovio.smart_logistics.face_approval.ui.FaceApprovalMainPiece;
import com.belvovio.smart_logistics.main.child_piece.home.model.HomeFunction;
import com.belvovio.smart_logistics.main.child_piece.home.model.HomeItemModel;
import com.belvovio.smart_logistics.util.DensityUtils;
import com.belvovio.smart_logistics.util.UserInfoUtil;

import java.util.ArrayList;
import java.util.List;

public class ApprovalMainPiece extends GuiPiece {
    private TextView layout_header_title;

    private RecyclerView rv_approval_main;
    private ApprovalMainModuleAdapter adapter;
    // 审批模块列表
    private List<HomeItemModel> approvalModules = new ArrayList<>();
    private ImageView layout_header_home;
    private RelativeLayout layout_header_back;

    private String title;

    public ApprovalMainPiece(String title) {
        super();
        this.title = title;
    }

    @Override
    public int layout() {
        return R.layout.approval_main_piece;
    }

    @Override
    public boolean back() {
        return true;
    }

    @Override
    public void onCreateView(ViewGroup parent, Context context) {
        super.onCreateView(parent, context);

        // initView must run before initData, because initData fills the adapter that initView
        // creates; in the other order, adapter would still be null.
        initView();
        initData();
        initAction();
    }

    private void initView() {
        // The top spacer is given the status-bar height, so the header below it starts under the
        // status bar.
        View view_main_top = findViewById(R.id.view_top);
        ViewGroup.LayoutParams params = view_main_top.getLayoutParams();
        params.height = DensityUtils.getStatusBarHeight(getContext());
        view_main_top.setLayoutParams(params);

        layout_header_back = findViewById(R.id.layout_header_back);
        layout_header_back.setOnClickListener(v -> remove());

        layout_header_title = findViewById(R.id.layout_header_title);
        layout_header_title.setText(title);

        layout_header_home = findViewById(R.id.layout_header_home);
        // Going home is delegated to AppContext.userTokenInvalidInputPort rather than handled by
        // this piece.
        layout_header_home.setOnClickListener(v -> AppContext.userTokenInvalidInputPort.goHome());

        rv_approval_main = findViewById(R.id.rv_approval_main);


        // The span count of 2 puts the modules in two columns, filled row by row.
        GridLayoutManager mManagerLayout = new GridLayoutManager(getContext(), 2);
        rv_approval_main.setLayoutManager(mManagerLayout);
        rv_approval_main.setHasFixedSize(true);
        // The adapter starts empty; initData supplies the real list once permissions are known.
        adapter = new ApprovalMainModuleAdapter(new ArrayList<>());
        rv_approval_main.setAdapter(adapter);
    }

    private void initAction() {

    }

    private void initData() {
        // Each module appears only if its numeric permission code is in this list. The order of
        // the checks fixes the order of the cells. For example, a list holding 95 and 51 still
        // shows Asset Approval before Attendance Approval. A user with none of the codes gets an
        // empty grid.
        List<Integer> permissionList = UserInfoUtil.getUserInfo(getContext()).getPermissionList();

        if (permissionList.contains(51)) {
            // Each click builds a fresh main piece for the module, titled with its label, and adds
            // it to box 0, so it opens above the current screen.
            approvalModules.add(new HomeItemModel(HomeFunction.Asset_Approval, v -> {
                Boxes.getInstance().getBox(0).add(new AssetApprovalMainPiece("资产审批"));
            }));
        }

        if (permissionList.contains(86)) {
            approvalModules.add(new HomeItemModel(HomeFunction.Dormitory_Approval, v -> {
                Boxes.getInstance().getBox(0).add(new DormitoryApproval2MainPiece("宿舍审批"));
            }));
        }

        if (permissionList.contains(95)) {
            approvalModules.add(new HomeItemModel(HomeFunction.Attendance_Approval, v -> {
                Boxes.getInstance().getBox(0).add(new AttendanceApproveMainPiece("考勤审批"));
            }));
        }

        if (permissionList.contains(62)) {
            approvalModules.add(new HomeItemModel(HomeFunction.Consumable_Approval, v -> {
                Boxes.getInstance().getBox(0).add(new ConsumableApprovalMainPiece("耗材审批"));
            }));
        }

        if (permissionList.contains(132)) {
            approvalModules.add(new HomeItemModel(HomeFunction.Face_Approval, v -> {
                Boxes.getInstance().getBox(0).add(new FaceApprovalMainPiece("人脸审批"));
            }));
        }

        // The adapter is given the approvalModules field itself, after all the permission checks
        // have run.
        adapter.setList(approvalModules);
    }
}
