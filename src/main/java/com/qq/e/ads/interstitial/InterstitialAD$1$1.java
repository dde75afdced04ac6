/*
 * Runnable that, given a POFactory, builds the interstitial ad view, attaches a listener adapter
 * and replays loadAD; any Throwable is only logged, and finally calls access$200 with true on
 * every path.
 */
package com.qq.e.ads.interstitial;

import com.qq.e.comm.pi.POFactory;
import com.qq.e.comm.util.GDTLogger;

class InterstitialAD$1$1 implements Runnable {
    private InterstitialAD$1 b;
    private POFactory a;

    InterstitialAD$1$1(final InterstitialAD$1 o, final POFactory factory) {
        this.b = o;
        this.a = factory;
    }

    @Override
    public final void run() {
        try {
            if (this.a != null) {
                b.d.a = a.getIADView(b.a, b.b, b.c);
                b.d.a.setAdListener(b.d.new ADListenerAdapter((byte) 0));
                InterstitialAD.access$200(b.d, true);
                // Post-decrement: f of 2 gives two loadAD calls and leaves f at -1.
                while (b.d.f-- > 0) {
                    b.d.loadAD();
                }
            }
        } catch (Throwable e) {
            GDTLogger.e("Exception while init IAD Core", e);
        } finally {
            InterstitialAD.access$200(b.d, true);
        }
    }
}
