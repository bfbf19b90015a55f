/*
 * Screen where the user rates a repair work order with one to five stars and optional text, then
 * submits the rating. A star tap stores the count and redraws the stars and the label; submit
 * refuses a count of zero and otherwise sends the order id given at construction through the use
 * case. The use case's callbacks, run on the UI executor, show a loading dialog in box 0, then
 * either toast and close the piece with Result.OK, or log and toast the failure and keep the piece
 * open. The loadingDialog field is shared by those callbacks and onDestroy.
 */
package com.belvovio.smart_logistics.repair_manage.repair_service_appraise.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syvotro.android.block.Result;
import com.syvotro.android.block.gui.GuiPiece;
import com.syvotro.android.block.gui.singleton.Boxes;
import com.belvovio.loading_dialog.LoadingDialog;
import com.belvovio.smart_logistics.AppContext;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.repair_manage.repair_service_appraise.gateway.HttpServiceAppraiseGateway;
import com.belvovio.smart_logistics.repair_manage.repair_service_appraise.interactor.ServiceAppraiseOutputPort;
import com.belvovio.smart_logistics.repair_manage.repair_service_appraise.interactor.ServiceAppraiseRequest;
import com.belvovio.smart_logistics.repair_manage.repair_service_appraise.interactor.ServiceAppraiseUseCase;
import com.belvovio.smart_logistics.util.DensityUtils;
import com.belvovio.smart_logistics.util.ToastCompat;
import com.belvovio.smart_logistics.util.ToastUtil;
import com.melvenex.canteen.executor.ExecutorProvider;
import com.melvenex.canteen.log.singleton.Logs;
import com.melvenex.http.all.singleton.HttpTools;

public class RepairServiceAppraisePiece extends GuiPiece {
    private RelativeLayout layout_header_back;
    private TextView layout_header_title;
    private ImageView layout_header_home;
    private ImageView iv_repair_service_appraise_piece_star1;
    private ImageView iv_repair_service_appraise_piece_star2;
    private ImageView iv_repair_service_appraise_piece_star3;
    private ImageView iv_repair_service_appraise_piece_star4;
    private ImageView iv_repair_service_appraise_piece_star5;
    private TextView tv_repair_service_appraise_piece_manyidu;
    private EditText et_repair_service_appraise_piece_content;
    private TextView tv_repair_service_appraise_piece_submit;

    /**
     * Holds 0 until a star is tapped, then 1 to 5; submit rejects 0 and otherwise sends this value
     * as solveAppraise.
     */
    private int selectedStarNum = 0;//选中了几星
    /**
     * Sent unchanged in every request built by the submit button.
     */
    private String orderId;//工单id

    private ServiceAppraiseUseCase serviceAppraiseUseCase;
    private HttpServiceAppraiseGateway httpServiceAppraiseGateway;//数据管理者


    /**
     * Null until the first submit; each startRequesting replaces it with a new dialog.
     */
    private LoadingDialog loadingDialog;

    public RepairServiceAppraisePiece(String orderId) {
        this.orderId = orderId;
    }

    @Override
    public int layout() {
        return R.layout.repair_service_appraise_piece;
    }

    @Override
    public boolean back() {
        return true;
    }

    @Override
    public void onCreateView(ViewGroup viewGroup, Context context) {
        super.onCreateView(viewGroup, context);
        initView();
        initData();
        initListener();
    }

