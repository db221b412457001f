// Stand-in for AppCompatActivity of Google's support library (appcompat-v7), which no registry here serves.
// The app's activities only use what android.app.Activity already gives them.
package android.support.v7.app;

import android.app.Activity;

public class AppCompatActivity extends Activity {
}
