// Stand-in for TanDong's BottomView library (com.tandong.bottomview.view.BottomView), written for this
// project: only the members the app calls. A dialog that slides in at the bottom of the screen.
package com.tandong.bottomview.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class BottomView {
    private Context context;
    private int theme;
    private View view;
    private int animation;

    public BottomView(Context context, int theme, int layout) {
        this.context = context;
        this.theme = theme;
        this.view = LayoutInflater.from(context).inflate(layout, null);
    }

    public void setAnimation(int animation) {
        this.animation = animation;
    }

    public void showBottomView(boolean canceledOnTouchOutside) {
        Dialog dialog = new Dialog(context, theme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
        window.setWindowAnimations(animation);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        dialog.show();
    }
}
