/*
 * Screen for filing a repair request on the assets whose ids it is given. It collects a repair
 * date from a picker, a cost capped at 9999999.99, a description and photos; each photo path
 * arrives through takePhoto after the piece registers with AppContext.takePhotoInputPort, and is
 * uploaded at once, so only the upload result is kept in imgUploadDtoList. The add-photo button
 * hides once three are held. Submitting checks the three required inputs and hands an
 * AddAssetRepairRequest to AddAssetRepairUseCase, whose port shows a loading dialog and closes the
 * piece with Result.OK on success.
 */
package com.belvovio.smart_logistics.asset_manage.asset_repair.ui;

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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.belvovio.smart_logistics.asset_manage.asset_repair.gateway.HttpAddAssetRepairGateway;
import com.belvovio.smart_logistics.asset_manage.asset_repair.interactor.AddAssetRepairOutputPort;
import com.belvovio.smart_logistics.asset_manage.asset_repair.interactor.AddAssetRepairRequest;
import com.belvovio.smart_logistics.asset_manage.asset_repair.interactor.AddAssetRepairUseCase;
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
import com.belvovio.smart_logistics.util.ToastCompat;
import com.belvovio.smart_logistics.util.UserInfoUtil;
import com.belvovio.smart_logistics.widget.ConfirmPiece;
import com.melvenex.canteen.executor.ExecutorProvider;
import com.melvenex.canteen.log.singleton.Logs;
import com.melvenex.http.all.singleton.HttpTools;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 申请维修
 */
public class AssetRepairPiece extends GuiPiece implements TakePhotoOutputPort {

    private RelativeLayout layout_header_back;
    private TextView layout_header_title;
    private ImageView layout_header_home;

    private EditText et_asset_repair_cost;
    private EditText et_asset_repair_content;

    private RecyclerView rv_asset_repair_photos;
    private ImageView iv_asset_repair_addimg;

    private LinearLayout ll_asset_repair_repairdate;
    private TextView tv_asset_repair_repairdate;


    private TextView tv_asset_repair_submit;

    private TextWatcher textWatcher;

    /**
     * Shared by the image-upload and submit ports; each startRequesting assigns a new dialog here,
     * so only the newest one can be reached through this field.
     */
    private LoadingDialog loadingDialog;

    /**
     * Displays imgUploadDtoList; it is handed that list again after each upload or deletion.
     */
    private RepairWorkOrderAddImgAdapter repairWorkOrderAddImgAdapter;

    //维修时间
    // yyyy-MM-dd
    private String selectedRepairDate = "";

    //拍照上传图集合
    private List<RepairImgUploadDto> imgUploadDtoList = new ArrayList<>();

    //申请维修的资产id
    private String assetIds;

    //维修图片上传请求网关
    private HttpRepairImgUploadGateway httpRepairImgUploadGateway;
    //维修图片上传业务类
    private RepairImgUploadUseCase repairImgUploadUseCase;


    //提交网关
    private HttpAddAssetRepairGateway httpAddAssetRepairGateway;
    //提交业务类
    private AddAssetRepairUseCase addAssetRepairUseCase;


    /**
     * The ids are sent as they are, as the assetIds field of the submit request.
     */
    public AssetRepairPiece(String assetIds) {
        this.assetIds = assetIds;
    }

    @Override
    public int layout() {
        return R.layout.asset_repair_piece;
    }

    @Override
    public void onCreateView(ViewGroup view, Context context) {
        super.onCreateView(view, context);

        initView();

        initData();

        initListener();
    }

