/*
 * A phone-number screen that binds a number to the current account or logs in with it, driven by
 * SMS codes. start shows a toast instead of opening when a masked mobile is already stored.
 * Requesting a code first asks the check-mobile endpoint whether the number is registered, caches
 * that answer per number in registerStatusMap, then sends a code of type "login" or "bind".
 * Submitting uses the cached answer, or asks again, to choose between binding at once and
 * switching to the login layout. Bind and login both post mobile plus code, store the returned
 * LoginInfoBean on success and show the success layout; UI changes from HTTP callbacks go through
 * runOnUiThread.
 */
package com.cmcm.cmgame.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cmcm.cmgame.R;
import com.cmcm.cmgame.account.AccountUrls;
import com.cmcm.cmgame.account.UserAccountManager;
import com.cmcm.cmgame.char_.request.JsonRequestParams;
import com.cmcm.cmgame.bean.LoginInfoBean;
import com.cmcm.cmgame.report.EventReporter;
import com.cmcm.cmgame.utils.AccountHelper;
import com.cmcm.cmgame.utils.DeviceUtils;
import com.cmcm.cmgame.utils.HttpUtils;
import com.cmcm.cmgame.network.util.NetworkUtils;
import com.cmcm.cmgame.utils.PreferencesUtils;
import com.cmcm.cmgame.utils.StringUtils2;
import com.cmcm.cmgame.view.CountDownButton;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * function 手机号登录页面
 */

public class PhoneLoginActivity extends BaseActivity2 {

    private EditText phoneEdit;
    private ImageView clearPhoneButton;
    private EditText verifyCodeEdit;
    private CountDownButton obtainCodeButton;
    private ImageView closeButton;
    private Button submitButton;
    private View loginSuccessLayout;
    private TextView titleText;
    private Button bindOkButton;
    private View loginLayout;
    private Button loginButton;
    private Button cancelButton;
    private View bindPhoneLayout;
    /**
     * Read from the "key_source_login" extra and stays 0 when the extra is absent; in start, the
     * value 1 selects the shorter already-bound tip.
     */
    private int sourceLogin = 0;

