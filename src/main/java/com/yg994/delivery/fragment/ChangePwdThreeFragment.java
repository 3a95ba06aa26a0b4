/*
 * Final step of changing the password: the user types a new password twice, and it is posted
 * together with the phone number passed in the fragment arguments. A next click runs
 * submitPassword, which validates through a ValidatorChain and calls changePassword only if every
 * check passes. The reply goes to ChangePwdThreeListener. The Volley queue exists from
 * onCreateView until onDestroyView.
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
import com.yg994.delivery.net.InputUtils;
import com.yg994.delivery.net.ToastHelper;
import com.yg994.delivery.validation.ValidatorChain;

import java.security.InvalidParameterException;
import java.util.HashMap;

public class ChangePwdThreeFragment extends Fragment implements View.OnClickListener {
    private View rootView;
    private TextWatcher passwordWatcher = new ChangePwdThreeTextWatcher(this);
    TextView nextButton;
    private EditText passwordInput;
    EditText checkPasswordInput;
    private TextView title;
    ValidatorChain validatorChain;
    ToastHelper toaster;
    /**
     * Assigned before validation runs, so it holds the last typed password even when a check
     * failed.
     */
    String newPwd;
    private String phone;
    private RequestQueue requestQueue;
    String lastResult;
    private FragmentManager fragmentManager;

    public void bindListeners() {
        nextButton.setOnClickListener(this);
        // Only the confirmation field is watched.
        checkPasswordInput.addTextChangedListener(passwordWatcher);
    }

    public void initViews(View rootView) {
        title = getActivity().findViewById(R.id.name);
        nextButton = rootView.findViewById(R.id.next);
        passwordInput = rootView.findViewById(R.id.password);
        checkPasswordInput = rootView.findViewById(R.id.check_password);
        fragmentManager = getFragmentManager();
        validatorChain = new ValidatorChain();
        toaster = new ToastHelper(getContext());
    }

    public void submitPassword() {
        try {
            String password = newPwd = InputUtils.getInputText(passwordInput);
            String confirmation = InputUtils.getInputText(checkPasswordInput);
            // Checks run in order and the first failure throws: no whitespace, only letters,
            // digits or underscore, 6 to 20 letters and digits mixing both kinds, equal to the
            // confirmation, then length 6 to 20. E.g. abc123 passes, 123456 fails the mixing rule,
            // and abc_123 passes the second check but fails the third.
            validatorChain.init(password, getContext()).checkNoSpaces().
                    checkAlphanumeric().checkPassword()
                    .checkSame(password, confirmation).checkPasswordLength(6, 20);
            changePassword();
        } catch (InvalidParameterException e) {
            toaster.show(e.getMessage());
        }
    }

    /**
     * phone is null here when the fragment was created without arguments.
     */
    public void changePassword() {
        HashMap params = ApiRequest.createBaseParams();
        params.put("phone", phone);
        params.put("newPwd", newPwd);
        ApiRequest.sendRequest(requestQueue,
                "https://backend.example/api/deliver/changeDeliverPwd.do", params, new ChangePwdThreeListener(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.next:
                submitPassword();
                break;
            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_change_three, container, false);
        initViews(rootView);
        title.setText("设置密码");
        // The phone number is expected under the key "phone"; without arguments it stays null.
        Bundle bundle = getArguments();
        if (bundle != null) {
            phone = (String) bundle.get("phone");
        }
        bindListeners();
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
