/*
 * Collects a phone number, SMS code and password for registration, with links to login and the
 * service agreement. initView looks up every view before initData attaches text watchers and click
 * listeners, each given this activity so it can work through its fields. initData also registers
 * an SMS broadcast receiver at top priority, built around SmsCodeReceiverListener, and onDestroy
 * unregisters it. The send-code button counts down through message 1001 on uiHandler, one tick per
 * second. Back presses ask for confirmation before leaving.
 */
package com.renravio.vrlauncher.ui;

import android.app.AlertDialog;
import android.content.IntentFilter;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.renravio.vrlauncher.R;
import com.renravio.vrlauncher.receiver.SMSBroadcastReceiver;
import com.renravio.vrlauncher.ui.base.TitleBarActivity;

/**
 * 注册
 */
public class RegisterActivity extends TitleBarActivity {

    EditText phoneEdit;
    TextView phoneErr;
    TextView verifyCodeBtn;
    EditText codeEdit;
    TextView codeErr;
    EditText passwordEdit;
    CheckBox eyeCheck;
    TextView passwordErr;
    TextView registerBtn;

    private TextView loginBtn; // 去登录按钮
    ImageView lockIcon;

    CheckBox agreeCheck;// 同意条款checkbox
    private TextView protocolText;// 用户服务协议

    /**
     * Seconds left before a code may be requested again; 60 is both the starting value and the
     * value restored when the countdown ends.
     */
    int countdown = 60;
    String url;

    private SMSBroadcastReceiver smsReceiver;

    /** 手机号：11位，13/14/15/17/18开头 */
    public static boolean isPhoneNo(String phone) {
        // The whole string must match: 13812345678 passes, while 12812345678, a 10-digit number or
        // a 12-digit number fails.
        return phone != null && phone.matches("1[34578]\\d{9}");
    }

    /** 密码：长度为6-16字符 */
    public static boolean isPassword(String password) {
        // Both length bounds are inclusive: 6 and 16 characters pass, 5 and 17 fail, and null
        // fails.
        return password != null && password.length() >= 6 && password.length() <= 16;
    }

    /** 姓名：不超过16个字符 */
    public static boolean isName(String name) {
        // Null and empty both fail through TextUtils.isEmpty.
        return !TextUtils.isEmpty(name) && name.length() <= 16;
    }

    /**
     * Turns the button pink only when all three fields hold text, and grey otherwise. Formats and
     * the agreement box are not checked here, and only the background changes.
     */
    final void updateRegisterButton(){
        if(!TextUtils.isEmpty(phoneEdit.getText().toString()) && !TextUtils.isEmpty(passwordEdit.getText().toString())
                && !TextUtils.isEmpty(codeEdit.getText().toString()))
            registerBtn.setBackgroundResource(R.drawable.pink_bg);
        else
            registerBtn.setBackgroundResource(R.drawable.grey_bg);
    }

    @Override
    protected void onHandleMessage(Message msg) {
        switch (msg.what) {
            // Each tick lowers countdown and reposts itself one second later. Starting from 60,
            // the label runs from 59s down to 1s; the tick that reaches 0 restores the label and
            // the pink background and makes the button clickable again.
            case 1001:
                countdown--;
                if(countdown > 0){
                    verifyCodeBtn.setText(countdown + "s后重新发送");
                    uiHandler.sendEmptyMessageDelayed(1001, 1000);
                }
                else{
                    countdown = 60;
                    verifyCodeBtn.setText("发送验证码");
                    verifyCodeBtn.setBackgroundResource(R.drawable.pink_bg);
                    verifyCodeBtn.setClickable(true);
                }
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    protected void initView() {
        phoneEdit = (EditText) findViewById(R.id.phone);
        phoneErr = (TextView) findViewById(R.id.err_phone);
        verifyCodeBtn = (TextView) findViewById(R.id.verify_code);
        codeEdit = (EditText) findViewById(R.id.code);
        codeErr = (TextView) findViewById(R.id.err_code);
        passwordEdit = (EditText) findViewById(R.id.password);
        eyeCheck = (CheckBox) findViewById(R.id.eye);
        passwordErr = (TextView) findViewById(R.id.err_password);
        loginBtn = (TextView) findViewById(R.id.login);
        registerBtn = (TextView) findViewById(R.id.register);
        lockIcon = (ImageView) findViewById(R.id.lock);
        agreeCheck = (CheckBox)findViewById(R.id.agree);
        protocolText = (TextView)findViewById(R.id.protocl);
    }

    @Override
    protected void initData() {
        url = getIntent().getStringExtra("url");
        phoneEdit.addTextChangedListener(new RegisterPhoneTextWatcher(this));
        verifyCodeBtn.setOnClickListener(new RegisterSendCodeClickListener(this));
        codeEdit.addTextChangedListener(new RegisterCodeTextWatcher(this));
        passwordEdit.addTextChangedListener(new RegisterPasswordTextWatcher(this));
        passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance()); //显示输入时密码
        eyeCheck.setOnClickListener(new RegisterTogglePasswordListener(this)); //密码可见不可见
        loginBtn.setOnClickListener(new GoToLoginClickListener(this));
        registerBtn.setOnClickListener(new RegisterSubmitClickListener(this));
        protocolText.setOnClickListener(new OpenAgreementClickListener(this));

        //注册短信监听器
        smsReceiver = new SMSBroadcastReceiver(new SmsCodeReceiverListener(this));
        // Maximum priority lets this receiver get the SMS broadcast ahead of lower-priority
        // receivers.
        IntentFilter filter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
        filter.setPriority(Integer.MAX_VALUE);
        this.registerReceiver(smsReceiver, filter);
    }

    @Override
    protected String getTitleText() {
        return "注册";
    }

    @Override
    public void onBackPressed() {
        new AlertDialog.Builder(this).setMessage("确定退出注册？")
                .setPositiveButton("确定", new RegisterFinishClickListener(this))
                .setNegativeButton("取消", new RegisterDismissClickListener(this)).create().show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the registerReceiver call in initData, so the receiver does not outlive the
        // activity.
        unregisterReceiver(smsReceiver);
    }
}
