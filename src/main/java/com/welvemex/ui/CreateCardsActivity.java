/*
 * Shows a card form for a single student. The student, card type and teacher id come from the
 * intent, and the title is chosen from the type. The form itself is built by
 * NewWarningCardFragment.showForm inside the screen's content view.
 */
package com.welvemex.ui;

import android.content.Intent;
import android.os.Bundle;

import com.welvemex.Fragment.NewWarningCardFragment;
import com.welvemex.R;
import com.welvemex.base.BaseActivity;
import com.welvemex.model.Student;
import com.welvemex.utils.AppUtils;

import java.util.Collections;

/**
 * Gives one student (diary_item) a card of card_type ("W" warning, else appreciation) from the
 * teacher TEACHER_ID (a String).
 */
public class CreateCardsActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_create_cards;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Student student = (Student) intent.getSerializableExtra("welvemex.intent.extra.diary_item");
        String cardType = intent.getStringExtra("welvemex.intent.extra.card_type");
        setSupportActionBar(getToolbar());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(AppUtils.getDrawable(this, R.drawable.ic_up));
        // The match ignores case, so "w" also gives Warning Card. Any other value, null included,
        // gives Appreciation Card.
        getSupportActionBar().setTitle("W".equalsIgnoreCase(cardType) ? "Warning Card" : "Appreciation Card");
        // The single student is wrapped in a one-item list, so a form that takes a list of
        // students serves here for one.
        NewWarningCardFragment.showForm(this, findViewById(android.R.id.content), Collections.singletonList(student), cardType,
                intent.getStringExtra("welvemex.intent.extra.TEACHER_ID"));
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
