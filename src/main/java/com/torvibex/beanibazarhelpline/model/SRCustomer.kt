/*
 * Mutable customer record with nullable text fields and integer balances and limit; every property
 * has a default, so an empty constructor exists.
 */
package com.torvibex.beanibazarhelpline.model

data class SRCustomer(
    var address: String? = null,
    var customerName: String? = null,
    var date: String? = null,
    var pendingVal: Int = 0,
    var currentVal: Int = 0,
    var actualBalance: Int = 0,
    var phone: String? = null,
    var status: String? = null,
    var username: String? = null,
    var limit: Int = 0,
)
