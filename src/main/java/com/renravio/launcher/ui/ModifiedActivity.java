/*
 * Lets the user edit the profile passed in as a UserInfo under the "info" extra: avatar, gender
 * and nick. The avatar goes through the same camera or gallery, crop, upload-key and upload steps
 * as MeFragment, but uses userInfo.id. A nick returned under request code 10000 updates userInfo.
 * The edited object is written into Info only when back is pressed with a usable nick. captureUri
 * is saved and restored across recreation, so a camera result still finds its file.
 */
package com.renravio.launcher.ui;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.renravio.launcher.R;
import com.renravio.launcher.localization.LocalPath;
import com.renravio.launcher.model.bean.Info;
import com.renravio.launcher.model.bean.UploadKey;
import com.renravio.launcher.model.bean.UploadKeyValue;
import com.renravio.launcher.network.qiniu.NormalUpload;
import com.renravio.launcher.ui.base.TitleBarActivity;
import com.renravio.launcher.util.Logger;
import com.renravio.launcher.util.ToastHelper;
import com.renravio.launcher.util.UriFileHelper;
import com.renravio.launcher.model.RequestModel;
import com.renravio.launcher.network.ApiRequest;
import com.renravio.launcher.network.ApiUrls;
import com.renravio.launcher.task.RequestTask;
import com.dordano.accountsdk.aidl.UserInfo;

import java.io.File;
import java.util.Map;

public class ModifiedActivity extends TitleBarActivity {
    final String TAG = ModifiedActivity.class.getSimpleName();

