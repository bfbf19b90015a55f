/*
 * Provides the Android screen for adding a new bed or editing an existing one in a dormitory room.
 * Text watchers and pickers write each field into a working BedDto, and onShown fills the views
 * from that DTO. The submit button checks that the name and both amount fields are filled, then
 * hands the DTO to an add or edit use case chosen by the title. The use case calls back through
 * the output-port methods: startRequesting shows a loading dialog, a success closes this piece
 * with Result.OK and the saved DTO, and a failure shows a toast and keeps the form open.
 */
package com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.beds.ui;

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
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.syvotro.android.block.Result;
import com.syvotro.android.block.ResultDataCallback;
import com.syvotro.android.block.gui.GuiPiece;
import com.syvotro.android.block.gui.singleton.Boxes;
import com.belvovio.loading_dialog.LoadingDialog;
import com.belvovio.smart_logistics.AppContext;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.dormitory_manage.BannerItem;
import com.belvovio.smart_logistics.dormitory_manage.BannerViewFactory;
import com.belvovio.smart_logistics.dormitory_manage.PicEditPiece;
import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.beds.entity.BedDto;
import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.beds.gateway.HttpAddBedGateway;
import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.beds.gateway.HttpEditBedGateway;
import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.beds.interactor.AddBedOutputPort;
import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.beds.interactor.EditBedOutputPort;
import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.beds.usecase.AddBedUseCase;
import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.beds.usecase.EditBedUseCase;
import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.dormitory_list.entity.DormitoryMaintainDto;
import com.belvovio.smart_logistics.dormitory_manage.entity.PickerEntity;
import com.belvovio.smart_logistics.listener.DataSelectListener;
import com.belvovio.smart_logistics.util.BigDecimalUtil;
import com.belvovio.smart_logistics.util.CommonUtil;
import com.belvovio.smart_logistics.util.DensityUtils;
import com.belvovio.smart_logistics.util.InputFilterMinMax;
import com.belvovio.smart_logistics.util.ToastCompat;
import com.belvovio.smart_logistics.util.UserInfoUtil;

import ezy.ui.view.BannerView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 编辑床位
 */
public class BedEditPiece extends GuiPiece implements AddBedOutputPort, EditBedOutputPort {

    /**
     * Acts as the submit button: its click runs editBed or addBed.
     */
    private ConstraintLayout cl_building_config_piece_scan;
    private TextView chicun_tv;
    private TextView zujin_tv;
    private TextView yajin_tv;
    private TextView date_tv;
    private EditText name_tv; // 名称
    private BannerView banner;
    private TextView zhouqi_tv;//账单频率
    /**
     * Formats the enable time for date_tv in year-month-day form. It is used for both the stored
     * millisecond value and the Date from the picker.
     */
    private final DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Filled from bedDto when the picture area is tapped, then rebuilt from the picture editor's
     * result and stored back into bedDto.
     */
    private List<DormitoryMaintainDto.HqHostelImgInfoVo> hqHostelImgInfoVoList;
    /**
     * Each picker field is replaced by a new picker on every open. The dialog's own button
     * handlers reach it through these fields, so they must be assigned before the picker is shown.
     */
    private OptionsPickerView pvCustomOptionsZhouqi;
    private OptionsPickerView pvCustomOptionsType;
    private OptionsPickerView pvCustomOptionsSize;
    private List<PickerEntity> typeList;
    private List<PickerEntity> zhouqiList;
    private RelativeLayout layout_header_back;
    private String title;
    /**
     * Working model for the form. Listeners and watchers write into it, onShown reads from it, and
     * it is the object sent to the add or edit use case.
     */
    private BedDto bedDto;
    private LoadingDialog loadingDialog;
    private TextView layout_header_title;
    /**
     * Passed to both use cases and stamped onto each picture entry built from the picture editor's
     * result.
     */
    private int roomInfoId; // 房间Id
    private int hostelInfoId; // 宿舍Id
    /**
     * Both use cases are created on first submit and reused on later submits, with this piece as
     * their output port.
     */
    private AddBedUseCase addBedUseCase;
    private EditBedUseCase editBedUseCase;
    private View pic_click;
    private View pic_click2;
    private ImageView layout_header_home;

