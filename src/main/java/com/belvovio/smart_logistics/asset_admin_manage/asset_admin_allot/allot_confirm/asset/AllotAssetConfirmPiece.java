/*
 * Shows one asset's code and name and lets the user set where and when it is transferred in: a
 * year-month-day picker for the date, a tree dialog for the area, and a free-text address field.
 * The DTO passed to the constructor is shared with the caller, and confirming writes the chosen
 * values straight into that object before the piece removes itself. onCreateView must bind the
 * views in initView before listener and setData touch them. The area is the only required field;
 * the date always has a value, taken from the DTO or defaulting to today.
 */
package com.belvovio.smart_logistics.asset_admin_manage.asset_admin_allot.allot_confirm.asset;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.TimePickerView;
import com.jalrovex.SelectMultilevelTreeDialog;
import com.jalrovex.treelist.TreeNode;
import com.syvotro.android.block.Result;
import com.syvotro.android.block.gui.GuiPiece;
import com.syvotro.android.block.gui.singleton.Boxes;
import com.belvovio.smart_logistics.AppContext;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.asset_admin_manage.asset_admin_allot.detail.gateway.AdminAllotDetailDto;
import com.belvovio.smart_logistics.get_area.gateway.dto.AreaDto;
import com.belvovio.smart_logistics.listener.DataSelectListener;
import com.belvovio.smart_logistics.util.ToastCompat;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class AllotAssetConfirmPiece extends GuiPiece {
    private RelativeLayout layout_header_back;
    private TextView layout_header_title;
    private ImageView layout_header_home;
    private TextView assetCode;
    private TextView assetName;
    private LinearLayout allotInDateLayout;
    private TextView allotInDate;
    private LinearLayout allotInAreaLayout;
    private TextView allotInArea;
    private EditText allotInPlace;
    private TextView confirm;
    /**
     * Used only by setData; the date-picker callback builds its own formatter with the same
     * pattern.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Owned copy of the caller's area tree roots: the constructor refills this list, so later
     * changes to the caller's list do not reach the dialog, though the TreeNode objects themselves
     * are shared.
     */
    private List<TreeNode> areaList = new ArrayList<>();
    /**
     * Never null once setData has run, which allotConfirm relies on when it calls getTime without
     * a check.
     */
    private Date selectedAllotInDate;
    /**
     * Empty means no area has been chosen yet; allotConfirm refuses to proceed while it stays
     * empty.
     */
    private String selectAreaId = "";
    private String selectAreaName = "";
    /**
     * Edited in place on confirm, so the caller sees the new date, area and address through this
     * same reference.
     */
    private AdminAllotDetailDto allotAssetDto;

    public AllotAssetConfirmPiece(AdminAllotDetailDto allotAssetDto, List<TreeNode> areaList) {
        this.allotAssetDto = allotAssetDto;
        this.areaList.clear();
        // A null list throws NullPointerException here, from addAll.
        this.areaList.addAll(areaList);
    }

    @Override
    public int layout() {
        return R.layout.piece_allot_asset_confirm;
    }

    @Override
    public void onCreateView(ViewGroup parent, Context context) {
        super.onCreateView(parent, context);
        initView();
        listener();
        setData();
    }

    private void listener() {
        confirm.setOnClickListener(v -> {
            allotConfirm();
        });
    }

    /**
     * Validates only the area, then copies the date as epoch milliseconds, the area id and name,
     * and the trimmed address into the shared DTO. An address of "  Room 3 " is stored as "Room
     * 3", and a blank field is stored as an empty string.
     */
    private void allotConfirm() {
        if (TextUtils.isEmpty(selectAreaId)) {
            ToastCompat.makeText(getContext(), "请选择调入区域", Toast.LENGTH_SHORT).show();
            return;
        }
        allotAssetDto.transInTime = selectedAllotInDate.getTime();
        allotAssetDto.userAreaId = selectAreaId;
        allotAssetDto.userAreaName = selectAreaName;
        allotAssetDto.userAddress = allotInPlace.getText().toString().trim();
        remove();
    }

    @Override
    public boolean back() {
        return true;
    }

    private void initView() {
        layout_header_back = (RelativeLayout) findViewById(R.id.layout_header_back);
        // Leaving through the header discards the edits, because the DTO is only written in
        // allotConfirm.
        layout_header_back.setOnClickListener(v -> remove());
        layout_header_title = (TextView) findViewById(R.id.layout_header_title);
        layout_header_title.setText("调入确认详情");
        layout_header_home = (ImageView) findViewById(R.id.layout_header_home);
        layout_header_home.setOnClickListener(v -> AppContext.userTokenInvalidInputPort.goHome());
        assetCode = (TextView) findViewById(R.id.piece_allot_asset_confirm_asset_code);
        assetName = (TextView) findViewById(R.id.piece_allot_asset_confirm_asset_name);
        allotInDateLayout = (LinearLayout) findViewById(R.id.piece_allot_asset_confirm_allot_in_date_layout);
        allotInDate = (TextView) findViewById(R.id.piece_allot_asset_confirm_allot_in_date);
        allotInAreaLayout = (LinearLayout) findViewById(R.id.piece_allot_asset_confirm_allot_in_area_layout);
        allotInArea = (TextView) findViewById(R.id.piece_allot_asset_confirm_allot_in_area);
        allotInPlace = (EditText) findViewById(R.id.piece_allot_asset_confirm_allot_in_place);
        confirm = (TextView) findViewById(R.id.piece_allot_confirm_confirm);
        allotInDateLayout.setOnClickListener(v -> {
            DataSelectListener dataSelectListener = date -> {
                selectedAllotInDate = date;
                allotInDate.setText(new SimpleDateFormat("yyyy-MM-dd").format(date));
            };
            // The picker reopens at the last chosen date, or at the current moment if none is set.
            Date selectedDate = selectedAllotInDate == null ? new Date() : selectedAllotInDate;
            showTimePicker(dataSelectListener, "选择调入日期", selectedDate);
        });
        allotInAreaLayout.setOnClickListener(v -> {
            SelectMultilevelTreeDialog selectMultilevelTreeDialog = new SelectMultilevelTreeDialog("选择区域", areaList, false, false, 5, true);
            // On OK, only the first selected node is used, and its bean is cast to AreaDto, so the
            // dialog must return at least one node and every tree bean must be an AreaDto. On any
            // other result, the previous area is kept.
            Boxes.getInstance().getBox(0).add(selectMultilevelTreeDialog, (result, piece) -> {
                if (result == Result.OK) {
                    SelectMultilevelTreeDialog dialog = (SelectMultilevelTreeDialog) piece;
                    TreeNode selectedNode = (TreeNode) dialog.getSelectedDatas().get(0);
                    AreaDto selectedAreaDto = (AreaDto) selectedNode.getBean();
                    selectAreaId = selectedAreaDto.areaId;
                    selectAreaName = selectedAreaDto.areaName;
                    allotInArea.setText(selectAreaName);
                }
            });

        });
    }

    /**
     * Builds a picker limited to ten years before and after the moment it opens. The type flags
     * turn on only year, month and day, so hours, minutes and seconds are hidden, and the selected
     * date is handed to the listener.
     */
    private void showTimePicker(DataSelectListener dataSelectListener, String title, Date selectedDate) {
        Calendar startDate = Calendar.getInstance();
        startDate.setTime(new Date());
        startDate.add(Calendar.YEAR, -10);
        Calendar endDate = Calendar.getInstance();
        endDate.setTime(new Date());
        endDate.add(Calendar.YEAR, 10);
        TimePickerView timePickerView = new TimePickerBuilder(getContext(), (date, v) -> {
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
        // Positions the wheels on the given date before showing the picker.
        Calendar c = Calendar.getInstance();
        c.setTime(selectedDate);
        timePickerView.setDate(c);
        timePickerView.setTitleText(title);
        timePickerView.show();
    }


    private void setData() {
        // A transInTime of zero or less is treated as unset and falls back to today.
        if (allotAssetDto.transInTime > 0L) {
            selectedAllotInDate = new Date(allotAssetDto.transInTime);
        } else {
            selectedAllotInDate = new Date();
        }
        allotInDate.setText(dateFormat.format(selectedAllotInDate));
        assetCode.setText(allotAssetDto.assetCode);
        assetName.setText(allotAssetDto.assetName);
        // The area is restored only when both the id and the name are non-empty; otherwise the
        // selection stays empty and the user must pick one again before confirming.
        if (!TextUtils.isEmpty(allotAssetDto.userAreaId) && !TextUtils.isEmpty(allotAssetDto.userAreaName)) {
            allotInArea.setText(allotAssetDto.userAreaName);
            selectAreaId = allotAssetDto.userAreaId;
            selectAreaName = allotAssetDto.userAreaName;
        }
        allotInPlace.setText(allotAssetDto.userAddress);
    }
}
