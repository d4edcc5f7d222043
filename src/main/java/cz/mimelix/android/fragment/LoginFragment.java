/*
 * Runs the login screen in one of three modes and returns a result to the launching activity on
 * success. The radio buttons and the check box call setMode, which stores loginMode and shows only
 * the inputs that mode needs. submit validates the email, fills a LoginWrapper from the inputs and
 * calls the matching login endpoint. A 200 answer stores the Authorization header as session id,
 * posts events through onLoggedIn and finishes the activity in onLoginSuccess. Failures go to
 * handleLoginError, which picks a dialog message from the HTTP status, the body code and the mode
 * captured when submit ran.
 */
package cz.mimelix.android.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import cz.mimelix.android.R;
import cz.mimelix.android.api.Api;
import cz.mimelix.android.api.entity.LoginWrapper;
import cz.mimelix.android.core.App;
import cz.mimelix.android.core.BaseFragment;
import cz.mimelix.android.event.LoggedInEvent;
import cz.mimelix.android.event.MessageDownloadedEvent;
import cz.mimelix.android.util.FormatUtils;
import cz.mimelix.android.util.HashUtils;
import cz.mimelix.android.util.IntentUtils;
import cz.mimelix.android.view.LabeledInputView;

import eu.inmite.android.lib.dialogs.SimpleDialogFragment;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Header;
import retrofit.client.Response;

public class LoginFragment extends BaseFragment {

    //    login mode (1 = customer account number, 2 = customer account with password, 3 = no customer account)
    int loginMode = 1;

    /**
     * The view fields are package-private because LoginFragment$$ViewInjector assigns them from
     * the layout and nulls them on reset.
     */
    RadioButton customerRadio;

    RadioButton noCustomerRadio;

    CheckBox myYelloCheckBox;

    TextView noCustomerText;

    TextView loginButton;

    TextView forgotLoginText;

    LabeledInputView emailInput;

    LabeledInputView customerAccountNoInput;

    LabeledInputView nicknameInput;

    LabeledInputView passwordInput;

    /**
     * The Bundle is empty, and nothing in this class reads it.
     */
    public static Fragment newInstance() {
        Fragment fragment = new LoginFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_login;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        //  set fonts
        Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "YelloDINReg.ttf");
        // Only the two radio buttons get the asset typeface, and the font is loaded from assets on
        // every onViewCreated.
        customerRadio.setTypeface(typeface);
        noCustomerRadio.setTypeface(typeface);

        //  set listeners