    private void initView() {
        // Sets the top spacer's height to the status bar height so the header starts below the
        // status bar.
        View view_main_top = findViewById(R.id.view_top);
        ViewGroup.LayoutParams params = view_main_top.getLayoutParams();
        params.height = DensityUtils.getStatusBarHeight(getContext());
        view_main_top.setLayoutParams(params);

        layout_header_back = findViewById(R.id.layout_header_back);
        layout_header_back.setOnClickListener(v -> {
            // Back closes the piece with no result; only a successful submit closes it with
            // Result.OK.
            remove();
        });
        layout_header_title = findViewById(R.id.layout_header_title);
        layout_header_title.setText("服务评价");
        layout_header_home = findViewById(R.id.layout_header_home);
        layout_header_home.setOnClickListener(v -> {
            AppContext.userTokenInvalidInputPort.goHome();
        });
        iv_repair_service_appraise_piece_star1 = findViewById(R.id.iv_repair_service_appraise_piece_star1);
        iv_repair_service_appraise_piece_star2 = findViewById(R.id.iv_repair_service_appraise_piece_star2);
        iv_repair_service_appraise_piece_star3 = findViewById(R.id.iv_repair_service_appraise_piece_star3);
        iv_repair_service_appraise_piece_star4 = findViewById(R.id.iv_repair_service_appraise_piece_star4);
        iv_repair_service_appraise_piece_star5 = findViewById(R.id.iv_repair_service_appraise_piece_star5);
        tv_repair_service_appraise_piece_manyidu = findViewById(R.id.tv_repair_service_appraise_piece_manyidu);
        et_repair_service_appraise_piece_content = findViewById(R.id.et_repair_service_appraise_piece_content);
        tv_repair_service_appraise_piece_submit = findViewById(R.id.tv_repair_service_appraise_piece_submit);
    }

