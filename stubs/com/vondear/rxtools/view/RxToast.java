/*
 * Stand-in for RxTools (com.vondear.rxtools), which no registry serves: a Toast on RxTool's context.
 */
package com.vondear.rxtools.view;

import android.widget.Toast;

import com.vondear.rxtools.RxTool;

public class RxToast {
    public static void showToast(String msg) {
        Toast.makeText(RxTool.getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    public static void showCustomToast(String msg) {
        showToast(msg);
    }
}
