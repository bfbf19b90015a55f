/*
 * Builds a screen that records a vehicle's annual review for the car id passed to the constructor:
 * a review date, an expiry date and uploaded pictures, whose add button hides once three are held.
 * onCreateView runs initView, initData and initAction in that order, because initAction wires
 * listeners onto the adapter built in initView and calls the use cases built in initData. Photos
 * arrive through takePhoto, which this piece receives from AppContext.takePhotoInputPort between
 * its registration in initView and its removal in onDestroy. Each photo is uploaded, and the
 * returned DTO is appended to imgUploadDtoList, the list that feeds the image adapter. Both use
 * cases share the loadingDialog field, adding it to box 0 when a request starts and removing it on
 * success or failure.
 */
package com.belvovio.smart_logistics.vehicle_dossier.review_record.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.TimePickerView;
import com.syvotro.android.block.Result;
import com.syvotro.android.block.gui.GuiPiece;
import com.syvotro.android.block.gui.singleton.Boxes;
import com.belvovio.loading_dialog.LoadingDialog;
import com.belvovio.smart_logistics.AppContext;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.listener.DataSelectListener;
import com.belvovio.smart_logistics.repair_manage.repair_img_upload.dto.RepairImgUploadDto;
import com.belvovio.smart_logistics.repair_manage.repair_img_upload.gateway.HttpRepairImgUploadGateway;
import com.belvovio.smart_logistics.repair_manage.repair_img_upload.interactor.RepairImgUploadOutputPort;
import com.belvovio.smart_logistics.repair_manage.repair_img_upload.interactor.RepairImgUploadRequest;
import com.belvovio.smart_logistics.repair_manage.repair_img_upload.interactor.RepairImgUploadUseCase;
import com.belvovio.smart_logistics.repair_manage.repair_workorder_add.adapter.RepairWorkOrderAddImgAdapter;
import com.belvovio.smart_logistics.repair_manage.repair_workorder_add.interactor.TakePhotoOutputPort;
import com.belvovio.smart_logistics.repair_manage.repair_workorder_add.ui.ChooseTakePhotoTypePiece;
import com.belvovio.smart_logistics.repair_manage.repair_workorder_add.ui.MyTakePhotoActivity;
import com.belvovio.smart_logistics.repair_manage.repair_workorder_detail.ui.ShowRepairImgPiece;
import com.belvovio.smart_logistics.util.DensityUtils;
import com.belvovio.smart_logistics.util.TimeUtil;
import com.belvovio.smart_logistics.util.ToastUtil;
import com.belvovio.smart_logistics.vehicle_dossier.review_record.gateway.HttpAddReviewRecordGateway;
import com.belvovio.smart_logistics.vehicle_dossier.review_record.interactor.AddReviewRecordOutputPort;
import com.belvovio.smart_logistics.vehicle_dossier.review_record.interactor.AddReviewRecordRequest;
import com.belvovio.smart_logistics.vehicle_dossier.review_record.interactor.AddReviewRecordUseCase;
import com.belvovio.smart_logistics.widget.ConfirmPiece;
import com.melvenex.canteen.executor.ExecutorProvider;
import com.melvenex.canteen.log.singleton.Logs;
import com.melvenex.http.all.singleton.HttpTools;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 添加年审记录
 */
public class AddReviewRecordPiece extends GuiPiece implements TakePhotoOutputPort {
    /**
     * Id of the dossier car being reviewed; it is copied into every submitted
     * AddReviewRecordRequest.
     */
    private int dossierCarId;

    public AddReviewRecordPiece(int dossierCarId) {
        this.dossierCarId = dossierCarId;
    }

    @Override
    public int layout() {
        return R.layout.add_review_record_piece;
    }

    @Override
    public boolean back() {
        return true;
    }

    @Override
    public void onCreateView(ViewGroup box, Context context) {
        // The parent call must come first, because the init steps look up views with findViewById.
        super.onCreateView(box, context);
        initView();
        initData();
        initAction();
    }

    private RelativeLayout layout_header_back;
    private TextView layout_header_title;
    private ImageView layout_header_home;
    private TextView tv_add_review_reviewdate;
    private TextView tv_add_review_reviewenddate;
    private RecyclerView rv_add_review_pics;
    private ImageView iv_add_review_addpic;
    private TextView tv_add_review_submit;

