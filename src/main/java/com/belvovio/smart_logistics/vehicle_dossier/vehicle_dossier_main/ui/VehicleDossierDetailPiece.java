/*
 * Fetches one vehicle dossier by id through GetDossierDetailUseCase and an HTTP gateway, and fills
 * a detail screen with an image banner and text fields. A loading dialog sits in box 0 while a
 * request runs. The review and insurance end dates are tinted by their status codes. Three record
 * buttons open insurance, keep and review record list pieces for the same vehicle. When one of
 * them reports back, the detail is fetched again and bindDetailData overwrites every field and
 * color with the new data.
 */
package com.belvovio.smart_logistics.vehicle_dossier.vehicle_dossier_main.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.syvotro.android.block.gui.GuiPiece;
import com.syvotro.android.block.gui.singleton.Boxes;
import com.belvovio.loading_dialog.LoadingDialog;
import com.belvovio.smart_logistics.AppContext;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.dormitory_manage.BannerItem;
import com.belvovio.smart_logistics.dormitory_manage.BannerViewFactory;
import com.belvovio.smart_logistics.util.CommonUtil;
import com.belvovio.smart_logistics.util.DensityUtils;
import com.belvovio.smart_logistics.util.TimeUtil;
import com.belvovio.smart_logistics.util.ToastUtil;
import com.belvovio.smart_logistics.util.UserInfoUtil;
import com.belvovio.smart_logistics.vehicle_dossier.entity.DossierCarEnergyEnum;
import com.belvovio.smart_logistics.vehicle_dossier.entity.DossierCarTypeEnum;
import com.belvovio.smart_logistics.vehicle_dossier.entity.InsureStatusEnum;
import com.belvovio.smart_logistics.vehicle_dossier.insure_record.ui.InsureRecordListPiece;
import com.belvovio.smart_logistics.vehicle_dossier.keep_record.ui.KeepRecordListPiece;
import com.belvovio.smart_logistics.vehicle_dossier.review_record.ui.ReviewRecordListPiece;
import com.belvovio.smart_logistics.vehicle_dossier.vehicle_dossier_main.dto.VehicleDossierDto;
import com.belvovio.smart_logistics.vehicle_dossier.vehicle_dossier_main.gateway.HttpGetDossierDetailGateway;
import com.belvovio.smart_logistics.vehicle_dossier.vehicle_dossier_main.interactor.GetDossierDetailOutputPort;
import com.belvovio.smart_logistics.vehicle_dossier.vehicle_dossier_main.interactor.GetDossierDetailUseCase;
import com.melvenex.canteen.log.singleton.Logs;

import ezy.ui.view.BannerView;

import java.util.ArrayList;
import java.util.List;

/**
 * @description: 车辆档案详情
 **/
public class VehicleDossierDetailPiece extends GuiPiece {
    private TextView layout_header_title;
    private RelativeLayout layout_header_back;
    private ImageView layout_header_home;

    private BannerView banner_dossier_detail_imgs;
    private TextView tv_dossier_detail_carno, tv_dossier_detail_color, tv_dossier_detail_brand;
    private TextView tv_dossier_detail_model, tv_dossier_detail_seatnum, tv_dossier_detail_registdate;
    private TextView tv_dossier_detail_vinnum, tv_dossier_detail_enginenum, tv_dossier_detail_cartype;
    private TextView tv_dossier_detail_reviewdate, tv_dossier_detail_carcommutenum, tv_dossier_detail_carenergy;
    private TextView tv_dossier_detail_initmile, tv_dossier_detail_insurenddate, tv_dossier_detail_createtime;
    private TextView tv_dossier_detail_remark;
    /**
     * Original text colors of the review and insurance end date views; a reload restores them when
     * a status is no longer expiring soon or expired.
     */
    private ColorStateList reviewDateDefaultColors, insurEndDateDefaultColors;
    private TextView tv_dossier_detail_insurrecord, tv_dossier_detail_keeprecord, tv_dossier_detail_reviewrecord;

    private LoadingDialog loadingDialog;
    /**
     * Id of the vehicle shown; used for every detail request and passed to each record list piece.
     */
    private int dossierCarId;
    /**
     * Latest detail from a successful request; replaced on every reload and read by
     * bindDetailData.
     */
    private VehicleDossierDto mVehicleDossierDto;
    private GetDossierDetailUseCase getDossierDetailUseCase;
    /**
     * Banner items built from the comma-separated picUrl; cleared and rebuilt on each bind that
     * has pictures.
     */
    private List<BannerItem> picUrlList = new ArrayList<>();
    /**
     * Banner page last selected: set to 0 when pictures are bound, then updated by the page-change
     * listener.
     */
    private int currPicIndex = -1;//图片序号

