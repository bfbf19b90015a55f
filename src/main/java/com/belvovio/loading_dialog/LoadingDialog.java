/*
 * Shows a translucent, non-exclusive loading overlay whose text is fixed when the dialog is built.
 * The constructor's message is kept until onCreateView, where the layout's title view receives it.
 */
package com.belvovio.loading_dialog;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.syvotro.android.block.gui.BackgroundType;
import com.syvotro.android.block.gui.GuiBox;
import com.syvotro.android.block.gui.GuiPiece;

public class LoadingDialog extends GuiPiece {
    private ProgressBar mProgressBar;
    private String message;

    @Override
    public BackgroundType getBackgroundType(GuiBox box) {
        return BackgroundType.Translucent;
    }

    @Override
    public boolean isExclusive() {
        return false;
    }

    public LoadingDialog(String message) {
        this.message = message;
    }

    //初始化界面显示
    @Override
    public void onCreateView(ViewGroup parent, Context context) {
        // The base call comes first; the lookups below read the inherited view field.
        super.onCreateView(parent,context);
        mProgressBar = view.findViewById(R.id.pb_loading_dialog);//加载动画
        TextView title = view.findViewById(R.id.tv_loading_dialog_title);//加载信息
        title.setText(message);//设置加载信息
    }

    //返回键处理
    @Override
    public boolean back() {
        // Returns false, where SelectCommonDialog returns true for the same hook.
        return false;
    }

    @Override
    public int layout() {
        return R.layout.loading_dialog;
    }


}
