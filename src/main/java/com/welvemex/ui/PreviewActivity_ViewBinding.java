/*
 * Binds the view fields of PreviewActivity to their ids and clears them again. Each required
 * lookup throws an exception naming the field when the id is missing from the layout or its view
 * has another type, so the layout and these fields must change together. unbind drops the target
 * before nulling every field, so a second call throws.
 */
package com.welvemex.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvemex.R;

/** Wires PreviewActivity's labels, values and attachment containers. unbind() releases them again. */
public class PreviewActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null means the bindings are already gone.
   */
  private PreviewActivity target;

  public PreviewActivity_ViewBinding(PreviewActivity target) {
    // Looks up views from the window's decor view, so the content view must already be set when
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  public PreviewActivity_ViewBinding(PreviewActivity target, View source) {
    this.target = target;

    // The string names the field in the exception thrown when the view is missing or of the wrong
    // type.
    target.mTxtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'mTxtTitle'", TextView.class);
    target.mTxtTitleDetail = Utils.findRequiredViewAsType(source, R.id.txtTitleDetail, "field 'mTxtTitleDetail'", TextView.class);
    target.mTxtTime = Utils.findRequiredViewAsType(source, R.id.txtDateTime, "field 'mTxtTime'", TextView.class);
    target.mTxtlblTime = Utils.findRequiredViewAsType(source, R.id.lblDateTime, "field 'mTxtlblTime'", TextView.class);
    // Field and id names cross here: mTxtFromDate holds txtFromDateTime and mTxtDateFrom holds
    // txtFromDate, so go by the id when changing either.
    target.mTxtFromDate = Utils.findRequiredViewAsType(source, R.id.txtFromDateTime, "field 'mTxtFromDate'", TextView.class);
    target.mTxtDateFrom = Utils.findRequiredViewAsType(source, R.id.txtFromDate, "field 'mTxtDateFrom'", TextView.class);
    target.mTxtContent = Utils.findRequiredViewAsType(source, R.id.txtContent, "field 'mTxtContent'", TextView.class);
    target.mTxtSendTo = Utils.findRequiredViewAsType(source, R.id.txtSendTo, "field 'mTxtSendTo'", TextView.class);
    target.txtDetailsPhoto = Utils.findRequiredViewAsType(source, R.id.txtDetailsPhoto, "field 'txtDetailsPhoto'", TextView.class);
    target.mLinearImage = Utils.findRequiredViewAsType(source, R.id.linearImage, "field 'mLinearImage'", LinearLayout.class);
    target.mTxtNoticeFor = Utils.findRequiredViewAsType(source, R.id.txtNoticeFor, "field 'mTxtNoticeFor'", TextView.class);
    target.mtxtDummyNoticeFor = Utils.findRequiredViewAsType(source, R.id.dummyNoticeFor, "field 'mtxtDummyNoticeFor'", TextView.class);
    target.mTxtSendLayout = Utils.findRequiredViewAsType(source, R.id.txtSendToLayout, "field 'mTxtSendLayout'", LinearLayout.class);
    target.mTxtClass = Utils.findRequiredViewAsType(source, R.id.txtClass, "field 'mTxtClass'", TextView.class);
    target.mTxtType = Utils.findRequiredViewAsType(source, R.id.txtType, "field 'mTxtType'", TextView.class);
    target.mTxtTeacher = Utils.findRequiredViewAsType(source, R.id.txtTeacher, "field 'mTxtTeacher'", TextView.class);
    target.mTxtSubject = Utils.findRequiredViewAsType(source, R.id.txtSubject, "field 'mTxtSubject'", TextView.class);
    target.mTxtCreatedDate = Utils.findRequiredViewAsType(source, R.id.txtCreatedDate, "field 'mTxtCreatedDate'", TextView.class);
  }

  @Override
  public void unbind() {
    PreviewActivity target = this.target;
    // A second unbind fails here instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so the check above catches any later call.
    this.target = null;

    // Nulling each field leaves the activity holding no reference to these views after unbind.
    target.mTxtTitle = null;
    target.mTxtTitleDetail = null;
    target.mTxtTime = null;
    target.mTxtlblTime = null;
    target.mTxtFromDate = null;
    target.mTxtDateFrom = null;
    target.mTxtContent = null;
    target.mTxtSendTo = null;
    target.txtDetailsPhoto = null;
    target.mLinearImage = null;
    target.mTxtNoticeFor = null;
    target.mtxtDummyNoticeFor = null;
    target.mTxtSendLayout = null;
    target.mTxtClass = null;
    target.mTxtType = null;
    target.mTxtTeacher = null;
    target.mTxtSubject = null;
    target.mTxtCreatedDate = null;
  }
}
