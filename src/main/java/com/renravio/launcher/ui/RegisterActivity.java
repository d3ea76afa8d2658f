/*
 * Runs a phone-number sign-up screen. The user enters a phone number, requests an SMS code, and
 * submits phone, code and password through NcyAccountApi.register; alternatively the user signs in
 * through QQ, WeChat or Weibo via ShareSDK, followed by NcyAccountApi.login. Text watchers keep
 * the register and send-code buttons in step with the inputs. Handler messages with what 1001
 * drive a 60-second resend countdown that also governs the send-code button. An SMS broadcast
 * receiver registered in initData fills the code field until onDestroy unregisters it. The screen
 * finishes on successful registration, successful third-party login, or an OK result from
 * LoginActivity.
 */
package com.renravio.launcher.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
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

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.renravio.launcher.R;
import com.renravio.launcher.network.ApiHelper;
import com.renravio.launcher.network.ApiUrls;
import com.renravio.launcher.receiver.SMSBroadcastReceiver;
import com.renravio.launcher.ui.base.TitleBarActivity;
import com.renravio.launcher.util.RegexUtils;
import com.dordano.accountsdk.NcyAccountApi;
import com.dordano.accountsdk.aidl.AidlGetTokenCallback;
import com.dordano.accountsdk.aidl.UserInfo;

import java.util.HashMap;
import java.util.Map;

public class RegisterActivity extends TitleBarActivity
{

    /**
     * Read from the launching intent's url extra in initData.
     */
    String url;

    UserInfo userInfo;

    /**
     * Name of the platform that finished authorization. loginWithPlatform's onComplete sets it
     * just before loginWithThirdParty sends it as the object parameter.
     */
    String loginObject;

    EditText phoneInput;
    TextView errPhone;
    TextView verifyCodeButton;
    EditText codeInput;
    TextView errCode;
    EditText passwordInput;
    CheckBox eyeCheck;
    TextView errPassword;
    TextView registerButton;

    private TextView loginButton;

    ImageView lockIcon;
    CheckBox agreeCheck;

    private ImageView qqButton;
    private ImageView weixinButton;
    private ImageView weiboButton;

    private TextView protocolText;

    private SMSBroadcastReceiver smsReceiver;

    /**
     * Seconds left before another code can be requested. onMessage counts it down from 60 and sets
     * it back to 60 when it reaches zero.
     */
    int countdownSeconds = 60;

    /**
     * Builds login parameters from the platform's stored profile (user id, name, icon, gender) and
     * sends them to NcyAccountApi.login. Success closes this screen; an error shows the returned
     * message as a toast.
     */
    private void loginWithThirdParty(Platform platform){
        Map<String,String> params = new HashMap<>();
        params.put("object",loginObject);
        params.put("id", platform.getDb().getUserId());
        params.put("nick",platform.getDb().getUserName());
        params.put("avatarAccess",platform.getDb().getUserIcon());
        params.put("signature","");
        // Gender mapping: null becomes MALE, m or M becomes MALE, and any other value, for example
        // f, becomes FEMALE.
        String sex = null;
        if((sex = platform.getDb().getUserGender()) == null){
            sex = "MALE";
        }else{
            sex = sex.equalsIgnoreCase("m")? "MALE":"FEMALE";
        }
        params.put("sex",sex);

        postToast("登录中...");
        NcyAccountApi.login(params,new AidlGetTokenCallback.Stub() {
            @Override
            public void onSuccess(final String userInfo) throws RemoteException {
                finish();
            }

            @Override
            public void onError(final String errorCode, final String errorMsg) throws RemoteException {
                postToast(errorMsg);
            }
        });
    }

    /**
     * The register button turns pink only when phone, password and code are all non-empty, and
     * grey otherwise. Only the background changes, so clicks reach the click handler in both
     * states.
     */
    final void updateRegisterButton(){
        if(!TextUtils.isEmpty(phoneInput.getText().toString()) && !TextUtils.isEmpty(passwordInput.getText().toString())
                && !TextUtils.isEmpty(codeInput.getText().toString())){
            registerButton.setBackgroundResource(R.drawable.pink_bg);
        }else{
            registerButton.setBackgroundResource(R.drawable.grey_bg);
        }
    }

