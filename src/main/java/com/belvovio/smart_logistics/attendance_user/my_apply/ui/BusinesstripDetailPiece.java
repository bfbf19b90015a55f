/*
 * Shows a read-only list of trip route entries passed in by the caller, such as the current or
 * previous record's recordDetailList from the application detail screen. onCreateView sets the
 * status-bar spacer, the header's back and home buttons, and a vertical RecyclerView with an empty
 * adapter. initData then hands the constructor's list to the adapter. Nothing is fetched from the
 * network, and the rows have no click handling.
 */
package com.belvovio.smart_logistics.attendance_user.my_apply.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syvotro.android.block.gui.GuiPiece;
import com.belvovio.smart_logistics.AppContext;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.attendance_user.my_apply.adapter.BusinesstripDetailAdapter;
import com.belvovio.smart_logistics.attendance_user.my_apply.dto.ApplyRecordRouteDto;
import com.belvovio.smart_logistics.util.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class BusinesstripDetailPiece extends GuiPiece {

    /**
     * The caller's list, passed to the adapter unchanged in initData.
     */
    private List<ApplyRecordRouteDto> routeDtoList;

    private RelativeLayout layout_header_back;
    private TextView layout_header_title;
    private ImageView layout_header_home;
    private RecyclerView rv_businesstrip_detail;

    private BusinesstripDetailAdapter adapter;

    public BusinesstripDetailPiece(List<ApplyRecordRouteDto> routeDtoList) {
        this.routeDtoList = routeDtoList;
    }

    @Override
    public int layout() {
        return R.layout.attendance_businesstrip_detail_piece;
    }

    @Override
    public boolean back() {
        return true;
    }

    @Override
    public void onCreateView(ViewGroup parent, Context context) {
        super.onCreateView(parent, context);

        // initView creates the adapter that initData fills, so the order of the two calls matters.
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
        layout_header_title.setText("行程明细");
        //首页
        layout_header_home = findViewById(R.id.layout_header_home);
        layout_header_home.setOnClickListener(v -> {
            AppContext.userTokenInvalidInputPort.goHome();
        });

        rv_businesstrip_detail = findViewById(R.id.rv_businesstrip_detail);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayout.VERTICAL);
        rv_businesstrip_detail.setLayoutManager(linearLayoutManager);
        rv_businesstrip_detail.setHasFixedSize(true);
        // The adapter starts with an empty list until initData supplies the routes.
        adapter = new BusinesstripDetailAdapter(new ArrayList<>());
        rv_businesstrip_detail.setAdapter(adapter);
    }

    private void initData() {
        adapter.setList(routeDtoList);
    }

    private void initAction() {

    }
}
