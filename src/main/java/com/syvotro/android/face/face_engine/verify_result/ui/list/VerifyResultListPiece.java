package com.syvotro.android.face.face_engine.verify_result.ui.list;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syvotro.android.block.gui.GuiPiece;
import com.syvotro.android.face.face_engine.R;

import java.util.List;

/**
 * The list of stored verify results, searchable by name and date range; scrolling to the end
 * loads the next page and a tap opens the detail. One shared instance.
 */
public class VerifyResultListPiece extends GuiPiece implements VerifyResultListView {

    private static VerifyResultListPiece instance;

    public static VerifyResultListPiece getInstance() {
        if (instance == null) {
            instance = new VerifyResultListPiece();
        }
        return instance;
    }

    private final VerifyResultListAdapter adapter = new VerifyResultListAdapter();

    private VerifyResultListPiece() {
        adapter.setOnItemClickListener(position ->
                VerifyResultListUseCase.getInstance().selectVerifyResult(adapter.getItem(position).getId()));
    }

    @Override
    public int layout() {
        return R.layout.face_engine_library_verify_result_list_piece;
    }

    @Override
    public void onShown() {
        super.onShown();
        VerifyResultListUseCase useCase = VerifyResultListUseCase.getInstance();
        findViewById(R.id.back_button).setOnClickListener(v -> useCase.requestStop());
        EditText editText = findViewById(R.id.edit_text);
        findViewById(R.id.search_icon).setOnClickListener(v -> useCase.search(editText.getText().toString()));
        findViewById(R.id.start_date_text_view).setOnClickListener(v -> useCase.startChangeStartDate());
        findViewById(R.id.end_date_text_view).setOnClickListener(v -> useCase.startChangeEndDate());
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                if (dy > 0 && !view.canScrollVertically(1)) {
                    useCase.loadMore();
                }
            }
        });
        useCase.requestData();
    }

    @Override
    public boolean back() {
        VerifyResultListUseCase.getInstance().requestStop();
        return false;
    }

    private void setText(int id, String text) {
        TextView textView = findViewById(id);
        if (textView != null) {
            textView.setText(text);
        }
    }

    @Override
    public void showUsername(String username) {
        setText(R.id.edit_text, username);
    }

    @Override
    public void showStartDate(String startDate) {
        setText(R.id.start_date_text_view, startDate);
    }

    @Override
    public void showEndDate(String endDate) {
        setText(R.id.end_date_text_view, endDate);
    }

    @Override
    public void showVerifyResults(List<VerifyResultListItemViewModel> viewModels) {
        adapter.addData(viewModels);
    }

    @Override
    public void removeFrom(int page) {
        adapter.removeFrom(page);
    }

    @Override
    public void showResultNumber(int verifyResultNumber) {
        setText(R.id.total_number, String.valueOf(verifyResultNumber));
    }

    @Override
    public void showLoading(String text) {
        View loading = findViewById(R.id.loading_view);
        if (loading != null) {
            setText(R.id.loading_view, text);
            loading.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideLoading() {
        View loading = findViewById(R.id.loading_view);
        if (loading != null) {
            loading.setVisibility(View.GONE);
        }
    }
}
