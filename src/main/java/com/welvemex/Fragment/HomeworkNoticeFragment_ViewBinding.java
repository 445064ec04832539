/*
 * Assigns the fragment's fab, empty-state layout, list, image and empty-text fields from the
 * inflated view; each must exist and have the stated type. It also attaches a debounced fab click
 * that calls the target's OnClick. unbind() must run exactly once, after which those fields are
 * null again and the fab listener is removed.
 */
package com.welvemex.Fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.welvemex.R;

/**
 * Wires HomeworkNoticeFragment's fab, list, empty-state views and the fab click (its OnClick
 * handles R.id.fab). unbind() releases them again.
 */
public class HomeworkNoticeFragment_ViewBinding implements Unbinder {
  private HomeworkNoticeFragment target;

  private View viewFab;

  public HomeworkNoticeFragment_ViewBinding(final HomeworkNoticeFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.fab, "field 'fab' and method 'OnClick'");
    // castView checks that the view found just above is a FloatingActionButton, so one lookup
    // serves both the field and the click listener.
    target.fab = Utils.castView(view, R.id.fab, "field 'fab'", FloatingActionButton.class);
    viewFab = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.mLayoutNoRecord = Utils.findRequiredViewAsType(source, R.id.mLayoutNoRecord, "field 'mLayoutNoRecord'", RelativeLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mImgHW = Utils.findRequiredViewAsType(source, R.id.mImgHW, "field 'mImgHW'", ImageView.class);
    target.mTxtEmpty = Utils.findRequiredViewAsType(source, R.id.mTxtEmpty, "field 'mTxtEmpty'", TextView.class);
  }

  @Override
  public void unbind() {
    // A local copy of target is kept because the field is cleared before the view fields are
    // nulled through it; a second call throws.
    HomeworkNoticeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fab = null;
    target.mLayoutNoRecord = null;
    target.mRecyclerView = null;
    target.mImgHW = null;
    target.mTxtEmpty = null;

    viewFab.setOnClickListener(null);
    viewFab = null;
  }
}
