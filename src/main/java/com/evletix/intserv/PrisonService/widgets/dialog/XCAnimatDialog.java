/*
 * `show` finds the Activity behind the caller and shows a new, non-cancelable `LoadingDialog` on
 * it. It returns the dialog so the caller can dismiss it when the request ends.
 */
package com.evletix.intserv.PrisonService.widgets.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.v4.app.Fragment;

import com.caucho.asychttp.IRemoteResponse;
import com.evletix.intserv.PrisonService.R;

/**
 * 请求进行中的等待框。
 */
public class XCAnimatDialog {

    public static class LoadingDialog extends Dialog {

        public LoadingDialog(Context context) {
            super(context);
            setContentView(R.layout.dialog_loading);
            setCancelable(false);
        }
    }

    /** 在请求方(Activity或Fragment所在的Activity)上显示等待框 */
    public static LoadingDialog show(IRemoteResponse context) {
        // A support Fragment yields its host Activity, which is null while detached; anything else
        // is cast to Activity, so a caller that is neither throws `ClassCastException`.
        Activity activity = context instanceof Fragment ? ((Fragment) context).getActivity() : (Activity) context;
        LoadingDialog dialog = new LoadingDialog(activity);
        dialog.show();
        return dialog;
    }
}
