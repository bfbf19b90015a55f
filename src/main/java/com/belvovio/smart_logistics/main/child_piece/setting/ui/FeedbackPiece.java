/*
 * A feedback screen: the header's back button removes this piece, its home button goes home
 * through `AppContext`, and the top spacer is sized to the status bar height. Tapping submit
 * checks that the text has at least 15 characters and shows a toast if it does not. Otherwise it
 * shows a loading dialog in box 0, waits two seconds on the scheduled executor, then moves to the
 * UI executor to remove the dialog, show a success toast and close the piece. The `loadingDialog`
 * field is what connects the click handler to the delayed task.
 */
package com.belvovio.smart_logistics.main.child_piece.setting.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvotro.android.block.gui.GuiPiece;
import com.syvotro.android.block.gui.singleton.Boxes;
import com.belvovio.loading_dialog.LoadingDialog;
import com.belvovio.smart_logistics.AppContext;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.util.DensityUtils;
import com.belvovio.smart_logistics.util.ToastUtil;
import com.belvovio.smart_logistics.widget.CustomEditView;
import com.melvenex.canteen.executor.ExecutorProvider;

import java.util.concurrent.TimeUnit;

public class FeedbackPiece extends GuiPiece {

    private RelativeLayout layout_header_back;
    private TextView layout_header_title;
    private ImageView layout_header_home;

    private CustomEditView et_feedback_suggest;
    private TextView tv_feedback_submit;

    //loading
    LoadingDialog loadingDialog;

    @Override
    public int layout() {
        return R.layout.feedback_piece;
    }

    @Override
    public boolean back(){
        return true;
    }

    @Override
    public void onCreateView(ViewGroup parent, Context context) {
        super.onCreateView(parent, context);
        initView();
        initData();
        initAction();
    }

    /**
     * Runs after `super.onCreateView`, so the views found here come from the layout named in
     * `layout()`; `initAction` relies on `tv_feedback_submit` and `et_feedback_suggest` being set
     * here.
     */
    private void initView(){
        View view_main_top=findViewById(R.id.view_top);
        ViewGroup.LayoutParams params=view_main_top.getLayoutParams();
        // Gives the spacer the exact height of the status bar so the header starts just below it.
        params.height= DensityUtils.getStatusBarHeight(getContext());
        view_main_top.setLayoutParams(params);

        layout_header_back=(RelativeLayout)findViewById(R.id.layout_header_back);
        layout_header_back.setOnClickListener(v -> remove());
        layout_header_title=(TextView)findViewById(R.id.layout_header_title);
        layout_header_title.setText("意见反馈");
        layout_header_home=(ImageView)findViewById(R.id.layout_header_home);
        layout_header_home.setOnClickListener(v -> AppContext.userTokenInvalidInputPort.goHome());

        et_feedback_suggest=(CustomEditView)findViewById(R.id.et_feedback_suggest);
        tv_feedback_submit=(TextView)findViewById(R.id.tv_feedback_submit);

    }

    private void initData(){

    }

    private void initAction(){
        tv_feedback_submit.setOnClickListener(v -> {
            // The check counts characters in the content text: 14 characters are rejected with a
            // toast and no dialog, while 15 pass. An empty field has length 0 and is rejected.
            if(et_feedback_suggest.getContentText().length()<15){
                ToastUtil.showNormalToast(getContext(), "请至少输入15个字");
                return;
            }
            //模拟提交
            loadingDialog = new LoadingDialog("正在提交");
            Boxes.getInstance().getBox(0).add(loadingDialog);
            // The delayed task runs off the UI thread, so it only hands work to the UI executor
            // and touches no views itself.
            ExecutorProvider.getInstance().scheduledExecutor().schedule(new Runnable() {
                @Override
                public void run() {
                    ExecutorProvider.getInstance().uiExecutor().execute(new Runnable() {
                        @Override
                        public void run() {
                            // This reads the field when the task runs, not when the click
                            // happened, so it removes whichever dialog the field holds after two
                            // seconds.
                            loadingDialog.remove();
                            ToastUtil.showSmallToast(getContext(),"提交成功");
                            remove();
                        }
                    });
                }
            },2, TimeUnit.SECONDS);
        });
    }

}
