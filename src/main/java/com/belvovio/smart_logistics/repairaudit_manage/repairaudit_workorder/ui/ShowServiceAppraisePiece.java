/*
 * Displays the service rating stored on a work order. initData passes solveAppraise to
 * selectedStar, which paints five star images and a label, and it puts solveAppraiseDesc into the
 * text field. Nothing from this piece is sent anywhere; the only actions are the back and home
 * buttons.
 */
package com.belvovio.smart_logistics.repairaudit_manage.repairaudit_workorder.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvotro.android.block.gui.GuiPiece;
import com.belvovio.smart_logistics.AppContext;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.repair_manage.repair_workorder_detail.dto.RepairWorkorderDetailDto;
import com.belvovio.smart_logistics.util.DensityUtils;

/**
 * 维修工服务评价
 */
public class ShowServiceAppraisePiece extends GuiPiece {
    /**
     * Source of both the star count and the comment text; this piece only reads it.
     */
    private RepairWorkorderDetailDto repairWorkorderDetailDto;


    private RelativeLayout layout_header_back;
    private TextView layout_header_title;
    private ImageView layout_header_home;

    private ImageView iv_show_service_appraise_piece_star1;
    private ImageView iv_show_service_appraise_piece_star2;
    private ImageView iv_show_service_appraise_piece_star3;
    private ImageView iv_show_service_appraise_piece_star4;
    private ImageView iv_show_service_appraise_piece_star5;

    private TextView tv_show_service_appraise_piece_manyidu;
    private EditText et_show_service_appraise_piece_content;


    public ShowServiceAppraisePiece(RepairWorkorderDetailDto repairWorkorderDetailDto) {
        this.repairWorkorderDetailDto = repairWorkorderDetailDto;
    }





    @Override
    public int layout() {
        return R.layout.show_service_appraise_piece;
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
        initListener();
    }

    private void initView(){
        // Sizes the top spacer to the status bar height so the header sits below the status bar.
        View view_main_top = findViewById(R.id.view_top);
        ViewGroup.LayoutParams params = view_main_top.getLayoutParams();
        params.height =  DensityUtils.getStatusBarHeight(getContext());
        view_main_top.setLayoutParams(params);

        // Back only closes this piece and returns no result.
        layout_header_back = (RelativeLayout) findViewById(R.id.layout_header_back);
        layout_header_back.setOnClickListener((v)->{
            remove();
        });

        layout_header_title = (TextView) findViewById(R.id.layout_header_title);
        layout_header_title.setText("服务评价");

        // Unlike the assign screen, the home button stays visible here.
        layout_header_home = (ImageView) findViewById(R.id.layout_header_home);
        layout_header_home.setOnClickListener((v)->{
            AppContext.userTokenInvalidInputPort.goHome();
        });

        // selectedStar fills these in order: star1 lights for any rating from 1 up, and star5
        // lights only at rating 5.
        iv_show_service_appraise_piece_star1 = (ImageView) findViewById(R.id.iv_show_service_appraise_piece_star1);
        iv_show_service_appraise_piece_star2 = (ImageView) findViewById(R.id.iv_show_service_appraise_piece_star2);
        iv_show_service_appraise_piece_star3 = (ImageView) findViewById(R.id.iv_show_service_appraise_piece_star3);
        iv_show_service_appraise_piece_star4 = (ImageView) findViewById(R.id.iv_show_service_appraise_piece_star4);
        iv_show_service_appraise_piece_star5 = (ImageView) findViewById(R.id.iv_show_service_appraise_piece_star5);
        tv_show_service_appraise_piece_manyidu = (TextView) findViewById(R.id.tv_show_service_appraise_piece_manyidu);
        et_show_service_appraise_piece_content = (EditText) findViewById(R.id.et_show_service_appraise_piece_content);
    }

