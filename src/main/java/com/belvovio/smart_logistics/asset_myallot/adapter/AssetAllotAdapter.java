/*
 * Binds rows of an asset allotment form. In each row the user picks an asset type from a tree
 * dialog, then an asset from the row's asset list, and can delete the row after confirming. The
 * shared type list arrives through setAssetTypeList, and every bind flattens it into fresh tree
 * nodes. The adapter only updates the row's text and reports each choice, with the row's layout
 * position, to OnSelectAssetListener, so the row entity changes only if the listener changes it.
 */
package com.belvovio.smart_logistics.asset_myallot.adapter;

import android.view.ViewGroup;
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
import com.belvovio.smart_logistics.asset_manage.asset_info.gateway.dto.AssetInfoDto;
import com.belvovio.smart_logistics.asset_manage.asset_type.gateway.dto.AssetTypeDto;
import com.belvovio.smart_logistics.asset_myallot.entity.SelectAssetEntity;
import com.belvovio.smart_logistics.util.ToastCompat;
import com.belvovio.smart_logistics.widget.ConfirmPiece;

import java.util.ArrayList;
import java.util.List;

public class AssetAllotAdapter extends BaseQuickAdapter<SelectAssetEntity, BaseViewHolder> {
    private OnSelectAssetListener onSelectAssetListener;
    /**
     * Starts empty rather than null, so rows bound before setAssetTypeList still build an empty
     * tree.
     */
    private List<AssetTypeDto> assetTypeDtoList = new ArrayList<>();
    public AssetAllotAdapter(List<SelectAssetEntity> data) {
        super(R.layout.asset_allot_item, data);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    protected void convert(BaseViewHolder helper, SelectAssetEntity item) {
        if (helper == null || item == null){return;}
        TextView tvAssetType = helper.findView(R.id.tv_asset_allot_item_assettype);
        TextView tvAsset = helper.findView(R.id.tv_asset_allot_item_asset);
        LinearLayout llOperate = helper.findView(R.id.ll_asset_allot_item_operate);
        LinearLayout llDelete = helper.findView(R.id.ll_asset_allot_item_delete);

        // Built on every bind so the checked flag set below belongs to this row only. A node list
        // shared across rows would carry checks from one row to another.
        List<TreeNode> assetTypeTreeNodeList = buildAssetTypeTreeList(assetTypeDtoList);
        if (item.assetTypeDto != null){
            for (TreeNode treeNode : assetTypeTreeNodeList){
                // Compares by parsing the node id's string form as an int, so type id 12 matches a
                // node whose id prints as "12". An id that is not numeric would throw
                // NumberFormatException.
                if (Integer.parseInt(treeNode.getId().toString()) == item.assetTypeDto.getTypeId()){
                    treeNode.setChecked(true);
                    break;
                }
            }
            tvAssetType.setText(item.assetTypeDto.getTypeName());
        }else {
            // Cleared explicitly because row views are recycled and can still show a previous
            // row's type.
            tvAssetType.setText("");
        }
        tvAssetType.setOnClickListener(v ->{
            Boxes.getInstance().getBox(0).add(new SelectMultilevelTreeDialog("选择资产分类",assetTypeTreeNodeList,false,false,0,true),
                    (result, piece) -> {
                        if (result == Result.OK){
                            // Only the first selected node is used. Its bean is the AssetTypeDto
                            // attached when the node was built.
                            AssetTypeDto selAssetTypeDto = (AssetTypeDto) ((SelectMultilevelTreeDialog)piece).getSelectedDatas().get(0).getBean();
                            tvAssetType.setText(selAssetTypeDto.getTypeName());
                            if (onSelectAssetListener != null){
                                // getLayoutPosition is read at the time of the click, so the
                                // position reflects any inserts or removals since the row was
                                // bound.
                                onSelectAssetListener.onAssetTypeSelected(selAssetTypeDto,helper.getLayoutPosition());
                            }
                            // Clears the shown asset after a new type is picked;
                            // item.assetInfoDtoList and item.assetInfoDto are left unchanged.
                            tvAsset.setText("");
                        }
            });
        });
        // If the row has no asset list, tapping the asset field only shows a toast asking for a
        // type first.
        if (item.assetInfoDtoList != null){
            List<TreeNode> assetInfoNodeList = buildAssetInfoList(item.assetInfoDtoList);
            if (item.assetInfoDto != null){
                for (TreeNode treeNode : assetInfoNodeList){
                    if (treeNode.getId().toString().equals(item.assetInfoDto.getAssetId())){
                        treeNode.setChecked(true);
                        break;
                    }
                }
                tvAsset.setText(item.assetInfoDto.getAssetName());
            }else {
                tvAsset.setText("");
            }
            tvAsset.setOnClickListener(v ->{
                Boxes.getInstance().getBox(0).add(new SelectMultilevelTreeDialog("选择资产",assetInfoNodeList,false,false,0,true),
                        (result, piece) -> {
                            if (result == Result.OK){
                                List<TreeNode> sel = ((SelectMultilevelTreeDialog)piece).getSelectedDatas();
                                // Shows the node's name, which is the three-line label from
                                // buildAssetInfoList, not the bare asset name shown on bind.
                                tvAsset.setText(sel.get(0).getName());
                                if (onSelectAssetListener != null){
                                    onSelectAssetListener.onAssetInfoSelected((AssetInfoDto)sel.get(0).getBean(),helper.getLayoutPosition());
                                }
                            }
                        });
            });
        }else {
            tvAsset.setOnClickListener(v -> {
                ToastCompat.makeText(getContext(),"请选择资产分类",Toast.LENGTH_SHORT).show();
            });
            tvAsset.setText("");
        }

        // The row is deleted only after the confirm dialog returns OK, and the listener does the
        // removal; the adapter never removes the row itself.
        llDelete.setOnClickListener(v -> {
            Boxes.getInstance().getBox(0).add(new ConfirmPiece("您确定删除该资产吗？"),
                    (result, piece) -> {
                        if (result == Result.OK){
                            if (onSelectAssetListener != null){
                                onSelectAssetListener.onAssetDeleted(helper.getLayoutPosition());
                            }
                        }
                    });
        });
    }

    public void setAssetTypeList(List<AssetTypeDto> assetTypeDtoList){
        this.assetTypeDtoList = assetTypeDtoList;
        // Rebinds every row so each one rebuilds its type tree from the new list. The list must
        // not be null, because convert iterates it.
        notifyDataSetChanged();
    }

    /**
     * Flattens the type tree depth first, each parent before its children. For example, top types
     * A and B, where A holds A1 and A1 holds A1a, give the order A, A1, A1a, B. Each node keeps
     * its parent id and carries its dto as the bean.
     */
    private List<TreeNode> buildAssetTypeTreeList(List<AssetTypeDto> assetTypeDtoList){
        List<TreeNode> assetTypeTreeNodeList = new ArrayList<>();
        //1.先装载父级内容
        for(AssetTypeDto TypeDto : assetTypeDtoList){
            assetTypeTreeNodeList.add(new TreeNode(TypeDto.getTypeId(), TypeDto.getParentId(), TypeDto.getTypeName(),TypeDto));
            //递归装载子类型
            buildAssetTypeChildTree(TypeDto, assetTypeTreeNodeList);
        }
        return assetTypeTreeNodeList;
    }

    /**
     * Recurses once per nesting level, so getChildNodes must return a non-null list, empty at the
     * leaves.
     */
    private void buildAssetTypeChildTree(AssetTypeDto pDto, List<TreeNode> assetTypeTreeNodeList){
        for (AssetTypeDto TypeDto : pDto.getChildNodes()){
            assetTypeTreeNodeList.add(new TreeNode(TypeDto.getTypeId(), TypeDto.getParentId() , TypeDto.getTypeName(),TypeDto));
            buildAssetTypeChildTree(TypeDto, assetTypeTreeNodeList);
        }
    }

    public void setOnSelectAssetListener(OnSelectAssetListener onSelectAssetListener) {
        this.onSelectAssetListener = onSelectAssetListener;
    }

    public interface OnSelectAssetListener{
        void onAssetTypeSelected(AssetTypeDto assetTypeDto,int layoutPositon);
        void onAssetInfoSelected(AssetInfoDto assetInfoDto,int layoutPositon);
        void onAssetDeleted(int layoutPositon);
    }

    /**
     * Builds one flat node per asset, all with parent id "0". The label puts name, asset code and
     * spec on three lines, and a null field shows as "null" in the text.
     */
    private List<TreeNode> buildAssetInfoList(List<AssetInfoDto> assetTypeDtoList){
        List<TreeNode> assetInfoNodeList = new ArrayList<>();
        for(AssetInfoDto typeDto : assetTypeDtoList){
            String showAssetName = "";
            showAssetName += ("名称：" + typeDto.getAssetName() + "\n");
            showAssetName += ("资产编码：" + typeDto.getAssetCode() + "\n");
            showAssetName += ("规格型号：" + typeDto.getAssetSpec());
            assetInfoNodeList.add(new TreeNode(typeDto.getAssetId(), "0", showAssetName,typeDto));
        }
        return assetInfoNodeList;
    }
}
