// Stand-in for androidx.appcompat's AppCompatActivity, which no registry here serves with its
// dependencies. Cordova types its activity by it and calls only plain Activity methods on it.
package androidx.appcompat.app;

/**
 * This class is empty, unlike androidx's, which needs an AppCompat theme.
 */
public class AppCompatActivity extends android.app.Activity {
}
