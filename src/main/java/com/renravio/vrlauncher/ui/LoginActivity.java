/*
 * Login screen. Two text watchers check the phone number and password as they are typed, show
 * inline error text, and switch the login button between a grey and a pink background. initView
 * must run before initData, because initData attaches the watchers and click listeners to the
 * views that initView looked up. On login the fields are checked again, and only when both pass
 * does it start MainActivity, passing on any download url this screen received, and finish. The
 * register and reset buttons also finish this screen after starting their target.
 */
package com.renravio.vrlauncher.ui;

import android.content.Intent;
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
import android.widget.Toast;

import com.renravio.vrlauncher.R;
import com.renravio.vrlauncher.ui.base.TitleBarActivity;

public class LoginActivity extends TitleBarActivity {
    ImageView personIcon;
    EditText phoneInput;
    TextView phoneError;
    ImageView lockIcon;
    EditText passwordInput;
    /** 控制密码显隐的控件 */
    CheckBox eyeCheckBox;
    TextView passwordError;
    private TextView registerButton;
    private TextView resetButton;
    TextView loginButton;

	/**
	 * Download link taken from the launching intent's "url" extra in initData. A successful login
	 * forwards it as the "download" extra, and a null or empty value forwards nothing.
	 */
	String url = null;
    
    class LoginPhoneWatcher implements TextWatcher{

		@Override
		public void afterTextChanged(Editable s) {
			String pw = s.toString();
			if(TextUtils.isEmpty(pw)){
				phoneError.setText("");
			}else{
				if(RegisterActivity.isPhoneNo(pw)){
					phoneError.setText("");
					updateLoginButton();  
				}else{
					// 手机号格式错误
					phoneError.setText("手机号不正确");
					loginButton.setBackgroundResource(R.drawable.grey_bg);     
				}
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}
    	
    }
    
    class LoginPasswordWatcher implements TextWatcher{

		@Override
		public void afterTextChanged(Editable s) {
			if(TextUtils.isEmpty(s.toString())){
				passwordError.setText("");
				
			}else{
				if(RegisterActivity.isPassword(s.toString())){
					passwordError.setText("");
					updateLoginButton();
				}else{
					passwordError.setText("长度为6-16字符");
					loginButton.setBackgroundResource(R.drawable.grey_bg);
				}
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}
    	
    }
    
 
    class PasswordVisibilityListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			// The click arrives after the box has toggled, so checked means reveal the password
			// and unchecked means mask it again.
			if(((CheckBox)v).isChecked()){
				passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            }else{
            	passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
            } 
		}
    	
    }

    class RegisterClickListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(v.getContext(), RegisterActivity.class);
			startActivity(intent);
            // Finishing removes the login screen from the back stack, so going back from register
            // does not return here.
            finish();
		}
    }
 
    class ResetPasswordClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(v.getContext(), ResetPasswordActivity.class);
			startActivity(intent);
            finish();

		}
    	
    }

    class LoginClickListener implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            String account=phoneInput.getText().toString();
            String password=passwordInput.getText().toString();
            // Empty fields are checked first so each gets its own toast. With both filled, input
            // that fails the format checks gets no toast; the watchers' inline errors are the only
            // feedback.
            if(TextUtils.isEmpty(account)){
                Toast.makeText(v.getContext(), "手机号不能为空", Toast.LENGTH_SHORT).show();
            }else if(TextUtils.isEmpty(password)){
                Toast.makeText(v.getContext(), "密码不能为空", Toast.LENGTH_SHORT).show();
            }else{
                // Passing the two format checks is enough to open the main screen; no credentials
                // are sent anywhere in this method.
                if(RegisterActivity.isPhoneNo(account) && RegisterActivity.isPassword(password)){
                    Intent intent = new Intent(v.getContext(), MainActivity.class);
                    if (!TextUtils.isEmpty(url)) {
                        intent.putExtra("download", url);
                    }
                    startActivity(intent);
                    finish();
                }
            }
        }
    }
  
    /**
     * Checks emptiness only. With the phone valid and the password empty the button goes grey;
     * with both filled it goes pink. The watchers grey the button themselves when a field is
     * invalid.
     */
    final void updateLoginButton(){
    	if(!TextUtils.isEmpty(phoneInput.getText().toString())
    			&& !TextUtils.isEmpty(passwordInput.getText().toString())
    		){
    		loginButton.setBackgroundResource(R.drawable.pink_bg);
    	}else{
    		loginButton.setBackgroundResource(R.drawable.grey_bg);
    	}
    }

    @Override
    protected int getLayoutId(){
    	return R.layout.activity_login;
    }
    
   
    @Override
    protected void initView(){
		personIcon = (ImageView) findViewById(R.id.person);
		phoneInput = (EditText) findViewById(R.id.phone);
		phoneError = (TextView) findViewById(R.id.err_phone);

		lockIcon = (ImageView) findViewById(R.id.lock);
		passwordInput = (EditText) findViewById(R.id.password);
		eyeCheckBox = (CheckBox) findViewById(R.id.eye);
		passwordError = (TextView) findViewById(R.id.err_password);

		registerButton = (TextView) findViewById(R.id.register);
		resetButton = (TextView) findViewById(R.id.reset);
		loginButton = (TextView) findViewById(R.id.login);

    }
    
    
    @Override
    protected void initData(){
        // 获取下载链接
        url = getIntent().getStringExtra("url");
        //输入监听
        phoneInput.addTextChangedListener(new com.renravio.vrlauncher.ui.LoginPhoneWatcher(this));
        passwordInput.addTextChangedListener(new com.renravio.vrlauncher.ui.LoginPasswordWatcher(this));
        // 默认不显示密码
        passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());

        //按钮监听
        eyeCheckBox.setChecked(false);
        // Starting unchecked matches the masked transformation set above, so the first click
        // reveals the password.
        eyeCheckBox.setOnClickListener(new com.renravio.vrlauncher.ui.PasswordVisibilityListener(this));
        registerButton.setOnClickListener(new com.renravio.vrlauncher.ui.RegisterClickListener(this));
        resetButton.setOnClickListener(new com.renravio.vrlauncher.ui.ResetPasswordClickListener(this));
        loginButton.setOnClickListener(new com.renravio.vrlauncher.ui.LoginClickListener(this));
    }

    @Override
    protected String getTitleText() {
        return "登录";
    }


}
