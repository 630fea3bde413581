/*
 * Lets a signed-in user pick a championship: it shows the up to three championships they already
 * hold, lists the names under the database's championship root that they do not hold, and lets
 * them join one or create a new one. Joining reads the championship's members to pick the first
 * free numeric member slot, then reads the user's record to pick the first free fanta0 to fanta2
 * slot, and opens FmNickname. FmNickname checks that the nickname is unused in that championship,
 * then writes the user record and the member record and hands the new login to LoginActivity. The
 * chosen name and member slot pass between these steps through static fields, and
 * LoginActivity.logins is the shared table of the user's three slots.
 */
package com.fenrario.fantafone.login;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;
import com.fenrario.fantafone.AppUtils;
import com.fenrario.fantafone.R;
import com.fenrario.fantafone.app.Login;

import java.util.ArrayList;

public class FmChampChooser extends Fragment {

    MenuItem mSearchMenuItem;
    Toolbar toolbar;
    RelativeLayout rl_fanta, rl_join_fanta, rl_create_fanta, r1,r2,r3;
    /**
     * Set by join and copied into FmNickname's arguments. They are static so the nested fragment
     * reads the values of the latest join.
     */
    static String fantaName;
    static String nickname;
    static int id;
    /**
     * True only when all three login slots are filled. It is reset on each onCreateView because it
     * is static.
     */
    private static boolean isUserFull = true;
    ListView listView;
    ArrayAdapter<String> searchListAdapter;
    /**
     * Names of championships the user is not in. It is static, so a new fragment starts with the
     * previous contents until addAllChampsList clears and refills it.
     */
    public static ArrayList<String> fantaList = new ArrayList<>();
    View view;

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fl_fanta, container, false);

        // The read is asynchronous, so the adapter built next shows fantaList as it stands now,
        // and the callback later swaps in a fresh adapter.
        addAllChampsList();
        searchListAdapter = new ArrayAdapter<>(getActivity().getBaseContext(), android.R.layout.simple_list_item_1, fantaList);
        listView = view.findViewById(R.id.champ_list);
        listView.setAdapter(searchListAdapter);

        rl_fanta = view.findViewById(R.id.rl_champ);
        rl_join_fanta = view.findViewById(R.id.rl_join_champ);
        rl_create_fanta = view.findViewById(R.id.rl_create_champ);
        rl_fanta.setVisibility(View.VISIBLE);
        RelativeLayout rl_enter = view.findViewById(R.id.rl_enter);
        RelativeLayout rl_create = view.findViewById(R.id.rl_create);
        rl_enter.setOnClickListener((v) -> setJoinChampView());
        rl_create.setOnClickListener((v) -> setCreateChampView());

        toolbar = view.findViewById(R.id.toolbar);
        ((LoginActivity)getActivity()).setSupportActionBar(toolbar);
        ((LoginActivity)getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        toolbar.setVisibility(View.VISIBLE);
        toolbar.setTitle(R.string.champ);
        setHasOptionsMenu(true);

        EditText et_champ = view.findViewById(R.id.et_champ_name);
        r1 = view.findViewById(R.id.r1);
        r2 = view.findViewById(R.id.r2);
        r3 = view.findViewById(R.id.r3);
        RelativeLayout[] rl_fantas = {r1, r2, r3};

        // getItem reads the adapter's current rows, which may be filtered by the search box, so
        // the tapped position matches what is on screen.
        listView.setOnItemClickListener((parent, view1, position, id) -> joinChamp(searchListAdapter.getItem(position)));

        Button btn_create_champ = view.findViewById(R.id.btn_create);
        btn_create_champ.setOnClickListener((v) -> {
            String champ = et_champ.getText().toString();
            // An empty name does nothing. A name already in the list opens a dialog offering to
            // join it instead. Championships the user already belongs to are not in the list, so
            // they are refused with the same words.
            if(!champ.equals("")){
                // Database keys cannot hold . # $ [ ], and a slash would nest the name in the tree.
                if(champ.matches(".*[./#$\\[\\]].*")){
                    Toast.makeText(LoginActivity.context, R.string.champ_name_format, Toast.LENGTH_LONG).show();
                    return;
                }
                String exists = getString(R.string.champ) + ": '" + champ + "' " + getString(R.string.champ_exists);
                for(Login login : LoginActivity.logins){
                    if(login != null && login.getFantaName().equals(champ)){
                        Toast.makeText(LoginActivity.context, exists, Toast.LENGTH_LONG).show();
                        return;
                    }
                }
                for(String fanta : fantaList){
                    if(fanta.equals(champ)){
                        showDialog(champ, exists);
                        return;
                    }
                }
                joinChamp(champ);
            }
        });

        // Each of r1, r2 and r3 gets a card for the matching login slot. Any empty slot clears
        // isUserFull.
        isUserFull = true;
        for(int i = 0; i < 3; i++){
            if(LoginActivity.logins[i] != null){
                View view_fanta = View.inflate(getActivity().getBaseContext(), R.layout.view_fantas, null);
                rl_fantas[i].addView(view_fanta);
                TextView tv_fanta_name = view_fanta.findViewById(R.id.tt_fanta);
                tv_fanta_name.setText(LoginActivity.logins[i].getFantaName());
                TextView tv_nickname = view_fanta.findViewById(R.id.tx_m_nickname);
                tv_nickname.setText(LoginActivity.logins[i].getNickname());
                // The loop index is copied to a final local so each button's lambda keeps its own
                // slot number.
                final int current_fanta = i;

                Button btn_join = view_fanta.findViewById(R.id.btn_join);
                btn_join.setOnClickListener((v) -> {
                    // currentFanta must be set first, because checkFantaUser is given the login
                    // looked up by it.
                    AppUtils.currentFanta = current_fanta;
                    LoginActivity.checkFantaUser(LoginActivity.logins[AppUtils.currentFanta]);
                });
            } else {
                isUserFull = false;
            }
        }

        // setOnClickListener makes a view clickable, so setClickable(false) only holds because it
        // runs after the listeners were attached.
        if(isUserFull){
            rl_create.setBackgroundColor(Color.parseColor("#cccccc"));
            rl_create.setClickable(false);
            rl_enter.setBackgroundColor(Color.parseColor("#cccccc"));
            rl_enter.setClickable(false);
        }

        return view;
    }

    @Override public void onPrepareOptionsMenu(Menu menu) {
        // The overflow can prepare the same menu again, so the item is added only once.
        if (menu.findItem(R.id.action_search) == null)
            getActivity().getMenuInflater().inflate(R.menu.search_fanta, menu);

        mSearchMenuItem = menu.findItem(R.id.action_search);
        // Hidden but on the join panel, which setJoinChampView opens, so the filter is reachable
        // only there.
        mSearchMenuItem.setVisible(rl_join_fanta.getVisibility() == View.VISIBLE);
        final SearchView searchView = (SearchView) mSearchMenuItem.getActionView();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                if (!searchView.isIconified()) {
                    searchView.setIconified(true);
                }
                mSearchMenuItem.collapseActionView();
                // Returning false leaves the SearchView's own submit handling in place after the
                // view is collapsed.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // The field is read on every keystroke, so the filter runs on whichever adapter
                // addAllChampsList installed last.
                searchListAdapter.getFilter().filter(newText);
                return false;
            }
        });
    }

    private void addAllChampsList() {
        if (AppUtils.fantaRef == null) { LoginActivity.initFirebase(); }
        // The read fires once. The children's keys are the championship names.
        AppUtils.fantaRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // The list is cleared so that a repeated load does not add the names twice.
                fantaList.clear();
                for (DataSnapshot child : dataSnapshot.getChildren()) {
                    String current_fanta = child.getKey();

                    boolean isMyFanta = false;
                    // A name that matches any of the user's three logins is left out, so only
                    // championships the user is not in can be joined.
                    for (int i = 0; i < 3; i++) {
                        if (LoginActivity.logins[i] != null && LoginActivity.logins[i].getFantaName().equals(current_fanta)) {
                            isMyFanta = true;
                        }
                    }
                    if (!isMyFanta) {
                        fantaList.add(current_fanta);
                    }
                }
                // The field is replaced, not just the list view, so later item clicks and search
                // filtering use the new adapter.
                searchListAdapter = new ArrayAdapter<>(LoginActivity.context, android.R.layout.simple_list_item_1, fantaList);
                listView = view.findViewById(R.id.champ_list);
                listView.setAdapter(searchListAdapter);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {}
        });
    }

    /**
     * The positive button joins the existing championship. The negative button only closes the
     * dialog, so the user stays on the create panel to type another name.
     */
    private void showDialog(final String champ, String message){
        AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.context);
        builder.setTitle(R.string.attention)
                .setMessage(message)
                .setPositiveButton(getString(R.string.enter), (dialog, which) -> {
                    builder.create().dismiss();
                    joinChamp(champ);
                }).setNegativeButton(getString(R.string.create_new), (dialog, which) -> builder.create().dismiss())
                .show();
    }

    /**
     * The members node holds up to eight entries keyed "0" to "7", and the new member takes the
     * first missing key.
     */
    private void joinChamp(final String champ) {
        if (AppUtils.fantaRef == null) { LoginActivity.initFirebase(); }
        AppUtils.fantaRef.child(champ).child("members").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                // A championship with no members, including a new name not yet in the database,
                // gets member slot 0.
                if(dataSnapshot.getChildrenCount() == 0) {
                    join(0, champ);
                } else if (dataSnapshot.getChildrenCount() == 8){
                    Toast.makeText(LoginActivity.context, R.string.no_space, Toast.LENGTH_LONG).show();
                    // A full championship reloads a fresh chooser, which also refetches the list.
                    LoginActivity.setFragment(new FmChampChooser());
                } else {
                    // Walks the children in the order the snapshot returns them and stops at the
                    // first key that differs from its index. With keys "0", "1", "3", index 2
                    // differs and slot 2 is taken. With keys "0", "1", the loop ends at i = 2 and
                    // slot 2 is taken after it.
                    int i = 0;
                    for(DataSnapshot d : dataSnapshot.getChildren()){
                        if(!String.valueOf(i).equals(d.getKey())){
                            if(i < 8){
                                join(i, champ);
                                return;
                            }
                        }
                        i++;
                    }
                    if (i < 8)
                    join(i, champ);
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {}
        });
    }

    /**
     * Reads the user's record to find a free personal slot before asking for a nickname.
     */
    private void join(final int id_user, final String champ) {

        if (AppUtils.usersRef == null) { LoginActivity.initFirebase(); }
        AppUtils.usersRef.child(LoginActivity.currentUser.getUid()).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // The first of fanta0, fanta1 and fanta2 with no value becomes the slot. If all
                // three are set, no slot is found and nothing opens.
                for(int i = 0; i < 3; i++){
                    if(dataSnapshot.child("fanta" + i).getValue() == null) {
                        id = id_user;
                        fantaName = champ;
                        setPersonalNickname(i);
                        break;
                    }
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {}
        });
    }

    private void setPersonalNickname(int i) {
        LoginActivity.setFragment(new FmNickname(i));
    }

    /**
     * Takes its slot, with the static fantaName and id that join set, as arguments, so a fragment
     * that the system creates again has them too.
     */
    @SuppressLint("ValidFragment")
    public static class FmNickname extends Fragment {
        /**
         * Index of the user's personal slot, 0 to 2, that this join fills in LoginActivity.logins
         * and in the user record.
         */
        int fantaId;
        public FmNickname() {
        }
        public FmNickname(int id){
            Bundle args = new Bundle();
            args.putInt("fantaId", id);
            args.putString("fantaName", fantaName);
            args.putInt("id", FmChampChooser.id);
            setArguments(args);
        }

        @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // The static fields are restored from the arguments, because the later writes read
            // them.
            fantaId = getArguments().getInt("fantaId");
            fantaName = getArguments().getString("fantaName");
            id = getArguments().getInt("id");
            View view = inflater.inflate(R.layout.fl_nickname, container, false);
            Toolbar toolbar = view.findViewById(R.id.toolbar);
            ((LoginActivity)getActivity()).setSupportActionBar(toolbar);
            ((LoginActivity)getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            setHasOptionsMenu(true);
            final EditText nickname = view.findViewById(R.id.et_nickname);
            Button create = view.findViewById(R.id.btn_create);
            TextView fantanameTV = view.findViewById(R.id.tx_fanta);
            fantanameTV.setText(fantaName);
            create.setOnClickListener((v) -> {
                String nick = nickname.getText().toString();
                // The nickname must be exactly three characters long.
                if(!nick.equals("") && nick.length() == 3) {
                    checkUserNickname(nick);
                } else
                    Toast.makeText(LoginActivity.context, R.string.nickname_format, Toast.LENGTH_LONG).show();
            });

            return view;
        }

        /**
         * Scans every member's nickname in the chosen championship, and the whole join is dropped
         * on a match.
         */
        private void checkUserNickname(final String nickname) {
            if (AppUtils.fantaRef == null) { LoginActivity.initFirebase(); }
            AppUtils.fantaRef.child(fantaName).child("members").addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    for(DataSnapshot child : dataSnapshot.getChildren()){
                        Object value = child.child("nickname").getValue();
                        if(value != null && value.toString().equals(nickname)){
                            Toast.makeText(LoginActivity.context, R.string.nickname_alreadyexists, Toast.LENGTH_LONG).show();
                            return;
                        }
                    }
                    // The order matters: setNickName fills logins[fantaId] and the static
                    // nickname, which setUserValues and setMemberValues read, and checkFantaUser
                    // then receives that new login.
                    setNickName(nickname);
                    setUserValues();
                    setMemberValues();
                    LoginActivity.checkFantaUser(LoginActivity.logins[fantaId]);
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {}
            });
        }

        private void setNickName(String name) {
            nickname = name;
            AppUtils.currentFanta = fantaId;
            LoginActivity.logins[fantaId] = new Login(id, fantaName, nickname);
        }

        private void setUserValues() {
            if (AppUtils.usersRef == null) { LoginActivity.initFirebase(); }
            // Filling fanta<fantaId> is what makes the next join skip this slot.
            DatabaseReference set_user_fanta = AppUtils.usersRef.child(LoginActivity.currentUser.getUid()).child("fanta" + fantaId);
            set_user_fanta.getRef().child("name").setValue(fantaName);
            set_user_fanta.getRef().child("personalID").setValue(String.valueOf(id));
            set_user_fanta.getRef().child("personalNickname").setValue(nickname);
        }

        private void setMemberValues() {
            if (AppUtils.fantaRef == null) { LoginActivity.initFirebase(); }
            DatabaseReference fantaRoot = AppUtils.fantaRef.child(LoginActivity.logins[fantaId].getFantaName()).child("members");
            // The member key is the slot id chosen by joinChamp's scan, so the next scan sees it
            // as taken.
            final DatabaseReference ref = fantaRoot.child(String.valueOf(LoginActivity.logins[fantaId].getId()));
            ref.child("nickname").setValue(LoginActivity.logins[fantaId].getNickname());
            // The new member starts with empty driver lists and every score stored as the string
            // "0".
            ref.child("driversIDAfterMarket").setValue("");
            ref.child("driversIDBeforeMarket").setValue("");
            ref.child("points").setValue("0");
            ref.child("pointers").setValue("0");
            ref.child("resultPointers").setValue("0");
            ref.child("resultPoints").setValue("0");
            ref.child("resultRankingPointers").setValue("0");
            ref.child("resultRankingPoints").setValue("0");
        }
    }

    /**
     * Shows the join panel and the search item. setCreateChampView below hides the item again,
     * matching the visibility set in onPrepareOptionsMenu.
     */
    private void setJoinChampView() {
        ((LoginActivity)getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mSearchMenuItem.setVisible(true);
        toolbar.setTitle(R.string.tb_enter);
        toolbar.setVisibility(View.VISIBLE);
        rl_fanta.setVisibility(View.GONE);
        rl_join_fanta.setVisibility(View.VISIBLE);
        rl_create_fanta.setVisibility(View.GONE);
    }

    private void setCreateChampView() {
        ((LoginActivity)getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mSearchMenuItem.setVisible(false);
        toolbar.setTitle(R.string.tb_create);
        toolbar.setVisibility(View.VISIBLE);
        rl_fanta.setVisibility(View.GONE);
        rl_join_fanta.setVisibility(View.GONE);
        rl_create_fanta.setVisibility(View.VISIBLE);
    }
}
