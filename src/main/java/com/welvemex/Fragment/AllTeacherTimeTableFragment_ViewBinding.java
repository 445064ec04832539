/*
 * Binds two click handlers to a fragment's inflated view. The constructor finds the date and fab
 * views, which Utils.findRequiredView requires to exist, and attaches debouncing listeners that
 * call the target's two onClick overloads. unbind() must then be called exactly once to detach
 * both listeners and drop every reference.
 */
package com.welvemex.Fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welvemex.R;

/**
 * Wires AllTeacherTimeTableFragment's two click handlers: the date label opens the date picker
 * (onClick()), the fab the class picker (onClick(View)).
 */
public class AllTeacherTimeTableFragment_ViewBinding implements Unbinder {
  private AllTeacherTimeTableFragment target;

  private View viewDate;

  private View viewFab;

  public AllTeacherTimeTableFragment_ViewBinding(final AllTeacherTimeTableFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.date, "method 'onClick'");
    viewDate = view;
    // DebouncingOnClickListener ignores rapid repeat taps, so a quick double tap does not run
    // onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.fab, "method 'onClick'");
    viewFab = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind() throws here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    viewDate.setOnClickListener(null);
    viewDate = null;
    viewFab.setOnClickListener(null);
    viewFab = null;
  }
}
