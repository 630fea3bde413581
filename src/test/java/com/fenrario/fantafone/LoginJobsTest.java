/*
 * Robolectric tests of the login screen's paths, each starting from freshProcess. They cover the
 * intro and sign-in panels, a cancelled account picker, a new account reaching the championship
 * chooser, and a known account going straight to the main screen. The joining and creating tests
 * feed names and nicknames through the same create button. They check the toasts for refused input
 * and the nodes written under fanta and users. The last tests exit the main screen, re-enter the
 * account's championship, and cover a stored login whose member nickname no longer matches or
 * whose slot holds nothing.
 */
package com.fenrario.fantafone;

import android.view.Menu;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toolbar;

import com.fenrario.fantafone.login.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static com.fenrario.fantafone.AppFlow.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Start, sign-in, joining, creating and re-entering a championship, and exit. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {
    /**
     * An account that lands on the chooser after sign-in, unlike ANN, so it can join or create a
     * championship.
     */
    private static final String ZOE = "zoe@mail.example";

    @Before
    public void setUp() throws Exception {
        freshProcess();
    }

    private static boolean shown(LoginActivity login, int id) {
        // findViewById can return null when the id is not in the current layout, so that is
        // checked before isShown.
        return login.findViewById(id) != null && login.findViewById(id).isShown();
    }

    /**
     * Sets the text directly, with no focus or key events. The app reads the field when the button
     * is pressed.
     */
    private static void type(LoginActivity login, int id, String text) {
        ((EditText) login.findViewById(id)).setText(text);
    }

    @Test
    public void startShowsIntroThenSignInPanel() {
        LoginActivity login = start();
        assertTrue(shown(login, R.id.rl_logsign));
        assertTrue(!shown(login, R.id.rl_glogin));
        click(login, R.id.btn_next);
        assertTrue(shown(login, R.id.rl_glogin));
        assertTrue(!shown(login, R.id.rl_logsign));
    }

    @Test
    public void cancelledPickerStaysOnSignInPanel() {
        LoginActivity login = start();
        // A null email makes signIn hand back a null result. The app must keep the sign-in panel
        // and start no activity.
        signIn(login, null);
        assertTrue(shown(login, R.id.rl_glogin));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void newAccountLandsOnChooser() {
        LoginActivity login = start();
        signIn(login, ZOE);
        assertTrue(shown(login, R.id.rl_champ));
        assertEquals(ZOE, value("users/zoe_mail_example/email"));
    }

    @Test
    public void seededAccountLandsOnMainScreenFirstAndOnReturn() {
        MainActivity main = mainScreen(ANN);
        // The trailing space is part of the text the screen sets.
        assertEquals("ANN ", text(main, R.id.tx_nickname));
        // The account stays signed in: the next start goes straight to the main screen.
        start();
        assertEquals("ANN ", text(next(MainActivity.class), R.id.tx_nickname));
    }

    @Test
    public void joinPicksNicknameThenMainScreen() {
        LoginActivity login = start();
        signIn(login, ZOE);
        click(login, R.id.rl_enter);
        assertTrue(shown(login, R.id.champ_list));
        // Preparing the menu again, as the overflow does, keeps one search item, still shown.
        Menu menu = ((Toolbar) login.findViewById(R.id.toolbar)).getMenu();
        login.onPrepareOptionsMenu(menu);
        assertEquals(1, menu.size());
        assertTrue(menu.findItem(R.id.action_search).isVisible());
        // Picking a championship from the list moves to the nickname step, and the step's title
        // shows the championship's name.
        clickText(login.findViewById(R.id.champ_list), LEAGUE);
        assertEquals(LEAGUE, text(login, R.id.tx_fanta));

        // Refusals come first. "ZO" draws the format toast and "ANN" the already-exists toast,
        // since ANN is already a member here. After both, members/4 is still empty; that is the
        // slot "ZOE" later takes.
        type(login, R.id.et_nickname, "ZO");
        click(login, R.id.btn_create);
        assertEquals(login.getString(R.string.nickname_format), ShadowToast.getTextOfLatestToast());
        type(login, R.id.et_nickname, "ANN");
        click(login, R.id.btn_create);
        assertEquals(login.getString(R.string.nickname_alreadyexists), ShadowToast.getTextOfLatestToast());
        assertNull(value("fanta/" + LEAGUE + "/members/4"));

        type(login, R.id.et_nickname, "ZOE");
        click(login, R.id.btn_create);
        MainActivity main = next(MainActivity.class);
        assertEquals("ZOE", value("fanta/" + LEAGUE + "/members/4/nickname"));
        // The user's fanta0 node stores the member index as the string "4", which matches the node
        // members/4 written just before.
        assertEquals("4", value("users/zoe_mail_example/fanta0/personalID"));
        clickText(main.getWindow().getDecorView(), main.getString(R.string.chart));
        assertTrue(findText(main.findViewById(R.id.viewPager), "ZOE") != null);
    }

    @Test
    public void joinRefusesFullChampionshipAndTakesFirstGap() {
        // Fills members 4 to 7. With the four existing members, all eight slots are taken and
        // joining shows the no_space toast.
        for (int i = 4; i < 8; i++) put("fanta/" + LEAGUE + "/members/" + i + "/nickname", "M" + i + "X");
        LoginActivity login = start();
        signIn(login, ZOE);
        click(login, R.id.rl_enter);
        clickText(login.findViewById(R.id.champ_list), LEAGUE);
        assertEquals(login.getString(R.string.no_space), ShadowToast.getTextOfLatestToast());
        assertTrue(shown(login, R.id.rl_champ));

        // Removing member 2 opens a gap. The next join takes index 2, the first free slot, and
        // does not use any higher index.
        put("fanta/" + LEAGUE + "/members/2", null);
        click(login, R.id.rl_enter);
        clickText(login.findViewById(R.id.champ_list), LEAGUE);
        type(login, R.id.et_nickname, "ZOE");
        click(login, R.id.btn_create);
        assertEquals("ZOE", value("fanta/" + LEAGUE + "/members/2/nickname"));
    }

    @Test
    public void createByNameThenNicknameThenMainScreen() {
        LoginActivity login = start();
        signIn(login, ZOE);
        click(login, R.id.rl_create);
        // With the create row chosen, the first press of btn_create only opens the name panel.
        // Later presses submit the name and then the nickname.
        click(login, R.id.btn_create);
        assertTrue(shown(login, R.id.rl_create_champ));

        type(login, R.id.et_champ_name, LEAGUE);
        click(login, R.id.btn_create);
        // An existing championship name is answered with an alert dialog, not a toast.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());

        // A slash would nest the name in the database tree: the name is refused.
        type(login, R.id.et_champ_name, "Night/League");
        click(login, R.id.btn_create);
        assertEquals(login.getString(R.string.champ_name_format), ShadowToast.getTextOfLatestToast());
        assertTrue(shown(login, R.id.rl_create_champ));

        type(login, R.id.et_champ_name, "Night League");
        click(login, R.id.btn_create);
        type(login, R.id.et_nickname, "ZOE");
        click(login, R.id.btn_create);
        MainActivity main = next(MainActivity.class);
        // The creator is member 0 of the new championship, and the name with a space is used as
        // the key under fanta.
        assertEquals("ZOE", value("fanta/Night League/members/0/nickname"));
        clickText(main.getWindow().getDecorView(), main.getString(R.string.chart));
        assertTrue(findText(main.findViewById(R.id.viewPager), "ZOE") != null);
    }

    @Test
    public void exitLeadsBackToChooserWithOwnChampionship() {
        MainActivity main = mainScreen(ANN);
        // Exiting finishes the main screen and sets currentFanta to -2. The app then starts the
        // login screen on the chooser, whose first row r1 names the account's championship.
        shadowOf(main).clickMenuItem(R.id.action_exit);
        assertTrue(main.isFinishing());
        assertEquals(-2, AppUtils.currentFanta);
        LoginActivity login = next(LoginActivity.class);
        assertTrue(shown(login, R.id.rl_champ));
        assertEquals(LEAGUE, text(login.findViewById(R.id.r1), R.id.tt_fanta));
    }

    @Test
    public void reenterOwnChampionshipFromChooser() {
        shadowOf(mainScreen(ANN)).clickMenuItem(R.id.action_exit);
        LoginActivity login = next(LoginActivity.class);
        // The join button inside row r1 is pressed, not the row itself.
        login.findViewById(R.id.r1).findViewById(R.id.btn_join).performClick();
        idle();
        assertEquals("ANN ", text(next(MainActivity.class), R.id.tx_nickname));
    }

    @Test
    public void staleLoginIsRemovedOnceAndChooserComesBack() {
        // Changing member 0's nickname leaves ANN's stored login pointing at a member it no longer
        // matches. Signing in then deletes users/ann_mail_example/fanta0.
        put("fanta/" + LEAGUE + "/members/0/nickname", "XYZ");
        signIn(start(), ANN);
        assertNull(value("users/ann_mail_example/fanta0"));
        // The next start no longer holds the removed slot: it shows the chooser, and stays.
        LoginActivity chooser = next(LoginActivity.class);
        assertTrue(shown(chooser, R.id.rl_champ));
        // r1 has no children, so the chooser lists no championship of the account's. The empty
        // started queue shows the chooser did not move on again.
        assertEquals(0, ((RelativeLayout) chooser.findViewById(R.id.r1)).getChildCount());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void storedSlotWithoutLoginKicksToChooser() {
        // Starts with currentFanta set to slot 1. The app then resets currentFanta to -2 and shows
        // the chooser.
        AppUtils.currentFanta = 1;
        signIn(start(), ANN);
        assertEquals(-2, AppUtils.currentFanta);
        assertTrue(shown(next(LoginActivity.class), R.id.rl_champ));
    }
}
