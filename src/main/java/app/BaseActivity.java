package app;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of every screen: an AppCompatActivity, so the helpers that take a BaseActivity get the
 * support action bar, AppCompat dialogs and themes.
 */
public class BaseActivity extends AppCompatActivity {
}
