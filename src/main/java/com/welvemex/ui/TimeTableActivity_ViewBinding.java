/*
 * Looks up four views in the source view and stores them in TimeTableActivity's fields, then nulls
 * them again on unbind. The one-argument constructor uses the window's decor view as its source,
 * so the activity's layout must already be set. findRequiredViewAsType throws when an id is
 * missing or the view has another type.
 */
package com.welvemex.ui;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvemex.R;

/** Binds TimeTableActivity's week strip, period list, date label and empty label. */
public class TimeTableActivity_ViewBinding implements Unbinder {
  private TimeTableActivity target;

  public TimeTableActivity_ViewBinding(TimeTableActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public TimeTableActivity_ViewBinding(TimeTableActivity target, View source) {
    this.target = target;

    target.mRecyclerViewTime = Utils.findRequiredViewAsType(source, R.id.rv_day_time, "field 'mRecyclerViewTime'", RecyclerView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_time, "field 'mRecyclerView'", RecyclerView.class);
    target.mTxtDate = Utils.findRequiredViewAsType(source, R.id.txt_date, "field 'mTxtDate'", TextView.class);
    target.mTxtEmpty = Utils.findRequiredViewAsType(source, R.id.txt_empty, "field 'mTxtEmpty'", TextView.class);
  }

  @Override
  public void unbind() {
    TimeTableActivity target = this.target;
    // target doubles as the bound flag, so a second unbind finds it null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so this binding no longer holds the activity.
    this.target = null;

    target.mRecyclerViewTime = null;
    target.mRecyclerView = null;
    target.mTxtDate = null;
    target.mTxtEmpty = null;
  }
}
