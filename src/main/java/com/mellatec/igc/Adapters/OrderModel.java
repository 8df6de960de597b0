/*
 * Holds an order header read from Firestore. The empty constructor lets toObject build it, and
 * only amount and paymentType can be read back.
 */
package com.mellatec.igc.Adapters;

/**
 * The header of an order as OrderDetails reads it from orders/{id}.
 */
public class OrderModel {

    /**
     * amount is text, as AddAddress stores it (for example "130"), and time is epoch milliseconds.
     */
    String custId, amount, email, paymentType, phone, status;
    Long time;

    public OrderModel() {

    }

    public OrderModel(String custId, String amount, String email, String paymentType, String phone, String status, Long time) {
        this.custId = custId;
        this.amount = amount;
        this.email = email;
        this.paymentType = paymentType;
        this.phone = phone;
        this.status = status;
        this.time = time;
    }

    public String getAmount() {
        return amount;
    }

    public String getPaymentType() {
        return paymentType;
    }
}