    /**
     * Add mode: starts from an empty BedDto, so onShown fills in defaults for the enable time and
     * the cycle.
     */
    public BedEditPiece(String title, int hostelInfoId, int roomInfoId) {
        super();
        this.title = title;
        this.bedDto = new BedDto();
        this.hostelInfoId = hostelInfoId;
        this.roomInfoId = roomInfoId;
    }

    /**
     * Edit mode: the working DTO is what BedDto.copy returns for the given bed, so form changes go
     * to that object.
     */
    public BedEditPiece(String title, BedDto bedDto, int hostelInfoId, int roomInfoId) {
        this.title = title;
        this.bedDto = BedDto.copy(bedDto);
        this.hostelInfoId = hostelInfoId;
        this.roomInfoId = roomInfoId;
    }

    @Override
    public int layout() {
        return R.layout.bed_edit_piece;
    }

    @Override
    public void onCreateView(ViewGroup parent, Context context) {
        super.onCreateView(parent, context);
        // Sizes the top spacer view to the status bar height, so the header sits below the status
        // bar.
        View view_main_top = findViewById(R.id.view_top);
        ViewGroup.LayoutParams params = view_main_top.getLayoutParams();
        params.height = DensityUtils.getStatusBarHeight(getContext());//高度设为状态栏高度
        view_main_top.setLayoutParams(params);
        pic_click = findViewById(R.id.pic_click);
        pic_click2 = findViewById(R.id.pic_click2);
        layout_header_back = findViewById(R.id.layout_header_back);
        // The back arrow removes this piece with no result, so edits still in the form are not
        // saved.
        layout_header_back.setOnClickListener(v -> {
            remove();
        });
        //标题
        layout_header_title = findViewById(R.id.layout_header_title);
        layout_header_title.setText(title);

        layout_header_home = findViewById(R.id.layout_header_home);
        layout_header_home.setOnClickListener(v -> AppContext.userTokenInvalidInputPort.goHome());

        cl_building_config_piece_scan = findViewById(R.id.cl_building_config_piece_scan);
        chicun_tv = findViewById(R.id.chicun_tv);
        zujin_tv = findViewById(R.id.zujin_tv);
        // Keeps the rent in bedDto in step with every edit. An emptied field stores 0, and any
        // other text is sent through BigDecimalUtil.mul with "100" and scale 0, and the result is
        // parsed as an int.
        zujin_tv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(s)) {
                    // Integer.parseInt throws NumberFormatException if mul returns anything that
                    // is not a plain integer string, or a value outside the int range.
                    bedDto.setBedInfoRent(Integer.parseInt(BigDecimalUtil.mul(zujin_tv.getText().toString().trim(), "100", 0)));
                } else {
                    bedDto.setBedInfoRent(0);
                }
            }
        });
        // Keeps typed values within 0 to 9999999 through InputFilterMinMax, which also bounds what
        // the watcher above converts.
        zujin_tv.setFilters(new InputFilter[]{new InputFilterMinMax(0f, 9999999f)});
        yajin_tv = findViewById(R.id.yajin_tv);
        // Same rules as the rent watcher, applied to the deposit.
        yajin_tv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(s)) {
                    bedDto.setBedInfoDeposit(Integer.parseInt(BigDecimalUtil.mul(yajin_tv.getText().toString().trim(), "100", 0)));
                } else {
                    bedDto.setBedInfoDeposit(0);
                }
            }
        });
        yajin_tv.setFilters(new InputFilter[]{new InputFilterMinMax(0f, 9999999f)});
        date_tv = findViewById(R.id.date_tv);
        name_tv = findViewById(R.id.name_tv);
        // Stores the name untrimmed on each change. editBed and addBed store a trimmed copy again
        // just before submitting.
        name_tv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                bedDto.setBedInfoName(name_tv.getText().toString());
            }
        });
        zhouqi_tv = findViewById(R.id.zhouqi_tv);
        // Chooses the operation by comparing the title with the literal "编辑床位". Any other title,
        // including null, runs addBed.
        cl_building_config_piece_scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("编辑床位".equals(title)) {
                    editBed();
                } else {
                    addBed();
                }
            }
        });
        View.OnClickListener listener;
        // Shared by both picture tap targets, so the empty-state view and the filled-state view
        // open the same editor.
        listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<String> picList = new ArrayList<>();
                hqHostelImgInfoVoList = bedDto.getImgInfoVoList();
                if (hqHostelImgInfoVoList != null && hqHostelImgInfoVoList.size() > 0) {
                    for (DormitoryMaintainDto.HqHostelImgInfoVo hqHostelImgInfoVo : hqHostelImgInfoVoList) {
                        picList.add(hqHostelImgInfoVo.getImgInfoUrl());
                    }
                }
                // Opens PicEditPiece in box 0 with the current image URLs. Only onSucceed does
                // anything, so cancelling, failing or deleting leaves bedDto's images unchanged.
                Boxes.getInstance().getBox(0).add(new PicEditPiece(picList), new ResultDataCallback<List<String>>() {
                    @Override
                    public void onSucceed(List<String> data) {
                        if (hqHostelImgInfoVoList == null) {
                            hqHostelImgInfoVoList = new ArrayList<>();
                        }
                        // The editor's result replaces the whole list rather than adding to it.
                        // Each URL becomes a new entry with the two stored ids, the current bed
                        // id, type 3 and an empty last argument.
                        hqHostelImgInfoVoList.clear();
                        for (String datum : data) {
                            hqHostelImgInfoVoList.add(new DormitoryMaintainDto.HqHostelImgInfoVo(hostelInfoId, roomInfoId, bedDto.getBedInfoId(), 3, datum, ""));
                        }
                        bedDto.setImgInfoVoList(hqHostelImgInfoVoList);
                        List<BannerItem> list = new ArrayList<>();
                        if (bedDto.getImgInfoVoList() != null && bedDto.getImgInfoVoList().size() != 0) {
                            for (int i = 0; i < bedDto.getImgInfoVoList().size(); i++) {
                                BannerItem item = new BannerItem();
                                // Banner URLs here are prefixed with AppContext.directory, while
                                // onShown prefixes them with the user info directory.
                                item.image = AppContext.directory + bedDto.getImgInfoVoList().get(i).getImgInfoUrl();
                                item.title = "";
                                list.add(item);
                            }
                        }
                        // Refreshes the banner right away. The visibility of pic_click, pic_click2
                        // and banner is switched only in onShown, not here.
                        banner.setDataList(list);
                        banner.start();
                    }

                    @Override
                    public void onFailed(Object error) {

                    }

                    @Override
                    public void onCanceled() {

                    }

                    @Override
                    public void onDeleted(List<String> data) {

                    }
                });
            }
        };
        findViewById(R.id.pic_click).setOnClickListener(listener);
        findViewById(R.id.pic_click2).setOnClickListener(listener);
        findViewById(R.id.chicun_tv).setOnClickListener(v -> {
            editBedSize();
        });
        // The date picker always opens on today's date, not on the stored enable time. A pick
        // stores the date's epoch milliseconds and shows the formatted day.
        date_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimePicker(new DataSelectListener() {
                    @Override
                    public void onSelect(Date date) {
                        bedDto.setBedInfoEnableTime(date.getTime());
                        date_tv.setText(format.format(date));
                    }
                }, "请选择日期", new Date());
            }
        });
        zhouqi_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseZhouqi();
            }
        });
        // The banner is found last, but it is only used inside click callbacks and in onShown,
        // which run after this method returns.
        banner = (BannerView) findViewById(R.id.pic);
        banner.setViewFactory(new BannerViewFactory());
    }

    private void editBedSize() {
        // The options-select listener is empty. The size is taken only from the custom layout's
        // confirm button, which reads the two text fields directly.
        pvCustomOptionsSize = new OptionsPickerBuilder(getContext(), (options1, option2, options3, v) -> {

        }).setLayoutRes(R.layout.pickerview_custom_bed_size, v -> {
            EditText width_tv = v.findViewById(R.id.width_tv);
            width_tv.setFilters(new InputFilter[]{new InputFilterMinMax(0f, 999f)});
            EditText length_tv = v.findViewById(R.id.length_tv);
            length_tv.setFilters(new InputFilter[]{new InputFilterMinMax(0f, 999f)});
            // Pre-fills the fields only when both width and length are non-zero. If either one is
            // 0, both fields start blank.
            if (bedDto != null && !(bedDto.getBedInfoWide() == 0 || bedDto.getBedInfoLong() == 0)) {
                width_tv.setText(CommonUtil.moneyFormat(bedDto.getBedInfoWide()));
                length_tv.setText(CommonUtil.moneyFormat(bedDto.getBedInfoLong()));
            }

            v.findViewById(R.id.close).setOnClickListener(v1 -> {
                pvCustomOptionsSize.dismiss();
            });
            v.findViewById(R.id.cl_add_area_piece_scan).setOnClickListener(v12 -> {
                // Both fields must be non-empty. Each is converted with the same mul and parseInt
                // step as the amounts, then chicun_tv is rebuilt in the "width m*length m" form.
                if (!TextUtils.isEmpty(width_tv.getText().toString().trim()) && !TextUtils.isEmpty(length_tv.getText().toString().trim())) {
                    bedDto.setBedInfoWide(Integer.parseInt(BigDecimalUtil.mul(width_tv.getText().toString().trim(), "100", 0)));
                    bedDto.setBedInfoLong(Integer.parseInt(BigDecimalUtil.mul(length_tv.getText().toString().trim(), "100", 0)));
                    chicun_tv.setText(CommonUtil.moneyFormat(bedDto.getBedInfoWide()) + "m*" + CommonUtil.moneyFormat(bedDto.getBedInfoLong()) + "m");
                    pvCustomOptionsSize.dismiss();
                } else {
                    ToastCompat.makeText(getContext(), "请输入信息", Toast.LENGTH_LONG).show();
                }
            });
        }).isDialog(true).setOutSideCancelable(false).build();
        pvCustomOptionsSize.show();
    }

    /**
     * Validates, then re-reads the rent, deposit and trimmed name from the views, overwriting
     * whatever the watchers stored. The use case then gets the DTO with the room and hostel ids.
     */
    public void editBed() {
        // A field holding only spaces counts as empty. Width, length, date and cycle are not
        // checked, so they are sent as stored in bedDto.
        if (TextUtils.isEmpty(name_tv.getText().toString().trim()) || TextUtils.isEmpty(zujin_tv.getText().toString().trim()) || TextUtils.isEmpty(yajin_tv.getText().toString().trim())) {
            ToastCompat.makeText(getContext(), "请填写必要信息", Toast.LENGTH_LONG).show();
            return;
        }
        if (editBedUseCase == null) {
            editBedUseCase = new EditBedUseCase(new HttpEditBedGateway(), this);
        }
        bedDto.setBedInfoRent(Integer.parseInt(BigDecimalUtil.mul(zujin_tv.getText().toString().trim(), "100", 0)));
        bedDto.setBedInfoDeposit(Integer.parseInt(BigDecimalUtil.mul(yajin_tv.getText().toString().trim(), "100", 0)));
        bedDto.setBedInfoName(name_tv.getText().toString().trim());
        editBedUseCase.editBed(bedDto, roomInfoId, hostelInfoId);
    }

    /**
     * Same validation and field refresh as editBed, but sent through the add use case.
     */
    public void addBed() {
        if (TextUtils.isEmpty(name_tv.getText().toString().trim()) || TextUtils.isEmpty(zujin_tv.getText().toString().trim()) || TextUtils.isEmpty(yajin_tv.getText().toString().trim())) {
            ToastCompat.makeText(getContext(), "请填写必要信息", Toast.LENGTH_LONG).show();
            return;
        }
        if (addBedUseCase == null) {
            addBedUseCase = new AddBedUseCase(new HttpAddBedGateway(), this);
        }
        bedDto.setBedInfoRent(Integer.parseInt(BigDecimalUtil.mul(zujin_tv.getText().toString().trim(), "100", 0)));
        bedDto.setBedInfoDeposit(Integer.parseInt(BigDecimalUtil.mul(yajin_tv.getText().toString().trim(), "100", 0)));
        bedDto.setBedInfoName(name_tv.getText().toString().trim());
        addBedUseCase.addBed(bedDto, roomInfoId, hostelInfoId);
    }

    /**
     * Runs each time the piece is shown and pushes bedDto into the views. setText on the watched
     * fields triggers their watchers, which write the same values back into bedDto.
     */
    @Override
    public void onShown() {
        super.onShown();
        if (bedDto != null) {
            // A missing enable time (0) defaults to the current moment, and that value is also
            // written into bedDto, so a new bed is submitted with today's date unless the user
            // picks another.
            if (bedDto.getBedInfoEnableTime() == 0) {
                Date date = new Date();
                bedDto.setBedInfoEnableTime(date.getTime());
                date_tv.setText(format.format(new Date().getTime()));
            } else {
                date_tv.setText(format.format(bedDto.getBedInfoEnableTime()));
            }

            // With no images, only the first tap target shows. With images, the second target and
            // the banner show instead.
            if (bedDto.getImgInfoVoList() == null || bedDto.getImgInfoVoList().size() == 0) {
                pic_click.setVisibility(View.VISIBLE);
                pic_click2.setVisibility(View.GONE);
                banner.setVisibility(View.GONE);
            } else {
                pic_click.setVisibility(View.GONE);
                pic_click2.setVisibility(View.VISIBLE);
                banner.setVisibility(View.VISIBLE);
            }
            chicun_tv.setText(CommonUtil.moneyFormat(bedDto.getBedInfoWide()) + "m*" + CommonUtil.moneyFormat(bedDto.getBedInfoLong()) + "m");
            // A rent or deposit of 0 is not written to its field, so the field stays blank. addBed
            // and editBed then refuse to submit until the user types a value.
            if (bedDto.getBedInfoRent() != 0) {
                zujin_tv.setText("" + CommonUtil.moneyFormat(bedDto.getBedInfoRent()));
            }
            if (bedDto.getBedInfoDeposit() != 0) {
                yajin_tv.setText("" + CommonUtil.moneyFormat(bedDto.getBedInfoDeposit()));
            }
            if (bedDto.getBedInfoEnableTime() != 0) {
                date_tv.setText(format.format(bedDto.getBedInfoEnableTime()));
            }
            if (!TextUtils.isEmpty(bedDto.getBedInfoName())) {
                name_tv.setText(bedDto.getBedInfoName());
            }
            // An empty cycle string defaults the cycle to 2. In chooseZhouqi's index-plus-one
            // mapping, 2 is what picking the second entry sets.
            if (TextUtils.isEmpty(bedDto.getBedInfoCycleString())) {
                bedDto.setBedInfoCycle(2);
            }
            zhouqi_tv.setText(bedDto.getBedInfoCycleString());
            // Reads the directory prefix from the stored user info on every show. The prefix is
            // then placed before each image URL for the banner.
            String directory = UserInfoUtil.getUserInfo(getContext()).getDirectory();
            List<BannerItem> list = new ArrayList<>();
            if (bedDto.getImgInfoVoList() != null && bedDto.getImgInfoVoList().size() != 0) {
                for (int i = 0; i < bedDto.getImgInfoVoList().size(); i++) {
                    BannerItem item = new BannerItem();
                    item.image = directory + bedDto.getImgInfoVoList().get(i).getImgInfoUrl();
                    item.title = "";
                    list.add(item);
                }
            }
            banner.setDataList(list);
            banner.start();
        }
    }

    @Override
    public boolean back() {
        return true;
    }

    /**
     * 选择账单频率
     */
    public void chooseZhouqi() {
        // The four options are created once and reused. The list is rebuilt only if it is null or
        // empty.
        if (zhouqiList == null || zhouqiList.size() == 0) {
            zhouqiList = new ArrayList<>();
            zhouqiList.add(new PickerEntity("日"));
            zhouqiList.add(new PickerEntity("月"));
            zhouqiList.add(new PickerEntity("季"));
            zhouqiList.add(new PickerEntity("年"));
        }
        // Builds a new picker on each call, but the listener below reads zhouqiList and bedDto
        // when the choice is returned.
        pvCustomOptionsZhouqi = new OptionsPickerBuilder(getContext(), new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                bedDto.setBedInfoCycle(options1 + 1);
                zhouqi_tv.setText(zhouqiList.get(options1).getPickerViewText());
            }
        }).setLayoutRes(R.layout.pickerview_custom_options, new CustomListener() {
            @Override
            public void customLayout(View v) {
                // The close view only dismisses, so the selection is dropped.
                ImageView tvSubmit = (ImageView) v.findViewById(R.id.close);
                TextView title = v.findViewById(R.id.title);
                title.setText("租金周期选择");
                // This view confirms the choice: returnData passes the current wheel position to
                // onOptionsSelect, and only then is the dialog dismissed.
                View ivCancel = v.findViewById(R.id.cl_add_area_piece_scan);
                tvSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pvCustomOptionsZhouqi.dismiss();
                    }
                });

                ivCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pvCustomOptionsZhouqi.returnData();

                        pvCustomOptionsZhouqi.dismiss();
                    }
                });
            }
        })
                .isDialog(false).setOutSideCancelable(false).build();

        pvCustomOptionsZhouqi.setPicker(zhouqiList);
        pvCustomOptionsZhouqi.show();
    }

    /**
     * Limits the range to ten years before and after the current time. Only the year, month and
     * day wheels are enabled, so the returned Date carries whatever time-of-day the picker library
     * fills in.
     */
    private void showTimePicker(DataSelectListener dataSelectListener, String title, Date selectDate) {
        Calendar startDate = Calendar.getInstance();
        startDate.setTime(new Date());
        startDate.add(Calendar.YEAR, -10);
        Calendar endDate = Calendar.getInstance();
        endDate.setTime(new Date());
        endDate.add(Calendar.YEAR, 10);
        TimePickerView pvTime = new TimePickerBuilder(getContext(), (date, v) -> {
            if (dataSelectListener != null) {
                dataSelectListener.onSelect(date);
            }
        })
                .setRangDate(startDate, endDate)
                .setType(new boolean[]{true, true, true, false, false, false})
                .setCancelColor(getContext().getResources().getColor(R.color.textNormalColor))
                .setSubmitColor(getContext().getResources().getColor(R.color.colorPrimary))
                .setTextColorCenter(getContext().getResources().getColor(R.color.colorPrimary))
                .build();
        // Sets the initial wheel position to selectDate, which the only caller passes as the
        // current date.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(selectDate);
        pvTime.setDate(calendar);
        pvTime.setTitleText(title);
        pvTime.show();
    }

    /**
     * Called by a use case when its request starts. The dialog is stored so the success and
     * failure callbacks can take it out of box 0.
     */
    @Override
    public void startRequesting() {
        loadingDialog = new LoadingDialog("正在加载宿舍数据");
        Boxes.getInstance().getBox(0).add(loadingDialog);
    }

    /**
     * Removes the loading dialog, then closes this piece with Result.OK and the DTO from the use
     * case. That result goes to whoever opened this piece.
     */
    @Override
    public void editBedSucceed(BedDto bedDto) {
        if (loadingDialog != null) {
            Boxes.getInstance().getBox(0).remove(loadingDialog);
        }
        remove(Result.OK, bedDto);
        ToastCompat.makeText(getContext(), "保存成功", Toast.LENGTH_SHORT).show();
    }

    /**
     * Same closing steps as editBedSucceed, with a different success toast.
     */
    @Override
    public void addBedSucceed(BedDto bedDto) {
        if (loadingDialog != null) {
            Boxes.getInstance().getBox(0).remove(loadingDialog);
        }
        remove(Result.OK, bedDto);
        ToastCompat.makeText(getContext(), "录入成功", Toast.LENGTH_SHORT).show();
    }

    /**
     * Removes the loading dialog and keeps the piece open with its current input, so the user can
     * correct the form and submit again.
     */
    @Override
    public void failed(String message) {
        if (loadingDialog != null) {
            Boxes.getInstance().getBox(0).remove(loadingDialog);
        }
        ToastCompat.makeText(getContext(), "请求失败：" + message, Toast.LENGTH_SHORT).show();
    }
}
