// Stand-in for the step f$i of com.google.android.gms.internal.f (Play services internals), whose
// code can't be had: a plain step that changes nothing.
package com.google.android.gms.internal;

final class f$i implements f$a {

    f$i(final f state) {
    }

    @Override
    public void a(final byte[] message, final byte[] digest) {
    }
}
