/*
 * Binds each row of a material allotment form: a material-type picker, a material picker,
 * remaining stock, an editable allot quantity and a delete button. Type choices come from one list
 * shared by all rows and set through setMaterialTypeList, while material choices come from each
 * row entity's own materialDtoList. Picks and deletions are not written into the entity here; they
 * are passed with the row position to OnSelectMaterialListener. Only the typed quantity is written
 * straight into item.allotNum. The type picker opens only after setWarehouseId has stored a value
 * other than -1.
 */
package com.belvovio.smart_logistics.consumable_allot.adapter;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jalrovex.SelectMultilevelTreeDialog;
import com.jalrovex.treelist.TreeNode;
import com.syvotro.android.block.Result;
import com.syvotro.android.block.gui.singleton.Boxes;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.consumable_allot.entity.SelectMaterialEntity;
import com.belvovio.smart_logistics.consumable_allot.get_material_list.dto.MaterialDto;
import com.belvovio.smart_logistics.consumable_allot.get_materialtype_list.dto.MaterialTypeDto;
import com.belvovio.smart_logistics.util.ToastCompat;
import com.belvovio.smart_logistics.util.ToastUtil;
import com.belvovio.smart_logistics.widget.ConfirmPiece;

import java.util.ArrayList;
import java.util.List;

public class ConsumableAllotAdapter extends BaseQuickAdapter<SelectMaterialEntity, BaseViewHolder> {

    /**
     * Shared by every row and starts empty, so rows offer no type choices until
     * setMaterialTypeList is called.
     */
    private List<MaterialTypeDto> materialTypeDtoList;
    private OnSelectMaterialListener onSelectMaterialListener;
    /**
     * -1 means no warehouse has been chosen, and the type picker refuses to open while it holds
     * that value.
     */
    private int warehouseId;

