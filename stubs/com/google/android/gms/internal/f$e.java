// Stand-in for the step f$e of com.google.android.gms.internal.f (Play services internals), whose
// code can't be had: a plain step that changes nothing.
package com.google.android.gms.internal;

final class f$e implements f$a {

    f$e(final f state) {
    }

    @Override
    public void a(final byte[] message, final byte[] digest) {
    }
}
