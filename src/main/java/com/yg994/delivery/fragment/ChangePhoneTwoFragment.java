/*
 * Second step of changing the phone number: the user enters the new number, requests an SMS code
 * for it and confirms. A send-code click first requires a valid 11-digit mobile number, then
 * starts the countdown and posts an SMS request of type 12. A confirm click checks the code for
 * spaces and posts it for validation, recording the number as newPhone. changePhone then submits
 * the old number from the "userInfo" preferences, newPhone and the code, so it depends on
 * sendValidateCode having run first. Replies go to the ChangePhoneTwo callbacks, and the Volley
 * queue lives from onCreateView to onDestroyView.
 */
package com.yg994.delivery.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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

public class ChangePhoneTwoFragment extends Fragment implements View.OnClickListener {
    TextView firmButton;
    TextView sendCodeButton;
    private View rootView;
    private EditText phoneInput;
    private RequestQueue requestQueue;
    private String timeUnit = "秒";
    private ValidatorChain validatorChain;
    private EditText securityCodeInput;
    ToastHelper toaster;
    SharedPreferences.Editor editor;
    private SendCodeTimer countDownTimer;
    /**
     * Set only by sendValidateCode, null before that; it keeps the number that was sent for
     * validation even if the field is edited afterwards.
     */
    String newPhone;
    /**
     * Read from preferences in onCreateView; an empty string if no number was saved.
     */
    private String oldPhone;
    private SharedPreferences prefs;
    private TextWatcher phoneWatcher = new PhoneTwoTextWatcher(this);
    String lastResult;

    /**
     * An empty code passes checkNoSpaces, since that pattern allows zero characters, and is sent;
     * one with a space only shows the validator's message.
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
     * nowDate carries the current time in epoch milliseconds; type 12 matches the value used by
     * the validation and change requests of this step.
     */
    private void sendSmsCode() {
        Date date = new Date();
        HashMap params = ApiRequest.createBaseParams();
        params.put("phone", phoneInput.getText().toString());
        params.put("nowDate", String.valueOf(date.getTime()));
        params.put("type", "12");
        ApiRequest.sendRequest(requestQueue, "https://www.shop.example/api/message/sendMessageToDeliver.do", params,
                new ChangePhoneTwoCodeCallback(this));
    }

    public void bindListeners() {
        firmButton.setOnClickListener(this);
        sendCodeButton.setOnClickListener(this);
        phoneInput.addTextChangedListener(phoneWatcher);
    }

    public void initViews(View rootView) {
        firmButton = rootView.findViewById(R.id.firm);
        sendCodeButton = rootView.findViewById(R.id.send_code);
        phoneInput = rootView.findViewById(R.id.phone);
        securityCodeInput = rootView.findViewById(R.id.change_phone_security_codee);
        validatorChain = new ValidatorChain();
        toaster = new ToastHelper(getContext());
    }

    public void sendValidateCode() {
        HashMap params = ApiRequest.createBaseParams();
        // The number is captured at validation time so that changePhone submits the same number
        // the code was checked against.
        newPhone = phoneInput.getText().toString();
        params.put("phone", newPhone);
        params.put("validateCode", securityCodeInput.getText().toString());
        params.put("type", "12");
        ApiRequest.sendRequest(requestQueue, "https://www.shop.example/api/message/sendValidateCodeToDeliver.do", params,
                new ChangePhoneTwoVerifyCallback(this));
    }

    /**
     * Closes the whole host activity, not just this fragment; the view argument is not read.
     */
    public void back(View view) {
        getActivity().finish();
    }

    /**
     * The code is read from the field again at this point, so an edit made after validation
     * changes what is submitted; oldPhone is empty if preferences held no number.
     */
    public void changePhone() {
        HashMap params = ApiRequest.createBaseParams();
        params.put("oldPhone", oldPhone);
        params.put("newPhone", newPhone);
        params.put("validateCode", securityCodeInput.getText().toString());
        params.put("type", "12");
        ApiRequest.sendRequest(requestQueue, "https://backend.example/api/deliver/changeDeliverTelPhone.do", params,
                new ChangePhoneTwoSubmitCallback(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.firm:
                verifyCode();
                break;
            case R.id.send_code:
                // A badly formed number, e.g. 12800000000 whose second digit is below 3, shows the
                // validator's message and neither starts the timer nor sends anything; otherwise
                // the timer starts before the request, blocking the button for the full minute
                // either way.
                try {
                    validatorChain.init(InputUtils.getInputText(phoneInput), getContext()).checkPhone();
                    countDownTimer.start();
                    sendSmsCode();
                } catch (InvalidParameterException e) {
                    toaster.show(e.getMessage());
                }
                break;
            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_change_phone_two, container, false);
        initViews(rootView);
        bindListeners();
        prefs = getActivity().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        editor = prefs.edit();
        // Created after initViews because it updates sendCodeButton; the unit and size set here
        // are kept for every later countdown.
        countDownTimer = new SendCodeTimer(getActivity(), 60 * 1000, 1000, sendCodeButton);
        countDownTimer.setUnit(timeUnit);
        countDownTimer.setTextSize(16);
        oldPhone = prefs.getString("phone", "");
        // A fresh queue per view, stopped in onDestroyView so queued requests are not processed
        // after the view is gone.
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
