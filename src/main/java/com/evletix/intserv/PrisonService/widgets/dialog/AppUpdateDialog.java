/*
 * Builds a non-cancelable update prompt from `dialog_app_update`: the title, one `TextView` per
 * tip appended to `dialog_tips`, and a window height taken from `ViewSet`. Each button dismisses
 * the dialog first, then calls its listener if one is set; listeners are read at click time.
 */
package com.evletix.intserv.PrisonService.widgets.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evletix.intserv.PrisonService.R;
import com.evletix.intserv.PrisonService.util.ViewSet;

/**
 * 版本更新对话框：标题、更新说明(每条一行)，取消与确定按钮；对话框高度为屏幕高度的heightRatio。
 */
public class AppUpdateDialog extends Dialog {

    public interface ConfirmClickListener {
        void confirmClick();
    }

    public interface CancelClickListener {
        void cancelClick();
    }

    private ConfirmClickListener confirmClickListener;
    private CancelClickListener cancelClickListener;

    /**
     * The height is `heightRatio` times the recorded screen height, e.g. 0.6 × 1920 = 1152 px.
     * `ViewSet.getScreen` must have run first, or the height is 0.
     */
    public AppUpdateDialog(Context context, String title, double heightRatio, String[] tips) {
        super(context);
        setContentView(R.layout.dialog_app_update);
        setCancelable(false);
        ((TextView) findViewById(R.id.dialog_title)).setText(title);
        LinearLayout tipsLayout = (LinearLayout) findViewById(R.id.dialog_tips);
        // A null or empty array adds no lines; tips appear in array order.
        if (tips != null) {
            for (String tip : tips) {
                TextView line = new TextView(context);
                line.setText(tip);
                tipsLayout.addView(line);
            }
        }
        // Width fills the parent; the double ratio is narrowed to float before scaling and the
        // pixel result is truncated.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewSet.getViewHeight((float) heightRatio));
        findViewById(R.id.dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel also notifies a listener, unlike the plain dismiss in `AppStyleDialog`.
                dismiss();
                if (cancelClickListener != null) {
                    cancelClickListener.cancelClick();
                }
            }
        });
        findViewById(R.id.dialog_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (confirmClickListener != null) {
                    confirmClickListener.confirmClick();
                }
            }
        });
    }

    /** 取消按钮的文字 */
    public void setCancel(String label) {
        ((Button) findViewById(R.id.dialog_cancel)).setText(label);
    }

    public void setConfirmClickListener(ConfirmClickListener listener) {
        this.confirmClickListener = listener;
    }

    public void setCancelClickListener(CancelClickListener listener) {
        this.cancelClickListener = listener;
    }
}
