package com.elvilia.ad233;

public final class R {

    private R() {
    }
}
