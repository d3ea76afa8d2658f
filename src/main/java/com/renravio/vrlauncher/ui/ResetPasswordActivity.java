/*
 * Resets a password through the same steps as registration: phone number, SMS code and new
 * password, without an agreement box or a back-press confirmation. initView looks up the views,
 * and then initData attaches watchers and listeners that are each given this activity. initData
 * also registers an SMS receiver at top priority, built around ResetPasswordSmsListener, and
 * onDestroy unregisters it. Message 1001 on uiHandler drives the once-a-second resend countdown.
 */
package com.renravio.vrlauncher.ui;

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

public class ResetPasswordActivity extends TitleBarActivity {
    EditText phoneEdit;
    TextView phoneErr;
    TextView verifyCodeBtn;
    EditText codeEdit;
    TextView codeErr;
    EditText passwordEdit;
    CheckBox eyeCheck;
    TextView passwordErr;
    TextView submitBtn;

    private TextView loginBtn;
    ImageView lockIcon;

    /**
     * Seconds left before a code may be resent; 60 is both the starting value and the value
     * restored when the countdown ends.
     */
    int countdown = 60;

    private SMSBroadcastReceiver smsReceiver;

    /**
     * Pink means the phone, code and password fields all hold text, and grey means at least one is
     * empty; formats are not checked here.
     */
    final void updateSubmitButton(){
        if(!TextUtils.isEmpty(phoneEdit.getText().toString()) && !TextUtils.isEmpty(passwordEdit.getText().toString())
                && !TextUtils.isEmpty(codeEdit.getText().toString()))
            submitBtn.setBackgroundResource(R.drawable.pink_bg);
        else
            submitBtn.setBackgroundResource(R.drawable.grey_bg);
    }

    @Override
    protected void onHandleMessage(Message msg) {
        switch (msg.what) {
            // From 60, the ticks show 59s down to 1s one second apart. The 60th tick reaches 0,
            // which restores the label and the pink background and makes the button clickable
            // again.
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
        return R.layout.activity_reset;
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
        submitBtn = (TextView) findViewById(R.id.submit);
        lockIcon = (ImageView) findViewById(R.id.lock);
    }

    @Override
    protected void initData() {
        phoneEdit.addTextChangedListener(new ResetPhoneTextWatcher(this));
        verifyCodeBtn.setOnClickListener(new ResetSendCodeClickListener(this));
        codeEdit.addTextChangedListener(new ResetCodeTextWatcher(this));
        passwordEdit.addTextChangedListener(new ResetPasswordTextWatcher(this));
        passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        eyeCheck.setOnClickListener(new ResetTogglePasswordListener(this));
        loginBtn.setOnClickListener(new ResetLoginClickListener(this));
        submitBtn.setOnClickListener(new ResetPasswordSubmitClickListener(this));

        //注册短信监听器
        smsReceiver = new SMSBroadcastReceiver(new ResetPasswordSmsListener(this));
        // Uses the same SMS filter and maximum priority as the registration screen.
        IntentFilter filter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
        filter.setPriority(Integer.MAX_VALUE);
        this.registerReceiver(smsReceiver, filter);
    }

    @Override
    protected String getTitleText() {
        return "重置密码";
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the registerReceiver call in initData.
        unregisterReceiver(smsReceiver);
    }
}
