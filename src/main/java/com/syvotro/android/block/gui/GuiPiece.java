/*
 * Base for a UI piece that owns one view inside a Box. onCreateView records the parent and context
 * through weak references and then builds the view, by default by inflating the layout id from
 * layout(). findViewById and the activity-start helpers act through that view and the owning box.
 * The lifecycle callbacks only forward to Piece, and subclasses that override them must call
 * super.
 */
package com.syvotro.android.block.gui;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syvotro.android.block.Box;
import com.syvotro.android.block.OverridingMethodsMustInvokeSuper;
import com.syvotro.android.block.Piece;
import com.melvenex.canteen.activity.ActivityResultReceiver;

import java.lang.ref.WeakReference;

public abstract class GuiPiece extends Piece<GuiPiece> {
    /**
     * Weak, so the piece never keeps a parent or context alive; getParent and getContext return
     * null before onCreateView or after collection.
     */
    private WeakReference<ViewGroup> parentReference;

    private WeakReference<Context> contextReference;

    protected View view;


    @Override
    protected GuiPiece self() {
        return this;
    }

    protected ViewGroup getParent() {
        if (parentReference != null) {
            return parentReference.get();
        }
        return null;
    }

    private void setParent(ViewGroup parent) {
        parentReference = new WeakReference<>(parent);
    }

    public Context getContext() {
        if (contextReference != null) {
            return contextReference.get();
        }
        return null;
    }

    private void setContext(Context context) {
        contextReference = new WeakReference<>(context);
    }

    @Override
    @OverridingMethodsMustInvokeSuper
    public void onCreate() {
        super.onCreate();
    }

    @Override
    @OverridingMethodsMustInvokeSuper
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    @OverridingMethodsMustInvokeSuper
    public void onShown() {
        super.onShown();

    }

    @Override
    @OverridingMethodsMustInvokeSuper
    public void onHidden() {
        super.onHidden();


    }

    public View getView() {
        return view;
    }

    @OverridingMethodsMustInvokeSuper
    public void onCreateView(ViewGroup parent, Context context) {
        setParent(parent);
        setContext(context);
        view = createView(parent, context);
    }

    protected View createView(ViewGroup parent, Context context) {

        // Only a positive id is inflated, without attaching, since the parent is passed for layout
        // parameters only; zero or less leaves view null, and findViewById then returns null.
        int layout = layout();
        if (layout > 0) {
            return LayoutInflater.from(context).inflate(layout, parent, false);
        } else {
            return null;
        }
    }

    /**
     * Without a box the call is silently dropped and receiver is never called.
     */
    public void startActivityForResult(Intent intent, int requestCode, ActivityResultReceiver receiver) {
        Box<GuiPiece> box = getBox();
        if (box != null) {
            box.startActivityForResult(intent, requestCode, receiver);
        }
    }

    public void startActivity(Intent intent) {
        Box<GuiPiece> box = getBox();
        if (box != null) {
            box.startActivity(intent);
        }
    }

    public <V extends View> V findViewById(int id) {
        if (view != null) {
            return view.findViewById(id);
        } else {
            return null;
        }
    }

    abstract public int layout();


    /**
     * By default there is no background type and, below, no background piece; subclasses override
     * these to supply them.
     */
    public BackgroundType getBackgroundType(GuiBox box) {
        return null;
    }

    /**
     * @param box 将要显示此piece的box
     */
    public GuiPiece getBackgroundPiece(GuiBox box) {
        return null;
    }
}
