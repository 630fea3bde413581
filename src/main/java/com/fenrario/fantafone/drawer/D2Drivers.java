/*
 * Builds the driver screen of the logged-in member in three sections: the member's own four
 * drivers with their credits, the free drivers grouped by ID range, and the drivers of every other
 * member. It also opens dialogs to edit a slot's credits, give a driver up or exchange one. All
 * data comes from static state in AppUtils, Fanta, ResultsCreator and LoginActivity, and
 * onCreateView must set the view field before any fill method runs. Each dialog is kept in
 * MainActivity.alertDialog so its buttons can cancel it. Changes are written with
 * DatabaseReference.setValue; credit edits and give-ups redraw sections in place, while an
 * exchange restarts through LoginActivity.
 */
package com.fenrario.fantafone.drawer;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.view.ContextThemeWrapper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.firebase.database.DatabaseReference;
import com.fenrario.fantafone.AppUtils;
import com.fenrario.fantafone.MainActivity;
import com.fenrario.fantafone.R;
import com.fenrario.fantafone.ViewUtils;
import com.fenrario.fantafone.app.Driver;
import com.fenrario.fantafone.app.Fanta;
import com.fenrario.fantafone.app.IMember;
import com.fenrario.fantafone.app.ResultsCreator;
import com.fenrario.fantafone.login.LoginActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@SuppressLint("SetTextI18n")
public class D2Drivers extends Fragment {
	/**
	 * The framework recreates fragments through a public no-argument constructor.
	 */
	public D2Drivers() {
	}

	/**
	 * Root of the inflated layout; every fill method, including the redraws run after a dialog,
	 * looks up its views in it.
	 */
	View view;

