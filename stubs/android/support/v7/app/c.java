// Stand-in for the support library's base activity that the editor extends.
package android.support.v7.app;

import android.app.Activity;

/**
 * A bare Activity, so the support activity's extras, such as its support action bar, are absent
 * here.
 */
public class c extends Activity {
}
