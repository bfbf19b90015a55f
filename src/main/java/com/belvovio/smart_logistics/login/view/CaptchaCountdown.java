/*
 * Runs a countdown on a text view that acts as the verification-code button. Each tick blocks
 * clicks and shows the seconds left, and the finish handler restores the label and clickability.
 */
package com.belvovio.smart_logistics.login.view;

import android.os.CountDownTimer;
import android.widget.TextView;

public class CaptchaCountdown extends CountDownTimer {

    private TextView button;

    public CaptchaCountdown(TextView tv_verification, long millisInFuture, long countDownInterval) {
        super(millisInFuture,countDownInterval);
        this.button=tv_verification;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        this.button.setClickable(false);//设置不可点击
        // Integer division truncates, so 59900 ms left shows 59.
        this.button.setText("重新获取"+"("+millisUntilFinished / 1000+")");//设置倒计时时间
    }
    @Override
    public void onFinish() {
        this.button.setText("获取验证码");
        this.button.setClickable(true);//重新获得点击
    }
}
