/*
 * Screen piece that edits extra dormitory settings for the DormitoryMaintainDto it receives and
 * hands that object back when closed. onCreateView wires the header and the two tappable labels,
 * then starts loading house parents through GetHouseParentMaintainUseCase, whose callbacks show
 * and hide a shared loading dialog and fill list. Tapping suguanyuan opens a picker over list once
 * it holds entries; tapping ruzhuren opens a three-entry picker whose chosen index is written to
 * the dto's hostelInfoLive. onShown turns that stored value back into a label, and the header back
 * button returns the dto with Result.OK.
 */
package com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.more;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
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
import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.dormitory_list.entity.DormitoryMaintainDto;
import com.belvovio.smart_logistics.dormitory_manage.entity.PickerEntity;
import com.belvovio.smart_logistics.dormitory_manage.houseparent_maintain.dto.HouseParentMaintainDto;
import com.belvovio.smart_logistics.dormitory_manage.houseparent_maintain.gateway.HttpGetHouseParentMaintainGateway;
import com.belvovio.smart_logistics.dormitory_manage.houseparent_maintain.interactor.GetHouseParentMaintainOutputPort;
import com.belvovio.smart_logistics.dormitory_manage.houseparent_maintain.usecase.GetHouseParentMaintainUseCase;
import com.belvovio.smart_logistics.util.DensityUtils;
import com.belvovio.smart_logistics.util.ToastCompat;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 更多信息
 */

public class MoreInfoPiece extends GuiPiece implements GetHouseParentMaintainOutputPort {

    private RelativeLayout layout_header_back;
    private ImageView layout_header_home;
    private TextView layout_header_title;


    /**
     * suguanyuan shows the picked house parent's name; ruzhuren shows the label for the dto's
     * hostelInfoLive value.
     */
    private TextView suguanyuan,ruzhuren;

    /**
     * Rebuilt on every chooseUser call; it is a field so the click listeners inside the custom
     * layout can dismiss it.
     */
    private OptionsPickerView pvCustomOptions;
    private GetHouseParentMaintainUseCase getHouseParentMaintainUseCase;
    private LoadingDialog loadingDialog;

    /**
     * Backs the house-parent picker; succeed replaces its contents, so picker index options1 maps
     * straight to an element here.
     */
    private List<HouseParentMaintainDto> list = new ArrayList<>();

    private OptionsPickerView pvCustomOptionsSex;
    /**
     * Built once on first use, in an order where each index equals the hostelInfoLive value it
     * stands for.
     */
    private List<PickerEntity> listSex;



    /**
     * Passed in by the caller, changed in place by chooseSex, and returned by the header back
     * button.
     */
    private DormitoryMaintainDto dormitoryMaintainDto;

    public MoreInfoPiece(DormitoryMaintainDto dormitoryMaintainDto){
        this.dormitoryMaintainDto=dormitoryMaintainDto;
    }

    @Override
    public int layout() {
        return R.layout.more_info_piece;
    }