    public ConsumableAllotAdapter(List<SelectMaterialEntity> data) {
        super(R.layout.consumable_allot_item, data);
        materialTypeDtoList = new ArrayList<>();
        warehouseId = -1;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    protected void convert(BaseViewHolder holder, SelectMaterialEntity item) {
        if (holder != null && item != null) {
            TextView tvMaterialType = (TextView) holder.findView(R.id.tv_consumable_allot_item_materialtype);
            TextView tvMaterial = (TextView) holder.findView(R.id.tv_consumable_allot_item_material);
            TextView tvRemain = (TextView) holder.findView(R.id.tv_consumable_allot_item_remain);
            EditText etAllotnum = (EditText) holder.findView(R.id.tv_consumable_allot_item_allotnum);
            LinearLayout llOperate = (LinearLayout) holder.findView(R.id.ll_consumable_allot_item_operate);
            LinearLayout llDelete = (LinearLayout) holder.findView(R.id.ll_consumable_allot_item_delete);
            // Views are recycled, so the watcher added on an earlier bind is kept as a tag and
            // removed first; otherwise it would keep writing into another row's item, and the
            // setText calls below would trigger it.
            Object oldWatcher = etAllotnum.getTag(R.id.tv_consumable_allot_item_allotnum);
            if (oldWatcher instanceof TextWatcher) {
                etAllotnum.removeTextChangedListener((TextWatcher) oldWatcher);
            }

            //第一个不显示删除按钮
            if (holder.getLayoutPosition() == 0) {
                llOperate.setVisibility(View.GONE);
            } else {
                llOperate.setVisibility(View.VISIBLE);
            }

            //查找前先转换数据格式
            List<TreeNode> materialTypeTreeNodeList = new ArrayList<>();
            for (MaterialTypeDto materialTypeDto : materialTypeDtoList) {
                materialTypeTreeNodeList.add(new TreeNode(materialTypeDto.materialTypeId, 0, materialTypeDto.materialTypeName, materialTypeDto));
            }
            if (item.materialTypeDto != null) {
                for (TreeNode node : materialTypeTreeNodeList) {
                    // Node ids are compared through their string form, so a node id of 12 matches
                    // a materialTypeId of 12; only the first match is pre-checked.
                    if (Integer.parseInt(node.getId().toString()) == item.materialTypeDto.materialTypeId) {
                        node.setChecked(true);
                        break;
                    }
                }
                tvMaterialType.setText(item.materialTypeDto.materialTypeName);
            } else {
                tvMaterialType.setText("");
            }

            //选择物料分类
            tvMaterialType.setOnClickListener(view -> {
                //没选仓库不可选
                if (warehouseId == -1) {
                    ToastUtil.showNormalToast(getContext(), "请选择仓库");
                    return;
                }
                // The dialog goes into box 0, and on OK only the first selected node is read, so
                // the picker works as a single choice. The position comes from getLayoutPosition
                // at tap time, so it stays correct after rows above it are removed.
                Boxes.getInstance().getBox(0).add(new SelectMultilevelTreeDialog("选择物料分类", materialTypeTreeNodeList, false, false, 0, true), (result, piece) -> {
                    if (result == Result.OK) {
                        SelectMultilevelTreeDialog selectPiece = (SelectMultilevelTreeDialog) piece;
                        MaterialTypeDto selMaterialTypeDto = (MaterialTypeDto) selectPiece.getSelectedDatas().get(0).getBean();
                        tvMaterialType.setText(selMaterialTypeDto.materialTypeName);
                        if (onSelectMaterialListener != null) {
                            onSelectMaterialListener.onMaterialTypeSelected(selMaterialTypeDto, holder.getLayoutPosition());
                        }
                        //跟着变化，清空物料和分配数量
                        tvMaterial.setText("");
                        etAllotnum.setText("");
                    }
                });
            });

            //构建物料列表
            if (item.materialDtoList != null) {
                // Material ids are matched the same way as type ids. With a material set, its
                // stock total is shown, and an allotNum of 5 shows as "5" while 0 shows as an
                // empty box.
                List<TreeNode> materialNodeList = buildMaterialList(item.materialDtoList);
                if (item.materialDto != null) {
                    for (TreeNode materialNode : materialNodeList) {
                        if (Integer.parseInt(materialNode.getId().toString()) == item.materialDto.materialId) {
                            materialNode.setChecked(true);
                            break;
                        }
                    }
                    tvMaterial.setText(item.materialDto.materialName);
                    tvRemain.setText("" + item.materialDto.stockTotalNum);
                    etAllotnum.setText(item.allotNum == 0 ? "" : "" + item.allotNum);
                } else {
                    tvMaterial.setText("");
                    etAllotnum.setText("");
                }

                // This listener captures materialNodeList as it was built at bind time, so the
                // picker offers that list until the row is bound again.
                tvMaterial.setOnClickListener(view -> Boxes.getInstance().getBox(0).add(new SelectMultilevelTreeDialog("选择物料", materialNodeList, false, false, 0, true), (result, piece) -> {
                    //选择物料
                    if (result == Result.OK) {
                        SelectMultilevelTreeDialog selectMultilevelTreeDialog = (SelectMultilevelTreeDialog) piece;
                        List<TreeNode> selectedNodes = selectMultilevelTreeDialog.getSelectedDatas();
                        tvMaterial.setText(selectedNodes.get(0).getName());
                        tvRemain.setText("" + ((MaterialDto) selectedNodes.get(0).getBean()).stockTotalNum);
                        if (onSelectMaterialListener != null) {
                            onSelectMaterialListener.onMaterialSelected((MaterialDto) selectedNodes.get(0).getBean(), holder.getLayoutPosition());
                        }
                    }
                }));
            } else {
                // A row without a material list only shows a prompt to choose a type first, and
                // its material and quantity fields are blanked.
                tvMaterial.setOnClickListener(view -> ToastCompat.makeText(getContext(), "请选择物料分类", Toast.LENGTH_SHORT).show());
                tvMaterial.setText("");
                etAllotnum.setText("");
            }

            TextWatcher allotWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // Empty text leaves allotNum unchanged, so clearing the box keeps the last
                    // number. A number is stored only once the item has a material, and "12" is
                    // stored as 12.
                    if (!TextUtils.isEmpty(editable.toString())) {
                        if (item.materialDto != null) {
                            item.allotNum = Integer.parseInt(editable.toString());
                        }
                    }
                }
            };
            // The watcher is attached after all the setText calls above, so filling the row during
            // binding never writes back into the item.
            etAllotnum.addTextChangedListener(allotWatcher);
            // The watcher is stored under the EditText's own id as the tag key, which is where the
            // next bind looks for it.
            etAllotnum.setTag(R.id.tv_consumable_allot_item_allotnum, allotWatcher);

            //删除物料
            llDelete.setOnClickListener(view -> Boxes.getInstance().getBox(0).add(new ConfirmPiece("您确定删除该物料吗？"), (result, piece) -> {
                if (result == Result.OK) {
                    if (onSelectMaterialListener != null) {
                        onSelectMaterialListener.onMaterialDeleted(holder.getLayoutPosition());
                    }
                }
            }));
        }
    }

    /**
     * Keeps the given list itself and rebinds every row, so each type picker is rebuilt from the
     * new types.
     */
    public void setMaterialTypeList(List<MaterialTypeDto> materialTypeDtoList) {
        this.materialTypeDtoList = materialTypeDtoList;
        notifyDataSetChanged();
    }

    public void setOnSelectMaterialListener(OnSelectMaterialListener onSelectMaterialListener) {
        this.onSelectMaterialListener = onSelectMaterialListener;
    }

    /**
     * Each callback gets the row position read at tap time, and the adapter changes no entity
     * fields for these events.
     */
    public interface OnSelectMaterialListener {
        void onMaterialTypeSelected(MaterialTypeDto materialTypeDto, int position);
        void onMaterialSelected(MaterialDto materialDto, int position);
        void onMaterialDeleted(int position);
    }

    /**
     * Each node's label has three lines (name, code and spec), its id is materialId and its parent
     * is the string "0". Its bean is the MaterialDto that is read back when a pick is made.
     */
    private List<TreeNode> buildMaterialList(List<MaterialDto> materialDtoList) {
        List<TreeNode> materialNodeList = new ArrayList<>();
        for (MaterialDto materialDto : materialDtoList) {
            String content = "";
            content = content + "名称：" + materialDto.materialName + "\n";
            content = content + "编码：" + materialDto.materialCode + "\n";
            content = content + "规格型号：" + materialDto.materialSpec;
            materialNodeList.add(new TreeNode(materialDto.materialId, "0", content, materialDto));
        }
        return materialNodeList;
    }

    /**
     * No rebind is needed, because the type picker's click handler reads this field only when it
     * is tapped.
     */
    public void setWarehouseId(int warehouseId) {
        this.warehouseId = warehouseId;
    }
}
