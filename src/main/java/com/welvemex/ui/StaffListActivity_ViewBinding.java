/*
 * Binds StaffListActivity's tab strip, fragment container and pager from the layout root, each
 * found by id and cast to its field's type, with an error if one is absent or mismatched. unbind
 * can run once: it nulls its target first, so a repeat call throws, and then clears all three
 * fields.
 */
package com.welvemex.ui;

import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.welvemex.R;

public class StaffListActivity_ViewBinding implements Unbinder {
  private StaffListActivity target;

  public StaffListActivity_ViewBinding(StaffListActivity target, View source) {
    this.target = target;

    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    target.mPager = Utils.findRequiredViewAsType(source, R.id.pagerNew, "field 'mPager'", LinearLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    StaffListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.mPager = null;
    target.viewPager = null;
  }
}