    public VehicleDossierDetailPiece(int dossierCarId) {
        this.dossierCarId = dossierCarId;
    }

    @Override
    public int layout() {
        return R.layout.vehicle_dossier_detail_piece;
    }

    @Override
    public boolean back() {
        return true;
    }

    @Override
    public void onCreateView(ViewGroup container, Context context) {
        super.onCreateView(container, context);

        // Views are looked up first, because the request started in initData may bind into them;
        // listeners are attached last.
        initView();
        initData();
        initAction();
    }

    private void initView(){
        View view_main_top = findViewById(R.id.view_top);
        ViewGroup.LayoutParams params = view_main_top.getLayoutParams();
        // Sizes the top spacer to the status bar height so the header starts below the status bar.
        params.height = DensityUtils.getStatusBarHeight(getContext());
        view_main_top.setLayoutParams(params);

        //顶部
        layout_header_back = (RelativeLayout) findViewById(R.id.layout_header_back);
        // Header back removes this piece directly, and the home icon calls
        // AppContext.userTokenInvalidInputPort.goHome().
        layout_header_back.setOnClickListener(v -> {
            remove();
        });
        layout_header_title = (TextView) findViewById(R.id.layout_header_title);
        layout_header_title.setText("车辆档案详情");

        layout_header_home = (ImageView) findViewById(R.id.layout_header_home);
        layout_header_home.setOnClickListener(v -> {
            AppContext.userTokenInvalidInputPort.goHome();
        });

        banner_dossier_detail_imgs = (BannerView) findViewById(R.id.banner_dossier_detail_imgs);
        // The banner draws its BannerItem entries through BannerViewFactory.
        banner_dossier_detail_imgs.setViewFactory(new BannerViewFactory());

        tv_dossier_detail_carno = (TextView) findViewById(R.id.tv_dossier_detail_carno);
        tv_dossier_detail_color = (TextView) findViewById(R.id.tv_dossier_detail_color);
        tv_dossier_detail_brand = (TextView) findViewById(R.id.tv_dossier_detail_brand);
        tv_dossier_detail_seatnum = (TextView) findViewById(R.id.tv_dossier_detail_seatnum);
        tv_dossier_detail_model = (TextView) findViewById(R.id.tv_dossier_detail_model);
        tv_dossier_detail_registdate = (TextView) findViewById(R.id.tv_dossier_detail_registdate);
        tv_dossier_detail_vinnum = (TextView) findViewById(R.id.tv_dossier_detail_vinnum);
        tv_dossier_detail_enginenum = (TextView) findViewById(R.id.tv_dossier_detail_enginenum);
        tv_dossier_detail_cartype = (TextView) findViewById(R.id.tv_dossier_detail_cartype);
        tv_dossier_detail_carenergy = (TextView) findViewById(R.id.tv_dossier_detail_carenergy);
        tv_dossier_detail_reviewdate = (TextView) findViewById(R.id.tv_dossier_detail_reviewdate);
        tv_dossier_detail_carcommutenum = (TextView) findViewById(R.id.tv_dossier_detail_carcommutenum);
        tv_dossier_detail_initmile = (TextView) findViewById(R.id.tv_dossier_detail_initmile);
        tv_dossier_detail_insurenddate = (TextView) findViewById(R.id.tv_dossier_detail_insurenddate);
        tv_dossier_detail_createtime = (TextView) findViewById(R.id.tv_dossier_detail_createtime);
        tv_dossier_detail_remark = (TextView) findViewById(R.id.tv_dossier_detail_remark);
        // Captured here, before bindDetailData ever sets a color, so the saved values are the
        // layout defaults and not a status tint.
        reviewDateDefaultColors = tv_dossier_detail_reviewdate.getTextColors();
        insurEndDateDefaultColors = tv_dossier_detail_insurenddate.getTextColors();

        tv_dossier_detail_insurrecord = (TextView) findViewById(R.id.tv_dossier_detail_insurrecord);
        tv_dossier_detail_keeprecord = (TextView) findViewById(R.id.tv_dossier_detail_keeprecord);
        tv_dossier_detail_reviewrecord = (TextView) findViewById(R.id.tv_dossier_detail_reviewrecord);
    }

