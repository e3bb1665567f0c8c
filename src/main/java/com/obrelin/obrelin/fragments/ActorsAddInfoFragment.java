package com.obrelin.obrelin.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obrelin.obrelin.R;
import com.obrelin.obrelin.domain.entity.Session;

/**
 * Panel laid over the actors question explaining why the app asks to read the contacts. It shows
 * by itself the first time only (remembered in Session); after that it stays hidden until the host
 * makes its view visible again ("why do I need this"). Its OK button hides it.
 */
public class ActorsAddInfoFragment extends Fragment {

    public ActorsAddInfoFragment() {
    }

    public static ActorsAddInfoFragment newInstance() {
        return new ActorsAddInfoFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_actors_add_info, container, false);
        if (Session.isActorsPermissionDescriptionShown(getActivity())) {
            view.setVisibility(View.GONE);
        } else {
            Session.setActorsPermissionDescriptionShown(getActivity(), true);
        }
        view.findViewById(R.id.actors_info_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                view.setVisibility(View.GONE);
            }
        });
        return view;
    }
}
