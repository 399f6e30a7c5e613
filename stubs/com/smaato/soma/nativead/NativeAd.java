// Stand-in for the Smaato SDK's NativeAd (com.smaato.soma.nativead), which no registry serves. The
// app only declares a field of this type, so it has no members.
package com.smaato.soma.nativead;

public class NativeAd {
}
