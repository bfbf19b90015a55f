/*
 * Lets the user enter one insurance record for the vehicle whose id was passed in: a start and end
 * date from a date picker, a fee typed into a filtered field, and policy photos, which it submits
 * through an add-record use case. Photo paths arrive through the TakePhotoOutputPort callback
 * takePhoto, which uploads each file. Each successful upload appends the returned DTO to
 * imgUploadDtoList, which feeds both the thumbnail adapter and the comma-joined picUrl sent on
 * submit. The upload and submit use cases share one loadingDialog field, shown in startRequesting
 * and removed in succeed or failed. The piece registers with AppContext.takePhotoInputPort while
 * its view is built and unregisters in onDestroy.
 */
package com.belvovio.smart_logistics.vehicle_dossier.insure_record.ui;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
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
import com.belvovio.smart_logistics.util.BigDecimalUtil;
import com.belvovio.smart_logistics.util.DensityUtils;
import com.belvovio.smart_logistics.util.MoneyInputFilter;
import com.belvovio.smart_logistics.util.TimeUtil;
import com.belvovio.smart_logistics.util.ToastUtil;
import com.belvovio.smart_logistics.vehicle_dossier.insure_record.gateway.HttpAddInsureRecordGateway;
import com.belvovio.smart_logistics.vehicle_dossier.insure_record.interactor.AddInsureRecordOutputPort;
import com.belvovio.smart_logistics.vehicle_dossier.insure_record.interactor.AddInsureRecordRequest;
import com.belvovio.smart_logistics.vehicle_dossier.insure_record.interactor.AddInsureRecordUseCase;
import com.belvovio.smart_logistics.widget.ConfirmPiece;
import com.melvenex.canteen.executor.ExecutorProvider;
import com.melvenex.canteen.log.singleton.Logs;
import com.melvenex.http.all.singleton.HttpTools;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class AddInsureRecordPiece extends GuiPiece implements TakePhotoOutputPort {

    private RelativeLayout layout_header_back;
    private TextView layout_header_title;
    private ImageView layout_header_home;
    private TextView tv_add_insure_startdate;
    private TextView tv_add_insure_enddate;
    private EditText et_add_insure_fee;
    private RecyclerView rv_add_insure_pics;
    private ImageView iv_add_insure_addpic;
    private TextView tv_add_insure_submit;

    private RepairWorkOrderAddImgAdapter imgAdapter;
    /**
     * Uploaded photos, in the order their uploads succeeded. The adapter is handed this same list,
     * so the positions its click callbacks report index straight into it, and its size decides
     * whether the add button shows.
     */
    private List<RepairImgUploadDto> imgUploadDtoList = new ArrayList<>();
    /**
     * Shared by the upload and submit callbacks: set in each startRequesting and removed in the
     * matching succeed or failed.
     */
    private LoadingDialog loadingDialog;
    private HttpRepairImgUploadGateway httpRepairImgUploadGateway;
    private RepairImgUploadUseCase repairImgUploadUseCase;

    private AddInsureRecordUseCase addInsureRecordUseCase;

    /**
     * Vehicle dossier id from the constructor, copied into every submit request.
     */
    private int dossierCarId;

    /**
     * Null until picked; submit builds no request while either date is null.
     */
    private Date selectedStartDate;
    private Date selectedEndDate;

    public AddInsureRecordPiece(int dossierCarId) {
        this.dossierCarId = dossierCarId;
    }

    @Override
    public int layout() {
        return R.layout.add_insure_record_piece;
    }

    @Override
    public boolean back() {
        return true;
    }

    @Override
    public void onCreateView(ViewGroup parent, Context context) {
        super.onCreateView(parent, context);
        // Order matters: initAction attaches listeners to views and to imgAdapter that initView
        // creates, and the callbacks built in initData also touch those views.
        initView();
        initData();
        initAction();
    }

    private void initView() {
        // Sizes the top spacer to the status bar height so the header sits below it.
        View view_main_top = findViewById(R.id.view_top);
        ViewGroup.LayoutParams lp = view_main_top.getLayoutParams();
        lp.height = DensityUtils.getStatusBarHeight(getContext());
        view_main_top.setLayoutParams(lp);
        // Registers for photo paths, which arrive in takePhoto; onDestroy removes this
        // registration.
        AppContext.takePhotoInputPort.addOutput(this);
        //头部返回
        layout_header_back = (RelativeLayout) findViewById(R.id.layout_header_back);
        layout_header_back.setOnClickListener(v -> remove());
        //头部标题
        layout_header_title = (TextView) findViewById(R.id.layout_header_title);
        layout_header_title.setText("添加保险信息");
        //头部主页icon
        layout_header_home = (ImageView) findViewById(R.id.layout_header_home);
        layout_header_home.setOnClickListener(v -> AppContext.userTokenInvalidInputPort.goHome());
        //保险开始日期
        tv_add_insure_startdate = (TextView) findViewById(R.id.tv_add_insure_startdate);
        //保险到期日期
        tv_add_insure_enddate = (TextView) findViewById(R.id.tv_add_insure_enddate);
        //保险费用
        et_add_insure_fee = (EditText) findViewById(R.id.et_add_insure_fee);
        //保单图片
        rv_add_insure_pics = (RecyclerView) findViewById(R.id.rv_add_insure_pics);
        //添加图片
        iv_add_insure_addpic = (ImageView) findViewById(R.id.iv_add_insure_addpic);
        //提交按钮
        tv_add_insure_submit = (TextView) findViewById(R.id.tv_add_insure_submit);

        // Horizontal row of thumbnails that the user cannot swipe.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext()) {
            //禁止RV的滑动
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        };
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_add_insure_pics.setLayoutManager(layoutManager);
        rv_add_insure_pics.setHasFixedSize(true);
        // Starts empty; the first successful upload replaces its contents through setList with
        // imgUploadDtoList.
        imgAdapter = new RepairWorkOrderAddImgAdapter(new ArrayList<>());
        rv_add_insure_pics.setAdapter(imgAdapter);
    }

    private void initData() {
        // Both use cases take the network and UI executors, plus an output port whose callbacks
        // drive the loading dialog, toasts and views.
        httpRepairImgUploadGateway = new HttpRepairImgUploadGateway(HttpTools.getInstance().getHttpTool(), 4);
        repairImgUploadUseCase = new RepairImgUploadUseCase(httpRepairImgUploadGateway,
                ExecutorProvider.getInstance().networkExecutor(), ExecutorProvider.getInstance().uiExecutor(),
                new RepairImgUploadOutputPort() {
                    @Override
                    public void startRequesting() {
                        loadingDialog = new LoadingDialog("正在上传保单");
                        Boxes.getInstance().getBox(0).add(loadingDialog);
                    }

                    @Override
                    public void succeed(RepairImgUploadDto repairImgUploadDto) {
                        if (loadingDialog != null) {
                            loadingDialog.remove();
                        }
                        // Appends and redraws the thumbnails; from three photos on the add button
                        // is hidden, below three it is shown.
                        imgUploadDtoList.add(repairImgUploadDto);
                        imgAdapter.setList(imgUploadDtoList);
                        if (imgUploadDtoList.size() >= 3) {
                            iv_add_insure_addpic.setVisibility(View.GONE);
                        } else {
                            iv_add_insure_addpic.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void failed(String message) {
                        if (loadingDialog != null) {
                            loadingDialog.remove();
                        }
                        // A failed upload leaves imgUploadDtoList unchanged, so that photo is
                        // neither shown nor sent.
                        Logs.get().e("上传保单失败：" + message);
                        ToastUtil.showNormalToast(getContext(), "上传保单失败：" + message);
                    }
                });

        addInsureRecordUseCase = new AddInsureRecordUseCase(new HttpAddInsureRecordGateway(),
                ExecutorProvider.getInstance().networkExecutor(), ExecutorProvider.getInstance().uiExecutor(),
                new AddInsureRecordOutputPort() {
                    @Override
                    public void startRequesting() {
                        loadingDialog = new LoadingDialog("正在提交保险记录");
                        Boxes.getInstance().getBox(0).add(loadingDialog);
                    }

                    @Override
                    public void succeed() {
                        if (loadingDialog != null) {
                            loadingDialog.remove();
                        }
                        ToastUtil.showNormalToast(getContext(), "提交保险记录成功！");
                        // Closes the piece with Result.OK so whoever opened it can react to the
                        // new record; on failure the piece stays open with the form intact.
                        remove(Result.OK);
                    }

                    @Override
                    public void failed(String message) {
                        if (loadingDialog != null) {
                            loadingDialog.remove();
                        }
                        Logs.get().e("上传保险记录失败：" + message);
                        ToastUtil.showNormalToast(getContext(), "上传保险记录失败：" + message);
                    }
                });
    }

    private void initAction() {
        // Picking a start date also overwrites any end date already chosen with a default derived
        // from the new start.
        tv_add_insure_startdate.setOnClickListener(v -> {
            showTimePicker(date -> {
                selectedStartDate = date;
                tv_add_insure_startdate.setText(TimeUtil.dateFormat(selectedStartDate, "yyyy-MM-dd"));
                //默认保险到期时间为生效时间+1年-1天
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(selectedStartDate);
                calendar.add(Calendar.YEAR, 1);
                calendar.add(Calendar.DAY_OF_MONTH, -1);
                selectedEndDate = calendar.getTime();
                tv_add_insure_enddate.setText(TimeUtil.dateFormat(selectedEndDate, "yyyy-MM-dd"));
            }, "选择保险生效日期", selectedStartDate == null ? new Date() : selectedStartDate);
        });
        tv_add_insure_enddate.setOnClickListener(v -> {
            showTimePicker(date -> {
                selectedEndDate = date;
                tv_add_insure_enddate.setText(TimeUtil.dateFormat(selectedEndDate, "yyyy-MM-dd"));
            }, "选择保险到期日期", selectedEndDate == null ? new Date() : selectedEndDate);
        });
        tv_add_insure_submit.setOnClickListener(v -> {
            // Checks run in order, and each stops at its first problem with a toast.
            if (selectedStartDate == null || selectedEndDate == null) {
                ToastUtil.showNormalToast(getContext(), "请选择保险生效/到期日期");
                return;
            }
            // TimeUtil.getDaySub over start and end must return a positive value; zero or less
            // blocks the submit.
            long daySub = TimeUtil.getDaySub(selectedStartDate, selectedEndDate);
            if (daySub <= 0) {
                ToastUtil.showNormalToast(getContext(), "保险到期日期必须大于生效日期");
                return;
            }
            if (TextUtils.isEmpty(et_add_insure_fee.getText().toString())) {
                ToastUtil.showNormalToast(getContext(), "请输入保险费用");
                return;
            }
            AddInsureRecordRequest addInsureRecordRequest = new AddInsureRecordRequest();
            addInsureRecordRequest.dossierCarId = dossierCarId;
            // Both dates travel as epoch milliseconds from Date.getTime.
            addInsureRecordRequest.insurStartDate = selectedStartDate.getTime();
            addInsureRecordRequest.insurEndDate = selectedEndDate.getTime();
            // The fee is sent as an int: the entered text goes through BigDecimalUtil.mul with
            // "100" and 0, then Integer.parseInt. The watcher caps the amount at 999999.99, and
            // 100 times that, 99999999, fits in an int.
            addInsureRecordRequest.insurFee = Integer.parseInt(BigDecimalUtil.mul(et_add_insure_fee.getText().toString(), "100", 0));
            addInsureRecordRequest.insurName = "";
            // picUrl stays unset when no photo was uploaded. Otherwise the urls are joined with
            // commas and the trailing comma is cut, so urls a and b give "a,b".
            if (imgUploadDtoList.size() > 0) {
                String picUrl = "";
                for (RepairImgUploadDto repairImgUploadDto : imgUploadDtoList) {
                    picUrl = picUrl + repairImgUploadDto.url + ",";
                }
                addInsureRecordRequest.picUrl = picUrl.substring(0, picUrl.length() - 1);
            }
            addInsureRecordUseCase.addInsureRecord(addInsureRecordRequest);
        });
        iv_add_insure_addpic.setOnClickListener(view -> showChooseTakePhotoType());
        imgAdapter.setOnImgClickListener(new RepairWorkOrderAddImgAdapter.OnImgClickListener() {
            @Override
            public void onClickImg(int i) {
                // The preview uses the DTO's path field, not its url.
                Boxes.getInstance().getBox(0).add(new ShowRepairImgPiece(imgUploadDtoList.get(i).path));
            }

            @Override
            public void onClickDel(int i) {
                deleteSelectedPhoto(i);
            }
        });
        //保险费用最大只能输入6位数
        InputFilter[] filters = {new MoneyInputFilter()};
        et_add_insure_fee.setFilters(filters);
        et_add_insure_fee.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {

                // Empty text counts as 0, so clearing the field is allowed.
                String inputStr = editable.toString();
                double inputValue = 0;
                if (!TextUtils.isEmpty(inputStr)) {
                    inputValue = Double.parseDouble(inputStr);
                }
                // The listener is detached before setText because setText would fire
                // afterTextChanged again and recurse. It is reattached afterwards.
                et_add_insure_fee.removeTextChangedListener(this);
                // Values above 999999.99 are replaced with that maximum; otherwise the same text
                // is written back. Either way the cursor moves to the end.
                if (inputValue > 999999.99)
                    et_add_insure_fee.setText("999999.99");
                else
                    et_add_insure_fee.setText(editable.toString());
                et_add_insure_fee.setSelection(et_add_insure_fee.getText().length());
                et_add_insure_fee.addTextChangedListener(this);
            }
        });
    }

    /**
     * 展示时间选择对话框
     *
     * @param dataSelectListener 选择结果回调
     * @param title              提示文字
     * @param selectDate         选择的日期
     */
    private void showTimePicker(DataSelectListener dataSelectListener, String title, Date selectDate) {
        // The picker allows dates from five years before to five years after today.
        Calendar startCalendar = Calendar.getInstance();
        startCalendar.setTime(new Date());
        startCalendar.add(Calendar.YEAR, -5);

        Calendar endCalendar = Calendar.getInstance();
        endCalendar.setTime(new Date());
        endCalendar.add(Calendar.YEAR, 5);

        // The type array enables only the year, month and day columns. The chosen Date goes to the
        // listener when the listener is not null.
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
        // Opens on selectDate, which callers pass as the current choice, or as today when nothing
        // is chosen yet.
        Calendar calendarSelect = Calendar.getInstance();
        calendarSelect.setTime(selectDate);
        pvTime.setDate(calendarSelect);
        pvTime.setTitleText(title);
        pvTime.show();
    }

    @Override
    public void takePhoto(String path) {
        // Each delivered path triggers one upload. The photo reaches imgUploadDtoList only through
        // the upload's succeed callback.
        RepairImgUploadRequest repairImgUploadRequest = new RepairImgUploadRequest();
        repairImgUploadRequest.file = new File(path);
        repairImgUploadUseCase.repairImgUpload(repairImgUploadRequest);
    }

    @Override
    public void onDestroy() {
        // Unregisters before the superclass teardown so that no photo path is delivered to the
        // piece after it is gone.
        AppContext.takePhotoInputPort.removeOutput(this);
        super.onDestroy();
    }

    /**
     * 显示选择拍照的对话框
     */
    private void showChooseTakePhotoType() {
        Boxes.getInstance().getBox(0).add(new ChooseTakePhotoTypePiece(new ChooseTakePhotoTypePiece.OnChooseTypeListener() {
            @Override
            public void chooseTakePhoto() {//调用相机
                Intent intent = new Intent(getContext(), MyTakePhotoActivity.class);
                // The camera choice sends flag 0 and the select-photo choice below sends flag 1;
                // the two intents differ only in this extra.
                intent.putExtra("flag", 0);
                getContext().startActivity(intent);
            }

            @Override
            public void chooseSelectPhoto() {
                Intent intent = new Intent(getContext(), MyTakePhotoActivity.class);
                intent.putExtra("flag", 1);
                getContext().startActivity(intent);
            }
        }));
    }

    /**
     * 删除选择的拍照图片
     *
     * @param i 图片位置
     */
    private void deleteSelectedPhoto(int i) {
        // Nothing changes unless the confirm piece returns Result.OK. Then the photo at position i
        // is dropped and the add button is shown again, since fewer than three remain.
        Boxes.getInstance().getBox(0).add(new ConfirmPiece("确定删除该图片吗？"), (result, piece) -> {
            if (result == Result.OK) {
                imgUploadDtoList.remove(i);
                imgAdapter.setList(imgUploadDtoList);
                if (imgUploadDtoList.size() < 3) {
                    iv_add_insure_addpic.setVisibility(View.VISIBLE);
                }
            }
        });
    }
}
