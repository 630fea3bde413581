/*
 * Shows an info screen with a four-entry list whose taps either hand off to another app (an email
 * chooser or a store page) or open an alert dialog with a title and message from string resources.
 * The list's order and the click listener's switch cases are tied together only by position. The
 * up arrow closes the screen, and the options menu gets no items of its own.
 */
package com.fenrario.fantafone;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrario.fantafone.login.LoginActivity;

public class InfoActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The order here must match the switch cases in InfoItemClickListener, because clicks
        // are dispatched by list position.
        final String[] menuItems = new String[4];
        menuItems[0] = getString(R.string.ti_contact);
        menuItems[1] = getString(R.string.ti_oapps);
        menuItems[2] = getString(R.string.ti_lic);
        menuItems[3] = getString(R.string.ti_credits);

        ListView infoList = findViewById(R.id.list_credit);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.list_info, menuItems);
        infoList.setAdapter(adapter);
        infoList.setOnItemClickListener(new InfoItemClickListener());
    }

    /**
     * Builds, shows and styles a one-button dialog; the Ok button only dismisses it.
     */
    private void showDialog(String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton("Ok", (dialog, which) -> dialog.dismiss());
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        // The message view is looked up after show(), once the dialog's views exist, and takes the
        // shared typeface held statically by LoginActivity.
        TextView textView = alertDialog.findViewById(android.R.id.message);
        textView.setTypeface(LoginActivity.regular);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // After finishing, the item is still passed to the superclass, whose result is
            // returned.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @SuppressWarnings("UnusedParameters")
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    /**
     * Maps list positions 0 to 3 to actions; any other position does nothing.
     */
    private class InfoItemClickListener implements ListView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView parent, View view, int position, long id) {

            Intent intent;
            switch (position) {

                case 0:
                    // ACTION_SENDTO with a mailto URI targets email apps, and the chooser lets the
                    // user pick one.
                    intent = new Intent(Intent.ACTION_SENDTO);
                    intent.setData(Uri.parse("mailto: feedback@mail.example"));
                    startActivity(Intent.createChooser(intent, "Send Feedback"));
                    break;

                case 1:
                    // Opens the developer's store page in whatever app handles the URI.
                    intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("https://play.google.com/store/apps/developer?id=Sample+Developer"));
                    startActivity(intent);
                    break;

                case 2:
                    showDialog(getString(R.string.ti_lic), getString(R.string.ti_licmessage));
                    break;

                case 3:
                    showDialog(getString(R.string.ti_credits), getString(R.string.ti_creditsmessage));
                    break;

                default:
                    break;
            }
        }
    }
}
