/*
 * Shows a form for adding one maintenance record to the vehicle dossier given in the constructor,
 * and submits it through AddKeepRecordUseCase. The date comes from a year-month-day picker, and
 * mileage, fee and address are typed in. onCreateView binds the views first, then builds the use
 * case, then attaches listeners, because the listeners use both the views and the use case. On
 * submit, empty fields stop the request with a toast. Otherwise a request is built and handed to
 * the use case, which also receives the network and UI executors. Its callbacks show and close a
 * loading dialog in box 0, and on success remove this piece with Result.OK so the opener can
 * reload.
 */
package com.belvovio.smart_logistics.vehicle_dossier.keep_record.ui;

import android.content.Context;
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

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.TimePickerView;
import com.syvotro.android.block.Result;
import com.syvotro.android.block.gui.GuiPiece;
import com.syvotro.android.block.gui.singleton.Boxes;
import com.belvovio.loading_dialog.LoadingDialog;
import com.belvovio.smart_logistics.AppContext;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.listener.DataSelectListener;
import com.belvovio.smart_logistics.util.BigDecimalUtil;
import com.belvovio.smart_logistics.util.DensityUtils;
import com.belvovio.smart_logistics.util.MoneyInputFilter;
import com.belvovio.smart_logistics.util.TimeUtil;
import com.belvovio.smart_logistics.util.ToastUtil;
import com.belvovio.smart_logistics.vehicle_dossier.keep_record.gateway.HttpAddKeepRecordGateway;
import com.belvovio.smart_logistics.vehicle_dossier.keep_record.interactor.AddKeepRecordOutputPort;
import com.belvovio.smart_logistics.vehicle_dossier.keep_record.interactor.AddKeepRecordRequest;
import com.belvovio.smart_logistics.vehicle_dossier.keep_record.interactor.AddKeepRecordUseCase;
import com.melvenex.canteen.executor.ExecutorProvider;
import com.melvenex.canteen.log.singleton.Logs;

import java.util.Calendar;
import java.util.Date;

public class AddKeepRecordPiece extends GuiPiece {

    private RelativeLayout layout_header_back;
    private TextView layout_header_title;
    private ImageView layout_header_home;
    private TextView tv_add_keep_keepdate;
    private EditText et_add_keep_milenum;
    private EditText et_add_keep_keepfee;
    private EditText et_add_keep_address;
    private TextView tv_add_keep_submit;
    /**
     * Stays null until the picker returns a date. Submit refuses to send while it is null, and the
     * picker opens on it once set.
     */
    private Date selectedKeepDate;

    private AddKeepRecordUseCase addKeepRecordUseCase;
    /**
     * Replaced by each startRequesting and removed by either result callback, so only the latest
     * dialog is tracked.
     */
    private LoadingDialog loadingDialog;

    /**
     * Copied into every request, so all records from this form go to the same dossier.
     */
    private int dossierCarId;

    public AddKeepRecordPiece(int dossierCarId) {
        this.dossierCarId = dossierCarId;
    }

    @Override
    public int layout() {
        return R.layout.add_keep_record_piece;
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
        View view_main_top = findViewById(R.id.view_top);
        ViewGroup.LayoutParams params = view_main_top.getLayoutParams();
        // Sizes the top spacer to the status bar height so the header sits below the status bar.
        params.height = DensityUtils.getStatusBarHeight(getContext());
        view_main_top.setLayoutParams(params);

        layout_header_back = (RelativeLayout) findViewById(R.id.layout_header_back);
        // Back removes the piece without a result, so the opener does not treat it as a successful
        // add.
        layout_header_back.setOnClickListener(v -> remove());

        layout_header_title = (TextView) findViewById(R.id.layout_header_title);
        layout_header_title.setText("添加保养信息");

        layout_header_home = (ImageView) findViewById(R.id.layout_header_home);
        layout_header_home.setOnClickListener(v -> AppContext.userTokenInvalidInputPort.goHome());

        tv_add_keep_keepdate = (TextView) findViewById(R.id.tv_add_keep_keepdate);
        et_add_keep_milenum = (EditText) findViewById(R.id.et_add_keep_milenum);
        et_add_keep_keepfee = (EditText) findViewById(R.id.et_add_keep_keepfee);
        et_add_keep_address = (EditText) findViewById(R.id.et_add_keep_address);
        tv_add_keep_submit = (TextView) findViewById(R.id.tv_add_keep_submit);
    }

    private void initData() {
        addKeepRecordUseCase = new AddKeepRecordUseCase(new HttpAddKeepRecordGateway(), ExecutorProvider.getInstance().networkExecutor(), ExecutorProvider.getInstance().uiExecutor(), new AddKeepRecordOutputPort() {
            @Override
            public void startRequesting() {
                // A new dialog is made per submit and added to box 0 above this piece.
                loadingDialog = new LoadingDialog("正在提交保养记录");
                Boxes.getInstance().getBox(0).add(loadingDialog);
            }

            @Override
            public void succeed() {
                if (loadingDialog != null) {
                    loadingDialog.remove();
                }
                ToastUtil.showNormalToast(getContext(), "提交保养记录成功！");
                // Result.OK tells the opening piece that a record was saved.
                remove(Result.OK);
            }

            @Override
            public void failed(String message) {
                if (loadingDialog != null) {
                    loadingDialog.remove();
                }
                Logs.get().e("提交保养记录失败：" + message);
                // The form stays open with its input kept, so the user can resubmit.
                ToastUtil.showNormalToast(getContext(), "提交保养记录失败：" + message);
            }
        });
    }

