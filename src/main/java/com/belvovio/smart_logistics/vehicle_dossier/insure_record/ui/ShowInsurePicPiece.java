/*
 * Shows the pictures of one insurance policy, given as a comma-separated string of relative paths.
 * onCreateView first sets up a large zoomable image view and a three-column thumbnail grid. It
 * then turns each path into an InsurePicEntity, adding the user's directory in front of the path,
 * marks the first as selected and loads it into the large view. Tapping a thumbnail moves the
 * selected flag to that entry, refreshes the grid and loads its picture into the large view.
 * insurePicEntityList is the single list both the grid's adapter and the click handler work on.
 */
package com.belvovio.smart_logistics.vehicle_dossier.insure_record.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syvotro.android.block.gui.GuiPiece;
import com.syvotro.android.image_loader.ImageLoader;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.util.UserInfoUtil;
import com.belvovio.smart_logistics.vehicle_dossier.insure_record.adapter.ShowInsureImgAdapter;
import com.belvovio.smart_logistics.vehicle_dossier.insure_record.entity.InsurePicEntity;
import com.belvovio.smart_logistics.widget.MatrixImageView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 查看保单图片
 */

public class ShowInsurePicPiece extends GuiPiece {
    /**
     * Raw comma-separated relative paths; each is prefixed with the user directory in initData.
     */
    private String pics;
    private MatrixImageView iv_show_insure_pic;
    private RecyclerView rv_show_insure_pic;
    private TextView tv_show_insure_pic_close;
    private ShowInsureImgAdapter showInsureImgAdapter;
    /**
     * Holds one entity per path; at most one entry has selected set to true at a time.
     */
    private List<InsurePicEntity> insurePicEntityList = new ArrayList<>();

    public ShowInsurePicPiece(String pics){
        this.pics = pics;
    }

    @Override
    public int layout() {
        return R.layout.show_insure_pic_piece;
    }

    @Override
    public boolean back() {
        return true;
    }

    @Override
    public boolean isExclusive() {
        return false;
    }

    @Override
    public void onCreateView(ViewGroup container, Context context) {
        super.onCreateView(container, context);
        initView();
        initData();
        initAction();
    }

    //初始化页面布局
    @SuppressLint("WrongViewCast")
    private void initView() {
        iv_show_insure_pic = findViewById(R.id.iv_show_insure_pic);
        rv_show_insure_pic = findViewById(R.id.rv_show_insure_pic);
        tv_show_insure_pic_close = findViewById(R.id.tv_show_insure_pic_close);
        // Vertical scrolling is turned off, so the grid lays out all thumbnails three per row
        // without scrolling on its own.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        rv_show_insure_pic.setLayoutManager(gridLayoutManager);
        showInsureImgAdapter = new ShowInsureImgAdapter(new ArrayList<>());
        rv_show_insure_pic.setAdapter(showInsureImgAdapter);
    }

    //初始化数据
    private void initData() {
        // Cleared before filling so a second call to initData would not duplicate the entries.
        insurePicEntityList.clear();
        // For example "a.jpg,b.jpg" gives two entries; String.split drops trailing empty strings,
        // so "a.jpg," gives one, and a string of only commas gives none.
        String[] picArr = pics.split(",");
        for (String pic : picArr) {
            InsurePicEntity insurePicEntity = new InsurePicEntity();
            insurePicEntity.url = UserInfoUtil.getUserInfo(getContext()).getDirectory() + pic;
            insurePicEntityList.add(insurePicEntity);
        }
        // Guards the case where the split produced no entries; otherwise the first picture starts
        // selected and is shown large.
        if (insurePicEntityList.size() > 0) {
            insurePicEntityList.get(0).selected = true;
            ImageLoader.load(iv_show_insure_pic,insurePicEntityList.get(0).url);
        }
        showInsureImgAdapter.setList(insurePicEntityList);
    }

    //处理事件
    private void initAction() {
        //关闭
        tv_show_insure_pic_close.setOnClickListener(v -> remove());
        //切换图片
        showInsureImgAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Clears every flag first so only the tapped entry stays selected.
            Iterator<InsurePicEntity> iterator = insurePicEntityList.iterator();
            while (iterator.hasNext()){
                InsurePicEntity insurePicEntity = iterator.next();
                insurePicEntity.selected = false;
            }
            insurePicEntityList.get(position).selected = true;
            // Redraws the whole grid because both the old and the new selection changed.
            showInsureImgAdapter.notifyDataSetChanged();
            iv_show_insure_pic.resetView();
            ImageLoader.load(iv_show_insure_pic,insurePicEntityList.get(position).url);
        });
    }


}
