/*
 * Four strings with getters; toObject builds it through the empty constructor.
 */
package com.mellatec.igc.DataModals;

/**
 * The user's delivery address, stored as users/{uid}/addresses/1 and read back with toObject.
 */
public class AddressModel {

    String name, phone, address, pincode;

    public AddressModel() {

    }

    /**
     * AddAddress builds it from the four trimmed, non-empty form fields.
     */
    public AddressModel(String name, String phone, String address, String pincode) {
        this.name = name;
        this.phone = phone;
        this.address = address;
        this.pincode = pincode;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getAddress() {
        return address;
    }

    public String getPincode() {
        return pincode;
    }
}
