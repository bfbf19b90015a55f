/*
 * Shows the front and back ID-card photos of a dormitory application on a full-screen piece. The
 * two relative paths come in through the constructor. Once onCreateView has built the layout, each
 * is prefixed with AppContext.directory and loaded into its image view. Tapping an image pushes a
 * larger ShowRepairImgPiece onto box 0. The header back button removes this piece, and the home
 * button passes navigation to AppContext.userTokenInvalidInputPort.goHome.
 */
package com.belvovio.smart_logistics.dormitory_user.apply_detail;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvotro.android.block.gui.GuiPiece;
import com.syvotro.android.block.gui.singleton.Boxes;
import com.syvotro.android.image_loader.ImageLoader;
import com.belvovio.smart_logistics.AppContext;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.repair_manage.repair_workorder_detail.ui.ShowRepairImgPiece;
import com.belvovio.smart_logistics.util.DensityUtils;

public class DormitoryShowIdcardPiece extends GuiPiece {

    private ImageView iv_dormitory_show_idcard_front;
    private ImageView iv_dormitory_show_idcard_back;

    /**
     * Paths are relative to AppContext.directory; a null or empty path means that side is neither
     * loaded nor opens on tap.
     */
    private String urlFront;
    private String urlBack;

    private RelativeLayout layout_header_back;
    private TextView layout_header_title;
    private ImageView layout_header_home;

    public DormitoryShowIdcardPiece(String urlFront,String urlBack){
        this.urlFront = urlFront;
        this.urlBack = urlBack;
    }

    @Override
    public int layout() {
        return R.layout.dormitory_show_idcard_piece;
    }

    @Override
    public boolean back() {
        return true;
    }

    @Override
    public void onCreateView(ViewGroup container, Context context) {
        super.onCreateView(container, context);
        // Order matters: initData and initAction use the image views that initView looks up, and
        // would hit null fields if run first.
        initView();
        initData();
        initAction();
    }

    private void initView(){
        // Sizes the top spacer to the status bar height so the header sits just below the status
        // bar.
        View view_main_top = findViewById(R.id.view_top);
        ViewGroup.LayoutParams params = view_main_top.getLayoutParams();
        params.height = DensityUtils.getStatusBarHeight(getContext());
        view_main_top.setLayoutParams(params);

        layout_header_back = (RelativeLayout) findViewById(R.id.layout_header_back);
        layout_header_back.setOnClickListener(view -> remove());

        layout_header_title = (TextView) findViewById(R.id.layout_header_title);
        layout_header_title.setText("身份证照片");
        layout_header_home = (ImageView) findViewById(R.id.layout_header_home);
        layout_header_home.setOnClickListener(view -> AppContext.userTokenInvalidInputPort.goHome());

        iv_dormitory_show_idcard_front = (ImageView) findViewById(R.id.iv_dormitory_show_idcard_front);
        iv_dormitory_show_idcard_back = (ImageView) findViewById(R.id.iv_dormitory_show_idcard_back);
    }

    private void initData(){
        if(!TextUtils.isEmpty(urlFront)){
            ImageLoader.load(iv_dormitory_show_idcard_front, AppContext.directory+urlFront);
        }
        if(!TextUtils.isEmpty(urlBack)){
            ImageLoader.load(iv_dormitory_show_idcard_back, AppContext.directory+urlBack);
        }
    }

    private void initAction(){
        iv_dormitory_show_idcard_front.setOnClickListener(view -> {
            if(TextUtils.isEmpty(urlFront)){
                return;
            }
            // The full path is rebuilt here rather than stored, so it always matches the one
            // loaded in initData.
            Boxes.getInstance().getBox(0).add(new ShowRepairImgPiece(AppContext.directory+urlFront));
        });

        iv_dormitory_show_idcard_back.setOnClickListener(view -> {
            if(TextUtils.isEmpty(urlBack)){
                return;
            }
            Boxes.getInstance().getBox(0).add(new ShowRepairImgPiece(AppContext.directory+urlBack));
        });
    }


}
