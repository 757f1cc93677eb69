/*
 * Shows a virtual cajon: a background image of the chosen tapa, pad images that each fire a sample
 * from one shared SoundPool on touch-down, and two side drawers. The left drawer picks and saves
 * the tapa image. The right drawer swaps the main sample set, shows or hides an extra kit of pads
 * after loading its samples, or opens other screens. onCreate builds the pool and loads the first
 * set before audio_pads registers the touch listeners. Sound IDs live in static fields that the
 * drawer handlers overwrite and the listeners read at each tap, so a reload takes effect on the
 * next touch.
 */
package com.example.cinta.cajonpad;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cajonpad.cinta.cajonpad.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

/**
 * Implements Runnable only so run() can build and load the banner ad; onCreate calls run()
 * directly, so it executes on the main thread and no new thread is started for it.
 */
public class MainActivity extends AppCompatActivity implements Runnable{

    /**
     * Containers for the extra kit pads, hidden in onCreate and toggled by right-drawer entries 3
     * and 4. Invisible views receive no touch events, so kit pads can't be tapped while hidden.
     */
    RelativeLayout relativeLayout_esq,relativeLayout_dre;

    /**
     * Static, so every instance of the activity shares one pool; each onCreate replaces it with a
     * new one and onDestroy releases it.
     */
    private static SoundPool soundPool;

    /**
     * Hosts both side drawers; the right-drawer handler closes lv_dreta through it after each
     * choice.
     */
    DrawerLayout drawerLayout;
    ListView lv_esquerra, lv_dreta;

    /**
     * Pad images; their touch listeners are attached in audio_pads, and each listener plays one of
     * the sound IDs below.
     */
    ImageView agud_esq, super_agud_esq, agud_drt, super_agud_drt, mitg_esq, mitg_drt,
            greu_esq, greu_drt, caixa_btn, plat_btn, campana_1_btn, campana_2_btn, djembe_agud, djembe_greu;

    /**
     * Shows the tapa as its background, set in onCreate from the saved name and again by the left
     * drawer.
     */
    ImageView tapa_fondo;

    /**
     * Drawable ID resolved from the saved name; getIdentifier gives 0 when no drawable has that
     * name.
     */
    int tapa;

    AudioManager audioManager;

    /**
     * Fields ending in s hold sound IDs returned by SoundPool.load and passed to play; fields
     * ending in st hold the stream IDs that play returns, 0 when play fails. The kit IDs, caixa_s
     * through djembe_greu_s, stay 0 until Kit ON runs kit_flamenco_sound.
     */
    static int super_agud_1st, super_agud_1s, super_agud_2st, super_agud_2s,
            agud_1st, agud_1s, agud_2st, agud_2s, mitg_1st, mitg_1s, mitg_2st, mitg_2s,
            greu_1st, greu_1s, greu_2st, greu_2s, caixa_st, caixa_s, plat_st, plat_s,
            campana_1_st, campana_1_s, campana_2_st, campana_2_s, djembe_agud_st, djembe_agud_s,
            djembe_greu_st, djembe_greu_s;

    /**
     * Opened on the "MisPreferencias" file, where the left drawer keeps the tapa name under
     * "tapa_nom"; the consent flag lives in a separate file opened in onStart.
     */
    SharedPreferences sharedPreferences;

