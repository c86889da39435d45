/*
 * Bare activity that runs only the platform's onCreate and shows no content.
 */
package com.prilator.g.client;

import android.app.Activity;
import android.os.Bundle;

public class DemoActivity extends Activity {
    /**
     * No layout is set.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
