/*
 * Shows a filter panel that slides in from the right over the dossier list and edits a
 * GetDossierListRequest handed in by the caller. The panel is first filled from the request's
 * brand, car number and two status ids. The user then picks statuses from fixed option lists and
 * types brand and plate text. OK copies the choices back into the same request object and closes
 * with Result.OK and that request, while back closes with no result. Each close plays a slide-out
 * animation first, and the piece is removed when that animation ends.
 */
package com.belvovio.smart_logistics.vehicle_dossier.vehicle_dossier_main.ui;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.syvotro.android.block.Result;
import com.syvotro.android.block.gui.GuiPiece;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.util.CommonUtil;
import com.belvovio.smart_logistics.util.DensityUtils;
import com.belvovio.smart_logistics.vehicle_dossier.entity.InsureStatusEnum;
import com.belvovio.smart_logistics.vehicle_dossier.entity.OptionItemEntity;
import com.belvovio.smart_logistics.vehicle_dossier.vehicle_dossier_main.interactor.GetDossierListRequest;

import java.util.ArrayList;
import java.util.List;

import me.rosuh.filepicker.utils.ScreenUtils;

public class DossierFilterPiece extends GuiPiece {

    private TextView tv_dossier_filter_insurestatus, tv_dossier_filter_reviewstatus;
    private TextView tv_dossier_filter_reset, tv_dossier_filter_ok;
    private EditText et_dossier_filter_brand, et_dossier_filter_carno;
    private GetDossierListRequest request;
    /**
     * Positions in insureStatusList and reviewStatusList, not item ids; -1 means nothing is
     * picked, and OK turns that into a request status of -1.
     */
    private int selInsureStatusIndex=-1, selReviewStatusIndex=-1;
    /**
     * Both option lists are built in initData from the same four InsureStatusEnum values in the
     * order ALL, EXPIRESOON, EXPIREED, NORMAL, so positions run 0 to 3.
     */
    private List<OptionItemEntity> insureStatusList = new ArrayList<>();
    private List<OptionItemEntity> reviewStatusList = new ArrayList<>();

    /**
     * The request is kept by reference, so reset and OK write straight into the caller's object.
     */
    public DossierFilterPiece(GetDossierListRequest request) {
        this.request = request;
    }

    @Override
    public void onCreateView(ViewGroup container, Context context) {
        super.onCreateView(container, context);
        // initView must run first because initData and initAction use the views it looks up.
        initView();
        initData();
        initAction();
    }

    @Override
    public int layout() {
        return R.layout.dossier_filter_piece;
    }

    private void initView(){
        // Sizes the top spacer to the status bar height so the panel content starts below the
        // status bar.
        View view_main_top = findViewById(R.id.view_top);
        ViewGroup.LayoutParams params = view_main_top.getLayoutParams();
        params.height = DensityUtils.getStatusBarHeight(getContext());
        view_main_top.setLayoutParams(params);
        //动画
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(findViewById(R.id.root_dossier_filter), "x",
               ScreenUtils.getScreenWidthInPixel(getContext()), DensityUtils.dip2px(getContext(), 100f));
        // Moves the panel root's x from the right screen edge to 100dp over 250ms, so the panel
        // stops 100dp from the left edge; closePieceAnimator plays the reverse.
        objectAnimator.setDuration(250).start();

        et_dossier_filter_carno = (EditText) findViewById(R.id.et_dossier_filter_carno);
        et_dossier_filter_brand = (EditText) findViewById(R.id.et_dossier_filter_brand);
        tv_dossier_filter_insurestatus = (TextView) findViewById(R.id.tv_dossier_filter_insurestatus);
        tv_dossier_filter_reviewstatus = (TextView) findViewById(R.id.tv_dossier_filter_reviewstatus);
        tv_dossier_filter_reset = (TextView) findViewById(R.id.tv_dossier_filter_reset);
        tv_dossier_filter_ok = (TextView) findViewById(R.id.tv_dossier_filter_ok);
    }

