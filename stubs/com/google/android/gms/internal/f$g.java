// Stand-in for the step f$g of com.google.android.gms.internal.f (Play services internals), whose
// code can't be had: a plain step that changes nothing.
package com.google.android.gms.internal;

final class f$g implements f$a {

    f$g(final f state) {
    }

    @Override
    public void a(final byte[] message, final byte[] digest) {
    }
}
