/*
 * Runs a password reset screen. The user enters a phone number, requests an SMS code through
 * NcyAccountApi.verifyCode, and submits code and new password through NcyAccountApi.resetPassword.
 * Handler messages with what 1001 drive a 60-second resend countdown that controls the send-code
 * button. Text watchers recolour the submit and send-code buttons from the current inputs. An SMS
 * broadcast receiver registered in initData fills the code field until onDestroy unregisters it. A
 * successful reset shows a toast and finishes; the login link just finishes.
 */
package com.renravio.launcher.ui;

import android.content.IntentFilter;
import android.os.Message;
import android.os.RemoteException;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.renravio.launcher.R;
import com.renravio.launcher.receiver.SMSBroadcastReceiver;
import com.renravio.launcher.ui.base.TitleBarActivity;
import com.renravio.launcher.util.RegexUtils;
import com.dordano.accountsdk.NcyAccountApi;
import com.dordano.accountsdk.aidl.AidlGetTokenCallback;

public class ResetPasswordActivity extends TitleBarActivity
{

    EditText phoneInput;
    TextView errPhone;
    TextView verifyCodeButton;
    EditText codeInput;
    TextView errCode;
    EditText passwordInput;
    CheckBox eyeCheck;
    TextView errPassword;
    TextView submitButton;
    private TextView loginButton;
    ImageView lockIcon;

    private SMSBroadcastReceiver smsReceiver;
    /**
     * Seconds left before another code can be requested. onMessage counts it down from 60 and sets
     * it back to 60 at zero.
     */
    int countdownSeconds = 60;


    /**
     * The submit button turns pink only when phone, password and code are all non-empty. Only the
     * background changes, so the click handler still runs in either state.
     */
    final void updateSubmitButton(){
        if(!TextUtils.isEmpty(phoneInput.getText().toString()) && !TextUtils.isEmpty(passwordInput.getText().toString())
                && !TextUtils.isEmpty(codeInput.getText().toString())){
            submitButton.setBackgroundResource(R.drawable.pink_bg);
        }else{
            submitButton.setBackgroundResource(R.drawable.grey_bg);
        }
    }

    @Override
    protected void onMessage(Message msg){
        // Each 1001 message lowers the count and queues the next tick one second later, so
        // starting at 60 the label shows 59s, 58s and so on. When the count hits 0, the original
        // text, pink background and clickability return and the count resets to 60.
        if(msg.what == 1001){
            countdownSeconds--;
            if(countdownSeconds > 0) {
                verifyCodeButton.setText(countdownSeconds + "s后重新发送");
                handler.sendEmptyMessageDelayed(1001, 1000);
            }else{
                countdownSeconds = 60;
                verifyCodeButton.setText("发送验证码");
                verifyCodeButton.setBackgroundResource(R.drawable.pink_bg);
                verifyCodeButton.setClickable(true);
            }
        }
    }



    @Override
    protected int getLayoutId() {
        return R.layout.activity_reset;
    }

    @Override
    protected void initViews() {
        phoneInput = (EditText)findViewById(R.id.phone);
        errPhone = (TextView)findViewById(R.id.err_phone);
        verifyCodeButton = (TextView)findViewById(R.id.verify_code);

        codeInput = (EditText)findViewById(R.id.code);
        errCode = (TextView)findViewById(R.id.err_code);

        passwordInput = (EditText)findViewById(R.id.password);
        eyeCheck = (CheckBox) findViewById(R.id.eye);
        errPassword = (TextView)findViewById(R.id.err_password);

        loginButton = (TextView)findViewById(R.id.login);
        submitButton = (TextView)findViewById(R.id.submit);

        lockIcon = (ImageView)findViewById(R.id.lock);

    }

    @Override
    protected void initData() {

        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                updateSubmitButton();
                // The send-code button is enabled only for a valid number while no countdown tick
                // is queued, so typing during a countdown keeps it disabled.
                if(RegexUtils.isValidatePhone(phoneInput.getText().toString()) && !handler.hasMessages(1001)){
                    verifyCodeButton.setBackgroundResource(R.drawable.pink_bg);
                    verifyCodeButton.setClickable(true);
                }else{
                    verifyCodeButton.setBackgroundResource(R.drawable.grey_bg);
                    verifyCodeButton.setClickable(false);
                }
            }
        });

        verifyCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = phoneInput.getText().toString();
                if(!RegexUtils.isValidatePhone(phone)){
                    phoneInput.startAnimation(shakeAnimation(originalPaddingLeft,5));
                    errPhone.setVisibility(View.VISIBLE);
                }
                else{
                    // Disables the button and queues the first tick before sending the request, so
                    // the countdown runs regardless of the request's outcome.
                    verifyCodeButton.setBackgroundResource(R.drawable.grey_bg);
                    verifyCodeButton.setClickable(false);
                    handler.sendEmptyMessageDelayed(1001,1000);
                    NcyAccountApi.verifyCode(phone,new VerifyCodeCallback());
                }
            }
        });

        codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                updateSubmitButton();
            }
        });

        passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                updateSubmitButton();
                // Accepted lengths are 6 through 15 characters: a length of 5 or 16 shakes the
                // field and shows the error. The check runs on every edit.
                if(editable.length() > 15 || editable.length() < 6){
                    passwordInput.startAnimation(shakeAnimation(originalPaddingLeft,5));
                    errPassword.setVisibility(View.VISIBLE);
                }else{
                    errPassword.setVisibility(View.GONE);
                }
            }
        });

        // The password starts out visible; the eye checkbox switches between plain and masked
        // text.
        passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());

        eyeCheck.setOnClickListener(new CheckBox.OnClickListener(){

            @Override
            public void onClick(View v) {
                if(eyeCheck.isChecked()){
                    passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }else{
                    passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
            }
        });

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                String phone = phoneInput.getText().toString();
                // Only the phone format gates the reset request; code and password are sent as
                // typed.
                if(!RegexUtils.isValidatePhone(phone)){
                    phoneInput.startAnimation(shakeAnimation(originalPaddingLeft,5));
                    errPhone.setVisibility(View.VISIBLE);
                }else{
                    NcyAccountApi.resetPassword(phone,codeInput.getText().toString(),passwordInput.getText().toString(),new AidlGetTokenCallback.Stub() {
                        @Override
                        public void onSuccess(final String userInfo) throws RemoteException {
                            postToast("密码重置成功");
                            finish();
                        }

                        @Override
                        public void onError(final String errorCode, final String errorMsg) throws RemoteException {
                            postToast(errorMsg);
                        }
                    });
                }
            }
        });

        // A code read from an incoming SMS is written into the code field, which fires that
        // field's watcher and updates the submit button.
        smsReceiver = new SMSBroadcastReceiver(new SMSBroadcastReceiver.SmsCodeListener() {
            @Override
            public void onCodeReceived(String dynamicCode) {
                codeInput.setText(dynamicCode);
            }
        });
        IntentFilter intentFilter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
        intentFilter.setPriority(Integer.MAX_VALUE);

        // Registered at the highest priority so this receiver is first among receivers of the same
        // ordered broadcast. onDestroy unregisters it, so initData must have run first.
        registerReceiver(smsReceiver,intentFilter);
    }

    @Override
    protected String getTitleText() {
        return "重置密码";
    }

    class VerifyCodeCallback extends AidlGetTokenCallback.Stub{

        @Override
        public void onSuccess(String result) throws RemoteException {
            postToast("发送成功");
        }

        @Override
        public void onError(String errorCode, String errorMsg) throws RemoteException {
            postToast(errorMsg);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(smsReceiver);
    }
}
