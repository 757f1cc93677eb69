package com.example.cinta.cajonpad;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.cajonpad.cinta.cajonpad.R;

/**
 * Second info screen: a short text on how to use the pad and its two drawers.
 */
public class Info_2 extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView( R.layout.activity_info_2 );
    }
}
