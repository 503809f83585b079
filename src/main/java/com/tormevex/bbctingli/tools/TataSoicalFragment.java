/*
 * Inflates the social tab layout and wires its listen button to SocialListenClickListener, which
 * gets this fragment. onResume and onPause only call the superclass.
 */
package com.tormevex.bbctingli.tools;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tormevex.bbctingli.R;

public class TataSoicalFragment extends Fragment {
    private boolean active = true;
    private boolean ready = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Passing false for attachToRoot leaves attaching the returned view to the fragment
        // system.
        View mainView = inflater.inflate(R.layout.tata_social, container, false);
        View listenBtn = mainView.findViewById(R.id.listenBtn);
        // The listener gets this fragment so it can act on the fragment's context when the button
        // is tapped.
        listenBtn.setOnClickListener(new SocialListenClickListener(this));
        return mainView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onPause() {
        super.onPause();
    }

}
