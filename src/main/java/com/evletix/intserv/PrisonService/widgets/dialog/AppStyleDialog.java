/*
 * Builds a dialog from `dialog_app_style` that cannot be cancelled. The constructor fills in the
 * message and wires both buttons. The listener is read at click time, so it can be set before or
 * after `show()`.
 */
package com.evletix.intserv.PrisonService.widgets.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.evletix.intserv.PrisonService.R;

/**
 * 提示对话框：一段提示，取消与确定两个按钮；确定时回调ConfirmClickListener。
 */
public class AppStyleDialog extends Dialog {

    public interface ConfirmClickListener {
        void confirmClick();
    }

    private ConfirmClickListener confirmClickListener;

    public AppStyleDialog(Context context, String message) {
        super(context);
        setContentView(R.layout.dialog_app_style);
        // The back key and outside touches do not close it; only the two buttons do.
        setCancelable(false);
        ((TextView) findViewById(R.id.dialog_message)).setText(message);
        findViewById(R.id.dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.dialog_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed first and the listener runs after; with no listener,
                // confirm only closes the dialog.
                dismiss();
                if (confirmClickListener != null) {
                    confirmClickListener.confirmClick();
                }
            }
        });
    }

    /** 隐藏取消按钮 */
    public void setCancelGone() {
        // `GONE` also removes the button's space; since the dialog cannot be cancelled, confirm is
        // then the only way to close it.
        findViewById(R.id.dialog_cancel).setVisibility(View.GONE);
    }

    public void setConfirmClickListener(ConfirmClickListener listener) {
        this.confirmClickListener = listener;
    }
}
