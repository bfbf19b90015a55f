/*
 * Base activity that lays box 0 out on a full-screen FrameLayout and, when a presentation display
 * is found, lays box 1 out on a Presentation. onCreate sets up the shared helpers and the density
 * before any view is made. Hardware key input is offered to TextInputManager before normal
 * dispatch. onDestroy detaches the boxes only from the views this instance made, and removes box
 * 0's pieces only when the activity is finishing.
 */
package com.syvotro.android.boilerplate;

import android.app.Presentation;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.syvotro.android.block.Box;
import com.syvotro.android.block.Table;
import com.syvotro.android.block.TextInputManager;
import com.syvotro.android.block.gui.GuiPiece;
import com.syvotro.android.block.gui.GuiTable;
import com.syvotro.android.block.gui.singleton.Boxes;
import com.syvotro.android.file.RootDirUtil;
import com.syvotro.android.presentation_util.PresentationApp;
import com.melvenex.canteen.activity.singleton.Activities;

/**
 * An activity whose whole content is box 0. When needPresentation() is true and a second screen
 * is found, box 1 is shown on it. Back presses go to the pieces of box 0; activity results reach
 * the receivers given to startActivityForResult through the activity's request fragment.
 */
public class BoilerplateActivity extends AppCompatActivity {

    private Presentation presentation;

    private FrameLayout presentationScreen;

    private FrameLayout content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The maker's libraries (image cache, logs) keep their files under the root folder.
        RootDirUtil.getInstance().init(this);
        Activities.getInstance().init(this);
        // Must run before any view is made, so all sizes use the adjusted density.
        applyDesignWidth();
        content = new FrameLayout(this);
        setContentView(content);
        // Box 0 now draws into this activity's content; a recreated activity takes it over the
        // same way.
        Boxes.getInstance().getBox(0).setTable(new GuiTable(content));
        if (needPresentation()) {
            showPresentation();
        }
    }

    /**
     * Whether box 1 goes on a second screen when there is one.
     */
    public boolean needPresentation() {
        return true;
    }

    /**
     * The screen width in dp that layouts are drawn for: the density is set so that the screen is
     * this wide. 0 or less keeps the device's density.
     */
    public float getDesignWidth() {
        return 0;
    }

    private void applyDesignWidth() {
        float designWidth = getDesignWidth();
        if (designWidth <= 0) {
            return;
        }
        DisplayMetrics system = Resources.getSystem().getDisplayMetrics();
        // With 1080 pixels across and a design width of 360, density becomes 3 and densityDpi
        // becomes 3 times 160, that is 480.
        float density = getResources().getDisplayMetrics().widthPixels / designWidth;
        // Keeps the user's font scale: if the system's scaledDensity is 1.15 times its density,
        // text scales at 3.45 here.
        float scaledDensity = density * (system.scaledDensity / system.density);
        // Both the activity's and the application's metrics are changed, so views made from either
        // context agree.
        for (DisplayMetrics metrics : new DisplayMetrics[]{
                getResources().getDisplayMetrics(), getApplication().getResources().getDisplayMetrics()}) {
            metrics.density = density;
            metrics.scaledDensity = scaledDensity;
            metrics.densityDpi = (int) (density * DisplayMetrics.DENSITY_DEFAULT);
        }
    }

    private void showPresentation() {
        Display display = PresentationApp.getInstance().getPresentationDisplay();
        if (display == null) {
            return;
        }
        presentation = new Presentation(this, display);
        FrameLayout screen = new FrameLayout(presentation.getContext());
        presentation.setContentView(screen);
        presentationScreen = screen;
        Boxes.getInstance().getBox(1).setTable(new GuiTable(screen));
        presentation.show();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Keys taken as text input, from a card reader for example, never reach the focused view.
        if (TextInputManager.getInstance().dispatchKeyEvent(event)) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onBackPressed() {
        // The activity's own back handling, usually finishing it, runs only when box 0 did not
        // take the press.
        if (!Boxes.getInstance().getBox(0).back()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Only while box 0 is still on this activity's content, not on a newer activity's.
        Box<GuiPiece> box = Boxes.getInstance().getBox(0);
        Table table = box.getTable();
        if (table instanceof GuiTable && ((GuiTable) table).getView() == content) {
            if (isFinishing()) {
                // A finishing activity takes its pieces with it; on a rotation or other recreation
                // the pieces stay in box 0 for the next activity.
                box.removeAllPieces();
            }
            box.setTable(null);
        }
        if (presentation != null) {
            Table screenTable = Boxes.getInstance().getBox(1).getTable();
            // Box 1's table is cleared only if it is still this activity's presentation screen.
            if (screenTable instanceof GuiTable && ((GuiTable) screenTable).getView() == presentationScreen) {
                Boxes.getInstance().getBox(1).setTable(null);
            }
            presentation.dismiss();
            presentation = null;
        }
        super.onDestroy();
    }
}
