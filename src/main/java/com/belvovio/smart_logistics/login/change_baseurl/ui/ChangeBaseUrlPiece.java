/*
 * Screen piece for editing the server base URL. initView fills a text field with
 * AppContext.urlConfig's current URL. On submit, the input is checked as an HTTP URL, normalised
 * to end with "/", stored into AppContext.urlConfig through a MemoryBaseUrlConfig working copy,
 * and applied to HttpTools. Cancel removes the piece without changing anything.
 */
package com.belvovio.smart_logistics.login.change_baseurl.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.syvotro.android.block.gui.GuiPiece;
import com.belvovio.smart_logistics.AppContext;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.login.change_baseurl.BaseUrlConfig;
import com.belvovio.smart_logistics.login.change_baseurl.MemoryBaseUrlConfig;
import com.belvovio.smart_logistics.util.ToastUtil;
import com.melvenex.http.all.singleton.HttpTools;

import okhttp3.HttpUrl;

public class ChangeBaseUrlPiece extends GuiPiece {


    private EditText et_change_baseurl_url;
    private TextView tv_change_baseurl_cancel;
    private TextView tv_change_baseurl_submit;

    private BaseUrlConfig baseUrlConfig;

    @Override
    public int layout() {
        return R.layout.change_baseurl_piece;
    }

    @Override
    public boolean back() {
        return false;
    }

    @Override
    public boolean isExclusive() {
        return false;
    }

    @Override
    public void onCreateView(ViewGroup rootView, Context context) {
        super.onCreateView(rootView, context);
        initView();
        initAction();
    }

    private void initView() {
        // Working copy seeded from the global config; it is only written back on a valid submit.
        baseUrlConfig = new MemoryBaseUrlConfig();
        baseUrlConfig.copyFrom(AppContext.urlConfig);

        et_change_baseurl_url = (EditText) findViewById(R.id.et_change_baseurl_url);
        tv_change_baseurl_cancel = (TextView) findViewById(R.id.tv_change_baseurl_cancel);
        tv_change_baseurl_submit = (TextView) findViewById(R.id.tv_change_baseurl_submit);

        et_change_baseurl_url.setText(AppContext.urlConfig.getUrl());
    }

    private void initAction() {
        tv_change_baseurl_cancel.setOnClickListener(v -> remove());

        tv_change_baseurl_submit.setOnClickListener(v -> {
            String data = et_change_baseurl_url.getText().toString();
            // An empty field shows a prompt toast and keeps the piece open.
            if (TextUtils.isEmpty(data)) {
                ToastUtil.showNormalToast(getContext(), "请输入域名");
            } else {
                // OkHttp's HttpUrl.parse returns null for text that is not a well-formed http or
                // https URL, for example "example.com" without a scheme, which triggers the error
                // toast.
                HttpUrl httpUrl = HttpUrl.parse(data);
                if (httpUrl != null) {
                    if (!data.endsWith("/")) {
                        data = data + "/";
                    }
                    baseUrlConfig.setUrl(data);

                    // Copying into the global config must happen before HttpTools reads it on the
                    // next line, otherwise the old URL would be applied.
                    AppContext.urlConfig.copyFrom(baseUrlConfig);

                    // Updates the shared HTTP client's base URL.
                    HttpTools.getInstance().setBaseUrl(AppContext.urlConfig.getUrl());
                    ToastUtil.showNormalToast(getContext(), "修改成功");
                    remove();

                } else {
                    ToastUtil.showNormalToast(getContext(), "输入的域名有误,请检查!");
                }
            }
        });

    }
}
