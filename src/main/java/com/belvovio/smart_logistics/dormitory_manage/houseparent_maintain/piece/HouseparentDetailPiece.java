/*
 * Read-only screen that shows one houseparent record and offers an edit button. The header image
 * button opens HouseparentAddPiece in edit mode with the same DTO. When that piece reports a
 * result, this piece closes as well, so the user returns to whatever opened the detail view. The
 * labels are filled in onShown from the DTO given to the constructor.
 */
package com.belvovio.smart_logistics.dormitory_manage.houseparent_maintain.piece;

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
import com.syvotro.android.image_loader.ImageLoader;
import com.belvovio.smart_logistics.AppContext;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.dormitory_manage.houseparent_maintain.dto.HouseParentMaintainDto;
import com.belvovio.smart_logistics.util.CommonUtil;
import com.belvovio.smart_logistics.util.DensityUtils;

/**
 * Description：宿管员信息
 */
public class HouseparentDetailPiece extends GuiPiece {

    private RelativeLayout layout_header_back;
    private TextView layout_header_title;
    private ImageView layout_header_home;
    private ImageView layout_header_imgbtn;
    private TextView houseparent_name,houseparent_phone,houseparent_telphone,
            houseparent_sex,houseparent_sushe_area,houseparent_area,houseparent_building;
    private ImageView houseparent_pic;
    private View cl_add_building_piece_scan;
    private HouseParentMaintainDto houseParentMaintainDto;
    public HouseparentDetailPiece(HouseParentMaintainDto houseParentMaintainDto) {
        this.houseParentMaintainDto = houseParentMaintainDto;
    }

    @Override
    public int layout() {
        return R.layout.houseparent_detail_piece;
    }

    @Override
    public void onCreateView(ViewGroup parent, Context context) {
        super.onCreateView(parent, context);
        View view_main_top = findViewById(R.id.view_top);
        ViewGroup.LayoutParams params = view_main_top.getLayoutParams();
        params.height = DensityUtils.getStatusBarHeight(getContext());
        view_main_top.setLayoutParams(params);
        layout_header_back = (RelativeLayout)findViewById(R.id.layout_header_back);
        layout_header_back.setOnClickListener(v -> remove());
        layout_header_title = (TextView)findViewById(R.id.layout_header_title);
        layout_header_title.setText("宿管员信息");
        layout_header_home = (ImageView)findViewById(R.id.layout_header_home);
        layout_header_home.setOnClickListener(v -> AppContext.userTokenInvalidInputPort.goHome());
        // The home button gets a click listener but is then hidden, so it cannot be tapped here;
        // the header image button is turned into the edit button instead.
        layout_header_home.setVisibility(View.GONE);
        layout_header_imgbtn = (ImageView) findViewById(R.id.layout_header_imgbtn);
        layout_header_imgbtn.setImageResource(R.mipmap.ic_edit);
        layout_header_imgbtn.setVisibility(View.VISIBLE);
        houseparent_name = (TextView)findViewById(R.id.houseparent_name);
        houseparent_phone = (TextView)findViewById(R.id.houseparent_phone);
        houseparent_telphone = (TextView)findViewById(R.id.houseparent_telphone);
        houseparent_sex = (TextView)findViewById(R.id.houseparent_sex);
        houseparent_area = (TextView)findViewById(R.id.houseparent_area);
        houseparent_sushe_area = (TextView)findViewById(R.id.houseparent_sushe_area);
        houseparent_building = (TextView)findViewById(R.id.houseparent_building);
        houseparent_pic  = (ImageView)findViewById(R.id.houseparent_pic);
        cl_add_building_piece_scan = findViewById(R.id.cl_add_building_piece_scan);
        // Here the bottom button only closes this screen.
        cl_add_building_piece_scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                remove();
            }
        });
        layout_header_imgbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title contains 编辑, which puts the add piece into edit mode; the DTO is
                // passed by reference, so the edits land in this same object.
                Boxes.getInstance().getBox(0).add(new HouseparentAddPiece("编辑宿管员",houseParentMaintainDto), new ResultCallback<GuiPiece>() {
                    @Override
                    public void onResult(Result code, GuiPiece result) {
                        // Any result closes this screen too, whatever the Result code, so the
                        // detail view is not left showing the values from before the edit.
                        remove();
                    }
                });
            }
        });
    }

    @Override
    public void onShown() {
        super.onShown();
        // Filling the labels in onShown rather than onCreateView rebuilds them from the DTO each
        // time the piece is shown.
        if (houseParentMaintainDto != null){
            houseparent_name.setText(houseParentMaintainDto.getHostelUserName());
            // The mobile number is displayed through CommonUtil.hidePhone, while the landline
            // number is shown as stored.
            houseparent_phone.setText(CommonUtil.hidePhone(houseParentMaintainDto.getHostelUserMobile()));
            houseparent_telphone.setText(houseParentMaintainDto.getHostelUserTelephone());
            // Any code other than 0 or 1 falls to the last branch.
            if (houseParentMaintainDto.getHostelUserSex() == 0){//性别：0-保密，1-男，2-女
                houseparent_sex.setText("保密");
            }else  if (houseParentMaintainDto.getHostelUserSex() == 1){
                houseparent_sex.setText("男");
            }else {
                houseparent_sex.setText("女");
            }
            // Same rule as the edit form: the photo loads from the directory plus the image URL
            // only when both are non-empty; otherwise the image view is left untouched.
            if (!TextUtils.isEmpty(houseParentMaintainDto.getDirectory()) && !TextUtils.isEmpty(houseParentMaintainDto.getHostelUserImgUrl())){
                ImageLoader.load(houseparent_pic,houseParentMaintainDto.getDirectory()+houseParentMaintainDto.getHostelUserImgUrl());
            }
        }
    }
}
