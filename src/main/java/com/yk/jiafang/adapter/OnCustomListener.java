package com.yk.jiafang.adapter;

import android.view.View;

/**
 * Item click callback with the view and position, optionally with an extra index.
 */
public interface OnCustomListener {
    void onCustomerListener(View v, int position);

    void onCustomerListener(View v, int position, int index);
}
