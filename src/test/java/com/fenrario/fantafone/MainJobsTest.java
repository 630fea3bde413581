/*
 * Tests of the main screen, reached by signing ANN in before each test, and of the screens behind
 * its drawer and menu. They read shown texts and rows, then act through the dialogs for crediting,
 * giving up and exchanging drivers. They check what is written under ANN's member node, member 1's
 * node and the championship's freeDrivers list. Saving an exchange or lineup leads back through
 * the login screen, so those tests take LoginActivity and then MainActivity with next. Web pages,
 * stats, info and the drawer's back handling follow.
 */
package com.fenrario.fantafone;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toolbar;

import com.fenrario.fantafone.login.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static com.fenrario.fantafone.AppFlow.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen, its drawer screens, the driver market, selection and info. */
@RunWith(RobolectricTestRunner.class)
public class MainJobsTest {
    /**
     * Ends with a slash so field names can be appended straight, as in ANN_NODE +
     * "astaDriversCredit".
     */
    private static final String ANN_NODE = "fanta/" + LEAGUE + "/members/0/";
    /**
     * Set in setUp, and replaced when a test follows a reload through the login screen.
     */
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        freshProcess();
        main = mainScreen(ANN);
    }

    private View screen() {
        return main.getWindow().getDecorView();
    }

    /** Opens the drawer with the toolbar's button and picks one of its entries. */
    private void open(String entry) {
        // The drawer toggle is found as an ImageButton child of the toolbar. Every ImageButton
        // child is clicked.
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
        }
        idle();
        // Entries are matched by shown text inside nav_view, so the drawer has to be open before
        // this search.
        clickText(main.findViewById(R.id.nav_view), entry);
    }

    private static Dialog dialog() {
        // The last dialog shown anywhere, so once a new dialog opens, earlier ones are no longer
        // reachable this way.
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Here id names the container and row names the text view. The text is read from the
     * container's first child only.
     */
    private static String rowText(View root, int row, int id) {
        ViewGroup rows = (ViewGroup) root.findViewById(id);
        return ((TextView) rows.getChildAt(0).findViewById(row)).getText().toString();
    }

    @Test
    public void recapShowsMemberAndCalendarAndRaceDialogs() {
        assertEquals(LEAGUE + " ", text(main, R.id.tx_fantaname));
        assertEquals("146 ", text(main, R.id.tx_points));
        assertEquals("ARN - HOL - KAP - PEL  ", text(main, R.id.tx_driversname));
        // Trailing and leading spaces are part of the texts the rows set.
        assertEquals(" 35 P ", rowText(screen(), R.id.tx_points, R.id.r2));
        assertEquals(" 2° ", rowText(screen(), R.id.tx_totpoints, R.id.r2));
        assertEquals("27/04", rowText(screen(), R.id.tx_points, R.id.r4));

        // r1 opens ANN's lineup dialog. ARN's 31 points agree with ARN's first result in
        // RulesTest.
        main.findViewById(R.id.r1).performClick();
        assertEquals(" ARN ", text(dialog().getWindow().getDecorView(), R.id.tx_d1));
        assertEquals(" 31 pts ", text(dialog().getWindow().getDecorView(), R.id.tx_d1_points));
        assertEquals("50 pts", text(dialog().getWindow().getDecorView(), R.id.tx_totpointers));
        dialog().findViewById(R.id.btn_ok).performClick();
        // OK dismisses the dialog. dialog() still returns it, now no longer showing.
        assertFalse(dialog().isShowing());

        main.findViewById(R.id.r4).performClick();
        // The race dialog's message ends with the date 27/04, the same date shown in calendar row
        // r4.
        assertTrue(text(dialog().getWindow().getDecorView(), android.R.id.message).endsWith(": 27/04"));
    }

    @Test
    public void chartButtonSwitchesOrder() {
        clickText(screen(), main.getString(R.string.chart));
        // The chart starts with CHI in the first row. btn_ordby switches the order to DEV first
        // and relabels itself, and a second press brings CHI back.
        assertEquals("CHI", rowText(screen(), R.id.tx_nick, R.id.r2));
        main.findViewById(R.id.btn_ordby).performClick();
        assertEquals("DEV", rowText(screen(), R.id.tx_nick, R.id.r2));
        assertEquals(main.getString(R.string.tx_ordby_pointers), text(main, R.id.btn_ordby));
        main.findViewById(R.id.btn_ordby).performClick();
        assertEquals("CHI", rowText(screen(), R.id.tx_nick, R.id.r2));
    }

    @Test
    public void driversScreenShowsTeamsAndEditsCredits() {
        open(main.getString(R.string.td_drivers));
        assertEquals("HOL", text(main, R.id.tm_med1));
        assertEquals("85 credits left", text(main, R.id.tx_res_credit));
        assertEquals("BEL", text(main, R.id.tc_t1));
        // Free drivers show in the tc rows and member drivers in the m rows. Slots holding nothing
        // are set to GONE.
        assertEquals(View.GONE, main.findViewById(R.id.tc_m1).getVisibility());
        assertEquals("BRU", text(main, R.id.ptm2));
        assertEquals(View.GONE, main.findViewById(R.id.rl_md1).getVisibility());
        assertEquals("MOR", rowText(screen(), R.id.tm_m3, R.id.rl_mc2));

        main.findViewById(R.id.tx_credit_top).performClick();
        ((EditText) dialog().findViewById(R.id.et_credits)).setText("120");
        dialog().findViewById(R.id.btn_ok).performClick();
        assertEquals("120,80,60,25", value(ANN_NODE + "astaDriversCredit"));
        assertEquals("115 credits left", text(main, R.id.tx_res_credit));

        // A blank field is not saved: the dialog stays and the credits are as they were.
        main.findViewById(R.id.tx_credit_top).performClick();
        ((EditText) dialog().findViewById(R.id.et_credits)).setText("");
        // A blank field leaves astaDriversCredit unchanged and keeps the dialog open.
        dialog().findViewById(R.id.btn_ok).performClick();
        assertTrue(dialog().isShowing());
        assertEquals("120,80,60,25", value(ANN_NODE + "astaDriversCredit"));
    }

    @Test
    public void giveUpDriverThenTakeFreeDriverForItsSlot() {
        open(main.getString(R.string.td_drivers));
        main.findViewById(R.id.tm_top).performClick();
        // Giving up the top driver offers +50 credits. Afterwards the left-credits label goes from
        // 85 to 135.
        assertEquals("+50 CREDITI", text(dialog().getWindow().getDecorView(), R.id.tx_res_credits));
        dialog().findViewById(R.id.btn_ok).performClick();
        // ARN's id 0 is appended to the end of the former free list 1,5,16,19, and ARN appears
        // among the free drivers.
        assertEquals("1,5,16,19,0", value("fanta/" + LEAGUE + "/freeDrivers"));
        assertEquals("100,80,60,25", value(ANN_NODE + "astaDriversCredit"));
        assertEquals("135 credits left", text(main, R.id.tx_res_credit));
        assertEquals("ARN", text(main, R.id.tc_t3));

        // The given driver is free already: taking BEL for its slot adds no second copy.
        clickText(screen(), "BEL");
        dialog().findViewById(R.id.btn_ok).performClick();
        // BEL (id 1) leaves the free list while 0 remains once. BEL fills slot 0 of the lineup:
        // 0,7,10,15 becomes 1,7,10,15.
        assertEquals("5,16,19,0", value("fanta/" + LEAGUE + "/freeDrivers"));
        assertEquals("1,7,10,15", value(ANN_NODE + "driversIDBeforeMarket"));
    }

    @Test
    public void exchangeWithFreeDriver() {
        open(main.getString(R.string.td_drivers));
        clickText(screen(), "TOV");
        // Picking free driver TOV offers ANN's PEL to go out.
        assertEquals("PEL", text(dialog().getWindow().getDecorView(), R.id.tc_in));
        dialog().findViewById(R.id.btn_ok).performClick();
        // TOV's id 19 replaces 15 at the end of the lineup. In the free list 15 takes 19's place,
        // so 1,5,16,19 becomes 1,5,16,15.
        assertEquals("0,7,10,19", value(ANN_NODE + "driversIDBeforeMarket"));
        // Names are stored as three-letter names joined with no separator, in slot order.
        assertEquals("ARNHOLKAPTOV", value(ANN_NODE + "currentDriversName"));
        assertEquals("1,5,16,15", value("fanta/" + LEAGUE + "/freeDrivers"));

        // The app reloads through the login screen and shows the new lineup.
        next(LoginActivity.class);
        main = next(MainActivity.class);
        assertEquals("ARN - HOL - KAP - TOV  ", text(main, R.id.tx_driversname));
    }

    @Test
    public void exchangeWithMemberDriverSwapsBothLineups() {
        open(main.getString(R.string.td_drivers));
        // GRI belongs to member 1, whose lineup RulesTest reads as 2,6,12,18.
        clickText(screen(), "GRI");
        // Tapping my driver switches between the two middle slots.
        dialog().findViewById(R.id.tc_in).performClick();
        // One tap moves the offer to KAP, ANN's other middle driver.
        assertEquals("KAP", text(dialog().getWindow().getDecorView(), R.id.tc_in));
        dialog().findViewById(R.id.btn_ok).performClick();
        // ANN's KAP (10) and member 1's GRI (6) trade places. ANN's lineup 0,7,10,15 becomes
        // 0,7,6,15, and member 1's becomes 2,10,12,18.
        assertEquals("0,7,6,15", value(ANN_NODE + "driversIDBeforeMarket"));
        assertEquals("2,10,12,18", value("fanta/" + LEAGUE + "/members/1/driversIDBeforeMarket"));
        assertEquals("CASKAPMORSOL", value("fanta/" + LEAGUE + "/members/1/currentDriversName"));

        next(LoginActivity.class);
        main = next(MainActivity.class);
        open(main.getString(R.string.td_drivers));
        // After the reload, GRI holds ANN's second middle slot and KAP shows in member 1's row.
        assertEquals("GRI", text(main, R.id.tm_med2));
        assertEquals("KAP", rowText(screen(), R.id.tm_m2, R.id.rl_mc2));
    }

    @Test
    public void selectOneDriverPerRowSavesLineupAndNames() {
        // A PopupMenu supplies a Menu to inflate into, since the Toolbar menu is not used here.
        Menu menu = new PopupMenu(main, null).getMenu();
        main.onCreateOptionsMenu(menu);
        assertTrue(menu.findItem(R.id.action_selectd).isVisible());
        shadowOf(main).clickMenuItem(R.id.action_selectd);
        SelectDriverActivity select = next(SelectDriverActivity.class);
        int[] rows = {R.id.rlc_1, R.id.rlc_2, R.id.rlc_3, R.id.rlc_4};
        int[] picks = {R.id.d_2, R.id.d_3, R.id.d_4, R.id.d_5};
        // Row i is given pick d_(i+2), which yields the lineup 1,8,9,18 and the names BEL, IVA,
        // JOR and SOL.
        for (int i = 0; i < 4; i++) select.findViewById(rows[i]).findViewById(picks[i]).performClick();
        click(select, R.id.btn_ok);
        assertEquals("1,8,9,18", value(ANN_NODE + "driversIDBeforeMarket"));
        assertEquals("BELIVAJORSOL", value(ANN_NODE + "currentDriversName"));
        // Saving the lineup starts the login screen.
        assertEquals(LoginActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void selectionKeepsDefaultDriverOfUntappedRows() {
        shadowOf(main).clickMenuItem(R.id.action_selectd);
        SelectDriverActivity select = next(SelectDriverActivity.class);
        select.findViewById(R.id.rlc_1).findViewById(R.id.d_2).performClick();
        click(select, R.id.btn_ok);
        // Only row 1 was tapped. Rows 2 to 4 keep 6, 8 and 19, the values freshProcess puts into
        // driversIndex.
        assertEquals("1,6,8,19", value(ANN_NODE + "driversIDBeforeMarket"));
        assertEquals("BELGRIIVATOV", value(ANN_NODE + "currentDriversName"));
    }

    @Test
    public void webPagesLoadTheirAddressWithSpinnerAndSnackbar() {
        String[] entries = {main.getString(R.string.td_news), main.getString(R.string.td_guide), main.getString(R.string.td_rules)};
        String[] links = {main.getString(R.string.link_news), main.getString(R.string.link_guide), main.getString(R.string.link_rules)};
        // Each page loads its link string, and the spinner and loading text show until
        // onPageFinished. The test calls onPageFinished itself, because the shadowed WebView only
        // records the address.
        for (int i = 0; i < 3; i++) {
            open(entries[i]);
            WebView web = main.findViewById(R.id.webview);
            assertEquals(links[i], shadowOf(web).getLastLoadedUrl());
            assertTrue(main.findViewById(R.id.progressBar1).isShown());
            assertNotNull(findText(main.findViewById(R.id.rl_main), main.getString(R.string.tx_loading)));
            shadowOf(web).getWebViewClient().onPageFinished(web, links[i]);
            assertEquals(View.GONE, main.findViewById(R.id.progressBar1).getVisibility());
            assertNull(findText(main.findViewById(R.id.rl_main), main.getString(R.string.tx_loading)));
        }
    }

    @Test
    public void statsShowsHomeLayoutOnly() {
        open(main.getString(R.string.td_stats));
        assertEquals(main.getString(R.string.td_stats), ((Toolbar) main.findViewById(R.id.toolbar)).getTitle());
        // Stats shows an empty tab strip and no recap view such as tx_nickname.
        assertEquals(0, ((ViewGroup) main.findViewById(R.id.tabs)).getChildCount());
        assertNull(main.findViewById(R.id.tx_nickname));
    }

    @Test
    public void infoOffersContactStoreLicenceAndCredits() {
        shadowOf(main).clickMenuItem(R.id.action_info);
        InfoActivity info = next(InfoActivity.class);
        View list = info.findViewById(R.id.list_credit);
        // Contact starts a chooser that wraps a SENDTO intent, and the store entry starts a VIEW
        // intent.
        clickText(list, info.getString(R.string.ti_contact));
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_SENDTO, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        clickText(list, info.getString(R.string.ti_oapps));
        assertEquals(Intent.ACTION_VIEW, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
        clickText(list, info.getString(R.string.ti_lic));
        assertEquals(info.getString(R.string.ti_licmessage), text(dialog().getWindow().getDecorView(), android.R.id.message));
        ((AlertDialog) dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        clickText(list, info.getString(R.string.ti_credits));
        assertEquals(info.getString(R.string.ti_creditsmessage), text(dialog().getWindow().getDecorView(), android.R.id.message));
    }

    @Test
    public void drawerSwitchesScreensAndBackClosesIt() {
        // The ad view is shown on the main screen from the start.
        assertTrue(main.findViewById(R.id.adView).isShown());
        open(main.getString(R.string.td_drivers));
        assertEquals(main.getString(R.string.td_drivers), ((Toolbar) main.findViewById(R.id.toolbar)).getTitle());
        assertNotNull(main.findViewById(R.id.tm_top));

        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START);
        // With the drawer open, back closes the drawer and leaves the activity running.
        main.onBackPressed();
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertFalse(main.isFinishing());
    }
}
