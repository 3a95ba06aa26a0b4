/*
 * First step of changing the account's phone number: it shows the number saved under "phone" in
 * the "userInfo" preferences, requests an SMS code for it and sends the typed code to the server
 * to be checked. A send-code click starts a SendCodeTimer on the button and posts the SMS request,
 * whose reply goes to ChangePhoneOneCodeCallback. A next click checks the code for spaces and
 * posts it for validation, with ChangePhoneOneCallback receiving the reply. Every request uses one
 * Volley queue that lives from onCreateView until onDestroyView. The views, the timer and the
 * queue are all set up in onCreateView before the view is returned, so they exist before any click
 * can arrive.
 */
package com.yg994.delivery.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.yg994.delivery.R;
import com.yg994.delivery.net.ApiRequest;
import com.yg994.delivery.net.InputUtils;
import com.yg994.delivery.net.SendCodeTimer;
import com.yg994.delivery.net.ToastHelper;
import com.yg994.delivery.validation.ValidatorChain;

import java.security.InvalidParameterException;
import java.util.Date;
import java.util.HashMap;

public class ChangePhoneOneFragment extends Fragment implements View.OnClickListener {
    private TextWatcher phoneWatcher = new PhoneOneTextWatcher(this);
    private TextView phoneView;
    private EditText securityCodeInput;
    private View rootView;
    private RequestQueue requestQueue;
    /**
     * Appended after the whole seconds left on the countdown button, e.g. 42 followed by this
     * unit.
     */
    private String timeUnit = "秒";
    private ValidatorChain validatorChain;
    FragmentManager fragmentManager;
    ChangePhoneTwoFragment nextFragment;
    TextView nextButton;
    TextView sendCodeButton;
    private SendCodeTimer countDownTimer;
    ToastHelper toaster;
    SharedPreferences.Editor editor;
    String phone;
    String lastResult;
    private SharedPreferences prefs;

    /**
     * Empty input passes checkNoSpaces because its pattern allows zero characters, so an empty
     * code is still sent; a code containing a space shows the validator's message and sends
     * nothing.
     */
    private void verifyCode() {
        String code = InputUtils.getInputText(securityCodeInput);
        try {
            validatorChain.init(code, getContext()).checkNoSpaces();
            sendValidateCode();
        } catch (InvalidParameterException e) {
            toaster.show(e.getMessage());
        }
    }

    /**
     * The current time goes along as epoch milliseconds under nowDate; type 14 is the same value
     * sendValidateCode sends for this step.
     */
    private void sendSmsCode() {
        Date date = new Date();
        HashMap params = ApiRequest.createBaseParams();
        // The number is read from the displayed view, which onCreateView filled from preferences.
        params.put("phone", phoneView.getText().toString());
        params.put("nowDate", String.valueOf(date.getTime()));
        params.put("type", "14");
        ApiRequest.sendRequest(requestQueue, "https://www.shop.example/api/message/sendMessageToDeliver.do", params,
                new ChangePhoneOneCodeCallback(this));
    }


    public void bindListeners() {
        nextButton.setOnClickListener(this);
        sendCodeButton.setOnClickListener(this);
        phoneView.addTextChangedListener(phoneWatcher);
    }

    public void initViews(View rootView) {
        nextButton = rootView.findViewById(R.id.next);
        sendCodeButton = rootView.findViewById(R.id.send_code);
        phoneView = rootView.findViewById(R.id.phone);
        securityCodeInput = rootView.findViewById(R.id.change_phone_security_codee);
        toaster = new ToastHelper(getActivity());
        validatorChain = new ValidatorChain();
    }

    /**
     * Must run after initViews, because the timer writes into sendCodeButton; it counts 60 seconds
     * in 1-second ticks, and an existing nextFragment is kept rather than replaced.
     */
    public void setupTimer() {
        if (nextFragment == null) {
            nextFragment = new ChangePhoneTwoFragment();
        }
        fragmentManager = getFragmentManager();
        countDownTimer = new SendCodeTimer(getActivity(), 60 * 1000, 1000, sendCodeButton);
        countDownTimer.setUnit(timeUnit);
        countDownTimer.setTextSize(16);
    }

    /**
     * Sends the displayed number and the typed code on top of the signed base parameters, with the
     * same type 14 as the SMS request.
     */
    public void sendValidateCode() {
        HashMap params = ApiRequest.createBaseParams();
        params.put("phone", phoneView.getText().toString());
        params.put("validateCode", securityCodeInput.getText().toString());
        params.put("type", "14");
        ApiRequest.sendRequest(requestQueue, "https://www.shop.example/api/message/sendValidateCodeToDeliver.do", params,
                new ChangePhoneOneCallback(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The timer starts before the request is queued, so the button stays blocked for the
            // full minute whether or not the SMS request succeeds; size 14 set here replaces the
            // 16 from setupTimer for this and every later countdown and resend label.
            case R.id.send_code:
                countDownTimer.setTextSize(14);
                countDownTimer.setUnit(timeUnit);
                countDownTimer.start();
                sendSmsCode();
                break;
            case R.id.next:
                verifyCode();

            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_chang_phone_one, container, false);
        initViews(rootView);
        setupTimer();
        bindListeners();
        prefs = getActivity().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        editor = prefs.edit();
        phone = prefs.getString("phone", "");
        // Runs after bindListeners, so phoneWatcher is also notified of the stored number; an
        // empty string is shown when none was saved.
        phoneView.setText(phone);
        // A new queue per view; onDestroyView stops its dispatchers, so queued requests are no
        // longer processed once the view is gone.
        requestQueue = Volley.newRequestQueue(getContext());
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        requestQueue.stop();
    }
}
