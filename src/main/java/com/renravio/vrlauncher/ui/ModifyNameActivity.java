/*
 * Nickname editor. Save checks that the text is non-empty and passes RegisterActivity.isName, then
 * writes it to Info and closes, so ModifiedActivity's onResume shows the new name. The title view
 * closes without saving and the delete icon clears the field. Views are found in initView and
 * wired in initData, so initView must run first.
 */
package com.renravio.vrlauncher.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.renravio.vrlauncher.R;
import com.renravio.vrlauncher.model.bean.Info;
import com.renravio.vrlauncher.ui.base.BaseActivity;

/**
 * 修改名称
 */
public class ModifyNameActivity extends BaseActivity {

    private TextView titleView;
    private TextView saveButton;
    EditText nickInput;
    private ImageView deleteButton;
    private TextView nickErrorView;

    /** 关闭页面 */
    class CloseActivityClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            finish();
        }
    }

    /** 保存：先判断是否为空，再判断是否符合规则，通过后更新 */
    class SaveNameClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            String name = nickInput.getText().toString();
            // Empty input is checked first. "" gets the not-filled toast, a name failing isName
            // gets the 16-character toast, and the screen stays open in both cases.
            if(!TextUtils.isEmpty(name)){
                if(!RegisterActivity.isName(name)){
                    // 姓名不符合规则
                    Toast.makeText(v.getContext(), "姓名不超过16个字符", Toast.LENGTH_SHORT).show();
                }else{
                    // Only the in-memory Info instance changes; nothing in this method stores the
                    // name elsewhere.
                    Info.getInstance().nick = name;
                    Toast.makeText(v.getContext(), "修改个人信息成功", Toast.LENGTH_SHORT).show();
                    finish();
                }

            }else{
                Toast.makeText(v.getContext(), "未填写姓名", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /** 清空输入 */
    class ClearNameClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Only clears the field; Info keeps the old name until a save succeeds.
            nickInput.setText("");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_modifyname;
    }

    @Override
    protected void initView() {
        titleView = (TextView) findViewById(R.id.title);
        saveButton = (TextView) findViewById(R.id.save);
        nickInput = (EditText) findViewById(R.id.nick);
        deleteButton = (ImageView) findViewById(R.id.delete);
        nickErrorView = (TextView) findViewById(R.id.err_nick);
    }

    @Override
    protected void initData() {
        titleView.setOnClickListener(new com.renravio.vrlauncher.ui.CloseActivityClickListener(this));

        saveButton.setOnClickListener(new com.renravio.vrlauncher.ui.SaveNameClickListener(this));
        deleteButton.setOnClickListener(new com.renravio.vrlauncher.ui.ClearNameClickListener(this));
    }

}
