/*
 * Robolectric tests of settingsActity. Each test opens the screen, checks the field shows the
 * stored gameNumber (7 if none is stored), types an entry and clicks the button. The result is
 * then checked in the default shared preferences, in the toast, in whether the activity finishes,
 * and, for a saved value, in what a new GameActivity reads.
 */
package com.pelvania.batak2;

import static org.junit.Assert.*;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.Button;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The settings screen: the number of hands a game is played to. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * The default preferences are the store that both the settings screen and the game read
     * gameNumber from.
     */
    final SharedPreferences preferences =
            PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    settingsActity save(String entry) {
        settingsActity settings = Robolectric.setupActivity(settingsActity.class);
        EditText number = settings.findViewById(R.id.editText1);
        assertEquals("" + preferences.getInt("gameNumber", 7), number.getText().toString());
        number.setText(entry);
        ((Button) settings.findViewById(R.id.button1)).performClick();
        return settings;
    }

    @Test
    public void negativeNumberIsSavedAsItsAbsoluteValueAndNextGamePlaysIt() {
        // "-4" is stored as 4, the screen closes with a toast, and a new game view takes 4 as its
        // gameFinishedHand.
        assertTrue(save("-4").isFinishing());
        assertEquals("Ayarlar kaydedildi.", ShadowToast.getTextOfLatestToast());
        assertEquals(4, preferences.getInt("gameNumber", 0));
        GameActivity game = Robolectric.setupActivity(GameActivity.class);
        assertEquals(4, (int) TestScreen.get(game.v, "gameFinishedHand"));
    }

    @Test
    public void emptyEntrySavesNothingAndKeepsScreenOpen() {
        // An empty entry leaves the screen open, stores no key and shows no toast.
        assertFalse(save("").isFinishing());
        assertFalse(preferences.contains("gameNumber"));
        assertNull(ShadowToast.getLatestToast());
    }
}