    public static void start(Context context, int sourceLogin) {
        // A non-empty stored masked mobile means a number is already bound, so the screen is not
        // opened and only a toast is shown.
        String maskedMobile = PreferencesUtils.getString("key_masked_mobile", "");
        if (!TextUtils.isEmpty(maskedMobile)) {
            String showMsg;
            if (1 == sourceLogin) {
                showMsg = context.getResources().getString(R.string.cmgame_sdk_have_bind_tip);
            } else {
                // The other sources get a message that embeds the masked number through
                // String.format.
                showMsg = String.format(context.getResources().getString(R.string.cmgame_sdk_have_bind), maskedMobile);
            }
            Toast.makeText(AccountHelper.getAppContext(), showMsg, Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(context, PhoneLoginActivity.class);
        // Starting an activity from a non-Activity context such as the application needs NEW_TASK.
        if(!(context instanceof Activity)){
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("key_source_login", sourceLogin);
        context.startActivity(intent);
    }



    @Override
    public int getContentViewRsId() {
        return R.layout.cmgame_sdk_activity_phone_login;
    }

    @Override
    public void init() {
        Intent intent = getIntent();
        if (intent != null) {
            // A missing intent or extra leaves sourceLogin at 0.
            sourceLogin = intent.getIntExtra("key_source_login", 0);
        }
    }

    @Override
    public void initView() {
        bindPhoneLayout = findViewById(R.id.cmgame_sdk_bind_phone_lay);
        // Only the bind layout starts visible; the success and login layouts are hidden below and
        // swapped in by showLoginLayout, showBindLayout and onLoginSuccess.
        bindPhoneLayout.setVisibility(View.VISIBLE);
        phoneEdit = (EditText) findViewById(R.id.cmgame_sdk_edit_phone);
        clearPhoneButton = (ImageView) findViewById(R.id.cmgame_sdk_clear_text);
        verifyCodeEdit = (EditText) findViewById(R.id.cmgame_sdk_edit_verify_code);
        obtainCodeButton = (CountDownButton) findViewById(R.id.cmgame_sdk_obtain_btn);
        closeButton = (ImageView) findViewById(R.id.cmgame_sdk_close_btn);
        submitButton = (Button) findViewById(R.id.cmgame_btn_submit);
        loginSuccessLayout = findViewById(R.id.cmgame_sdk_bind_login_success_lay);
        loginSuccessLayout.setVisibility(View.GONE);
        titleText = (TextView) findViewById(R.id.cmgame_sdk_bind_login_title);
        bindOkButton = (Button) findViewById(R.id.cmgame_bind_login_ok_btn);
        loginLayout = findViewById(R.id.cmgame_sdk_login_lay);
        loginLayout.setVisibility(View.GONE);
        loginButton = (Button) findViewById(R.id.cmgame_btn_login);
        cancelButton = (Button) findViewById(R.id.cmgame_login_cancel_btn);
        // 登陆页面展示上报
        new EventReporter().report("登录窗口", 1, "", "");
    }

    @Override
    public void setListeners() {
        phoneEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // In landscape, the editor action only hides the keyboard and consumes the event;
                // in portrait it returns false so the default IME action runs.
                if (!DeviceUtils.isPortrait(v.getContext())) {
                    hideKeyboard();
                    return true;
                }
                return false;
            }
        });
        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Null or empty text hides the clear button and restores the normal hint, which
                // also clears the warning hint that checkPhoneValid may have set.
                boolean isEmpty = s == null || TextUtils.isEmpty(s.toString());
                clearPhoneButton.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
                if (isEmpty) {
                    phoneEdit.setHint(R.string.cmgame_sdk_login_input_phone_code);
                    phoneEdit.setHintTextColor(getResources().getColor(R.color.cmgame_sdk_hint_normal_text));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // showKeyboard is deferred, so the keyboard opens shortly after the listeners are
        // attached.
        showKeyboard(phoneEdit);
        clearPhoneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text also fires the watcher above, which hides this clear button.
                phoneEdit.setText(null);
                phoneEdit.setHint(R.string.cmgame_sdk_login_input_phone_code);
                phoneEdit.setHintTextColor(getResources().getColor(R.color.cmgame_sdk_hint_normal_text));
            }
        });
        verifyCodeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s == null || TextUtils.isEmpty(s.toString())) {
                    verifyCodeEdit.setHint(R.string.cmgame_sdk_login_input_verify_code);
                    verifyCodeEdit.setHintTextColor(getResources().getColor(R.color.cmgame_sdk_hint_normal_text));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点击关闭按钮上报
                new EventReporter().report("登录窗口", 4, "", "");
                finish();
            }
        });
        obtainCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点击获取验证码按钮上报
                new EventReporter().report("登录窗口", 3, "", "");
                // The click is reported before any validation, so it is logged even when the
                // number is rejected.
                requestVerifyCode();
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点击提交按钮上报
                new EventReporter().report("登录窗口", 2, "", "");
                submitPhone();
            }
        });
        bindOkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reached only from the success layout, so this closes the screen after a finished
                // bind or login.
                finish();
            }
        });
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginPhone();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns to the bind layout without clearing the entered number or code, so the
                // user can submit again.
                showBindLayout();
            }
        });
    }

    /**
     * Runs through runOnUiThread because submitPhone may call it from an HTTP callback as well as
     * from a click.
     */
    private void showLoginLayout() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideKeyboard();
                bindPhoneLayout.setVisibility(View.GONE);
                loginLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    private void showBindLayout() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideKeyboard();
                bindPhoneLayout.setVisibility(View.VISIBLE);
                loginLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Two-step code request: validate the number and check the network, give immediate UI
     * feedback, then query registration and let its callback send the code with the matching type.
     */
    private void requestVerifyCode() {
        if (!checkPhoneValid()) {
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(AccountHelper.getAppContext())) {
            Toast.makeText(AccountHelper.getAppContext(), getText(R.string.cmgame_sdk_fail_no_network), Toast.LENGTH_SHORT).show();
            return;
        }
        // The "sent" toast, focus move and countdown happen before any server reply, so they show
        // even if the request later fails.
        Toast.makeText(AccountHelper.getAppContext(), getText(R.string.cmgame_sdk_login_verify_send), Toast.LENGTH_SHORT)
                .show();
        verifyCodeEdit.requestFocus();
        obtainCodeButton.startCountDown();
        // Submit becomes enabled here, once a code has been requested for a valid number.
        submitButton.setEnabled(true);
        
        JSONObject jsonObject = new JSONObject();
        // Captured as final so the callback stores the status under the number that was actually
        // checked, even if the field is edited before the reply.
        final String phone = phoneEdit.getText().toString();
        try {
            jsonObject.put("common", new JsonRequestParams().toJsonObject());
            jsonObject.put("mobile", phone);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String jsonData = jsonObject.toString();
        RequestBody requestBody = RequestBody.create(HttpUtils.JSON_MEDIA_TYPE, jsonData);
        Headers headers = HttpUtils.buildHeaders(jsonData);

        HttpUtils.HttpCallback2 httpCallback = new HttpUtils.HttpCallback2() {
            @Override
            public void onSuccess(String response) {
                new EventReporter().report("handleVerifyCode", 5, "", "");

                // Stays -1 when the reply is not JSON or lacks is_register; that -1 is still
                // cached, and submitPhone treats it as unknown and checks again.
                int registerStatus = -1;
                try {
                    JSONObject jsonObject2 = new JSONObject(response);
                    registerStatus = jsonObject2.getInt("is_register");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Log.i("gamesdk_login", "handleVerifyCode registerStatus: " + registerStatus + " response: " + response);
                // Overwrites any earlier status for the same number, so the latest check wins.
                registerStatusMap.put(phone, registerStatus);
                // Only a status of 1 sends a "login" code; 0 and -1 both send a "bind" code.
                sendVerifyCode(phone, registerStatus == 1 ? "login" : "bind");
            }

            @Override
            public void onFailure(Throwable throwable) {
                Log.e("gamesdk_login", "handleVerifyCode fail", throwable);
                new EventReporter().report("handleVerifyCode", 6, throwable.getMessage(), "");
                // On failure, nothing is cached and a bind-type code is sent anyway.
                sendVerifyCode(phone, "bind");
            }
        };
        HttpUtils.post(AccountUrls.checkMobileUrl2, headers, requestBody, httpCallback);
    }

    /**
     * Maps phone text, exactly as typed, to the last is_register value from requestVerifyCode: 0,
     * 1, or -1 when parsing failed. Entries persist for the life of the activity.
     */
    private Map<String, Integer> registerStatusMap = new HashMap<>();

    /**
     * Posts the number that was checked, validated when the code was requested, and the type; it
     * runs on the HTTP thread and leaves the field alone, which may have been edited since. The
     * reply is only logged and reported, with no UI change.
     */
    private void sendVerifyCode(String phone, String type) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("common", new JsonRequestParams().toJsonObject());
            jsonObject.put("type", type);
            jsonObject.put("mobile", phone);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String jsonData = jsonObject.toString();
        Log.i("gamesdk_login", "handleVerifyCode jsonData: " + jsonData);
        RequestBody requestBody = RequestBody.create(HttpUtils.JSON_MEDIA_TYPE, jsonData);
        Headers headers = HttpUtils.buildHeaders(jsonData);
        HttpUtils.HttpCallback2 httpCallback = new HttpUtils.HttpCallback2() {
            @Override
            public void onSuccess(String response) {
                Log.i("gamesdk_login", "handleVerifyCode response: " + response);
                new EventReporter().report("getVerifyCode", 5, "", "");
            }

            @Override
            public void onFailure(Throwable e) {
                Log.e("gamesdk_login", "handleVerifyCode fail", e);
                new EventReporter().report("getVerifyCode", 6, e.getMessage(), "");
            }
        };
        HttpUtils.post(AccountUrls.sendVerifyCodeUrl2, headers, requestBody, httpCallback);
    }

    /**
     * Decides between bind and login for the entered number. A cached 0 binds at once and a cached
     * 1 shows the login layout, with no network call. A missing entry or -1 falls through to a
     * fresh registration check.
     */
    private void submitPhone() {
        if (!checkPhoneValid() || !checkVerifyCodeValid()) {
            return;
        }
        final String phone = phoneEdit.getText().toString();
        // get returns null when no code was requested for this exact text, for example if the
        // number was retyped differently after requesting a code.
        if (registerStatusMap.get(phone) != null) {
            int registerStatus = registerStatusMap.get(phone);
            if (registerStatus == 0) {
                bindPhone();
                return;
            } else if (registerStatus == 1) {
                showLoginLayout();
                return;
            }

        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("common", new JsonRequestParams().toJsonObject());
            jsonObject.put("mobile", phone);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String jsonData = jsonObject.toString();
        RequestBody requestBody = RequestBody.create(HttpUtils.JSON_MEDIA_TYPE, jsonData);
        Headers headers = HttpUtils.buildHeaders(jsonData);
        HttpUtils.HttpCallback2 httpCallback = new HttpUtils.HttpCallback2() {
            @Override
            public void onSuccess(String response) {
                Log.i("gamesdk_login", "handlePhoneBind response: " + response);
                new EventReporter().report("handlePhoneBind", 5, "", "");

                // Defaults to 0 here, unlike -1 in requestVerifyCode, so an unparsable reply leads
                // to bindPhone.
                int isRegister = 0;
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    isRegister = jsonObject.getInt("is_register");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Example: a reply with is_register 1 switches to the login layout; 0 or a missing
                // field calls bindPhone. This path does not update registerStatusMap.
                if (isRegister == 1) {
                    Log.i("gamesdk_login", "handlePhoneBind 手机号已经注册");
                    showLoginLayout();
                } else {
                    runOnUiThread(PhoneLoginActivity.this::bindPhone);
                }
            }

            @Override
            public void onFailure(Throwable e) {
                Log.e("gamesdk_login", "handlePhoneBind fail", e);
                new EventReporter().report("handlePhoneBind", 6, e.getMessage(), "");
                // A failed check still attempts to bind rather than stopping.
                runOnUiThread(PhoneLoginActivity.this::bindPhone);
            }
        };
        HttpUtils.post(AccountUrls.checkMobileUrl2, headers, requestBody, httpCallback);
    }

    /**
     * Validates again because submitPhone's check reply, which hands it to the UI thread, may come
     * after the fields changed. It then posts mobile, code and login_type 4 to the bind endpoint.
     */
    private void bindPhone() {
        if (!checkPhoneValid() || !checkVerifyCodeValid()) {
            return;
        }
        hideKeyboard();

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("common", new JsonRequestParams().toJsonObject());
            jsonObject.put("login_type", 4);
            jsonObject.put("mobile", phoneEdit.getText().toString());
            jsonObject.put("code", verifyCodeEdit.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String jsonData = jsonObject.toString();
        Log.i("gamesdk_login", "bindPhone start");

        RequestBody requestBody = RequestBody.create(HttpUtils.JSON_MEDIA_TYPE, jsonData);
        Headers headers = HttpUtils.buildHeaders(jsonData);
        HttpUtils.HttpCallback2 httpCallback = new HttpUtils.HttpCallback2() {
            @Override
            public void onSuccess(String response) {
                Log.i("gamesdk_login", "bindPhone response: " + response);
                new EventReporter().report("bindPhone", 5, "", "");

                // Success means a parsed respCommon with ret 0. Any other ret is passed to
                // showErrorToast, and a missing respCommon is reported as code 0, which gives the
                // generic failure message.
                LoginInfoBean resultBean = new Gson().fromJson(response, LoginInfoBean.class);
                if (resultBean.getRespCommon() != null) {
                    int ret = resultBean.getRespCommon().getRet();
                    if (ret == 0) {
                        Log.i("gamesdk_login", "bindPhone success");
                        // The returned login info is stored through UserAccountManager before the
                        // success layout is shown.
                        UserAccountManager.getInstance().updateLoginInfo(resultBean);
                        onLoginSuccess(true);
                    } else {
                        Log.e("gamesdk_login", "bindPhone fail " + ret + " : " + resultBean.getRespCommon().getMsg());
                        showErrorToast(ret, true);
                    }
                } else {
                    Log.e("gamesdk_login", "bindPhone fail 数据异常");
                    showErrorToast(0, true);
                }
            }

            @Override
            public void onFailure(Throwable e) {
                Log.e("gamesdk_login", "bindPhone fail", e);
                new EventReporter().report("bindPhone", 6, e.getMessage(), "");
                showErrorToast(0, true);
            }
        };
        HttpUtils.post(AccountUrls.bindUrl2, headers, requestBody, httpCallback);
    }

    /**
     * Same request body as bindPhone but posted to the login endpoint. On ret 0 it stores the
     * login info and calls onLoginSuccess(false), which also broadcasts the update.
     */
    private void loginPhone() {
        if (!checkPhoneValid() || !checkVerifyCodeValid()) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("common", new JsonRequestParams().toJsonObject());
            jsonObject.put("login_type", 4);
            jsonObject.put("mobile", phoneEdit.getText().toString());
            jsonObject.put("code", verifyCodeEdit.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String jsonData = jsonObject.toString();
        RequestBody requestBody = RequestBody.create(HttpUtils.JSON_MEDIA_TYPE, jsonData);
        Headers headers = HttpUtils.buildHeaders(jsonData);
        HttpUtils.HttpCallback2 httpCallback = new HttpUtils.HttpCallback2() {
            @Override
            public void onSuccess(String response) {
                Log.i("gamesdk_login", "loginPhone response: " + response);
                new EventReporter().report("loginPhone", 5, "", "");

                LoginInfoBean resultBean = new Gson().fromJson(response, LoginInfoBean.class);
                if (resultBean.getRespCommon() != null) {
                    int ret = resultBean.getRespCommon().getRet();
                    if (ret == 0) {
                        Log.i("gamesdk_login", "loginPhone success");
                        UserAccountManager.getInstance().updateLoginInfo(resultBean);
                        onLoginSuccess(false);
                    } else {
                        Log.e("gamesdk_login", "loginPhone fail " + ret + " : " + resultBean.getRespCommon().getMsg());
                        showErrorToast(ret, false);
                    }
                } else {
                    Log.e("gamesdk_login", "loginPhone fail 数据异常");
                    showErrorToast(0, false);
                }
            }

            @Override
            public void onFailure(Throwable e) {
                Log.e("gamesdk_login", "loginPhone fail", e);
                new EventReporter().report("loginPhone", 6, e.getMessage(), "");
                showErrorToast(0, false);
            }
        };
        HttpUtils.post(AccountUrls.loginUrl2, headers, requestBody, httpCallback);
    }

    /**
     * Accepts exactly 11 digits: for example, a 10-digit number or one with a leading plus sign
     * fails. Empty text fails on length whatever isDigitsOnly returns.
     */
    private boolean checkPhoneValid() {
        String phone = phoneEdit.getText().toString();
        boolean isValid = StringUtils2.isDigitsOnly(phone) && phone.length() == 11;
        if (!isValid) {
            // On failure the text is cleared first, which makes the watcher restore the normal
            // hint, and the warning hint is set after. Reversing these steps would lose the
            // warning.
            phoneEdit.setText(null);
            phoneEdit.setHint(R.string.cmgame_sdk_login_phone_error);
            phoneEdit.setHintTextColor(getResources().getColor(R.color.cmgame_sdk_hint_warn_text));
        }
        return isValid;
    }

    /**
     * Accepts exactly 6 digits. On failure, the same clear-then-warn order as checkPhoneValid
     * applies to the code field.
     */
    private boolean checkVerifyCodeValid() {
        String verifyCode = verifyCodeEdit.getText().toString();
        boolean isValid = StringUtils2.isDigitsOnly(verifyCode) && verifyCode.length() == 6;
        if (!isValid) {
            verifyCodeEdit.setText(null);
            verifyCodeEdit.setHint(R.string.cmgame_sdk_login_verify_error);
            verifyCodeEdit.setHintTextColor(getResources().getColor(R.color.cmgame_sdk_hint_warn_text));
        }
        return isValid;
    }

    /**
     * Hides both input layouts and shows the success layout titled for bind or login. bindOkButton
     * then closes the screen.
     */
    private void onLoginSuccess(final boolean isBind) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                bindPhoneLayout.setVisibility(View.GONE);
                loginSuccessLayout.setVisibility(View.VISIBLE);
                loginLayout.setVisibility(View.GONE);
                titleText.setText(isBind ? R.string.cmgame_sdk_bind_success : R.string.cmgame_sdk_login_success);
                if (!isBind) {
                    // Only a login sends the in-process "action_login_info_update" broadcast; a
                    // bind only updates the title.
                    LocalBroadcastManager.getInstance(AccountHelper.getAppContext()).sendBroadcast(new Intent("action_login_info_update"));
                }
            }
        });
    }

    /**
     * Chooses the toast text on the UI thread. No active network overrides any code. Otherwise
     * 4901002 and 4901003 map to the two verify-code messages, and every other code, including the
     * 0 used for local failures, maps to the generic request failure.
     */
    private void showErrorToast(final int code, final boolean isBind) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String toast;
                if (!NetworkUtils.isNetworkAvailable(AccountHelper.getAppContext())) {
                    toast = getString(R.string.cmgame_sdk_fail_no_network);
                } else {
                    switch (code) {
                        case 4901002:
                            toast = getString(R.string.cmgame_sdk_bind_phone_verify_code_invalid);
                            break;
                        case 4901003:
                            toast = getString(R.string.cmgame_sdk_bind_phone_verify_code_error);
                            break;
                        default:
                            toast = getString(R.string.cmgame_sdk_fail_request);
                            break;
                    }
                }
                Toast.makeText(AccountHelper.getAppContext(), toast, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void showKeyboard(final View view) {
        if (view != null) {
            // Posted with a 100 ms delay on the view, so it runs after the current setup has
            // returned. Focus is requested before showSoftInput because the keyboard attaches to
            // the focused view.
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // 弹出软键盘
                    InputMethodManager inputMethodManager = (InputMethodManager)
                            view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (inputMethodManager != null) {
                        view.requestFocus();
                        inputMethodManager.showSoftInput(view, 0);
                    }
                }
            }, 100L);
        }
    }

    private void hideKeyboard() {
        final InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Does nothing without an input manager, an active input method, or a focused view with a
        // window token. This check matters because it is also called from runOnUiThread after
        // layout changes.
        if (inputMethodManager == null || !inputMethodManager.isActive() ||
                getCurrentFocus() == null || getCurrentFocus().getWindowToken() == null) {
            return;
        }
        // HIDE_NOT_ALWAYS leaves the keyboard open if the user explicitly opened it.
        inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
    }

}
