// Stand-in for the step type of com.google.android.gms.internal.f (Play services internals), whose
// code can't be had: a step that f.a runs over its two buffers.
package com.google.android.gms.internal;

interface f$a {

    void a(byte[] message, byte[] digest);
}
