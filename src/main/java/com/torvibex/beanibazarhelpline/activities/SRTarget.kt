/*
 * Holds one record of quantity, price, customer, product and date values, all as nullable strings,
 * with no parsing or validation.
 */
package com.torvibex.beanibazarhelpline.activities

/**
 * tso and the four rate and value fields default to empty strings, while every other field
 * defaults to null.
 */
data class SRTarget(
    var qty: String? = null,
    var totalPrice: String? = null,
    var customerName: String? = null,
    var tso: String? = "",
    var category: String? = null,
    var product: String? = null,
    var dpRate: String? = "",
    var dpValue: String? = "",
    var tpRate: String? = "",
    var tpValue: String? = "",
    var username: String? = null,
    var targetDate: String? = null,
    var date: String? = null
)
