/*
 * Declares callbacks for status bar colour, cart loading, dialogs, drawer control and a loader.
 */
package com.mellatec.igc.Activities.Home;

public interface HomeInterface {

    void setStatusBarColorRED();
    void setStatusBarColorWhite();
    void getCart();
    void showDialog(String title, String body);
    void showDrawer();
    void  closeDrawer();
    void showLoader();
    void stopLoader();
}
