/*
 * Displays a read-only preview built entirely from intent extras: title, dates, HTML description,
 * class, subject, teacher, created date, image attachments and an optional local PDF. onCreate
 * sets up the toolbar and passes the extras to bindNoticeDetails, which fills the text views,
 * hides rows whose values are missing, and then builds the attachment tiles. showImages clears the
 * attachment row and adds one tile per image URI, and showPdfAttachment then appends a PDF tile,
 * so it has to run after showImages. Tapping a tile either opens the image full screen or hands
 * the PDF to a viewer app.
 */
package com.welvemex.ui;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.welvemex.R;
import com.welvemex.utils.AppUtils;

import com.welvemex.base.BaseActivity;

import java.io.File;
import java.util.ArrayList;

public class PreviewActivity extends BaseActivity {

    @BindView(R.id.txtTitle)
    TextView mTxtTitle;

    @BindView(R.id.txtTitleDetail)
    TextView mTxtTitleDetail;

    @BindView(R.id.txtDateTime)
    TextView mTxtTime;

    @BindView(R.id.lblDateTime)
    TextView mTxtlblTime;

    @BindView(R.id.txtFromDateTime)
    TextView mTxtFromDate;

    @BindView(R.id.txtFromDate)
    TextView mTxtDateFrom;

    @BindView(R.id.txtContent)
    TextView mTxtContent;

    @BindView(R.id.txtSendTo)
    TextView mTxtSendTo;

    @BindView(R.id.txtDetailsPhoto)
    TextView txtDetailsPhoto;

    @BindView(R.id.linearImage)
    LinearLayout mLinearImage;

    @BindView(R.id.txtNoticeFor)
    TextView mTxtNoticeFor;

    @BindView(R.id.dummyNoticeFor)
    TextView mtxtDummyNoticeFor;

    @BindView(R.id.txtSendToLayout)
    LinearLayout mTxtSendLayout;

    @BindView(R.id.txtClass)
    TextView mTxtClass;

    @BindView(R.id.txtType)
    TextView mTxtType;

    @BindView(R.id.txtTeacher)
    TextView mTxtTeacher;

    @BindView(R.id.txtSubject)
    TextView mTxtSubject;

    @BindView(R.id.txtCreatedDate)
    TextView mTxtCreatedDate;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_preview;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

