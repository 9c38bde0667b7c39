// Stand-in for the main class of Ice and Fire's Community Edition, by which that edition is known.
package com.iafenvoy.iceandfire;

public final class IceAndFire {
    private IceAndFire() {
    }
}
