/*
 * Screen that shows the contact fragment under a toolbar and inflates the contact options menu.
 * The layout must be set first, because setUpToolbar and the fragment transaction both look up
 * views inside it.
 */
package com.jalneria.guaguaslapalma.ui.activities;

import android.os.Bundle;
import android.view.Menu;

import com.jalneria.guaguaslapalma.R;
import com.jalneria.guaguaslapalma.ui.fragments.ContactFragment;

public class ContactActivity extends BaseActivity {

    /**
     * Nothing reads this id.
     */
    public static final int MENU_ID = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_contact);

        setUpToolbar(true);

        // Replace, not add, so a recreated activity swaps out any restored fragment instead of
        // stacking a second one in content_frame.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_frame, new ContactFragment()).commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_contact, menu);
        return true;
    }

}
