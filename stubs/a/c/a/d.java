// Stand-in for the maker's install-tracking helper (a.c.a.d): remembers downloaded packages so their install can be recognised.
package a.c.a;

import android.content.Context;
import android.content.SharedPreferences;

public class d {
    private final SharedPreferences mPrefs;

    private d(Context context) {
        mPrefs = context.getSharedPreferences("downloaded_packages", Context.MODE_PRIVATE);
    }

    public static d a(Context context) {
        return new d(context);
    }

    /** Remembers the package with the time it was downloaded. */
    public void a(String pkgName) {
        mPrefs.edit().putLong(pkgName, System.currentTimeMillis()).apply();
    }
}
