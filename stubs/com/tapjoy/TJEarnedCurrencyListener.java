// Stand-in for the Tapjoy SDK (an ad service, not served); it serves no ads or currency.
package com.tapjoy;

public interface TJEarnedCurrencyListener {
    void onEarnedCurrency(String currencyName, int amount);
}
