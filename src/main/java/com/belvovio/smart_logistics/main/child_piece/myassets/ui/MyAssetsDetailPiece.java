/*
 * Shows the single AssetInfoDto passed to the constructor as a detail screen and offers repair and
 * return actions for it. onCreateView binds the views, fills them, and then attaches the handlers,
 * in that order because initData and initAction use the fields that initView sets. The holder and
 * time rows come from the receive record for USING assets or from the borrow record for BORROW
 * assets. Other statuses hide both action views. Repair opens AssetRepairPiece, and on Result.OK
 * it shows a toast and closes this piece with Result.OK.
 */
package com.belvovio.smart_logistics.main.child_piece.myassets.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvotro.android.block.Result;
import com.syvotro.android.block.gui.GuiPiece;
import com.syvotro.android.block.gui.singleton.Boxes;
import com.belvovio.smart_logistics.AppContext;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.asset_manage.asset_info.gateway.dto.AssetInfoDto;
import com.belvovio.smart_logistics.asset_manage.asset_info.gateway.dto.ReceiveDetailVo;
import com.belvovio.smart_logistics.asset_manage.asset_info.gateway.dto.RecordBorrowVo;
import com.belvovio.smart_logistics.asset_manage.asset_main.entity.AssetStatusEnum;
import com.belvovio.smart_logistics.asset_manage.asset_repair.ui.AssetRepairPiece;
import com.belvovio.smart_logistics.util.CommonUtil;
import com.belvovio.smart_logistics.util.DensityUtils;
import com.belvovio.smart_logistics.util.TimeUtil;
import com.belvovio.smart_logistics.widget.CustomToastPiece;

public class MyAssetsDetailPiece extends GuiPiece {

    private RelativeLayout layout_header_back;
    private TextView layout_header_title;
    private ImageView layout_header_home;
    private TextView tv_my_assets_detail_compname;
    private TextView tv_my_assets_detail_deptname;
    private TextView tv_my_assets_detail_username_title;
    private TextView tv_my_assets_detail_username;
    private TextView tv_my_assets_detail_datetime_title;
    private TextView tv_my_assets_detail_datetime;
    private TextView tv_my_assets_detail_assetname;
    private TextView tv_my_assets_detail_assetcode;
    private TextView tv_my_assets_detail_assetsn;
    private TextView tv_my_assets_detail_spec;
    private TextView tv_my_assets_detail_assetstatus;
    private TextView tv_my_assets_detail_ownercomp;
    private TextView tv_my_assets_detail_currcomp;
    private TextView tv_my_assets_detail_currdept;
    private TextView tv_my_assets_detail_currusername;
    private TextView tv_my_assets_detail_placearea;
    private TextView tv_my_assets_detail_weibaodaoqi;
    private TextView tv_my_assets_detail_weixiu;
    private TextView tv_my_assets_detail_return;

    /**
     * Set once by the constructor and read by initData and both click handlers. A null value
     * throws at the first getter in initData.
     */
    private AssetInfoDto mAssetInfoDto;

	public MyAssetsDetailPiece(AssetInfoDto assetsdto) {
		mAssetInfoDto = assetsdto;
	}

	@Override
	public int layout() {
        return R.layout.my_assets_detail_piece;
    }

	@Override
    public boolean back()
    {
        return true;
    }

	@Override
    public void onCreateView(ViewGroup parent, Context context)
    {
        // The super call runs first so that the layout named by layout() is in place for the
        // findViewById lookups in initView.
        super.onCreateView(parent, context);
		initView();
		initData();
        initAction();
    }

