/*
 * Handles the set-password step of registration. When the next button is tapped, the password runs
 * through the validator chain. If every check passes, RegisterOneFragment is added to the
 * R.id.fragment container and the password is stored in RegisterActivity.registerPassword for the
 * final submission. CheckPasswordWatcher watches the confirmation field.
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

import com.yg994.delivery.R;
import com.yg994.delivery.activity.RegisterActivity;
import com.yg994.delivery.net.InputUtils;
import com.yg994.delivery.net.ToastHelper;
import com.yg994.delivery.validation.ValidatorChain;

import java.security.InvalidParameterException;

public class RegisterThreeFragment extends Fragment implements View.OnClickListener {
    private View rootView;
    private TextView titleView;
    TextView nextButton;
    private EditText passwordEdit;
    private EditText checkPasswordEdit;
    private FragmentManager fragmentManager;
    private RegisterOneFragment registerOneFragment;
    private ValidatorChain validator;
    private ToastHelper tipHelper;
    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;
    /**
     * Built at construction with this fragment, then attached to the confirmation field in
     * onCreateView.
     */
    private TextWatcher passwordWatcher = new CheckPasswordWatcher(this);

    /**
     * Also fetches the fragment manager and creates the validator and toast helper, so onClick
     * depends on this having run.
     */
    public void initViews(View rootView) {
        titleView = (TextView) getActivity().findViewById(R.id.name);
        nextButton = (TextView) rootView.findViewById(R.id.next);
        passwordEdit = (EditText) rootView.findViewById(R.id.password);
        checkPasswordEdit = (EditText) rootView.findViewById(R.id.check_password);
        fragmentManager = getFragmentManager();
        validator = new ValidatorChain();
        tipHelper = new ToastHelper(getContext());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.next:
                try {
                    // The checks run in order: no spaces, length 6 to 20, letters and digits,
                    // checkPassword, then equality with the confirmation field. If any step throws
                    // InvalidParameterException, the later steps, the transaction and the password
                    // save are all skipped, and the exception's message is toasted.
                    validator.init(InputUtils.getInputText(passwordEdit), getContext())
                            .checkNoSpaces()
                            .checkPasswordLength(6, 20)
                            .checkAlphanumeric()
                            .checkPassword()
                            .checkSame(InputUtils.getInputText(passwordEdit), InputUtils.getInputText(checkPasswordEdit));
                    // Uses add, not replace, so this fragment's view stays in the container
                    // beneath the next step.
                    fragmentManager
                            .beginTransaction()
                            .add(R.id.fragment, registerOneFragment)
                            .commit();
                    // RegisterOneFragment.submitRegistration reads this value later.
                    RegisterActivity.registerPassword = InputUtils.getInputText(passwordEdit);
                } catch (InvalidParameterException e) {
                    tipHelper.show(e.getMessage());
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefs = getActivity().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_change_three, container, false);
        initViews(rootView);
        titleView.setText("设置密码");
        nextButton.setOnClickListener(this);
        checkPasswordEdit.addTextChangedListener(passwordWatcher);
        // Created once and reused whenever the view is rebuilt.
        if (registerOneFragment == null) {
            registerOneFragment =  new RegisterOneFragment();
        }
        return rootView;
    }
}
