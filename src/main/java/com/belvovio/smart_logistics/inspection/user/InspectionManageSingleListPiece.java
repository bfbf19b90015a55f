/*
 * Shows an inspection list page with a header bar and hosts an InspectionManageListPiece in a sub
 * box named "list" inside the cl_container view. The constructor registers the sub box and keeps
 * its Box in mBox once it is created. initView then sets up the header and, through the UI
 * executor, gives the box a blurred background and adds the list piece with the same formType and
 * status.
 */
package com.belvovio.smart_logistics.inspection.user;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvotro.android.block.Box;
import com.syvotro.android.block.GuiSubBoxDelegate;
import com.syvotro.android.block.gui.BlurGuiBackgroundProvider;
import com.syvotro.android.block.gui.GuiPiece;
import com.belvovio.smart_logistics.AppContext;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.util.DensityUtils;
import com.melvenex.canteen.executor.singleton.Executors;

/**
 * 巡检单列表页
 **/
public class InspectionManageSingleListPiece extends GuiPiece {
    private Box mBox;

    /**
     * 表单类型
     */
    private int formType;
    /**
     * 表单状态
     */
    private int status;

    public InspectionManageSingleListPiece(int formType, int status) {
        this.formType = formType;
        this.status = status;
        // mBox is assigned only here, so the work queued in initView depends on this callback
        // having run before it reads mBox.
        addSubBox("list", new GuiSubBoxDelegate(R.id.cl_container) {
            @Override
            public void onBoxCreated(Box<GuiPiece> box) {
                super.onBoxCreated(box);
                mBox = box;
            }
        });
    }

    @Override
    public int layout() {
        return R.layout.inspection_manage_list_single_piece;
    }

    @Override
    public void onCreateView(ViewGroup parent, Context context) {
        super.onCreateView(parent, context);
        initView();
    }

    private RelativeLayout layout_header_back;
    private TextView layout_header_title;
    private ImageView layout_header_home;

    private void initView() {
        View view_main_top = findViewById(R.id.view_top);
        ViewGroup.LayoutParams params = view_main_top.getLayoutParams();
        // Sizes the top spacer to the status bar height so the header sits below the status bar.
        params.height = DensityUtils.getStatusBarHeight(getContext());
        view_main_top.setLayoutParams(params);

        layout_header_back = findViewById(R.id.layout_header_back);
        layout_header_back.setOnClickListener(v -> remove());
        layout_header_title = findViewById(R.id.layout_header_title);
        // formType 100 selects the management title; any other value gets the abnormal-items
        // title.
        layout_header_title.setText(100 == formType ? "巡检管理" : "巡检异常项");
        layout_header_home = findViewById(R.id.layout_header_home);
        layout_header_home.setOnClickListener(v -> AppContext.userTokenInvalidInputPort.goHome());

        Executors.getInstance().ui(() -> {
            mBox.setBackgroundProvider(new BlurGuiBackgroundProvider());
            mBox.add(new InspectionManageListPiece(formType, status));
        });
    }

    @Override
    public boolean back() {
        return true;
    }

}