    private void initData() {
        // The output port drives the request lifecycle: startRequesting shows a loading dialog in
        // box 0, and succeed or failed removes it.
        getDossierDetailUseCase = new GetDossierDetailUseCase(new HttpGetDossierDetailGateway(),
                new GetDossierDetailOutputPort(){

                    @Override
                    public void startRequesting() {
                        // A new dialog is made for every request, including each reload after a
                        // record list piece reports back.
                        loadingDialog = new LoadingDialog("正在获取车辆档案");
                        Boxes.getInstance().getBox(0).add(loadingDialog);
                    }

                    @Override
                    public void succeed(VehicleDossierDto vehicleDossierDto) {
                        if(loadingDialog != null) loadingDialog.remove();
                        // A null DTO removes the dialog but binds nothing, so the screen keeps
                        // what it showed before.
                        if(vehicleDossierDto != null){
                            mVehicleDossierDto = vehicleDossierDto;
                            bindDetailData();
                        }
                    }

                    @Override
                    public void failed(String msg) {
                        // On failure the message is logged and shown in a toast, and any
                        // previously bound data stays on screen.
                        if(loadingDialog != null) loadingDialog.remove();
                        Logs.get().e("请求车辆档案明细失败："+ msg);
                        ToastUtil.showNormalToast(getContext(), "请求车辆档案明细失败："+ msg);
                    }
                });
        // Starts the first fetch; each record button's callback repeats this same call.
        getDossierDetailUseCase.getDossierDetail(dossierCarId);
    }

