/*
 * Shows a list of diary entries one per page and lets a user edit the entry on the current page.
 * onCreate reads the list, the start index and the class details from the launching intent, feeds
 * them to a DiaryAdapter in a ViewPager and jumps to the start entry; a page listener keeps
 * currentPosition in step with the visible page. The edit button sends that entry plus the class
 * details to FragmentHolderActivity for a result, and onActivityResult swaps the returned entry
 * into the list by diary id and refreshes the adapter. Users with role 1 or 2 get no edit button.
 */
package com.welvemex.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.welvemex.R;
import com.welvemex.base.BaseActivity;
import com.welvemex.adapter.DiaryAdapter;
import com.welvemex.model.DiaryEntry;
import com.welvemex.utils.AppUtils;
import com.welvemex.utils.SessionUtils;

import java.util.ArrayList;

public class SliderDiaryActivity extends BaseActivity
{
    @BindView(R.id.view_pager)
    ViewPager mViewPager;

    @BindView(R.id.fab)
    FloatingActionButton mEdit;

    /**
     * Replaced in onCreate by the list passed in the intent, stays empty when the intent has no
     * extras, and is edited in place by index in onActivityResult.
     */
    private ArrayList<DiaryEntry> diaryItems = new ArrayList<>();

    private DiaryAdapter adapter;

    private String className;

    private int teacherClassId, subject, classId;

    /**
     * Index into diaryItems given by the launcher; used once, to find the page to open on.
     */
    private int selectedIndex;

    /**
     * Static, so it outlives this activity and is shared across instances; this class sets it true
     * after an accepted edit and never resets it.
     */
    public static boolean diaryChanged = false;

    /**
     * Page shown in the pager; starts at 0, changes only through onPageSelected, and the edit
     * button reads it to pick the entry.
     */
    private int currentPosition;

    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_slider_diary;
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode is not checked, so any OK result whose extras carry a diary item is applied.
        if(resultCode == RESULT_OK && data.getExtras().containsKey("welvemex.intent.extra.diary_item"))
        {
            diaryChanged = true;
            DiaryEntry diaryEntry = data.getExtras().getParcelable("welvemex.intent.extra.diary_item");
            // Linear search by diary id; removing and re-adding at the same i keeps the order,
            // e.g. ids 5, 8, 9 with a returned 8 leave the new 8 at index 1. If no id matches, the
            // list stays as it was.
            for(int i=0;i<diaryItems.size();i++)
            {
                if(diaryEntry.getDiaryId().equals(diaryItems.get(i).getDiaryId()))
                {
                    diaryItems.remove(i);
                    diaryItems.add(i, diaryEntry);
                    break;
                }
            }
            // The adapter gets the updated list and the single replaced entry before refresh
            // redraws the pages.
            adapter.setItems(diaryItems);
            adapter.replaceItem(diaryEntry);
            adapter.refresh();
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

        if(hasToolbar())
        {
            setSupportActionBar(getToolbar());
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(AppUtils.getDrawable(this,R.drawable.ic_up));
        }

        diaryItems = new ArrayList<>();
        if(getIntent().getExtras() != null)
        {
            // getInt returns 0 when the key is absent, so the pager then opens on the first entry.
            selectedIndex = getIntent().getExtras().getInt(AppUtils.EXTRA_POSITION);
            diaryItems = getIntent().getParcelableArrayListExtra(AppUtils.EXTRA_LIST);
            className = getIntent().getExtras().getString("welvemex.intent.extra.CLASS_NAME");
            teacherClassId = getIntent().getExtras().getInt("welvemex.intent.extra.TEACHER_CLASS_ID");
            subject = getIntent().getExtras().getInt("welvemex.intent.extra.SUBJECT");
            classId = getIntent().getExtras().getInt("welvemex.intent.extra.CLASS_ID");
        }
        if(hasToolbar())
            getSupportActionBar().setTitle(AppUtils.formatTitle("Planner - ") + className);

        // Role values 1 and 2 hide the edit button; any other role keeps it.
        if(SessionUtils.getUserRole(this) == 1 || SessionUtils.getUserRole(this) == 2)
        {
            mEdit.setVisibility(View.GONE);
        }

        mEdit.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(final View view)
            {
                // currentPosition indexes diaryItems directly, which lines up because the adapter
                // was built from this same list.
                DiaryEntry diaryEntry = diaryItems.get(currentPosition);
                Intent mIntent = new Intent(SliderDiaryActivity.this, FragmentHolderActivity.class);
                mIntent.putExtra("welvemex.intent.extra.frag_tag","CreateDiaryFragment");
                mIntent.putExtra("welvemex.intent.extra.CLASS_NAME",className);
                mIntent.putExtra("welvemex.intent.extra.TEACHER_CLASS_ID",teacherClassId);
                mIntent.putExtra("welvemex.intent.extra.SUBJECT",subject);
                mIntent.putExtra("welvemex.intent.extra.CLASS_ID",classId);
                mIntent.putExtra("welvemex.intent.extra.TEACHER_CLASS_ID",teacherClassId);
                mIntent.putExtra("welvemex.intent.extra.diary_item",diaryEntry);
                mIntent.putExtra("welvemex.intent.extra.diary_id", diaryEntry.getDiaryId());
                // Started for a result so the edited entry comes back through onActivityResult.
                startActivityForResult(mIntent,101);
            }
        });

        adapter = new DiaryAdapter(this, diaryItems, new DiaryAdapter.OnDiaryItemClickListener()
        {
            @Override
            public void onItemClick(View view, DiaryEntry diaryEntry)
            {
                // Only clicks on the btnAdd view are handled; other views in a page fall through
                // with no action.
                if (view.getId() == R.id.btnAdd)
                {
                    Bundle bnd = new Bundle();
                    Intent intent = new Intent(SliderDiaryActivity.this, FragmentHolderActivity.class);
                    bnd.putString("welvemex.intent.extra.frag_tag", "PreviousDiaryFragment");
                    bnd.putString("welvemex.intent.extra.CLASS_NAME", className);
                    bnd.putInt("welvemex.intent.extra.TEACHER_CLASS_ID", teacherClassId);
                    intent.putExtra("welvemex.intent.extra.diary_item", diaryEntry);
                    // parseInt throws NumberFormatException unless the diary id string is a plain
                    // decimal integer.
                    int num = Integer.parseInt(diaryEntry.getDiaryId());
                    bnd.putInt("welvemex.intent.extra.diary_id", num);
                }
            }
        });
        mViewPager.setAdapter(adapter);

        // Registered before the initial setCurrentItem below, so that jump also updates
        // currentPosition through onPageSelected.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int position) {

            }

            @Override
            public void onPageSelected(int position) {
                SliderDiaryActivity.this.currentPosition = position;
            }
        });

        // Finds the page whose id matches, ignoring case, the entry at selectedIndex; with unique
        // ids that is selectedIndex itself, and if ids repeat the last match wins because the loop
        // does not stop. With selectedIndex 0 the page does not change, and currentPosition is
        // already 0.
        if(diaryItems != null && diaryItems.size() > 0)
        {
            for(int i=0; i< diaryItems.size();i++)
                if(diaryItems.get(selectedIndex).getDiaryId().equalsIgnoreCase(diaryItems.get(i).getDiaryId()))
                    mViewPager.setCurrentItem(i);
        }

        // Keeps the soft keyboard hidden whenever this window takes focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu)
    {
        super.onCreateOptionsMenu(menu);
        // Returning true lets the options menu show whatever the base class added.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item)
    {
        switch(item.getItemId())
        {
            // The Up arrow just closes the screen without setting a result.
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