	private void initView() {
		/*====顶部栏====*/
		View view_main_top = findViewById(R.id.view_top);
		// Sizes the top spacer to the status bar height so the header sits below the status bar.
		// setLayoutParams reapplies the changed params.
		ViewGroup.LayoutParams layoutParams = view_main_top.getLayoutParams();
		layoutParams.height = DensityUtils.getStatusBarHeight(getContext());
		view_main_top.setLayoutParams(layoutParams);
		//返回
		layout_header_back = (RelativeLayout) findViewById(R.id.layout_header_back);
		// The back area calls remove() without a result, unlike the two actions in initAction,
		// which pass Result.OK.
		layout_header_back.setOnClickListener( v -> remove());
		//标题
		layout_header_title = (TextView)findViewById(R.id.layout_header_title);
		layout_header_title.setText("资产明细");
		//home
		layout_header_home = (ImageView)findViewById(R.id.layout_header_home);
		// The home icon delegates to AppContext.userTokenInvalidInputPort.goHome() instead of
		// closing this piece itself.
		layout_header_home.setOnClickListener( v ->
				AppContext.userTokenInvalidInputPort.goHome() );

		//名称
		tv_my_assets_detail_compname  = (TextView)findViewById(R.id.tv_my_assets_detail_compname);
		tv_my_assets_detail_deptname  = (TextView)findViewById(R.id.tv_my_assets_detail_deptname);
		tv_my_assets_detail_username_title  = (TextView)findViewById(R.id.tv_my_assets_detail_username_title);
		tv_my_assets_detail_username  = (TextView)findViewById(R.id.tv_my_assets_detail_username);
		tv_my_assets_detail_datetime_title  = (TextView)findViewById(R.id.tv_my_assets_detail_datetime_title);
		tv_my_assets_detail_datetime  = (TextView)findViewById(R.id.tv_my_assets_detail_datetime);
		tv_my_assets_detail_assetname  = (TextView)findViewById(R.id.tv_my_assets_detail_assetname);
		tv_my_assets_detail_assetcode  = (TextView)findViewById(R.id.tv_my_assets_detail_assetcode);
		tv_my_assets_detail_assetsn  = (TextView)findViewById(R.id.tv_my_assets_detail_assetsn);
		tv_my_assets_detail_spec  = (TextView)findViewById(R.id.tv_my_assets_detail_spec);
		tv_my_assets_detail_assetstatus  = (TextView)findViewById(R.id.tv_my_assets_detail_assetstatus);
		tv_my_assets_detail_ownercomp  = (TextView)findViewById(R.id.tv_my_assets_detail_ownercomp);
		tv_my_assets_detail_currcomp  = (TextView)findViewById(R.id.tv_my_assets_detail_currcomp);
		tv_my_assets_detail_currdept  = (TextView)findViewById(R.id.tv_my_assets_detail_currdept);
		tv_my_assets_detail_currusername  = (TextView)findViewById(R.id.tv_my_assets_detail_currusername);
		tv_my_assets_detail_placearea  = (TextView)findViewById(R.id.tv_my_assets_detail_placearea);
		tv_my_assets_detail_weibaodaoqi  = (TextView)findViewById(R.id.tv_my_assets_detail_weibaodaoqi);
		tv_my_assets_detail_weixiu  = (TextView)findViewById(R.id.tv_my_assets_detail_weixiu);
		tv_my_assets_detail_return  = (TextView)findViewById(R.id.tv_my_assets_detail_return);
    }

