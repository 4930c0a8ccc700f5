package me.lanvitia.lib.base;

import android.support.v7.app.AppCompatActivity;

/**
 * Plain AppCompat activity base, without analytics or toasts.
 */
public class BaseSimpleActivity extends AppCompatActivity {
}
