/*
 * Checks of the model classes the screens build from the database tree, run on real snapshots read
 * after freshProcess. They cover driver categories by id, ResultsCreator's races and per-driver
 * results, and Fanta's rankings, free drivers and members. They also cover DriversUtils' string
 * helpers and the counter colour that AppUtils.setBR sets for a position. ResultsCreator and Fanta
 * keep their results in static fields, which the tests read after calling the constructors.
 */
package com.fenrario.fantafone;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.widget.TextView;

import com.fenrario.fantafone.app.Driver;
import com.fenrario.fantafone.app.DriversUtils;
import com.fenrario.fantafone.app.Fanta;
import com.fenrario.fantafone.app.Member;
import com.fenrario.fantafone.app.ResultsCreator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.fenrario.fantafone.AppFlow.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

/** The rules under the jobs: drivers and results, rankings, lineups and the counters' colours. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    private static final String ANN_NODE = "fanta/" + LEAGUE + "/members/0";

    @Before
    public void setUp() throws Exception {
        freshProcess();
    }

    @Test
    public void driverCategoryFollowsIdRange() {
        // The cases bracket the bounds: id 5 gives 0, ids 6 and 13 give 1, and id 14 gives 2.
        int[] ids = {5, 6, 13, 14};
        int[] categories = {0, 1, 1, 2};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(categories[i], new Driver(ids[i], "AAA", "000000", "A").getCategory());
        }
    }

    @Test
    public void resultsCreatorListsEveryRaceAndScoresOnlyRacesWithResults() {
        // The constructor fills ResultsCreator.allRaces and allDrivers. The object itself is not
        // kept.
        new ResultsCreator(snapshot("races"), snapshot("data/drivers"));
        assertEquals(10, ResultsCreator.allRaces.size());
        assertEquals("27/04", ResultsCreator.allRaces.get(3).getDate());
        Driver arn = ResultsCreator.allDrivers[0];
        assertEquals("ARN", arn.getName());
        assertEquals("#1E4D8C", arn.getTeamColor());
        // Ten races are listed, but ARN's result list has three entries: the third has id 0, and
        // asking for a fourth throws.
        assertEquals("31", arn.getResult(0).getPoints());
        assertEquals(0, arn.getResult(2).getId());
        assertThrows(IndexOutOfBoundsException.class, () -> arn.getResult(3));
    }

    @Test
    public void fantaReadsRankingsFreeDriversAndMembers() {
        new Fanta(snapshot("fanta/" + LEAGUE));
        // The two rankings are different orders of the eight slots. Slots 4 to 7, which hold no
        // member, follow in index order in both.
        assertArrayEquals(new int[]{0, 3, 2, 1, 4, 5, 6, 7}, Fanta.rankings[0]);
        assertArrayEquals(new int[]{0, 2, 3, 1, 4, 5, 6, 7}, Fanta.rankings[1]);
        // The stored free list is split into id strings.
        assertArrayEquals(new String[]{"1", "5", "16", "19"}, Fanta.freeDriversIDs);
        assertEquals(4, Fanta.allMembersFanta.size());
        assertArrayEquals(new int[]{2, 6, 12, 18}, Fanta.allMembersFanta.get(1).getDriversID());
    }

    @Test
    public void newChampionshipRanksInMemberOrderAndNewMemberHasEmptyLineup() {
        put("fanta/New/members/0/nickname", "ZOE");
        put("fanta/New/members/0/driversIDBeforeMarket", "");
        new Fanta(snapshot("fanta/New"));
        // With a single member, both rankings are plain index order. An empty
        // driversIDBeforeMarket reads as four zeros, through Fanta and through Member alike.
        assertArrayEquals(new int[]{0, 1, 2, 3, 4, 5, 6, 7}, Fanta.rankings[0]);
        assertArrayEquals(new int[]{0, 1, 2, 3, 4, 5, 6, 7}, Fanta.rankings[1]);
        assertArrayEquals(new int[4], Fanta.allMembersFanta.get(0).getDriversID());
        assertArrayEquals(new int[4], new Member(snapshot("fanta/New/members/0")).getDriversID());
    }

    @Test
    public void driversUtilsSplitsNamesAndNeedsFourIds() {
        AppUtils.mMemberDS = snapshot(ANN_NODE);
        AppUtils.mMember = new Member(AppUtils.mMemberDS);
        // The four names are joined with " - " and end with a space.
        assertEquals("ARN - HOL - KAP - PEL ", DriversUtils.getCurrentDriversName());
        assertArrayEquals(new String[]{"0", "7", "10", "15"}, DriversUtils.getDriversID("driversIDBeforeMarket"));
        // A list with only three ids is not accepted: getDriversID then returns four "0" strings.
        put(ANN_NODE + "/driversIDAfterMarket", "0,7,10");
        AppUtils.mMemberDS = snapshot(ANN_NODE);
        assertArrayEquals(new String[]{"0", "0", "0", "0"}, DriversUtils.getDriversID("driversIDAfterMarket"));
        // The third argument is returned for a key the node does not hold.
        assertEquals("none", DriversUtils.getString(AppUtils.mMemberDS, "missing", "none"));
    }

    @Test
    public void counterColourFollowsPositionBand() {
        // Positions 5 and 6 get different colours, and so do 11 and 16.
        int[] positions = {5, 6, 11, 16};
        String[] colours = {"#c62828", "#ff6f00", "#2e7d32", "#1565c0"};
        for (int i = 0; i < positions.length; i++) {
            TextView counter = counter();
            AppUtils.setBR(counter, positions[i]);
            assertEquals(Color.parseColor(colours[i]),
                    ((GradientDrawable) counter.getBackground()).getColor().getDefaultColor());
        }
        TextView counter = counter();
        // -1 replaces the background with a ColorDrawable. -3 leaves the existing drawable object
        // and its grey colour as they were.
        AppUtils.setBR(counter, -1);
        assertTrue(counter.getBackground() instanceof ColorDrawable);
        counter = counter();
        GradientDrawable before = (GradientDrawable) counter.getBackground();
        AppUtils.setBR(counter, -3);
        assertSame(before, counter.getBackground());
        assertEquals(Color.GRAY, before.getColor().getDefaultColor());
    }

    /**
     * Each case gets a fresh TextView with a grey GradientDrawable, so every setBR call starts
     * from the same background.
     */
    private static TextView counter() {
        TextView counter = new TextView(RuntimeEnvironment.getApplication());
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.GRAY);
        counter.setBackground(background);
        return counter;
    }
}