    @Override
    public void onCreateView(ViewGroup parent, Context context) {
        super.onCreateView(parent, context);
        View view_main_top = findViewById(R.id.view_top);
        ViewGroup.LayoutParams params = view_main_top.getLayoutParams();
        // Sizes the top spacer to the status bar height so the header is drawn below the status
        // bar.
        params.height = DensityUtils.getStatusBarHeight(getContext());
        view_main_top.setLayoutParams(params);
        layout_header_back = (RelativeLayout) findViewById(R.id.layout_header_back);
        layout_header_back.setOnClickListener(v -> {
            // Returns the same dto object, with any hostelInfoLive change made in chooseSex, to
            // whoever opened this piece.
            remove(Result.OK, dormitoryMaintainDto);
        });
        layout_header_title = (TextView) findViewById(R.id.layout_header_title);
        layout_header_title.setText("更多信息");
        layout_header_home = (ImageView) findViewById(R.id.layout_header_home);
        layout_header_home.setOnClickListener(v -> {
            AppContext.userTokenInvalidInputPort.goHome();
        });


        ruzhuren=(TextView) findViewById(R.id.ruzhuren);
        suguanyuan=(TextView) findViewById(R.id.suguanyuan);

        suguanyuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseUser();
            }
        });

        ruzhuren.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseSex();
            }
        });

        getHouseParentMaintainUseCase = new GetHouseParentMaintainUseCase(new HttpGetHouseParentMaintainGateway(), this);

        // Loading starts here, so list stays empty until succeed runs, and chooseUser shows a
        // toast if tapped before then.
        getHouseParentMaintainUseCase.getParentMaintainList(null);


    }


    @Override
    public void onShown() {
        super.onShown();
        // Uses the same order as listSex: 0 shows the first label, 1 the second, and any other
        // value, for example 2, the third; with a null dto the label keeps its layout text.
        if (dormitoryMaintainDto!=null){
            if (dormitoryMaintainDto.getHostelInfoLive()==0){
                ruzhuren.setText("不限");
            }else if(dormitoryMaintainDto.getHostelInfoLive()==1){
                ruzhuren.setText("男性");
            }else {
                ruzhuren.setText("女性");
            }
        }

    }

    /**
     * 选择宿管员
     */
    public void chooseUser() {
        // Guards against opening an empty picker, both before the load finishes and after a load
        // that returned nothing.
        if (list == null || list.size() == 0) {
            Toast.makeText(getContext(), "无可选宿管员", Toast.LENGTH_LONG).show();
            return;
        }
        pvCustomOptions = new OptionsPickerBuilder(getContext(), new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // The selection only updates the label text; nothing else in this piece records
                // the chosen house parent.
                suguanyuan.setText(list.get(options1).getHostelUserName());

            }
        }).setLayoutRes(R.layout.pickerview_custom_options, new CustomListener() {
            @Override
            public void customLayout(View v) {
                final ImageView tvSubmit = (ImageView) v.findViewById(R.id.close);
                TextView textView = (TextView) v.findViewById(R.id.title);
                textView.setText("宿管员选择");
                // Confirm control: it calls returnData before dismissing, which hands the current
                // wheel selection to the OnOptionsSelectListener above.
                final View ivCancel = v.findViewById(R.id.cl_add_area_piece_scan);
                tvSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Closes without returnData, so the listener is not called and the label
                        // stays unchanged.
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
        }).isDialog(false).setOutSideCancelable(false).build();
        // The picker reads each entry's display text through IPickerViewData.getPickerViewText.
        pvCustomOptions.setPicker(list);
        pvCustomOptions.show();
    }

    // 选择入住人
    public void chooseSex() {

        if (listSex==null) {
            listSex=new ArrayList<>();
        }
        // Filling only when empty keeps repeated taps from appending the three entries again.
        if (listSex.size()==0) {
            listSex.add(new PickerEntity("不限"));
            listSex.add(new PickerEntity("男性"));
            listSex.add(new PickerEntity("女性"));
        }

        pvCustomOptionsSex = new OptionsPickerBuilder(getContext(), new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // Stores the picked index itself, so choosing the second entry sets hostelInfoLive
                // to 1, which onShown maps back to the same label.
                dormitoryMaintainDto.setHostelInfoLive(options1);
                ruzhuren.setText(listSex.get(options1).getPickerViewText());

            }
        }).setLayoutRes(R.layout.pickerview_custom_options, new CustomListener() {
            @Override
            public void customLayout(View v) {
                final ImageView tvSubmit = (ImageView) v.findViewById(R.id.close);
                TextView textView = (TextView) v.findViewById(R.id.title);
                textView.setText("宿管员选择");
                final View ivCancel = v.findViewById(R.id.cl_add_area_piece_scan);
                tvSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pvCustomOptionsSex.dismiss();
                    }
                });

                ivCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pvCustomOptionsSex.returnData();
                        pvCustomOptionsSex.dismiss();
                    }
                });
            }
        }).isDialog(false).setOutSideCancelable(false).build();
        pvCustomOptionsSex.setPicker(listSex);
        pvCustomOptionsSex.show();
    }


    @Override
    public void startRequesting() {
        // Created lazily and then reused, so the remove calls in succeed and failed act on the
        // same instance that was added.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog("请稍候");
        }
        // The dialog goes into box 0 of the Boxes singleton; succeed and failed remove it from
        // that same box.
        Boxes.getInstance().getBox(0).add(loadingDialog);
    }

    @Override
    public void succeed(List<HouseParentMaintainDto> data) {
        // Clearing first means a second load replaces the entries instead of appending duplicates
        // to the picker.
        list.clear();
        list.addAll(data);

        if (loadingDialog != null) {
            Boxes.getInstance().getBox(0).remove(loadingDialog);
        }

    }

    @Override
    public void failed(String errorMessage) {
        if (loadingDialog != null) {
            Boxes.getInstance().getBox(0).remove(loadingDialog);
        }
        // The server or exception message is shown after a fixed prefix, and the loading dialog
        // has already been removed above.
        ToastCompat.makeText(MoreInfoPiece.this.getContext(), "请求失败：" + errorMessage, Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean back() {
        // The header back button, not this method, is what hands dormitoryMaintainDto back through
        // remove.
        return true;
    }
}
