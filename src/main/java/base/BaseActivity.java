package base;

import androidx.appcompat.app.AppCompatActivity;

/** The app's activity base: an AppCompatActivity, so fragments and AppCompat views work. */
public class BaseActivity extends AppCompatActivity {
}
