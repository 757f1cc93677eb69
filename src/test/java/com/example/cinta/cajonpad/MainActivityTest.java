package com.example.cinta.cajonpad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;

import com.cajonpad.cinta.cajonpad.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startShowsTheDefaultTapaWithBothDrawersAndTheKitHidden() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);

        assertEquals(R.drawable.tapa_abedul_negra,
                shadowOf(activity.findViewById(R.id.id_fondo_tapa).getBackground()).getCreatedFromResId());
        assertEquals(8, ((ListView) activity.findViewById(R.id.id_listView_esquerra)).getAdapter().getCount());
        assertEquals(8, ((ListView) activity.findViewById(R.id.id_listView_dreta)).getAdapter().getCount());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.id_kit_esq).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.id_kit_dre).getVisibility());
        assertTrue(ShadowToast.showedToast("<- Menu"));
        assertTrue(ShadowToast.showedToast("Menu ->"));
    }
}