    private void initAction() {
        tv_add_keep_keepdate.setOnClickListener(v -> {
            // The listener is rebuilt on each click. It stores the date and shows it as
            // yyyy-MM-dd, e.g. a chosen date prints as 2020-03-07.
            DataSelectListener dataSelectListener = date -> {
                selectedKeepDate = date;
                tv_add_keep_keepdate.setText(TimeUtil.dateFormat(selectedKeepDate, "yyyy-MM-dd"));
            };
            // Opens on the previously chosen date, or on today when nothing has been picked yet.
            showTimePicker(dataSelectListener,"选择保养日期",selectedKeepDate == null ? new Date() : selectedKeepDate);
        });
        
        tv_add_keep_submit.setOnClickListener(v -> {
            // Checks run in screen order and stop at the first missing field, so only one toast
            // shows per tap.
            if (selectedKeepDate == null) {
                ToastUtil.showNormalToast(getContext(), "请选择保养日期");
                return;
            }
            if (TextUtils.isEmpty(et_add_keep_milenum.getText().toString())) {
                ToastUtil.showNormalToast(getContext(), "请输入车辆里程数");
                return;
            }
            if (TextUtils.isEmpty(et_add_keep_keepfee.getText().toString())) {
                ToastUtil.showNormalToast(getContext(), "请输入保养费用");
                return;
            }
            if (TextUtils.isEmpty(et_add_keep_address.getText().toString())) {
                ToastUtil.showNormalToast(getContext(), "请输入保养地址");
                return;
            }
            AddKeepRecordRequest request = new AddKeepRecordRequest();
            request.dossierCarId = dossierCarId;
            // Sent as epoch milliseconds from Date.getTime.
            request.keepDate = selectedKeepDate.getTime();
            request.mileageNum = Integer.parseInt(et_add_keep_milenum.getText().toString());
            // The fee text is passed with the factor "100" and scale 0 to BigDecimalUtil.mul, and
            // the returned text is parsed as an int.
            request.keepFee = Integer.parseInt(BigDecimalUtil.mul(et_add_keep_keepfee.getText().toString(), "100", 0));
            request.keepAddress = et_add_keep_address.getText().toString();
            addKeepRecordUseCase.addKeepRecord(request);
        });

        MoneyInputFilter moneyInputFilter = new MoneyInputFilter();
        InputFilter[] filters = new InputFilter[]{moneyInputFilter};
        // Replaces any filters the EditText already had with just the money filter.
        et_add_keep_keepfee.setFilters(filters);
        et_add_keep_keepfee.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String inputStr = s.toString();
                double inputValue = 0;
                if (!TextUtils.isEmpty(inputStr)) {
                    inputValue = Double.parseDouble(inputStr);
                }
                // The watcher detaches itself before setText; otherwise setText would call
                // afterTextChanged again and recurse.
                et_add_keep_keepfee.removeTextChangedListener(this);
                // Caps the value, e.g. typing "1000000" parses to 1000000.0, which is above
                // 999999.99, so the text becomes "999999.99". Empty text counts as 0 and passes
                // through unchanged.
                if (inputValue > 999999.99) {
                    et_add_keep_keepfee.setText("999999.99");
                } else {//需要输入的值不大于最大值的时候
                    et_add_keep_keepfee.setText(s.toString());
                }
                // setText resets the cursor, so it is put back at the end of the text.
                et_add_keep_keepfee.setSelection(et_add_keep_keepfee.getText().length());//设置新的光标所在位置
                et_add_keep_keepfee.addTextChangedListener(this);
            }
        });
    }

    private void showTimePicker(DataSelectListener dataSelectListener, String title, Date selectedDate) {

        // The picker range is today minus 5 years to today plus 5 years, computed on each open.
        Calendar startDate = Calendar.getInstance();
        startDate.setTime(new Date());
        startDate.add(Calendar.YEAR,-5);

        Calendar endDate = Calendar.getInstance();
        endDate.setTime(new Date());
        endDate.add(Calendar.YEAR,5);

        TimePickerView pvTime = new TimePickerBuilder(getContext(), (date, v) -> {
            if (dataSelectListener != null) {
                dataSelectListener.onSelect(date);
            }
        }).setRangDate(startDate, endDate)
                .setType(new boolean[]{true, true, true, false, false, false})
                .setCancelColor(getContext().getResources().getColor(R.color.textNormalColor))
                .setSubmitColor(getContext().getResources().getColor(R.color.colorPrimary))
                .setTextColorCenter(getContext().getResources().getColor(R.color.colorPrimary))
                .build();
        Calendar selectedCa = Calendar.getInstance();
        selectedCa.setTime(selectedDate);
        pvTime.setDate(selectedCa);
        pvTime.setTitleText(title);
        pvTime.show();
    }
}