        if (hasToolbar()) {
            setSupportActionBar(getToolbar());
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(AppUtils.getDrawable(this, R.drawable.ic_up));
            getSupportActionBar().setTitle("Preview");

        }
        // With no extras, nothing is bound and the views keep their layout defaults.
        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {

            // Both values of the call-from extra lead to the same binding.
            if (bundle.getString("welvemex.intent.extra.CALL_FROM").equalsIgnoreCase("Work")) {
                bindNoticeDetails(bundle);
            } else {
                bindNoticeDetails(bundle);
            }
        }
    }

    private void bindNoticeDetails(Bundle extras) {
        // The title label and value are shown together only when the title extra is present and
        // non-empty; otherwise both are hidden.
        if (extras.containsKey(AppUtils.EXTRA_TITLE) && !TextUtils.isEmpty(extras.getString(AppUtils.EXTRA_TITLE))) {
            mTxtTitleDetail.setText(extras.getString(AppUtils.EXTRA_TITLE));
            mTxtTitle.setVisibility(View.VISIBLE);
            mTxtTitleDetail.setVisibility(View.VISIBLE);
        } else {
            mTxtTitle.setVisibility(View.GONE);
            mTxtTitleDetail.setVisibility(View.GONE);
        }

        // A missing or empty date hides both the value and its label. When the date is present,
        // only the text is set and the views keep the visibility the layout gives them.
        if (extras.containsKey("welvemex.intent.extra.DATE") && !TextUtils.isEmpty(extras.getString("welvemex.intent.extra.DATE"))) {
            mTxtTime.setText(extras.getString("welvemex.intent.extra.DATE"));
        } else {
            mTxtTime.setVisibility(View.GONE);
            mTxtlblTime.setVisibility(View.GONE);
        }
        if (extras.containsKey("welvemex.intent.extra.FROM_DATE") && !TextUtils.isEmpty(extras.getString("welvemex.intent.extra.FROM_DATE"))) {
            mTxtFromDate.setText(extras.getString("welvemex.intent.extra.FROM_DATE"));
        } else {
            mTxtFromDate.setVisibility(View.GONE);
            mTxtDateFrom.setVisibility(View.GONE);
        }
        // The description is rendered as HTML, and the link movement method makes any links in it
        // tappable.
        mTxtContent.setText(Html.fromHtml(extras.getString("welvemex.intent.extra.DESCRIPTION")));
        mTxtContent.setMovementMethod(LinkMovementMethod.getInstance());
        mTxtCreatedDate.setText(extras.getString("welvemex.intent.extra.SELECTED_DATE"));
        mTxtSubject.setText(extras.getString("welvemex.intent.extra.SUBJECT"));
        mTxtTeacher.setText(extras.getString("welvemex.intent.extra.TEACHER"));
        mTxtClass.setText(extras.getString("welvemex.intent.extra.CLASS_NAME"));
        mtxtDummyNoticeFor.setText(extras.getString("extra_entity_for"));
        // The images arrive as a parcelable list of URIs. A missing list leaves the attachment row
        // empty.
        showImages(extras.getParcelableArrayList("welvemex.intent.extra.IMAGES"));

        // This runs after showImages, which clears the row, so the PDF tile is placed after any
        // image tiles.
        if (extras.containsKey(AppUtils.EXTRA_PDF_PATH) && !TextUtils.isEmpty(extras.getString(AppUtils.EXTRA_PDF_PATH))) {
            showPdfAttachment(extras.getString(AppUtils.EXTRA_PDF_PATH));
        }
    }

    /**
     * Adds one tile showing the PDF icon with its remove button hidden, and also turns on the
     * attachments heading.
     */
    private void showPdfAttachment(final String filePath) {
        ArrayList<Uri> mImagesUri = new ArrayList<>();
        txtDetailsPhoto.setVisibility(View.VISIBLE);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View convertView = null;
        convertView = inflater.inflate(R.layout.image_view_home_work, null);
        ImageView mImgAttachment = (ImageView) convertView.findViewById(R.id.imageviewMain);
        View mButtonCross = convertView.findViewById(R.id.btnCross);
        mButtonCross.setVisibility(View.GONE);
        mImgAttachment.setImageDrawable(AppUtils.getDrawable(this, R.drawable.pdf));
        mImgAttachment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Uri fileUri = null;
                    File fileUrl = new File(filePath);

                    // Only an existing local file is opened; a missing path does nothing on tap.
                    // The content URI comes from the FileProvider registered under the package
                    // name plus .provider, which throws for paths outside its configured roots.
                    if (fileUrl.exists()) {
                        // Get URI from file provider.
                        fileUri = FileProvider.getUriForFile(PreviewActivity.this,
                                getApplicationContext().getPackageName()+".provider",
                                fileUrl);

                        // CLEAR_TOP and the read grant are added to the view intent so the viewer
                        // app can read the content URI.
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.setDataAndType(fileUri, "application/pdf");

                        // If no installed app can view PDFs, the user sees a toast instead of a
                        // crash.
                        try {
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                            Toast.makeText(PreviewActivity.this, "There is no application to show pdf file", Toast.LENGTH_SHORT).show();
                        }
                    }

                } catch (Exception e) {
                    // Any other error, such as a failed provider lookup, is only logged.
                    e.printStackTrace();
                }
            }
        });
        mLinearImage.addView(convertView);
    }


    /**
     * Rebuilds the attachment row from scratch with one tile per URI, each with its remove button
     * hidden. A null or empty list only clears the row and leaves the heading's visibility
     * unchanged.
     */
    private void showImages(ArrayList<Uri> mImagesUri) {
        mLinearImage.removeAllViews();
        new ArrayList<>();
        if (mImagesUri != null && mImagesUri.size() > 0) {
            txtDetailsPhoto.setVisibility(View.VISIBLE);
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View convertView = null;
            for (int i = 0; i < mImagesUri.size(); i++) {
                convertView = inflater.inflate(R.layout.image_view_home_work, null);
                ImageView mImgAttachment = (ImageView) convertView.findViewById(R.id.imageviewMain);
                View mButtonCross = convertView.findViewById(R.id.btnCross);
                mButtonCross.setVisibility(View.GONE);
                // Each image view takes its index as its id, so the tiles get 0, 1, 2 and so on.
                mImgAttachment.setId(i);
                // A placeholder image shows until Glide replaces it with the loaded picture.
                mImgAttachment.setImageDrawable(AppUtils.getDrawable(this, R.drawable.gallery_info));
                Glide.with(this).load(mImagesUri.get(i)).into(mImgAttachment);
                // The index is copied into a final local so each listener opens its own image.
                // With two URIs, tapping the second tile sends the second URI's text to
                // ImageFullViewActivity.
                final int finalI = i;
                mImgAttachment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String imageUrl = String.valueOf(mImagesUri.get(finalI));
                        Intent intent = new Intent(PreviewActivity.this, ImageFullViewActivity.class);
                        intent.putExtra(AppUtils.EXTRA_IMAGE_URL, imageUrl);
                        startActivity(intent);
                    }
                });
                mLinearImage.addView(convertView);
            }
        }
    }
}