    /**
     * Order matters: the pool is built before any load, and the first sample set is loaded before
     * audio_pads starts playing and registers listeners. The right-drawer handler uses
     * relativeLayout_dre and relativeLayout_esq, which are assigned further down; this works
     * because item clicks can only arrive after onCreate returns.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        sharedPreferences = getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE);
        // The saved value is a drawable's name, written by the left drawer: resource IDs can change
        // between builds, names do not. The default applies until the user picks a tapa.
        tapa = getResources().getIdentifier(sharedPreferences.getString("tapa_nom", "tapa_abedul_negra"),
                "drawable", getPackageName());

        // setBackgroundResource(0), which is what a saved name matching no drawable produces,
        // removes the background instead of throwing, so the tapa would just be blank.
        tapa_fondo = (ImageView) findViewById(R.id.id_fondo_tapa);
        tapa_fondo.setBackgroundResource(tapa);

        // The drawer layout and both list views must exist in activity_main; findViewById returns
        // null otherwise and the calls below would fail.
        drawerLayout = (DrawerLayout) findViewById(R.id.id_pantalla);
        lv_esquerra = (ListView) findViewById(R.id.id_listView_esquerra);
        //Generar la llista al desplegable esquerra
        String str_esquerra[] = {"Tapa 1", "Tapa 2", "Tapa 3", "Tapa 4", "Tapa 5", "Tapa 6", "Tapa 7", "Tapa 8"};
        //Adaptador
        ArrayAdapter<String> adp_esquerra = new ArrayAdapter<String>(getApplicationContext(),
                R.layout.llista_desplegable, str_esquerra);
        //Asignar a la vista
        lv_esquerra.setAdapter(adp_esquerra);
        //listener al desplegable esquerra: canvia la tapa del cajon
        lv_esquerra.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // Position i indexes str_esquerra, so "Tapa 1" (i = 0) gives tapa_abedul_blanca and
            // "Tapa 8" (i = 7) gives tapa_pal_de_rosa_negra; a position outside 0 to 7 matches no
            // case and changes nothing. Unlike the right drawer, this handler leaves the drawer
            // open.
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.apply();

                // Each case saves the drawable's exact resource name because onCreate looks it up
                // by name; a misspelt name would not fail here but would blank the tapa on the
                // next launch. commit() writes synchronously before the view is updated. Cases
                // must stay in the same order as str_esquerra.
                switch (i){
                    case 0:
                        editor.putString("tapa_nom", "tapa_abedul_blanca");
                        editor.commit();
                        tapa_fondo.setBackgroundResource(R.drawable.tapa_abedul_blanca);
                        tapa_fondo.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                        break;

                    case 1:
                        editor.putString("tapa_nom", "tapa_abedul_negra");
                        editor.commit();
                        tapa_fondo.setBackgroundResource(R.drawable.tapa_abedul_negra);
                        tapa_fondo.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                        break;

                    case 2:
                        editor.putString("tapa_nom", "tapa_banus_blanca");
                        editor.commit();
                        tapa_fondo.setBackgroundResource(R.drawable.tapa_banus_blanca);
                        tapa_fondo.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                        break;

                    case 3:
                        editor.putString("tapa_nom", "tapa_banus_negra");
                        editor.commit();
                        tapa_fondo.setBackgroundResource(R.drawable.tapa_banus_negra);
                        tapa_fondo.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                        break;

                    case 4:
                        editor.putString("tapa_nom", "tapa_castanyer_blanca");
                        editor.commit();
                        tapa_fondo.setBackgroundResource(R.drawable.tapa_castanyer_blanca);
                        tapa_fondo.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                        break;

                    case 5:
                        editor.putString("tapa_nom", "tapa_castanyer_negra");
                        editor.commit();
                        tapa_fondo.setBackgroundResource(R.drawable.tapa_castanyer_negra);
                        tapa_fondo.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                        break;

                    case 6:
                        editor.putString("tapa_nom", "tapa_pal_de_rosa_blanca");
                        editor.commit();
                        tapa_fondo.setBackgroundResource(R.drawable.tapa_pal_de_rosa_blanca);
                        tapa_fondo.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                        break;

                    case 7:
                        editor.putString("tapa_nom", "tapa_pal_de_rosa_negra");
                        editor.commit();
                        tapa_fondo.setBackgroundResource(R.drawable.tapa_pal_de_rosa_negra);
                        tapa_fondo.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                        break;
                }
            }
        });

        // The positions of these labels are the values the handler below compares i against, so
        // reordering the array means renumbering the branches.
        lv_dreta = (ListView) findViewById(R.id.id_listView_dreta);
        //Generar la llista al desplegar dreta
        String str_dreta[] = {"Sound 1", "Sound 2", "Sound 3", "Kit ON", "Kit OFF", "Info 1", "info 2", "Facebook"};
        //Adaptador
        ArrayAdapter<String> adp_dreta = new ArrayAdapter<String>(getApplicationContext(),
                R.layout.llista_desplegable, str_dreta);
        //Asignar a la vista
        lv_dreta.setAdapter(adp_dreta);
        //listener al desplegar dreta
        lv_dreta.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // Positions follow str_dreta: 0-2 swap the main samples, 3/4 show or hide the kit
            // layouts, and 5-7 leave the screen.
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                //Instancia del SharedPreferences para guardar datos
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.apply();

                //Si se a presionado en el primer boton
                if(i == 0) {
                    // cargar_sound_1, 2 and 3 overwrite the main-pad sound IDs; listeners read the
                    // fields at each tap, so the new set plays from the next touch once its
                    // samples finish loading.
                    cargar_sound_1();
                    drawerLayout.closeDrawer(lv_dreta);
                }
                if(i == 1) {
                    cargar_sound_2();
                    drawerLayout.closeDrawer(lv_dreta);
                }
                if(i == 2) {
                    cargar_sound_3();
                    drawerLayout.closeDrawer(lv_dreta);
                }
                // Samples load before the layouts become visible, so the kit pads have real IDs as
                // soon as they can be touched. load is asynchronous, so a tap right after may
                // still be silent.
                if(i == 3) {
                    kit_flamenco_sound();
                    relativeLayout_dre.setVisibility(View.VISIBLE);
                    relativeLayout_esq.setVisibility(View.VISIBLE);
                    drawerLayout.closeDrawer(lv_dreta);
                }
                // Hiding the layouts also stops their pads from receiving touches; the kit samples
                // stay in the pool, and a later Kit ON loads them again with new IDs.
                if(i == 4) {
                    relativeLayout_dre.setVisibility(View.INVISIBLE);
                    relativeLayout_esq.setVisibility(View.INVISIBLE);
                    drawerLayout.closeDrawer(lv_dreta);
                }
                // Info_1 and Info_2 are started on top of this screen; coming back runs onStart
                // and onResume here again.
                if(i == 5) {
                        Intent intent = new Intent(getApplicationContext(), Info_1.class);
                    startActivity(intent);
                    drawerLayout.closeDrawer(lv_dreta);
                }
                if(i == 6) {
                    Intent intent = new Intent(getApplicationContext(), Info_2.class);
                    startActivity(intent);
                    drawerLayout.closeDrawer(lv_dreta);
                }
                // Hands the page to whatever app handles ACTION_VIEW for web addresses;
                // startActivity throws ActivityNotFoundException if no such app is installed.
                if(i == 7) {
                    Intent browserIntent = new
                            Intent(Intent.ACTION_VIEW, Uri.parse("http://www.facebook.com/examplepage"));
                    startActivity(browserIntent);
                    drawerLayout.closeDrawer(lv_dreta);
                }
            }
        });

        //iniciar el gestor de audio
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        //llocalitzar els pads
        agud_esq = (ImageView) findViewById(R.id.id_agud_esq);
        // Each pad ID must exist in activity_main: a null view here would make audio_pads fail
        // when it sets that pad's listener.
        super_agud_esq = (ImageView) findViewById(R.id.id_super_agud_esq);

        agud_drt = (ImageView) findViewById(R.id.id_agud_drt);
        super_agud_drt = (ImageView) findViewById(R.id.id_super_agud_drt);

        mitg_esq = (ImageView) findViewById(R.id.id_mitg_esq);
        mitg_drt = (ImageView) findViewById(R.id.id_mitg_drt);

        greu_esq = (ImageView) findViewById(R.id.id_greu_esq);
        greu_drt = (ImageView) findViewById(R.id.id_greu_drt);

        caixa_btn = (ImageView) findViewById(R.id.id_caixa);
        plat_btn = (ImageView) findViewById(R.id.id_plat);
        campana_1_btn = (ImageView) findViewById(R.id.id_campana_1);
        campana_2_btn = (ImageView) findViewById(R.id.id_campana_2);

        djembe_agud = (ImageView) findViewById(R.id.id_djembe_agud);
        djembe_greu = (ImageView) findViewById(R.id.id_djembe_greu);

        //importar i visualitzar el toast
        Toast toast_esquerra = Toast.makeText(this.getApplicationContext(),
                "<- Menu", Toast.LENGTH_SHORT);
        // Two short toasts point at the drawer on each side; toasts are queued, so the second
        // appears after the first ends.
        toast_esquerra.show();
        toast_esquerra.setGravity(Gravity.START, 0, 0);

        //importar i visualitzar el toast
        Toast toast_dreta = Toast.makeText(this.getApplicationContext(),
                "Menu ->", Toast.LENGTH_SHORT);
        toast_dreta.show();
        toast_dreta.setGravity(Gravity.END, 0, 0);

        //fer invisibles els kit_flamenco
        relativeLayout_dre = (RelativeLayout)findViewById(R.id.id_kit_dre);
        // Hidden at start, so the kit pads, whose sound IDs are still 0, can't be touched.
        relativeLayout_dre.setVisibility(View.INVISIBLE);
        relativeLayout_esq = (RelativeLayout)findViewById(R.id.id_kit_esq);
        relativeLayout_esq.setVisibility(View.INVISIBLE);

        //iniciem el soundpool
        iniciar_soundpool();

        //cargar el primer sonido
        cargar_sound_1();

        //publicidad
        run();

        // Must follow iniciar_soundpool and cargar_sound_1: audio_pads calls play on the pool at
        // once, and its listeners read the sound ID fields.
        audio_pads();

        //subir al máximo la prioridad de los hilos existentes
        Thread[] tarray = new Thread[20];

        // Thread.enumerate copies the active threads of the current thread's group and its
        // subgroups into tarray, at most 20. Any beyond that are dropped without error, and unused
        // slots stay null, hence the null check.
        Thread.enumerate(tarray);

        // Only threads alive at this moment are raised.
        for(int i = 0; i < tarray.length; i++){
            if(tarray[i] != null){
                tarray[i].setPriority(Thread.MAX_PRIORITY);
            }
        }
    }

    //--------------------------------------------//

    final void audio_pads(){
        //reproducción silenciosa en bucle al iniciar
        super_agud_1st = soundPool.play(agud_1s, 0, 0, 1, -1, 1f);

        // Before this thread starts, agud_1s begins playing at zero volume with loop -1, so it
        // repeats until stopped or the pool is released. The thread only registers listeners and
        // then ends; the onTouch callbacks themselves run on the main thread whenever a view
        // dispatches a touch.
        new Thread(new Runnable() {
            public void run() {

                //<<superagud_derecha

                super_agud_drt.setOnTouchListener(new View.OnTouchListener() {
                    // All pad listeners follow this shape: a sound fires only on ACTION_DOWN, and
                    // lifting the finger does nothing, so every sample plays to its end. Returning
                    // true consumes the event, which lets the view keep receiving the rest of the
                    // gesture.
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN: {
                                // Arguments are sound ID, left and right volume, priority, loop
                                // count and rate: full volume, priority 1, loop 0 for one play,
                                // and rate 1.05 for 5% faster playback and a higher pitch.
                                // agud_esq plays the same agud_1s at 1.02, so the two pads differ
                                // only in speed.
                                super_agud_1st = soundPool.play(agud_1s, 1, 1, 1, 0, 1.05f);
                                break;
                            }
                            case MotionEvent.ACTION_UP:
                                break;
                        }
                            return true;
                    }
                });

                //<<superagud_izquierda

                super_agud_esq.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN: {
                                // Same pairing on the other sample: agud_2s, which agud_drt plays
                                // at 1.02, here sped up to 1.05.
                                super_agud_2st = soundPool.play(agud_2s, 1, 1, 1, 0, 1.05f);
                                break;
                            }
                            case MotionEvent.ACTION_UP:
                                break;
                        }
                        return true;
                    }
                });

                //<<agud_izquierdo

                agud_esq.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN: {
                                // Rate 1.02 plays agud_1s 2% faster than recorded; the super-agud
                                // pad uses the same ID at 1.05.
                                agud_1st = soundPool.play(agud_1s, 1, 1, 1, 0, 1.02f);
                                break;
                            }
                            case MotionEvent.ACTION_UP:
                                break;
                        }
                        return true;
                    }
                });

                //<<agud_derecho

                agud_drt.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN: {
                                agud_2st = soundPool.play(agud_2s, 1, 1, 1, 0, 1.02f);
                                break;
                            }
                            case MotionEvent.ACTION_UP:
                                break;
                        }
                        return true;
                    }
                });

                //<<mitg_izquierdo

                mitg_esq.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN: {
                                // Rate 1f plays the mid, low and kit samples at their recorded
                                // speed.
                                mitg_1st = soundPool.play(mitg_1s, 1, 1, 1, 0, 1f);
                                break;
                            }
                            case MotionEvent.ACTION_UP:
                                break;
                        }
                        return true;
                    }
                });

                //<<mitg_derecho

                mitg_drt.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN: {
                                mitg_2st = soundPool.play(mitg_2s, 1, 1, 1, 0, 1f);
                                break;
                            }
                            case MotionEvent.ACTION_UP:
                                break;
                        }
                        return true;
                    }
                });

                //<<greu_izquierdo

                greu_esq.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN: {
                                greu_1st = soundPool.play(greu_1s, 1, 1, 1, 0, 1f);
                                break;
                            }
                            case MotionEvent.ACTION_UP:
                                break;
                        }
                        return true;
                    }
                });

                //<<greu_derecho

                greu_drt.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN: {
                                greu_2st = soundPool.play(greu_2s, 1, 1, 1, 0, 1f);
                                break;
                            }
                            case MotionEvent.ACTION_UP:
                                break;
                        }
                        return true;
                    }
                });

                //<<pad_caixa

                caixa_btn.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN: {
                                // caixa_s is 0 until Kit ON loads the kit; the pad is only visible
                                // after that.
                                caixa_st = soundPool.play(caixa_s, 1, 1, 1, 0, 1f);
                                break;
                            }
                            case MotionEvent.ACTION_UP:
                                break;
                        }
                        return true;
                    }
                });

                //<<pad_plat

                plat_btn.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN: {
                                plat_st = soundPool.play(plat_s, 1, 1, 1, 0, 1f);
                                break;
                            }
                            case MotionEvent.ACTION_UP:
                                break;
                        }
                        return true;
                    }
                });

                //<<pad_campana_1
                campana_1_btn.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN: {
                                campana_1_st = soundPool.play(campana_1_s, 1, 1, 1, 0, 1f);
                                break;
                            }
                            case MotionEvent.ACTION_UP:
                                break;
                        }
                        return true;
                    }
                });

                //<<pad_campana_2
                campana_2_btn.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN: {
                                campana_2_st = soundPool.play(campana_2_s, 1, 1, 1, 0, 1f);
                                break;
                            }
                            case MotionEvent.ACTION_UP:
                                break;
                        }
                        return true;
                    }
                });

                //<<djembe_agud
                djembe_agud.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN: {
                                djembe_agud_st = soundPool.play(djembe_agud_s, 1, 1, 1, 0, 1f);
                                break;
                            }
                            case MotionEvent.ACTION_UP:
                                break;
                        }
                        return true;
                    }
                });

                //<<djembe_greu
                djembe_greu.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN: {
                                djembe_greu_st = soundPool.play(djembe_greu_s, 1, 1, 1, 0, 1f);
                                break;
                            }
                            case MotionEvent.ACTION_UP:
                                break;
                        }
                        return true;
                    }
                });
            }
        }).start();
    }

    //--------------------------------------------//

    final void iniciar_soundpool(){
        // AudioAttributes and SoundPool.Builder exist only from API 21; older devices use the
        // constructor that takes a stream type instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .setUsage(AudioAttributes.USAGE_GAME)
                    .build();
            // Up to 32 streams can sound at once. Past that, SoundPool stops the lowest-priority
            // stream, the oldest among equals, and every play here uses priority 1, so fast
            // tapping cuts old hits rather than dropping new ones. The silent loops also use
            // slots.
            soundPool = new SoundPool.Builder()
                    .setMaxStreams(32)
                    .setAudioAttributes(audioAttributes)
                    .build();
        } else {
            soundPool = new SoundPool(32, AudioManager.STREAM_MUSIC, 0);
        }
    }

    /**
     * Loads the first main set. The super-agud fields get their own loads of the same two files as
     * the agud pair. Each load returns a new ID at once and decodes in the background.
     */
    final void cargar_sound_1(){

        super_agud_1s = soundPool.load(this, R.raw.agud_1_1, 1);
        super_agud_2s = soundPool.load(this, R.raw.agud_1_1_2, 1);
        agud_1s = soundPool.load(this, R.raw.agud_1_1, 1);
        agud_2s = soundPool.load(this, R.raw.agud_1_1_2, 1);
        mitg_1s = soundPool.load(this, R.raw.mitg_1_1, 1);
        mitg_2s = soundPool.load(this, R.raw.mitg_1_1_2, 1);
        greu_1s = soundPool.load(this, R.raw.greu_1_1, 1);
        greu_2s = soundPool.load(this, R.raw.greu_1_1_2, 1);
    }

