/*
 * Wraps a stream so that skip keeps calling the inner skip until n bytes are skipped or one call
 * skips 0, e.g. 60 then 40 gives 100. loadCachedBitmap decodes through it.
 */
package com.pelviren.finance.util2;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public class SkippingInputStream extends FilterInputStream {

    public SkippingInputStream(InputStream in) {
        super(in);
    }

    @Override
    public long skip(long n) throws IOException {
        long m = 0L;
        while (m < n) {
            long _m = in.skip(n - m);
            if (_m == 0L) break;
            m += _m;
        }
        return m;
    }

}
