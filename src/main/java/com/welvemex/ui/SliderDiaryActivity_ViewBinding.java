/*
 * Binds SliderDiaryActivity's pager and edit button from the layout root by id, raising an error
 * if either is missing or of the wrong type, and clears both fields on unbind. unbind nulls its
 * target first, so a second call throws.
 */
package com.welvemex.ui;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.welvemex.R;

public class SliderDiaryActivity_ViewBinding implements Unbinder {
  private SliderDiaryActivity target;

  public SliderDiaryActivity_ViewBinding(SliderDiaryActivity target, View source) {
    this.target = target;

    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    target.mEdit = Utils.findRequiredViewAsType(source, R.id.fab, "field 'mEdit'", FloatingActionButton.class);
  }

  @Override
  public void unbind() {
    SliderDiaryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.mEdit = null;
  }
}
