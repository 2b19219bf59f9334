/*
 * Shows the contact screen only by inflating fragment_contact; attachToRoot is false because the
 * fragment manager adds the view to container itself.
 */
package com.jalneria.guaguaslapalma.ui.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalneria.guaguaslapalma.R;

/**
 * The contact details, with the e-mail address as a link.
 */
public class ContactFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_contact, container, false);
    }
}
