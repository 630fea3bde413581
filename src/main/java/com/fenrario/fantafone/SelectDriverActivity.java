/*
 * Lets the user choose one driver for each of four rows, each row showing a slice of
 * ResultsCreator.allDrivers, and saves the result under the member's node in the database. Each
 * tap marks the slot in its row and records that driver in the static driversIndex and driversName
 * arrays. The confirm button writes the four indexes as a comma-joined string and the names joined
 * with no separator, then restarts LoginActivity and closes this screen. Because the arrays are
 * static, picks remain for as long as the process lives.
 */
package com.fenrario.fantafone;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrario.fantafone.app.ResultsCreator;
import com.fenrario.fantafone.login.LoginActivity;

public class SelectDriverActivity extends AppCompatActivity {
    /**
     * Kept static so the static confirmDrivers can start an activity and finish this screen.
     */
    @SuppressLint("StaticFieldLeak")
    private static AppCompatActivity context;
    /**
     * One chosen index into ResultsCreator.allDrivers per row; a row that is never tapped submits
     * the default listed here.
     */
    @SuppressLint("UseSparseArrays")
    static int[] driversIndex = {0, 6, 8, 19};
    /**
     * Stays null per row until that row is tapped; confirmDrivers takes the names from
     * driversIndex, so an untapped row keeps its default driver.
     */
    static String[] driversName = new String[4];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_drivers);
        context = this;
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The arguments are a row's visible slot count, its row number and its first driver index,
        // so row 1 covers drivers 0–5, rows 2 and 3 both cover 6–13, and row 4 covers 14–19.
        setRowView(findViewById(R.id.rlc_1), 6, 0, 0);
        setRowView(findViewById(R.id.rlc_2), 8, 1, 6);
        setRowView(findViewById(R.id.rlc_3), 8, 2, 6);
        setRowView(findViewById(R.id.rlc_4), 6, 3, 14);
        Button btn = findViewById(R.id.btn_ok);
        btn.setOnClickListener(v -> confirmDrivers());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @SuppressLint("StringFormatInvalid")
    private void setRowView(RelativeLayout row, int tot_d, int position, int firstDriver) {
        // Every row inflates all eight slots, and the slots past its count are hidden in the loop.
        View v = View.inflate(getBaseContext(), R.layout.row_s_driver, null);
        row.addView(v);
        RelativeLayout[] drivers = {
                v.findViewById(R.id.d_1),
                v.findViewById(R.id.d_2),
                v.findViewById(R.id.d_3),
                v.findViewById(R.id.d_4),
                v.findViewById(R.id.d_5),
                v.findViewById(R.id.d_6),
                v.findViewById(R.id.d_7),
                v.findViewById(R.id.d_8)
        };
        int j = 0;
        for (RelativeLayout d : drivers) {
            d.addView(View.inflate(getBaseContext(), R.layout.item_s_driver, null));
            Drawable bgShape = d.findViewById(R.id.dl).getBackground();
            // This bound check skips color and name for a slot whose index runs past the end of
            // the driver list.
            if (firstDriver + j < ResultsCreator.allDrivers.length)
                ((GradientDrawable) bgShape).setColor(Color.parseColor(ResultsCreator.allDrivers[firstDriver + j].getTeamColor()));
            TextView tm = d.findViewById(R.id.tm);
            if (firstDriver + j < ResultsCreator.allDrivers.length)
                tm.setText(ResultsCreator.allDrivers[firstDriver + j].getName());
            // A copy of j is taken because the lambda can only capture an effectively final value.
            int finalJ = j;
            d.setOnClickListener(v1 -> selectDriver(drivers,position, finalJ, firstDriver));
            // Incremented before the hide check, so with a count of 6 the check is true at j = 7
            // and 8, and the last two slots are hidden.
            j++;
            // Slots beyond the row's driver count stay hidden
            if (j > tot_d)
                d.setVisibility(View.GONE);
        }
    }

    /**
     * Works like radio buttons within one row: every marker in the row is turned off, then the
     * tapped one is turned on.
     */
    private void selectDriver(RelativeLayout[] mDrivers, int position, int pos, int firstDriver) {
        int j = 0;
        for (RelativeLayout d : mDrivers) {
            RelativeLayout dm = d.findViewById(R.id.dm);
            dm.setBackgroundResource(R.drawable.ic_select_off);
            if (j == pos)
                dm.setBackgroundResource(R.drawable.ic_select_on);
            j++;
        }
        // The stored index is the row's first driver plus the slot's offset, so tapping the third
        // slot of a row that starts at 6 stores 8.
        driversIndex[position] = firstDriver + pos;
        driversName[position] = ResultsCreator.allDrivers[firstDriver + pos].getName();
        System.err.println(driversIndex[position] + " | " + driversName[position]);
    }


    private static void confirmDrivers() {
        StringBuilder sb = new StringBuilder();
        StringBuilder sbName = new StringBuilder();
        // For the defaults {0, 6, 8, 19} this builds "0,6,8,19,", and the trailing comma is cut
        // below; the array always holds four entries, so the cut never runs on an empty string.
        for (int s : driversIndex)
            sb.append(s).append(",");

        for (int s : driversIndex)
            sbName.append(ResultsCreator.allDrivers[s].getName());

        String mDriversIDs = sb.toString();
        mDriversIDs = mDriversIDs.substring(0, mDriversIDs.length() - 1);
        System.err.println(mDriversIDs);
        // The path is fantaRef, then the selected entry's fantaName, then members, then its id, so
        // AppUtils.currentFanta must be a valid index into LoginActivity.logins.
        AppUtils.fantaRef.child(LoginActivity.logins[AppUtils.currentFanta].getFantaName())
                .child("members").child(String.valueOf(LoginActivity.logins[AppUtils.currentFanta].getId()))
                .child("driversIDBeforeMarket")
                .setValue(mDriversIDs);
        // The same string variable is reused for the joined names, which have no separator between
        // them.
        mDriversIDs = sbName.toString();
        AppUtils.fantaRef.child(LoginActivity.logins[AppUtils.currentFanta].getFantaName())
                .child("members").child(String.valueOf(LoginActivity.logins[AppUtils.currentFanta].getId()))
                .child("currentDriversName")
                .setValue(mDriversIDs);
        // The static context is used to start LoginActivity and close this screen.
        context.startActivity(new Intent(context, LoginActivity.class));
        context.finish();
    }


}
