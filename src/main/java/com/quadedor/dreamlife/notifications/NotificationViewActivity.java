package com.quadedor.dreamlife.notifications;

import android.app.Activity;
import android.os.Bundle;

/**
 * Only calls the superclass and sets no layout.
 */
public class NotificationViewActivity extends Activity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }
}
