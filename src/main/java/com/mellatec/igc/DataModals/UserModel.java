/*
 * Holds the four profile values Register writes. Only name and email can be read back, and there
 * is no empty constructor.
 */
package com.mellatec.igc.DataModals;

/**
 * A user profile as stored in users/{uid}.
 */
public class UserModel {

    String name, id, email, phone;

    public UserModel(String name, String id, String email, String phone) {
        this.name = name;
        this.id = id;
        this.email = email;
        this.phone = phone;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }
}
