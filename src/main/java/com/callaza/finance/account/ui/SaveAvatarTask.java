/*
 * Downloads the avatar image at a given URL into the local avatar file off the UI thread. It then
 * decodes that file and shows it in the activity's avatarView with a success toast.
 * saveAvatarFromUrl starts it after the server accepts the new avatar.
 */
package com.callaza.finance.account.ui;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.pelviren.finance.MainApplication;
import com.callaza.finance.update.ImageLoader;
import com.callaza.finance.mxxxx.user.LoginPrefs;

         class SaveAvatarTask extends AsyncTask<String, Void, Void> {
            final MXXXXUserA activity;

            SaveAvatarTask(MXXXXUserA mxxxxUserA) {
                this.activity = mxxxxUserA;
            }

            /**
             * strArr[0] is the remote URL. The target is the same local path onResume decodes, so
             * the new image also appears on later visits.
             */
            protected Void downloadAvatar(String... strArr) {
                MainApplication.log.debug("saveFileFromUrl->" + LoginPrefs.getUserNativeAvatar(this.activity.getContext()));
                ImageLoader.saveFileFromUrl(this.activity.getContext(), strArr[0], LoginPrefs.getUserNativeAvatar(this.activity.getContext()));
                return null;
            }

            protected void showAvatar(Void voidR) {
                // AsyncTask's default onPostExecute is empty, so this super call has no effect.
                // The toast is shown whatever bitmap the decode returns.
                super.onPostExecute(voidR);
                Bitmap bitmap = ImageLoader.getNativeBitmapImage(this.activity.getContext(), LoginPrefs.getUserNativeAvatar(this.activity.getContext()));
                this.activity.avatarView.setImageBitmap(bitmap);
                this.activity.showToast("头像修改成功！");
            }

            @Override
            protected Void doInBackground(String... strArr) {
                return downloadAvatar(strArr);
            }

            @Override
            protected void onPostExecute(Void voidR) {
                showAvatar(voidR);
            }
        }
