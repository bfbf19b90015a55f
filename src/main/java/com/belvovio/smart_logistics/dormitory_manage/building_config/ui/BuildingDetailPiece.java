/*
 * Read-only detail view of one dormitory building, built from the DTO passed to the constructor.
 * The fields are filled in onShown, so they are set again each time the piece is shown. The edit
 * icon opens BuildingAddPiece with the same DTO. When that piece returns, this one removes itself,
 * and the list piece that opened it reloads page 1 through its own result callback.
 */
package com.belvovio.smart_logistics.dormitory_manage.building_config.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvotro.android.block.Result;
import com.syvotro.android.block.ResultCallback;
import com.syvotro.android.block.gui.GuiPiece;
import com.syvotro.android.block.gui.singleton.Boxes;
import com.belvovio.smart_logistics.AppContext;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.dormitory_manage.building_config.dto.BuildingConfigDto;
import com.belvovio.smart_logistics.dormitory_manage.building_config.dto.HostelHouseUserDto;
import com.belvovio.smart_logistics.util.DensityUtils;

/**
 * 宿舍楼详情界面
 */
public class BuildingDetailPiece extends GuiPiece {

    //顶部标题栏
    private RelativeLayout layout_header_back;
    private TextView layout_header_title;
    private ImageView layout_header_home;
    private ImageView layout_header_imgbtn;

    //详情控件
    private TextView building_detail_area;
    private TextView building_detail_dormitory_area;
    private TextView building_detail_buildingname;
    private TextView building_detail_houseparentname;

    //取消按钮
    private View cl_add_building_piece_scan;

    /**
     * May be null; onShown then leaves every detail field empty.
     */
    private BuildingConfigDto buildingConfigDto;

    public BuildingDetailPiece(BuildingConfigDto buildingConfigDto) {
        this.buildingConfigDto = buildingConfigDto;
    }

    @Override
    public int layout() {
        return R.layout.building_detail_piece;
    }

    @Override
    public boolean back() {
        return true;
    }
    @Override
    public void onCreateView(ViewGroup parent, Context context) {
        super.onCreateView(parent, context);

        // Sizes the top spacer to the status bar height so the header sits below it.
        View view_main_top = findViewById(R.id.view_top);
        ViewGroup.LayoutParams layoutParams = view_main_top.getLayoutParams();
        layoutParams.height = DensityUtils.getStatusBarHeight(getContext());
        view_main_top.setLayoutParams(layoutParams);

        layout_header_back = findViewById(R.id.layout_header_back);
        layout_header_back.setOnClickListener(v -> {
            remove();
        });

        layout_header_title = findViewById(R.id.layout_header_title);
        layout_header_title.setText("宿舍楼详情");

        layout_header_home = findViewById(R.id.layout_header_home);
        // The home button gets a listener but is hidden straight away, so it cannot be tapped
        // here.
        layout_header_home.setOnClickListener(v -> AppContext.userTokenInvalidInputPort.goHome());  //跳转首页
        layout_header_home.setVisibility(View.GONE);

        // The header image button becomes the edit entry point.
        layout_header_imgbtn = findViewById(R.id.layout_header_imgbtn);
        layout_header_imgbtn.setImageResource(R.mipmap.ic_edit);
        layout_header_imgbtn.setVisibility(View.VISIBLE);

        building_detail_area = findViewById(R.id.building_detail_area);
        building_detail_dormitory_area = findViewById(R.id.building_detail_dormitory_area);
        building_detail_buildingname = findViewById(R.id.building_detail_buildingname);
        building_detail_houseparentname = findViewById(R.id.building_detail_houseparentname);

        cl_add_building_piece_scan = findViewById(R.id.cl_add_building_piece_scan);
        cl_add_building_piece_scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                remove();
            }
        });

        layout_header_imgbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The edit piece reuses this DTO and is titled for editing rather than adding.
                Boxes.getInstance().getBox(0).add(new BuildingAddPiece(buildingConfigDto,"编辑宿舍楼"), new ResultCallback<GuiPiece>() {
                    @Override
                    public void onResult(Result result, GuiPiece piece) {
                        // This piece closes whatever result the edit piece returns, so the
                        // caller's callback refreshes the list instead of showing stale details
                        // here.
                        remove();
                    }
                });
            }
        });

    }


    @Override
    public void onShown() {
        super.onShown();

        if(buildingConfigDto!=null){
            // Location is joined with hyphens; province A, city B, district C displays as "A-B-C".
            building_detail_area.setText(buildingConfigDto.getProvinceName()+"-"+buildingConfigDto.getCityName()+"-"+buildingConfigDto.getDistrictName());

            building_detail_dormitory_area.setText(buildingConfigDto.getHostelAreaName());

            building_detail_buildingname.setText(buildingConfigDto.getHostelHouseName());

            //姓名字符串
            if(buildingConfigDto.getHouseUserList()!=null){
                // Names are joined with a comma after each one, then the last comma is cut off;
                // users Li and Wang give "Li,Wang," then "Li,Wang". An empty list leaves an empty
                // string and skips the cut.
                String userName = "";
                for (HostelHouseUserDto dto : buildingConfigDto.getHouseUserList()) {
                    userName += dto.getHostelUserName() + ",";
                }
                if (!TextUtils.isEmpty(userName)) {
                    userName = userName.substring(0, userName.length() - 1);
                }

                // If the user list is null, this field keeps whatever text the layout gave it.
                building_detail_houseparentname.setText(userName);

            }
        }

    }
}
