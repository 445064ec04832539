package com.welvemex.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.welvemex.R;
import com.welvemex.base.BaseFragment;

/**
 * The admin's notes, in FragmentHolderActivity ("AdminNoteFragment").
 */
public class AdminContactFragment extends BaseFragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_admin_contact, container, false);
    }
}
