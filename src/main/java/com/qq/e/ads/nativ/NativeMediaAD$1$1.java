/*
 * Runnable that, given a POFactory, creates the native video ad delegate into e with a listener
 * adapter, reapplies any non-null browser type and download-confirm policy from g and h, then
 * calls loadAD once per Integer in c, duplicates included. Throwables are only logged, and finally
 * calls access$200 with true on every path.
 */
package com.qq.e.ads.nativ;

import com.qq.e.comm.pi.POFactory;
import com.qq.e.comm.util.GDTLogger;

class NativeMediaAD$1$1 implements Runnable {
    private NativeMediaAD$1 b;
    private POFactory a;

    NativeMediaAD$1$1(final NativeMediaAD$1 o, final POFactory factory) {
        this.b = o;
        this.a = factory;
    }

    @Override
    public final void run() {
        try {
            if (this.a != null) {
                b.d.e = a.getNativeVideoADDelegate(b.a, b.b, b.c, b.d.new ADListenerAdapter((byte) 0));
                NativeMediaAD.access$200(b.d, true);
                if (b.d.g != null) {
                    b.d.setBrowserType(b.d.g);
                }
                if (b.d.h != null) {
                    b.d.setDownAPPConfirmPolicy(b.d.h);
                }
                for (Integer integer : b.d.c) {
                    b.d.loadAD(integer);
                }
            }
        } catch (Throwable e) {
            GDTLogger.e("Exception while init NativeMediaAD Core", e);
        } finally {
            NativeMediaAD.access$200(b.d, true);
        }
    }
}
