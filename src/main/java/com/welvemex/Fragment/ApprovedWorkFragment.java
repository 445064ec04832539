package com.welvemex.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welvemex.R;
import com.welvemex.base.BaseFragment;

/**
 * The approved works. ViewDetailsActivity and CommentActivity know it only by its class name,
 * "ApprovedWorkFragment", used as the CALL_FROM tag.
 */
public class ApprovedWorkFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_approved_work, container, false);
    }
}
