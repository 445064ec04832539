/*
 * Binds ViewDetailsActivity. The constructor finds each required view in the source and stores it
 * in the activity's field. It then finds the views in CLICK_IDS again and gives each the same
 * debouncing listener, which forwards to target.onClick. unbind undoes both, nulling the fields
 * and removing the listeners, and may run only once after construction. Every id used here must
 * exist in the inflated layout, since the required lookups throw otherwise.
 */
package com.welvemex.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welvemex.R;

/**
 * Wires ViewDetailsActivity's 27 fields and its onClick on the eight clickable views (the buttons,
 * the solution link, the video and study-link icons, the copy icon and the copy-homework link).
 * unbind() releases them again.
 */
public class ViewDetailsActivity_ViewBinding implements Unbinder {
  /**
   * Only these ids reach onClick. All but img_copy are also bound as fields above, so those views
   * are looked up twice.
   */
  private static final int[] CLICK_IDS = {R.id.btnCancel, R.id.btnSave, R.id.btnSubmitHomework, R.id.textDownload,
      R.id.imgYouTube, R.id.imgStudyLink, R.id.img_copy, R.id.txtCopyHomework};

  /**
   * Set by the constructor and cleared by unbind; null means the bindings are gone.
   */
  private ViewDetailsActivity target;

  /**
   * One slot per CLICK_IDS entry, in the same order. It lets unbind reach every clickable view,
   * including img_copy, which has no field in the activity.
   */
  private View[] clickViews = new View[CLICK_IDS.length];

