/*
 * Wraps another GuiPiece in a drawer that slides in from the right edge, and forwards the wrapped
 * piece's result as its own. The constructor registers a "content" sub-box whose creation callback
 * stores contentBox. onShown then adds contentPiece to that box and plays the slide-in animation.
 * Tapping the background plays the slide-out animation and removes the piece when it finishes.
 * Both animations move drawer_piece_content's x between the screen width and 0.227777 of it, so
 * the open drawer covers roughly the right 77% of the screen.
 */
package com.belvovio.smart_logistics.asset_admin_manage;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.syvotro.android.block.Box;
import com.syvotro.android.block.GuiSubBoxDelegate;
import com.syvotro.android.block.Result;
import com.syvotro.android.block.ResultDataCallback;
import com.syvotro.android.block.gui.GuiPiece;
import com.belvovio.smart_logistics.R;

import me.rosuh.filepicker.utils.ScreenUtils;

public class DrawerPiece extends GuiPiece {
    private Box contentBox;
    private View drawer_piece_content;
    private View drawer_piece_bg;
    private GuiPiece contentPiece;


    public DrawerPiece(GuiPiece contentPiece) {
        this.contentPiece = contentPiece;
        // The sub-box is bound to the drawer_piece_content view. contentBox is set only when the
        // framework calls onBoxCreated, which must happen before onShown uses it.
        addSubBox("content",new GuiSubBoxDelegate(R.id.drawer_piece_content){

            @Override
            public void onBoxCreated(Box box) {
                super.onBoxCreated(box);
                contentBox = box;
            }
        });
    }

    @Override
    public void onCreateView(ViewGroup parent, Context context) {
        super.onCreateView(parent, context);
        drawer_piece_content = findViewById(R.id.drawer_piece_content);
        drawer_piece_bg = findViewById(R.id.drawer_piece_bg);
        // Only taps on the background outside the drawer panel close it.
        drawer_piece_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDrawer();
            }
        });

    }

    private void closeDrawer() {
        // Closing reverses the opening slide. On a 1080 px wide screen, x goes from about 246 px
        // to 1080 px over 250 ms.
        int width = ScreenUtils.getScreenWidthInPixel(getContext());

        ObjectAnimator slideAnimator = ObjectAnimator.ofFloat(drawer_piece_content, "x", width*0.227777f, width)
                .setDuration(250);
        slideAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Removal waits for the slide-out to end, so the panel visibly leaves the screen
                // first; no result is passed here.
                DrawerPiece.this.remove();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        slideAnimator.start();
    }

    @Override
    public void onShown() {
        super.onShown();
        // Results are mapped one to one: success becomes OK carrying its data, failure becomes
        // FAILED, cancel becomes CANCEL and delete becomes DELETE. The failed and deleted payloads
        // are not forwarded.
        if (contentPiece!=null) {
            contentBox.add(contentPiece,new ResultDataCallback() {
                @Override
                public void onSucceed(Object o) {
                    remove(Result.OK,o);
                }

                @Override
                public void onFailed(Object o) {
                    remove(Result.FAILED);
                }

                @Override
                public void onCanceled() {
                    remove(Result.CANCEL);
                }

                @Override
                public void onDeleted(Object o) {
                    remove(Result.DELETE);
                }
            });
        }
        // The panel starts just off the right edge (x = width) and stops at 0.227777 of the width,
        // the same point closeDrawer starts from.
        int width = ScreenUtils.getScreenWidthInPixel(getContext());
        ObjectAnimator slideAnimator = ObjectAnimator.ofFloat(drawer_piece_content, "x", width, width*0.227777f)
                .setDuration(250);
        slideAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        slideAnimator.start();
    }

    @Override
    public boolean isExclusive() {
        return false;
    }

    @Override
    public boolean back() {
        return false;
    }

    @Override
    public int layout() {
        return R.layout.drawer_piece;
    }
}
