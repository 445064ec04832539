/*
 * Inflates fragment_records and passes its records view to Records.load, together with the
 * getAdminNotes call built from the stored token and ServerCall's request body, and the names
 * "Notes", "StudentName", "Note" and "Date" that Records.load reads the answer by.
 */
package com.welvemex.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.welvemex.R;
import com.welvemex.base.BaseFragment;
import com.welvemex.utils.AppUtils;
import com.welvemex.utils.Records;
import com.welvemex.utils.ServerCall;

/**
 * The school's notes to the parents about their children, in FragmentHolderActivity
 * ("AdminNoteFragment").
 */
public class AdminContactFragment extends BaseFragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_records, container, false);
        // This runs on every onCreateView, so each time the view is recreated the notes are
        // fetched again.
        Records.load(getContext(), ServerCall.api(getContext()).getAdminNotes(AppUtils.getToken(getContext()),
                ServerCall.body(getContext())), view.findViewById(R.id.records), "Notes", "StudentName", "Note", "Date");
        return view;
    }
}
