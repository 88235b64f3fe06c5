/*
 * Account screen that shows the user's name and avatar and offers avatar, password and nickname
 * changes plus logout. An avatar change runs as a chain. The user picks from the camera (request
 * 1) or the gallery (request 2), which crops (request 3) into the temp avatar file. A silent
 * upload reports back to AvatarHandler, which calls uploadAvatar. Its AvatarCallback then starts
 * SaveAvatarTask, which downloads the image into the local avatar file and displays it. imageUri
 * carries the file location between the camera, crop and decode steps.
 */
package com.callaza.finance.account.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.pelviren.finance.MainApplication;
import com.callaza.finance.a0000.network.ApiClient;
import com.pelviren.finance.ui.StatusBarActivity;
import com.pelviren.finance.util2.ProgressDialogHelper;
import com.callaza.finance.update.ImageLoader;
import com.pelviren.finance.util2.StringUtils;
import com.callaza.finance.a0000.widget.CircleImageView;
import com.callaza.finance.mxxxx.popup.PhotoPickPopup;
import com.callaza.finance.mxxxx.user.LoginPrefs;
import com.callaza.finance.network.ShareUrlLoader;
import com.fx678.shenyin7.finace.R;

import java.io.FileNotFoundException;
import java.io.InputStream;

public class MXXXXUserA extends StatusBarActivity {
    private ProgressDialogHelper imageHelper;
    private ProgressDialog progressDialog;
    /**
     * Opened in onCreate from tlogin_config. onResume reads name from it, LogoutTask reads user_id
     * and token, and clearLoginInfo blanks the login credentials.
     */
    SharedPreferences prefs;
    PhotoPickPopup avatarPopup;
    CircleImageView avatarView;
    private TextView nameView;
    /**
     * Holds the crop input or output location between separate onActivityResult calls. Case 3
     * reads the cropped image from it.
     */
    private Uri imageUri;

