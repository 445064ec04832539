/*
 * Wires SettingsActivity to its layout: the constructor looks up seven views by id in the given
 * root, stores two of them as TextView fields on the activity, and gives every one a debouncing
 * click listener that forwards to the activity's single onClick. Because all seven share that one
 * handler, the activity has to tell them apart by the clicked view's id. unbind undoes this once,
 * clearing the two fields and detaching each listener, and a second call throws.
 */
package com.welvemex.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welvemex.R;

public class SettingsActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which nulls it first so the field doubles as the
   * already-cleared check.
   */
  private SettingsActivity target;

  /**
   * Each clicked view is kept here, apart from the target's fields, so unbind() can detach its listener
   * later.
   */
  private View txtWarningCardView;

  private View txtManageDashboardImagesView;

  private View txtChangePwdView;

  private View txtAboutUsView;

  private View txtReportView;

  private View txtReport1View;

  private View txtTermsTestView;

  public SettingsActivity_ViewBinding(final SettingsActivity target, View source) {
    this.target = target;

    View view;
    // The description names both the field and the method, so a missing id fails with a message
    // that points at what needed the view.
    view = Utils.findRequiredView(source, R.id.txtWarningCard, "field 'mTxtWcard' and method 'onClick'");
    target.mTxtWcard = Utils.castView(view, R.id.txtWarningCard, "field 'mTxtWcard'", TextView.class);
    txtWarningCardView = view;
    // DebouncingOnClickListener drops repeat clicks that arrive too close together before calling
    // doClick, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.txtManageDashboardImages, "field 'mTxtManageDashboardImages' and method 'onClick'");
    target.mTxtManageDashboardImages = Utils.castView(view, R.id.txtManageDashboardImages, "field 'mTxtManageDashboardImages'", TextView.class);
    txtManageDashboardImagesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // From here on the views are only click sources; no activity field receives them, so only
    // these locals keep them for unbind.
    view = Utils.findRequiredView(source, R.id.txtChangePwd, "method 'onClick'");
    txtChangePwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.txtAboutUs, "method 'onClick'");
    txtAboutUsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.txtReport, "method 'onClick'");
    txtReportView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.txtReport_1, "method 'onClick'");
    txtReport1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.txtTermsTest, "method 'onClick'");
    txtTermsTestView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    SettingsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTxtWcard = null;
    target.mTxtManageDashboardImages = null;

    // Detaching matters because each anonymous listener captures the activity, so a view that
    // outlived the binding would otherwise keep the activity reachable.
    txtWarningCardView.setOnClickListener(null);
    txtWarningCardView = null;
    txtManageDashboardImagesView.setOnClickListener(null);
    txtManageDashboardImagesView = null;
    txtChangePwdView.setOnClickListener(null);
    txtChangePwdView = null;
    txtAboutUsView.setOnClickListener(null);
    txtAboutUsView = null;
    txtReportView.setOnClickListener(null);
    txtReportView = null;
    txtReport1View.setOnClickListener(null);
    txtReport1View = null;
    txtTermsTestView.setOnClickListener(null);
    txtTermsTestView = null;
  }
}
