/*
 * Looks up PreviousNoticeFragment's four views in the inflated layout and assigns them to its
 * fields. unbind() nulls them again, so the fragment holds no views once its layout is gone.
 */
package com.welvemex.Fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvemex.R;

/**
 * Wires PreviousNoticeFragment's list, empty-state icon and text, and empty-state container.
 * unbind() releases them again.
 */
public class PreviousNoticeFragment_ViewBinding implements Unbinder {
  private PreviousNoticeFragment target;

  public PreviousNoticeFragment_ViewBinding(PreviousNoticeFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view is of another type, and
    // names the field in its message.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mImgHW = Utils.findRequiredViewAsType(source, R.id.img_hw, "field 'mImgHW'", ImageView.class);
    target.mTxtEmpty = Utils.findRequiredViewAsType(source, R.id.txt_empty, "field 'mTxtEmpty'", TextView.class);
    target.mLayoutNoRecord = Utils.findRequiredViewAsType(source, R.id.layout_no_record, "field 'mLayoutNoRecord'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    PreviousNoticeFragment target = this.target;
    // A second unbind is refused, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mImgHW = null;
    target.mTxtEmpty = null;
    target.mLayoutNoRecord = null;
  }
}
