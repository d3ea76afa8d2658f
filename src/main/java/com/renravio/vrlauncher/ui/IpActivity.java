/*
 * Screen without a title bar that shows an input field and a confirm button.
 * IpConfirmClickListener receives this activity, and inputView is package-visible, so that
 * listener can reach it.
 */
package com.renravio.vrlauncher.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.EditText;

import com.renravio.vrlauncher.R;

public class IpActivity extends Activity {

    EditText inputView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ip);
        inputView = (EditText) findViewById(R.id.input);
        findViewById(R.id.sure).setOnClickListener(new IpConfirmClickListener(this));
    }

}
