/*
 * Connects a CommentActivity's views to its fields when constructed and clears them again in
 * unbind(). The send icon gets a debounced listener that calls the activity's onClick. The binder
 * keeps its own reference to that view so unbind can still remove the listener after the
 * activity's field is nulled. Bind once per view tree and unbind at most once.
 */
package com.welvemex.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welvemex.R;

/**
 * Wires CommentActivity's list, empty state, swipe layout, toolbar, comment field and send icon,
 * plus the send icon's click. unbind() releases them again.
 */
public class CommentActivity_ViewBinding implements Unbinder {
  private CommentActivity target;

  private View viewImgAddComment;

  public CommentActivity_ViewBinding(CommentActivity target) {
    // With no root given, the window's decor view is searched, so the activity's content view must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  public CommentActivity_ViewBinding(final CommentActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has another type, naming the field in
    // the message, so a layout change fails here at bind time.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mImgHW = Utils.findRequiredViewAsType(source, R.id.imgHW, "field 'mImgHW'", ImageView.class);
    target.mLayoutNoRecord = Utils.findRequiredViewAsType(source, R.id.layoutNoRecord, "field 'mLayoutNoRecord'", RelativeLayout.class);
    target.mTxtEmpty = Utils.findRequiredViewAsType(source, R.id.txtEmpty, "field 'mTxtEmpty'", TextView.class);
    target.mSwipeLayout = Utils.findRequiredViewAsType(source, R.id.mSwipeLayout, "field 'mSwipeLayout'", SwipeRefreshLayout.class);
    target.mActionBarToolbar = Utils.findRequiredViewAsType(source, R.id.mActionBarToolbar, "field 'mActionBarToolbar'", Toolbar.class);
    target.mEdtAddComment = Utils.findRequiredViewAsType(source, R.id.edtAddComment, "field 'mEdtAddComment'", EditText.class);
    // The send icon is both a bound field and the click target.
    view = Utils.findRequiredView(source, R.id.imgAddComment, "field 'mImgAddComment' and method 'onClick'");
    target.mImgAddComment = Utils.castView(view, R.id.imgAddComment, "field 'mImgAddComment'", ImageView.class);
    // Kept apart from the activity field because unbind nulls target.mImgAddComment before it
    // removes the listener.
    viewImgAddComment = view;
    // The debouncing listener drops further clicks until the first has been handled, so a quick
    // double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CommentActivity target = this.target;
    // A second unbind throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mImgHW = null;
    target.mLayoutNoRecord = null;
    target.mTxtEmpty = null;
    target.mSwipeLayout = null;
    target.mActionBarToolbar = null;
    target.mEdtAddComment = null;
    target.mImgAddComment = null;

    // Removing the listener releases its reference to the activity, so the view no longer keeps
    // the activity alive.
    viewImgAddComment.setOnClickListener(null);
    viewImgAddComment = null;
  }
}
