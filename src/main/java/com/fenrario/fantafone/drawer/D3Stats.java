/*
 * Inflates the lm0_home layout and keeps it in the view field without filling anything in; the
 * empty constructor lets the framework recreate it.
 */
package com.fenrario.fantafone.drawer;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenrario.fantafone.R;

public class D3Stats extends Fragment {

	View view;

	public D3Stats() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.lm0_home, container, false);

		return view;
	}

}