  public ViewDetailsActivity_ViewBinding(ViewDetailsActivity target) {
    // The decor view is the whole window, so the activity's content must already be set when this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  public ViewDetailsActivity_ViewBinding(final ViewDetailsActivity target, View source) {
    this.target = target;

    // Each lookup throws when the id is missing or the view is not the named class; the quoted
    // text only names the field in that error.
    target.txtDetailsPhoto = Utils.findRequiredViewAsType(source, R.id.txtDetailsPhoto, "field 'txtDetailsPhoto'", TextView.class);
    target.txtNote = Utils.findRequiredViewAsType(source, R.id.txtNote, "field 'txtNote'", TextView.class);
    target.layoutFromDate = Utils.findRequiredViewAsType(source, R.id.layoutFromDate, "field 'layoutFromDate'", LinearLayout.class);
    target.mLinearImage = Utils.findRequiredViewAsType(source, R.id.mLinearImage, "field 'mLinearImage'", LinearLayout.class);
    target.mTxtSendLayout = Utils.findRequiredViewAsType(source, R.id.mTxtSendLayout, "field 'mTxtSendLayout'", LinearLayout.class);
    target.mBtnCancel = Utils.findRequiredViewAsType(source, R.id.btnCancel, "field 'mBtnCancel'", Button.class);
    target.mBtnSave = Utils.findRequiredViewAsType(source, R.id.btnSave, "field 'mBtnSave'", Button.class);
    target.btnSubmitHomework = Utils.findRequiredViewAsType(source, R.id.btnSubmitHomework, "field 'btnSubmitHomework'", Button.class);
    target.mEdtContent = Utils.findRequiredViewAsType(source, R.id.edtContent, "field 'mEdtContent'", EditText.class);
    target.mTxtType = Utils.findRequiredViewAsType(source, R.id.txtType, "field 'mTxtType'", TextView.class);
    target.mTxtFromDate = Utils.findRequiredViewAsType(source, R.id.mTxtFromDate, "field 'mTxtFromDate'", TextView.class);
    target.mTxtlblTime = Utils.findRequiredViewAsType(source, R.id.lblTime, "field 'mTxtlblTime'", TextView.class);
    target.mTxtTime = Utils.findRequiredViewAsType(source, R.id.txtTime, "field 'mTxtTime'", TextView.class);
    target.mtxtDummyNoticeFor = Utils.findRequiredViewAsType(source, R.id.mtxtDummyNoticeFor, "field 'mtxtDummyNoticeFor'", TextView.class);
    target.mTxtNoticeFor = Utils.findRequiredViewAsType(source, R.id.mTxtNoticeFor, "field 'mTxtNoticeFor'", TextView.class);
    target.mTxtCreatedDate = Utils.findRequiredViewAsType(source, R.id.txtCreatedDate, "field 'mTxtCreatedDate'", TextView.class);
    target.mTxtContent = Utils.findRequiredViewAsType(source, R.id.txtContent, "field 'mTxtContent'", TextView.class);
    target.mTxtSubject = Utils.findRequiredViewAsType(source, R.id.mTxtSubject, "field 'mTxtSubject'", TextView.class);
    target.mTxtClass = Utils.findRequiredViewAsType(source, R.id.mTxtClass, "field 'mTxtClass'", TextView.class);
    target.mTxtTeacher = Utils.findRequiredViewAsType(source, R.id.mTxtTeacher, "field 'mTxtTeacher'", TextView.class);
    target.mTxtSendTo = Utils.findRequiredViewAsType(source, R.id.mTxtSendTo, "field 'mTxtSendTo'", TextView.class);
    target.mTxtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'mTxtTitle'", TextView.class);
    target.mTxtTitleDetail = Utils.findRequiredViewAsType(source, R.id.txtTitleDetail, "field 'mTxtTitleDetail'", TextView.class);
    target.mTxtDownloadSolution = Utils.findRequiredViewAsType(source, R.id.textDownload, "field 'mTxtDownloadSolution'", TextView.class);
    target.mTxtCopyHomework = Utils.findRequiredViewAsType(source, R.id.txtCopyHomework, "field 'mTxtCopyHomework'", TextView.class);
    target.imgYouTube = Utils.findRequiredViewAsType(source, R.id.imgYouTube, "field 'imgYouTube'", ImageView.class);
    target.imgStudyLink = Utils.findRequiredViewAsType(source, R.id.imgStudyLink, "field 'imgStudyLink'", ImageView.class);

    // One listener serves all eight views; onClick tells them apart by id.
    DebouncingOnClickListener listener = new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // ButterKnife's DebouncingOnClickListener ignores a click that follows another before the
        // main thread re-enables clicks, so a quick double tap reaches onClick once.
        target.onClick(p0);
      }
    };
    for (int i = 0; i < CLICK_IDS.length; i++) {
      // The description text names onClick in the error thrown when the id is not in the layout.
      clickViews[i] = Utils.findRequiredView(source, CLICK_IDS[i], "method 'onClick'");
      clickViews[i].setOnClickListener(listener);
    }
  }

  @Override
  public void unbind() {
    ViewDetailsActivity target = this.target;
    // A second unbind() throws because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping target first releases this binding's hold on the activity and arms the check above.
    this.target = null;

    // After this, code in the activity that touches these fields gets null, so it must not run
    // past unbind.
    target.txtDetailsPhoto = null;
    target.txtNote = null;
    target.layoutFromDate = null;
    target.mLinearImage = null;
    target.mTxtSendLayout = null;
    target.mBtnCancel = null;
    target.mBtnSave = null;
    target.btnSubmitHomework = null;
    target.mEdtContent = null;
    target.mTxtType = null;
    target.mTxtFromDate = null;
    target.mTxtlblTime = null;
    target.mTxtTime = null;
    target.mtxtDummyNoticeFor = null;
    target.mTxtNoticeFor = null;
    target.mTxtCreatedDate = null;
    target.mTxtContent = null;
    target.mTxtSubject = null;
    target.mTxtClass = null;
    target.mTxtTeacher = null;
    target.mTxtSendTo = null;
    target.mTxtTitle = null;
    target.mTxtTitleDetail = null;
    target.mTxtDownloadSolution = null;
    target.mTxtCopyHomework = null;
    target.imgYouTube = null;
    target.imgStudyLink = null;

    // Removing the listeners drops the views' references back to the activity.
    for (View view : clickViews) {
      view.setOnClickListener(null);
    }
    // The array goes too, so this object keeps no views once unbound.
    clickViews = null;
  }
}
