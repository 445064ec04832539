package com.welvemex.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.welvemex.R;
import com.welvemex.base.BaseActivity;
import com.welvemex.model.Student;
import com.welvemex.utils.AppUtils;

/**
 * Gives one student (diary_item) a card of card_type ("W" warning, else appreciation) from the
 * teacher TEACHER_ID (a String).
 */
public class CreateCardsActivity extends BaseActivity {
    private Student student;
    private String callFrom;
    private String cardType;
    private String teacherId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_create_cards;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        student = (Student) intent.getSerializableExtra("welvemex.intent.extra.diary_item");
        callFrom = intent.getStringExtra("welvemex.intent.extra.CALL_FROM");
        cardType = intent.getStringExtra("welvemex.intent.extra.card_type");
        teacherId = intent.getStringExtra("welvemex.intent.extra.TEACHER_ID");
        setSupportActionBar(getToolbar());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(AppUtils.getDrawable(this, R.drawable.ic_up));
        getSupportActionBar().setTitle("W".equalsIgnoreCase(cardType) ? "Warning Card" : "Appreciation Card");
        ((TextView) findViewById(R.id.txtCreateCards)).setText(student != null ? student.getName() : "");
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
