/*
 * Hosts AllTeacherTimeTableFragment in the content frame, hands it the starting class id as an
 * argument, and titles the screen with the class name or else a default title. The static
 * selectedClassId is shared state between this activity and the fragment.
 */
package com.welvemex.ui;

import android.os.Bundle;
import android.view.MenuItem;

import com.welvemex.Fragment.AllTeacherTimeTableFragment;
import com.welvemex.R;
import com.welvemex.base.BaseActivity;
import com.welvemex.utils.AppUtils;

/** A class's weekly timetable: hosts AllTeacherTimeTableFragment for the CLASS_ID it is given. */
public class AllTeacherTimeTableActivity extends BaseActivity {
    /** The class shown; the fragment sets it when another class is picked. */
    public static int selectedClassId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_all_teacher_timetable_host;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSupportActionBar(getToolbar());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(AppUtils.getDrawable(this, R.drawable.ic_up));
        Bundle extras = getIntent().getExtras();
        String className = extras == null ? null : extras.getString("welvemex.intent.extra.CLASS_NAME");
        getSupportActionBar().setTitle(className != null ? className : AppUtils.formatTitle("Timetable"));
        // Runs only on first creation: after a rotation the FragmentManager restores the fragment
        // itself, and adding another would stack a second copy; selectedClassId keeps whatever
        // value the fragment last set.
        if (savedInstanceState == null) {
            // No extras or no CLASS_ID gives 0, which goes on to the fragment unchanged; being
            // static, the value outlives this activity instance.
            selectedClassId = extras == null ? 0 : extras.getInt("welvemex.intent.extra.CLASS_ID");
            Bundle arguments = new Bundle();
            arguments.putInt("welvemex.intent.extra.CLASS_ID", selectedClassId);
            AllTeacherTimeTableFragment fragment = new AllTeacherTimeTableFragment();
            fragment.setArguments(arguments);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.contentFrame, fragment, AllTeacherTimeTableFragment.TAG).commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
