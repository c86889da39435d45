package com.prilator.g.client;

import android.app.Activity;
import android.os.Bundle;

public class DemoActivity extends Activity {
    /**
     * The body is empty, so no layout is set.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
    }
}
