// Stand-in for the VPN SDK's SPLoginPageHolder (the SDK and its gateway can't be had here): only the members this app calls.
package com.garvira.sportal.sdk.app;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvira.sportal.entry.SPAuthServerInfo;
import com.garvira.sportal.sdk.auth.SPAuthModel;

/**
 * One page of SPLoginActivity: a title, its fields and a button, built in code.
 */
public abstract class SPLoginPageHolder {
    protected SPAuthModel mModel;
    protected LinearLayout mRootView;
    private boolean mActived;

    public View inflate(Context context, SPAuthModel model) {
        mModel = model;
        mRootView = new LinearLayout(context);
        mRootView.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (24 * context.getResources().getDisplayMetrics().density);
        mRootView.setPadding(padding, padding, padding, padding);
        build(context);
        return mRootView;
    }

    /**
     * Adds the page's views to mRootView.
     */
    protected abstract void build(Context context);

    protected void title(Context context, String text) {
        TextView title = new TextView(context);
        title.setText(text);
        title.setTextSize(20);
        mRootView.addView(title);
    }

    protected EditText field(Context context, String hint, int inputType) {
        EditText edit = new EditText(context);
        edit.setHint(hint);
        edit.setInputType(inputType);
        mRootView.addView(edit, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return edit;
    }

    protected Button button(Context context, String text, View.OnClickListener listener) {
        Button button = new Button(context);
        button.setText(text);
        button.setOnClickListener(listener);
        mRootView.addView(button, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return button;
    }

    public View rootView() {
        return mRootView;
    }

    public void setPageActived(boolean actived) {
        mActived = actived;
    }

    public boolean isPageActived() {
        return mActived;
    }

    /**
     * While busy, the page's fields and button can't be used.
     */
    public void setBusy(boolean busy) {
        for (int i = 0; i < mRootView.getChildCount(); i++) {
            mRootView.getChildAt(i).setEnabled(!busy);
        }
    }

    /**
     * true when the page used the result.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void onAuthModelAuthChanged(SPAuthModel model, SPAuthServerInfo authsvr) {
    }
}
