/*
 * Full-screen picker that shows the fetched special items as toggleable labels, pre-selects those
 * the room already has, and returns the selection. The constructor stores the items and the room's
 * current goods. onCreateView builds one LineBreakModel per item into resultList, checks the
 * models that match by type and name, and passes the list to LineBreakLayout. Label taps and the
 * select-all title change the flags in resultList and the views together, and the confirm button
 * closes the piece with Result.OK and resultList.
 */
package com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.room_item_special;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvotro.android.block.Result;
import com.syvotro.android.block.gui.GuiPiece;
import com.belvovio.smart_logistics.AppContext;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.dormitory_list.entity.DormitoryMaintainDto;
import com.belvovio.smart_logistics.util.DensityUtils;
import com.belvovio.smart_logistics.widget.LineBreakLayout;
import com.belvovio.smart_logistics.widget.LineBreakModel;

import java.util.ArrayList;
import java.util.List;

public class RoomItemConfigPiece extends GuiPiece {

    private List<LineBreakModel> resultList = new ArrayList<>();//全部标签及其选中状态

    private TextView title;
    private TextView emptyHint;
    private LineBreakLayout lineBreakLayout;

    private RelativeLayout layout_header_back;
    private TextView layout_header_title;
    private String titleString;
    private ImageView layout_header_home;

    /**
     * Goods type this picker handles; only checkedItem entries of this type are pre-selected, and
     * it also chooses the empty-hint text.
     */
    private int type;

    /**
     * The room's current goods of every type; read only for pre-selection.
     */
    private List<DormitoryMaintainDto.HqHostelGoodsInfoVo> checkedItem;
    private ItemSpecialDtos itemSpecialDtos;

    public RoomItemConfigPiece(String titleString, int type,
                               List<DormitoryMaintainDto.HqHostelGoodsInfoVo> checkedItem, ItemSpecialDtos itemSpecialDtos) {
        this.titleString = titleString;
        this.type = type;
        this.checkedItem = checkedItem;
        this.itemSpecialDtos = itemSpecialDtos;
    }

    @Override
    public int layout() {
        return R.layout.roomitem_config_piece;
    }

    @Override
    public void onCreateView(ViewGroup parentView, Context context) {
        super.onCreateView(parentView, context);

        View view_main_top = findViewById(R.id.view_top);
        ViewGroup.LayoutParams params = view_main_top.getLayoutParams();
        // The top spacer is as tall as the status bar, so the header sits below it.
        params.height = DensityUtils.getStatusBarHeight(getContext());
        view_main_top.setLayoutParams(params);

        layout_header_back = (RelativeLayout) findViewById(R.id.layout_header_back);
        // Back closes the piece without a result and without returning resultList.
        layout_header_back.setOnClickListener(v -> {
            remove();
        });
        layout_header_title = (TextView) findViewById(R.id.layout_header_title);
        layout_header_title.setText(titleString);
        layout_header_home = (ImageView) findViewById(R.id.layout_header_home);
        layout_header_home.setOnClickListener(v -> {
            AppContext.userTokenInvalidInputPort.goHome();
        });

        lineBreakLayout = (LineBreakLayout) findViewById(R.id.items_recyclerView);
        lineBreakLayout.setOnClickListener(new LineBreakLayout.OnClickListener() {
            @Override
            public void onClick(TextView textView) {
                // Matching is by displayed text, so every model whose title equals the tapped
                // label is toggled; duplicate names flip together.
                for (LineBreakModel lineBreakModel : resultList) {
                    if (textView.getText().toString().equals(lineBreakModel.getTitle())) {
                        lineBreakModel.setChecked(!lineBreakModel.isChecked());//点击的标签能被选择
                        textView.setSelected(lineBreakModel.isChecked());
                    }
                }
            }
        });

        title = (TextView) findViewById(R.id.title);
        emptyHint = (TextView) findViewById(R.id.piece_roomitem_config_empty_hint);
        title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //全选
                title.setSelected(!title.isSelected());

                // The title's selected state acts as the select-all flag; each model is set to it
                // first, then the labels are redrawn to agree.
                for (LineBreakModel datum : resultList) {
                    datum.setChecked(title.isSelected());
                }
                if (title.isSelected()) {
                    lineBreakLayout.checkedAll();
                } else {
                    lineBreakLayout.unCheckAll();
                }
            }
        });
        findViewById(R.id.cl_building_config_piece_scan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //确定，把标签列表及选中状态传回
                remove(Result.OK, resultList);
            }
        });
        // itemSpecialDtos must be non-null here; a null or empty list shows the empty hint instead
        // of labels.
        if (itemSpecialDtos.list != null && itemSpecialDtos.list.size() > 0) {
            for (ItemSpecialDto itemSpecialDto : itemSpecialDtos.list) {
                // Every label starts unchecked and takes its id and name from the item.
                resultList.add(new LineBreakModel(itemSpecialDto.getGoodsUniqueId(), itemSpecialDto.goodsUniqueName, false));
            }
            for (LineBreakModel datum : resultList) {
                // Each label is compared with every current goods entry. For example, with type 2,
                // an entry of type 2 whose name equals the label's title checks that label.
                // checkedItem must be non-null.
                for (DormitoryMaintainDto.HqHostelGoodsInfoVo hqHostelGoodsInfoVo : checkedItem) {
                    if (hqHostelGoodsInfoVo.getGoodsType() == type && datum.getTitle().equals(hqHostelGoodsInfoVo.getGoodsName())) {
                        datum.setChecked(true);
                    }
                }
            }
            // The models are passed after pre-checking, so the layout shows the initial selection.
            lineBreakLayout.setLables(resultList, false, true);
        } else {
            // Type 2 gets the no-features text; any other type gets the no-items text.
            emptyHint.setText(type == 2 ? "暂无特色" : "暂无物品");
            emptyHint.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean back() {
        return true;
    }
}
