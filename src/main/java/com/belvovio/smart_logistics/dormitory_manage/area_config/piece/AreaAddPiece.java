/*
 * Form screen that creates a new dormitory area or edits an existing one, depending on which
 * constructor is used. The province-city-district picker and the name field both fill one
 * AreaConfigDto. The save button sends that DTO through the add or edit use case, and each use
 * case reports back through the output-port callbacks this class implements. A request shows a
 * loading dialog; success closes the screen with Result.OK, and failure leaves it open with a
 * toast so the user can retry.
 */
package com.belvovio.smart_logistics.dormitory_manage.area_config.piece;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.syvotro.android.block.Result;
import com.syvotro.android.block.gui.GuiPiece;
import com.syvotro.android.block.gui.singleton.Boxes;
import com.belvovio.loading_dialog.LoadingDialog;
import com.belvovio.smart_logistics.AppContext;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.dormitory_manage.area_config.dto.AreaConfigDto;
import com.belvovio.smart_logistics.dormitory_manage.area_config.gateway.AreaAddGateway;
import com.belvovio.smart_logistics.dormitory_manage.area_config.gateway.AreaEditGateway;
import com.belvovio.smart_logistics.dormitory_manage.area_config.interactor.AreaAddOutputPort;
import com.belvovio.smart_logistics.dormitory_manage.area_config.interactor.AreaEditOutputPort;
import com.belvovio.smart_logistics.dormitory_manage.area_config.usecase.AreaAddUsecase;
import com.belvovio.smart_logistics.dormitory_manage.area_config.usecase.AreaEditUsecase;
import com.belvovio.smart_logistics.util.Province;
import com.belvovio.smart_logistics.util.ToastCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 新增或编辑宿舍区
 */
public class AreaAddPiece extends GuiPiece implements AreaAddOutputPort, AreaEditOutputPort {
    private RelativeLayout layout_header_back;
    private ImageView layout_header_home;
    private TextView layout_header_title;
    private TextView choose_area;
    private EditText dormitory_name;
    private View cl_add_area_piece_scan;
    private AreaAddUsecase areaAddUsecase;
    private LoadingDialog loadingDialog;
    /**
     * Holds the values being edited. In edit mode it is the caller's own instance, so picker
     * selections and the trimmed name are written straight into that object, even before a request
     * succeeds.
     */
    private AreaConfigDto areaConfigDto;
    private AreaEditUsecase areaEditUsecase;
    private String title;
    private OptionsPickerView pvCustomOptions;
    /**
     * Three parallel picker levels: provinces, then each province's cities, then each city's
     * district list. Index i in every level belongs to province i.
     */
    private List<Province> dataList1 = new ArrayList<>();
    private List<List<Province.City>> dataList2 = new ArrayList<>();
    private List<List<List<Province.Area>>> dataList3 = new ArrayList<>();

    /**
     * Mode flag: each constructor sets tag to ADD or EDIT, and the save handler dispatches only on
     * those two values; 0 is just the field default.
     */
    private int EDIT = 1, ADD = 2, tag = 0;

    /**
     * Add mode starts from an empty DTO, so onShown leaves the fields blank and an area must be
     * picked before saving.
     */
    public AreaAddPiece(String title) {
        this.title = title;
        tag = ADD;
        areaConfigDto = new AreaConfigDto();
    }

    /**
     * Edit mode keeps the given DTO, and onShown copies its stored names into the form.
     */
    public AreaAddPiece(String title, AreaConfigDto areaConfigDto) {
        this.title = title;
        tag = EDIT;
        this.areaConfigDto = areaConfigDto;
    }

