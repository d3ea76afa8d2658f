/*
 * Collects the data for the user's "me" page: whether someone is logged in, their avatar, and how
 * storage splits into video downloads, other downloads and free space. Download sizes come from a
 * snapshot of the DownloadManager map, and storage totals come from external storage. Both are
 * summed into fields that initData zeroes first. onResume reruns initData on every resume except
 * the first one after onCreateView. Changing the avatar goes camera or gallery, then the crop
 * screen, then a request for an upload key; the reply, under request code 0, starts the file
 * upload. The download listener is added in onResume and removed in d().
 */
package com.renravio.launcher.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.renravio.launcher.NcyApp;
import com.renravio.launcher.R;
import com.renravio.launcher.localization.LoadTask;
import com.renravio.launcher.localization.LoadTaskRunner;
import com.renravio.launcher.localization.LocalPath;
import com.renravio.launcher.model.RequestModel;
import com.renravio.launcher.model.bean.Info;
import com.renravio.launcher.model.bean.UploadKey;
import com.renravio.launcher.model.bean.UploadKeyValue;
import com.renravio.launcher.network.ApiRequest;
import com.renravio.launcher.network.ApiUrls;
import com.renravio.launcher.network.download.DownloadInfo;
import com.renravio.launcher.network.download.DownloadManager;
import com.renravio.launcher.network.qiniu.NormalUpload;
import com.renravio.launcher.task.RequestTask;
import com.renravio.launcher.ui.base.BaseFragment;
import com.renravio.launcher.util.AppInstallHelper;
import com.renravio.launcher.util.Logger;
import com.renravio.launcher.util.ToastHelper;
import com.renravio.launcher.util.UriFileHelper;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MeFragment extends BaseFragment {
    final static String TAG = MeFragment.class.getSimpleName();

    private ImageView registerButton;
    private ImageView loginButton;
    private LinearLayout accountLayout;

    private RelativeLayout infoLayout;
    private TextView nickView;
    private ImageView genderView;
    SimpleDraweeView avatarView;
    private RelativeLayout editInfoLayout;

    TextView resourceSizeView;
    TextView otherSizeView;
    TextView restSizeView;
    TextView resNumView;
    TextView totalView;
    View resourceView;
    View otherView;
    View restView;

    private RelativeLayout videoLayout;
    private RelativeLayout gameLayout;
    TextView videoNumView;
    TextView gameNumView;
    TextView videoSizeView;
    TextView gameSizeView;

    /**
     * Bytes of external storage, total and free. They stay 0 when storage is not mounted, because
     * initData zeroes them and updateStorageSize then skips the read.
     */
    long totalSpace = 0;
    long freeSpace = 0;

    /**
     * sumDownloadSizes adds into these with +=, so they are only right after initData has reset
     * them to 0. Without the reset, each resume would count the same downloads again.
     */
    long gameBytes = 0;
    long videoBytes = 0;
    long otherBytes = 0;

    private RelativeLayout guideLayout;
    private RelativeLayout testLayout;
    private RelativeLayout settingLayout;

    /**
     * Handed to AppInstallHelper.getPackageSize for downloads with status 5, instead of adding
     * their byte count directly.
     */
    private AppInstallHelper.InstallCallback installCallback = new InstallCallbackImpl(this);

    /**
     * True from onCreateView until the next onResume, which skips initData once because of it and
     * then clears it.
     */
    private boolean viewCreated = false;

    /**
     * Splits every known download into video bytes and other bytes. Example: a VIDEO item of 300
     * bytes and a non-video item of 200 bytes whose status is not 5 give videoBytes 300 and
     * otherBytes 200.
     */
    private void sumDownloadSizes() {
        // The map's values are copied into a new list first, so the loop walks a fixed snapshot
        // even if the manager's map changes meanwhile.
        List<DownloadInfo> infos = new ArrayList<DownloadInfo>();
        infos.addAll(DownloadManager.getInstance().getDownloadInfoMap().values());
        for (DownloadInfo info : infos) {
            // The type check ignores case, so "video" and "VIDEO" both count as video.
            if ("VIDEO".equalsIgnoreCase(info.mApkType)) {
                videoBytes += info.mTotalBytes;
            } else {
                // Items with status 5 are not summed here; their size is asked for from the
                // installed package through installCallback. mTotalBytes is counted as other only
                // when that reflective lookup throws one of the three exceptions.
                if (info.mStatus == 5) {
                    try {
                        AppInstallHelper.getPackageSize(NcyApp.getContext(), info.mPkgName, installCallback);
                    } catch (NoSuchMethodException e1) {
                        e1.printStackTrace();
                        otherBytes += info.mTotalBytes;
                    } catch (InvocationTargetException e) {
                        e.printStackTrace();
                        otherBytes += info.mTotalBytes;
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                        otherBytes += info.mTotalBytes;
                    }
                } else {
                    otherBytes += info.mTotalBytes;
                }
            }
        }
    }

    /**
     * Reads the totals only when external storage is mounted; otherwise the fields keep the 0 that
     * initData set.
     */
    private void updateStorageSize() {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            File sdcardDir = Environment.getExternalStorageDirectory();
            totalSpace = sdcardDir.getTotalSpace();
            freeSpace = sdcardDir.getFreeSpace();
        }
    }

    /**
     * Registered in onResume and removed in d(), so it sees download changes only between those
     * two calls.
     */
    private DownloadManager.DownloadListener downloadListener = new DownloadChangeListener(this);

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_me;
    }

    @Override
    protected void initViews() {

        resNumView = (TextView) findView(R.id.res_num);
        resourceSizeView = (TextView) findView(R.id.resource_size);
        otherSizeView = (TextView) findView(R.id.other_size);
        restSizeView = (TextView) findView(R.id.rest_size);
        resourceView = findView(R.id.resource);
        otherView = findView(R.id.other);
        restView = findView(R.id.rest);
        totalView = (TextView) findView(R.id.total);
        editInfoLayout = (RelativeLayout) findView(R.id.edit_info);
        videoLayout = (RelativeLayout) findView(R.id.video_rl);
        gameLayout = (RelativeLayout) findView(R.id.game_rl);
        guideLayout = (RelativeLayout) findView(R.id.guide_rl);
        testLayout = (RelativeLayout) findView(R.id.test_rl);
        settingLayout = (RelativeLayout) findView(R.id.setting_rl);
        videoNumView = (TextView) findView(R.id.video_num);
        gameNumView = (TextView) findView(R.id.game_num);

        registerButton = (ImageView) findView(R.id.register);
        loginButton = (ImageView) findView(R.id.login);
        accountLayout = (LinearLayout) findView(R.id.account);
        infoLayout = (RelativeLayout) findView(R.id.infomation);
        avatarView = (SimpleDraweeView) findView(R.id.avatar);
        avatarView.setOnClickListener(new AvatarClickListener(this));
        genderView = (ImageView) findView(R.id.gender);
        nickView = (TextView) findView(R.id.nick);
        registerButton.setOnClickListener(new RegisterClickListener(this));
        loginButton.setOnClickListener(new LoginClickListener(this));
        editInfoLayout.setOnClickListener(new EditInfoClickListener(this));

        videoLayout.setOnClickListener(new VideoClickListener(this));
        gameLayout.setOnClickListener(new GameClickListener(this));
        guideLayout.setOnClickListener(new GuideClickListener(this));
        testLayout.setOnClickListener(new TestClickListener(this));
        settingLayout.setOnClickListener(new SettingClickListener(this));

        videoSizeView = (TextView) findView(R.id.video_size);
        gameSizeView = (TextView) findView(R.id.game_size);
    }

    @Override
    protected void initData() {
        // Reset first because sumDownloadSizes only adds to the byte fields and updateStorageSize
        // may not write at all.
        totalSpace = 0;
        freeSpace = 0;
        gameBytes = 0;
        videoBytes = 0;
        otherBytes = 0;

        sumDownloadSizes();
        updateStorageSize();
        loadAvatar();
    }

    /**
     * Runs a LoadAvatarTask on a new thread, so each initData call starts another thread. The
     * outcome goes to LoadAvatarTaskCallback rather than being returned here.
     */
    private void loadAvatar() {
        LoadTask loadAvatarTask = new LoadAvatarTask(this, 3);
        loadAvatarTask.setCallback(new LoadAvatarTaskCallback(this));
        LoadTaskRunner loadAvatarTaskRunner = new LoadTaskRunner(loadAvatarTask);
        new Thread(loadAvatarTaskRunner).start();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        viewCreated = true;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Request codes for the three avatar steps. They must differ so onActivityResult can tell
     * which screen returned.
     */
    private final int REQUEST_CAPTURE = 0;
    private final int REQUEST_PICK = 1;
    private final int REQUEST_CROP = 2;
    /**
     * captureUri is the file the camera writes into. avatarUri is the cropped image, kept for the
     * upload that starts only after the key request answers.
     */
    private Uri captureUri;
    private Uri avatarUri;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.debug(TAG, "resultCode:" + resultCode);
        // A cancelled or failed step ends the avatar flow here without any message.
        if (resultCode != Activity.RESULT_OK)
            return;

        switch (requestCode) {

            case REQUEST_CAPTURE://由拍照返回
                // The camera was told to write into captureUri, so that file is cropped and the
                // returned intent is not read.
                cropImage(captureUri);
                break;
            case REQUEST_PICK://由相册返回
                if (data != null)
                    cropImage(data.getData());
                break;

            case REQUEST_CROP://由裁剪返回

                // The crop screen must return the cropped image as the intent's data; without it
                // nothing is shown or uploaded.
                if (data == null || data.getData() == null) {
                    return;
                }
                saveAvatar(data.getData());
                break;
        }
    }

    /**
     * Sends the image to CropActvity and waits for REQUEST_CROP, the step that leads to
     * saveAvatar.
     */
    private void cropImage(Uri uri) {
        Logger.debug(TAG, "crop");
        Intent intent = new Intent(getActivity(), CropActvity.class);
        intent.setData(uri);
        startActivityForResult(intent, REQUEST_CROP);
    }

    /**
     * Shows the cropped image at once and stores its uri in the field, because onResult reads
     * avatarUri later when the upload key arrives.
     */
    private void saveAvatar(Uri avatarUri) {
        Logger.debug(TAG, "saveAvatar:" + avatarUri);
        this.avatarUri = avatarUri;
        avatarView.setImageURI(avatarUri);
        uploadAvatarKey();
    }

    /**
     * Makes a new file under the avatar folder as the camera's output. When storage is mounted,
     * the photo lands there and the result returns as REQUEST_CAPTURE.
     */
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

    /**
     * Accepts any image type; the picked uri comes back as the result data under REQUEST_PICK.
     */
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

    /**
     * File.mkdir creates only the last folder of LocalPath.VR_AVATAR, so its parent must already
     * exist. The name uses uptime in ms: 123456 gives avatar_123456.jpg, matching the jpg suffix
     * sent with the key request.
     */
    private String createAvatarFile() {
        File avatar = new File(LocalPath.VR_AVATAR);
        if (!avatar.exists()) {
            avatar.mkdir();
        }
        avatar = new File(LocalPath.VR_AVATAR, "avatar_" + SystemClock.uptimeMillis() + ".jpg");
        return avatar.getAbsolutePath();
    }

    @Override
    protected void showMessage(int requestCode, int what, String message) {
        super.showMessage(requestCode, what, message);

        // Request code 0 is the upload-key request from uploadAvatarKey; a message for it leads to
        // postUpdate.
        switch (requestCode) {
            case 0:
                postUpdate();
                break;
        }
    }

    @Override
    protected void onResult(int requestCode, Object result) {
        switch (requestCode) {

            // Reply to the key request. Its key and token, plus the current user id as an option,
            // go with the cropped file's path to the upload, and AvatarUploadListener receives the
            // upload's events.
            case 0:
                //上传头像到七牛获取key
                UploadKeyValue uploadKeyValue = (UploadKeyValue) result;
                UploadKey uploadKey = uploadKeyValue.uploadKeyResponse.body;
                Map<String, String> options = new ArrayMap<>();
                options.put("id", Long.toString(Info.getInstance().id));
                NormalUpload normalUpload = new NormalUpload();
                normalUpload.addUploadListener(new AvatarUploadListener(this));
                normalUpload.uploadFile(UriFileHelper.getFilePath(h(), avatarUri), uploadKey.key, uploadKey.token, options);
                break;

        }
    }

    /**
     * Asks the server for an upload key for a jpg owned by the current user. RequestTask reports
     * the reply to handler under request code 0, which onResult and showMessage match on.
     */
    private void uploadAvatarKey() {
        postToast("头像上传中...");
        Map<String, String> params = new ArrayMap<>();
        params.put("id", "" + Info.getInstance().id);
        params.put("suffix", "jpg");
        RequestModel mRequestModel = new RequestModel<>(new UploadKeyValue());
        ApiRequest mApiRequest = new ApiRequest(ApiUrls.UPLOAD_KEY_URL);
        mApiRequest.setParams(params);
        mApiRequest.execute();
        mRequestModel.setApiRequest(mApiRequest);
        // execute and async return result
        new RequestTask<>(handler, 0, mRequestModel).execute();
    }

    // Stops listening for download changes.
    @Override
    public void d() {
        super.d();
        DownloadManager.getInstance().removeListener(downloadListener);
    }

    // Reloads the sizes (unless the view was just created), listens for downloads and shows the account state.
    @Override
    public void onResume() {
        super.onResume();
        if (!viewCreated) {
            initData();
        } else {
            viewCreated = false;
        }

        DownloadManager.getInstance().addListener(downloadListener);
        // Logged-in users get the profile block and the edit entry; everyone else gets the
        // register/login block.
        if (Info.getInstance().hasLogin()) {
            Logger.debug(TAG, "hasLogin");
            accountLayout.setVisibility(View.GONE);
            infoLayout.setVisibility(View.VISIBLE);
            editInfoLayout.setVisibility(View.VISIBLE);
            nickView.setText(Info.getInstance().nick);

            // Sex is matched ignoring case. Any value other than MALE or FEMALE, null included,
            // gets the unknown icon.
            if ("MALE".equalsIgnoreCase(Info.getInstance().sex)) {
                genderView.setImageResource(R.drawable.male);
            } else if ("FEMALE".equalsIgnoreCase(Info.getInstance().sex)) {
                genderView.setImageResource(R.drawable.female);
            } else {
                genderView.setImageResource(R.drawable.unkonwn);
            }

            // An empty value or the literal text "null" keeps whatever avatar is already shown.
            if (!TextUtils.isEmpty(Info.getInstance().avatarAccess) && !"null".equalsIgnoreCase(Info.getInstance().avatarAccess)) {
                avatarView.setImageURI(Uri.parse(Info.getInstance().avatarAccess));
            }
        } else {
            accountLayout.setVisibility(View.VISIBLE);
            infoLayout.setVisibility(View.GONE);
            editInfoLayout.setVisibility(View.GONE);
        }
    }

}