    /**
     * Fills the same eight fields as cargar_sound_1 with the _1_2 files, so every main pad moves
     * to the new set at once.
     */
    final void cargar_sound_2(){

        super_agud_1s = soundPool.load(this, R.raw.agud_1_2, 1);
        super_agud_2s = soundPool.load(this, R.raw.agud_1_2_2, 1);
        agud_1s = soundPool.load(this, R.raw.agud_1_2, 1);
        agud_2s = soundPool.load(this, R.raw.agud_1_2_2, 1);
        mitg_1s = soundPool.load(this, R.raw.mitg_1_2, 1);
        mitg_2s = soundPool.load(this, R.raw.mitg_1_2_2, 1);
        greu_1s = soundPool.load(this, R.raw.greu_1_2, 1);
        greu_2s = soundPool.load(this, R.raw.greu_1_2_2, 1);
    }

    /**
     * Third main set; like the other two, it overwrites the IDs the touch listeners read on their
     * next tap.
     */
    final void cargar_sound_3(){

        super_agud_1s = soundPool.load(this, R.raw.agud_1_3, 1);
        super_agud_2s = soundPool.load(this, R.raw.agud_1_3_2, 1);
        agud_1s = soundPool.load(this, R.raw.agud_1_3, 1);
        agud_2s = soundPool.load(this, R.raw.agud_1_3_2, 1);
        mitg_1s = soundPool.load(this, R.raw.mitg_1_3, 1);
        mitg_2s = soundPool.load(this, R.raw.mitg_1_3_2, 1);
        greu_1s = soundPool.load(this, R.raw.greu_1_1, 1);
        greu_2s = soundPool.load(this, R.raw.greu_1_1_2, 1);
    }