    private void initView() {
        // Sizes the top spacer view to the status bar height reported by DensityUtils, so the
        // header sits below the status bar.
        final View view_main_top = findViewById(R.id.view_top);
        final ViewGroup.LayoutParams layoutParams = view_main_top.getLayoutParams();
        layoutParams.height = DensityUtils.getStatusBarHeight(getContext());
        view_main_top.setLayoutParams(layoutParams);

        // Registers this piece as a photo receiver so takePhoto is called with new file paths;
        // onDestroy undoes this registration.
        AppContext.takePhotoInputPort.addOutput(this);
        layout_header_back = (RelativeLayout) findViewById(R.id.layout_header_back);
        layout_header_back.setOnClickListener(v -> remove());
        layout_header_title = (TextView) findViewById(R.id.layout_header_title);
        layout_header_title.setText("添加年审信息");
        layout_header_home = (ImageView) findViewById(R.id.layout_header_home);
        layout_header_home.setOnClickListener(v -> AppContext.userTokenInvalidInputPort.goHome());
        tv_add_review_reviewdate = (TextView) findViewById(R.id.tv_add_review_reviewdate);
        tv_add_review_reviewenddate = (TextView) findViewById(R.id.tv_add_review_reviewenddate);
        rv_add_review_pics = (RecyclerView) findViewById(R.id.rv_add_review_pics);
        iv_add_review_addpic = (ImageView) findViewById(R.id.iv_add_review_addpic);
        tv_add_review_submit = (TextView) findViewById(R.id.tv_add_review_submit);

        // The manager lays items out horizontally but refuses horizontal scrolling, so the row
        // never scrolls and only the pictures that fit its width are visible.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext()) {
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        };
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_add_review_pics.setLayoutManager(layoutManager);
        rv_add_review_pics.setHasFixedSize(true);
        // The adapter starts with an empty list; later calls to setList pass it imgUploadDtoList.
        imgAdapter = new RepairWorkOrderAddImgAdapter(new ArrayList<>());
        rv_add_review_pics.setAdapter(imgAdapter);
    }

    private HttpRepairImgUploadGateway httpRepairImgUploadGateway;
    private RepairImgUploadUseCase repairImgUploadUseCase;
    private LoadingDialog loadingDialog;
    private List<RepairImgUploadDto> imgUploadDtoList = new ArrayList<>();
    private RepairWorkOrderAddImgAdapter imgAdapter;
    private AddReviewRecordUseCase addReviewRecordUseCase;

    private void initData() {
        // Builds the upload gateway on the shared HTTP tool; the second argument is passed through
        // as given.
        httpRepairImgUploadGateway = new HttpRepairImgUploadGateway(HttpTools.getInstance().getHttpTool(), 4);
        repairImgUploadUseCase = new RepairImgUploadUseCase(httpRepairImgUploadGateway,
                ExecutorProvider.getInstance().networkExecutor(),
                ExecutorProvider.getInstance().uiExecutor(),
                new RepairImgUploadOutputPort() {
                    @Override
                    public void startRequesting() {
                        // Replaces any earlier dialog reference, so the remove calls below act on
                        // the dialog of the latest request.
                        loadingDialog = new LoadingDialog("正在上传年审单");
                        Boxes.getInstance().getBox(0).add(loadingDialog);
                    }

                    @Override
                    public void succeed(RepairImgUploadDto repairImgUploadDto) {
                        if (loadingDialog != null) {
                            loadingDialog.remove();
                        }
                        //显示图片到集合
                        imgUploadDtoList.add(repairImgUploadDto);
                        // The whole list is handed back after each upload. Reaching three items
                        // hides the add-picture button, and fewer than three shows it again.
                        imgAdapter.setList(imgUploadDtoList);
                        if (imgUploadDtoList.size() >= 3) {
                            iv_add_review_addpic.setVisibility(View.GONE);
                        } else {
                            iv_add_review_addpic.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void failed(String msg) {
                        if (loadingDialog != null) {
                            loadingDialog.remove();
                        }
                        Logs.get().e("上传年审单失败：" + msg);
                        ToastUtil.showNormalToast(getContext(), "上传年审单失败：" + msg);
                    }
                });

        // The submit use case runs its request on the network executor and reports back through
        // this port on the UI executor, the same pattern as the upload use case.
        addReviewRecordUseCase = new AddReviewRecordUseCase(new HttpAddReviewRecordGateway(),
                ExecutorProvider.getInstance().networkExecutor(),
                ExecutorProvider.getInstance().uiExecutor(),
                new AddReviewRecordOutputPort() {
                    @Override
                    public void startRequesting() {
                        loadingDialog = new LoadingDialog("正在提交年审记录");
                        Boxes.getInstance().getBox(0).add(loadingDialog);
                    }

                    @Override
                    public void succeed() {
                        if (loadingDialog != null) {
                            loadingDialog.remove();
                        }
                        ToastUtil.showNormalToast(getContext(), "提交年审记录成功！");
                        // Closes this piece with Result.OK only after the record was accepted; on
                        // failure the piece stays open so the user can retry.
                        remove(Result.OK);
                    }

                    @Override
                    public void failed(String msg) {
                        if (loadingDialog != null) {
                            loadingDialog.remove();
                        }
                        Logs.get().e("上传年审记录失败：" + msg);
                        ToastUtil.showNormalToast(getContext(), "上传年审记录失败：" + msg);
                    }
                });
    }

    /**
     * Both dates stay null until picked; submit checks them, and the pickers fall back to today
     * while they are null.
     */
    private Date selectedStartDate;
    private Date selectedEndDate;

    private void initAction() {
        // Picking a review date also overwrites any earlier expiry date with a default, so the
        // expiry should be set after the review date.
        tv_add_review_reviewdate.setOnClickListener(v -> showTimePicker(date -> {
            selectedStartDate = date;

            //选择年审日期后，默认有效期一年
            Calendar calendar=Calendar.getInstance();
            calendar.setTime(date);
            // Adds one year and then subtracts one day, so a review on the 15th of a month gets an
            // expiry on the 14th of that month a year later.
            calendar.add(Calendar.YEAR,1);
            calendar.add(Calendar.DATE,-1);
            selectedEndDate=calendar.getTime();
            String endDateStr= TimeUtil.dateFormat(selectedEndDate,"yyyy-MM-dd");
            tv_add_review_reviewenddate.setText(endDateStr);

            String dateStr = TimeUtil.dateFormat(date, "yyyy-MM-dd");
            tv_add_review_reviewdate.setText(dateStr);
        }, "请选择车辆年审日期", selectedStartDate == null ? new Date() : selectedStartDate));
        tv_add_review_reviewenddate.setOnClickListener(v -> showTimePicker(date -> {
            selectedEndDate = date;
            String dateStr = TimeUtil.dateFormat(date, "yyyy-MM-dd");
            tv_add_review_reviewenddate.setText(dateStr);
        }, "请选择年审到期日期", selectedEndDate == null ? new Date() : selectedEndDate));
        tv_add_review_submit.setOnClickListener(v -> {
            // Submission stops with a toast if either date is missing, so the getTime calls below
            // never see null.
            if (selectedStartDate == null || selectedEndDate == null) {
                ToastUtil.showNormalToast(getContext(), "请选择年审日期/到期日期");
                return;
            }
            // The day difference from TimeUtil.getDaySub must be positive. An expiry on the same
            // day as the review, or before it, is rejected before any request is built.
            long daySub=TimeUtil.getDaySub(selectedStartDate,selectedEndDate);
            if(daySub<=0){
                ToastUtil.showNormalToast(getContext(), "年审到期日期必须大于年审日期");
                return;
            }

            AddReviewRecordRequest addReviewRecordRequest = new AddReviewRecordRequest();
            addReviewRecordRequest.dossierCarId = dossierCarId;
            // Both dates are sent as epoch milliseconds from Date.getTime.
            addReviewRecordRequest.reviewDate = selectedStartDate.getTime();
            addReviewRecordRequest.reviewEndDate = selectedEndDate.getTime();
            // Joins the uploaded URLs with commas and strips the final comma, so URLs a and b
            // become "a,b". With no pictures, picUrl is left unset on the request.
            if (imgUploadDtoList.size() > 0) {
                String picUrl = "";
                for (RepairImgUploadDto imgPath : imgUploadDtoList) {
                    picUrl += imgPath.url + ",";
                }
                addReviewRecordRequest.picUrl = picUrl.substring(0, picUrl.length() - 1);
            }

            addReviewRecordUseCase.addReviewRecord(addReviewRecordRequest);
        });
        iv_add_review_addpic.setOnClickListener(v -> showChooseTakePhotoType());
        imgAdapter.setOnImgClickListener(new RepairWorkOrderAddImgAdapter.OnImgClickListener() {
            @Override
            public void onClickImg(int position) {
                // Opens a viewer for the tapped item, using the DTO's path field rather than its
                // url.
                Boxes.getInstance().getBox(0).add(new ShowRepairImgPiece(imgUploadDtoList.get(position).path));
            }

            @Override
            public void onClickDel(int position) {
                deleteSelectedPhoto(position);
            }
        });
    }

    /**
     * Shows a date-only picker whose selectable range runs from five years before today to five
     * years after. It preselects actualSelectedDate and forwards the chosen date to the listener.
     */
    private void showTimePicker(DataSelectListener dataSelectListener, String title, Date actualSelectedDate) {
        Calendar startCalendar = Calendar.getInstance();
        startCalendar.setTime(new Date());
        startCalendar.add(Calendar.YEAR, -5);
        Calendar endCalendar = Calendar.getInstance();
        endCalendar.setTime(new Date());
        endCalendar.add(Calendar.YEAR, 5);
        // The listener is checked for null, so passing null shows the picker and then ignores the
        // selection.
        TimePickerView pvTime = new TimePickerBuilder(getContext(), (date, v) -> {
            if (dataSelectListener != null) {
                dataSelectListener.onSelect(date);
            }
        })
                .setRangDate(startCalendar, endCalendar)
                .setType(new boolean[]{true, true, true, false, false, false})
                .setCancelColor(getContext().getResources().getColor(R.color.textNormalColor))
                .setSubmitColor(getContext().getResources().getColor(R.color.colorPrimary))
                .setTextColorCenter(getContext().getResources().getColor(R.color.colorPrimary))
                .build();
        Calendar actualSelectedCalendar = Calendar.getInstance();
        actualSelectedCalendar.setTime(actualSelectedDate);
        // The preselected date is set after build, so it must fall inside the range set above to
        // appear as given.
        pvTime.setDate(actualSelectedCalendar);
        pvTime.setTitleText(title);
        pvTime.show();
    }

    @Override
    public void takePhoto(String filePath) {
        // Each delivered file path starts one upload. The picture is added to the list only when
        // the upload succeeds, through the upload output port's succeed callback.
        RepairImgUploadRequest request = new RepairImgUploadRequest();
        request.file = new File(filePath);
        repairImgUploadUseCase.repairImgUpload(request);
    }

    @Override
    public void onDestroy() {
        // Unregisters before the parent teardown so no later photo reaches a destroyed piece.
        AppContext.takePhotoInputPort.removeOutput(this);
        super.onDestroy();
    }

    /**
     * 显示拍照/选取类型
     */
    private void showChooseTakePhotoType() {
        // Both choices open MyTakePhotoActivity and differ only in the "flag" extra: 0 for the
        // take-photo choice and 1 for the select-photo choice. The result comes back through
        // takePhoto.
        ChooseTakePhotoTypePiece chooseTakePhotoTypePiece = new ChooseTakePhotoTypePiece(new ChooseTakePhotoTypePiece.OnChooseTypeListener() {
            @Override
            public void chooseTakePhoto() {
                Intent intent = new Intent(getContext(), MyTakePhotoActivity.class);
                intent.putExtra("flag", 0);
                getContext().startActivity(intent);
            }

            @Override
            public void chooseSelectPhoto() {
                Intent intent = new Intent(getContext(), MyTakePhotoActivity.class);
                intent.putExtra("flag", 1);
                getContext().startActivity(intent);
            }
        });
        Boxes.getInstance().getBox(0).add(chooseTakePhotoTypePiece);
    }

    private void deleteSelectedPhoto(int position) {
        // Removal waits for the confirm dialog. The position is the one captured at the tap, and
        // the list changes only when the result is Result.OK.
        ConfirmPiece dialogDeletePhoto = new ConfirmPiece("确定删除该图片吗？");
        Boxes.getInstance().getBox(0).add(dialogDeletePhoto, (result, piece1) -> {
            if (result == Result.OK) {
                imgUploadDtoList.remove(position);
                imgAdapter.setList(imgUploadDtoList);
                // Dropping below three items brings the add-picture button back.
                if (imgUploadDtoList.size() < 3) {
                    iv_add_review_addpic.setVisibility(View.VISIBLE);
                }
            }
        });
    }
}
