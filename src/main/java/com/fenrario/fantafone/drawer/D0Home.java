/*
 * Builds a home screen with two swipeable tabs: a race-by-race recap for the logged-in member and
 * a ranking table of all members. The outer fragment gives a pager adapter to the ViewPager, and
 * the TabLayout takes its tabs and titles from that adapter. Neither tab receives arguments; both
 * read shared static state instead: AppUtils.mMember and AppUtils.currentFanta,
 * LoginActivity.logins, ResultsCreator.allRaces and allDrivers, and Fanta.allMembersFanta and
 * rankings. That state must be filled before a tab is created. Each tab adds a row layout into
 * each of a fixed set of containers, then fills the row's text views from that state.
 */
package com.fenrario.fantafone.drawer;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrario.fantafone.AppUtils;
import com.fenrario.fantafone.MainActivity;
import com.fenrario.fantafone.R;
import com.fenrario.fantafone.app.DriversUtils;
import com.fenrario.fantafone.app.Fanta;
import com.fenrario.fantafone.app.IMember;
import com.fenrario.fantafone.app.Race;
import com.fenrario.fantafone.app.ResultsCreator;
import com.fenrario.fantafone.login.LoginActivity;

public class D0Home extends Fragment {

    @SuppressLint("RestrictedApi")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.lm0_home, container, false);
        // Lets this fragment take part in the host activity's options menu.
        setHasOptionsMenu(true);

        ViewPager viewPager = view.findViewById(R.id.viewPager);
        // The tabs are fragments nested inside this one, so they are managed by the child fragment
        // manager rather than the activity's.
        viewPager.setAdapter(new MyAdapter(getChildFragmentManager()));
        final TabLayout tabLayout = view.findViewById(R.id.tabs);
        // The tab count and titles come from the adapter's getCount and getPageTitle.
        tabLayout.setupWithViewPager(viewPager);
        return view;
    }

    /**
     * Maps pager position 0 to the recap tab and position 1 to the ranking tab. Because getCount
     * returns 2, the pager never requests any other position, so the null fallbacks are not
     * reached.
     */
    private static class MyAdapter extends FragmentPagerAdapter {
        MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return new TabCalendar();
                case 1:
                    return new TabChart();
            }
            return null;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    // The titles are read through the static MainActivity.context, which must
                    // already be set when the pager asks for them.
                    return MainActivity.context.getString(R.string.recap);
                case 1:
                    return MainActivity.context.getString(R.string.chart);
            }
            return null;
        }

        @Override
        public int getCount() {
            return 2;
        }

        @SuppressLint("SetTextI18n")
        public static class TabCalendar extends Fragment {

            TextView fantaname, nickname, points, drivers;
            RelativeLayout r1, r2, r3, r4, r5, r6, r7, r8, r9, r10, r11, r12, r13, r14, r15, r16, r17, r18, r19, r20, r21;
            RelativeLayout[] rls_calendar;
            AlertDialog alertDialog;

            /**
             * The three arrays have 21 slots, one for each container r1 to r21. Slot i is filled
             * by setIDs from the row inside container r(i+1).
             */
            TextView[] tx_name = new TextView[21];
            TextView[] tx_points = new TextView[21];
            TextView[] tx_rankings = new TextView[21];

            @Override
            public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
                View view = inflater.inflate(R.layout.hm_calendar, container, false);
                // Every view field is null until setIDs runs, so it must come before any setText.
                setIDs(view);
                nickname.setText(LoginActivity.logins[AppUtils.currentFanta].getNickname() + " ");
                fantaname.setText(LoginActivity.logins[AppUtils.currentFanta].getFantaName() + " ");
                points.setText(AppUtils.mMember.getPoints() + " ");
                drivers.setText(DriversUtils.getCurrentDriversName() + " ");
                setChartValues();
                return view;
            }

            /**
             * The member's points and rankings are comma-separated strings with one entry per
             * completed race, in race order. Entry i therefore matches allRaces index i. For
             * example, with rawPoints "40,12", races 0 and 1 show " 40 P " and " 12 P ", and every
             * later race keeps its date.
             */
            private void setChartValues() {
                String[] rawPoints = AppUtils.mMember.getResultPoints().split(",");
                String[] rawRankings = AppUtils.mMember.getResultRankingPoints().split(",");
                int countRaces = 0;
                for (int i = 0; i < ResultsCreator.allRaces.size(); i++) {
                    Race mRace = ResultsCreator.allRaces.get(i);
                    tx_name[i].setText(mRace.getName());
                    // The date is the default text; it is overwritten just below when this race
                    // has a result.
                    tx_points[i].setText(mRace.getDate());
                    tx_points[i].setVisibility(View.VISIBLE);
                    if (rawPoints.length > i) {
                        tx_points[i].setText(" " + rawPoints[i] + " P ");
                        // The value passed is the race points divided by 4, with integer division:
                        // "40" gives 10 and "13" gives 3. Integer.valueOf throws
                        // NumberFormatException on a non-numeric entry.
                        AppUtils.setBR(tx_points[i], (Integer.valueOf(rawPoints[i])) / 4);
                        tx_rankings[i].setVisibility(View.VISIBLE);
                        tx_rankings[i].setText(" " + rawRankings[i] + "° ");
                        countRaces++;
                    } else {
                        // Races without a result pass -1.
                        AppUtils.setBR(tx_points[i], -1);
                        tx_points[i].setTextColor(getResources().getColor(android.R.color.primary_text_light));
                        tx_rankings[i].setVisibility(View.INVISIBLE);
                    }
                    tx_name[i].setTypeface(LoginActivity.regular);
                    tx_points[i].setTypeface(LoginActivity.bold);
                    tx_rankings[i].setTypeface(LoginActivity.bold);
                    final int finalI = i;
                    // countRaces is copied into a final local as it stands after race i. Because
                    // results fill indices 0 to n-1 in order, the check finalCountRaces > finalI
                    // holds exactly when race i has a result. With two results, race 1 sees 2 > 1
                    // and opens the detail dialog, while race 2 sees 2 > 2 as false and opens the
                    // no-race dialog.
                    final int finalCountRaces = countRaces;
                    rls_calendar[i].setOnClickListener(v -> {
                        if (finalCountRaces > finalI) {
                            showRaceDialog(finalI, Integer.valueOf(rawRankings[finalI]), Integer.valueOf(rawPoints[finalI]));
                        } else showNoRaceDialog(mRace.getName(), mRace.getDate());
                    });
                }
            }

            @SuppressLint("RestrictedApi")
            private void showNoRaceDialog(String raceName, String raceDate) {
                AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(MainActivity.context, R.style.noRaceDialog));
                builder.setTitle(raceName);
                builder.setMessage(getActivity().getString(R.string.al_ngp) + ": " + raceDate);
                builder.setPositiveButton("Ok", (dialog, which) -> alertDialog.cancel());
                alertDialog = builder.create();
                // The dialog is not cancelable, so only its Ok button closes it. That button
                // cancels whatever dialog the alertDialog field holds when it is clicked.
                alertDialog.setCancelable(false);
                alertDialog.show();
                // The message view is looked up only after show(), because the dialog's content
                // views are created at that point.
                TextView textView = alertDialog.findViewById(android.R.id.message);
                textView.setTypeface(LoginActivity.regular);
            }

            /**
             * raceId indexes both allRaces and each driver's results. totalRanking and totalPoints
             * are the member's values already parsed for that race.
             */
            private void showRaceDialog(int raceId, int totalRanking, int totalPoints) {
                LayoutInflater inflater = getLayoutInflater();
                AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(MainActivity.context, R.style.myDialog));
                View mDialogView = inflater.inflate(R.layout.al_recap, null);
                builder.setView(mDialogView);

                TextView tt1 = mDialogView.findViewById(R.id.tt1);
                TextView[] d_points = new TextView[]{mDialogView.findViewById(R.id.tx_d1_points), mDialogView.findViewById(R.id.tx_d2_points), mDialogView.findViewById(R.id.tx_d3_points), mDialogView.findViewById(R.id.tx_d4_points)};
                TextView[] d_names = new TextView[]{mDialogView.findViewById(R.id.tx_d1), mDialogView.findViewById(R.id.tx_d2), mDialogView.findViewById(R.id.tx_d3), mDialogView.findViewById(R.id.tx_d4)};
                TextView ranking = mDialogView.findViewById(R.id.tx_ranking);
                TextView totPoints = mDialogView.findViewById(R.id.tx_totpointers);

                //prendo i piloti che ho, e vedo quali sono i loro punti per questa gara
                String[] allDrivers = DriversUtils.getDriversID(raceId > 14 ? "driversIDAfterMarket" : "driversIDBeforeMarket");
                int[] intDrivers = new int[allDrivers.length];
                // The parsed IDs are used directly as indexes into ResultsCreator.allDrivers.
                for (int x = 0; x < allDrivers.length; x++) intDrivers[x] = Integer.valueOf(allDrivers[x]);
                // The dialog has four driver rows, so the chosen lineup must hold no more than
                // four IDs.
                for (int x = 0; x < intDrivers.length; x++) {
                    String name = ResultsCreator.allDrivers[intDrivers[x]].getName();
                    String points = ResultsCreator.allDrivers[intDrivers[x]].getResult(raceId).getPoints();
                    int pointsInt = Integer.valueOf(points);
                    AppUtils.setBR(d_points[x], pointsInt);
                    d_points[x].setText(" " + points + " " + getActivity().getString(R.string.tx_points) + " ");
                    d_names[x].setText(" " + name + " ");
                }
                tt1.setText(ResultsCreator.allRaces.get(raceId).getName());
                ranking.setText(totalRanking + "° ");
                totPoints.setText(totalPoints + " " + getActivity().getString(R.string.tx_points));
                // The total is divided by the lineup size with integer division; for example, 70
                // points over 4 drivers gives 17.
                AppUtils.setBR(totPoints, totalPoints / intDrivers.length);
                Button btn_ok = mDialogView.findViewById(R.id.btn_ok);
                btn_ok.setOnClickListener(v -> alertDialog.cancel());

                // The dialog is stored in the field so that the Ok listener, which reads the field
                // at click time, cancels this dialog.
                alertDialog = builder.create();
                alertDialog.setCancelable(false);
                alertDialog.show();

            }

            private void setIDs(View v) {
                nickname = v.findViewById(R.id.tx_nickname);
                fantaname = v.findViewById(R.id.tx_fantaname);
                points = v.findViewById(R.id.tx_points);
                drivers = v.findViewById(R.id.tx_driversname);

                r1 = v.findViewById(R.id.r1);
                r2 = v.findViewById(R.id.r2);
                r3 = v.findViewById(R.id.r3);
                r4 = v.findViewById(R.id.r4);
                r5 = v.findViewById(R.id.r5);
                r6 = v.findViewById(R.id.r6);
                r7 = v.findViewById(R.id.r7);
                r8 = v.findViewById(R.id.r8);
                r9 = v.findViewById(R.id.r9);
                r10 = v.findViewById(R.id.r10);
                r11 = v.findViewById(R.id.r11);
                r12 = v.findViewById(R.id.r12);
                r13 = v.findViewById(R.id.r13);
                r14 = v.findViewById(R.id.r14);
                r15 = v.findViewById(R.id.r15);
                r16 = v.findViewById(R.id.r16);
                r17 = v.findViewById(R.id.r17);
                r18 = v.findViewById(R.id.r18);
                r19 = v.findViewById(R.id.r19);
                r20 = v.findViewById(R.id.r20);
                r21 = v.findViewById(R.id.r21);
                rls_calendar = new RelativeLayout[]{r1, r2, r3, r4, r5, r6, r7, r8, r9, r10, r11, r12, r13, r14, r15, r16, r17, r18, r19, r20, r21};
                for (int i = 0; i < rls_calendar.length; i++) {
                    // A fresh row is inflated for each container, so every container has its own
                    // set of text views.
                    View row0 = View.inflate(getActivity().getBaseContext(), R.layout.item_row_calendar, null);
                    rls_calendar[i].addView(row0);
                    tx_name[i] = row0.findViewById(R.id.tx_name);
                    tx_points[i] = row0.findViewById(R.id.tx_points);
                    tx_rankings[i] = row0.findViewById(R.id.tx_totpoints);
                }
            }
        }


        /**
         * Shows up to eight members in one of two orders taken from Fanta.rankings. A button
         * switches between the two orders.
         */
        public static class TabChart extends Fragment {

            RelativeLayout r1, r2, r3, r4, r5, r6, r7, r8;
            RelativeLayout[] rls;
            TextView[] pos = new TextView[8]; //classifica
            TextView[] nick = new TextView[8]; //classifica
            TextView[] points = new TextView[8]; //classifica
            TextView[] pointers = new TextView[8]; //classifica
            /**
             * The row of Fanta.rankings currently shown. It is kept in step with the display by
             * setChartRows.
             */
            int indexOrder = 0;


            @SuppressLint("SetTextI18n")
            @Override
            public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
                View view = inflater.inflate(R.layout.hm_chart, container, false);
                setRowView(view);

                Button btn_ordby = view.findViewById(R.id.btn_ordby);
                btn_ordby.setText(R.string.tx_ordby_points);
                // The first display uses order 1, and setChartRows stores 1, so the first click
                // takes the else branch and switches to order 0.
                setChartRows(1);
                // Each click flips the order between 1 and 0. Order 1 is always paired with the
                // tx_ordby_points label and order 0 with tx_ordby_pointers.
                btn_ordby.setOnClickListener(v -> {
                    if (indexOrder ==0) {
                        btn_ordby.setText(R.string.tx_ordby_points);
                        indexOrder = 1;
                        setChartRows(indexOrder);
                    } else {
                        btn_ordby.setText(R.string.tx_ordby_pointers);
                        indexOrder = 0;
                        setChartRows(indexOrder);
                    }
                });
                return view;
            }

            private void setChartRows(int indexOrder){
                this.indexOrder = indexOrder;
                // Fanta.rankings[indexOrder][i] gives the allMembersFanta index of the member in
                // place i, and that place is shown as i + 1. There are only eight rows, so at most
                // eight members fit. Rows beyond the member count stay GONE: with five members, r6
                // to r8 remain hidden.
                for (int i = 0; i < Fanta.allMembersFanta.size(); i++) {
                    IMember mMember = Fanta.allMembersFanta.get(Fanta.rankings[indexOrder][i]);
                    pos[i].setText(String.valueOf(i + 1));
                    nick[i].setText(mMember.getNickname());
                    points[i].setText(mMember.getPoints());
                    pointers[i].setText(mMember.getPointers());
                    rls[i].setVisibility(View.VISIBLE);
                }
            }

            /**
             * Each row starts GONE, and setChartRows reveals only the rows it fills. This method
             * must run before setChartRows, which writes into the arrays it fills.
             */
            private void setRowView(View view) {
                r1 = view.findViewById(R.id.r1);
                r2 = view.findViewById(R.id.r2);
                r3 = view.findViewById(R.id.r3);
                r4 = view.findViewById(R.id.r4);
                r5 = view.findViewById(R.id.r5);
                r6 = view.findViewById(R.id.r6);
                r7 = view.findViewById(R.id.r7);
                r8 = view.findViewById(R.id.r8);
                rls = new RelativeLayout[]{r1, r2, r3, r4, r5, r6, r7, r8};
                for (int i = 0; i < rls.length; i++) {
                    View row0 = View.inflate(getActivity().getBaseContext(), R.layout.item_row_chart, null);
                    rls[i].addView(row0);
                    pos[i] = row0.findViewById(R.id.tx_pos);
                    nick[i] = row0.findViewById(R.id.tx_nick);
                    points[i] = row0.findViewById(R.id.tx_points);
                    pointers[i] = row0.findViewById(R.id.tx_pointers);
                    pos[i].setTypeface(LoginActivity.bold);
                    nick[i].setTypeface(LoginActivity.bold);
                    points[i].setTypeface(LoginActivity.bold);
                    pointers[i].setTypeface(LoginActivity.bold);
                    rls[i].setVisibility(View.GONE);
                }
            }

        }
    }
}