    private void initData(){
        // solveAppraise has to be between 1 and 5 for any star or label to appear; see
        // selectedStar.
        selectedStar(repairWorkorderDetailDto.solveAppraise);
        et_show_service_appraise_piece_content.setText(repairWorkorderDetailDto.solveAppraiseDesc);

    }

    private void initListener(){


    }

    /**
     * 选择星级
     */
    private void selectedStar(int star){
        // Three image resources: unselected, gray for ratings 1 and 2, and gold for ratings 3 to
        // 5.
        int imgUnSel = R.mipmap.ic_star_unselected;
        int imgSelGray = R.mipmap.ic_star_selected_gray;
        int imgSelGold = R.mipmap.ic_star_selected_gold;

        // 初始化
        iv_show_service_appraise_piece_star1.setImageResource(imgUnSel);
        iv_show_service_appraise_piece_star2.setImageResource(imgUnSel);
        iv_show_service_appraise_piece_star3.setImageResource(imgUnSel);
        iv_show_service_appraise_piece_star4.setImageResource(imgUnSel);
        iv_show_service_appraise_piece_star5.setImageResource(imgUnSel);

        // All five stars are reset first so an earlier rating cannot leave extra stars lit; then
        // stars 1 through star are filled. Ratings 1 and 2 use gray stars and gray text, and
        // ratings 3 to 5 use gold stars and yellow text. Example: star 4 fills stars 1 to 4 gold,
        // leaves star 5 unselected and shows 满意 in yellow. Any other value, such as 0, leaves all
        // stars unselected and the label untouched.
        switch (star){
            case 1:
                //很差
                iv_show_service_appraise_piece_star1.setImageResource(imgSelGray);
                tv_show_service_appraise_piece_manyidu.setTextColor(getContext().getResources().getColor(R.color.serviceTextGrayColor));
                tv_show_service_appraise_piece_manyidu.setText("很差");
                break;
            case 2:
                //较差
                iv_show_service_appraise_piece_star1.setImageResource(imgSelGray);
                iv_show_service_appraise_piece_star2.setImageResource(imgSelGray);
                tv_show_service_appraise_piece_manyidu.setTextColor(getContext().getResources().getColor(R.color.serviceTextGrayColor));
                tv_show_service_appraise_piece_manyidu.setText("较差");
                break;
            case 3:
                //一般
                iv_show_service_appraise_piece_star1.setImageResource(imgSelGold);
                iv_show_service_appraise_piece_star2.setImageResource(imgSelGold);
                iv_show_service_appraise_piece_star3.setImageResource(imgSelGold);
                tv_show_service_appraise_piece_manyidu.setTextColor(getContext().getResources().getColor(R.color.serviceTextYellowColor));
                tv_show_service_appraise_piece_manyidu.setText("一般");
                break;
            case 4:
                //满意
                iv_show_service_appraise_piece_star1.setImageResource(imgSelGold);
                iv_show_service_appraise_piece_star2.setImageResource(imgSelGold);
                iv_show_service_appraise_piece_star3.setImageResource(imgSelGold);
                iv_show_service_appraise_piece_star4.setImageResource(imgSelGold);
                tv_show_service_appraise_piece_manyidu.setTextColor(getContext().getResources().getColor(R.color.serviceTextYellowColor));
                tv_show_service_appraise_piece_manyidu.setText("满意");
                break;
            case 5:
                //超赞
                iv_show_service_appraise_piece_star1.setImageResource(imgSelGold);
                iv_show_service_appraise_piece_star2.setImageResource(imgSelGold);
                iv_show_service_appraise_piece_star3.setImageResource(imgSelGold);
                iv_show_service_appraise_piece_star4.setImageResource(imgSelGold);
                iv_show_service_appraise_piece_star5.setImageResource(imgSelGold);
                tv_show_service_appraise_piece_manyidu.setTextColor(getContext().getResources().getColor(R.color.serviceTextYellowColor));
                tv_show_service_appraise_piece_manyidu.setText("超赞");
                break;
        }


    }

}
