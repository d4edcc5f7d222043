/*
 * Holds a large block of int fields and a list of twelve handler objects, each built with a
 * reference to this instance, and runs the handlers in turn over two byte arrays. Each handler
 * gets this object, so the int fields are state the handlers can share from one step to the next.
 * The array order fixes the order in which the steps run.
 */
package com.google.android.gms.internal;

public class f {
    /**
     * Every int field starts at zero by Java default, and no code in this class assigns any of
     * them.
     */
    int fY; int fZ;
    int gA; int gB; int gC; int gD; int gE; int gF; int gG; int gH; int gI; int gJ; int gK; int gL; int gM;
    int gN; int gO; int gP; int gQ; int gR; int gS; int gT; int gU; int gV; int gW; int gX; int gY; int gZ;
    int ga; int gb; int gc; int gd; int ge; int gf; int gg; int gh; int gi; int gj; int gk; int gl; int gm;
    int gn; int go; int gp; int gq; int gr; int gs; int gt; int gu; int gv; int gw; int gx; int gy; int gz;
    int hA; int hB; int hC; int hD; int hE; int hF; int hG; int hH; int hI; int hJ; int hK; int hL; int hM;
    int hN; int hO; int hP; int hQ; int hR; int hS; int hT; int hU; int hV; int hW; int hX; int hY; int hZ;
    int ha; int hb; int hc; int hd; int he; int hf; int hg; int hh; int hi; int hj; int hk; int hl; int hm;
    int hn; int ho; int hp; int hq; int hr; int hs; int ht; int hu; int hv; int hw; int hx; int hy; int hz;
    int iA; int iB; int iC; int iD; int iE; int iF; int iG; int iH; int iI; int iJ; int iK; int iL; int iM;
    int iN; int iO; int iP; int iQ; int iR; int iS; int iT; int iU; int iV; int iW; int iX; int iY; int iZ;
    int ia; int ib; int ic; int ie; int if__2; int ig; int ih; int ii; int ij; int ik; int il; int im;
    int in; int io; int ip; int iq; int ir; int is; int it; int iu; int iv; int iw; int ix; int iy; int iz;
    int jA; int jB; int jC; int jD; int jE; int jF; int jG; int jH; int jI; int jJ; int jK; int jL;
    int ja; int jb; int jc; int jd; int je; int jf; int jg; int jh; int ji; int jj; int jk; int jl; int jm;
    int jn; int jo; int jp; int jq; int jr; int js; int jt; int ju; int jv; int jw; int jx; int jy; int jz;

    /**
     * Built during field initialization, so each handler receives this while the int fields still
     * hold their zero defaults.
     */
    f$a[] jM = new f$a[] {
            new f$b(this),
            new f$c(this),
            new f$f(this),
            new f$g(this),
            new f$h(this),
            new f$i(this),
            new f$j(this),
            new f$k(this),
            new f$l(this),
            new f$m(this),
            new f$d(this),
            new f$e(this),
    };

    // Runs every handler over the two buffers, in array order.
    void a(byte[] message, byte[] digest) {
        // Each step gets the same two array references, so any change one handler makes to their
        // contents is seen by every later handler.
        for (f$a step : jM) {
            step.a(message, digest);
        }
    }
}
