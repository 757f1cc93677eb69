/*
 * Tests MainActivity under Robolectric by driving its views and reading back what the host
 * recorded: started intents, toasts, dialogs, saved preferences, background drawables and
 * SoundPool playbacks. Pads are touched through touch, which waits for a touch listener set from
 * another thread, and assertPadsPlay then checks for exactly one playback per pad. Drawer rows are
 * clicked by position with clickRow, and settle lets a drawer's slide finish. The pool is a static
 * field of MainActivity read by reflection, so tests read it only after the activity is set up.
 * InfoScreensTest reuses these static helpers.
 */
package com.example.cinta.cajonpad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioPlaybackConfiguration;
import android.media.SoundPool;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cajonpad.cinta.cajonpad.R;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * PADS, RATES and each test's sample array are parallel: index i of each belongs to the same
     * pad, so the two highest pads come first and play at 1.05.
     */
    static final int[] PADS = {R.id.id_super_agud_drt, R.id.id_super_agud_esq, R.id.id_agud_esq, R.id.id_agud_drt,
            R.id.id_mitg_esq, R.id.id_mitg_drt, R.id.id_greu_esq, R.id.id_greu_drt};
    static final float[] RATES = {1.05f, 1.05f, 1.02f, 1.02f, 1f, 1f, 1f, 1f};
    static final int[] KIT_PADS = {R.id.id_caixa, R.id.id_plat, R.id.id_campana_1, R.id.id_campana_2,
            R.id.id_djembe_agud, R.id.id_djembe_greu};

    /** Waits for the listener that the pad thread attaches, then sends the pad one touch event. */
    static void touch(View pad, int action) throws InterruptedException {
        // The loop gives up after 500 waits of 10 ms, about five seconds; the event is still sent
        // then, and the test fails on the missing playback rather than here.
        for (int i = 0; i < 500 && shadowOf(pad).getOnTouchListener() == null; i++) {
            Thread.sleep(10);
        }
        // One event at (1, 1) with down and event times of 0; only the action decides what the pad
        // does.
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 1, 1, 0));
    }

    /** Touches each pad down once: it must play its own sample, once and at its rate. */
    static void assertPadsPlay(Activity activity, SoundPool pool, int[] pads, int[] samples, float[] rates)
            throws InterruptedException {
        for (int i = 0; i < pads.length; i++) {
            // Clearing before each pad keeps earlier pads from counting: pads 0 and 2 of PADS both
            // play agud_1_1, so without it pad 2 would find two playbacks.
            shadowOf(pool).clearPlayed();
            touch(activity.findViewById(pads[i]), MotionEvent.ACTION_DOWN);
            List<ShadowSoundPool.Playback> played = shadowOf(pool).getResourcePlaybacks(samples[i]);
            assertEquals("pad " + i, 1, played.size());
            // A delta of 0 means the rate must match exactly, and loop 0 means the sample plays
            // once rather than repeating.
            assertEquals("pad " + i, rates[i], played.get(0).rate, 0f);
            assertEquals("pad " + i, 0, played.get(0).loop);
        }
    }

    static void clickRow(Activity activity, int list, int row) {
        ListView listView = activity.findViewById(list);
        // The row view is built from the adapter with no view to reuse, and the row index is
        // passed as both position and id to the activity's item listener.
        listView.performItemClick(listView.getAdapter().getView(row, null, listView), row, row);
    }

    /** Lets a drawer's slide end: the host draws no frames, and the slide moves on each frame. */
    static void settle(DrawerLayout drawer) {
        // After a second of clock time the drawer's scroller has reached its end, so the single
        // computeScroll call moves the drawer to its final place in place of a drawn frame; the
        // last idle runs what that step posts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        drawer.computeScroll();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static SoundPool pool() {
        // Reads MainActivity's static soundPool field, so it gives whatever pool that field holds
        // at the moment of the call.
        return ReflectionHelpers.getStaticField(MainActivity.class, "soundPool");
    }

    static void assertReleased(SoundPool pool) {
        // mState is SoundPool's private player state; the cast unboxes the value that getField
        // returns.
        assertEquals(AudioPlaybackConfiguration.PLAYER_STATE_RELEASED, (int) ReflectionHelpers.getField(pool, "mState"));
    }

    @Test
    public void startShowsTheDefaultTapaWithBothDrawersAndTheKitHidden() {
        // The extra pause and resume check that coming back from the background keeps the default
        // tapa and the hidden kit.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().pause().resume().get();

        assertEquals(R.drawable.tapa_abedul_negra,
                shadowOf(activity.findViewById(R.id.id_fondo_tapa).getBackground()).getCreatedFromResId());
        // Both drawers list eight rows; the tests below use rows 1 to 7 of the right one.
        assertEquals(8, ((ListView) activity.findViewById(R.id.id_listView_esquerra)).getAdapter().getCount());
        assertEquals(8, ((ListView) activity.findViewById(R.id.id_listView_dreta)).getAdapter().getCount());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.id_kit_esq).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.id_kit_dre).getVisibility());
        // Both drawer hint toasts must have been shown by the time the activity is resumed.
        assertTrue(ShadowToast.showedToast("<- Menu"));
        assertTrue(ShadowToast.showedToast("Menu ->"));
    }

    @Test
    public void recreatingTheScreenReleasesTheOldPool() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        SoundPool old = pool();

        // recreate destroys this instance and builds a new one, which must release the old static
        // pool and put a different one in its place.
        controller.recreate();

        assertReleased(old);
        assertNotSame(old, pool());
    }

    @Test
    public void firstStartShowsTheCookieNoticeWhosePolicyWordsOpenThePrivacyPage() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Cookies", shadowOf(dialog).getTitle().toString());
        TextView message = dialog.findViewById(android.R.id.message);
        Spanned text = (Spanned) message.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        // Exactly one span in the notice is clickable; its covered text is checked, then clicking
        // it must ask for the policy page through an ACTION_VIEW intent.
        assertEquals(1, links.length);
        assertEquals("Google policy", text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[0])).toString());

        links[0].onClick(message);
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://www.google.com/policies/privacy/", browser.getDataString());
    }

    @Test
    public void understoodCookieNoticeIsNotShownAgain() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);

        // The neutral button closes the notice; idling the main looper lets the posted click
        // handler save the flag before it is read.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.getSharedPreferences("localPreferences", 0).getBoolean("isFirstRun", true));

        // Clearing the recorded dialogs means that a null latest dialog below proves the second
        // start showed none.
        ShadowAlertDialog.reset();
        Robolectric.setupActivity(MainActivity.class);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void chosenTapaIsShownSavedAndShownOnTheNextStartButAnEarlierBuildsIdIsNot() {
        // Resource IDs shift between builds, so an ID that an earlier build saved may name no tapa now.
        RuntimeEnvironment.getApplication().getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE)
                .edit().putInt("tapa", R.drawable.tapa_abedul_negra + 1000).commit();
        // The stored ID is the default tapa's plus 1000, so it names no drawable the activity
        // accepts, and the default must be shown.
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        assertEquals(R.drawable.tapa_abedul_negra,
                shadowOf(activity.findViewById(R.id.id_fondo_tapa).getBackground()).getCreatedFromResId());

        // Left drawer row 3 is tapa_banus_negra; the choice is saved under tapa_nom as the
        // drawable's name rather than its ID.
        clickRow(activity, R.id.id_listView_esquerra, 3);

        assertEquals(R.drawable.tapa_banus_negra,
                shadowOf(activity.findViewById(R.id.id_fondo_tapa).getBackground()).getCreatedFromResId());
        assertEquals("tapa_banus_negra",
                activity.getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE).getString("tapa_nom", null));
        // A fresh activity reads the saved name back and shows the same tapa.
        MainActivity next = Robolectric.setupActivity(MainActivity.class);
        assertEquals(R.drawable.tapa_banus_negra,
                shadowOf(next.findViewById(R.id.id_fondo_tapa).getBackground()).getCreatedFromResId());
    }

    @Test
    public void padsPlaySoundSet1AtTheirRates() throws InterruptedException {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);

        // For example, PADS[0], the right highest pad, must play agud_1_1 at RATES[0] = 1.05,
        // while PADS[2] plays the same file at 1.02.
        assertPadsPlay(activity, pool(), PADS, new int[] {R.raw.agud_1_1, R.raw.agud_1_1_2, R.raw.agud_1_1,
                R.raw.agud_1_1_2, R.raw.mitg_1_1, R.raw.mitg_1_1_2, R.raw.greu_1_1, R.raw.greu_1_1_2}, RATES);
    }

    @Test
    public void padsPlayNothingOnMoveUpOrASecondFinger() throws InterruptedException {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        View pad = activity.findViewById(R.id.id_greu_esq);

        // ACTION_MOVE and ACTION_UP must not play; the third event is a second finger going down,
        // ACTION_POINTER_DOWN (5) with pointer index 1 shifted left by 8 bits, 261 in all.
        touch(pad, MotionEvent.ACTION_MOVE);
        touch(pad, MotionEvent.ACTION_UP);
        touch(pad, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT));

        // Only greu_1_1 is checked, because it is the sample this pad plays on a plain
        // first-finger down in set 1.
        assertFalse(shadowOf(pool()).wasResourcePlayed(R.raw.greu_1_1));
    }

    @Test
    public void sound2PutsTheSecondSetOnThePadsAndClosesTheDrawer() throws InterruptedException {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.id_pantalla);
        // The end-side drawer is opened and settled first, so the test can see the row click close
        // it.
        drawer.openDrawer(Gravity.END);
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(Gravity.END));

        // Right drawer row 1 switches the pads to the second set.
        clickRow(activity, R.id.id_listView_dreta, 1);
        settle(drawer);

        assertFalse(drawer.isDrawerOpen(Gravity.END));
        assertPadsPlay(activity, pool(), PADS, new int[] {R.raw.agud_1_2, R.raw.agud_1_2_2, R.raw.agud_1_2,
                R.raw.agud_1_2_2, R.raw.mitg_1_2, R.raw.mitg_1_2_2, R.raw.greu_1_2, R.raw.greu_1_2_2}, RATES);
    }

    @Test
    public void sound3KeepsTheFirstSetsBassFiles() throws InterruptedException {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);

        // Row 2 chooses the third set, yet the two bass pads still play greu_1_1 and greu_1_1_2.
        clickRow(activity, R.id.id_listView_dreta, 2);

        assertPadsPlay(activity, pool(), PADS, new int[] {R.raw.agud_1_3, R.raw.agud_1_3_2, R.raw.agud_1_3,
                R.raw.agud_1_3_2, R.raw.mitg_1_3, R.raw.mitg_1_3_2, R.raw.greu_1_1, R.raw.greu_1_1_2}, RATES);
    }

    @Test
    public void kitOnShowsTheKitPanelsAndKitOffHidesThem() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);

        // Row 3 shows both kit panels and row 4 hides them again.
        clickRow(activity, R.id.id_listView_dreta, 3);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.id_kit_esq).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.id_kit_dre).getVisibility());

        clickRow(activity, R.id.id_listView_dreta, 4);
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.id_kit_esq).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.id_kit_dre).getVisibility());
    }

    @Test
    public void kitPadsPlayTheirOwnSamples() throws InterruptedException {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);

        // The kit pads appear only after row 3; each must play its own file at rate 1.
        clickRow(activity, R.id.id_listView_dreta, 3);

        assertPadsPlay(activity, pool(), KIT_PADS, new int[] {R.raw.caixa, R.raw.plat_audio, R.raw.camp_1,
                R.raw.camp_2, R.raw.djembe_agud, R.raw.djembe_greu}, new float[] {1f, 1f, 1f, 1f, 1f, 1f});
    }

    @Test
    public void facebookRowOpensThePageInABrowser() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);

        // Row 7, the last row, asks for an external page through an ACTION_VIEW intent.
        clickRow(activity, R.id.id_listView_dreta, 7);

        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://www.facebook.com/examplepage", browser.getDataString());
    }
}