    /**
     * Created during construction, so it is bound to the main thread's looper. It is passed to
     * ShareUrlLoader so the upload result reaches AvatarHandler.
     */
    private Handler handler = new AvatarHandler(this);

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.mxxxx_usera);

        nameView = (TextView) findViewById(R.id.name);
        avatarView = (CircleImageView) findViewById(R.id.avatar);

        imageHelper = new ProgressDialogHelper();
        progressDialog = new ProgressDialog(this);

        prefs = getSharedPreferences("tlogin_config", Context.MODE_MULTI_PROCESS);

        // avatarPopupListener is already set here, because field initializers run at construction,
        // before onCreate.
        avatarPopup = new PhotoPickPopup((AppCompatActivity) getContext(), avatarPopupListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        com.umeng.analytics.MobclickAgent.onResume(this);

        // "0" is shown when no name is stored.
        nameView.setText(prefs.getString("name", "0"));

        // An avatar value of "0" means none is set. Otherwise the cached local file is decoded,
        // and a null bitmap leaves the current image unchanged.
        if (!"0".equals(LoginPrefs.getAvatar(getContext()))) {
            MainApplication.log.debug("getNativeBitmapImage->" + LoginPrefs.getUserNativeAvatar(getContext()));
            Bitmap bm = ImageLoader.getNativeBitmapImage(getContext(), LoginPrefs.getUserNativeAvatar(getContext()));
            if (bm != null) {
                avatarView.setImageBitmap(bm);
            }
        }

    }

    /**
     * Called by AvatarCallback once the server accepts the new avatar URL. Above API 11 the
     * download runs on the thread pool; otherwise it uses execute.
     */
    void saveAvatarFromUrl(String url) {
        SaveAvatarTask saveAvatarTask = new SaveAvatarTask(this);

        if (Build.VERSION.SDK_INT > 11) {
            saveAvatarTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
        } else {
            saveAvatarTask.execute(url);
        }
    }



    /**
     * The server logout is started first. LogoutTask reads user_id and token, which are not among
     * the keys cleared here, so it still finds them. commit writes synchronously before the
     * activity finishes.
     */
    private void clearLoginInfo() {

        logoutOnServer();
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("username", "");
        editor.putString("password", "");
        editor.putString("trading_username", "");
        editor.putString("trading_password", "");
        editor.commit();
    }

    /**
     * executeOnExecutor needs API 11, and the annotation silences the lint check for it. The two
     * empty strings are ignored by LogoutTask.
     */
    @SuppressLint("NewApi")
    private void logoutOnServer() {
        if(Build.VERSION.SDK_INT >= 11) {
            new LogoutTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "", "");
        } else {
            new LogoutTask(this).execute(new String[]{"", ""});
        }
    }

    /**
     * The camera writes the full photo into the temp avatar file; the result comes back
     * with request code 1.
     */
    public void takePhoto() {

        // 给新照的照片文件命名
        imageUri = ImageLoader.getFileUri(LoginPrefs.getUserNativeAvatarTemp(getContext()));

        // imageUri, set just above, is also the input and output of the crop started for request
        // code 1.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // 指定调用相机拍照后照片的储存路径
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(intent, 1);
    }

    /**
     * Called by AvatarHandler with the URL of the uploaded image. The signature covers user id,
     * URL, token and time concatenated in that order. The same time value is sent with the
     * request, so reordering the parts or calling getTime twice would produce a mismatched
     * signature.
     */
    public void uploadAvatar(Context ctx, String name) {
        String time = StringUtils.getTime(ctx);
        String shaStr = StringUtils.sign(LoginPrefs.getUserId(ctx) + name + LoginPrefs.getToken(ctx) + time);

        // AvatarCallback keeps name so that, once the server replies with key "0", the same image
        // can be downloaded and cached.
        ApiClient.getService().modifyAvatar("YOUR_APP_KEY",
            LoginPrefs.getUserId(ctx),
            name,
            LoginPrefs.getToken(ctx),
            time,
            shaStr,
            new AvatarCallback(this, name));
    }


    /**
     * Lets the user choose any openable image. The chosen content URI returns with request code 2.
     */
    public void pickImage() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        ((AppCompatActivity) getContext()).startActivityForResult(intent, 2);
    }

    /**
     * Request codes form a chain. Codes 1 (camera) and 2 (gallery) each launch a crop with code 3,
     * and code 3 decodes the cropped file, saves it as the temp avatar and uploads it. Any result
     * other than RESULT_OK stops the chain without a message.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // 拍照返回
            case 1:
                if (resultCode == Activity.RESULT_OK) {
                    // 启动裁剪
                    Intent intent = new Intent("com.android.camera.action.CROP");
                    intent.setDataAndType(imageUri, "image/*");
                    // 设置裁剪
                    intent.putExtra("scale", true);

                    // 裁剪后保存到文件中
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                    intent.putExtra("aspectX", 1);
                    intent.putExtra("aspectY", 1);

                    // 设置输出的大小
                    intent.putExtra("outputX", 150);
                    intent.putExtra("outputY", 150);
                    intent.putExtra("return-data", true);
                    startActivityForResult(intent, 3);
                }
                break;
            // 从相册获取
            case 2:
                if (resultCode == Activity.RESULT_OK) {
                    // 启动裁剪
                    imageUri = data.getData();
                    // The gallery URI serves only as the crop input. imageUri is then pointed at
                    // the temp file, so case 3 reads the crop output rather than the original
                    // picture.
                    Intent intent = new Intent("com.android.camera.action.CROP");
                    intent.setDataAndType(imageUri, "image/*");
                    // 设置裁剪
                    intent.putExtra("scale", true);
                    // 裁剪后保存到文件中
                    imageUri = ImageLoader.getFileUri(LoginPrefs.getUserNativeAvatarTemp(getContext()));
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                    intent.putExtra("aspectX", 1);
                    intent.putExtra("aspectY", 1);
                    // 设置输出的大小
                    intent.putExtra("outputX", 150);
                    intent.putExtra("outputY", 150);
                    startActivityForResult(intent, 3);
                }
                break;
            // 获取裁剪后的图片并发送服务器
            case 3:
                if (resultCode == Activity.RESULT_OK) {
                    InputStream imageStream = null;
                    // 获取裁剪后的图片
                    try {
                        // With no known image location, the capture is reported as failed and
                        // nothing is uploaded.
                        if(imageUri!=null) {
                            imageStream = getContentResolver().openInputStream(imageUri);
                            // 转为文件后转为二进制文件，通过网络发送至服务器
                            Bitmap bitmap = BitmapFactory.decodeStream(imageStream);
                            MainApplication.log.debug("saveImage->" + LoginPrefs.getUserNativeAvatarTemp(getContext()));
                            // The decoded bitmap is written to the temp avatar path, which
                            // uploadAvatarImage then sends.
                            ImageLoader.saveImage(bitmap, LoginPrefs.getUserNativeAvatarTemp(getContext()));
                            uploadAvatarImage();
                        }else{
                            showToast("照片捕获失败！");
                        }
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        MainApplication.log.error("exception -> " + e.getMessage());
                        showToast("照片捕获失败！");
                    }finally {
                        // Errors from closing the stream are ignored. By then the image has
                        // already been saved or the failure reported.
                        try {
                            if(imageStream!=null) {
                                imageStream.close();
                            }
                        }catch (Exception e){

                        }
                    }
                }
                break;
        }
    }

    /**
     * Uploads the temp avatar file with no dialog. handler receives the outcome, and AvatarHandler
     * continues with message 960.
     */
    private void uploadAvatarImage() {
        ShareUrlLoader s = new ShareUrlLoader(getContext(), handler, "image",
                 "share", null,
                 LoginPrefs.getUserNativeAvatarTemp(getContext()), 0, null);
            s.uploadFileSilently();

            MainApplication.log.error("uploadUserImage");
    }

    /**
     * Initialized at construction, so it exists before onCreate passes it to PhotoPickPopup.
     */
    private View.OnClickListener avatarPopupListener = new AvatarPopupClickListener(this);

    /**
     * Dispatches on view id. The avatar image and the change_avatar control both open the photo
     * popup from the bottom of ll_layout.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.avatar:
            case R.id.change_avatar:
                // 设置头像
                avatarPopup.showAtLocation((View) findViewById(R.id.ll_layout),
                        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.change_pwd:
                // 修改密码
                Intent changePasswordIntent = new Intent(getContext(),
                        MXXXXChangePswd.class);
                startActivity(changePasswordIntent);
                break;
            case R.id.change_name:
                // 修改昵称
                Intent changeNameIntent = new Intent(getContext(),
                        MXXXXChangeName.class);
                startActivity(changeNameIntent);
                break;
            // The server logout runs asynchronously, so finish() does not wait for it.
            case R.id.btn_logout:
                // 退出登录
                clearLoginInfo();
                finish();
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the analytics call in onResume for this activity.
        com.umeng.analytics.MobclickAgent.onPause(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The action-bar home button closes this screen.
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
