/*
 * Speech light screen: on creation, and on each call of listen, it asks the platform speech
 * recogniser for one free-form phrase. The reply comes back through onActivityResult, which shows
 * the top result and switches the shared camera torch through Flash according to the words in it.
 * Because "off" is tested before "on", a phrase holding both words turns the light off.
 */
package com.telvatia.smarttorch.multimode;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Speech light: asks Android's speech recogniser for one phrase; a phrase with "off" switches the
 * torch off, one with "on" switches it on.
 */
public class SpeechToTextLightActivity extends AppCompatActivity {
    private static final int REQUEST_SPEECH = 1;
    private final Flash flash = new Flash();
    TextView heard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_speech);
        heard = (TextView) findViewById(R.id.heard);
        // listen never reads its view argument, so passing null here starts recognition at once,
        // with no click.
        listen(null);
    }

    public void listen(View view) {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        try {
            // When no app can take the recognise-speech intent, the exception is caught and only a
            // toast is shown; no result comes back then.
            startActivityForResult(intent, REQUEST_SPEECH);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "Speech recognition is not available", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The best match decides; any other phrase, or none, leaves the light as it is.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Neither requestCode nor resultCode is checked, so a cancelled recognition, which usually
        // has null data, takes the empty-phrase path below.
        super.onActivityResult(requestCode, resultCode, data);
        ArrayList<String> results = data == null ? null : data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
        // Null data, a missing list and an empty list all become "", which splits into a single
        // empty word and so ends at the "Say on or off" toast.
        String phrase = results == null || results.isEmpty() ? "" : results.get(0);
        heard.setText(phrase);
        // Matching is on whole lower-cased words split at whitespace: "Lights OFF please" gives
        // [lights, off, please] and switches off, while "online" matches neither word.
        List<String> words = Arrays.asList(phrase.toLowerCase().split("\\s+"));
        if (words.contains("off")) {
            flash.off();
        } else if (words.contains("on")) {
            flash.on();
        } else {
            Toast.makeText(this, "Say on or off", Toast.LENGTH_SHORT).show();
        }
    }
}
