package com.jalneria.guaguaslapalma.ui.activities;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.jalneria.guaguaslapalma.R;

/**
 * An activity whose layout holds the Toolbar `toolbar`, used as its action bar.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Call after setContentView. The layout must hold R.id.toolbar, or getSupportActionBar()
     * returns null below.
     */
    protected void setUpToolbar(boolean showUp) {
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(showUp);
    }

    /**
     * Only after setUpToolbar; before it there is no support action bar.
     */
    public void setToolbarTitle(String title) {
        getSupportActionBar().setTitle(title);
    }

    /**
     * Up goes back as the back key does.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