    /**
     * Fills the six kit sound IDs. It runs on every Kit ON, and each call returns new IDs that
     * replace the ones in the fields.
     */
    final void kit_flamenco_sound(){

        caixa_s = soundPool.load(this, R.raw.caixa, 1);
        djembe_agud_s = soundPool.load(this, R.raw.djembe_agud, 1);
        djembe_greu_s = soundPool.load(this, R.raw.djembe_greu, 1);
        plat_s = soundPool.load(this, R.raw.plat_audio, 1);
        campana_1_s = soundPool.load(this, R.raw.camp_1, 1);
        campana_2_s = soundPool.load(this, R.raw.camp_2, 1);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // pauseTimers acts on every WebView in the process, not only this instance, so a throwaway
        // WebView is enough to reach it; it is destroyed right after. onResume undoes this with
        // resumeTimers.
        WebView wv = new WebView(this);
        wv.pauseTimers();
        wv.destroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Same throwaway pattern as onPause; resumeTimers restarts the timers for every WebView in
        // the process.
        WebView wv = new WebView(this);
        wv.resumeTimers();
        wv.destroy();

        // Starts a silent looping stream of agud_1s, as audio_pads does. onResume follows every
        // onCreate and every return to the screen, so each one adds another such stream, each
        // using one of the 32 slots.
        super_agud_1st = soundPool.play(agud_1s, 0, 0, 1, -1, 0f);
    }

