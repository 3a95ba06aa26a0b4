/*
 * Runs the code-check step of a password change. The phone number arrives in the fragment
 * arguments, the send button asks the server to text a code to it, and the next button posts the
 * phone and the typed code back for checking. Replies, send-button clicks and phone edits are
 * handled by separate listener classes that receive this fragment, and the package-visible fields
 * such as the timer, validator, toast helper and next fragment are open to them. onCreateView must
 * run initViews before bindListeners, because the listeners attach to views that initViews looks
 * up.
 */
package com.yg994.delivery.fragment;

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

public class ChangePwdTwoFragment extends Fragment implements View.OnClickListener {
    FragmentManager fragmentManager;
    private View rootView;
    private TextView titleView;
    ChangePwdThreeFragment nextFragment;
    TextView nextButton;
    EditText phoneEdit;
    TextView sendPhoneButton;
    String lastResult;
    SendCodeTimer countDownTimer;
    ValidatorChain validator;
    ToastHelper tipHelper;
    private EditText codeEdit;
    private RequestQueue requestQueue;
    String secondUnit = "秒";
    /**
     * Built when the fragment is constructed, before any view exists; bindListeners attaches it to
     * phoneEdit.
     */
    private TextWatcher phoneWatcher = new ChangePwdPhoneWatcher(this);

    private void bindListeners() {
        nextButton.setOnClickListener(this);
        sendPhoneButton.setOnClickListener(new SendCodeClickListener(this));
        phoneEdit.addTextChangedListener(phoneWatcher);
    }

    /**
     * Adds the phone as typed, the current time in epoch milliseconds as nowDate and type "13" to
     * the base parameters. ChangePwdSendCodeListener handles the reply.
     */
    final void sendSmsCode() {
        Date date = new Date();
        HashMap params = ApiRequest.createBaseParams();
        params.put("phone", phoneEdit.getText().toString());
        params.put("nowDate", String.valueOf(date.getTime()));
        params.put("type", "13");
        ApiRequest.sendRequest(
                requestQueue,
                "https://www.delivery-service.example/app/message/sendMessageToDeliver.do",
                params, new ChangePwdSendCodeListener(this)
        );
    }

    /**
     * Posts the phone, the entered code and the same type "13" that sendSmsCode uses;
     * ChangePwdVerifyListener handles the reply.
     */
    public void verifyCode() {
        HashMap params = ApiRequest.createBaseParams();
        params.put("phone", phoneEdit.getText().toString());
        params.put("validateCode", codeEdit.getText().toString());
        params.put("type", "13");
        ApiRequest.sendRequest(
                requestQueue,
                "https://www.delivery-service.example/app/message/sendValidateCodeToDeliver.do",
                params, new ChangePwdVerifyListener(this)
        );
    }

    public void initViews(View rootView) {
        codeEdit = (EditText) rootView.findViewById(R.id.security_code_text);
        // The title view is looked up in the hosting activity's layout, not in this fragment's
        // view.
        titleView = (TextView) getActivity().findViewById(R.id.name);
        nextButton = (TextView) rootView.findViewById(R.id.next);
        phoneEdit = (EditText) rootView.findViewById(R.id.phone);
        sendPhoneButton = (TextView) rootView.findViewById(R.id.send_phone);
        tipHelper = new ToastHelper(getContext());
        // Counts down 60000 ms in 1000 ms ticks, which gives 60 ticks, and is handed the send
        // button.
        countDownTimer = new SendCodeTimer(getActivity(), 60000L, 1000L, sendPhoneButton);
        validator = new ValidatorChain();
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
        rootView = inflater.inflate(R.layout.fragment_change_two, container, false);
        initViews(rootView);
        fragmentManager = getFragmentManager();
        bindListeners();
        // getArguments() must be non-null here, so the fragment has to be created with a Bundle
        // that holds the phone.
        phoneEdit.setText(getArguments().getString("phone"));
        titleView.setText("安全验证");
        // Created after bindListeners; its requests only start from user actions once the view is
        // shown.
        requestQueue = Volley.newRequestQueue(getContext());
        // Keeps the next-step fragment across view recreations, so it is built once per instance.
        if (nextFragment == null) {
            nextFragment = new ChangePwdThreeFragment();
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops this view's queue; the next onCreateView builds a new one.
        requestQueue.stop();
    }
}
