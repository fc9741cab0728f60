/*
 * Robolectric tests of the card rules. They build a GameView directly, reset it, set koz to suit
 * k, and then place hands and desk cards through reflection before calling the private rule
 * methods: isCardValid for the player, throwBotsCards for a bot, whoWillPlayNext for trick
 * winners, and drawWinningSliding for scoring a hand.
 */
package com.pelvania.batak2;

import static com.pelvania.batak2.TestScreen.call;
import static com.pelvania.batak2.TestScreen.get;
import static com.pelvania.batak2.TestScreen.set;
import static org.junit.Assert.*;

import android.graphics.Canvas;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The rules the tricks rest on. Card ids: suit id/13 (k 0, m 1, b 2, s 3), rank id%13; koz is
 * the suit + 1. Here koz is k: k2 = 1, k4 = 3, k6 = 5, k9 = 8, m3 = 15, m5 = 17, m9 = 21.
 */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    GameView view;

    @Before
    public void deal() {
        // The view size matches the TestScreen surface. resetGameSettings runs before koz is set,
        // so koz 1 is not reset afterwards.
        view = new GameView(RuntimeEnvironment.getApplication(), 320, 470);
        call(view, "resetGameSettings");
        set(view, "koz", 1);
    }

    void hand(int seat, int... cards) {
        // A hand always has 13 slots, and the slots past the given cards hold -1.
        int[] slots = new int[13];
        Arrays.fill(slots, -1);
        System.arraycopy(cards, 0, slots, 0, cards.length);
        ((int[][]) get(view, "playerCards"))[seat] = slots;
    }

    void desk(int firstPlayer, int... cards) {
        // Cards are laid in playing order from firstPlayer. numOfCardOnDesk is the count minus
        // one, so desk(0) with no cards gives -1, an empty desk where a lead is next.
        System.arraycopy(cards, 0, get(view, "cardsOnDesk"), 0, cards.length);
        set(view, "numOfCardOnDesk", cards.length - 1);
        set(view, "firstPlayer", firstPlayer);
    }

    boolean valid(int card) { return call(view, "isCardValid", card); }

    @Test
    public void playerFollowsSuitAndBeatsWhenAble() {
        hand(0, 1, 15, 21, 39);
        // m5 is led and the hand holds m3 and m9, so the player must follow suit and beat it: only
        // m9 is allowed.
        desk(1, 17);
        assertFalse(valid(39));
        assertFalse(valid(1));
        assertFalse(valid(15));
        assertTrue(valid(21));
        // Once k6 has trumped the trick, beating m5 no longer helps, and m3 becomes playable.
        desk(1, 17, 5);
        assertTrue(valid(15));
    }

    @Test
    public void playerWithoutLedSuitMustPlayKozAndOvertrumpWhenAble() {
        hand(0, 1, 8, 39);
        // With no m, the player must trump over k6: k9 is allowed and k2 is not. With k2 as the
        // only koz, k2 is allowed.
        desk(1, 17, 5);
        assertFalse(valid(39));
        assertFalse(valid(1));
        assertTrue(valid(8));
        hand(0, 1, 39);
        assertTrue(valid(1));
        hand(0, 1, 21);
        // When k4 is led, a held koz is owed, so m9 is refused until it is the only card left.
        desk(1, 3);
        assertFalse(valid(21));
        hand(0, 21);
        assertTrue(valid(21));
    }

    @Test
    public void playerLeadsKozOnlyOnceBrokenOrWithNothingElse() {
        desk(0);
        hand(0, 1, 21);
        assertFalse(valid(1));
        assertTrue(valid(21));
        hand(0, 1, 8);
        assertTrue(valid(1));
        // After the all-koz lead, the same hand that was refused earlier may now lead k2.
        hand(0, 1, 21);
        assertTrue(valid(1));

        deal();
        hand(1, 1, 39);
        desk(0, 17);
        // A bot with no m trumps the m5 lead, which breaks koz for the player's next lead.
        call(view, "throwBotsCards", 1);
        desk(0);
        hand(0, 1, 21);
        assertTrue(valid(1));

        deal();
        desk(0);
        hand(1, 8);
        // Here koz is broken instead by a bot leading k9, its only card.
        call(view, "throwBotsCards", 1);
        hand(0, 1, 21);
        assertTrue(valid(1));
    }

    @Test
    public void trickGoesToHighestLedCardUnlessKozIsPlayed() {
        desk(0, 17, 21, 40, 19);
        assertEquals(1, (int) call(view, "whoWillPlayNext"));
        // firstPlayer 3 puts the cards at seats 3, 0, 1 and 2. Both kozes beat m, and k9 at seat 2
        // beats k3, so seat 2 wins.
        desk(3, 17, 21, 2, 8);
        assertEquals(2, (int) call(view, "whoWillPlayNext"));
        // Each whoWillPlayNext call also gives its winner a trick, one to seat 1 and one to seat
        // 2.
        assertArrayEquals(new int[] {0, 1, 1, 0}, get(view, "playerPoints"));
    }

    @Test
    public void botsFollowSuitTrumpWhenVoidAndLeadTopRemainingCard() {
        hand(1, 1, 15, 21, 39);
        desk(0, 17);
        assertEquals(21, (int) call(view, "throwBotsCards", 1));
        hand(1, 1, 39);
        assertEquals(1, (int) call(view, "throwBotsCards", 1));
        hand(1, 1, 8);
        desk(0, 17, 5);
        assertEquals(8, (int) call(view, "throwBotsCards", 1));

        desk(0);
        hand(2, 25);
        // Seat 2's m13 (25) is marked as played, so bot seat 1 leads its m12 (24), now the top m
        // left.
        call(view, "disablePlayerCard", 2, 25);
        hand(1, 1, 15, 24, 39);
        assertEquals(24, (int) call(view, "throwBotsCards", 1));

        deal();
        set(view, "koz", 4);
        desk(0);
        hand(1, 40, 51);
        assertEquals(51, (int) call(view, "throwBotsCards", 1));
    }

    /** Ends the 13th trick with these trick counts; seat 1 bid 5. */
    int[] scoreHand(int... tricks) {
        set(view, "numOfHand", 12);
        set(view, "tempIhalePlayer", 1);
        set(view, "tempMaxIhale", 5);
        set(view, "playerPoints", tricks);
        set(view, "slidingPlayer", 0);
        desk(0, 0, 1, 2, 3);
        ((ImgView[]) get(view, "cardView"))[2].setY(800);
        view.drawWinningSliding(new Canvas());
        return ((int[]) get(view, "playerTotalPoints")).clone();
    }

    @Test
    public void handScoresTricksForMadeBidsAndTakesBidOtherwise() {
        // Seat 1 bid 5 and took 5, so it scores 5. Seat 2 took none and loses 5. The others score
        // their trick counts.
        assertArrayEquals(new int[] {4, 5, -5, 4}, scoreHand(4, 5, 0, 4));
        // Totals add across hands. Seat 1 took 3 of its 5, so 5 - 5 = 0. Seat 0 reaches 4 + 6 = 10
        // and seat 2 reaches -5 - 5 = -10.
        assertArrayEquals(new int[] {10, 0, -10, 8}, scoreHand(6, 3, 0, 4));
        assertTrue((boolean) get(view, "isNewHandScreen"));
        assertEquals(2, (int) get(view, "numOfPlayedGame"));
    }
}
