/*
 * On click, draws a fresh captcha bitmap from the AppSession singleton into the fragment's image
 * view. It then stores the session's code in ChangePwdOneFragment.captchaCode.
 */
package com.yg994.delivery.fragment;

import android.view.View;

import com.yg994.delivery.net.AppSession;

class ChangePwdCaptchaClickListener implements View.OnClickListener{
    final ChangePwdOneFragment fragment;

    ChangePwdCaptchaClickListener(ChangePwdOneFragment changePwdOneFragment) {
        fragment = changePwdOneFragment;
    }

    @Override
    public void onClick(View v) {
        fragment.captchaImage.setImageBitmap(AppSession.getInstance().createCaptchaBitmap());
        // The code is read after createCaptchaBitmap is called. captchaCode is static, so all
        // instances of ChangePwdOneFragment share it.
        ChangePwdOneFragment.captchaCode = AppSession.getInstance().getCaptchaCode();
    }
}
