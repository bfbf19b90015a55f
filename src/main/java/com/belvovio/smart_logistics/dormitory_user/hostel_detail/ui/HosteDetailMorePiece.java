/*
 * Builds a "more" page for one dormitory from the DormitoryMaintainDto given at construction:
 * goods and feature labels, the first assigned house user with a masked phone, the description,
 * the area, whether others may live there and the live-type name. onCreateView runs initView,
 * initData and initAction in that order, since binding and click wiring use the view fields that
 * initView looks up. The header back button removes this piece and the home button calls goHome on
 * AppContext.userTokenInvalidInputPort. Tapping the dial icon asks for confirmation before calling
 * the first house user.
 */
package com.belvovio.smart_logistics.dormitory_user.hostel_detail.ui;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvotro.android.block.Result;
import com.syvotro.android.block.gui.GuiPiece;
import com.syvotro.android.block.gui.singleton.Boxes;
import com.syvotro.android.image_loader.ImageLoader;
import com.belvovio.smart_logistics.AppContext;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.dormitory_manage.building_config.dto.HostelHouseUserDto;
import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.dormitory_list.entity.DormitoryMaintainDto;
import com.belvovio.smart_logistics.dormitory_manage.houseparent_maintain.piece.ShowHouseUserListPiece;
import com.belvovio.smart_logistics.dormitory_user.entity.GoodsTypeEnum;
import com.belvovio.smart_logistics.dormitory_user.entity.HostelInfoLiveEnum;
import com.belvovio.smart_logistics.util.CallUtil;
import com.belvovio.smart_logistics.util.CommonUtil;
import com.belvovio.smart_logistics.util.DensityUtils;
import com.belvovio.smart_logistics.widget.ConfirmPiece;
import com.belvovio.smart_logistics.widget.LineBreakLayout;
import com.belvovio.smart_logistics.widget.LineBreakModel;

import java.util.ArrayList;
import java.util.List;

public class HosteDetailMorePiece extends GuiPiece {

    /**
     * Held for the piece's whole life; both initData and the dial listener read from it.
     */
    private DormitoryMaintainDto mDormitoryMaintainDto;
    /**
     * Starts empty and is filled only by initData, so it is never null when the labels are built.
     */
    private List<DormitoryMaintainDto.HqHostelGoodsInfoVo> goodsList = new ArrayList<>();
    private List<DormitoryMaintainDto.HqHostelGoodsInfoVo> featureList = new ArrayList<>();

    private RelativeLayout layout_header_back;
    private TextView layout_header_title;
    private ImageView layout_header_home;

    private LineBreakLayout rv_hostel_detail_more_goods;
    private LineBreakLayout rv_hostel_detail_more_feature;
    private ImageView iv_hostel_detail_more_headimg;
    private TextView tv_hostel_detail_more_adminname;
    private TextView tv_hostel_detail_more_admintel;
    private ImageView iv_hostel_detail_more_dial;
    private EditText et_hostel_detail_more_desc;
    private TextView tv_hostel_detail_more_area;
    private TextView tv_hostel_detail_more_otherlive;
    private TextView tv_hostel_detail_more_sex;
    private View cl_hostel_detail_more_admin;
    private LinearLayout ll_hostel_detail_more_houseuser;
    private TextView tv_showmore;


    /**
     * Only stores the reference; nothing is read from it until onCreateView runs.
     */
    public HosteDetailMorePiece(DormitoryMaintainDto dormitoryMaintainDto) {
        this.mDormitoryMaintainDto = dormitoryMaintainDto;
    }

    @Override
    public int layout() {
        return R.layout.piece_hostel_detail_more;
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
        // Sizes the top spacer to the status bar height so the header begins below the status bar.
        View view_main_top = findViewById(R.id.view_top);
        ViewGroup.LayoutParams params = view_main_top.getLayoutParams();
        params.height = DensityUtils.getStatusBarHeight(getContext());
        view_main_top.setLayoutParams(params);

        layout_header_back = findViewById(R.id.layout_header_back);
        layout_header_back.setOnClickListener(v -> remove());

        layout_header_title = findViewById(R.id.layout_header_title);
        layout_header_title.setText("更多");

        layout_header_home = findViewById(R.id.layout_header_home);
        layout_header_home.setOnClickListener(v -> AppContext.userTokenInvalidInputPort.goHome());

        rv_hostel_detail_more_goods = findViewById(R.id.rv_hostel_detail_more_goods);
        rv_hostel_detail_more_feature = findViewById(R.id.rv_hostel_detail_more_feature);
        iv_hostel_detail_more_headimg = findViewById(R.id.iv_hostel_detail_more_headimg);
        tv_hostel_detail_more_adminname = findViewById(R.id.tv_hostel_detail_more_adminname);
        tv_hostel_detail_more_admintel = findViewById(R.id.tv_hostel_detail_more_admintel);
        iv_hostel_detail_more_dial = findViewById(R.id.iv_hostel_detail_more_dial);
        et_hostel_detail_more_desc = findViewById(R.id.et_hostel_detail_more_desc);
        tv_hostel_detail_more_area = findViewById(R.id.tv_hostel_detail_more_area);
        tv_hostel_detail_more_otherlive = findViewById(R.id.tv_hostel_detail_more_otherlive);
        tv_hostel_detail_more_sex = findViewById(R.id.tv_hostel_detail_more_sex);
        cl_hostel_detail_more_admin = findViewById(R.id.cl_hostel_detail_more_admin);
        ll_hostel_detail_more_houseuser = findViewById(R.id.ll_hostel_detail_more_houseuser);
        tv_showmore = findViewById(R.id.tv_showmore);
    }