    UserInfo userInfo;
    SimpleDraweeView avatarView;
    TextView genderView;
    private TextView nickView;
    /**
     * Request codes for the capture, pick and crop steps. The 10000 code handled in
     * onActivityResult must stay distinct from them.
     */
    private final int REQUEST_CAPTURE = 0;
    private final int REQUEST_PICK = 1;
    private final int REQUEST_CROP = 2;
    private Uri captureUri;
    private Uri avatarUri;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_modification;
    }

    @Override
    protected void initViews() {
        avatarView = (SimpleDraweeView) findViewById(R.id.avatar);
        avatarView.setOnClickListener(new ModifyAvatarClickListener(this));
        genderView = (TextView) findViewById(R.id.gender);
        genderView.setOnClickListener(new GenderClickListener(this));
        nickView = (TextView) findViewById(R.id.nick);
        nickView.setOnClickListener(new NickClickListener(this));
    }

    @Override
    protected void initData() {
        // The profile to edit. Later methods change this object in place, and onBackPressed hands
        // it to Info.
        userInfo = getIntent().getParcelableExtra("info");
        // A nick that is empty, the text "null", or starts with the fixed prefix counts as unset,
        // so the field shows a red required hint. onBackPressed applies the same test.
        if(TextUtils.isEmpty(userInfo.nick) || "null".equalsIgnoreCase(userInfo.nick) || userInfo.nick.startsWith("星穹")) {
            nickView.setHint("必填");
            nickView.setHintTextColor(Color.parseColor("#ff0000"));
        }
    }

    @Override
    protected String getTitleText() {
        return "修改个人资料";
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The camera can run while this activity is destroyed; saving captureUri lets the capture
        // result still name the photo's file.
        outState.putParcelable("captureUri", captureUri);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restored before onActivityResult is delivered, so the REQUEST_CAPTURE branch crops the
        // right file.
        captureUri = savedInstanceState.getParcelable("captureUri");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.debug(TAG, "requestCode:"+requestCode+" resultCode:"+resultCode + " " + (data != null ? data.getStringExtra("nick") : null) );
        if (resultCode != RESULT_OK)
            return;

        switch (requestCode) {

            case REQUEST_CAPTURE://由拍照返回
                cropImage(captureUri);
                break;
            case REQUEST_PICK://由相册返回
                if (data != null)
                    cropImage(data.getData());
                break;

            case REQUEST_CROP://由裁剪返回

                if (data == null || data.getData() == null) {
                    return;
                }
                saveAvatar(data.getData());
                break;
            // The new nick comes in the "nick" extra, as ModifyNameActivity sets it in finish. It
            // replaces both userInfo.nick and the label.
            case 10000:
                Logger.debug(TAG, "10000 nick");
                userInfo.nick = data.getStringExtra("nick");
                nickView.setText(userInfo.nick);
                break;

        }
    }
    private void cropImage(Uri uri) {
        Logger.debug(TAG, "crop");
        Intent intent = new Intent(this, CropActvity.class);
        intent.setData(uri);
        startActivityForResult(intent, REQUEST_CROP);
    }

    private void saveAvatar(Uri avatarUri) {
        Logger.debug(TAG, "saveAvatar:" + avatarUri);
        // Kept in the field because onResult needs it once the key request returns.
        this.avatarUri = avatarUri;
        avatarView.setImageURI(avatarUri);
        uploadAvatarKey();
    }

    final void openCamera() {
        captureUri = Uri.fromFile(new File(createAvatarFile()));
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, captureUri);
            startActivityForResult(openCameraIntent, REQUEST_CAPTURE);
        } else {
            ToastHelper.showToast("请插入SD卡...");
        }
    }

    final void openGallery() {
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            Intent pickIntent = new Intent(Intent.ACTION_PICK);
            pickIntent.setType("image/*");
            startActivityForResult(pickIntent, REQUEST_PICK);
        } else {
            ToastHelper.showToast("请插入SD卡...");
        }
    }

    private String createAvatarFile() {
        File avatar = new File(LocalPath.VR_AVATAR);
        if (!avatar.exists()) {
            avatar.mkdir();
        }
        // Named by uptime in ms: 98765 gives avatar_98765.jpg, the same pattern as the fragment.
        avatar = new File(LocalPath.VR_AVATAR, "avatar_" + SystemClock.uptimeMillis() + ".jpg");
        return avatar.getAbsolutePath();
    }

    @Override
    protected void showMessage(int requestCode, int what, String message) {
        super.showMessage(requestCode, what, message);

        // Code 0 is the upload-key request; a message for it closes the progress display.
        switch (requestCode) {
            case 0:
                dismissProgress();
                break;
        }
    }
    @Override
    protected void onResult(int requestCode, Object result) {
        switch (requestCode) {

            // Uploads the cropped image with the returned key and token, tagged with the edited
            // user's id. ModifyAvatarUploadListener receives the upload's events.
            case 0:
                //上传头像到七牛获取key
                UploadKeyValue uploadKeyValue = (UploadKeyValue) result;
                UploadKey uploadKey = uploadKeyValue.uploadKeyResponse.body;
                Map<String, String> options = new ArrayMap<>();
                options.put("id", Long.toString(userInfo.id));
                NormalUpload normalUpload = new NormalUpload();
                normalUpload.addUploadListener(new ModifyAvatarUploadListener(this));
                normalUpload.uploadFile(UriFileHelper.getFilePath(this, avatarUri), uploadKey.key, uploadKey.token, options);
                break;

        }
    }

    /**
     * Same key request as the fragment, but for userInfo.id. The reply reaches handler under code
     * 0.
     */
    private void uploadAvatarKey() {
        postToast("头像上传中...");
        Map<String, String> params = new ArrayMap<>();
        params.put("id", "" + userInfo.id);
        params.put("suffix", "jpg");
        RequestModel mRequestModel = new RequestModel<>(new UploadKeyValue());
        ApiRequest mApiRequest = new ApiRequest(ApiUrls.UPLOAD_KEY_URL);
        mApiRequest.setParams(params);
        mApiRequest.execute();
        mRequestModel.setApiRequest(mApiRequest);
        // execute and async return result
        new RequestTask<>(handler, 0, mRequestModel).execute();
    }
    @Override
    public void onBackPressed() {
        // Back closes the screen only once the nick passes the initData test. Then userInfo
        // becomes the current Info and the caller gets RESULT_OK. Example: a nick of "null" shows
        // the toast and keeps the screen open.
        if(!TextUtils.isEmpty(userInfo.nick) && !"null".equalsIgnoreCase(userInfo.nick) && !userInfo.nick.startsWith("星穹")) {
            Info.getInstance().setInfo(userInfo);
            setResult(RESULT_OK);
            super.onBackPressed();
        } else {
            ToastHelper.showToast("请输入昵称...");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onActivityResult, so a nick set there is shown. Empty or "null" nicks leave
        // the hint in place.
        if(!TextUtils.isEmpty(userInfo.nick) && !"null".equalsIgnoreCase(userInfo.nick)) {
            nickView.setText(userInfo.nick);
        }
        // Only FEMALE, in any case, shows the female label. Every other value, null included,
        // shows the male label.
        if("FEMALE".equalsIgnoreCase(userInfo.sex)) {
            genderView.setText("女");
        } else {
            genderView.setText("男");
        }
        if(!TextUtils.isEmpty(userInfo.avatarAccess) && !"null".equalsIgnoreCase(userInfo.avatarAccess)) {
            avatarView.setImageURI(Uri.parse(userInfo.avatarAccess));
        }
    }
}
