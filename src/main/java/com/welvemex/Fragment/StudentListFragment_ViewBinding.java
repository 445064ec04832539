/*
 * Looks up StudentListFragment's two lists, sort button, empty and date texts and search box, and
 * routes the button's taps to the fragment's OnClick. unbind() nulls the fields and detaches the
 * tap listener, which is why the button view is also kept here.
 */
package com.welvemex.Fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.welvemex.R;

/**
 * Wires StudentListFragment's lists, sort button, texts and search box, plus the sort button's
 * click. unbind() releases them again.
 */
public class StudentListFragment_ViewBinding implements Unbinder {
  private StudentListFragment target;

  /**
   * Kept so that unbind can remove the click listener from the same view it was set on.
   */
  private View viewFab;

  public StudentListFragment_ViewBinding(final StudentListFragment target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mRecyclerTime = Utils.findRequiredViewAsType(source, R.id.mRecyclerTime, "field 'mRecyclerTime'", RecyclerView.class);
    // The view is found uncast first so the plain view can take the listener, then cast for the
    // field.
    view = Utils.findRequiredView(source, R.id.fab, "field 'fab' and method 'OnClick'");
    target.fab = Utils.castView(view, R.id.fab, "field 'fab'", FloatingActionButton.class);
    viewFab = view;
    // Butter Knife's debouncing listener ignores a repeated tap until the main thread has handled
    // the first.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.mTxtEmpty = Utils.findRequiredViewAsType(source, R.id.mTxtEmpty, "field 'mTxtEmpty'", TextView.class);
    target.mTxtDate = Utils.findRequiredViewAsType(source, R.id.mTxtDate, "field 'mTxtDate'", TextView.class);
    target.edtSearch = Utils.findRequiredViewAsType(source, R.id.edtSearch, "field 'edtSearch'", EditText.class);
  }

  @Override
  public void unbind() {
    StudentListFragment target = this.target;
    // Refuses a second unbind, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mRecyclerTime = null;
    target.fab = null;
    target.mTxtEmpty = null;
    target.mTxtDate = null;
    target.edtSearch = null;

    // Removing the listener drops its reference to the fragment, whose OnClick it calls.
    viewFab.setOnClickListener(null);
    viewFab = null;
  }
}
