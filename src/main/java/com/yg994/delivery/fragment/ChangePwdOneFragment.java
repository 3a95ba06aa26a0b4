/*
 * First step of changing the password: the user enters a phone number and the captcha shown in an
 * image, and on success the next step's fragment is shown with that number. onCreateView takes the
 * captcha bitmap and its code from the AppSession singleton and keeps the code in a static field.
 * A next click checks the number's format, compares the typed captcha lowercased, and adds
 * ChangePwdTwoFragment into the R.id.fragment container. No network request is made here.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.yg994.delivery.R;
import com.yg994.delivery.net.AppSession;
import com.yg994.delivery.net.InputUtils;
import com.yg994.delivery.net.ToastHelper;
import com.yg994.delivery.validation.ValidatorChain;

import java.security.InvalidParameterException;

public class ChangePwdOneFragment extends Fragment implements View.OnClickListener {
    private View rootView;
    private TextView title;
    private TextWatcher phoneWatcher = new PwdOnePhoneWatcher(this);
    private EditText phoneInput;
    TextView nextButton;
    ImageView captchaImage;
    /**
     * Static, so it is shared by every instance and replaced whenever any instance creates its
     * view; the typed text is lowercased before comparing, so a stored code holding capital
     * letters can never match.
     */
    static String captchaCode;
    private TextView changeButton;
    private EditText captchaInput;
    private ValidatorChain validatorChain;
    private ToastHelper toaster;
    private FragmentManager fragmentManager;
    private ChangePwdTwoFragment nextFragment;

    private void bindListeners() {
        nextButton.setOnClickListener(this);
        phoneInput.addTextChangedListener(phoneWatcher);
        changeButton.setOnClickListener(new ChangePwdCaptchaClickListener(this));
    }

    public void initViews(View rootView) {
        // Looked up in the host activity's layout rather than this fragment's, so setting it
        // changes the activity's header.
        title = getActivity().findViewById(R.id.name);
        phoneInput = rootView.findViewById(R.id.phone);
        nextButton = rootView.findViewById(R.id.next);
        captchaImage = rootView.findViewById(R.id.security_code_img);
        changeButton = rootView.findViewById(R.id.change);
        captchaInput = rootView.findViewById(R.id.security_code_text);
        validatorChain = new ValidatorChain();
        toaster = new ToastHelper(getContext());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.next:
                try {
                    // The number must contain no whitespace and fit the mobile pattern, e.g.
                    // 13912345678; either failure throws before the captcha is compared.
                    validatorChain.init(phoneInput.getText().toString(), getContext()).checkNoSpaces().checkPhone();
                    String captchaInputCode = InputUtils.getInputText(captchaInput).toLowerCase();
                    if (captchaCode.equals(captchaInputCode)) {
                        // Created once and reused on later clicks, each time with a fresh bundle
                        // carrying the current number.
                        if (nextFragment == null) {
                            nextFragment = new ChangePwdTwoFragment();
                        }
                        Bundle bundle = new Bundle();
                        bundle.putString("phone", phoneInput.getText().toString());
                        nextFragment.setArguments(bundle);
                        // add rather than replace, so this fragment stays underneath the new one
                        // in the same container; the transaction is not put on the back stack.
                        fragmentManager
                                .beginTransaction()
                                .add(R.id.fragment, nextFragment)
                                .commit();
                    } else {
                        toaster.show("验证码输入错误");
                    }
                } catch (InvalidParameterException e) {
                    toaster.show(e.getMessage());
                }
            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_change_one, container, false);
        // Taken before initViews so it is set by the time any click reaches onClick.
        fragmentManager = getFragmentManager();
        initViews(rootView);
        bindListeners();
        title.setText("修改密码");
        // Image and code both come from the shared AppSession; the code read here is what onClick
        // compares the typed captcha against.
        captchaImage.setImageBitmap(AppSession.getInstance().createCaptchaBitmap());
        captchaCode = AppSession.getInstance().getCaptchaCode();
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