    private void initData() {
        insureStatusList.add(new OptionItemEntity(InsureStatusEnum.ALL.getIndex(),InsureStatusEnum.ALL.toString()));
        insureStatusList.add(new OptionItemEntity(InsureStatusEnum.EXPIRESOON.getIndex(),InsureStatusEnum.EXPIRESOON.toString()));
        insureStatusList.add(new OptionItemEntity(InsureStatusEnum.EXPIREED.getIndex(),InsureStatusEnum.EXPIREED.toString()));
        insureStatusList.add(new OptionItemEntity(InsureStatusEnum.NORMAL.getIndex(),InsureStatusEnum.NORMAL.toString()));

        reviewStatusList.add(new OptionItemEntity(InsureStatusEnum.ALL.getIndex(),InsureStatusEnum.ALL.toString()));
        reviewStatusList.add(new OptionItemEntity(InsureStatusEnum.EXPIRESOON.getIndex(),InsureStatusEnum.EXPIRESOON.toString()));
        reviewStatusList.add(new OptionItemEntity(InsureStatusEnum.EXPIREED.getIndex(),InsureStatusEnum.EXPIREED.toString()));
        reviewStatusList.add(new OptionItemEntity(InsureStatusEnum.NORMAL.getIndex(),InsureStatusEnum.NORMAL.toString()));

        et_dossier_filter_brand.setText(request.brand);
        et_dossier_filter_carno.setText(request.carNo);
        // Maps the stored item id back to a list position: an insurStatus equal to EXPIREED's
        // index matches position 2, which becomes the selection, and that item's name is shown. An
        // id that matches no item leaves the selection at -1 and the text unchanged.
        if(request.insurStatus != -1){
            for(int i=0; i< insureStatusList.size(); i++){
                if(request.insurStatus == insureStatusList.get(i).itemId){
                    selInsureStatusIndex = i;
                    tv_dossier_filter_insurestatus.setText(insureStatusList.get(i).itemName);
                    break;
                }
            }
        }
        // Same id-to-position lookup for the review status against reviewStatusList.
        if(request.reviewStatus != -1){
            for(int i=0; i< reviewStatusList.size(); i++){
                if(request.reviewStatus == reviewStatusList.get(i).itemId){
                    selReviewStatusIndex = i;
                    tv_dossier_filter_reviewstatus.setText(reviewStatusList.get(i).itemName);
                    break;
                }
            }
        }
    }

    private void initAction(){
        tv_dossier_filter_insurestatus.setOnClickListener(v -> {
            // The current position and the list are passed to the picker, and the index handed
            // back is used directly as a position in insureStatusList.
            CommonUtil.showOptionsPicker(getContext(), (index) -> {
                selInsureStatusIndex = index;
                tv_dossier_filter_insurestatus.setText(insureStatusList.get(index).itemName);
            }, selInsureStatusIndex, insureStatusList, "选择保险状态");
        });

        tv_dossier_filter_reviewstatus.setOnClickListener(v -> {
            // Same as the insurance picker, but the returned index is a position in
            // reviewStatusList.
            CommonUtil.showOptionsPicker(getContext(), (index) -> {
                selReviewStatusIndex = index;
                tv_dossier_filter_reviewstatus.setText(reviewStatusList.get(index).itemName);
            }, selReviewStatusIndex, reviewStatusList, "选择年审状态");
        });

        // Reset writes -1 and empty strings into the request at once, not only into the views, so
        // the cleared values stay in the request even if the panel is then closed with back
        // instead of OK.
        tv_dossier_filter_reset.setOnClickListener(v -> {
            request.insurStatus = -1;
            request.reviewStatus = -1;
            selInsureStatusIndex = -1;
            selReviewStatusIndex = -1;
            tv_dossier_filter_insurestatus.setText("");
            tv_dossier_filter_reviewstatus.setText("");
            request.brand = "";
            et_dossier_filter_brand.setText("");
            request.carNo = "";
            et_dossier_filter_carno.setText("");
        });

        tv_dossier_filter_ok.setOnClickListener(v -> {
            // OK reads both edit texts as they stand, empty text included, and converts each
            // picked position back to its item id; for example, insurance position 1 stores
            // EXPIRESOON's index.
            request.brand = et_dossier_filter_brand.getText().toString();
            request.carNo = et_dossier_filter_carno.getText().toString();
            request.insurStatus = selInsureStatusIndex==-1?-1:insureStatusList.get(selInsureStatusIndex).itemId;
            request.reviewStatus = selReviewStatusIndex==-1?-1:reviewStatusList.get(selReviewStatusIndex).itemId;
            closePieceAnimator(true);
        });
    }

    @Override
    public boolean back() {
        // Slides out and removes the piece with no result; picks and typed text that were not
        // confirmed with OK are not written into the request.
        closePieceAnimator(false);
        return false;
    }

    @Override
    public boolean isExclusive() {
        return false;
    }


    /**
     * Slides the root from 100dp back to the screen width over 250ms; isSearch true removes the
     * piece with Result.OK and the request, false removes it with no result.
     */
    private void closePieceAnimator(boolean isSearch){
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(findViewById(R.id.root_dossier_filter), "x",
                DensityUtils.dip2px(getContext(), 100f), ScreenUtils.getScreenWidthInPixel(getContext()));
        objectAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Removal waits for the animation end, so the panel stays on screen until it has
                // slid fully out.
                if(isSearch){
                    remove(Result.OK, request);
                } else {
                    remove();
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        objectAnimator.setDuration(250).start();
    }
}