    @Override
    protected void onMessage(Message msg){
        // Countdown tick. Each 1001 message lowers the count and queues the next tick one second
        // later. Starting from 60, the first tick shows 59s. About 60 seconds later the count
        // reaches 0: the original text and pink background come back, the button becomes clickable
        // again, and the count is reset to 60.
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
        return R.layout.activity_register;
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
        registerButton = (TextView)findViewById(R.id.register);

        lockIcon = (ImageView)findViewById(R.id.lock);
        agreeCheck = (CheckBox)findViewById(R.id.agree);
        protocolText = (TextView)findViewById(R.id.protocl);
        protocolText.setText(R.string.protocol);

        qqButton = (ImageView)findViewById(R.id.qq);
        qqButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Platform qq = ShareSDK.getPlatform(v.getContext(), QQ.NAME);
                loginWithPlatform(qq);
            }
        });
        weixinButton = (ImageView)findViewById(R.id.weixin);
        weixinButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Platform weixin = ShareSDK.getPlatform(v.getContext(), Wechat.NAME);
                loginWithPlatform(weixin);
            }
        });
        weiboButton = (ImageView)findViewById(R.id.weibo);
        weiboButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Platform weibo = ShareSDK.getPlatform(v.getContext(), SinaWeibo.NAME);
                loginWithPlatform(weibo);
            }
        });
    }

    @Override
    protected void initData() {
        url = getIntent().getStringExtra("url");

        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                updateRegisterButton();
                // The send-code button is enabled only for a valid phone number while no countdown
                // tick is queued, so editing the number during a countdown cannot re-enable it.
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
                // An invalid number shakes the field and shows the phone error instead of
                // requesting a code.
                if(!RegexUtils.isValidatePhone(phone)){
                    phoneInput.startAnimation(shakeAnimation(originalPaddingLeft,5));
                    errPhone.setVisibility(View.VISIBLE);
                }
                else{
                    // Disables the button and queues the first tick before requesting the code, so
                    // the countdown runs whether or not the request succeeds.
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
                updateRegisterButton();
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
                updateRegisterButton();
                // Accepted lengths are 6 through 15 characters. A length of 5 or 16 shakes the
                // field and shows the error; 6 through 15 hides it. The check runs on every edit,
                // so the field also shakes while the first five characters are typed.
                if(editable.length() > 15 || editable.length() < 6){
                    passwordInput.startAnimation(shakeAnimation(originalPaddingLeft,5));
                    errPassword.setVisibility(View.VISIBLE);
                }else{
                    errPassword.setVisibility(View.GONE);
                }
            }
        });

        // The password starts out in plain text; the eye checkbox switches it between plain and
        // masked.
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
                Intent intent =new Intent(v.getContext(),LoginActivity.class);
                // Request code 10000 is checked in onActivityResult, where an OK result from the
                // login screen closes this one too.
                startActivityForResult(intent,10000);
            }
        });

        registerButton.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                String phone = phoneInput.getText().toString();
                // Only the phone format and the agreement box gate registration. With the box
                // unchecked the click does nothing, and the code and password are sent as typed.
                if(!RegexUtils.isValidatePhone(phone)){
                    phoneInput.startAnimation(shakeAnimation(originalPaddingLeft,5));
                    errPhone.setVisibility(View.VISIBLE);
                }else if(agreeCheck.isChecked()){
                    NcyAccountApi.register(phone,codeInput.getText().toString(),passwordInput.getText().toString(),new RegisterCallback());
                }
            }
        });

        protocolText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(),WebActivity.class);
                intent.putExtra("url", ApiHelper.getAbsoluteUrl(ApiUrls.PROTOCOL));
                intent.putExtra("title","用户协议");
                startActivity(intent);
            }
        });

        // A code received by SMS is written into the code field, which fires that field's watcher
        // and updates the register button.
        smsReceiver = new SMSBroadcastReceiver(new SMSBroadcastReceiver.SmsCodeListener() {
            @Override
            public void onCodeReceived(String dynamicCode) {
                codeInput.setText(dynamicCode);
            }
        });
        IntentFilter intentFilter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
        // The highest possible priority puts this receiver first among receivers of the same
        // ordered broadcast.
        intentFilter.setPriority(Integer.MAX_VALUE);

        registerReceiver(smsReceiver,intentFilter);
    }

    /**
     * Sets a listener that continues to loginWithThirdParty when the platform reports completion;
     * errors and cancellations are ignored. It then turns SSO off and calls showUser(null), which
     * requests the user's profile and reports back through that listener.
     */
    private void loginWithPlatform(Platform platform) {
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                loginObject = platform.getName();
                loginWithThirdParty(platform);
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {

            }

            @Override
            public void onCancel(Platform platform, int i) {
            }
        });
        platform.SSOSetting(false);
        platform.showUser(null);
    }

    @Override
    protected String getTitleText() {
        return "注册";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode,resultCode,data);
        // Only a successful return from the login screen started with 10000 closes this screen;
        // any other result leaves it open.
        if(requestCode == 10000 && resultCode == RESULT_OK){
            finish();
        }
    }

    /**
     * Registration result: success closes the screen and shows a success toast, while an error
     * shows the returned message.
     */
    class RegisterCallback extends AidlGetTokenCallback.Stub{

        @Override
        public void onSuccess(String result) throws RemoteException {
            finish();
            postToast("注册成功");
        }

        @Override
        public void onError(String errorCode, String errorMsg) throws RemoteException {
            postToast(errorMsg);
        }
    }

    /**
     * Result of the code request. It only shows a toast and leaves the already running countdown
     * untouched.
     */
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
    public void onBackPressed() {
        // Back does not close the screen by itself. The dialog's confirm button finishes the
        // activity, and cancel leaves it open.
        new AlertDialog.Builder(RegisterActivity.this)
                .setMessage("确定退出注册？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(
                            DialogInterface dialog, int whichButton) {
                        finish();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                    }
                }).create().show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in initData. The receiver must have been registered there,
        // because unregistering an unknown receiver throws IllegalArgumentException.
        unregisterReceiver(smsReceiver);
    }
}