    private void initData() {
        // One pass splits the entries by goodsType; an entry whose type matches neither the GOODS
        // nor the FEATURE index goes into neither list and is not shown.
        for (DormitoryMaintainDto.HqHostelGoodsInfoVo info : mDormitoryMaintainDto.goodsInfoVoList) {
            if (info.goodsType == GoodsTypeEnum.GOODS.getIndex()) {
                goodsList.add(info);
            } else if (info.goodsType == GoodsTypeEnum.FEATURE.getIndex()) {
                featureList.add(info);
            }
        }

        //配置数据
        List<LineBreakModel> lineBreakModelList = new ArrayList<>();
        List<LineBreakModel> lineBreakModelList2 = new ArrayList<>();

        for (DormitoryMaintainDto.HqHostelGoodsInfoVo hqHostelGoodsInfoVo : goodsList) {
            // Each kept entry becomes a label carrying its goods id and name, with the boolean
            // passed as false for every label.
            LineBreakModel lineBreakModel1 = new LineBreakModel(hqHostelGoodsInfoVo.getGoodsId(), hqHostelGoodsInfoVo.getGoodsName(), false);
            lineBreakModelList.add(lineBreakModel1);
        }
        for (DormitoryMaintainDto.HqHostelGoodsInfoVo featureVo : featureList) {
            LineBreakModel lineBreakModel1 = new LineBreakModel(featureVo.getGoodsId(), featureVo.getGoodsName(), false);
            lineBreakModelList2.add(lineBreakModel1);
        }
        rv_hostel_detail_more_goods.setLables(lineBreakModelList, false, false);
        rv_hostel_detail_more_feature.setLables(lineBreakModelList2, false, false);


        // Hidden by default and shown only for more than one house user: with 0 users the admin
        // card is hidden and has no click, with 1 the card shows without a click, and with 3 the
        // "show more" text appears and a tap opens the full list of all three.
        tv_showmore.setVisibility(View.GONE);
        if (mDormitoryMaintainDto.getHouseUserList().size() == 0) {//未分配
            ll_hostel_detail_more_houseuser.setOnClickListener(null);
            cl_hostel_detail_more_admin.setVisibility(View.GONE);
        } else {
            cl_hostel_detail_more_admin.setVisibility(View.VISIBLE);
            if (mDormitoryMaintainDto.getHouseUserList().size() == 1) {
                ll_hostel_detail_more_houseuser.setOnClickListener(null);
            } else {
                tv_showmore.setVisibility(View.VISIBLE);
                ll_hostel_detail_more_houseuser.setOnClickListener(v -> {
                    // Pushes the list piece onto box 0, handing it the same house user list that
                    // the dto holds.
                    Boxes.getInstance().getBox(0).add(new ShowHouseUserListPiece(mDormitoryMaintainDto.getHouseUserList()));
                });
            }

            // Index 0 always exists here, because this branch runs only when the list is not
            // empty; the card shows this first user even when there are more.
            HostelHouseUserDto item = mDormitoryMaintainDto.getHouseUserList().get(0);
            // Loads the avatar only when a URL is present, prefixing it with AppContext.directory;
            // otherwise the image view keeps whatever the layout gives it.
            if (!TextUtils.isEmpty(item.getHostelUserImgUrl())) {
                ImageLoader.load(iv_hostel_detail_more_headimg, AppContext.directory + item.getHostelUserImgUrl());
            }
            tv_hostel_detail_more_adminname.setText(item.getHostelUserName());
            // Only the displayed number is passed through hidePhone; the dial action reads the
            // unmasked number straight from the dto.
            tv_hostel_detail_more_admintel.setText(CommonUtil.hidePhone(item.getHostelUserMobile()));
        }


        et_hostel_detail_more_desc.setText(mDormitoryMaintainDto.hostelInfoDesc);
        // The area goes through moneyFormat and then gets the square-metre unit appended.
        tv_hostel_detail_more_area.setText(CommonUtil.moneyFormat(mDormitoryMaintainDto.hostelInfoArea) + "m²");
        // Maps the boolean to one of two fixed labels, the first when other residents are allowed.
        tv_hostel_detail_more_otherlive.setText(mDormitoryMaintainDto.hostelInfoOtherLive ? "允许" : "不允许");
        tv_hostel_detail_more_sex.setText(HostelInfoLiveEnum.getName(mDormitoryMaintainDto.hostelInfoLive));
    }

    private void initAction() {
        //拨打电话
        iv_hostel_detail_more_dial.setOnClickListener(v -> {
            // Opens a confirmation piece on box 0; the callback acts only on Result.OK, so any
            // other result leaves the phone untouched.
            Boxes.getInstance().getBox(0).add(new ConfirmPiece("确定拨打该电话吗？", 2), (result, piece) -> {
                if (result == Result.OK) {
                    // Dials the first house user, the same one shown on the card, using the
                    // context cast to an Activity for the permission request.
                    CallUtil.callPermission((Activity) getContext(), mDormitoryMaintainDto.getHouseUserList().get(0).getHostelUserMobile());
                }
            });
        });
    }


}
