/*
 * Declares an empty public class with no fields or methods.
 */
package com.mellatec.igc.Firebase;

public class OrdersFirebaseHelper {

}
