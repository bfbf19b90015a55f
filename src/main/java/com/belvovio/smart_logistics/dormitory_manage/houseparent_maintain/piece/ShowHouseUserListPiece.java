/*
 * Static list screen that shows the HostelHouseUserDto list passed to its constructor in a
 * vertical RecyclerView. onCreateView sizes the status-bar spacer, wires the header buttons and
 * then hands the list to a ShowHouseuserListAdapter. Pull-to-refresh and load-more are switched
 * off, so this piece does not refetch or extend the list.
 */
package com.belvovio.smart_logistics.dormitory_manage.houseparent_maintain.piece;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.syvotro.android.block.gui.GuiPiece;
import com.belvovio.smart_logistics.AppContext;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.dormitory_manage.building_config.dto.HostelHouseUserDto;
import com.belvovio.smart_logistics.dormitory_manage.houseparent_maintain.adapter.ShowHouseuserListAdapter;
import com.belvovio.smart_logistics.util.DensityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Description：宿管员列表
 */
public class ShowHouseUserListPiece extends GuiPiece {

    private RelativeLayout layout_header_back;
    private SmartRefreshLayout srl_show_houseuser_list;
    private RecyclerView rv_show_houseuser_list;
    private ShowHouseuserListAdapter adapter;
    private TextView layout_header_title;
    private ImageView layout_header_home;
    /**
     * The constructor replaces this empty ArrayList with its argument, so the caller's list object
     * is what the adapter later receives.
     */
    private List<HostelHouseUserDto> houseUserDtoList = new ArrayList<>();

    public ShowHouseUserListPiece(List<HostelHouseUserDto> houseUserDtoList) {
        this.houseUserDtoList = houseUserDtoList;
    }

    @Override
    public int layout() {
        return R.layout.show_houseuser_list_piece;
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
        ViewGroup.LayoutParams params = view_main_top.getLayoutParams();
        params.height = DensityUtils.getStatusBarHeight(getContext());
        view_main_top.setLayoutParams(params);
        layout_header_back = (RelativeLayout)findViewById(R.id.layout_header_back);
        layout_header_back.setOnClickListener(v -> remove());
        layout_header_title = (TextView)findViewById(R.id.layout_header_title);
        layout_header_title.setText("宿舍管理员");
        layout_header_home = (ImageView)findViewById(R.id.layout_header_home);
        layout_header_home.setOnClickListener(v -> AppContext.userTokenInvalidInputPort.goHome());
        srl_show_houseuser_list = (SmartRefreshLayout)findViewById(R.id.srl_show_houseuser_list);
        rv_show_houseuser_list = (RecyclerView)findViewById(R.id.rv_show_houseuser_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        rv_show_houseuser_list.setLayoutManager(linearLayoutManager);
        // setHasFixedSize tells the RecyclerView that changes to the adapter's content will not
        // change the view's own size, so it can skip relayout on item updates.
        rv_show_houseuser_list.setHasFixedSize(true);
        // The adapter starts with an empty list and gets the real data through setList at the end
        // of this method, after the layout manager and refresh settings are in place.
        adapter = new ShowHouseuserListAdapter(new ArrayList<>());
        rv_show_houseuser_list.setAdapter(adapter);
        // All three switches are off, so the SmartRefreshLayout acts only as a container with no
        // refresh or paging gestures.
        srl_show_houseuser_list.setEnableAutoLoadMore(false);
        srl_show_houseuser_list.setEnableLoadMore(false);
        srl_show_houseuser_list.setEnableRefresh(false);
        adapter.setList(houseUserDtoList);
    }

    private void initData() {

    }

    private void initAction() {

    }

}
