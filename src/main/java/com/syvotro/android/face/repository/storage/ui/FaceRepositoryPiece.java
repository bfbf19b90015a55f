package com.syvotro.android.face.repository.storage.ui;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syvotro.android.block.Box;
import com.syvotro.android.block.gui.GuiPiece;
import com.syvotro.android.face.face_engine.R;
import com.syvotro.android.face.face_engine.loading_dialog.LoadingDialogPiece;
import com.syvotro.android.face.repository.storage.FaceRepositoryUseCase;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen that lists stored faces. It wires buttons, a username field and a paged list to
 * FaceRepositoryUseCase, and as a FaceRepositoryView it receives display updates that it writes
 * into widgets or the adapter. Widgets are looked up in onShown, so the view methods that touch
 * them rely on onShown having run first. Scrolling close to the end of the list asks the use case
 * for more rows, which come back through removeFaces and showFaces.
 */
public class FaceRepositoryPiece extends GuiPiece implements FaceRepositoryView {

    private final Box box;
    private final FaceRepositoryUseCase faceRepositoryUseCase;
    private final FaceRepositoryAdapter adapter;
    /**
     * Created once in the constructor, so onShown can remove and re-add the same instance.
     */
    private final RecyclerView.OnScrollListener scrollListener;
    private TextView totalNumberTextView;
    private LoadingDialogPiece loadingDialogPiece;
    private Button faceEngineButton;
    private LinearLayoutManager layoutManager;
    private EditText editText;
    private Button versionButton;
    private Button photoButton;
    private Button featureButton;

    public FaceRepositoryPiece(Box box, FaceRepositoryUseCase faceRepositoryUseCase) {
        this.box = box;
        this.faceRepositoryUseCase = faceRepositoryUseCase;
        this.adapter = new FaceRepositoryAdapter();
        adapter.setOnItemClickListener(new FaceRepositoryAdapter.OnItemClickListener() {
            @Override
            public void onItemClicked(int index) {
                // Converts the tapped adapter position into that row's face id before asking the
                // use case to select it.
                faceRepositoryUseCase.selectFace(adapter.getItem(index).getId());
            }
        });

        scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // layoutManager is assigned in onShown, and this listener is only attached there,
                // so it is set by the time a scroll arrives.
                int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                int difference = adapter.getItemCount() - lastVisibleItemPosition;
                // Triggers when fewer than 5 rows remain past the last visible one: with 30 rows
                // and last visible position 26 the difference is 4, so loadMore is called. It is
                // called again on each further scroll event while this holds.
                if (difference < 5) {
                    faceRepositoryUseCase.loadMore();
                }
            }
        };
    }

    @Override
    public int layout() {
        return R.layout.face_engine_library_face_repository_piece;
    }

    @Override
    public void onShown() {
        super.onShown();

        findViewById(R.id.back_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                faceRepositoryUseCase.requestStop();
            }
        });

        findViewById(R.id.reset_data_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the Box returned by getBox(), not the box field given to the constructor.
                faceRepositoryUseCase.requestResetAllData(getBox());
            }
        });

        totalNumberTextView = (TextView) findViewById(R.id.total_number);

        editText = (EditText) findViewById(R.id.edit_text);
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the Done action submits the username. Returning false leaves the event to
                // the editor's default handling.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    faceRepositoryUseCase.changeUsername(editText.getText().toString());
                }
                return false;
            }
        });
        findViewById(R.id.clear_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends an empty username to the use case without touching the field itself; the
                // field changes only when showUsername is called.
                faceRepositoryUseCase.changeUsername("");
            }
        });

        faceEngineButton = (Button) findViewById(R.id.face_engine_type_button);
        faceEngineButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                faceRepositoryUseCase.startChangeFaceEngineType();
            }
        });

        versionButton = (Button) findViewById(R.id.version_button);
        versionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                faceRepositoryUseCase.startChangeVersion();
            }
        });

        photoButton = (Button) findViewById(R.id.photo_button);
        photoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                faceRepositoryUseCase.startChangePhoto();
            }
        });

        featureButton = (Button) findViewById(R.id.feature_button);
        featureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                faceRepositoryUseCase.startChangeFeature();
            }
        });

        findViewById(R.id.reset_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                faceRepositoryUseCase.resetRequestParams();
            }
        });

        findViewById(R.id.search_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Searches with whatever text is currently in the field, whether or not Done was
                // pressed.
                faceRepositoryUseCase.search(editText.getText().toString());
            }
        });

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // Removing the listener before adding it keeps a single registration if onShown runs again
        // on the same RecyclerView.
        recyclerView.removeOnScrollListener(scrollListener);
        recyclerView.addOnScrollListener(scrollListener);

        // Data is requested last, after the widgets, layout manager and adapter are in place, so
        // updates that arrive through the view methods find them ready.
        faceRepositoryUseCase.requestData();
    }

    @Override
    public void showUsername(String username) {
        editText.setText(username);
    }

    @Override
    public void showFaceEngineVersion(String version) {
        versionButton.setText(version);
    }

    @Override
    public void removeFaces(int size) {
        adapter.removeData(size);
    }

    @Override
    public void showFaces(List<FaceRepositoryViewModel> viewModels) {
        adapter.addData(viewModels);
    }

    @Override
    public void clearFaces() {
        adapter.setData(new ArrayList<FaceRepositoryViewModel>());
    }

    @Override
    public void showView() {
        // Adds this piece to the Box given at construction; removeView takes it out again.
        box.add(this);
    }

    @Override
    public void removeView() {
        remove();
    }

    @Override
    public void showFaceEngineType(String name) {
        faceEngineButton.setText(name);
    }

    @Override
    public void showFaceNumber(int number) {
        totalNumberTextView.setText(String.valueOf(number));
    }

    @Override
    public void showHasPhoto(String state) {
        photoButton.setText(state);
    }

    @Override
    public void showHasFeature(String state) {
        featureButton.setText(state);
    }

    @Override
    public void hideLoading() {
        // Relies on showLoading having created loadingDialogPiece beforehand.
        loadingDialogPiece.remove();
    }

    @Override
    public void showLoading(String message) {
        // The dialog piece is created once and reused; later calls only update its message before
        // adding it to the box again.
        if (loadingDialogPiece == null) {
            loadingDialogPiece = new LoadingDialogPiece(message);
        } else {
            loadingDialogPiece.setMessage(message);
        }
        getBox().add(loadingDialogPiece);
    }

    @Override
    public boolean consumeBack() {
        // Returning true consumes the back press here; the screen itself goes away only when the
        // use case's stop leads to removeView.
        faceRepositoryUseCase.requestStop();
        return true;
    }
}