    /**
     * soundPool is static, so the released pool stays referenced until the next onCreate replaces
     * it.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The next onCreate builds a new pool, so this one would otherwise stay alive.
        soundPool.release();
    }

    /**
     * Runs on every start, including returns from Info_1, Info_2 or the browser. The dialog
     * appears each time until its button is pressed, since only that button clears the flag;
     * closing it another way leaves isFirstRun true.
     */
    @Override
    public void onStart() {
        super.onStart();

        // Mensaje a mostrar
        String message = "On this site device identifiers are used to personalize content and ads , " +
                "in order to provide social media features and to analyze traffic . " +
                "We also share these identifiers and other information on your device with our social media partners , " +
                "advertising and web analytics . " +
                "Google policy";

        // Must appear word for word in message, or indexOf returns -1 and setSpan throws. Here it
        // is the last 13 characters, so the span runs from message.length() - 13 to
        // message.length().
        String messageClickable = "Google policy";

        //Mensaje del boton de abajo
        String button_sms = "I understand";

        // Abrimos / creamos un sharedPreferences para almacenar la clave+valor
        final SharedPreferences settings = getSharedPreferences("localPreferences", Context.MODE_PRIVATE);

        // Si es la primera ejecución el valor devuelto será true seguido a continuación de la creación
        // de diálogo.
        if (settings.getBoolean("isFirstRun", true)) {

            SpannableString messageSpannable = new SpannableString(message);
            // Tapping the linked words opens the privacy page through ACTION_VIEW; the dialog
            // itself stays open.
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    Intent browserIntent = new
                            Intent(Intent.ACTION_VIEW, Uri.parse("http://www.google.com/policies/privacy/"));
                    startActivity(browserIntent);
                }
            };
            // show() returns the dialog, and android.R.id.message finds its message TextView.
            // LinkMovementMethod is then set on it because without it, taps on the span never
            // reach onClick.
            messageSpannable.setSpan(clickableSpan, message.indexOf(messageClickable), message.indexOf(messageClickable) +
                    messageClickable.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

            // Dialogo
            TextView tv = (TextView) new AlertDialog.Builder(this)
                    .setTitle("Cookies")
                    .setMessage(messageSpannable)
                    .setNeutralButton(button_sms, new DialogInterface.OnClickListener() {
                        // apply() updates the in-memory value at once and writes the file in the
                        // background, so a later onStart in this process already reads false.
                        public void onClick(DialogInterface dialog, int which) {
                            // Al pulsar en aceptar se guarda el valor isFirstRun en false
                            // para que este diálogo no se muestre más
                            settings.edit().putBoolean("isFirstRun", false).apply();
                        }
                    })
                    .show()
                    .findViewById(android.R.id.message);

            //mostrar el enlace en el mensaje
            tv.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    @Override
    public void run() {
        // Raises the priority of the calling thread, here the main thread, one step above the
        // default.
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_MORE_FAVORABLE);
        AdView adView = (AdView) findViewById(R.id.adView);
        // Each addKeyword adds one targeting term to the request; the list holds no logic, so
        // terms can be added or removed without touching anything else.
        AdRequest adRequest = new AdRequest.Builder()
                .addKeyword("bongos")
                .addKeyword("drums")
                .addKeyword("play")
                .addKeyword("party")
                .addKeyword("young")
                .addKeyword("joven")
                .addKeyword("fiesta")
                .addKeyword("amor")
                .addKeyword("motor")
                .addKeyword("video")
                .addKeyword("tecnologia")
                .addKeyword("technology")
                .addKeyword("cine")
                .addKeyword("cinema")
                .addKeyword("pearl drums")
                .addKeyword("drum set")
                .addKeyword("drum online")
                .addKeyword("cajon for sale")
                .addKeyword("schlagzeug")
                .addKeyword("kajon")
                .addKeyword("schlagwerk")
                .addKeyword("???")
                .addKeyword("djembe meinl")
                .addKeyword("meinl musikinstrumente")
                .addKeyword("meinl")
                .addKeyword("meinl percussion")
                .addKeyword("meinl congas")
                .addKeyword("percussion instruments")
                .addKeyword("instrumentos de percusion")
                .addKeyword("instruments a percussions")
                .addKeyword("djembe")
                .addKeyword("remo")
                .addKeyword("batterie percussion")

                .addKeyword("wood percussion box")
                .addKeyword("cajon bausatz")
                .addKeyword("sela cajon")
                .addKeyword("cajon fsa")
                .addKeyword("cajon accessories")
                .addKeyword("de gregorio cajon")
                .addKeyword("cajon brushes")
                .addKeyword("cajon bag")
                .addKeyword("comprar cajon")
                .addKeyword("latin percussion cajon")
                .addKeyword("tycoon percussion cajon")
                .addKeyword("lp cajon")
                .addKeyword("pearl cajon")
                .addKeyword("movil")
                .addKeyword("telefono movil")
                .addKeyword("comprar moviles")
                .addKeyword("telefonos moviles")
                .addKeyword("ofertas")
                .addKeyword("outlet")
                .addKeyword("relaciones")
                .addKeyword("chicas")
                .addKeyword("girls")

                .build();
        // The AdView must exist in activity_main, or findViewById returns null and this call
        // fails; loadAd returns at once and fetches the ad in the background.
        adView.loadAd(adRequest);
    }
}
