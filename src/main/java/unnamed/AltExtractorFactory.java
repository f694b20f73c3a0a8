/*
 * Supplies yads.xo0 arrays, either from yads.nc.a() or, for a Uri and map, through
 * YadsExtractorsDefaults.
 */
package unnamed;

import android.net.Uri;

import java.util.Map;

public final class AltExtractorFactory implements yads.cp0 {

    @Override
    public final yads.xo0[] a() {
        return yads.nc.a();
    }

    @Override
    public yads.xo0[] a(Uri uri, Map map) {
        return YadsExtractorsDefaults.createExtractors(this, uri, map);
    }
}
