/*
 * Stand-in for the Google Play billing service (the store host that sells the book, which these
 * machines lack). It answers that the book is not paid for, to a purchase and to a restore alike.
 * Nothing in the app can change that: only test code sets the private static field sPaid to true
 * by reflection, to test what follows a purchase.
 */
package com.android.vending.billing;

public final class BillingService
{
    /** The store's answer; false here, set to true only by a test. */
    private static boolean sPaid = false;

    private BillingService() {}

    /** Asks the store to buy the book; true when it is paid for. */
    public static boolean buy()
    {
        return sPaid;
    }

    /** Asks the store whether the book was bought before (restore). */
    public static boolean isBought()
    {
        return sPaid;
    }
}
