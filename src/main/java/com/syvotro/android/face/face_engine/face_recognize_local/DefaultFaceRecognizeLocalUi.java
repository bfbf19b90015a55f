/*
 * Displays a local face search: the captured photo, a loading spinner and a horizontal row of
 * matched faces with their scores. FaceRecognizeLocalUseCase drives it through the
 * FaceRecognizeLocalUi methods. User actions go back to that use case's singleton: tapping a row
 * chooses the result at that position, and the close button stops the recognition. Results are
 * turned into view models here, and the image to show is chosen for each match.
 */
package com.syvotro.android.face.face_engine.face_recognize_local;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syvotro.android.block.Box;
import com.syvotro.android.block.gui.GuiPiece;
import com.syvotro.android.block.gui.singleton.Boxes;
import com.syvotro.android.face.face_engine.R;
import com.syvotro.android.face.face_engine.verify_result.VerifyResult;
import com.syvotro.android.face.repository.entity.Face;

import java.util.ArrayList;
import java.util.List;

public class DefaultFaceRecognizeLocalUi extends GuiPiece implements FaceRecognizeLocalUi, OnItemClickListener {

    /**
     * The container this piece adds itself to in show(Bitmap).
     */
    private final Box box;
    private final FaceRecognizeResultAdapter adapter;

    private ProgressBar loading;

    private ImageView photoImageView;

    public DefaultFaceRecognizeLocalUi(Box box) {
        this.box = box;
        adapter = new FaceRecognizeResultAdapter();
        adapter.setOnItemClickListener(this);
    }

    public DefaultFaceRecognizeLocalUi() {
        // Without an explicit box, the first box from Boxes is used.
        this(Boxes.getInstance().getBox(0));
    }

    @Override
    public int layout() {
        return R.layout.face_engine_library_face_recognize_local_result;
    }

    @Override
    public void onCreateView(ViewGroup parent, final Context context) {
        super.onCreateView(parent, context);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        LinearLayoutManager manager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Adds the configured right margin after every item, spacing out the horizontal
                // row.
                outRect.right += getContext().getResources().getDimensionPixelOffset(R.dimen.face_engine_library_face_recognize_local_result_item_margin_right);
            }
        });

        loading = (ProgressBar) findViewById(R.id.loading_view);

        photoImageView = (ImageView) findViewById(R.id.image_view);

        findViewById(R.id.close_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FaceRecognizeLocalUseCase.getInstance().stopRecognize();
            }
        });
    }

    @Override
    public void show(Bitmap bitmap) {
        box.add(this);
        photoImageView.setImageBitmap(bitmap);
    }



    @Override
    public void showLoading(String message) {
        loading.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        // GONE also frees the spinner's layout space.
        loading.setVisibility(View.GONE);
    }

    @Override
    public void show(List<VerifyResult> results) {
        adapter.updateViewModels(makeViewModels(results));
    }

    @Override
    public void onItemClick(int position) {
        // The adapter position matches the result index because makeViewModels builds one view
        // model per result, in order.
        FaceRecognizeLocalUseCase.getInstance().chooseResult(position);
    }

    private List<FaceRecognizeResultViewModel> makeViewModels(List<VerifyResult> results) {
        List<FaceRecognizeResultViewModel> viewModels = new ArrayList<>();
        // A null or empty result list gives an empty list, which clears the row.
        if (results != null && results.size() > 0) {
            for (VerifyResult result : results) {
                VerifyResult.VerifiedFace finalFace = result.getFinalFace();
                Face face = finalFace.getFace();

                String ossImagePath = face.getExtra("ossImagePath").asString();
                // The stored OSS path is unusable when it is null, empty or the literal text
                // 'null', which is what a column saved with a null value reads back as. In that
                // case the face's image URL is shown as a non-OSS image; any other value is loaded
                // through OSS.
                if (ossImagePath == null || ossImagePath.length() <= 0 || ossImagePath.contentEquals("null")) {

                    viewModels.add(new FaceRecognizeResultViewModel(
                            face.getUsername(),
                            face.getFaceImageUrl(),
                            String.valueOf(finalFace.getScore()),
                            false
                    ));

                } else {
                    viewModels.add(new FaceRecognizeResultViewModel(
                            face.getUsername(),
                            ossImagePath,
                            String.valueOf(finalFace.getScore()),
                            true
                    ));

                }
            }
        }
        return viewModels;
    }
}