    private void initData() {
		// A USING asset that has a receive record fills the holder rows with receiver labels and
		// receiveTime. A USING asset lacking that record also fails the BORROW test below, so
		// these rows keep their layout defaults.
		if( mAssetInfoDto.getAssetStatus() == AssetStatusEnum.USING.getIndex()
				&& mAssetInfoDto.getReceiveDetailVo() != null){
			ReceiveDetailVo reVo = mAssetInfoDto.getReceiveDetailVo();
			tv_my_assets_detail_compname.setText(reVo.userCompName);
			tv_my_assets_detail_deptname.setText(reVo.userDeptName);
			tv_my_assets_detail_username_title.setText("领用人");
			tv_my_assets_detail_username.setText(reVo.userName);
			tv_my_assets_detail_datetime_title.setText("实际领用时间");
			tv_my_assets_detail_datetime.setText(TimeUtil.stampToDateTimeNoSec(Long.valueOf(reVo.receiveTime)));
		}else if( mAssetInfoDto.getAssetStatus() == AssetStatusEnum.BORROW.getIndex()
				&& mAssetInfoDto.getRecordBorrowVo() != null ){
			// A BORROW asset that has a borrow record fills the same rows from RecordBorrowVo,
			// using borrower labels and borrowTime.
			RecordBorrowVo boVo = mAssetInfoDto.getRecordBorrowVo();
			tv_my_assets_detail_compname.setText(boVo.userCompName);
			tv_my_assets_detail_deptname.setText(boVo.userDeptName);
			tv_my_assets_detail_username_title.setText("借用人");
			tv_my_assets_detail_username.setText(boVo.userName);
			tv_my_assets_detail_datetime_title.setText("实际借用时间");
			tv_my_assets_detail_datetime.setText(TimeUtil.stampToDateTimeNoSec(Long.valueOf(boVo.borrowTime)));
		}

		tv_my_assets_detail_assetname.setText(mAssetInfoDto.getAssetName());
		tv_my_assets_detail_assetcode.setText(mAssetInfoDto.getAssetCode());
		// Optional text fields go through CommonUtil.formatEmptyString, while the name and code
		// are set as they come.
		tv_my_assets_detail_assetsn.setText( CommonUtil.formatEmptyString( mAssetInfoDto.getAssetSn()));
		tv_my_assets_detail_spec.setText(CommonUtil.formatEmptyString( mAssetInfoDto.getAssetSpec()));
		// The status text uses the same AssetStatusEnum index lookup as the list adapter.
		tv_my_assets_detail_assetstatus.setText(AssetStatusEnum.getName(mAssetInfoDto.getAssetStatus()));
		tv_my_assets_detail_ownercomp.setText(CommonUtil.formatEmptyString(mAssetInfoDto.getOwnerCompName()));
		tv_my_assets_detail_currcomp.setText(CommonUtil.formatEmptyString(mAssetInfoDto.getUserCompName()));
		tv_my_assets_detail_currdept.setText(CommonUtil.formatEmptyString(mAssetInfoDto.getUserDeptName()));
		tv_my_assets_detail_currusername.setText(CommonUtil.formatEmptyString(mAssetInfoDto.getUserName()));
		tv_my_assets_detail_placearea.setText(CommonUtil.formatEmptyString(mAssetInfoDto.getUserAddress()));
		// getRepExpireDate() is formatted with TimeUtil.stampToDateStr, not with the formatter
		// used for the receive and borrow times.
		tv_my_assets_detail_weibaodaoqi.setText(TimeUtil.stampToDateStr(mAssetInfoDto.getRepExpireDate()));
		// Both action views stay visible only for USING and BORROW, and any other status hides
		// them with GONE so they take no space. A USING or BORROW asset that lacks its sub-record
		// still keeps both views.
		if( mAssetInfoDto.getAssetStatus() != AssetStatusEnum.USING.getIndex()
				&& mAssetInfoDto.getAssetStatus() != AssetStatusEnum.BORROW.getIndex()){
			tv_my_assets_detail_weixiu.setVisibility(View.GONE);
			tv_my_assets_detail_return.setVisibility(View.GONE);
		}
    }

    private void initAction() {
		tv_my_assets_detail_weixiu.setOnClickListener( v->{
            // Opens AssetRepairPiece on box 0 for this asset's id. The callback acts only on
            // Result.OK, so any other result leaves this screen open.
            Boxes.getInstance().getBox( 0 ).add(new AssetRepairPiece(mAssetInfoDto.getAssetId()),(result, piece)->{
                if (result == Result.OK) {//提交维修申请成功后
                    // The toast goes to box 0 before remove, so it is still shown after this piece
                    // closes with Result.OK.
                    Boxes.getInstance().getBox( 0 ).add(new CustomToastPiece("申请维修成功"));
                    remove(Result.OK);
                }
            });
        });

		tv_my_assets_detail_return.setOnClickListener( v->{
            //仅提示成功并关闭页面，不发起退库请求
            Boxes.getInstance().getBox( 0 ).add(new CustomToastPiece("申请退库成功"));
            // Closing with Result.OK reports success to the opener in the same way as the repair
            // path.
            remove(Result.OK);
        });
    }

}
