/*
 * Shows a detail screen for the single area config record passed to the constructor. The header
 * back button and the cl_add_area_piece_scan view both close the screen. The header image button
 * is set to an edit icon and opens an AreaAddPiece in box 0 with the same record; this piece
 * removes itself when that piece reports back. Views are looked up in onCreateView, and onShown
 * then fills the name and address fields, so onCreateView must run first.
 */
package com.belvovio.smart_logistics.dormitory_manage.area_config.piece;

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
import com.belvovio.smart_logistics.dormitory_manage.area_config.dto.AreaConfigDto;
import com.belvovio.smart_logistics.util.DensityUtils;

public class AreaDetailPiece extends GuiPiece  {
    /**
     * The same instance is handed to the edit piece and is read again each time onShown runs.
     */
    public AreaConfigDto areaConfigDto;
    private RelativeLayout layout_header_back;
    private TextView layout_header_title;
    private ImageView layout_header_home;
    private ImageView layout_header_imgbtn;
    private View cl_add_area_piece_scan;
    private TextView dormitory_name;
    private TextView area;
    public AreaDetailPiece(AreaConfigDto areaConfigDto){
        this.areaConfigDto=areaConfigDto;
    }
    @Override
    public void onCreateView(ViewGroup parent, Context context) {
        super.onCreateView(parent, context);
        // Pad the top view to the status bar height
        View view_main_top = findViewById(R.id.view_top);
        // The existing layout params are reused so that only the height changes.
        ViewGroup.LayoutParams layoutParams = view_main_top.getLayoutParams();
        layoutParams.height = DensityUtils.getStatusBarHeight(getContext());
        view_main_top.setLayoutParams(layoutParams);
        layout_header_back = (RelativeLayout) findViewById(R.id.layout_header_back);
        layout_header_back.setOnClickListener(v -> remove());

        layout_header_title = (TextView) findViewById(R.id.layout_header_title);
        layout_header_title.setText("宿舍区详情");
        layout_header_home = findViewById(R.id.layout_header_home);
        layout_header_home.setOnClickListener(v -> AppContext.userTokenInvalidInputPort.goHome());
        // The goHome listener is attached, but the button is hidden, so it cannot be tapped while
        // it stays GONE.
        layout_header_home.setVisibility(View.GONE);
        layout_header_imgbtn = findViewById(R.id.layout_header_imgbtn);
        layout_header_imgbtn.setImageResource(R.mipmap.ic_edit);
        layout_header_imgbtn.setVisibility(View.VISIBLE);

        dormitory_name = findViewById(R.id.dormitory_name);
        area = findViewById(R.id.area);

        cl_add_area_piece_scan = findViewById(R.id.cl_add_area_piece_scan);
        cl_add_area_piece_scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                remove();
            }
        });
        layout_header_imgbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The callback ignores the Result value and calls remove() in every case, so this
                // screen closes whatever the edit piece reports.
                Boxes.getInstance().getBox(0).add(new AreaAddPiece("编辑宿舍区",areaConfigDto), new ResultCallback<GuiPiece>() {
                    @Override
                    public void onResult(Result result, GuiPiece guiPiece) {
                        remove();
                    }
                });
            }
        });
    }

    @Override
    public int layout() {
        return R.layout.area_detail_piece;
    }

    @Override
    public boolean back() {
        return true;
    }


    @Override
    public void onShown() {
        super.onShown();
        // If the province name is null or empty, neither field is set and the layout's defaults
        // stay; otherwise province "A", city "B" and district "C" show as "A-B-C", and a null city
        // or district prints as the text null.
        if (!TextUtils.isEmpty(areaConfigDto.getProvinceName())){
            area.setText(areaConfigDto.getProvinceName()+"-"+areaConfigDto.getCityName()+"-"+areaConfigDto.getDistrictName());
            dormitory_name.setText(areaConfigDto.getHostelAreaName());
        }


    }
}