	/**
	 * Indexed by slot position 0 to 3, like pc_text and asta_base: one top slot, two middle slots
	 * that share a background and label, and one low slot.
	 */
	int[] v_background = {R.drawable.d_top, R.drawable.d_med, R.drawable.d_med, R.drawable.d_low};
	/**
	 * Read from MainActivity.activity when the fragment is constructed, so that activity must
	 * already be set.
	 */
	String[] pc_text = {MainActivity.activity.getString(R.string.t_top), MainActivity.activity.getString(R.string.d_med), MainActivity.activity.getString(R.string.d_med), MainActivity.activity.getString(R.string.d_low)};
	/**
	 * Credits taken off a slot when its driver is given up, by slot position; showDialogGiveDriver
	 * shows the same amount as residual credit gained.
	 */
	int[] asta_base = {50, 30, 30, 10};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.lm2_drivers, container, false);

		setTeamView();
		setFreeDriversView();
		setFDriverView();
		return view;
	}

	// MY TEAM view
	private void setTeamView() {
		TextView[] dNames = ViewUtils.getDNames(view);
		TextView[] dCredits = ViewUtils.getDCredits(view);
		String[] driversCredits = AppUtils.mMember.getDriversCredits();
		// Residual credit is the total minus each slot's credits, e.g. a total of 200 with slots
		// of 80, 40, 40 and 20 leaves 20.
		int resCredits = AppUtils.totCredits;
		for (int i = 0; i < dNames.length; i++) {
			setDriverViewTC(dNames[i], AppUtils.mMember.getDriversID()[i]);
			dCredits[i].setText(driversCredits[i] + getString(R.string.credits));
			// Integer.valueOf throws NumberFormatException on a non-numeric credit string, so
			// every stored slot value must parse as a whole number.
			resCredits -= Integer.valueOf(driversCredits[i]);
			final int fI = i;
			// Listeners are set again on every redraw, and setOnClickListener replaces the
			// previous one, so taps do not stack.
			dCredits[i].setOnClickListener(view -> showDialogCredits(fI, driversCredits[fI]));
			dNames[i].setOnClickListener(view -> showDialogGiveDriver(fI));
		}
		((TextView) view.findViewById(R.id.tx_res_credit)).setText(resCredits + getString(R.string.res_credits));
	}

	// FREEDRIVERS view
	private void setFreeDriversView() {
		TextView[] tcts = ViewUtils.getTcts(view);
		TextView[] tcms = ViewUtils.getTcms(view);
		TextView[] tcls = ViewUtils.getTcls(view);
		// Hiding everything first means that, on a redraw such as the one after giveDriver, any
		// slot this fill does not use stays hidden.
		for (TextView tct : tcts) tct.setVisibility(View.GONE);
		for (TextView tcm : tcms) tcm.setVisibility(View.GONE);
		for (TextView tcl : tcls) tcl.setVisibility(View.GONE);

		int m1 = 0, m2 = 0, m3 = 0;
		for (String drFreeID : Fanta.freeDriversIDs) {
			int drID = Integer.valueOf(drFreeID);
			TextView tc;
			// IDs 0 to 5 go to the top row, 6 to 13 to the middle row and 14 and up to the low
			// row; these are the same ranges showDialogExchange uses, and each row needs at least
			// as many TextViews as there are free drivers in its range.
			if (drID < 6) {
				tc = tcts[m1];
				m1++;
			} else if (drID >= 6 && drID < 14) {
				tc = tcms[m2];
				m2++;
			} else {
				tc = tcls[m3];
				m3++;
			}
			setDriverViewTC(tc, drID);
			tc.setOnClickListener(view -> showDialogExchange(drID));
		}
	}

	// FRIEND DRIVERS view
	private void setFDriverView() {
		RelativeLayout[] rlmds = ViewUtils.getRlmds(view);
		RelativeLayout[] rlmcs = ViewUtils.getRlmcs(view);
		TextView[] txptms = ViewUtils.getTxptms(view);

		// Row i belongs to the i-th member, so the logged-in member's row keeps its layout
		// visibility and the other rows are not shifted up.
		for (int i = 0; i < Fanta.allMembersFanta.size(); i++) {
			IMember member = Fanta.allMembersFanta.get(i);
			if (member.getId() != LoginActivity.logins[AppUtils.currentFanta].getId()) {
				rlmds[i].setVisibility(View.VISIBLE);
				txptms[i].setText(member.getNickname());
				txptms[i].setTypeface(LoginActivity.bold);

				// A new row is added to rlmcs[i] on each call, so this method must run once per
				// view, as it does from onCreateView.
				View vMember = View.inflate(getActivity().getBaseContext(), R.layout.rl_member_drivers_row, null);
				rlmcs[i].addView(vMember);

				TextView[] txms = ViewUtils.getTxms(vMember);
				// Each lineup is read as four driver IDs, which index ResultsCreator.allDrivers.
				for (int d = 0; d < 4; d++) {
					final Driver driver = ResultsCreator.allDrivers[member.getDriversID()[d]];
					TextView txm = txms[d];
					txm.setText(driver.getName());
					txm.setTypeface(LoginActivity.bold);
					txm.setOnClickListener(view -> showDialogExchange(driver.getDriverID()));
					((GradientDrawable) txm.getBackground()).setColor(Color.parseColor(driver.getTeamColor()));
				}
			}
		}
	}

	// DRIVERS CREDITS
	private void showDialogCredits(int pos, String credits) {
		LayoutInflater inflater = getLayoutInflater();
		AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(MainActivity.context, R.style.myDialog));
		View dView = inflater.inflate(R.layout.al_driver_credits, null);
		builder.setView(dView);

		dView.findViewById(R.id.v).setBackgroundResource(v_background[pos]);
		((TextView) dView.findViewById(R.id.pc)).setText(pc_text[pos]);
		setDriverViewTC(dView.findViewById(R.id.tc), AppUtils.mMember.getDriversID()[pos]);
		final EditText et_credits = dView.findViewById(R.id.et_credits);
		et_credits.setText(credits);

		Button btn_cancel = dView.findViewById(R.id.btn_cancel);
		btn_cancel.setOnClickListener(view -> MainActivity.alertDialog.cancel());
		Button btn_ok = dView.findViewById(R.id.btn_ok);
		btn_ok.setOnClickListener(view -> {
			String text = et_credits.getText().toString();
			// The team view parses every slot's credits, so text that is no whole number is not
			// saved and the dialog stays open.
			try { Integer.valueOf(text); } catch (NumberFormatException e) { return; }
			MainActivity.alertDialog.cancel();
			setDriverCredits(pos, text);
		});
		MainActivity.alertDialog = builder.create();
		// Because the dialog is not cancelable, only its two buttons close it, and both go through
		// MainActivity.alertDialog; the other dialogs follow the same pattern.
		MainActivity.alertDialog.setCancelable(false);
		MainActivity.alertDialog.show();
	}

	private void setDriverCredits(int pos, String credits) {
		AppUtils.mMember.setDriversCredits(pos, credits);
		// The member's whole credit set is written, not just this slot; the team view is then
		// redrawn so the residual credit line updates.
		AppUtils.mMemberDS.getRef().child("astaDriversCredit").setValue(AppUtils.mMember.getDriversCredit());
		setTeamView();
	}

	// GIVE DRIVER
	private void showDialogGiveDriver(int pos) {
		LayoutInflater inflater = getLayoutInflater();
		AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(MainActivity.context, R.style.myDialog));
		View dView = inflater.inflate(R.layout.al_driver_give, null);
		builder.setView(dView);

		final TextView tx_res_credits = dView.findViewById(R.id.tx_res_credits);
		// Residual credit rises by the slot's asta_base because giveDriver lowers that slot's
		// credits by the same amount; slot 0, for example, shows +50.
		tx_res_credits.setText("+" + asta_base[pos] + " CREDITI");
		TextView tt1 = dView.findViewById(R.id.tt1);
		if (AppUtils.canChangeDrivers) tt1.setText(getString(R.string.tt_al_driver_give));

		((TextView) dView.findViewById(R.id.pc)).setText(pc_text[pos]);
		dView.findViewById(R.id.v).setBackgroundResource(v_background[pos]);
		setDriverViewTC(dView.findViewById(R.id.tc), AppUtils.mMember.getDriversID()[pos]);

		Button btn_cancel = dView.findViewById(R.id.btn_cancel);
		btn_cancel.setOnClickListener(view -> MainActivity.alertDialog.cancel());
		Button btn_ok = dView.findViewById(R.id.btn_ok);
		btn_ok.setOnClickListener(view -> {
			MainActivity.alertDialog.cancel();
			giveDriver(pos);
		});
		// When changes are not allowed, the dialog still opens to show the driver, but OK cannot
		// be pressed and tt1 keeps its layout text.
		btn_ok.setEnabled(AppUtils.canChangeDrivers);
		btn_ok.setClickable(AppUtils.canChangeDrivers);

		MainActivity.alertDialog = builder.create();
		MainActivity.alertDialog.setCancelable(false);
		MainActivity.alertDialog.show();
	}

	private void giveDriver(int pos) {
		// The driver joins the free ones but keeps its slot until a free driver is taken for it.
		List<String> free = new ArrayList<>(Arrays.asList(Fanta.freeDriversIDs));
		free.add(String.valueOf(AppUtils.mMember.getDriversID()[pos]));
		// The static list is replaced before the redraw below, so setFreeDriversView already shows
		// the given driver.
		Fanta.freeDriversIDs = free.toArray(new String[0]);
		AppUtils.fantaRef.child(LoginActivity.logins[AppUtils.currentFanta].getFantaName()).child("freeDrivers").setValue(TextUtils.join(",", free));
		setFreeDriversView();
		// For example, slot 1 holding 45 credits becomes 15 (45 - 30), which raises the residual
		// credit by 30; no floor is applied, so a result below zero is saved too.
		setDriverCredits(pos, String.valueOf(Integer.valueOf(AppUtils.mMember.getDriversCredits()[pos]) - asta_base[pos]));
	}

	// EXCHANGE DRIVER
	private void showDialogExchange(int driverID) {
		LayoutInflater inflater = getLayoutInflater();
		AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(MainActivity.context, R.style.myDialog));
		View dView = inflater.inflate(R.layout.al_freedriver_exchange, null);
		builder.setView(dView);

		final int type;
		// Uses the same ID ranges as setFreeDriversView: the top range maps to slot 0, the middle
		// range starts at slot 1 and the low range maps to slot 3.
		if (driverID < 6) type = 0;
		else if (driverID >= 6 && driverID < 14) type = 1;
		else type = 3;
		// A one-element array lets the lambdas below change the chosen slot, since a captured
		// local variable must be effectively final.
		final int[] pos = {type};

		TextView tt1 = dView.findViewById(R.id.tt1);
		if (AppUtils.canChangeDrivers) tt1.setText(getString(R.string.tt_al_driver_ex));

		View v = dView.findViewById(R.id.v);
		TextView pc = dView.findViewById(R.id.pc);
		v.setBackgroundResource(v_background[pos[0]]);
		pc.setText(pc_text[pos[0]]);
		TextView tc_in = dView.findViewById(R.id.tc_in);
		TextView tc_out = dView.findViewById(R.id.tc_out);

		setDriverViewTC(tc_in, AppUtils.mMember.getDriversID()[pos[0]]);
		setDriverViewTC(tc_out, driverID);

		// tapping the own driver toggles between the two middle slots
		tc_in.setOnClickListener(view -> {
			if (pos[0] == 1) pos[0] = 2;
			else if (pos[0] == 2) pos[0] = 1;
			setDriverViewTC(tc_in, AppUtils.mMember.getDriversID()[pos[0]]);
		});

		Button btn_cancel = dView.findViewById(R.id.btn_cancel);
		btn_cancel.setOnClickListener(view -> MainActivity.alertDialog.cancel());
		Button btn_ok = dView.findViewById(R.id.btn_ok);
		btn_ok.setOnClickListener(view -> {
			MainActivity.alertDialog.cancel();
			// The slot used is the one last shown in tc_in after any toggling.
			doExchange(pos[0], driverID);
		});
		btn_ok.setEnabled(AppUtils.canChangeDrivers);
		btn_ok.setClickable(AppUtils.canChangeDrivers);

		MainActivity.alertDialog = builder.create();
		MainActivity.alertDialog.setCancelable(false);
		MainActivity.alertDialog.show();
	}

	private void doExchange(int pos, int driverID) {
		DatabaseReference fanta = AppUtils.fantaRef.child(LoginActivity.logins[AppUtils.currentFanta].getFantaName());
		// Cloned so that only the saved lineup changes here, not the in-memory member's array.
		int[] myDrivers = AppUtils.mMember.getDriversID().clone();
		int oldID = myDrivers[pos];
		myDrivers[pos] = driverID;
		List<String> free = new ArrayList<>(Arrays.asList(Fanta.freeDriversIDs));
		// remove returns true only when driverID is listed as free, which decides between taking a
		// free driver and swapping with a member.
		if (free.remove(String.valueOf(driverID))) {
			// A driver given up earlier is already free, so it is not added a second time.
			if (!free.contains(String.valueOf(oldID))) free.add(String.valueOf(oldID));
			fanta.child("freeDrivers").setValue(TextUtils.join(",", free));
		} else {
			// The member who had driverID gets my old driver in that slot.
			for (IMember member : Fanta.allMembersFanta) {
				int[] ids = member.getDriversID().clone();
				// Every member and every slot holding driverID is changed, and that member's whole
				// lineup is saved under members/<member id> once for each matching slot.
				for (int d = 0; d < ids.length; d++) {
					if (ids[d] == driverID) {
						ids[d] = oldID;
						saveLineup(fanta.child("members").child(String.valueOf(member.getId())), ids);
					}
				}
			}
		}
		// Saved after the other members, so all writes have been issued before the restart below.
		saveLineup(AppUtils.mMemberDS.getRef(), myDrivers);
		// Reloads every screen through LoginActivity, as SelectDriverActivity.confirmDrivers does.
		MainActivity.activity.startActivity(new Intent(MainActivity.activity, LoginActivity.class));
		MainActivity.activity.finish();
	}

	/**
	 * Writes the lineup under AppUtils.currentPeriod and its names string, as
	 * SelectDriverActivity.confirmDrivers builds them.
	 */
	private void saveLineup(DatabaseReference memberRef, int[] ids) {
		StringBuilder sb = new StringBuilder();
		StringBuilder sbName = new StringBuilder();
		// For example, ids {3, 7, 9, 15} are saved as "3,7,9,15" under the current period key,
		// while the driver names are appended with no separator.
		for (int id : ids) {
			sb.append(sb.length() == 0 ? "" : ",").append(id);
			sbName.append(ResultsCreator.allDrivers[id].getName());
		}
		memberRef.child(AppUtils.currentPeriod).setValue(sb.toString());
		memberRef.child("currentDriversName").setValue(sbName.toString());
	}

	/**
	 * Shared by every section and dialog. It makes the view visible, which setFreeDriversView
	 * relies on after hiding its slots. The background must be a GradientDrawable and the team
	 * colour a string Color.parseColor accepts, or this throws.
	 */
	private void setDriverViewTC(TextView tc, int driverID) {
		tc.setVisibility(View.VISIBLE);
		tc.setText(ResultsCreator.allDrivers[driverID].getName());
		tc.setTypeface(LoginActivity.bold);
		((GradientDrawable) tc.getBackground()).setColor(Color.parseColor(ResultsCreator.allDrivers[driverID].getTeamColor()));
	}

}
