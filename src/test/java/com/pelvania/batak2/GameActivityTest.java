/*
 * Robolectric tests that start GameActivity through the launcher intent and give the game view a
 * TestScreen as its holder before the render thread starts. They then drive play by tapping the
 * view and by reading or setting its private fields through reflection. The helpers chain as
 * launch, newGame, bid, then a koz tap or playHand, while waitFor advances the main looper and the
 * render thread runs on its own. Assertions check finished frames' pixels and texts from
 * TestScreen, along with toasts and preferences.
 */
package com.pelvania.batak2;

import static com.pelvania.batak2.TestScreen.get;
import static com.pelvania.batak2.TestScreen.set;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.google.ads.AdView;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** The jobs of the game, driven through GameActivity as the launcher starts it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameActivityTest {
    /**
     * Expected RGB values without alpha, as pixel() returns them, for the new-game button, the
     * table background and the symbol of koz 3.
     */
    static final int YENI_OYUN = 0x6A1B9A, TABLE = 0x0B3D1E, KOZ3 = 0xD84315;

    ActivityController<GameActivity> controller;
    GameView view;
    TestScreen screen;

    /** Starts the launcher's activity and hands its game view the test's surface. */
    void launch() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage("com.pelvania.batak2");
        List<ResolveInfo> entries = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(main, 0);
        // Both activities answer the launcher intent: the game comes first and the settings screen
        // second.
        assertEquals(GameActivity.class.getName(), entries.get(0).activityInfo.name);
        assertEquals(settingsActity.class.getName(), entries.get(1).activityInfo.name);
        // Only create runs here, so the game view exists but nothing has drawn yet; resume is what
        // starts the render thread.
        controller = Robolectric.buildActivity(GameActivity.class, main).create();
        // The test surface has to be in place before resume, or the render thread would draw on
        // the view's own holder.
        giveScreen();
        controller.start().resume();
    }

    void giveScreen() {
        // Reads the view that the activity built in onCreate, so this must run again after
        // anything that rebuilds it, such as newIntent.
        view = controller.get().v;
        screen = new TestScreen();
        view.holder = screen;
    }

    @After
    public void stop() {
        // Stops a running render thread so it cannot draw into the next test. The check skips
        // tests that never launched or that already paused.
        if (view != null && view.gameThread != null) view.pause();
    }

    void waitFor(BooleanSupplier condition) {
        // Runs at most 3000 rounds of 100 ms looper time plus a 5 ms real sleep, about 15 s in
        // real time. The sleep gives the render thread time to move on.
        for (int i = 0; i < 3000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try { Thread.sleep(5); } catch (InterruptedException e) { throw new AssertionError(e); }
        }
        // Checks the condition once more, so a timeout fails here instead of passing silently.
        assertTrue(condition.getAsBoolean());
    }

    boolean is(String flag) { return get(view, flag); }

    void tap(ImgView image) {
        // Taps the centre of the image, for example x + 40 for an 80-pixel-wide card. Only a DOWN
        // event is sent.
        float x = image.getX() + image.getWidth() / 2f, y = image.getY() + image.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
    }

    /** Waits until the screen named by flag is on and a whole frame of it has been drawn. */
    void waitForScreen(String flag) {
        waitFor(() -> is(flag));
        waitForFrame();
    }

    void waitForFrame() {
        // Requires at least three more posted frames. A frame begun before the flag changed is
        // skipped, and at least one whole frame drawn after the change is shown.
        int frame = screen.frames() + 2;
        waitFor(() -> screen.frames() > frame);
    }

    void newGame() {
        waitForScreen("isNewGameScreen");
        tap(get(view, "yeni_oyun"));
        waitFor(() -> is("isIhaleScreen"));
    }

    /** Player bids bid (5..13) or passes (0) once its choices are drawn, and waits for the bidding to end. */
    void bid(int bid) {
        // Waits until the seat whose bidding turn it is (playOrder at tempIhaleTurn) is seat 0,
        // the player.
        waitFor(() -> is("isIhaleScreen") && ((int[]) get(view, "playOrder"))[get(view, "tempIhaleTurn")] == 0);
        waitForFrame();
        ImgView[] numbers = get(view, "ihaleNumbers");
        // Bids 5..13 map to buttons 0..8 and a pass to button 9. For example, bid 13 taps index 8
        // and bid 0 taps index 9.
        tap(numbers[bid == 0 ? 9 : bid - 5]);
        waitFor(() -> !is("isIhaleScreen"));
    }

    /** Throws the player's first card that isCardValid lets it raise; returns it. */
    int throwValidCard() {
        ImgView[] cards = get(view, "cardView");
        // Walks seat 0's slots in order. A slot of -1 holds no card.
        for (int card : ((int[][]) get(view, "playerCards"))[0]) {
            if (card == -1) continue;
            tap(cards[card]);
            // The first tap only selects a card that isCardValid accepts. If the card is not
            // selected, the next one is tried; if it is, the second tap throws it.
            if ((int) get(view, "selectedCard") == card) {
                tap(cards[card]);
                return card;
            }
        }
        throw new AssertionError("no card can be thrown");
    }

    /** Plays the player's cards whenever it is its turn until the hand is scored. */
    void playHand() {
        while (true) {
            // Waits for one of two things: the hand is scored (either screen) or it is the
            // player's turn.
            waitFor(() -> is("isNewHandScreen") || is("isNewGameScreen") || (boolean) get(view, "isTouchable"));
            if (!is("isGameScreen")) return;
            throwValidCard();
        }
    }

    /**
     * Copies the array, so later play cannot change totals that were already taken.
     */
    int[] totals() { return ((int[]) get(view, "playerTotalPoints")).clone(); }

    /** The README's start: both launcher entries; the new-game screen is saved to target/screen.png. */
    @Test
    public void launchShowsFullScreenGameWithBannerAndNewGameButton() throws IOException {
        launch();
        GameActivity activity = controller.get();
        assertTrue(activity.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        RelativeLayout content = (RelativeLayout) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertSame(view, content.getChildAt(0));
        AdView ad = (AdView) content.getChildAt(1);
        assertSame(activity._ad, ad);
        assertEquals(RelativeLayout.TRUE, ((RelativeLayout.LayoutParams) ad.getLayoutParams())
                .getRules()[RelativeLayout.ALIGN_PARENT_BOTTOM]);
        assertTrue(ad.getAnimation() instanceof AlphaAnimation);

        waitForScreen("isNewGameScreen");
        ImgView button = get(view, "yeni_oyun");
        // Samples 3 pixels inside the button's corner, and then a point near the bottom-left edge
        // of the 320x470 surface.
        assertEquals(YENI_OYUN, screen.pixel(button.getX() + 3, button.getY() + 3));
        assertEquals(TABLE, screen.pixel(3, 460));
        assertTrue(screen.texts().containsAll(Arrays.asList("1. Oyuncu", "2. Oyuncu", "3. Oyuncu")));
        screen.save(new File("target/screen.png"));

        settingsActity settings = Robolectric.buildActivity(settingsActity.class).setup().get();
        // With no saved gameNumber, the settings field shows the default of 7 hands.
        assertEquals("7", ((EditText) settings.findViewById(R.id.editText1)).getText().toString());
    }

    @Test
    public void newGameDealsThirteenSortedCardsToEachSeatAndOpensBidding() {
        launch();
        newGame();
        int[][] hands = get(view, "playerCards");
        boolean[] dealt = new boolean[52];
        for (int[] hand : hands) {
            assertEquals(13, hand.length);
            for (int i = 0; i < 13; i++) {
                // Across all four hands every id 0..51 appears exactly once, and within each hand
                // the ids strictly rise.
                assertFalse(dealt[hand[i]]);
                dealt[hand[i]] = true;
                if (i > 0) assertTrue(hand[i - 1] < hand[i]);
            }
        }
        waitForScreen("isIhaleScreen");
        ImgView firstCard = ((ImgView[]) get(view, "cardView"))[hands[0][0]];
        // The player's first card is drawn face up at its place, so the pixel there is not table
        // colour.
        assertNotEquals(TABLE, screen.pixel(firstCard.getX() + 3, firstCard.getY() + 3));
    }

    @Test
    public void playerWinsBiddingWithBidAboveAllBots() {
        launch();
        newGame();
        // 13 is the top bid, so no bot can go above it.
        bid(13);
        assertEquals("Siz ihaleye 13 ile girdiniz.", ShadowToast.getTextOfLatestToast());
        assertTrue(is("isKozScreen"));
        assertEquals(0, (int) get(view, "playerIhale"));
    }

    @Test
    public void playerChoosesKoz() {
        launch();
        newGame();
        bid(13);
        waitForScreen("isKozScreen");
        assertTrue(screen.texts().contains("Koz Seçiniz"));
        // Koz is the tapped index plus one, so tapping index 2 gives koz 3.
        tap(((ImgView[]) get(view, "kozViews"))[2]);
        assertEquals(3, (int) get(view, "koz"));
        waitForScreen("isGameScreen");
        assertEquals(KOZ3, screen.pixel((int) get(view, "posKozSimgeX") + 2, (int) get(view, "posKozSimgeY") + 2));
    }

    @Test
    public void botWinnerChoosesItsLongestSuitAndLeads() {
        launch();
        newGame();
        set(view, "playersAlir", new int[] {0, 0, 9, 0});
        bid(0);
        assertEquals("2. Oyuncu ihaleye 9 ile girdi.", ShadowToast.getTextOfLatestToast());
        int[] suits = new int[4];
        // card / 13 is the suit and koz is suit + 1, so suits[koz - 1] counts the chosen suit. It
        // must be at least as long as every other suit.
        for (int card : ((int[][]) get(view, "playerCards"))[2]) suits[card / 13]++;
        int koz = get(view, "koz");
        for (int suit = 0; suit < 4; suit++) assertTrue(suits[koz - 1] >= suits[suit]);
        // numOfCardOnDesk is the index of the last card on the desk, so 0 or more means the bot
        // has led.
        waitFor(() -> (int) get(view, "numOfCardOnDesk") >= 0);
        assertEquals(2, (int) get(view, "firstPlayer"));
    }

    @Test
    public void trickGoesToItsWinnerWhoLeadsNext() {
        launch();
        newGame();
        bid(13);
        tap(((ImgView[]) get(view, "kozViews"))[0]);
        waitFor(() -> is("isGameScreen") && (boolean) get(view, "isTouchable"));
        int led = throwValidCard();
        // Index 3 means all four cards are down. The desk is copied before the trick is cleared.
        waitFor(() -> (int) get(view, "numOfCardOnDesk") == 3);
        int[] desk = ((int[]) get(view, "cardsOnDesk")).clone();
        waitFor(() -> (int) get(view, "numOfHand") == 1);
        assertEquals(led, desk[0]);
        int best = 0;
        for (int i = 1; i < 4; i++) {
            // Recomputes the winner with koz 1, which is suit 0. A koz beats any non-koz;
            // otherwise only a card of the same suit with a higher id beats the best. The player
            // led, so desk index equals seat.
            boolean koz = desk[i] / 13 == 0, bestKoz = desk[best] / 13 == 0;
            if (koz && !bestKoz || (koz == bestKoz && desk[i] / 13 == desk[best] / 13 && desk[i] > desk[best])) best = i;
        }
        int[] points = get(view, "playerPoints");
        assertEquals(1, points[best]);
        assertEquals(1, Arrays.stream(points).sum());
        int winner = best;
        // A winning player gets the turn. Otherwise the waits continue until the winning bot has
        // led.
        if (winner == 0) waitFor(() -> (boolean) get(view, "isTouchable"));
        else waitFor(() -> (int) get(view, "numOfCardOnDesk") >= 0 && (int) get(view, "firstPlayer") == winner);
    }

    @Test
    public void handEndScoresAndNewHandRotatesBidding() {
        launch();
        newGame();
        bid(13);
        tap(((ImgView[]) get(view, "kozViews"))[1]);
        playHand();
        assertTrue(is("isNewHandScreen"));
        int[] totals = totals();
        // The player bid 13, so it either makes all 13 tricks or loses 13. A bot scores its trick
        // count, or -13 if it took none.
        assertTrue(totals[0] == 13 || totals[0] == -13);
        for (int seat = 1; seat < 4; seat++) assertTrue(totals[seat] == -13 || totals[seat] > 0);
        waitForScreen("isNewHandScreen");
        // With the default of 7 hands, one scored hand leaves 6.
        assertTrue(screen.texts().containsAll(Arrays.asList("6 el kaldı", "" + totals[0], "" + totals[2])));

        tap(get(view, "yeni_el"));
        assertTrue(is("isIhaleScreen"));
        // The new hand's bidding starts one seat later than the last one, with seat 1.
        assertArrayEquals(new int[] {1, 2, 3, 0}, get(view, "playOrder"));
        // Bidding reaches its last turn without any change to the totals.
        waitFor(() -> (int) get(view, "tempIhaleTurn") == 3);
        assertArrayEquals(totals, totals());
    }

    @Test
    public void gameEndsAfterSetHandsAndNewGameStartsFromZero() {
        // A game of one hand, so scoring the first hand ends the game.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putInt("gameNumber", 1).commit();
        launch();
        newGame();
        bid(13);
        tap(((ImgView[]) get(view, "kozViews"))[3]);
        playHand();
        int[] totals = totals();
        waitForScreen("isNewGameScreen");
        assertTrue(screen.texts().containsAll(Arrays.asList("" + totals[0], "" + totals[1])));

        newGame();
        // The new game starts from zero totals and a zero count of played hands.
        assertArrayEquals(new int[4], totals());
        assertEquals(0, (int) get(view, "numOfPlayedGame"));
    }

    @Test
    public void pauseStopsRenderThreadAndResumeStartsIt() {
        launch();
        waitForScreen("isNewGameScreen");
        Thread running = view.gameThread;
        controller.pause();
        // Pausing waits for the render thread to end and clears the field, and resume starts a new
        // thread.
        assertFalse(running.isAlive());
        assertNull(view.gameThread);
        int frames = screen.frames();
        controller.resume();
        assertTrue(view.gameThread.isAlive());
        waitFor(() -> screen.frames() > frames);
    }

    @Test
    public void newIntentBuildsFreshGameViewAndBanner() {
        launch();
        newGame();
        GameView old = view;
        AdView oldAd = controller.get()._ad;
        controller.pause();
        // newIntent builds a new view and banner, so the test surface is given again before
        // resume.
        controller.newIntent(new Intent(Intent.ACTION_MAIN));
        giveScreen();
        controller.resume();
        assertNotSame(old, view);
        assertNotSame(oldAd, controller.get()._ad);
        // The new view and its banner share the same parent layout.
        assertSame(view.getParent(), controller.get()._ad.getParent());
        waitForScreen("isNewGameScreen");
    }
}