    private void bindDetailData(){
        // Pictures are rebuilt only when picUrl has text; an empty or null picUrl leaves the
        // banner with its previous items.
        if(!TextUtils.isEmpty(mVehicleDossierDto.picUrl)){
            picUrlList.clear();
            currPicIndex = 0;
            // picUrl is a comma-separated list of relative paths, and each is prefixed with the
            // user's directory, so "a.jpg,b.jpg" with directory D gives banner images "Da.jpg" and
            // "Db.jpg", each with an empty title.
            for(int i=0; i< mVehicleDossierDto.picUrl.split(",").length; i++){
                BannerItem bannerItem = new BannerItem();
                bannerItem.image = UserInfoUtil.getUserInfo(getContext()).getDirectory() + mVehicleDossierDto.picUrl.split(",")[i];
                bannerItem.title = "";
                picUrlList.add(bannerItem);
            }
            // The rebuilt list replaces the banner's data before the banner is started.
            banner_dossier_detail_imgs.setDataList(picUrlList);
            banner_dossier_detail_imgs.start();
        }
        tv_dossier_detail_carno.setText(CommonUtil.formatEmptyString(mVehicleDossierDto.carNo));
        tv_dossier_detail_color.setText(CommonUtil.formatEmptyString(mVehicleDossierDto.color));
        tv_dossier_detail_brand.setText(CommonUtil.formatEmptyString(mVehicleDossierDto.brand));
        // The seat count gets the suffix 座 before formatting, so 5 shows as 5座.
        tv_dossier_detail_seatnum.setText(CommonUtil.formatEmptyString(mVehicleDossierDto.seatNumber+"座"));
        tv_dossier_detail_model.setText(CommonUtil.formatEmptyString(mVehicleDossierDto.model));
        // A missing date shows "--": null, and for the review and insurance end dates also 0.
        tv_dossier_detail_registdate.setText(mVehicleDossierDto.registDate == null?"--":TimeUtil.stampToDateStr(mVehicleDossierDto.registDate));
        tv_dossier_detail_vinnum.setText(CommonUtil.formatEmptyString(mVehicleDossierDto.vinNumber));
        tv_dossier_detail_enginenum.setText(CommonUtil.formatEmptyString(mVehicleDossierDto.engineNumber));
        // carType, carEnergy, reviewStatus and insurStatus are unboxed with byteValue, so they
        // must be non-null; the two enums turn the byte code into a display name.
        tv_dossier_detail_cartype.setText(DossierCarTypeEnum.getName(mVehicleDossierDto.carType.byteValue()));
        tv_dossier_detail_carenergy.setText(DossierCarEnergyEnum.getName(mVehicleDossierDto.carEnergy.byteValue()));
        tv_dossier_detail_reviewdate.setText(mVehicleDossierDto.reviewEndDate == null || mVehicleDossierDto.reviewEndDate == 0L?"--":TimeUtil.stampToDateStr(mVehicleDossierDto.reviewEndDate));
        // Review status is compared with InsureStatusEnum codes. Expiring soon is shown in
        // colorPrimary and expired in occupyTime. Any other status restores the default color.
        if(mVehicleDossierDto.reviewStatus.byteValue() == InsureStatusEnum.EXPIRESOON.getIndex()){//即将年审
            tv_dossier_detail_reviewdate.setTextColor(getContext().getResources().getColor(R.color.colorPrimary));
        } else if (mVehicleDossierDto.reviewStatus.byteValue() == InsureStatusEnum.EXPIREED.getIndex()){//过期
            tv_dossier_detail_reviewdate.setTextColor(getContext().getResources().getColor(R.color.occupyTime));
        } else {
            // Restoring the saved colors matters on reload: without it, a date tinted for an
            // expired status would keep that tint after the status changes.
            tv_dossier_detail_reviewdate.setTextColor(reviewDateDefaultColors);
        }
        tv_dossier_detail_carcommutenum.setText(CommonUtil.formatEmptyString(mVehicleDossierDto.carCommuteNum));
        // Mileage is shown as the raw number with a km suffix, so 1200 becomes 1200km.
        tv_dossier_detail_initmile.setText(mVehicleDossierDto.initMileage + "km");
        tv_dossier_detail_insurenddate.setText(mVehicleDossierDto.insurEndDate == null || mVehicleDossierDto.insurEndDate == 0L?"--":TimeUtil.stampToDateStr(mVehicleDossierDto.insurEndDate));
        // The insurance status uses the same InsureStatusEnum codes and the same two colors as the
        // review status, applied to the insurance end date.
        if(mVehicleDossierDto.insurStatus.byteValue() == InsureStatusEnum.EXPIRESOON.getIndex()){//即将到期
            tv_dossier_detail_insurenddate.setTextColor(getContext().getResources().getColor(R.color.colorPrimary));
        } else if (mVehicleDossierDto.insurStatus.byteValue() == InsureStatusEnum.EXPIREED.getIndex()){//过期
            tv_dossier_detail_insurenddate.setTextColor(getContext().getResources().getColor(R.color.occupyTime));
        } else {
            tv_dossier_detail_insurenddate.setTextColor(insurEndDateDefaultColors);
        }
        // Creation time uses stampToDateTimeNoSec, unlike the date-only fields above, and null
        // shows "--".
        tv_dossier_detail_createtime.setText(mVehicleDossierDto.createTime == null?"--":TimeUtil.stampToDateTimeNoSec(mVehicleDossierDto.createTime));
        tv_dossier_detail_remark.setText(CommonUtil.formatEmptyString(mVehicleDossierDto.remark));
    }

    private void initAction(){
        banner_dossier_detail_imgs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps currPicIndex in step with the page the user swipes to.
                currPicIndex = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Opens the insurance record list for this vehicle in box 0. Whatever code that piece
        // returns with, the detail is fetched again, so the dates and status colors reflect
        // changes made there.
        tv_dossier_detail_insurrecord.setOnClickListener(view -> {
            //保险记录
            GuiPiece piece = new InsureRecordListPiece(dossierCarId);
            Boxes.getInstance().getBox(0).add(piece, (code, data) -> {
                getDossierDetailUseCase.getDossierDetail(dossierCarId);
            });
        });

        // Same pattern for keep records: the callback ignores code and data and always refetches
        // the detail.
        tv_dossier_detail_keeprecord.setOnClickListener(view -> {
            //保养记录
            GuiPiece piece = new KeepRecordListPiece(dossierCarId);
            Boxes.getInstance().getBox(0).add(piece, (code, data) -> {
                getDossierDetailUseCase.getDossierDetail(dossierCarId);
            });
        });

        // Same pattern for review records, which can change the review end date and its status
        // color.
        tv_dossier_detail_reviewrecord.setOnClickListener(view -> {
            //年审记录
            GuiPiece piece = new ReviewRecordListPiece(dossierCarId);
            Boxes.getInstance().getBox(0).add(piece, (code, data) -> {
                getDossierDetailUseCase.getDossierDetail(dossierCarId);
            });
        });
    }
}
