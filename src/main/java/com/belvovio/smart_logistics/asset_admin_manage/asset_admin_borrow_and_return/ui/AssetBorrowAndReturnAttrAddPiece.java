/*
 * Collects one new extended attribute from a form and returns it to whoever opened this piece. The
 * form has a name field, an independent required box and three scene boxes, and click handlers
 * keep the scene boxes mutually exclusive. Submitting checks that the name is non-empty and builds
 * a fresh ExtAttr. It fills in the name, the required flag and a fixed scene label for whichever
 * scene box is checked, then closes with Result.OK. After the piece closes, the caller reads the
 * attribute through getExtAttr.
 */
package com.belvovio.smart_logistics.asset_admin_manage.asset_admin_borrow_and_return.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvotro.android.block.Result;
import com.syvotro.android.block.gui.GuiPiece;
import com.belvovio.smart_logistics.AppContext;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.asset_admin_manage.asset_admin_borrow_and_return.dto.ArchivesDto;
import com.belvovio.smart_logistics.util.DensityUtils;
import com.belvovio.smart_logistics.util.ToastUtil;

public class AssetBorrowAndReturnAttrAddPiece extends GuiPiece {

    private EditText et_asset_admin_archives_attr_add_attrname;
    private CheckBox cb_asset_admin_archives_attr_add_required;
    private CheckBox cb_asset_admin_archives_attr_add_allasset;
    private CheckBox cb_asset_admin_archives_attr_add_selasset;
    private CheckBox cb_asset_admin_archives_attr_add_currasset;
    private TextView tv_asset_admin_archives_attr_add_submit;

    private TextView layout_header_title;
    private ImageView layout_header_home;
    private RelativeLayout layout_header_back;

    /**
     * Starts as an empty ExtAttr so getExtAttr never returns null, even when the piece is closed
     * through back without submitting.
     */
    private ArchivesDto.ExtAttr extAttr = new ArchivesDto.ExtAttr();

    @Override
    public int layout() {
        return R.layout.asset_admin_archives_attr_add_piece;
    }

    @Override
    public boolean back() {
        return true;
    }

    @Override
    public void onCreateView(ViewGroup parent, Context context) {
        super.onCreateView(parent, context);
        // Views must be looked up before initListener attaches handlers to them, otherwise the
        // checkbox and submit fields would still be null.
        initView();
        initData();
        initListener();
    }

    private void initView() {
        View view_main_top = findViewById(R.id.view_top);
        // Sizes the top spacer to the status bar height so the header row sits below the status
        // bar.
        ViewGroup.LayoutParams params = view_main_top.getLayoutParams();
        params.height = DensityUtils.getStatusBarHeight(getContext());
        view_main_top.setLayoutParams(params);

        layout_header_back = (RelativeLayout)findViewById(R.id.layout_header_back);
        // Back closes without Result.OK, so extAttr keeps whatever it held before, normally the
        // initial empty instance.
        layout_header_back.setOnClickListener(v -> remove());
        layout_header_title = (TextView)findViewById(R.id.layout_header_title);
        layout_header_title.setText("新增属性");
        layout_header_home = (ImageView)findViewById(R.id.layout_header_home);
        layout_header_home.setOnClickListener(v -> {
            AppContext.userTokenInvalidInputPort.goHome();
        });
        et_asset_admin_archives_attr_add_attrname = (EditText)findViewById(R.id.et_asset_admin_archives_attr_add_attrname);
        cb_asset_admin_archives_attr_add_required = (CheckBox)findViewById(R.id.cb_asset_admin_archives_attr_add_required);
        cb_asset_admin_archives_attr_add_allasset = (CheckBox)findViewById(R.id.cb_asset_admin_archives_attr_add_allasset);
        cb_asset_admin_archives_attr_add_selasset = (CheckBox)findViewById(R.id.cb_asset_admin_archives_attr_add_selasset);
        cb_asset_admin_archives_attr_add_currasset = (CheckBox)findViewById(R.id.cb_asset_admin_archives_attr_add_currasset);
        tv_asset_admin_archives_attr_add_submit = (TextView)findViewById(R.id.tv_asset_admin_archives_attr_add_submit);
    }

    private void initData() {

    }

    private void initListener() {
        // A CheckBox toggles itself before this listener runs, so clearing all three and
        // re-checking the clicked one makes them act like radio buttons. Clicking an already
        // checked box therefore leaves it checked instead of turning it off.
        cb_asset_admin_archives_attr_add_allasset.setOnClickListener(v -> {
            allUnChecked();
            cb_asset_admin_archives_attr_add_allasset.setChecked(true);
        });
        cb_asset_admin_archives_attr_add_selasset.setOnClickListener(v -> {
            allUnChecked();
            cb_asset_admin_archives_attr_add_selasset.setChecked(true);
        });
        cb_asset_admin_archives_attr_add_currasset.setOnClickListener(v -> {
            allUnChecked();
            cb_asset_admin_archives_attr_add_currasset.setChecked(true);
        });

        tv_asset_admin_archives_attr_add_submit.setOnClickListener(v -> {
            // TextUtils.isEmpty only rejects null or zero length, so a name of only spaces passes
            // this check.
            if (TextUtils.isEmpty(et_asset_admin_archives_attr_add_attrname.getText().toString())) {
                ToastUtil.showNormalToast(getContext(), "请输入属性名称");
                return;
            }
            // A new instance on every submit means an ExtAttr returned earlier by getExtAttr is
            // not changed afterwards.
            extAttr = new ArchivesDto.ExtAttr();
            extAttr.attrName = et_asset_admin_archives_attr_add_attrname.getText().toString();
            extAttr.required = cb_asset_admin_archives_attr_add_required.isChecked();
            // When none of the three scene boxes is checked, no branch matches and scene keeps the
            // default of the new ExtAttr.
            if (cb_asset_admin_archives_attr_add_allasset.isChecked()) {
                extAttr.scene = "所有资产包含该属性";
            } else if (cb_asset_admin_archives_attr_add_selasset.isChecked()) {
                extAttr.scene = "仅已选资产分类下的固定资产包含该属性";
            } else if (cb_asset_admin_archives_attr_add_currasset.isChecked()) {
                extAttr.scene = "仅当前资产包含该属性";
            }
            // Closing with Result.OK is what tells the opener that extAttr now holds submitted
            // values.
            remove(Result.OK);
        });
    }

    /**
     * Clears only the three scene boxes; the required box is never touched here.
     */
    private void allUnChecked() {
        cb_asset_admin_archives_attr_add_allasset.setChecked(false);
        cb_asset_admin_archives_attr_add_selasset.setChecked(false);
        cb_asset_admin_archives_attr_add_currasset.setChecked(false);

    }

    public ArchivesDto.ExtAttr getExtAttr() {
        return extAttr;
    }
}