        nicknameInput.setOnEditTextListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only ACTION_DOWN triggers, so one Enter press submits once rather than on both
                // down and up. Returning true consumes the key; returning false lets other keys
                // through.
                if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
                    submit();
                    return true;
                }
                return false;
            }
        });

        // setMode keeps the radios exclusive: checking one calls setMode, which unchecks the
        // other. Unchecking events are ignored here.
        customerRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    setMode(1);
                }
            }
        });

        noCustomerRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    setMode(3);
                }
            }
        });

        forgotLoginText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands a fixed web address to IntentUtils.openUrl.
                IntentUtils.openUrl(getActivity(), "http://active.company.example/active-api/rest/1.0/users/sendverification.jsp");
            }
        });

        // Unchecking returns to the mode of the radio that is currently checked. For example, with
        // the customer radio on, clearing the box gives setMode(1); with it off, clearing gives
        // setMode(3).
        myYelloCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    setMode(2);
                } else {
                    if (customerRadio.isChecked()) {
                        setMode(1);
                    } else {
                        setMode(3);
                    }
                }
            }
        });

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });

        // Runs after every listener is set, so turning the radio on lets its listener apply
        // setMode(1) and lay out the initial form. If the radio is already checked, no change
        // event fires.
        customerRadio.setChecked(true);
    }

    /**
     * The button is disabled and the spinner shown before validation. When validateEmail rejects
     * the email it resets both itself, so the cases below just skip the request.
     */
    final void submit() {
        setLoginInProgress(true);
        final LoginWrapper loginWrapper = new LoginWrapper();

        getActivity().setProgressBarIndeterminateVisibility(true);

        // The request's mode, which the user may change while it is pending.
        final int mode = loginMode;
        switch (loginMode) {
            case 1:

                // Mode 1 sends the account number, the nickname and the lowercased email. The
                // email is lowercased both for the check and for the request, while the nickname
                // goes as typed.
                if (validateEmail(emailInput.getEditTextValue().toLowerCase())) {
                    loginWrapper.setCustomerAccountNumber(customerAccountNoInput.getEditTextValue());
                    loginWrapper.setNick(nicknameInput.getEditTextValue());
                    loginWrapper.setEmail(emailInput.getEditTextValue().toLowerCase());

                    Api.getLoginApi().loginNoMyYello(loginWrapper, new Callback<LoginWrapper>() {
                        @Override
                        public void success(LoginWrapper loginWrapper, Response response) {
                            // A callback that arrives after the fragment was removed returns here,
                            // before any getActivity() use.
                            if (!isAdded()) return;
                            // Headers are read before the status check. The value of the header
                            // named exactly "Authorization" (case-sensitive) becomes the session
                            // id; with several such headers the last one wins, and with none the
                            // stored id is unchanged.
                            if (response.getHeaders() != null) {
                                for (Header header : response.getHeaders()) {
                                    if (header.getName() != null) {
                                        if (header.getName().equals("Authorization")) {
                                            preferences.setSessionId(header.getValue());
                                        }
                                    }
                                }
                            }

                            // onLoggedIn must run before onLoginSuccess, which finishes the
                            // activity. Any status other than 200 only hides the spinner below.
                            if (response.getStatus() == 200) {
                                onLoggedIn(loginWrapper.getCustomerNo());
                                onLoginSuccess();
                            }
                            getActivity().setProgressBarIndeterminateVisibility(false);
                        }

                        @Override
                        public void failure(RetrofitError retrofitError) {
                            handleLoginError(retrofitError, mode);
                        }
                    });
                }
                break;
            case 2:
                // Mode 2 sends the email, the nickname and HashUtils.md5 of the password as typed,
                // not lowercased, although the validity check is given the lowercased text.
                if (validateEmail(emailInput.getEditTextValue().toLowerCase())) {
                    if (isPasswordValid(passwordInput.getEditTextValue().toLowerCase())) {
                        loginWrapper.setEmail(emailInput.getEditTextValue().toLowerCase());
                        loginWrapper.setNick(nicknameInput.getEditTextValue());
                        loginWrapper.setPassword(HashUtils.md5(passwordInput.getEditTextValue()));

                        // Same success and failure handling as mode 1, sent to loginMyYello.
                        Api.getLoginApi().loginMyYello(loginWrapper, new Callback<LoginWrapper>() {
                            @Override
                            public void success(LoginWrapper loginWrapper, Response response) {
                                if (!isAdded()) return;
                                if (response.getHeaders() != null) {
                                    for (Header header : response.getHeaders()) {
                                        if (header.getName() != null) {
                                            if (header.getName().equals("Authorization")) {
                                                preferences.setSessionId(header.getValue());
                                            }
                                        }
                                    }
                                }

                                if (response.getStatus() == 200) {
                                    onLoggedIn(loginWrapper.getCustomerNo());
                                    onLoginSuccess();
                                }
                                getActivity().setProgressBarIndeterminateVisibility(false);
                            }

                            @Override
                            public void failure(RetrofitError retrofitError) {
                                handleLoginError(retrofitError, mode);
                            }
                        });
                    }

                }
                break;
            case 3:
                if (!validateEmail(emailInput.getEditTextValue().toLowerCase())) {
                    getActivity().setProgressBarIndeterminateVisibility(false);
                } else {
                    if (isPasswordValid(passwordInput.getEditTextValue().toLowerCase())) {
                        // An empty email or password resets the button and spinner, and the break
                        // leaves the whole switch, so no request is sent.
                        if (emailInput.getEditTextValue().length() > 0 && passwordInput.getEditTextValue().length() > 0) {
                            loginWrapper.setEmail(emailInput.getEditTextValue().toLowerCase());
                            loginWrapper.setNick(nicknameInput.getEditTextValue());
                            loginWrapper.setPassword(HashUtils.md5(passwordInput.getEditTextValue()));
                        } else {
                            getActivity().setProgressBarIndeterminateVisibility(false);
                            setLoginInProgress(false);
                            break;
                        }
                        // Same callback handling as the other modes, sent to loginNonCustomer.
                        Api.getLoginApi().loginNonCustomer(loginWrapper, new Callback<LoginWrapper>() {
                            @Override
                            public void success(LoginWrapper loginWrapper, Response response) {
                                if (!isAdded()) return;
                                if (response.getHeaders() != null) {
                                    for (Header header : response.getHeaders()) {
                                        if (header.getName() != null) {
                                            if (header.getName().equals("Authorization")) {
                                                preferences.setSessionId(header.getValue());
                                            }
                                        }
                                    }
                                }

                                if (response.getStatus() == 200) {
                                    onLoggedIn(loginWrapper.getCustomerNo());
                                    onLoginSuccess();
                                }
                                getActivity().setProgressBarIndeterminateVisibility(false);
                            }

                            @Override
                            public void failure(RetrofitError retrofitError) {
                                handleLoginError(retrofitError, mode);
                            }
                        });
                    }
                }
                break;
        }
    }

    private boolean isPasswordValid(String password) {
        //TODO check password validity
        return true;
    }

    /**
     * Changes the label and the enabled state together, so a disabled button always shows the
     * in-progress text.
     */
    private void setLoginInProgress(boolean isInProgress) {
        if (isInProgress) {
            loginButton.setText(getString(R.string.login_in_progress));
            loginButton.setEnabled(false);
        } else {
            loginButton.setText(getString(R.string.login_button));
            loginButton.setEnabled(true);
        }
    }

    /**
     * Returns true for a valid address. Otherwise it resets the spinner and button, shows an error
     * dialog targeted at this fragment and returns false, and callers then skip the request.
     */
    private boolean validateEmail(String email) {
        if (FormatUtils.isValidEmail(email))
            return true;
        getActivity().setProgressBarIndeterminateVisibility(false);
        setLoginInProgress(false);
        SimpleDialogFragment.createBuilder(getActivity(), getFragmentManager())
                .setTitle(R.string.dialog_title)
                .setTargetFragment(this, 0)
                .setMessage(getString(R.string.login_error_invalid_email))
                .setPositiveButtonText(R.string.dialog_ok)
                .show();
        return false;
    }

    /**
     * Copies the int extra "selected_section" from the activity's launching intent into the
     * result. If that intent has no extras or lacks the key, the chain throws
     * NullPointerException, which is swallowed, and the result carries no section.
     */
    final void onLoginSuccess() {
        Intent intent = new Intent();

        try {
            intent.putExtra("selected_section",
                    ((Integer) getActivity().getIntent().getExtras().get("selected_section")).intValue());
        } catch (NullPointerException ignored) {
        }

        // An activity embedded in a parent sets RESULT_OK on that parent instead of on itself.
        if (getActivity().getParent() == null) {
            getActivity().setResult(Activity.RESULT_OK, intent);
        } else {
            getActivity().getParent().setResult(Activity.RESULT_OK, intent);
        }

        Toast.makeText(getActivity(), getString(R.string.login_success), Toast.LENGTH_SHORT).show();
        getActivity().finish();
    }

    /**
     * Called from each failure callback with the mode captured when submit ran.
     */
    final void handleLoginError(RetrofitError error, int mode) {
        // An answer that comes after the screen was left is dropped.
        if (!isAdded()) return;

        setLoginInProgress(false);
        getActivity().setProgressBarIndeterminateVisibility(false);

        int errorMessage;

        // Example: a 401 whose body has code 1 after a mode 2 submit shows the account-password
        // message, even if the user has since switched to mode 3. A 401 with no body or with an
        // unknown code falls back to the account message.
        if (error.getResponse() != null && error.getResponse().getStatus() == 401) {

            Log.d("ERROR", "ERROR LOGIN " + error.isNetworkError() + " " + error.getResponse().getStatus());
            LoginWrapper body = (LoginWrapper) error.getBodyAs(LoginWrapper.class);

            if (body == null) {
                errorMessage = R.string.login_error_account;
            } else if (body.getCode() == 1) {
                switch (mode) {
                    case 1:
                        errorMessage = R.string.login_error_account;
                        break;
                    case 2:
                        errorMessage = R.string.login_error_account_password;
                        break;
                    case 3:
                        errorMessage = R.string.login_error_password;
                        break;
                    default:
                        errorMessage = R.string.login_error_account;
                }
            } else if (body.getCode() == 2) {
                errorMessage = R.string.login_error_not_verified;
            } else if (body.getCode() == 3) {
                errorMessage = R.string.login_error_nick_taken;
            } else {
                errorMessage = R.string.login_error_account;
            }
        } else if (error.getResponse() != null && error.getResponse().getStatus() == 400) {
            errorMessage = R.string.login_error_bad_request;
        } else {
            errorMessage = R.string.login_error_other;
        }

        SimpleDialogFragment.createBuilder(getActivity(), getFragmentManager())
                .setTitle(R.string.dialog_title)
                .setTargetFragment(this, 0)
                .setMessage(getString(errorMessage))
                .setPositiveButtonText(R.string.dialog_ok)
                .show();
        getActivity().setProgressBarIndeterminateVisibility(false);
    }

    /**
     * Stores the email field's text as typed, not lowercased, as the user email that
     * MessagesFragment filters messages by. It then posts LoggedInEvent with the customer number
     * from the response body, followed by MessageDownloadedEvent.
     */
    final void onLoggedIn(String customerNo) {
        preferences.setUserEmail(emailInput.getEditTextValue());
        App.getBus().post(new LoggedInEvent(true, customerNo));
        App.getBus().post(new MessageDownloadedEvent());
    }

    /**
     * Stores the mode and rebuilds the form. Mode 1 shows the account number and email; mode 2
     * swaps the account number for a password labelled as account password; mode 3 shows email and
     * password plus the no-customer text and the forgot-login link. Mode 2 leaves the radios and
     * check box as they are.
     */
    private void setMode(int mode) {
        loginMode = mode;

        switch (mode) {
            case 1:
                // Unchecking the other radio fires its listener with false, which does nothing, so
                // this cannot recurse.
                noCustomerRadio.setChecked(false);
                noCustomerText.setVisibility(View.GONE);

                myYelloCheckBox.setVisibility(View.VISIBLE);

                customerAccountNoInput.setVisibility(View.VISIBLE);
                emailInput.setVisibility(View.VISIBLE);
                passwordInput.setVisibility(View.GONE);

                forgotLoginText.setVisibility(View.GONE);
                break;

            case 2:
                customerAccountNoInput.setVisibility(View.GONE);
                emailInput.setVisibility(View.VISIBLE);
                passwordInput.setVisibility(View.VISIBLE);
                passwordInput.setHint(getString(R.string.login_account_password));
                passwordInput.setLabel(getString(R.string.login_account_password));

                forgotLoginText.setVisibility(View.GONE);
                break;
            case 3:
                // Order matters: customerRadio is cleared before the check box. If clearing the
                // box fires its listener, that listener sees the customer radio off and calls
                // setMode(3) again, which changes nothing further. In the other order it would
                // switch to mode 1.
                customerRadio.setChecked(false);
                noCustomerText.setVisibility(View.VISIBLE);

                myYelloCheckBox.setVisibility(View.GONE);
                myYelloCheckBox.setChecked(false);

                customerAccountNoInput.setVisibility(View.GONE);
                emailInput.setVisibility(View.VISIBLE);
                passwordInput.setVisibility(View.VISIBLE);
                passwordInput.setHint(getString(R.string.login_password));
                passwordInput.setLabel(getString(R.string.login_password));

                forgotLoginText.setVisibility(View.VISIBLE);
                break;
        }
    }
}
