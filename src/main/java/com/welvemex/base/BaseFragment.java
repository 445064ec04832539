/*
 * Gives fragments a ButterKnife binding helper and a back-press hook that declines the press
 * unless a subclass overrides it.
 */
package com.welvemex.base;

import android.view.View;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/** The app's fragments: binds their views and may answer a back press. */
public class BaseFragment extends Fragment {

    /** Binds the fragment's ButterKnife fields to its inflated view. */
    protected Unbinder bindViews(View view) {
        // The caller keeps the returned Unbinder and calls unbind when the view is destroyed,
        // which clears the bound fields.
        return ButterKnife.bind(this, view);
    }

    /** @return true when the fragment consumed the back press. */
    public boolean onBackPressed() {
        // Default: the press is not consumed.
        return false;
    }
}
