/*
 * Holds one payment request record. Amounts and dates are stored as strings and createdAt as a
 * Date, and every property defaults to null.
 */
package com.torvibex.beanibazarhelpline.activities

import java.util.Date

/**
 * Because every parameter has a default, Kotlin generates a no-argument constructor, which
 * reflection-based mappers such as Firestore's need.
 */
data class SRPaymentRequest(
    var depositeAcc: String? = null,
    var customerName: String? = null,
    var paymentMethod: String? = null,
    var refNo: String? = null,
    var amount: String? = null,
    var clearAmount: String? = null,
    var remarks: String? = null,
    var date: String? = null,
    var bank: String? = null,
    var branch: String? = null,
    var accHead: String? = null,
    var username: String? = null,
    var createdAt: Date? = null ) {
}
