/*
 * Tests SpeechToTextLightActivity by answering each recogniser request it starts with a phrase,
 * then checking the torch, the heard text and the toasts. Each phrase needs a fresh request, so
 * the tests click "Speak" before every answer after the first.
 */
package com.telvatia.smarttorch.multimode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.speech.RecognizerIntent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class SpeechToTextLightActivityTest {
    @Before
    public void phone() {
        Phone.setUp();
    }

    /**
     * Answers the screen's last question to the recogniser with the given phrase.
     */
    static void hear(SpeechToTextLightActivity speech, String phrase) {
        // Taking the request removes it from the shadow, so a later hear fails unless the screen
        // has asked again.
        ShadowActivity.IntentForResult asked = shadowOf(speech).getNextStartedActivityForResult();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, asked.intent.getAction());
        assertEquals(RecognizerIntent.LANGUAGE_MODEL_FREE_FORM, asked.intent.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL));
        // The reply carries a one-phrase result list with RESULT_OK and goes through the shadow to
        // the activity's result callback.
        shadowOf(speech).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra(
                RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Collections.singletonList(phrase))));
    }

    @Test
    public void onAndOffInThePhraseSwitchTheTorch() {
        SpeechToTextLightActivity speech = Phone.start(SpeechToTextLightActivity.class);
        hear(speech, "light on");
        assertEquals("torch", Phone.torch());
        assertEquals("light on", speech.heard.getText().toString());
        Phone.click(speech, "Speak");
        hear(speech, "turn it off");
        assertEquals("off", Phone.torch());
        Phone.click(speech, "Speak");
        // "hello" holds neither word, so the torch stays off and a toast asks for on or off.
        hear(speech, "hello");
        assertEquals("off", Phone.torch());
        assertEquals("Say on or off", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutARecogniserAToastSaysSo() {
        // With checkActivities on, Robolectric refuses intents no registered activity can handle,
        // so the recogniser request fails as it would with no recogniser installed.
        shadowOf(Phone.app()).checkActivities(true);
        Phone.start(SpeechToTextLightActivity.class);
        assertEquals("Speech recognition is not available", ShadowToast.getTextOfLatestToast());
        assertNull(Phone.torch());
    }
}
