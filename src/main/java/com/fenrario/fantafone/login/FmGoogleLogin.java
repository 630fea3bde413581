/*
 * A login screen fragment that starts on the first panel. The next button swaps it for the Google
 * sign-in panel, and the sign-in button there hands over to LoginActivity.signIn.
 */
package com.fenrario.fantafone.login;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.fenrario.fantafone.R;

public class FmGoogleLogin extends Fragment {

    View view;
    RelativeLayout rl_logsign, rl_glogin;

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fl_login, container, false);
        rl_logsign = view.findViewById(R.id.rl_logsign);
        rl_glogin = view.findViewById(R.id.rl_glogin);
        rl_logsign.setVisibility(View.VISIBLE);

        Button btn_next = view.findViewById(R.id.btn_next);
        btn_next.setOnClickListener((v) -> loginGoogle());

        View google_button = view.findViewById(R.id.sign_in_button);
        google_button.setOnClickListener((v) -> LoginActivity.signIn());

        return view;
    }

    /**
     * Only toggles visibility between the two panels, with no sign-in work done here.
     */
    private void loginGoogle() {
        rl_logsign.setVisibility(View.GONE);
        rl_glogin.setVisibility(View.VISIBLE);
    }
}
