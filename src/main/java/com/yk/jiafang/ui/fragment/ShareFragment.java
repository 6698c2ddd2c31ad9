/*
 * Dialog offering two choices. A click dismisses the dialog and then calls the host activity:
 * tv_wchat leads to ReturnWchat and the other view to ReturnQzone. The host activity must
 * implement both interfaces, because it is cast to them at click time.
 */
package com.yk.jiafang.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yk.jiafang.R;

/**
 * 分享对话框：微信朋友圈或QQ空间，选择交给界面处理
 */
public class ShareFragment extends DialogFragment implements View.OnClickListener {

    public interface WchatListener {
        void ReturnWchat();
    }

    public interface QzoneListener {
        void ReturnQzone();
    }

    public static ShareFragment newInstance() {
        return new ShareFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_share, container, false);
        view.findViewById(R.id.tv_wchat).setOnClickListener(this);
        view.findViewById(R.id.tv_qzone).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        dismiss();
        // Only tv_wchat and tv_qzone have this listener, so the else branch always means tv_qzone.
        if (v.getId() == R.id.tv_wchat) {
            ((WchatListener) getActivity()).ReturnWchat();
        } else {
            ((QzoneListener) getActivity()).ReturnQzone();
        }
    }
}
