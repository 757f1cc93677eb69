package com.example.cinta.cajonpad;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.cajonpad.cinta.cajonpad.R;
import com.google.android.gms.ads.AdView;

/**
 * Six image regions each play one preloaded sample from a shared SoundPool when touched, over a
 * fixed background image. onCreate builds the pool, loads the six samples, then wires the touch
 * listeners, and onDestroy releases the pool and the background bitmap.
 */
public class Info_1 extends AppCompatActivity implements Runnable{

    /**
     * Created in iniciar_soundpool, filled by cargar_sound_1, played from the touch listeners and
     * released in onDestroy, so it must be built before any load or play call.
     */
    SoundPool soundPool ;
    Bitmap bitmap;
    /**
     * Static, so every instance of this activity shares one field, and each onCreate overwrites
     * it.
     */
    static AudioManager audioManager;

    ImageView agud_esq , agud_drt , mitg_esq , mitg_drt , greu_esq , greu_drt
            , fondo ;

    AdView mAdView;


    /**
     * Sound IDs returned by SoundPool.load, one per touch region; the listeners read these fields
     * at touch time.
     */
    int agud_1s , agud_2s , mitg_1s , mitg_2s , greu_1s , greu_2s      ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView( R.layout.activity_info_1 );


        audioManager = (AudioManager) getSystemService( Context.AUDIO_SERVICE );
        agud_esq = (ImageView) findViewById( R.id.id_agud_esq );
        agud_drt = (ImageView) findViewById( R.id.id_agud_drt );
        mitg_esq = (ImageView) findViewById( R.id.id_mitg_esq );
        mitg_drt = (ImageView) findViewById( R.id.id_mitg_drt );
        greu_esq = (ImageView) findViewById( R.id.id_greu_esq );
        greu_drt = (ImageView) findViewById( R.id.id_greu_drt );
        fondo    = (ImageView) findViewById( R.id.id_fondo );


        Bitmap img_fondo = BitmapFactory.decodeResource( getResources(), R.drawable.tapa_abedul_negra );
        // Width and height equal the source's, so the image keeps its size. This bitmap is
        // recycled in onDestroy(), once the screen is no longer drawn.
        bitmap = Bitmap.createScaledBitmap( img_fondo , img_fondo.getWidth() ,   img_fondo.getHeight() ,
                false      );
        fondo.setImageDrawable( new BitmapDrawable( getResources(), bitmap ) );

        // The order matters: the pool must exist before samples load into it, and the IDs must be
        // set before audios_pad plays agud_1s.
        iniciar_soundpool();
        cargar_sound_1();
        run();
        audios_pad();



    }

    /**
     * Starts the silent loop, then runs the listener setup in a Runnable on a new thread.
     */
    public void audios_pad(){

        // Silent looping play of the first sample
        soundPool.play( agud_1s , 0 , 0 , 1 , -1 , 1.02f );
        Runnable myRunnable =
                new Runnable(){
                    @Override
                    public void run(){

                        agud_esq.setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View view, MotionEvent motionEvent) {
                                // Only ACTION_DOWN plays a sound, so one touch gives one hit; move
                                // and up events match no case and play nothing.
                                switch (motionEvent.getAction() ) {
                                    case MotionEvent.ACTION_DOWN:

                                        // Left and right volume 1, priority 1, loop 0 (play once)
                                        // and rate 1.02, about 2% faster and higher than the
                                        // recording; the mitg and greu regions use rate 1.00.
                                        soundPool.play( agud_1s , 1 , 1 , 1 , 0 , 1.02f );


                                }
                                // Returning true consumes the whole gesture, so this view keeps
                                // getting its later events, which play nothing.
                                return true;
                            }
                        });

                        agud_drt.setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View view, MotionEvent motionEvent) {
                                switch (motionEvent.getAction() ) {
                                    case MotionEvent.ACTION_DOWN:

                                        soundPool.play( agud_2s , 1 , 1 , 1 , 0 , 1.02f );


                                }
                                return true;
                            }
                        });


                        mitg_esq.setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View view, MotionEvent motionEvent) {
                                switch (motionEvent.getAction() ) {
                                    case MotionEvent.ACTION_DOWN:

                                        soundPool.play( mitg_1s , 1 , 1 , 1 , 0 , 1.00f );


                                }
                                return true;
                            }
                        });

                        mitg_drt.setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View view, MotionEvent motionEvent) {
                                switch (motionEvent.getAction() ) {
                                    case MotionEvent.ACTION_DOWN:



                                        soundPool.play( mitg_2s , 1 , 1 , 1 , 0 , 1.00f );



                                }
                                return true;
                            }
                        });

                        greu_esq.setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View view, MotionEvent motionEvent) {
                                switch (motionEvent.getAction() ) {
                                    case MotionEvent.ACTION_DOWN:



                                        soundPool.play( greu_1s , 1 , 1 , 1 , 0 , 1.00f );


                                }
                                return true;
                            }
                        });

                        greu_drt.setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View view, MotionEvent motionEvent) {
                                switch (motionEvent.getAction() ) {
                                    case MotionEvent.ACTION_DOWN:



                                        soundPool.play( greu_2s , 1 , 1 , 1 , 0 , 1.00f );



                                }
                                return true;
                            }
                        });


                    }
                };

        new Thread(myRunnable).start();

    }

    public void iniciar_soundpool(){
        // AudioAttributes and SoundPool.Builder exist only from API 21 (LOLLIPOP); older devices
        // use the stream-type constructor.
        if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            AudioAttributes audioAttrib = new AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .setUsage(AudioAttributes.USAGE_GAME)
                    .build();
            // At most 32 streams sound at once, so rapid taps past that limit make the pool drop a
            // stream or skip the new one.
            soundPool = new SoundPool.Builder().setMaxStreams(32)
                    .setAudioAttributes(audioAttrib)
                    .build();
        }else{
            // Same 32-stream limit on the music stream; 0 is the default sample-rate quality.
            soundPool = new SoundPool(32, AudioManager.STREAM_MUSIC, 0);
        }
    }

    final void cargar_sound_1(){

        // load returns an ID at once while decoding runs in the background, so a play call made
        // before loading ends may produce no sound. The final 1 is the load priority argument.
        agud_1s   = soundPool.load( this, R.raw.agud_1_1, 1 );
        agud_2s   = soundPool.load( this, R.raw.agud_1_1_2, 1 );
        mitg_1s   = soundPool.load( this, R.raw.mitg_1_1, 1 );
        mitg_2s   = soundPool.load( this, R.raw.mitg_1_1_2, 1 );
        greu_1s   = soundPool.load( this, R.raw.greu_1_1, 1 );
        greu_2s   = soundPool.load( this, R.raw.greu_1_1_2, 1 );
    }

    /**
     * Closes the screen and asks the VM to collect garbage before the default back handling runs.
     */
    @Override
    public void onBackPressed() {
        finish();
        System.gc();
        Runtime.getRuntime().gc();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleanup runs however the screen ends. After release() the pool can no longer play.
        soundPool.release();
        bitmap.recycle();
    }

    @Override
    public void run() {

    }
}
