/*
 * Runs the phone-check step of registration on the same layout that ChangePwdTwoFragment uses.
 * Send-button clicks, phone edits and code edits go to separate listener classes that receive this
 * fragment. sendSmsCode and verifyCode post with type "11", and checkPhoneExists asks the server
 * about the phone alone. Replies go to RegisterTwoMessageCallback, RegisterVerifyListener and
 * RegisterTwoCallback. initViews must run before bindListeners, and since it also builds the
 * request queue, the queue exists before any listener can fire.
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
import com.yg994.delivery.net.SendCodeTimer;
import com.yg994.delivery.net.ToastHelper;
import com.yg994.delivery.validation.ValidatorChain;

import java.util.Date;
import java.util.HashMap;

public class RegisterTwoFragment extends Fragment implements View.OnClickListener {
    FragmentManager fragmentManager;
    private View rootView;
    private TextView titleView;
    RegisterThreeFragment registerThreeFragment;
    EditText phoneEdit;
    TextView nextButton;
    TextView sendPhoneButton;
    String lastResult;
    SendCodeTimer countDownTimer;
    ValidatorChain validator;
    ToastHelper tipHelper;
    private EditText codeEdit;
    private RequestQueue requestQueue;
    private SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    String secondUnit = "秒";
    /**
     * Package-visible, unlike codeWatcher; both are built at construction with this fragment.
     */
    TextWatcher phoneWatcher = new RegisterPhoneWatcher(this);
    private TextWatcher codeWatcher = new RegisterCodeWatcher(this);

    /**
     * Sends the phone, the current epoch milliseconds as nowDate and type "11".
     */
    final void sendSmsCode() {
        Date date = new Date();
        HashMap params = ApiRequest.createBaseParams();
        params.put("phone", phoneEdit.getText().toString());
        params.put("nowDate", String.valueOf(date.getTime()));
        params.put("type", "11");
        ApiRequest.sendRequest(
                requestQueue,
                "https://www.delivery-service.example/app/message/sendMessageToDeliver.do",
                params, new RegisterTwoMessageCallback(this)
        );
    }

    /**
     * Requires initViews to have run, because every view touched here is looked up there.
     */
    public void bindListeners() {
        nextButton.setOnClickListener(this);
        sendPhoneButton.setOnClickListener(new RegisterTwoClickListener(this));
        phoneEdit.addTextChangedListener(phoneWatcher);
        codeEdit.addTextChangedListener(codeWatcher);
    }

    public void initViews(View rootView) {
        titleView = (TextView) getActivity().findViewById(R.id.name);
        nextButton = (TextView) rootView.findViewById(R.id.next);
        phoneEdit = (EditText) rootView.findViewById(R.id.phone);
        codeEdit = (EditText) rootView.findViewById(R.id.security_code_text);
        sendPhoneButton = (TextView) rootView.findViewById(R.id.send_phone);
        // 60000 ms in 1000 ms ticks gives a 60-step countdown on the send button.
        countDownTimer = new SendCodeTimer(getActivity(), 60000L, 1000L, sendPhoneButton);
        validator = new ValidatorChain();
        tipHelper = new ToastHelper(getContext());
        // Uses the activity as context and is created once per view; onDestroyView stops it.
        requestQueue = Volley.newRequestQueue(getActivity());
    }

    /**
     * Posts the phone, the typed code and the same type "11" as sendSmsCode; the next button
     * triggers it.
     */
    public void verifyCode() {
        HashMap params = ApiRequest.createBaseParams();
        params.put("phone", phoneEdit.getText().toString());
        params.put("validateCode", codeEdit.getText().toString());
        params.put("type", "11");
        ApiRequest.sendRequest(
                requestQueue,
                "https://www.delivery-service.example/app/message/sendValidateCodeToDeliver.do",
                params, new RegisterVerifyListener(this)
        );
    }

    /**
     * Sends only the base parameters and the phone, with no type value.
     */
    public void checkPhoneExists() {
        HashMap params = ApiRequest.createBaseParams();
        params.put("phone", phoneEdit.getText().toString());
        ApiRequest.sendRequest(
                requestQueue,
                "https://admin.delivery-service.example/app/deliver/checkUserExistOrNot.do",
                params, new RegisterTwoCallback(this)
        );
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.next:
                verifyCode();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses the password-change layout, so the ids that initViews looks up match it.
        rootView = inflater.inflate(R.layout.fragment_change_two, container, false);
        initViews(rootView);
        fragmentManager = getFragmentManager();
        titleView.setText("注册账号");
        bindListeners();
        prefs = getActivity().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        // Created once per instance and kept across view recreations.
        if (registerThreeFragment == null) {
          registerThreeFragment = new RegisterThreeFragment();
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        requestQueue.stop();
    }
}