    private void initView() {
        //设置状态栏占位高度
        View view_main_top = findViewById(R.id.view_top);
        // The top spacer is resized to the status bar height so the header is drawn below the
        // status bar.
        ViewGroup.LayoutParams params = view_main_top.getLayoutParams();
        params.height = DensityUtils.getStatusBarHeight(getContext());
        view_main_top.setLayoutParams(params);

        //添加拍照输出对象
        AppContext.takePhotoInputPort.addOutput(this);

//        header
        layout_header_back = findViewById(R.id.layout_header_back);
        // Leaves with no result, unlike a successful submit, which leaves with Result.OK.
        layout_header_back.setOnClickListener(v -> {
            remove();
        });

        layout_header_title = findViewById(R.id.layout_header_title);
        layout_header_title.setText("申请维修");

        layout_header_home = findViewById(R.id.layout_header_home);
        layout_header_home.setOnClickListener(v -> {
            AppContext.userTokenInvalidInputPort.goHome();
        });

//        申请维修
        ll_asset_repair_repairdate = findViewById(R.id.ll_asset_repair_repairdate);

        tv_asset_repair_repairdate = findViewById(R.id.tv_asset_repair_repairdate);

        et_asset_repair_cost = findViewById(R.id.et_asset_repair_cost);

        et_asset_repair_content = findViewById(R.id.et_asset_repair_content);

        tv_asset_repair_submit = findViewById(R.id.tv_asset_repair_submit);


        // Caps the cost at 9999999.99: a value that parses above it, such as 12345678, is
        // rewritten to 9999999.99, and anything else is written back unchanged. Either way the
        // cursor is moved to the end of the text.
        textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                String inputStr = s.toString();
                // An empty box counts as 0, so clearing the field never triggers the cap.
                double inputValue = 0;
                if (!TextUtils.isEmpty(inputStr)) {
                    inputValue = Double.parseDouble(inputStr);
                }
                // Detached before setText and reattached afterwards, because setText fires
                // afterTextChanged again and would otherwise recurse without end.
                et_asset_repair_cost.removeTextChangedListener(this);

                if (inputValue > 9999999.99) {
                    et_asset_repair_cost.setText("9999999.99");
                } else {
                    et_asset_repair_cost.setText(s.toString());
                }
                et_asset_repair_cost.setSelection(et_asset_repair_cost.getText().length());

                et_asset_repair_cost.addTextChangedListener(this);
            }
        };
        MoneyInputFilter moneyInputFilter = new MoneyInputFilter();
        InputFilter[] filters = {moneyInputFilter};
        // setFilters replaces any filters set in the layout, so MoneyInputFilter is the only
        // filter on the cost box.
        et_asset_repair_cost.setFilters(filters);
        et_asset_repair_cost.addTextChangedListener(textWatcher);


        rv_asset_repair_photos = findViewById(R.id.rv_asset_repair_photos);
        iv_asset_repair_addimg = findViewById(R.id.iv_asset_repair_addimg);

        // A horizontal row that cannot scroll; all thumbnails must fit in the visible width, which
        // the three-image limit on the add button keeps small.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext()) {
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        };
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_asset_repair_photos.setLayoutManager(linearLayoutManager);

        // Starts empty, because no image has been uploaded when the screen opens.
        repairWorkOrderAddImgAdapter = new RepairWorkOrderAddImgAdapter(new ArrayList<>());
        rv_asset_repair_photos.setAdapter(repairWorkOrderAddImgAdapter);
    }

    /**
     * Both use cases get ExecutorProvider's network executor for their work and its UI executor
     * for callbacks, so the port methods below, which change views and show dialogs and toasts,
     * are called through the UI executor.
     */
    private void initData() {

        //提交网关初始化
        httpAddAssetRepairGateway = new HttpAddAssetRepairGateway(
                HttpTools.getInstance().getHttpTool()
        );
        //提交业务类初始化
        addAssetRepairUseCase = new AddAssetRepairUseCase(
                httpAddAssetRepairGateway,
                ExecutorProvider.getInstance().networkExecutor(),
                ExecutorProvider.getInstance().uiExecutor(),
                addAssetRepairOutputPort
        );

        //拍照图片上传网关初始化
        httpRepairImgUploadGateway = new HttpRepairImgUploadGateway(
                HttpTools.getInstance().getHttpTool(), 2
        );

        //维修图片上传业务类初始化
        repairImgUploadUseCase = new RepairImgUploadUseCase(
                httpRepairImgUploadGateway,
                ExecutorProvider.getInstance().networkExecutor(),
                ExecutorProvider.getInstance().uiExecutor(),
                new RepairImgUploadOutputPort() {
                    @Override
                    public void startRequesting() {
                        loadingDialog = new LoadingDialog("正在上传维修图片");
                        Boxes.getInstance().getBox(0).add(loadingDialog);
                    }

                    @Override
                    public void succeed(RepairImgUploadDto repairImgUploadDto) {

                        if (loadingDialog != null) {
                            loadingDialog.remove();
                        }

                        // Only the upload result is stored, never the raw file, so the submit
                        // request carries just what the upload returned.
                        imgUploadDtoList.add(repairImgUploadDto);
                        repairWorkOrderAddImgAdapter.setList(imgUploadDtoList);

                        //拍照图片 最多可以上传3张
                        if (imgUploadDtoList.size() >= 3) {
                            // After the third upload the add button hides, so no further photo can
                            // be started from this screen; deleting a photo shows it again.
                            iv_asset_repair_addimg.setVisibility(View.GONE);
                        } else {
                            iv_asset_repair_addimg.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void failed(String message) {

                        if (loadingDialog != null) {
                            loadingDialog.remove();
                        }

                        // A failed upload is logged and shown as a short toast; nothing is added
                        // to the list, so the user can take the photo again.
                        Logs.get().e("上传维修图片失败：" + message);
                        ToastCompat.makeText(getContext(), "上传维修图片失败：" + message, Toast.LENGTH_SHORT).show();
                    }
                }
        );
    }


    private void initListener() {
//        维修日期
        ll_asset_repair_repairdate.setOnClickListener(v -> {

            // The chosen date is stored as yyyy-MM-dd for the request and shown as the same
            // string.
            showTimePicker(date -> {

//                维修日期
                selectedRepairDate = new SimpleDateFormat("yyyy-MM-dd").format(date);
                tv_asset_repair_repairdate.setText(new SimpleDateFormat("yyyy-MM-dd").format(date));
            });
        });

//        提交维修申请
        tv_asset_repair_submit.setOnClickListener(v -> {
            // Checks run in the order date, cost, content; the first empty one shows a toast and
            // stops the submit. Photos are optional.
            if (TextUtils.isEmpty(selectedRepairDate)) {
                ToastCompat.makeText(getContext(), "请选择维修日期", Toast.LENGTH_SHORT).show();
                return;
            }
            if (TextUtils.isEmpty(et_asset_repair_cost.getText().toString())) {
                ToastCompat.makeText(getContext(), "请输入维修花费", Toast.LENGTH_SHORT).show();
                return;
            }
            if (TextUtils.isEmpty(et_asset_repair_content.getText().toString())) {
                ToastCompat.makeText(getContext(), "请输入维修内容", Toast.LENGTH_SHORT).show();
                return;
            }

            submitRepair();
        });

//        选择照片
        iv_asset_repair_addimg.setOnClickListener(view -> {
            showChooseTakePhotoType();
        });

        // Both callbacks index imgUploadDtoList by adapter position, which relies on the adapter
        // showing that list in the same order.
        repairWorkOrderAddImgAdapter.setOnImgClickListener(new RepairWorkOrderAddImgAdapter.OnImgClickListener() {
            @Override
            public void onClickImg(int position) {
                // The preview uses the dto's path field, not the url field that the gateway sends
                // to the server.
                Boxes.getInstance().getBox(0).add(new ShowRepairImgPiece(imgUploadDtoList.get(position).path));

            }

            @Override
            public void onClickDel(int position) {
                deleteSelectedPhoto(position);
            }
        });
    }

    /**
     * Builds the request from current screen state: applicant id and name come from the stored
     * user info, remark is always empty, and imgList is imgUploadDtoList itself.
     */
    private void submitRepair() {
        AddAssetRepairRequest addAssetRepairRequest = new AddAssetRepairRequest();
        addAssetRepairRequest.applicantId = UserInfoUtil.getUserInfo(getContext()).getZysSupplierUserVo().getUserId();
        addAssetRepairRequest.applicantName = UserInfoUtil.getUserInfo(getContext()).getZysSupplierUserVo().getUserName();
        addAssetRepairRequest.assetIds = assetIds;
        // The date plus " 00:00:00" is parsed back into a Date, and its getTime(), milliseconds
        // since the epoch, is sent as text, so the repair time is midnight at the start of the
        // chosen day.
        addAssetRepairRequest.repairTime = TimeUtil.stringToDateTime(selectedRepairDate + " 00:00:00").getTime() + "";
        // The trimmed cost is multiplied by 100 with BigDecimalUtil.mul, last argument 0, instead
        // of being sent as typed; for 12.34 that factor gives 1234.
        addAssetRepairRequest.repairCost = BigDecimalUtil.mul(et_asset_repair_cost.getText().toString().trim(), "100", 0);
        addAssetRepairRequest.repairContent = et_asset_repair_content.getText().toString();
        addAssetRepairRequest.remark = "";
        addAssetRepairRequest.imgList = imgUploadDtoList;
        // While an earlier submit is still running, the use case's isWorking flag drops this call.
        addAssetRepairUseCase.addAssetRepair(addAssetRepairRequest);
    }


    /**
     * 展示选择拍照类型窗口
     */
    private void showChooseTakePhotoType() {
        // Both choices open MyTakePhotoActivity and differ only in the flag extra, 0 for taking a
        // photo and 1 for choosing one; this piece receives file paths through takePhoto as an
        // output of AppContext.takePhotoInputPort.
        Boxes.getInstance().getBox(0).add(new ChooseTakePhotoTypePiece(
                new ChooseTakePhotoTypePiece.OnChooseTypeListener() {
                    @Override
                    public void chooseTakePhoto() {
                        //点击拍照按钮
                        Intent it = new Intent(getContext(), MyTakePhotoActivity.class);
                        it.putExtra("flag", 0);
                        getContext().startActivity(it);
                    }

                    @Override
                    public void chooseSelectPhoto() {
                        //点击选择照片按钮
                        Intent it = new Intent(getContext(), MyTakePhotoActivity.class);
                        it.putExtra("flag", 1);
                        getContext().startActivity(it);
                    }
                }
        ));
    }

    //选择时间
    private void showTimePicker(DataSelectListener dataSelectListener) {


        // The picker is limited to dates from now until ten years ahead.
        Calendar startDate = Calendar.getInstance();
        startDate.setTime(new Date());

        Calendar endDate = Calendar.getInstance();
        endDate.setTime(new Date());

        //设置终止时间为当前时间10年以后
        endDate.add(Calendar.YEAR, 10);

        //时间选择器
        TimePickerView pvTime = new TimePickerBuilder(getContext(), (date, v) -> {

                    // A null listener is tolerated; the chosen date is then dropped.
                    if (dataSelectListener != null) {
                        dataSelectListener.onSelect(date);
                    }

                }
        )
                .setRangDate(startDate, endDate)
                .build();

        //设置选中已选的维修日期
        Calendar calendar = Calendar.getInstance();
        // The picker opens on the previously chosen date, parsed back the same way submitRepair
        // parses it.
        calendar.setTime(TimeUtil.stringToDateTime(selectedRepairDate + " 00:00:00"));

        pvTime.setDate(calendar);
        pvTime.setTitleText("选择维修日期");
        pvTime.show();
    }

    @Override
    public boolean back() {
        return true;
    }

    /**
     * Called with a file path for each photo while this piece is registered; each call starts one
     * upload right away, and the result arrives in the upload port above.
     */
    @Override
    public void takePhoto(String filePath) {
        //上传拍照图片
        RepairImgUploadRequest repairImgUploadRequest = new RepairImgUploadRequest();
        repairImgUploadRequest.file = new File(filePath);
        repairImgUploadUseCase.repairImgUpload(repairImgUploadRequest);
    }

    /**
     * Removal waits for the confirm piece to return Result.OK, and after a removal the add button
     * is shown without checking the count.
     */
    private void deleteSelectedPhoto(int position) {
        Boxes.getInstance().getBox(0).add(new ConfirmPiece("确定删除该图片吗？"), (result, resultParameter) -> {
            if (result == Result.OK) {
                imgUploadDtoList.remove(position);
                iv_asset_repair_addimg.setVisibility(View.VISIBLE);
                repairWorkOrderAddImgAdapter.setList(imgUploadDtoList);
            }
        });
    }

    @Override
    public void onDestroy() {
        // Undoes the addOutput in initView, so a destroyed piece stops receiving photo paths.
        AppContext.takePhotoInputPort.removeOutput(this);
        super.onDestroy();
    }


    /**
     * Submit callbacks; unlike the upload port, they remove the dialog through box 0 rather than
     * by calling remove on the dialog.
     */
    private AddAssetRepairOutputPort addAssetRepairOutputPort = new AddAssetRepairOutputPort() {

        @Override
        public void startRequesting() {
            loadingDialog = new LoadingDialog("正在提交维修申请...");
            Boxes.getInstance().getBox(0).add(loadingDialog);
        }

        // On success the dialog is closed and the piece leaves with Result.OK, so whoever opened
        // it can tell a filed repair from a plain back.
        @Override
        public void succeed() {
            if (loadingDialog != null) {
                Boxes.getInstance().getBox(0).remove(loadingDialog);
            }

            //维修提交成功
            remove(Result.OK);
        }

        // On failure the form stays open with every input kept, so the user can retry; a long
        // toast and the error log carry the message.
        @Override
        public void failed(String message) {
            if (loadingDialog != null) {
                Boxes.getInstance().getBox(0).remove(loadingDialog);
            }

            ToastCompat.makeText(getContext(), "维修申请提交失败：" + message, Toast.LENGTH_LONG).show();

            Logs.get().e("维修申请提交失败：" + message);
        }
    };
}
