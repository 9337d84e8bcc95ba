package com.elritra.tv.app

import android.os.Bundle
import android.widget.TextView

import androidx.activity.ComponentActivity

import com.elritra.tv.R

/** The app's activity. */
class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(TextView(this).apply { setText(R.string.app_name) })
    }
}
