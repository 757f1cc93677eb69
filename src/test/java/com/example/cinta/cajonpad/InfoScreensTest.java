/*
 * Checks the two info screens that rows 5 and 6 of MainActivity's right drawer open. Each drawer
 * test clicks the row in a fresh MainActivity, checks the class that the recorded intent names,
 * then builds that screen from the same intent. The first screen's pads, and the release of its
 * pool and bitmap, are checked with MainActivityTest's helpers.
 */
package com.example.cinta.cajonpad;

import static com.example.cinta.cajonpad.MainActivityTest.assertPadsPlay;
import static com.example.cinta.cajonpad.MainActivityTest.assertReleased;
import static com.example.cinta.cajonpad.MainActivityTest.clickRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cajonpad.cinta.cajonpad.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
public class InfoScreensTest {

    /** Clicks a row of MainActivity's right drawer and returns the screen it asks to start. */
    private static Intent openFromDrawer(int row) {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        clickRow(main, R.id.id_listView_dreta, row);
        // The intent is only recorded, so the caller starts the screen itself; if no start was
        // recorded this is null and the caller fails on getComponent.
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void info1PadsPlaySet1AndTheBackKeyClosesIt() throws InterruptedException {
        Intent intent = openFromDrawer(5);
        assertEquals(Info_1.class.getName(), intent.getComponent().getClassName());
        Info_1 info = Robolectric.buildActivity(Info_1.class, intent).setup().get();

        // Info_1 has six pads, without MainActivity's highest pair; for example id_agud_drt must
        // play agud_1_1_2 once at 1.02, while the four lower pads play at 1.
        assertPadsPlay(info, info.soundPool,
                new int[] {R.id.id_agud_esq, R.id.id_agud_drt, R.id.id_mitg_esq, R.id.id_mitg_drt,
                        R.id.id_greu_esq, R.id.id_greu_drt},
                new int[] {R.raw.agud_1_1, R.raw.agud_1_1_2, R.raw.mitg_1_1, R.raw.mitg_1_1_2,
                        R.raw.greu_1_1, R.raw.greu_1_1_2},
                new float[] {1.02f, 1.02f, 1f, 1f, 1f, 1f});

        // A down and an up are both sent, as a real key press does.
        info.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        info.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(info.isFinishing());
        // The screen may still be drawn while it leaves.
        View fondo = info.findViewById(R.id.id_fondo);
        // The test passes only if drawing the background view after finishing began throws
        // nothing.
        fondo.draw(new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void info1ReleasesItsPoolAndBitmapWhenDestroyedWithoutTheBackKey() {
        // No back key is sent, so destroy alone must let the pool and the bitmap go.
        ActivityController<Info_1> controller = Robolectric.buildActivity(Info_1.class).setup();
        Info_1 info = controller.get();

        controller.destroy();

        assertReleased(info.soundPool);
        assertTrue(info.bitmap.isRecycled());
    }

    @Test
    public void info2ShowsHowToUseThePad() {
        Intent intent = openFromDrawer(6);
        assertEquals(Info_2.class.getName(), intent.getComponent().getClassName());
        Info_2 info = Robolectric.buildActivity(Info_2.class, intent).setup().get();

        // The screen's whole content is a single TextView, the first child of the platform's
        // content frame.
        TextView text = (TextView) ((ViewGroup) info.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(info.getString(R.string.info_2), text.getText().toString());
    }
}