    private void initData() {
        httpServiceAppraiseGateway = new HttpServiceAppraiseGateway(HttpTools.getInstance().getHttpTool());
        // The network executor runs the gateway call and the UI executor runs each callback below,
        // so their view, dialog and toast calls happen on the UI executor.
        serviceAppraiseUseCase = new ServiceAppraiseUseCase(httpServiceAppraiseGateway, ExecutorProvider.getInstance().networkExecutor(), ExecutorProvider.getInstance().uiExecutor(), new ServiceAppraiseOutputPort() {
            @Override
            public void startRequesting() {
                // The field keeps the newest dialog so that succeed, failed and onDestroy can
                // remove it.
                loadingDialog = new LoadingDialog("正在提交服务评价");
                Boxes.getInstance().getBox(0).add(loadingDialog);
            }

            @Override
            public void succeed() {
                if (loadingDialog != null) {
                    // The dialog is removed before the piece closes, so it does not stay on screen
                    // afterwards.
                    Boxes.getInstance().getBox(0).remove(loadingDialog);
                }
                ToastUtil.showSmallToast(getContext(), "已提交");
                // Failure does not reach this line, so the piece stays open and the user can
                // submit again once the use case has cleared its busy flag.
                remove(Result.OK);
            }

            @Override
            public void failed(String msg) {
                if (loadingDialog != null) {
                    Boxes.getInstance().getBox(0).remove(loadingDialog);
                }
                // msg comes from handleNullErrMsg on a server failure, or from the exception's
                // getMessage when the gateway throws.
                Logs.get().e("提交服务评价数据失败：" + msg);
                ToastCompat.makeText(getContext(), "提交服务评价数据失败：" + msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void initListener() {
        // Each star passes its own position, so tapping star k sets the rating to k, and tapping a
        // lower star lowers it.
        iv_repair_service_appraise_piece_star1.setOnClickListener(v -> {
            selectedStar(1);
        });
        iv_repair_service_appraise_piece_star2.setOnClickListener(v -> {
            selectedStar(2);
        });
        iv_repair_service_appraise_piece_star3.setOnClickListener(v -> {
            selectedStar(3);
        });
        iv_repair_service_appraise_piece_star4.setOnClickListener(v -> {
            selectedStar(4);
        });
        iv_repair_service_appraise_piece_star5.setOnClickListener(v -> {
            selectedStar(5);
        });
        tv_repair_service_appraise_piece_submit.setOnClickListener(v -> {
            // No request is built until a star is chosen; the text field may be left empty.
            if (selectedStarNum == 0) {
                ToastCompat.makeText(getContext(), "请选择服务质量", Toast.LENGTH_SHORT).show();
                return;
            }
            ServiceAppraiseRequest request = new ServiceAppraiseRequest();
            request.orderId = orderId;
            request.solveAppraise = selectedStarNum;
            // An empty text field sends an empty string, not null.
            request.solveAppraiseDesc = et_repair_service_appraise_piece_content.getText().toString();
            // Taps that come while a request is in flight are dropped by the use case, so repeated
            // taps send one request.
            serviceAppraiseUseCase.serviceAppraise(request);
        });
    }

    /**
     * Resets all five stars to unselected, then lights the first starNum of them. Ratings 1 and 2
     * use gray stars and gray label text; 3 to 5 use gold stars and yellow text. Example: starNum
     * 4 turns stars 1 to 4 gold, leaves star 5 unselected and shows 满意 in yellow.
     */
    private void selectedStar(int starNum) {
        selectedStarNum = starNum;
        int unselStar = R.mipmap.ic_star_unselected;
        int selStarGray = R.mipmap.ic_star_selected_gray;
        int selStarGold = R.mipmap.ic_star_selected_gold;
        iv_repair_service_appraise_piece_star1.setImageResource(unselStar);
        iv_repair_service_appraise_piece_star2.setImageResource(unselStar);
        iv_repair_service_appraise_piece_star3.setImageResource(unselStar);
        iv_repair_service_appraise_piece_star4.setImageResource(unselStar);
        iv_repair_service_appraise_piece_star5.setImageResource(unselStar);
        // Only the values 1 to 5 reach this switch, because the star listeners pass no other
        // value.
        switch (starNum) {
            case 1://1颗星
                iv_repair_service_appraise_piece_star1.setImageResource(selStarGray);
                tv_repair_service_appraise_piece_manyidu.setTextColor(getContext().getResources().getColor(R.color.serviceTextGrayColor));
                tv_repair_service_appraise_piece_manyidu.setText("很差");
                break;
            case 2://2颗星
                iv_repair_service_appraise_piece_star1.setImageResource(selStarGray);
                iv_repair_service_appraise_piece_star2.setImageResource(selStarGray);
                tv_repair_service_appraise_piece_manyidu.setTextColor(getContext().getResources().getColor(R.color.serviceTextGrayColor));
                tv_repair_service_appraise_piece_manyidu.setText("较差");
                break;
            case 3://3颗星
                iv_repair_service_appraise_piece_star1.setImageResource(selStarGold);
                iv_repair_service_appraise_piece_star2.setImageResource(selStarGold);
                iv_repair_service_appraise_piece_star3.setImageResource(selStarGold);
                tv_repair_service_appraise_piece_manyidu.setTextColor(getContext().getResources().getColor(R.color.serviceTextYellowColor));
                tv_repair_service_appraise_piece_manyidu.setText("一般");
                break;
            case 4://4颗星
                iv_repair_service_appraise_piece_star1.setImageResource(selStarGold);
                iv_repair_service_appraise_piece_star2.setImageResource(selStarGold);
                iv_repair_service_appraise_piece_star3.setImageResource(selStarGold);
                iv_repair_service_appraise_piece_star4.setImageResource(selStarGold);
                tv_repair_service_appraise_piece_manyidu.setTextColor(getContext().getResources().getColor(R.color.serviceTextYellowColor));
                tv_repair_service_appraise_piece_manyidu.setText("满意");
                break;
            case 5://5颗星
                iv_repair_service_appraise_piece_star1.setImageResource(selStarGold);
                iv_repair_service_appraise_piece_star2.setImageResource(selStarGold);
                iv_repair_service_appraise_piece_star3.setImageResource(selStarGold);
                iv_repair_service_appraise_piece_star4.setImageResource(selStarGold);
                iv_repair_service_appraise_piece_star5.setImageResource(selStarGold);
                tv_repair_service_appraise_piece_manyidu.setTextColor(getContext().getResources().getColor(R.color.serviceTextYellowColor));
                tv_repair_service_appraise_piece_manyidu.setText("超赞");
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Removes a dialog still held in box 0 if the piece is destroyed before the request
        // finishes, so it does not stay on screen.
        if (loadingDialog != null) {
            Boxes.getInstance().getBox(0).remove(loadingDialog);
        }
        super.onDestroy();
    }

}
