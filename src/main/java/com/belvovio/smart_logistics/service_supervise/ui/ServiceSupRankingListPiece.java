/*
 * Builds a ranking screen with a header that has back and home actions, three highlighted slots
 * for the top entries, and a list for the rest. initView finds the views and sets up the list.
 * initData then fills them from ten sample entries built in place rather than fetched. Each top
 * slot takes the head of the list and removes it, so the adapter receives only the entries after
 * the third.
 */
package com.belvovio.smart_logistics.service_supervise.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syvotro.android.block.gui.GuiPiece;
import com.syvotro.android.image_loader.ImageLoader;
import com.belvovio.smart_logistics.AppContext;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.service_supervise.adapter.ServiceRankingAdapter;
import com.belvovio.smart_logistics.service_supervise.dto.ServiceSupRankDto;
import com.belvovio.smart_logistics.util.DensityUtils;
import com.belvovio.smart_logistics.util.UserInfoUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class ServiceSupRankingListPiece extends GuiPiece {

    private RelativeLayout layout_header_back;
    private TextView layout_header_title;
    private ImageView layout_header_home;

    private LinearLayout ll_service_ranking_list_type;
    private TextView tv_service_ranking_list_type;
    private CircleImageView civ_service_ranking_list_no1header;
    private TextView tv_service_ranking_list_no1name;
    private TextView tv_service_ranking_list_no1likenum;
    private CircleImageView civ_service_ranking_list_no2header;
    private TextView tv_service_ranking_list_no2name;
    private TextView tv_service_ranking_list_no2likenum;
    private CircleImageView civ_service_ranking_list_no3header;
    private TextView tv_service_ranking_list_no3name;
    private TextView tv_service_ranking_list_no3likenum;
    private TextView tv_service_ranking_list_selfrank;
    private CircleImageView civ_service_ranking_list_selfheader;
    private TextView tv_service_ranking_list_selfname;
    private TextView tv_service_ranking_list_selflikenum;
    private RecyclerView rv_service_ranking_list;

    /**
     * Holds the entries ranked below the top three; it is created empty in initView and filled
     * once in initData.
     */
    private ServiceRankingAdapter adapter;

    @Override
    public int layout() {
        return R.layout.service_ranking_list_piece;
    }

    @Override
    public boolean back() {
        return true;
    }

    @Override
    public void onCreateView(ViewGroup parent, Context context) {
        super.onCreateView(parent, context);

        initView();
        initData();
        initAction();
    }

    private void initView() {
        View view_main_top = findViewById(R.id.view_top);
        ViewGroup.LayoutParams params = view_main_top.getLayoutParams();
        // The top spacer is sized to the status bar height so the header starts below the status
        // bar.
        params.height = DensityUtils.getStatusBarHeight(getContext());
        view_main_top.setLayoutParams(params);

        layout_header_back = (RelativeLayout)findViewById(R.id.layout_header_back);
        // Back closes only this piece.
        layout_header_back.setOnClickListener((v) -> remove());
        layout_header_title = (TextView)findViewById(R.id.layout_header_title);
        layout_header_title.setText("排行榜");

        layout_header_home = (ImageView)findViewById(R.id.layout_header_home);
        // Home hands off to the app-wide AppContext port instead of just closing this piece.
        layout_header_home.setOnClickListener((v) -> AppContext.userTokenInvalidInputPort.goHome());

        ll_service_ranking_list_type = (LinearLayout)findViewById(R.id.ll_service_ranking_list_type);
        tv_service_ranking_list_type = (TextView)findViewById(R.id.tv_service_ranking_list_type);
        civ_service_ranking_list_no1header = (CircleImageView)findViewById(R.id.civ_service_ranking_list_no1header);
        tv_service_ranking_list_no1name = (TextView)findViewById(R.id.tv_service_ranking_list_no1name);
        tv_service_ranking_list_no1likenum = (TextView)findViewById(R.id.tv_service_ranking_list_no1likenum);
        civ_service_ranking_list_no2header = (CircleImageView)findViewById(R.id.civ_service_ranking_list_no2header);
        tv_service_ranking_list_no2name = (TextView)findViewById(R.id.tv_service_ranking_list_no2name);
        tv_service_ranking_list_no2likenum = (TextView)findViewById(R.id.tv_service_ranking_list_no2likenum);
        civ_service_ranking_list_no3header = (CircleImageView)findViewById(R.id.civ_service_ranking_list_no3header);
        tv_service_ranking_list_no3name = (TextView)findViewById(R.id.tv_service_ranking_list_no3name);
        tv_service_ranking_list_no3likenum = (TextView)findViewById(R.id.tv_service_ranking_list_no3likenum);
        tv_service_ranking_list_selfrank = (TextView)findViewById(R.id.tv_service_ranking_list_selfrank);
        civ_service_ranking_list_selfheader = (CircleImageView)findViewById(R.id.civ_service_ranking_list_selfheader);
        tv_service_ranking_list_selfname = (TextView)findViewById(R.id.tv_service_ranking_list_selfname);
        tv_service_ranking_list_selflikenum = (TextView)findViewById(R.id.tv_service_ranking_list_selflikenum);
        rv_service_ranking_list = (RecyclerView)findViewById(R.id.rv_service_ranking_list);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());  //管理器
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_service_ranking_list.setLayoutManager(linearLayoutManager);
        rv_service_ranking_list.setHasFixedSize(true);  //提高性能。因为true表示已设固定宽高，所以RecyclerView不需要从Adapter那里重新获得容器尺寸
        adapter = new ServiceRankingAdapter(new ArrayList<>());
        rv_service_ranking_list.setAdapter(adapter);
    }

    private void initData() {
        //示例数据
        List<ServiceSupRankDto> list = new ArrayList<>();
        // Ten entries with rank i+1 and likeNum 100 - 3i, so ranks 1 to 10 carry 100, 97 and so on
        // down to 73; all of them share one relative header path, with names 姓名0 to 姓名9.
        for (int i = 0; i < 10; i++) {
            ServiceSupRankDto dto = new ServiceSupRankDto();
            dto.headerUrl = "/facePic/223336/210125/210125110428549.jpg";
            dto.rank = i + 1;
            dto.likeNum = 100 - i * 3;
            dto.userName = "姓名" + i;
            list.add(dto);
        }

        //前三名单独显示，其余放入列表
        if (list.size() >= 1) {
            // Each block reads list.get(0) and then removes it, so the next block sees the
            // following rank; a list shorter than three leaves the remaining slots as the layout
            // defines them.
            ServiceSupRankDto dto = list.get(0);
            // The image address is the logged-in user's directory prefix joined to the entry's
            // relative headerUrl.
            ImageLoader.load(civ_service_ranking_list_no1header, UserInfoUtil.getUserInfo(getContext()).getDirectory() + dto.headerUrl);
            tv_service_ranking_list_no1name.setText(dto.userName);
            // "" + likeNum turns the count into text, because TextView.setText(int) would treat a
            // bare int as a string resource id.
            tv_service_ranking_list_no1likenum.setText("" + dto.likeNum);
            list.remove(0);
        }
        if (list.size() >= 1) {
            ServiceSupRankDto dto = list.get(0);
            // Same steps as the first slot; after the first removal, index 0 is the rank 2 entry.
            ImageLoader.load(civ_service_ranking_list_no2header, UserInfoUtil.getUserInfo(getContext()).getDirectory() + dto.headerUrl);
            tv_service_ranking_list_no2name.setText(dto.userName);
            tv_service_ranking_list_no2likenum.setText("" + dto.likeNum);
            list.remove(0);
        }
        if (list.size() >= 1) {
            ServiceSupRankDto dto = list.get(0);
            // After two removals, index 0 is the rank 3 entry.
            ImageLoader.load(civ_service_ranking_list_no3header, UserInfoUtil.getUserInfo(getContext()).getDirectory() + dto.headerUrl);
            tv_service_ranking_list_no3name.setText(dto.userName);
            tv_service_ranking_list_no3likenum.setText("" + dto.likeNum);
            list.remove(0);
        }

        // With ten sample entries, the adapter gets the remaining seven, ranks 4 to 10.
        adapter.setList(list);
    }

    private void initAction() {
    }

}
