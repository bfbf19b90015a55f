/*
 * Shows a titled picker over a three-column grid and lets the caller read back what the user
 * chose. The constructor takes every option, the options to show as already chosen, a title and a
 * multi-select flag; onCreateView then binds views, marks the preselected options on the allData
 * models and hands those models to SelectCommonDialogAdapter. Taps change the selected flags on
 * those same model objects, so getSelectedData, read after the dialog closes with Result.OK,
 * reflects them.
 */
package com.belvovio.select_common_dialog;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syvotro.android.block.Result;
import com.syvotro.android.block.gui.BackgroundType;
import com.syvotro.android.block.gui.GuiBox;
import com.syvotro.android.block.gui.GuiPiece;
import com.belvovio.select_common_dialog.adapter.SelectCommonDialogAdapter;
import com.belvovio.select_common_dialog.model.SelectCommonModel;

import java.util.ArrayList;
import java.util.List;

public class SelectCommonDialog extends GuiPiece {

    private List<SelectCommonModel> allData = new ArrayList<>();
    private List<SelectCommonModel> selectedData = new ArrayList<>();
    private String title;  //弹出框标题
    /**
     * Passed to the adapter: true lets taps toggle several options, false keeps exactly one
     * selected after each tap.
     */
    private boolean isMmultiply ;

    private ImageView ivSelectCommonDialogCancle;
    private RecyclerView recycleviewSelectCommonDialog;
    private TextView tvSelectCommonDialogOk;
    private TextView tvSelectCommonDialogTitle;
    private SelectCommonDialogAdapter selectCommonDialogAdapter;
    private GridLayoutManager gridLayoutManager;

    public SelectCommonDialog(List<SelectCommonModel> allData,
                              List<SelectCommonModel> selectedData,  //默认显示选中的数据
                              String title, boolean isMmultiply){  //是否多选
        this.allData = allData;
        this.selectedData = selectedData;
        this.title = title;
        this.isMmultiply = isMmultiply;
    }

    @Override
    public int layout() {
        return R.layout.select_common_dialog;
    }

    @Override
    public BackgroundType getBackgroundType(GuiBox guiBox) {
        return BackgroundType.Translucent;
    }

    @Override
    public boolean isExclusive() {
        return false;
    }

    @Override
    public boolean back() {
        return true;
    }

    //获取控件 设置值
    @Override
    public void onCreateView(ViewGroup parent, Context context) {
        super.onCreateView(parent, context);

        // initView must run first, since initData and initListener use the views it looks up.
        initView();
        initData();
        initListener();
    }

    private void initView() {
        ivSelectCommonDialogCancle = findViewById(R.id.iv_select_common_dialog_cancel);  //取消image
        recycleviewSelectCommonDialog = findViewById(R.id.recycleview_select_common_dialog);  //所有数据
        tvSelectCommonDialogOk = findViewById(R.id.tv_select_common_dialog_ok);  //确认textview
        tvSelectCommonDialogTitle = findViewById(R.id.tv_select_common_dialog_title);  //弹出框标题
    }

    private void initData(){
        tvSelectCommonDialogTitle.setText(title);
        gridLayoutManager = new GridLayoutManager(getContext(), 3);
        recycleviewSelectCommonDialog.setLayoutManager(gridLayoutManager);
        // Tells RecyclerView that changes to the adapter's items do not change its own size, so it
        // can skip a relayout.
        recycleviewSelectCommonDialog.setHasFixedSize(true);
        selectCommonDialogAdapter = new SelectCommonDialogAdapter(getContext(), isMmultiply);
        recycleviewSelectCommonDialog.setAdapter(selectCommonDialogAdapter);

        // Flags are set before the adapter gets the list, so the first bind already shows the
        // preselected options.
        setSelectedData();
        selectCommonDialogAdapter.setData(allData);
    }

    private void initListener(){
        // Cancel closes without Result.OK; flags already changed by taps are not reset, so
        // getSelectedData would still report them.
        ivSelectCommonDialogCancle.setOnClickListener(v -> remove());
        tvSelectCommonDialogOk.setOnClickListener(v -> {
            remove(Result.OK);  //返回OK给调用弹出框的block
        });
    }

    /**
     * 此方法是 界面上一开始弹出来 所有数据中的一部分数据是已经被选中的，
     * 但是 返回过来的数据 是从整个数据中筛选的，
     * 所以这里要设置下那一部分数据
     */
    private void setSelectedData(){
        // Nothing to mark when either list is null or allData is empty; flags in allData then stay
        // as they came in.
        if(allData == null || selectedData == null || allData.size() <= 0 ){
            return;
        }
        for(SelectCommonModel allModel : allData){
            allModel.setSelected(false);  //设置为未选中 防止allData中已经有true
            for(SelectCommonModel selModel : selectedData){
                // Matches on getValue with ==, not on the model object, so with allData A, B, C
                // and selectedData holding B's value, only B ends up selected.
                if(selModel.getValue() == allModel.getValue()){  //当allData某条数据 等于 selectedData某条数据的时候，
                    allModel.setSelected(true);  //设置该条数据选中
                    break;
                }
            }
        }
    }

    /**
     * Builds a new list each call, in allData order, from the selected flags.
     */
    public List<SelectCommonModel> getSelectedData(){
        List<SelectCommonModel> reList = new ArrayList<>();
        for(SelectCommonModel model : allData){
            if(model.isSelected()){
                reList.add(model);
            }
        }
        return reList;
    }
}
