/*
 * Keeps one lazily built screen piece that lists a verify result's detail rows in a vertical
 * RecyclerView and turns taps on local image rows into an option dialog. The adapter is created
 * with the instance and kept for its lifetime, so rows passed to setViewModels stay until
 * replaced. A click or long click on a local image row with a non-empty path offers options: the
 * first opens the image in a LocalImagePiece, the second loads the file and hands the bitmap to
 * the face engine for recognition. The back button and back() both ask VerifyResultDetailUseCase
 * to remove this same instance.
 */
package com.syvotro.android.face.face_engine.verify_result.ui.detail;

import android.graphics.Bitmap;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syvotro.android.block.gui.GuiPiece;
import com.syvotro.android.face.face_engine.R;
import com.syvotro.android.face.face_engine.singleton.FaceEngines;
import com.syvotro.android.image_loader.ImageLoader;
import com.syvotro.android.option_dialog.OptionCallback;
import com.syvotro.android.option_dialog.OptionDialogUseCase;
import com.syvotro.android.option_dialog.OptionItem;

import java.util.ArrayList;
import java.util.List;

public class VerifyResultDetailPiece extends GuiPiece {
    /**
     * The one shared instance, created on the first getInstance call and never reset here, so the
     * adapter and its rows outlive removal of the piece.
     */
    private static VerifyResultDetailPiece ourInstance;

    /**
     * Returns the single instance, building it on the first call, which is also when the adapter
     * listener is wired.
     */
    public static VerifyResultDetailPiece getInstance() {
        if (ourInstance == null) {
            ourInstance = new VerifyResultDetailPiece();
        }
        return ourInstance;
    }

    /**
     * One adapter for the instance's whole life; onShown attaches it to the RecyclerView found in
     * the current layout, so data set earlier still shows.
     */
    private VerifyResultDetailAdapter adapter = new VerifyResultDetailAdapter();

    /**
     * Private so getInstance is the only way to build the piece; the listener is therefore set
     * exactly once.
     */
    private VerifyResultDetailPiece() {
        adapter.setListener(new VerifyResultDetailAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, VerifyResultDetailViewModel viewModel) {
                // Only VerifyResultDetailLocalImageViewModel rows, or subclasses of it, react; any
                // other row does nothing when clicked.
                if (viewModel instanceof VerifyResultDetailLocalImageViewModel) {
                    final VerifyResultDetailLocalImageViewModel imageViewModel = (VerifyResultDetailLocalImageViewModel) viewModel;
                    clickViewModel(imageViewModel);
                }
            }

            @Override
            public void onItemLongClick(int position, VerifyResultDetailViewModel viewModel) {
                // A long press opens the same dialog as a click.
                if (viewModel instanceof VerifyResultDetailLocalImageViewModel) {
                    final VerifyResultDetailLocalImageViewModel imageViewModel = (VerifyResultDetailLocalImageViewModel) viewModel;
                    clickViewModel(imageViewModel);
                }
            }
        });
    }

    /**
     * A null or empty path returns at once, so a row with no stored image never opens the dialog.
     */
    private void clickViewModel(final VerifyResultDetailLocalImageViewModel imageViewModel) {
        if (imageViewModel.getImagePath() == null || imageViewModel.getImagePath().length() == 0) {
            return;
        }
        final OptionDialogUseCase optionDialogUseCase = new OptionDialogUseCase();
        final List<OptionItem> options = new ArrayList<>();
        options.add(new OptionItem("查看大图", false));
        options.add(new OptionItem("查找相似人脸", false));
        options.add(new OptionItem("取消", false));
        // The index is the option's position in the list: 0 opens the image, 1 runs recognition,
        // and 2, the last option, matches neither branch and does nothing.
        optionDialogUseCase.start("选择操作", options, new OptionCallback() {
            @Override
            public void onConfirmOption(OptionItem optionItem, int index) {
                if (index == 0) {
                    // Opens a LocalImagePiece for the same path through the inherited add.
                    add(new LocalImagePiece(imageViewModel.getImagePath()));
                } else if (index == 1) {
                    // The file is decoded again from disk; a null bitmap or one with zero width or
                    // height is dropped, so recognition never starts on an empty image.
                    Bitmap bitmap = ImageLoader.loadLocal(imageViewModel.getImagePath());
                    if (bitmap != null && bitmap.getWidth() > 0 && bitmap.getHeight() > 0) {
                        FaceEngines.getInstance().startFaceRecognize(bitmap);
                    }
                }
            }
        });
    }

    @Override
    public void onShown() {
        super.onShown();
        // Views are looked up each time the piece is shown, so the back listener and the adapter
        // attach to the layout that is current at that moment.
        findViewById(R.id.back_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VerifyResultDetailUseCase.getInstance().requestStopUi();
            }
        });
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    @Override
    public int layout() {
        return R.layout.face_engine_library_verify_result_detail_piece;
    }

    /**
     * Replaces the adapter's rows; this can come before or after the piece is shown, since the
     * adapter lives on the instance.
     */
    public void setViewModels(List<VerifyResultDetailViewModel> makeViewModels) {
        adapter.setData(makeViewModels);
    }

    @Override
    public boolean isExclusive() {
        return false;
    }

    @Override
    public boolean back() {
        // Removes the piece through the use case, then returns false.
        VerifyResultDetailUseCase.getInstance().requestStopUi();
        return false;
    }
}
