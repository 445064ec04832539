/*
 * Gives every screen the same start: onCreate inflates the layout the subclass names, and the
 * toolbar lookup and keyboard hiding then work on that layout's views.
 */
package com.welvemex.base;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.welvemex.R;

/**
 * The app's screens: onCreate sets the layout that {@link #getLayoutId()} names. A layout with a
 * view {@code R.id.toolbar} has a toolbar, which the screen makes its action bar.
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected abstract int getLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Before this line findViewById finds nothing, so getToolbar and hasToolbar return null
        // and false if called earlier.
        setContentView(getLayoutId());
    }

    protected boolean hasToolbar() {
        return getToolbar() != null;
    }

    protected Toolbar getToolbar() {
        // Looked up anew on every call, not cached.
        return findViewById(R.id.toolbar);
    }

    /** Hides the soft keyboard from the field that has the focus. */
    protected void hideKeyboard() {
        View focus = getCurrentFocus();
        // With nothing focused there is no window token to pass, so the call is skipped.
        if (focus != null) {
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }
}
