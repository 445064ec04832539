/*
 * ButterKnife's view binding for FreeTeachersActivity. The constructor finds the spinner, the
 * recycler and the no-record layout in the source view by id and stores them in the activity's
 * fields, and unbind clears those fields again. The quoted field names label the error raised when
 * a required view is missing.
 */
package com.welvemex.ui;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvemex.R;

public class FreeTeachersActivity_ViewBinding implements Unbinder {
    private FreeTeachersActivity target;

    public FreeTeachersActivity_ViewBinding(FreeTeachersActivity target, View source) {
        this.target = target;

        target.mSpnDays = Utils.findRequiredViewAsType(source, R.id.spinDays, "field 'mSpnDays'", Spinner.class);
        target.mRecyclerTeachers = Utils.findRequiredViewAsType(source, R.id.recyclerFreeTeachers, "field 'mRecyclerTeachers'", RecyclerView.class);
        target.mLayoutNoRecord = Utils.findRequiredViewAsType(source, R.id.relative_no_record, "field 'mLayoutNoRecord'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        FreeTeachersActivity target = this.target;
        // The binding can be cleared only once. A second unbind throws, because the target is
        // cleared before the fields are.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSpnDays = null;
        target.mRecyclerTeachers = null;
        target.mLayoutNoRecord = null;
    }
}
