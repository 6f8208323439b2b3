// Prepaid balances of the hospital server stand-in: per hospital and card number, kept by the cards area's patients.
package com.fenbetor.hospitalserver;

import java.math.BigDecimal;

public class Balances {

    /** The prepaid balance of the card's patient at the hospital (zero for a card the hospital does not know). */
    public static BigDecimal get(String hospitalId, String cardNo) {
        return CardsArea.get().prepay(hospitalId, cardNo);
    }

    /** Adds the amount (negative to take) to the prepaid balance of the card's patient at the hospital. */
    public static void add(String hospitalId, String cardNo, BigDecimal amount) {
        CardsArea.get().addPrepay(hospitalId, cardNo, amount);
    }
}