    @Override
    public void onCreateView(ViewGroup container, Context context) {
        super.onCreateView(container, context);
        // Both use cases report to this piece, so startRequesting, succeed and failed serve add
        // and edit alike.
        areaAddUsecase = new AreaAddUsecase(new AreaAddGateway(), this);
        areaEditUsecase = new AreaEditUsecase(new AreaEditGateway(), this);
        choose_area = (TextView) findViewById(R.id.choose_area);
        choose_area.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new picker is built on every tap of the area field.
                pvCustomOptions = new OptionsPickerBuilder(getContext(), new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        Province province = dataList1.get(options1);
                        Province.City city = province.getCityList().get(option2);
                        Province.Area area = city.getAreaList().get(options3);
                        areaConfigDto.setCityCode(city.getCode());
                        areaConfigDto.setCityName(city.getName());
                        areaConfigDto.setDistrictCode(area.getCode());
                        areaConfigDto.setDistrictName(area.getName());
                        areaConfigDto.setProvinceCode(province.getCode());
                        areaConfigDto.setProvinceName(province.getName());
                        choose_area.setText(areaConfigDto.getProvinceName() + "-" +
                                areaConfigDto.getCityName() + "-" +
                                areaConfigDto.getDistrictName());
                    }
                })
                        .setLayoutRes(R.layout.pickerview_custom_options, new CustomListener() {
                            @Override
                            public void customLayout(View v) {
                                // In the custom picker layout the close icon only dismisses the
                                // picker. The view with id cl_add_area_piece_scan confirms:
                                // returnData passes the current wheel positions to the select
                                // listener above, and then the picker is dismissed.
                                ImageView tvSubmit = v.findViewById(R.id.close);
                                TextView title = v.findViewById(R.id.title);
                                title.setText("宿舍区选择");
                                View ivCancel = v.findViewById(R.id.cl_add_area_piece_scan);
                                tvSubmit.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        pvCustomOptions.dismiss();
                                    }
                                });
                                ivCancel.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        pvCustomOptions.returnData();
                                        pvCustomOptions.dismiss();
                                    }
                                });
                            }
                        })
                        .isDialog(false) // 是否显示为对话框样式
                        .setOutSideCancelable(false) // 是否点击布局外源消失
                        .build();
                // The levels are built from AppContext.allProvinces so that index options1 in
                // onOptionsSelect maps back to the same province. For each province, its city list
                // goes to level two and a list of each city's districts goes to level three.
                dataList1 = AppContext.allProvinces;

                for (Province province : AppContext.allProvinces) {
                    List<List<Province.Area>> areaListSmall = new ArrayList<>();
                    for (Province.City city : province.getCityList()) {
                        areaListSmall.add(city.getAreaList());
                    }
                    dataList2.add(province.getCityList());
                    dataList3.add(areaListSmall);
                }

                /*三级联动效果*/
                pvCustomOptions.setPicker(dataList1, dataList2, dataList3);
                pvCustomOptions.show();
            }
        });
        dormitory_name = (EditText) findViewById(R.id.dormitory_name);
        layout_header_back = (RelativeLayout) findViewById(R.id.layout_header_back);
        layout_header_back.setOnClickListener(v -> remove());
        layout_header_title = (TextView) findViewById(R.id.layout_header_title);
        layout_header_title.setText(title);
        layout_header_home = (ImageView) findViewById(R.id.layout_header_home);
        layout_header_home.setOnClickListener(v -> AppContext.userTokenInvalidInputPort.goHome());
        cl_add_area_piece_scan = findViewById(R.id.cl_add_area_piece_scan);
        cl_add_area_piece_scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving needs a non-blank trimmed name and a province code. The picker sets the
                // province code together with the city and district codes. If either value is
                // missing, the tap does nothing and no message is shown.
                if (!TextUtils.isEmpty(dormitory_name.getText().toString().trim())
                        && !TextUtils.isEmpty(areaConfigDto.getProvinceCode())) {
                    areaConfigDto.setHostelAreaName(dormitory_name.getText().toString().trim());

                    if (tag == ADD) {
                        areaAddUsecase.addArea(areaConfigDto);
                    } else if (tag == EDIT) {
                        areaEditUsecase.edit(areaConfigDto);
                    }
                }

            }
        });
    }

    @Override
    public void onShown() {
        super.onShown();
        // The fields are filled only when the DTO already has a province name; TextUtils.isEmpty
        // also treats a null name as empty, so a fresh add form stays blank.
        if (!TextUtils.isEmpty(areaConfigDto.getProvinceName())) {
            choose_area.setText(areaConfigDto.getProvinceName() + "-" +
                    areaConfigDto.getCityName() + "-" +
                    areaConfigDto.getDistrictName());
            dormitory_name.setText(areaConfigDto.getHostelAreaName());
        }
    }

    @Override
    public int layout() {
        return R.layout.area_add_piece;
    }

    @Override
    public void startRequesting() {
        // The dialog is created once and reused, so repeated saves add the same instance to box 0.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog("请稍候");
        }
        Boxes.getInstance().getBox(0).add(loadingDialog);
    }

    @Override
    public void succeed() {
        // Success removes the dialog and closes this piece with Result.OK, which lets the opener's
        // result callback reload its list.
        if (loadingDialog != null) {
            Boxes.getInstance().getBox(0).remove(loadingDialog);
        }
        remove(Result.OK);
    }

    @Override
    public void failed(String errMsg) {
        // Failure leaves the form open with the entered values, so the user can correct them and
        // tap save again.
        if (loadingDialog != null) {
            Boxes.getInstance().getBox(0).remove(loadingDialog);
        }
        ToastCompat.makeText(getContext(), "请求失败：" + errMsg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean back() {
        return true;
    }
}
