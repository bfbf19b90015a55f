/*
 * Shows a privacy-consent screen where a checkbox enables the agree button, and two tappable links
 * open the privacy policy and the user agreement in WebViewActivity. Consent is stored through the
 * AppConfig singleton. On every launch, onCreate checks that stored flag: if consent was given
 * before, it goes straight to MainActivity and finishes; otherwise it reveals the layout. Agreeing
 * records consent and moves on to MainActivity, while disagreeing just finishes the activity.
 */
package com.belvovio.smart_logistics;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.belvovio.smart_logistics.config.AppConfig;
import com.belvovio.smart_logistics.webview.ui.WebViewActivity;

public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // Must run before isAuthPrivacyPolicy and authPrivacyPolicy below read or write the
        // singleton.
        AppConfig.getInstance().init(this);

        ConstraintLayout layout = findViewById(R.id.activity_splash_layout);
        TextView tip = findViewById(R.id.tv_privacy_tip);
        Button agree = findViewById(R.id.piece_auth_privacy_policy_agree);
        Button disagree = findViewById(R.id.piece_auth_privacy_policy_disagree);
        CheckBox check = findViewById(R.id.privacy_policy_check);
        // Agree tracks every checkbox change, so consent can only be given while the box is
        // ticked.
        check.setOnCheckedChangeListener((buttonView, isChecked) -> agree.setEnabled(isChecked));

        String text = "阅读并同意《隐私政策》和《用户协议》";
        SpannableString str = new SpannableString(text);
        // In this 18-character text, index 5 is the first 《 and index 10 its closing 》, so the
        // exclusive end of 11 covers exactly the first bracketed title.
        str.setSpan(new ClickableSpan() {

            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent(SplashActivity.this, WebViewActivity.class);
                intent.putExtra("title", "隐私政策");
                intent.putExtra("url", "http://demo.logistics.example/privacy.html");
                startActivity(intent);
            }

            @SuppressLint("ResourceAsColor")
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Link text takes the primary colour with no underline, replacing the default link
                // look.
                ds.setColor(getResources().getColor(R.color.colorPrimary));
                ds.setUnderlineText(false);
            }
        }, 5, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Indices 12 to 17 hold the second bracketed title, so 12 to 18 (end exclusive) marks it.
        str.setSpan(new ClickableSpan() {

            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent(SplashActivity.this, WebViewActivity.class);
                intent.putExtra("title", "用户协议");
                intent.putExtra("url", "http://demo.logistics.example/user.html");
                startActivity(intent);
            }

            @SuppressLint("ResourceAsColor")
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.colorPrimary));
                ds.setUnderlineText(false);
            }
        }, 12, 18, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the ClickableSpans get no taps; the transparent highlight
        // hides the tap background.
        tip.setMovementMethod(LinkMovementMethod.getInstance());
        tip.setText(str);
        tip.setHighlightColor(Color.TRANSPARENT);

        agree.setOnClickListener(v -> {
            // Persisting consent makes the check at the end of onCreate skip this screen on later
            // launches.
            AppConfig.getInstance().authPrivacyPolicy(true);
            Intent intent = new Intent(SplashActivity.this, MainActivity.class);
            startActivity(intent);
            finish();
        });

        disagree.setOnClickListener(v -> finish());

        // The layout is revealed only when consent is missing; otherwise the user never sees this
        // screen.
        if (AppConfig.getInstance().isAuthPrivacyPolicy()) {
            Intent intent = new Intent(SplashActivity.this, MainActivity.class);
            startActivity(intent);
            finish();
        } else {
            layout.setVisibility(View.VISIBLE);
        }
    }
}
