/*
 * Builds the confirm dialog shown before an app ad's download starts, and passes the user's choice
 * to the given listener.
 */
package com.lannevel.union.sdk.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.lannevel.union.sdk.drawvideo.AdInfo;

public final class UnionSDKDialog {
    public interface OnDownloadDialogBtnClickListener {
        void onDownload();

        void onCancel();
    }

    /**
     * Makes, without showing it, the dialog that asks before an app ad's download starts.
     */
    public static Dialog showDownloadSureDialog(Context context, final OnDownloadDialogBtnClickListener listener, AdInfo adInfo) {
        // Falls back to an empty name when the AdInfo or its app name is null, so the message
        // still reads without one.
        String appName = adInfo != null && adInfo.appName != null ? adInfo.appName : "";
        return new AlertDialog.Builder(context)
                .setTitle("下载提示")
                .setMessage("确定下载" + appName + "吗？")
                .setPositiveButton("下载", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The listener is called without a null check, so it must not be null.
                        listener.onDownload();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Runs for the negative button alone; closing the dialog another way, such
                        // as with back, calls neither method.
                        listener.onCancel();
                    }
                })
                .create();
    }
}
