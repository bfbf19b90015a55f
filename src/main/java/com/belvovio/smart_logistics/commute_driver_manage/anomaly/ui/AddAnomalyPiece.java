/*
 * Builds the driver's anomaly report form. The user picks a type from a fixed four-entry list,
 * fills in text and yes/no choices, and attaches up to three photos before submitting. Photos
 * arrive through takePhoto once this piece has registered on AppContext.takePhotoInputPort. Each
 * photo is uploaded at once, and the returned dto is kept in imgUploadDtoList, which drives both
 * the thumbnail adapter and whether the add button is shown. On submit, the form fields, the
 * comma-joined uploaded paths and the route and station ids from the two constructor dtos go into
 * one AddAnomalyRequest. Both use cases share the single loadingDialog field.
 */
package com.belvovio.smart_logistics.commute_driver_manage.anomaly.ui;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.syvotro.android.block.Result;
import com.syvotro.android.block.Toasts;
import com.syvotro.android.block.gui.GuiPiece;
import com.syvotro.android.block.gui.singleton.Boxes;
import com.belvovio.loading_dialog.LoadingDialog;
import com.belvovio.smart_logistics.AppContext;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.commute_driver_manage.anomaly.entity.AnomalyTypeEntity;
import com.belvovio.smart_logistics.commute_driver_manage.anomaly.gateway.HttpAddAnomolyGateway;
import com.belvovio.smart_logistics.commute_driver_manage.anomaly.interactor.AddAnomalyOutputPort;
import com.belvovio.smart_logistics.commute_driver_manage.anomaly.interactor.AddAnomalyRequest;
import com.belvovio.smart_logistics.commute_driver_manage.anomaly.interactor.AddAnomalyUseCase;
import com.belvovio.smart_logistics.commute_driver_manage.driver_main.dto.DriverRouteDto;
import com.belvovio.smart_logistics.commute_driver_manage.driver_route.dto.DriverRouteRecordDto;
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
import com.belvovio.smart_logistics.util.ToastCompat;
import com.belvovio.smart_logistics.widget.ConfirmPiece;
import com.melvenex.canteen.executor.ExecutorProvider;
import com.melvenex.canteen.log.singleton.Logs;
import com.melvenex.http.all.singleton.HttpTools;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AddAnomalyPiece extends GuiPiece implements TakePhotoOutputPort {
    //头部
    private RelativeLayout layout_header_back;
    private TextView layout_header_title;
    private ImageView layout_header_home;
    //类型
    private LinearLayout ll_add_anomaly_type;
    private TextView tv_add_anomaly_type;
    //异常内容
    private TextView et_add_anomaly_content;
    //异常照片
    private RecyclerView rv_add_anomaly_photos;
    private ImageView iv_add_anomaly_addimg;
    //是否延误
    private RadioButton rb_add_anomaly_lateyes;
    private RadioButton rb_add_anomaly_lateno;
    //延误时间
    private EditText et_add_anomaly_latetime;
    //是否未按时到达
    private RadioButton rb_add_anomaly_reachyes;
    private RadioButton rb_add_anomaly_reachno;
    //是否需配车
    private RadioButton rb_add_anomaly_sendcaryes;
    private RadioButton rb_add_anomaly_sendcarno;
    //备注信息
    private EditText et_add_anomaly_remark;
    //提交按钮
    private TextView tv_add_anomaly_submit;
    //适配器
    private RepairWorkOrderAddImgAdapter repairWorkOrderAddImgAdapter;

    //异常类型列表
    private List<AnomalyTypeEntity> anomalyTypeList = new ArrayList<>();
    //当前选择的异常类型
    private int selectedAnomalyTypeIndex = -1;

    //异常照片请求的结果
    private List<RepairImgUploadDto> imgUploadDtoList = new ArrayList<>();

    //UseCase
    private RepairImgUploadUseCase repairImgUploadUseCase;
    private AddAnomalyUseCase addAnomalyUseCase;

    //加载框
    private LoadingDialog loadingDialog;

    /**
     * Supplies the route id, route name, date id and date mode to the submitted request, so it
     * must be non-null by the time submit is pressed.
     */
    private DriverRouteDto driverRouteDto;
    /**
     * Supplies the date-arrange id, station id and station name to the submitted request.
     */
    private DriverRouteRecordDto driverRouteRecordDto;

    public AddAnomalyPiece(DriverRouteDto driverRouteDto,DriverRouteRecordDto driverRouteRecordDto){
        this.driverRouteDto = driverRouteDto;
        this.driverRouteRecordDto = driverRouteRecordDto;
    }

    @Override
    public int layout() {
        return R.layout.add_anomaly_piece;
    }

    @Override
    public boolean back() {
        return true;
    }

    @Override
    public void onCreateView(ViewGroup parent, Context context) {
        super.onCreateView(parent, context);
        // Order matters: initListener attaches to views and the adapter created in initView, and
        // it reads the type list filled in initData.
        initView();
        initData();
        initListener();
    }

    private void initView(){
        View view_main_top = findViewById(R.id.view_top);
        ViewGroup.LayoutParams layoutParams = view_main_top.getLayoutParams();
        // Sizes the top spacer to the status bar height so the header starts below it.
        layoutParams.height = DensityUtils.getStatusBarHeight(getContext());
        view_main_top.setLayoutParams(layoutParams);
        // Registers for photo results, and onDestroy removes this same registration, so each
        // created piece pairs one add with one remove.
        AppContext.takePhotoInputPort.addOutput(this);

        layout_header_back = (RelativeLayout)findViewById(R.id.layout_header_back);
        layout_header_back.setOnClickListener(v -> remove());
        layout_header_title = (TextView)findViewById(R.id.layout_header_title);
        layout_header_title.setText("异常上报");
        layout_header_home = (ImageView)findViewById(R.id.layout_header_home);
        layout_header_home.setOnClickListener(v -> AppContext.userTokenInvalidInputPort.goHome());
        ll_add_anomaly_type = (LinearLayout)findViewById(R.id.ll_add_anomaly_type);
        tv_add_anomaly_type = (TextView)findViewById(R.id.tv_add_anomaly_type);
        et_add_anomaly_content = (TextView)findViewById(R.id.et_add_anomaly_content);
        rv_add_anomaly_photos = (RecyclerView)findViewById(R.id.rv_add_anomaly_photos);
        iv_add_anomaly_addimg = (ImageView)findViewById(R.id.iv_add_anomaly_addimg);
        rb_add_anomaly_lateyes = (RadioButton)findViewById(R.id.rb_add_anomaly_lateyes);
        rb_add_anomaly_lateno = (RadioButton)findViewById(R.id.rb_add_anomaly_lateno);
        et_add_anomaly_latetime = (EditText)findViewById(R.id.et_add_anomaly_latetime);
        rb_add_anomaly_reachyes = (RadioButton)findViewById(R.id.rb_add_anomaly_reachyes);
        rb_add_anomaly_reachno = (RadioButton)findViewById(R.id.rb_add_anomaly_reachno);
        rb_add_anomaly_sendcaryes = (RadioButton)findViewById(R.id.rb_add_anomaly_sendcaryes);
        rb_add_anomaly_sendcarno = (RadioButton)findViewById(R.id.rb_add_anomaly_sendcarno);
        et_add_anomaly_remark = (EditText)findViewById(R.id.et_add_anomaly_remark);
        tv_add_anomaly_submit = (TextView)findViewById(R.id.tv_add_anomaly_submit);

        // Horizontal scrolling is turned off, so the photo row stays still; the visibility checks
        // on the add button keep the list it shows to at most three.
        LinearLayoutManager manager = new LinearLayoutManager(getContext()){
            @Override
            public boolean canScrollHorizontally()
            {
                //禁止滑动
                return false;
            }
        };
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_add_anomaly_photos.setLayoutManager(manager);
        // Starts empty. Both the upload success and the delete path pass imgUploadDtoList itself
        // to setList, so the adapter always reflects that one list.
        repairWorkOrderAddImgAdapter = new RepairWorkOrderAddImgAdapter(new ArrayList<>());
        rv_add_anomaly_photos.setAdapter(repairWorkOrderAddImgAdapter);
    }

    private void initData(){
        // The codes 0 to 3 happen to equal each entry's list index, but submit reads the code
        // field rather than the index, so a reordered list still sends the right codes.
        anomalyTypeList.add(new AnomalyTypeEntity(0,"堵车"));
        anomalyTypeList.add(new AnomalyTypeEntity(1,"爆胎"));
        anomalyTypeList.add(new AnomalyTypeEntity(2,"事故"));
        anomalyTypeList.add(new AnomalyTypeEntity(3,"其它"));

        //初始化useCase
        repairImgUploadUseCase = new RepairImgUploadUseCase(new HttpRepairImgUploadGateway(HttpTools.getInstance().getHttpTool(),3),
                ExecutorProvider.getInstance().networkExecutor(),
                ExecutorProvider.getInstance().uiExecutor(),
                new RepairImgUploadOutputPort() {
            @Override
            public void startRequesting() {
                // Each start replaces the shared loadingDialog field, which the upload and submit
                // outputs both use; a result removes whichever dialog the field holds at that
                // moment.
                loadingDialog = new LoadingDialog("正在上传异常照片");
                Boxes.getInstance().getBox(0).add(loadingDialog);
            }

            @Override
            public void succeed(RepairImgUploadDto repairImgUploadDto) {
                if (loadingDialog != null){
                    loadingDialog.remove();
                }
                // Appends, then refreshes. For example, with two photos already kept, a third
                // upload makes the size 3 and hides the add button, while any size below three
                // leaves it visible.
                imgUploadDtoList.add(repairImgUploadDto);
                repairWorkOrderAddImgAdapter.setList(imgUploadDtoList);
                if (imgUploadDtoList.size() >= 3){
                    iv_add_anomaly_addimg.setVisibility(View.GONE);
                }else {
                    iv_add_anomaly_addimg.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void failed(String message) {
                if (loadingDialog != null){
                    loadingDialog.remove();
                }
                // On failure nothing is appended, so the photo list and the add button stay
                // exactly as they were.
                Logs.get().e("上传异常照片失败："+message);
                ToastCompat.makeText(getContext(),"上传异常照片失败："+message,Toast.LENGTH_SHORT).show();
            }
        });

        //提交异常
        addAnomalyUseCase = new AddAnomalyUseCase(new HttpAddAnomolyGateway(),
                ExecutorProvider.getInstance().networkExecutor(),
                ExecutorProvider.getInstance().uiExecutor(),
                new AddAnomalyOutputPort() {
            @Override
            public void startRequesting() {
                loadingDialog = new LoadingDialog("正在提交异常数据");
                Boxes.getInstance().getBox(0).add(loadingDialog);
            }

            @Override
            public void succeed() {
                if (loadingDialog != null){
                    loadingDialog.remove();
                }
                Toasts.getInstance().show("异常数据提交成功");
                // Closes the form only after a successful submit. On failure the piece stays open
                // with every field kept, so the user can retry.
                remove();
            }

            @Override
            public void failed(String message) {
                if (loadingDialog != null){
                    loadingDialog.remove();
                }
                Logs.get().e("异常数据提交失败："+message);
                ToastCompat.makeText(getContext(),"异常数据提交失败："+message,Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void initListener(){
        //异常类型
        ll_add_anomaly_type.setOnClickListener(v -> {
            //弹出异常类型选择框
            OptionsPickerBuilder optionsPickerBuilder = new OptionsPickerBuilder(getContext(),
                    (options1, option2, options3, v1) -> {
                        // options1 is the chosen row in anomalyTypeList, the same list passed to
                        // setPicker below, so it is used directly as the index.
                        selectedAnomalyTypeIndex = options1;
                        String tx = anomalyTypeList.get(options1).anomalyTypeName;
                        tv_add_anomaly_type.setText(tx);
                    });
            // Reopening the picker preselects the earlier choice.
            optionsPickerBuilder.setSelectOptions(selectedAnomalyTypeIndex);
            optionsPickerBuilder.setTitleText("请选择异常类型");
            optionsPickerBuilder.setSubmitText("确定");
            optionsPickerBuilder.setCancelText("取消");
            optionsPickerBuilder.setTitleColor(getContext().getResources().getColor(R.color.textColor));
            optionsPickerBuilder.setCancelColor(getContext().getResources().getColor(R.color.textNormalColor));
            optionsPickerBuilder.setSubmitColor(getContext().getResources().getColor(R.color.colorPrimary));
            optionsPickerBuilder.setTextColorCenter(getContext().getResources().getColor(R.color.colorPrimary));
            optionsPickerBuilder.setContentTextSize(20);
            optionsPickerBuilder.setOutSideCancelable(true);
            OptionsPickerView pvOptions = optionsPickerBuilder.build();
            pvOptions.setPicker(anomalyTypeList);
            pvOptions.show();
        });

        //添加图片
        iv_add_anomaly_addimg.setOnClickListener(v -> {
            //弹出选择图片类型框
            showChooseTakePhotoType();
        });

        //图片操作
        repairWorkOrderAddImgAdapter.setOnImgClickListener(new RepairWorkOrderAddImgAdapter.OnImgClickListener() {
            @Override
            public void onClickImg(int position) {
                // Opens a viewer on the path stored in the upload result for that row.
                Boxes.getInstance().getBox(0).add(new ShowRepairImgPiece(imgUploadDtoList.get(position).path));
            }

            @Override
            public void onClickDel(int position) {
                // position is captured when the delete icon is tapped and used only after the
                // confirm dialog returns OK; any other result leaves the list unchanged.
                Boxes.getInstance().getBox(0).add(new ConfirmPiece("确定删除该图片吗？"),(result, returnValue) -> {
                    if (result == Result.OK){
                        imgUploadDtoList.remove(position);
                        // Dropping from three photos to two brings the add button back.
                        if (imgUploadDtoList.size() < 3){
                            iv_add_anomaly_addimg.setVisibility(View.VISIBLE);
                        }
                        repairWorkOrderAddImgAdapter.setList(imgUploadDtoList);
                    }
                });
            }
        });

        //提交异常
        tv_add_anomaly_submit.setOnClickListener(v -> {
            // Validation stops at the first failure. A type must be picked, and a late time is
            // required only when the late-yes button is checked.
            if (selectedAnomalyTypeIndex == -1){
                Toasts.getInstance().show("请选择异常类型");
                return;
            }
            if (rb_add_anomaly_lateyes.isChecked() && TextUtils.isEmpty(et_add_anomaly_latetime.getText().toString())){
                Toasts.getInstance().show("请输入预计迟到时间");
                return;
            }
            AddAnomalyRequest request = new AddAnomalyRequest();
            request.anomalyName = anomalyTypeList.get(selectedAnomalyTypeIndex).anomalyTypeName;
            // The numeric type code is sent as a string, so code 2 becomes "2".
            request.anomalyCode = anomalyTypeList.get(selectedAnomalyTypeIndex).anomalyTypeCode+"";
            request.anomalyContent = et_add_anomaly_content.getText().toString();
            // Each yes/no field is true only when its yes button is checked; if neither button of
            // a pair is checked, the field is sent as false.
            request.anomalyLate = rb_add_anomaly_lateyes.isChecked();
            // An empty late-time box becomes 0, for example when late-no is checked and the box is
            // left blank; otherwise the typed text is parsed as an int.
            request.anomalyLateTime = TextUtils.isEmpty(et_add_anomaly_latetime.getText().toString())
                    ? 0 : Integer.parseInt(et_add_anomaly_latetime.getText().toString());
            request.anomalyReach = rb_add_anomaly_reachyes.isChecked();
            request.sendCars = rb_add_anomaly_sendcaryes.isChecked();
            String anomalyImgs = "";
            // Appends a comma after each path, then drops the final character: "a.jpg" and "b.jpg"
            // give "a.jpg,b.jpg," and then "a.jpg,b.jpg". With no photos the string stays empty,
            // and anomalyImgs is left unset on the request.
            for (RepairImgUploadDto imgUploadDto:imgUploadDtoList){
                anomalyImgs += imgUploadDto.path+",";
            }
            if (!TextUtils.isEmpty(anomalyImgs)){
                request.anomalyImgs = anomalyImgs.substring(0,anomalyImgs.length()-1);
            }
            // Route and date fields come from the route dto, while station and arrange fields come
            // from the record dto.
            request.commuteRouteId = driverRouteDto.commuteRouteId;
            request.commuteRouteName = driverRouteDto.commuteRouteName;
            request.commuteDateArrangeId = driverRouteRecordDto.commuteDateArrangeId;
            request.commuteDateId = driverRouteDto.commuteDateId;
            request.commuteStationId = driverRouteRecordDto.commuteStationId;
            request.stationName = driverRouteRecordDto.stationName;
            request.stationMode = driverRouteDto.dateMode;
            request.anomalyRemark = et_add_anomaly_remark.getText().toString();

            // The output port set up in initData handles the loading dialog, the result toast and
            // closing the piece on success.
            addAnomalyUseCase.addAnomaly(request);
        });
    }

    //上传异常照片
    @Override
    public void takePhoto(String path) {
        // Receives a local file path. Each call starts one upload, and the upload output's succeed
        // appends the result.
        RepairImgUploadRequest request = new RepairImgUploadRequest();
        request.file = new File(path);
        repairImgUploadUseCase.repairImgUpload(request);
    }

    //弹出拍照类型选择框
    private void showChooseTakePhotoType(){
        Boxes.getInstance().getBox(0)
                .add(new ChooseTakePhotoTypePiece(new ChooseTakePhotoTypePiece.OnChooseTypeListener() {
                    @Override
                    public void chooseTakePhoto() {
                        // Both choices open the same activity and differ only in the flag extra, 0
                        // or 1; the resulting path comes back through takePhoto.
                        Intent intent = new Intent(getContext(),MyTakePhotoActivity.class);
                        intent.putExtra("flag",0);
                        getContext().startActivity(intent);
                    }

                    @Override
                    public void chooseSelectPhoto() {
                        Intent intent = new Intent(getContext(),MyTakePhotoActivity.class);
                        intent.putExtra("flag",1);
                        getContext().startActivity(intent);
                    }
                }));
    }

    @Override
    public void onDestroy() {
        // Unregisters before the base teardown, so later photo results are no longer delivered to
        // this piece.
        AppContext.takePhotoInputPort.removeOutput(this);
        super.onDestroy();
    }
}
