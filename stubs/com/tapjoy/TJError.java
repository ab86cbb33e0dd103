// Stand-in for the Tapjoy SDK (an ad service, not served); it serves no ads or currency.
package com.tapjoy;

public class TJError {
    public final int code;
    public final String message;

    public TJError(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
