package com.kanade.recorder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

// Stand-in for the kanade camera recorder (no registry serves it): records nothing, returns cancelled.
public class Recorder extends Activity {

    public static Intent newIntent(Context context, String filePath, boolean a, boolean b, Object extra) {
        return new Intent(context, Recorder.class).putExtra("filePath", filePath);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Finishes at once: RESULT_CANCELED and no recording, unlike the real recorder.
        finish();
    }
}
